/*
 * Stores the API connector and session manager directly into a MainTabFragment's fields, so setup
 * code outside the fragment can supply them; each call replaces the previous value.
 */
package vn.ralrerio.onecontact.ui.main.device;

import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.http.APIConnector;

// Field injection helpers for MainTabFragment.
public final class DeviceContactSetters
{
    public static void setApiConnector(MainTabFragment fragment, APIConnector connector)
    {
        fragment.mApiConnector = connector;
    }

    public static void setSessionManager(MainTabFragment fragment, SessionManager sessionManager)
    {
        fragment.sessionManager = sessionManager;
    }
}
