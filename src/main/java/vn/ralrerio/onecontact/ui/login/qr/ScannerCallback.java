package vn.ralrerio.onecontact.ui.login.qr;

import d.l;

@l(a = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0012\u0010\u0004\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H&\u00a8\u0006\u0007", b = {"Lvn/ralrerio/onecontact/ui/login/qr/IScannerCallback;", "", "onDismissScanner", "", "onScannedSuccessful", "scannedString", "", "app_prodRelease"})
public interface ScannerCallback {
    void onDismissScanner();

    void onScannedSuccessful(String scannedString);
}
