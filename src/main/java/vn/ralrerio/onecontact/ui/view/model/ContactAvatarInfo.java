package vn.ralrerio.onecontact.ui.view.model;

/**
 * The avatar entry kept per contact id in the maps ImageUtil sorts.
 */
public class ContactAvatarInfo {
}
