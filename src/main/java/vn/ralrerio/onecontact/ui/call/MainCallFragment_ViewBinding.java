/*
 * Connects the call fragment's view fields to views looked up by id under a root view, and
 * disconnects them again. The constructor fills every listed field of the target. unbind nulls
 * those fields and the stored target, so a second unbind throws. The quoted field names are used
 * only in the error that ButterKnife's lookup raises when a view is missing or has the wrong type.
 */
package vn.ralrerio.onecontact.ui.call;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.ralrerio.onecontact.R;
import com.skyfishjy.library.RippleBackground;

public class MainCallFragment_ViewBinding implements Unbinder
{
    /**
     * The fragment whose fields were filled. It is null once unbind has run, and that null is how
     * a repeated unbind is detected.
     */
    private MainCallFragment target;
    
    /**
     * The view must already hold the whole call layout. Each required lookup fails with an
     * exception naming the field if its id is absent or the view cannot be cast to the given
     * class, so a layout change must keep these ids and types.
     */
    public MainCallFragment_ViewBinding(final MainCallFragment target, final View view) {
        this.target = target;
        target.vTvStatus = Utils.findRequiredViewAsType(view, R.id.tvStatus, "field 'vTvStatus'", TextView.class);
        target.vBtnBack = Utils.findRequiredViewAsType(view, R.id.btnBack, "field 'vBtnBack'", ImageView.class);
        target.vImgUser = Utils.findRequiredViewAsType(view, R.id.imgUser, "field 'vImgUser'", ImageView.class);
        target.vRippleBackground = Utils.findRequiredViewAsType(view, R.id.rippleBackground, "field 'vRippleBackground'", RippleBackground.class);
        target.vTvContactName = Utils.findRequiredViewAsType(view, R.id.tvContactName, "field 'vTvContactName'", TextView.class);
        target.vTvPhone = Utils.findRequiredViewAsType(view, R.id.tvPhone, "field 'vTvPhone'", TextView.class);
        target.vTvDuration = Utils.findRequiredViewAsType(view, R.id.tvDuration, "field 'vTvDuration'", TextView.class);
        target.vBtnMute = Utils.findRequiredViewAsType(view, R.id.btnMute, "field 'vBtnMute'", ImageView.class);
        target.vBtnNote = Utils.findRequiredViewAsType(view, R.id.btnNote, "field 'vBtnNote'", ImageView.class);
        target.vTvNote = Utils.findRequiredViewAsType(view, R.id.tvNote, "field 'vTvNote'", TextView.class);
        target.vBtnHold = Utils.findRequiredViewAsType(view, R.id.btnHold, "field 'vBtnHold'", ImageView.class);
        target.vBtnForward = Utils.findRequiredViewAsType(view, R.id.btnForward, "field 'vBtnForward'", ImageView.class);
        target.vBtnInfo = Utils.findRequiredViewAsType(view, R.id.btnInfo, "field 'vBtnInfo'", ImageView.class);
        // vGroup and vContraintLayout are typed as the support-library ConstraintLayout, so the
        // layout must use that class for these ids.
        target.vGroup = Utils.findRequiredViewAsType(view, R.id.group, "field 'vGroup'", ConstraintLayout.class);
        target.vBtnMenu = Utils.findRequiredViewAsType(view, R.id.btn_menu, "field 'vBtnMenu'", ImageView.class);
        target.vBtnSpeaker = Utils.findRequiredViewAsType(view, R.id.btn_speaker, "field 'vBtnSpeaker'", ImageView.class);
        target.vBtnEndCall1 = Utils.findRequiredViewAsType(view, R.id.btn_end_call_1, "field 'vBtnEndCall1'", ImageView.class);
        target.vContraintLayout = Utils.findRequiredViewAsType(view, R.id.contraintLayout, "field 'vContraintLayout'", ConstraintLayout.class);
        // vBlackView and vDivider are looked up without a type, so any View with these ids is
        // accepted.
        target.vBlackView = Utils.findRequiredView(view, R.id.blackView, "field 'vBlackView'");
        target.vTvMute = Utils.findRequiredViewAsType(view, R.id.tvMute, "field 'vTvMute'", TextView.class);
        target.vTvHold = Utils.findRequiredViewAsType(view, R.id.tvHold, "field 'vTvHold'", TextView.class);
        target.vTvForward = Utils.findRequiredViewAsType(view, R.id.tvForward, "field 'vTvForward'", TextView.class);
        target.vTvInfo = Utils.findRequiredViewAsType(view, R.id.tvInfo, "field 'vTvInfo'", TextView.class);
        target.vDivider = Utils.findRequiredView(view, R.id.divider, "field 'vDivider'");
        target.vBtnDecline = Utils.findRequiredViewAsType(view, R.id.btn_decline, "field 'vBtnDecline'", ImageView.class);
        target.vBtnAccept = Utils.findRequiredViewAsType(view, R.id.btn_accept, "field 'vBtnAccept'", ImageView.class);
    }
    
    @Override
    public void unbind() {
        // A local copy is used so the field can be cleared before the target's views are released.
        final MainCallFragment target = this.target;
        if (target == null) {
            // A second unbind, or an unbind after a failed construction, reaches this point.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling each field drops the fragment's references to the old view tree, so that tree is
        // not held after the view is destroyed.
        target.vTvStatus = null;
        target.vBtnBack = null;
        target.vImgUser = null;
        target.vRippleBackground = null;
        target.vTvContactName = null;
        target.vTvPhone = null;
        target.vTvDuration = null;
        target.vBtnMute = null;
        target.vBtnNote = null;
        target.vTvNote = null;
        target.vBtnHold = null;
        target.vBtnForward = null;
        target.vBtnInfo = null;
        target.vGroup = null;
        target.vBtnMenu = null;
        target.vBtnSpeaker = null;
        target.vBtnEndCall1 = null;
        target.vContraintLayout = null;
        target.vBlackView = null;
        target.vTvMute = null;
        target.vTvHold = null;
        target.vTvForward = null;
        target.vTvInfo = null;
        target.vDivider = null;
        target.vBtnDecline = null;
        target.vBtnAccept = null;
    }
}
