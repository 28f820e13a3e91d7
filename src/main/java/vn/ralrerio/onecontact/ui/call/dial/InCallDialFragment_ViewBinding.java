/*
 * Binds the in-call dial fragment's views by resource id into its fields, sends every dial-pad
 * click to the fragment's single click(View) method, and undoes both in unbind. The constructor
 * looks up each view in the given source hierarchy and stores it on the target. For each clickable
 * view it also keeps the raw View in a private field, which unbind later uses to detach the
 * listener. The constructor must run before unbind, and unbind may run only once per instance.
 */
package vn.ralrerio.onecontact.ui.call.dial;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.autofit.et.lib.AutoFitEditText;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ui.view.ClickableImageView;
import vn.ralrerio.onecontact.ui.view.DialButton;

public class InCallDialFragment_ViewBinding implements Unbinder {

    /**
     * Held only so unbind can clear the fragment's fields; unbind nulls it, which also marks this
     * binding as released.
     */
    private InCallDialFragment target;
    /**
     * Each of these fourteen views gets a click listener in the constructor; they are kept so
     * unbind can remove the listener even after the fragment's own fields have been nulled.
     */
    private View clearView;
    private View btn0View;
    private View btn1View;
    private View btn2View;
    private View btn3View;
    private View btn4View;
    private View btn5View;
    private View btn6View;
    private View btn7View;
    private View btn8View;
    private View btn9View;
    private View starView;
    private View sharpView;
    private View dismissView;

    /**
     * Every lookup is required: if a view is missing from source or is of the wrong class, the
     * Butter Knife helper throws, so the layout must contain every id used here. The quoted
     * strings only name the field or method in that error message.
     */
    public InCallDialFragment_ViewBinding(final InCallDialFragment target, View source) {
        this.target = target;

        target.vRlPhone = Utils.findRequiredViewAsType(source, R.id.rlPhoneInput, "field 'vRlPhone'", RelativeLayout.class);
        target.vNumberLayout = Utils.findRequiredViewAsType(source, R.id.v_number, "field 'vNumberLayout'", LinearLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", AutoFitEditText.class);
        // Clickable views are found as a plain View and then cast, rather than found as a type in
        // one step, because the uncast View is also kept in clearView for unbind.
        View btnClear = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'click'");
        target.btnClear = Utils.castView(btnClear, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
        clearView = btnClear;
        // A debouncing listener drops a click that arrives while a previous one is still being
        // handled, so very fast repeated taps call click only once. All buttons share the target's
        // click(View), which must tell them apart by view id.
        btnClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // btnHideDial gets a field but no listener here; it is also the fifth entry of mRows
        // below.
        target.btnHideDial = Utils.findRequiredViewAsType(source, R.id.btnHideDial, "field 'btnHideDial'", ClickableImageView.class);
        // Digit keys 0 to 9 repeat the clear button's pattern: a field, a stored View for unbind,
        // and a listener calling click.
        View btn0Button = Utils.findRequiredView(source, R.id.btn_0, "field 'btn0' and method 'click'");
        target.btn0 = Utils.castView(btn0Button, R.id.btn_0, "field 'btn0'", DialButton.class);
        btn0View = btn0Button;
        btn0Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn1Button = Utils.findRequiredView(source, R.id.btn_1, "field 'btn1' and method 'click'");
        target.btn1 = Utils.castView(btn1Button, R.id.btn_1, "field 'btn1'", DialButton.class);
        btn1View = btn1Button;
        btn1Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn2Button = Utils.findRequiredView(source, R.id.btn_2, "field 'btn2' and method 'click'");
        target.btn2 = Utils.castView(btn2Button, R.id.btn_2, "field 'btn2'", DialButton.class);
        btn2View = btn2Button;
        btn2Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn3Button = Utils.findRequiredView(source, R.id.btn_3, "field 'btn3' and method 'click'");
        target.btn3 = Utils.castView(btn3Button, R.id.btn_3, "field 'btn3'", DialButton.class);
        btn3View = btn3Button;
        btn3Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn4Button = Utils.findRequiredView(source, R.id.btn_4, "field 'btn4' and method 'click'");
        target.btn4 = Utils.castView(btn4Button, R.id.btn_4, "field 'btn4'", DialButton.class);
        btn4View = btn4Button;
        btn4Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn5Button = Utils.findRequiredView(source, R.id.btn_5, "field 'btn5' and method 'click'");
        target.btn5 = Utils.castView(btn5Button, R.id.btn_5, "field 'btn5'", DialButton.class);
        btn5View = btn5Button;
        btn5Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn6Button = Utils.findRequiredView(source, R.id.btn_6, "field 'btn6' and method 'click'");
        target.btn6 = Utils.castView(btn6Button, R.id.btn_6, "field 'btn6'", DialButton.class);
        btn6View = btn6Button;
        btn6Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn7Button = Utils.findRequiredView(source, R.id.btn_7, "field 'btn7' and method 'click'");
        target.btn7 = Utils.castView(btn7Button, R.id.btn_7, "field 'btn7'", DialButton.class);
        btn7View = btn7Button;
        btn7Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn8Button = Utils.findRequiredView(source, R.id.btn_8, "field 'btn8' and method 'click'");
        target.btn8 = Utils.castView(btn8Button, R.id.btn_8, "field 'btn8'", DialButton.class);
        btn8View = btn8Button;
        btn8Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btn9Button = Utils.findRequiredView(source, R.id.btn_9, "field 'btn9' and method 'click'");
        target.btn9 = Utils.castView(btn9Button, R.id.btn_9, "field 'btn9'", DialButton.class);
        btn9View = btn9Button;
        btn9Button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // The keys bound to btnStar and btnSharp are looked up under the ids btn_sao and
        // btn_thang.
        View btnStarButton = Utils.findRequiredView(source, R.id.btn_sao, "field 'btnStar' and method 'click'");
        target.btnStar = Utils.castView(btnStarButton, R.id.btn_sao, "field 'btnStar'", DialButton.class);
        starView = btnStarButton;
        btnStarButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        View btnSharpButton = Utils.findRequiredView(source, R.id.btn_thang, "field 'btnSharp' and method 'click'");
        target.btnSharp = Utils.castView(btnSharpButton, R.id.btn_thang, "field 'btnSharp'", DialButton.class);
        sharpView = btnSharpButton;
        btnSharpButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // btnDismiss has no field on the fragment; dismissView is the only reference to it, kept
        // so unbind can detach its listener.
        dismissView = Utils.findRequiredView(source, R.id.btnDismiss, "method 'click'");
        dismissView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        // mRows holds five views in a fixed order, row1 to row4 and then btnHideDial, so index 4
        // is the hide button rather than a keypad row, and iterating the list visits it last.
        target.mRows = Utils.listOf(new View[]{Utils.findRequiredView(source, R.id
                .row1, "field 'mRows'"), Utils.findRequiredView(source, R
                .id.row2, "field 'mRows'"), Utils.findRequiredView(source,
                R.id.row3, "field 'mRows'"), Utils.findRequiredView(source, R
                .id.row4, "field 'mRows'"), Utils.findRequiredView(source, R.id
                .btnHideDial, "field 'mRows'")});
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field before clearing anything means a
        // second unbind fails the check below and throws instead of touching the fragment again.
        InCallDialFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's view fields drops its references to the unbound hierarchy; mRows
        // is cleared as a whole list.
        target.vRlPhone = null;
        target.vNumberLayout = null;
        target.etPhone = null;
        target.btnClear = null;
        target.btnHideDial = null;
        target.btn0 = null;
        target.btn1 = null;
        target.btn2 = null;
        target.btn3 = null;
        target.btn4 = null;
        target.btn5 = null;
        target.btn6 = null;
        target.btn7 = null;
        target.btn8 = null;
        target.btn9 = null;
        target.btnStar = null;
        target.btnSharp = null;
        target.mRows = null;

        // Each stored View loses its listener before its own reference is cleared, so the
        // anonymous listeners, which capture target, can no longer reach the fragment through the
        // views.
        clearView.setOnClickListener(null);
        clearView = null;
        btn0View.setOnClickListener(null);
        btn0View = null;
        btn1View.setOnClickListener(null);
        btn1View = null;
        btn2View.setOnClickListener(null);
        btn2View = null;
        btn3View.setOnClickListener(null);
        btn3View = null;
        btn4View.setOnClickListener(null);
        btn4View = null;
        btn5View.setOnClickListener(null);
        btn5View = null;
        btn6View.setOnClickListener(null);
        btn6View = null;
        btn7View.setOnClickListener(null);
        btn7View = null;
        btn8View.setOnClickListener(null);
        btn8View = null;
        btn9View.setOnClickListener(null);
        btn9View = null;
        starView.setOnClickListener(null);
        starView = null;
        sharpView.setOnClickListener(null);
        sharpView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
