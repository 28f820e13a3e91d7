/*
 * Base of list contacts; subclasses may compare by another value.
 */
package vn.ralrerio.onecontact.data;

/**
 * A contact shown in a list, compared by its name.
 */
public abstract class Contact implements IContact {
    protected String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /**
     * The name is the value that sorting and matching use here, and it may be null.
     */
    @Override
    public String getComparableProperty() {
        return name;
    }
}
