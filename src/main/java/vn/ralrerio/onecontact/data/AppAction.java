/*
 * Named action strings. Each constant stores the string given in its declaration and returns it
 * from getAction().
 */
package vn.ralrerio.onecontact.data;

public enum AppAction {
    UPDATE_RECENTS("vn.ralrerio.onecontact.recents.update"),
    END_CALL("vn.ralrerio.onecontact.call.end"),
    END_CALL_FROM_DIAL("vn.ralrerio.onecontact.call.end_dial"),
    /**
     * Unlike the other strings, this one ends with a dot.
     */
    END_CURRENT_CALL_ONLY("vn.ralrerio.onecontact.call.prefix."),
    START_NEW_CALL("vn.ralrerio.onecontact.call.start_new"),
    UPDATE_NEW_LOG("vn.ralrerio.onecontact.update_new_log"),
    FETCH_PROFILE("vn.ralrerio.onecontact.fetch_profile"),
    MAP_CONTACT_TO_LOG("vn.ralrerio.onecontact.map_contact_to_log"),
    UPDATE_DEVICE_CONTACT("vn.ralrerio.onecontact.update_contact"),
    OPEN_INCOMING_CALL_("vn.ralrerio.onecontact.open_incoming_call"),
    OPEN_AND_ANSWER_INCOMING_CALL("vn.ralrerio.onecontact.open_and_answer_incoming_call"),
    OPEN_AND_REJECT_INCOMING_CALL("vn.ralrerio.onecontact.open_and_reject_incoming_call"),
    /**
     * CALL_START and CALL_END are the only strings without the vn.ralrerio.onecontact. prefix.
     */
    CALL_START("call.start"),
    CALL_END("call.end"),
    CONNECTIVITY_STATUS("vn.ralrerio.onecontact.connectivity"),
    ACTION_DEVICE_CONTACT_NEED_UPDATE("vn.ralrerio.onecontact.ACTION_UPDATE_CONTACT"),
    ACTION_REFETCH_SUGGESTION_IN_DIAL("vn.ralrerio.onecontact.ACTION_REFETCH_SUGGESTION_IN_DIAL"),
    SESSTION_TIMEOUT("vn.ralrerio.onecontact.Session.Timout");

    /**
     * Set once in the constructor and never changed by this enum.
     */
    private String action;

    AppAction(String action) {
        this.action = action;
    }

    /**
     * Returns the stored string, which is not the same as name(): END_CALL gives
     * vn.ralrerio.onecontact.call.end.
     */
    public String getAction() {
        return action;
    }
}
