package vn.ralrerio.onecontact.util;

import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.http.APIConnector;

@d.l(a = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\t\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J.\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\f2\u0006\u0010\u0010\u001a\u00020\u0011R\u001e\u0010\u0003\u001a\u00020\u00048\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\b\u00a8\u0006\u0012", b = {"Lvn/ralrerio/onecontact/util/HookLog;", "", "()V", "mApi", "Lvn/ralrerio/onecontact/core/http/APIConnector;", "getMApi$app_prodRelease", "()Lvn/ralrerio/onecontact/core/http/APIConnector;", "setMApi$app_prodRelease", "(Lvn/ralrerio/onecontact/core/http/APIConnector;)V", "sendLog", "", "type", "", "source", "callID", "event", "dateCreated", "", "app_prodRelease"})
public final class HookLog {
    public APIConnector mApi;

    public HookLog() {
        AppComponentHolder.getInstance().inject(this);
    }

    public final void sendLog(String type, String source, String callID, String event, long dateCreated) {
        d.e.b.j.b(type, "type");
        d.e.b.j.b(source, "source");
        d.e.b.j.b(callID, "callID");
        d.e.b.j.b(event, "event");
        APIConnector api = this.mApi;
        if (api == null) {
            d.e.b.j.b("mApi");
        }
        api.sendLog(type, source, callID, event, dateCreated);
    }
}
