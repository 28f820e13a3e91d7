package vn.ralrerio.onecontact.ui.call.incoming;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ui.call.MainCallFragment_ViewBinding;

/**
 * Connects each button in the incoming-call layout to IncomingCallFragment.click. Each view
 * reference is kept so unbind can remove its listener.
 */
public class IncomingCallFragment_ViewBinding extends MainCallFragment_ViewBinding {
    private IncomingCallFragment target;

    private View viewEndCall1;
    private View viewBack;
    private View viewMenu;
    private View viewSpeaker;
    private View viewMute;
    private View viewNote;
    private View viewHold;
    private View viewForward;
    private View viewInfo;
    private View viewAccept;
    private View viewDecline;

    public IncomingCallFragment_ViewBinding(IncomingCallFragment target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source. The string names the bound
        // method in that error.
        view = Utils.findRequiredView(source, R.id.btn_end_call_1, "method 'click'");
        viewEndCall1 = view;
        // The debouncing listener suppresses rapid repeat clicks across all bound buttons, not
        // only this one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'click'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_menu, "method 'click'");
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_speaker, "method 'click'");
        viewSpeaker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMute, "method 'click'");
        viewMute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNote, "method 'click'");
        viewNote = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnHold, "method 'click'");
        viewHold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnForward, "method 'click'");
        viewForward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnInfo, "method 'click'");
        viewInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_accept, "method 'click'");
        viewAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_decline, "method 'click'");
        viewDecline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;


            viewEndCall1.setOnClickListener(null);
            viewEndCall1 = null;

            viewBack.setOnClickListener(null);
            viewBack = null;

            viewMenu.setOnClickListener(null);
            viewMenu = null;

            viewSpeaker.setOnClickListener(null);
            viewSpeaker = null;

            viewMute.setOnClickListener(null);
            viewMute = null;

            viewNote.setOnClickListener(null);
            viewNote = null;

            viewHold.setOnClickListener(null);
            viewHold = null;

            viewForward.setOnClickListener(null);
            viewForward = null;

            viewInfo.setOnClickListener(null);
            viewInfo = null;

            viewAccept.setOnClickListener(null);
            viewAccept = null;

            viewDecline.setOnClickListener(null);
            viewDecline = null;

            super.unbind();
        }
    }
}
