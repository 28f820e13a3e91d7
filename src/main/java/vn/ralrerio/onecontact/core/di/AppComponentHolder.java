/*
 * Builds the component on the first synchronized getInstance call and returns that same component
 * afterwards; the holder instance only records that this has happened.
 */
package vn.ralrerio.onecontact.core.di;

public class AppComponentHolder {

    private static AppComponentHolder instance;
    private static AppComponent component;

    private AppComponentHolder() {
        component = AppComponentImpl.builder().build();
    }

    public static synchronized AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponentHolder();
        }
        return component;
    }
}
