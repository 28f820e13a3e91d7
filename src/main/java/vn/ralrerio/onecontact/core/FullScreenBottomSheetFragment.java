/*
 * Each time the fragment starts, its dialog's bottom sheet is resized to the current height of the
 * activity's content view, that height becomes the peek height, and the sheet is expanded.
 * Subclasses look up views through findCachedViewById, which remembers each findViewById result by
 * id. onDestroyView resets that cache so that a recreated view hierarchy is searched again.
 */
package vn.ralrerio.onecontact.core;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import vn.ralrerio.onecontact.R;

/**
 * Bottom sheet dialog fragment that is stretched to the activity's content height; views looked up
 * by id are cached until onDestroyView() runs.
 */
public class FullScreenBottomSheetFragment extends BottomSheetDialogFragment {

    // Stretches the bottom sheet to the height of the activity's content area and expands it
    private final void makeFillHeight() {
        // The one-element array checks make the method return without changes while there is no
        // dialog yet.
        Dialog[] dialogsArray = {getDialog()};
        if (!(dialogsArray.length == 0)) {
            for (Dialog o : dialogsArray) {
                if (!(o != null)) {
                    return;
                }
            }
            ArraysKt.filterNotNull(dialogsArray);
            Dialog dialog = getDialog();
            if (dialog == null) {
                Intrinsics.throwNpe();
            }
            // design_bottom_sheet is the support library's id for the sheet container in a
            // BottomSheetDialog, and without it the method returns unchanged.
            View view = dialog.findViewById(R.id.design_bottom_sheet);
            View[] viewsArray = {view};
            if (!(viewsArray.length == 0)) {
                for (View o : viewsArray) {
                    if (!(o != null)) {
                        return;
                    }
                }
                ArraysKt.filterNotNull(viewsArray);
                if (view == null) {
                    Intrinsics.throwNpe();
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                FragmentActivity activity = getActivity();
                // A null activity makes Intrinsics.throwNpe throw a NullPointerException here.
                if (activity == null) {
                    Intrinsics.throwNpe();
                }
                View contentView = activity.getWindow().findViewById(android.R.id.content);
                // getHeight() reflects the last layout pass, so the sheet takes whatever height
                // the content view has when onStart runs.
                final int screenHeight = contentView.getHeight();
                layoutParams.height = screenHeight;
                view.requestLayout();
                // A transparent background leaves only the sheet's own layout drawn.
                view.setBackground(new ColorDrawable(Color.TRANSPARENT));
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
                if (bottomSheetBehavior != null) {
                    // The peek height equals the full height, so collapsed and expanded are
                    // equally tall: an 1800-pixel content area gives both states 1800 pixels.
                    bottomSheetBehavior.setPeekHeight(screenHeight);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart(), which shows the dialog, so its sheet view can be found.
        makeFillHeight();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Maps a view id to the view found under getView(); clearViewCache empties it, so later lookups search
     * again.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * A miss, including an id cached as null, repeats findViewById. It returns null without
     * caching when the fragment has no view. Keys are autoboxed Integers.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            View v = getView();
            if (v == null)
                return null;
            view = v.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
