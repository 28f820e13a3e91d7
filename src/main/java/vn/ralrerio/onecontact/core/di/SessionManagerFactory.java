/*
 * Supplies the SessionManager to the dependency graph by delegating to AppModule.
 */
package vn.ralrerio.onecontact.core.di;

import dagger.internal.Factory;
import vn.ralrerio.onecontact.core.SessionManager;

public final class SessionManagerFactory implements Factory<SessionManager> {
    private final AppModule module;

    private SessionManagerFactory(AppModule module) {
        this.module = module;
    }

    public static SessionManagerFactory create(AppModule module) {
        return new SessionManagerFactory(module);
    }

    @Override
    public SessionManager get() {
        // Nothing is cached here; each get returns whatever AppModule.provideSessionManager gives.
        return module.provideSessionManager();
    }
}
