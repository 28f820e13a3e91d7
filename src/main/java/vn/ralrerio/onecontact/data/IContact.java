package vn.ralrerio.onecontact.data;

// Holds information about an item of Contact (User) to be displayed on screen
public interface IContact {

    // Get property used to compare this contact to another
    String getComparableProperty();
}
