/*
 * Wraps the activity's support FragmentManager to add, replace, show and remove fragments in one
 * container view id. The constructor stores the container id and the global back-stack switch, and
 * registers itself as a back-stack listener, whose callback does nothing. addFragment and
 * replaceFragment commit the new fragment hidden, so showFragment must be called afterwards to
 * reveal it with the slide animation. popBackStack removes the current fragment or a tagged one
 * with the same animation. navigateWithSharedElement overwrites the stored container id, which
 * every later call then uses.
 */
package vn.ralrerio.onecontact.core;

import android.support.transition.Fade;
import android.support.transition.TransitionInflater;
import android.support.transition.TransitionSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import vn.ralrerio.onecontact.R;

/**
 * Adds, replaces, shows and removes {@link Fragment}s inside one container of an activity.
 */
public class FragmentNavigator implements FragmentManager.OnBackStackChangedListener {
    private AppCompatActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Global switch. A back-stack entry is added only when this flag and the per-call flag are
     * both true.
     */
    private boolean addToBackStack;
    private int containerId;
    /**
     * Set from the first tag added to the back stack, then reused as the name of every later
     * back-stack entry.
     */
    private String currentTag;

    public FragmentNavigator(AppCompatActivity reference, int containerId, boolean addToBackStack) {
        activity = reference;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
        this.addToBackStack = addToBackStack;
        this.fragmentManager.addOnBackStackChangedListener(this);
    }

    /**
     * Returns the new id so it can be used inline as the container argument of a transaction.
     */
    private int setContainerId(int id) {
        this.containerId = id;
        return containerId;
    }

    private String setCurrentTag(String tag) {
        this.currentTag = tag;
        return currentTag;
    }

    private boolean isAddToBackStack() {
        return addToBackStack;
    }

    private int getContainerId() {
        return containerId;
    }

    private String getCurrentTag() {
        return currentTag;
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * USE FOR OTHER SCREEN HAS SHARED ITEMS
     */
    public <T extends BaseFragment> void navigateWithTransition(int containerId, View view, T fragment) {
        navigateWithSharedElement(containerId, view, fragment, fragment.getClass().getSimpleName());
    }

    /**
     * USE FOR OTHER SCREEN HAS SHARED ITEMS
     */
    public <T extends BaseFragment> void navigateWithSharedElement(int containerId, View view, T fragment, String TAG) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fade exitFade = new Fade();
        exitFade.setDuration(250L);
        // Expects a fragment to be in the stored container already. That fragment fades out over
        // 250 ms.
        getCurrentFragment().setExitTransition(exitFade);

        // Timing: the old fragment fades out from 0 to 250 ms. The shared element moves from 250
        // to 1000 ms (250 delay plus 750 duration). The new fragment's own fade runs from 1000 to
        // 1250 ms.
        TransitionSet changeBounds = new TransitionSet();
        changeBounds.addTransition(TransitionInflater.from(activity.getApplicationContext()).inflateTransition(android.R.transition.move));
        changeBounds.setDuration(750L);
        changeBounds.setStartDelay(250L);
        fragment.setSharedElementEnterTransition(changeBounds);

        Fade enterFade = new Fade();
        enterFade.setStartDelay(1000L);
        enterFade.setDuration(250L);
        fragment.setEnterTransition(enterFade);

        // The shared element is keyed by the view's transition name, so the view needs one set.
        transaction.addSharedElement(view, view.getTransitionName());
    	// The fragment is added on top of the existing one rather than replacing it.
    	// commitAllowingStateLoss lets the commit go through even after the activity has saved its
    	// state.
    	transaction.add(setContainerId(containerId), fragment, TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hiện một {@link Fragment} với hiệu ứng bật lên / ẩn đi
     */
    public void showFragment(Fragment fragment) {
        // Only shows the fragment and does not touch the back stack. It reveals fragments that
        // addFragment or replaceFragment committed hidden.
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down) // NOTE: should place custom animation before add, replace or show
                .show(fragment)
                .commit();
    }

    /**
     * Hiện một {@link Fragment} lên View cha
     */
    public void addFragment(Fragment fragment, String TAG, boolean addToStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isAddToBackStack() && addToStack) {
            transaction
                    .add(getContainerId(), fragment, TAG)
                    .hide(fragment); // first show is hide,

            // Only the first tag sticks. If "A" and then "B" are added with the stack on, both
            // entries are named "A".
            if (getCurrentTag() == null) {
                setCurrentTag(TAG);
            }

            transaction.addToBackStack(getCurrentTag());
        } else {
            transaction.add(getContainerId(), fragment, TAG)
                    .hide(fragment); // first show is hide,
        }
        transaction.commit();
    }

    public void popBackStack(String TAG) {
        // A null or empty tag removes whatever fragment is in the container. If the container is
        // empty, control falls through to the tag lookup.
        if (TextUtils.isEmpty(TAG)) {
            Fragment current = getCurrentFragment();
            if (current != null) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                        .remove(current)
                        .commit();
                return;
            }
        }

        Fragment removingFragment = findFragmentByTag(TAG);
        // A tagged fragment is removed only while it is visible, so a fragment that is still
        // hidden stays attached.
        if (removingFragment != null && removingFragment.isVisible()) {
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                    .remove(removingFragment)
                    .commit();
        }
    }

    public Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Removes only the fragment currently in the container; back-stack entries are not popped.
     */
    public void clearBackStack() {
        popBackStack(null);
    }

    /**
     * Hiện một {@link Fragment} thay thế {@link Fragment} đang hiện trên View cha
     */
    public void replaceFragment(Fragment fragment, String TAG, boolean addToStack) {
        // Replace removes the fragments in the container and adds this one hidden. The back-stack
        // rule is the same as in addFragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isAddToBackStack() && addToStack) {
            transaction
                    .replace(getContainerId(), fragment, TAG)
                    .hide(fragment); // first show is hide,
            if (getCurrentTag() == null) {
                setCurrentTag(TAG);
            }
            transaction.addToBackStack(getCurrentTag());
        } else {
            transaction.replace(getContainerId(), fragment, TAG)
                    .hide(fragment); // first show is hide,
        }
        transaction.commit();
    }

    public Fragment getCurrentFragment() {
        // The fragment the FragmentManager finds for the stored container id. This can be null
        // when the container is empty.
        return fragmentManager.findFragmentById(getContainerId());
    }
}
