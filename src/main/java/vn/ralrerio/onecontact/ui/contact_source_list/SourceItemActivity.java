/*
 * Opens a screen for one ContactSource. newIntent packs the source into the intent extras, and
 * onCreate reads it back. onCreate then titles the toolbar with the source's name and places a
 * ContactSourceListFragment for it in the content frame. The toolbar's back button goes through
 * onBackPressed, and its other icon does nothing.
 */
package vn.ralrerio.onecontact.ui.contact_source_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseActivity;
import vn.ralrerio.onecontact.data.ContactSource;
import vn.ralrerio.onecontact.ui.view.HomeToolbarView;

/**
 * The contacts of a contact source that has no departments, listed by ContactSourceListFragment.
 */
public class SourceItemActivity extends BaseActivity {

    /**
     * The extra key must match the one read in onCreate, and ContactSource travels as a
     * Parcelable.
     */
    public static Intent newIntent(Context context, ContactSource source) {
        Intent intent = new Intent(context, SourceItemActivity.class);
        intent.putExtra("Contact_source", source);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_source_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the activity is started without newIntent; the title is then null and
        // the fragment gets a null source.
        ContactSource source = getIntent().getParcelableExtra("Contact_source");
        HomeToolbarView toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(source != null ? source.getName() : null);
        toolbar.setIconClickListener(new HomeToolbarView.IconClickListener() {
            @Override
            public void onIconClick(View view) {
            }

            @Override
            public void onBackClick(View view) {
                onBackPressed();
            }
        });
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameContent, ContactSourceListFragment.newInstance(source))
                    .commit();
        }
    }
}
