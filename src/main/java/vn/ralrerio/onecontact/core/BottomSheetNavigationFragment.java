/*
 * Shows a stack of step fragments in one container of a full-screen bottom sheet, using the child
 * fragment manager. pushFragment replaces the current step, tags it with its class's simple name
 * and records it on the back stack. popFragment goes back one step and then calls onPop.
 */
package vn.ralrerio.onecontact.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-height bottom sheet that shows a stack of steps in its container; each step is pushed on
 * the child back stack.
 */
public abstract class BottomSheetNavigationFragment extends FullScreenBottomSheetFragment {

    public abstract int containerId();

    public abstract int getLayoutId();

    /**
     * Called after a step was popped off the stack.
     */
    public abstract void onPop();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    public void pushFragment(Fragment fragment) {
        // commit() is asynchronous, so the new step appears only after the current main-thread
        // work finishes.
        getChildFragmentManager().beginTransaction()
                .replace(containerId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    public void popFragment() {
        FragmentManager manager = getChildFragmentManager();
        // With an empty back stack nothing is popped and onPop is not called.
        if (manager.getBackStackEntryCount() > 0) {
            // The immediate pop completes before onPop runs, so onPop already sees the previous
            // step as current.
            manager.popBackStackImmediate();
            onPop();
        }
    }
}
