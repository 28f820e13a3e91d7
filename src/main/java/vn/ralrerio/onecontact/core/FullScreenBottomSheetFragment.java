package vn.ralrerio.onecontact.core;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import vn.ralrerio.onecontact.R;

/**
 * Bottom sheet dialog fragment that is stretched to the activity's content height; views looked up
 * by id are cached until i() runs.
 */
public class FullScreenBottomSheetFragment extends BottomSheetDialogFragment {

    // Stretches the bottom sheet to the height of the activity's content area and expands it
    private final void makeFillHeight() {
        Dialog[] dialogsArray = {d()};
        // The sheet is resized only when both the dialog and its design_bottom_sheet view are
        // non-null; otherwise nothing changes.
        if (!(dialogsArray.length == 0)) {
            for (Dialog o : dialogsArray) {
                if (!(o != null)) {
                    return;
                }
            }
            d.a.e_2.g(dialogsArray);
            Dialog dialog = d();
            if (dialog == null) {
                d.e.b.j.a();
            }
            View view = dialog.findViewById(R.id.design_bottom_sheet);
            View[] viewsArray = {view};
            if (!(viewsArray.length == 0)) {
                for (View o : viewsArray) {
                    if (!(o != null)) {
                        return;
                    }
                }
                d.a.e_2.g(viewsArray);
                if (view == null) {
                    d.e.b.j.a();
                }
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                FragmentActivity activity = s();
                if (activity == null) {
                    d.e.b.j.a();
                }
                View contentView = activity.getWindow().findViewById(android.R.id.content);
                // getHeight returns 0 if the content view has not been laid out yet, and the sheet
                // then gets that height.
                final int screenHeight = contentView.getHeight();
                layoutParams.height = screenHeight;
                view.requestLayout();
                // Color 0 is fully transparent, so only the sheet's own layout is drawn.
                view.setBackground(new ColorDrawable(0));
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.b(view);
                if (bottomSheetBehavior != null) {
                    bottomSheetBehavior.a(screenHeight);
                    bottomSheetBehavior.b(3);
                }
            }
        }
    }

    @Override
    public void g() {
        super.g();
        makeFillHeight();
    }

    @Override
    public void i() {
        super.i();
        clearCache();
    }

    /**
     * Maps a view id to the view found under I(); clearCache empties it, so later lookups search
     * again.
     */
    private HashMap viewCache;

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        // An id stored with a null view is looked up again on every call.
        if (view == null) {
            View v = I();
            if (v == null)
                return null;
            view = v.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
