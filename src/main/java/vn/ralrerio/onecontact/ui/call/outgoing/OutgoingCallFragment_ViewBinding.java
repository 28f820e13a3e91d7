/*
 * Connects the fragment's click(View) handler to nine buttons on top of the base class bindings.
 * The constructor finds each required view in the source, keeps it in a field and gives it a
 * debouncing listener that forwards to target.click. unbind removes those listeners, clears the
 * fields and target, and then lets the base class unbind.
 */
package vn.ralrerio.onecontact.ui.call.outgoing;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ui.call.MainCallFragment_ViewBinding;

public class OutgoingCallFragment_ViewBinding extends MainCallFragment_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind. A null value marks bindings that are already
     * cleared.
     */
    private OutgoingCallFragment target;

    /**
     * Each clickable view is kept so that unbind can remove its listener later.
     */
    private View endCallView;

    private View backView;

    private View menuView;

    private View speakerView;

    private View muteView;

    private View noteView;

    private View holdView;

    private View forwardView;

    private View infoView;

    public OutgoingCallFragment_ViewBinding(final OutgoingCallFragment target, View source) {
        // The base class binds its own views from the same source first.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the given text names
        // the method in that error.
        view = Utils.findRequiredView(source, R.id.btn_end_call_1, "method 'click'");
        endCallView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous
        // debounced click has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        // btnBack and btnInfo get listeners like the rest, but click(View) has no case for them.
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_menu, "method 'click'");
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_speaker, "method 'click'");
        speakerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMute, "method 'click'");
        muteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNote, "method 'click'");
        noteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnHold, "method 'click'");
        holdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnForward, "method 'click'");
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnInfo, "method 'click'");
        infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        OutgoingCallFragment target = this.target;
        // A second call to unbind fails here instead of running on views that have already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners keeps the released views from calling back into the fragment.
        endCallView.setOnClickListener(null);
        endCallView = null;
        backView.setOnClickListener(null);
        backView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        speakerView.setOnClickListener(null);
        speakerView = null;
        muteView.setOnClickListener(null);
        muteView = null;
        noteView.setOnClickListener(null);
        noteView = null;
        holdView.setOnClickListener(null);
        holdView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        infoView.setOnClickListener(null);
        infoView = null;

        // The base class unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
