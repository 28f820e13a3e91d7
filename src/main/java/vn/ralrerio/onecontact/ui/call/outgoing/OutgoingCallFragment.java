/*
 * Runs the outgoing-call screen: onViewCreated blocks incoming calls, sets up a
 * MilatroCallPresenter from the fragment arguments and asks it to start the call. The presenter
 * reaches back through the MilatroCallView methods here (showCallStarted, showSignalingState,
 * showCallConnected, showCallFinishing, showCallHangup). showCallStarted creates the MilatroCall,
 * whose listener posts every SDK signaling and media event to the UI thread and forwards it to the
 * presenter. The call field is shared by the button handlers, the listener callbacks and the stats
 * timer thread. It stays null until showCallStarted and is cleared again in closeScreen.
 */
package vn.ralrerio.onecontact.ui.call.outgoing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall.MediaState;
import com.milatro.call.MilatroCall.SignalingState;
import com.milatro.call.MilatroCall.MilatroCallListener;
import com.milatro.call.MilatroCall.MilatroCallStats;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.service.CallNotificationHelper;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.ui.call.MainCallFragment;
import vn.ralrerio.onecontact.ui.call.MilatroCallPresenter;
import vn.ralrerio.onecontact.util.AppIntents;
import vn.ralrerio.onecontact.util.DateUtil;
import vn.ralrerio.onecontact.util.HookLog;
import vn.ralrerio.onecontact.util.ImageUtil;
import vn.ralrerio.onecontact.util.Logger;
import vn.ralrerio.onecontact.util.ToastUtil;

/**
 * Screen for an outgoing call. It builds the MilatroCall once the presenter reports the call
 * started, marshals SDK callbacks onto the UI thread and finishes the hosting activity when the
 * call is over.
 */
public class OutgoingCallFragment extends MainCallFragment implements MilatroCallPresenter.MilatroCallView {

    private static final String TAG = "OutgoingCallFragment";
    /**
     * Taken in onViewCreated. It supplies the client for the MilatroCall and switches
     * incoming-call rejection on and off.
     */
    private MilatroConnector connector;

    /**
     * Null until showCallStarted builds it and null again after closeScreen. toggleHold,
     * toggleMute, toggleSpeaker and onTransferRequested use it without a null check, so they may
     * only run while a call exists.
     */
    private MilatroCall call;

    /**
     * Factory; the bundle is read later by the presenter's loadFromBundle in onViewCreated.
     */
    public static OutgoingCallFragment newInstance(Bundle args) {
        OutgoingCallFragment fragment = new OutgoingCallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Two local broadcasts, sent in this order: end call first, then a refresh of the recents
     * list.
     */
    private void sendCallEndedBroadcasts() {
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(AppIntents.INSTANCE.getEndCallIntent());
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(AppIntents.INSTANCE.getUpdateRecentsIntent());
    }

    /**
     * Stops the end-call sound, drops the call reference, finishes with RESULT_OK, and only then
     * runs sendCallEndedBroadcasts(). getContext() is still usable here because finish() only asks the
     * activity to close.
     */
    private void closeScreen() {
        controlPlayer(endCallSound, false);
        call = null;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        sendCallEndedBroadcasts();
    }

    /**
     * With isInitState the hold button and label are cleared without contacting the call.
     * Otherwise the selection before the click picks the action: unselected means not held, so the
     * UI flips to selected and call.hold runs; selected flips back and runs unHold. The UI changes
     * before the SDK answers, and only success is logged.
     */
    private void toggleHold(boolean isInitState) {
        if (isInitState) {
            vBtnHold.setSelected(false);
            vTvHold.setSelected(false);

            return;
        }

        boolean isSelected = vBtnHold.isSelected();
        vBtnHold.setSelected(!isSelected);
        vTvHold.setSelected(!isSelected);

        if (isSelected) {
            call.unHold(new StatusListener() {
                @Override
                public void onSuccess() {
                    Logger.logInternal(TAG, "unhold success");
                }
            });
        } else {
            call.hold(new StatusListener() {
                @Override
                public void onSuccess() {
                    Logger.logInternal(TAG, "hold success");
                }
            });
        }
    }

    /**
     * Does nothing in the init state; a real click opens the transfer pager.
     */
    private void handleForward(boolean isInitState) {
        if (isInitState) {
            return;
        }

        showTransferPager();
    }

    /**
     * The init state forces the button, the label and the call itself to unmuted. A click sets the
     * call's mute to the new selection, so the UI and the call stay in step.
     */
    private void toggleMute(boolean isInitState) {
        if (isInitState) {
            vBtnMute.setSelected(false);
            vTvMute.setSelected(false);
            call.mute(false);

            return;
        }

        boolean isSelected = vBtnMute.isSelected();
        vBtnMute.setSelected(!isSelected);
        vTvMute.setSelected(!isSelected);

        call.mute(!isSelected);
    }

    /**
     * Same pattern as toggleMute, but only the button has a selected state; the init state forces
     * the earpiece on.
     */
    private void toggleSpeaker(boolean isInitState) {
        if (isInitState) {
            vBtnSpeaker.setSelected(false);
            call.setSpeakerphoneOn(false);

            return;
        }

        boolean isSelected = vBtnSpeaker.isSelected();
        vBtnSpeaker.setSelected(!isSelected);
        call.setSpeakerphoneOn(!isSelected);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        connector = MilatroConnector.getInstance(getActivity());
        // Incoming calls are rejected while this outgoing call is set up. showCallFinishing() turns
        // this off again after hanging up.
        connector.setRejectingCalls(true);

        // Each view gets a new presenter. startCall runs last, after the presenter has this view,
        // the arguments and the status labels.
        callControls = new MilatroCallPresenter();
        callControls.initialize(this);
        callControls.loadFromBundle(getArguments());
        callControls.setStatusLabels(getResources().getStringArray(R.array.milatro_status_array));
        callControls.startCall();
    }

    @Override
    public void showCallStarted() {
        // Returns early when canShowActions() is false, and then no MilatroCall is created at all.
        if (!canShowActions()) {
            return;
        }
        setVisibleAnimated(true, vGroup, false);

        setVisibleAllAnimated(true, false, vBtnMenu, vBtnEndCall1, vBtnSpeaker);
        // Hold, forward and note stay disabled until showSignalingState sees ANSWERED.
        setEnabledAll(false, vBtnHold, vBtnForward, vBtnNote);
        setEnabledAll(true, vBtnSpeaker, vBtnInfo);

        String from = callControls.getCallerId();
        String agentId = callControls.getAgentId();

        // The agent id is looked up among device contacts. On a match the second label shows the
        // company and the avatar is built from note and name. Otherwise the raw agent id is shown
        // with an avatar built from empty strings.
        DeviceContact contact = contactResolver.findContactByPhone(agentId);
        if (contact != null) {
            vTvContactName.setText(contact.getName());
            vTvPhone.setText(contact.getCompany());
            vImgUser.setImageBitmap(ImageUtil.loadAvatar(getContext(), contact.getNote(), contact.getName()));
        } else {
            vTvContactName.setText(agentId);
            Bitmap bitmap = ImageUtil.loadAvatar(getContext(), "", "");
            vImgUser.setImageBitmap(bitmap);
        }

        Log.w(TAG, "from:" + from);
        Log.w(TAG, "to:" + agentId);

        // The caller id is passed as the caller and the agent id as the callee, matching the
        // "from"/"to" logs above.
        call = new MilatroCall(getContext(), connector.getClient(), from, agentId);
        // The audio defaults and the listener are set before makeCall(), so the first SDK
        // callbacks already find the listener in place.
        call.setSpeakerphoneOn(false);
        call.mute(false);
        call.setVideoCall(false);
        call.setCallListener(new MilatroCallListener() {
            @Override
            public void onSignalingStateChange(MilatroCall milatroCall, SignalingState signalingState, String reason, int sipCode, String sipReason) {
                // Handling is posted to the UI thread so that the presenter and the views are only
                // touched there.
                runOnUiThread(() -> handleSignalingState(signalingState, milatroCall, sipCode));
            }

            private void handleSignalingState(SignalingState signalingState, MilatroCall milatroCall, int sipCode) {
                Logger.logInternal(TAG, "conSignalingStateChange-state:" + signalingState.name());
                Logger.logInternal(TAG, "onSignalingStateChange-callID:" + milatroCall.getCallId());
                Logger.logInternal(TAG, "onSignalingStateChange-sipCode:" + sipCode);

                // An event with the call id, the state name and the current time is sent for every
                // signaling change, handled or not.
                new HookLog().sendLog("state-changed", "call-back", milatroCall.getCallId(), signalingState.name(), System.currentTimeMillis());

                // The presenter stores and is notified of every state before the branches below.
                // CALLING then records the start time, and RINGING needs nothing more.
                callControls.setSignalingState(signalingState);
                callControls.notifySignalingState(signalingState, sipCode);

                if (signalingState.equals(SignalingState.CALLING)) {
                    callControls.recordStartTime();

                    return;
                }

                if (signalingState.equals(SignalingState.RINGING)) {
                    return;
                }

                // On answer, the end time is recorded before connectCall() is called on the
                // presenter.
                if (signalingState.equals(SignalingState.ANSWERED)) {
                    callControls.recordEndTime();
                    callControls.connectCall();

                    return;
                }

                if (signalingState.equals(SignalingState.BUSY)) {
                    // BUSY marks the call as answered before finishing. showCallHangup reads that
                    // flag to wait 4000 ms instead of 2000 ms before closing.
                    callControls.setAnswered(true);
                    callControls.finishCall();

                    return;
                }

                if (signalingState.equals(SignalingState.ENDED)) {
                    callControls.finishCall();

                    return;
                }
            }

            @Override
            public void onError(MilatroCall milatroCall, int code, String message) {
                // A null activity means the fragment is detached, so the error is dropped without
                // a toast or an abort.
                if (getActivity() == null) {
                    return;
                }
                String errorMessage = getString(R.string.milatro_incall_error,
                        code,
                        message);

                Logger.logInternal(TAG, errorMessage);
                getActivity().runOnUiThread(() -> displayError(errorMessage));

                // abortCall hangs up and finishes the activity with RESULT_CANCELED.
                abortCall();
            }

            private void displayError(String errorMessage) {
                showError(errorMessage);
            }

            @Override
            public void onHandledOnAnotherDevice(MilatroCall milatroCall, SignalingState signalingState, String description) {
                Logger.logInternal(TAG, "onHandledOnAnotherDevice");
                Logger.logInternal(TAG, "onHandledOnAnotherDevice-callID:" + milatroCall.getCallId());
            }

            @Override
            public void onMediaStateChange(MilatroCall milatroCall, final MediaState mediaState) {
                runOnUiThread(() -> handleMediaState(mediaState));
            }

            private void handleMediaState(MediaState mediaState) {
                Log.w(TAG, "current media state:" + mediaState);
                // The presenter keeps the latest media state; nothing else here reads it.
                callControls.setMediaState(mediaState);
            }

            @Override
            public void onLocalStream(MilatroCall milatroCall) {
            }

            @Override
            public void onRemoteStream(MilatroCall milatroCall) {
            }

            @Override
            public void onCallInfo(MilatroCall milatroCall, JSONObject jsonObject) {
                Logger.logInternal(TAG, "onCallInfo:" + jsonObject.toString());
            }
        });

        call.makeCall();
    }

    @Override
    public void showSignalingState(SignalingState state, boolean incoming, int sipCode) {
        if (!canShowActions()) {
            return;
        }
        if (state.equals(SignalingState.CALLING)) {
            vTvStatus.setText(getString(R.string.call_state_ringing));
            setEnabledAll(true, vBtnMute, vBtnSpeaker);

            controlPlayer(ringingSound, true);
        } else if (state.equals(SignalingState.RINGING)) {
            vTvStatus.setText(getString(R.string.call_state_ringing));

            // SIP 183 Session Progress or 200 OK
            if (sipCode == 183 || sipCode == 200) {
                controlPlayer(ringingSound, false);
            }
            return;
        } else if (state.equals(SignalingState.ANSWERED)) {
            vTvStatus.setText(getString(R.string.call_state_answer));

            setEnabledAll(true, vBtnMenu, vBtnSpeaker, vBtnInfo, vBtnHold, vBtnForward, vBtnNote);
            return;
        } else if (state.equals(SignalingState.BUSY)) {
            vTvStatus.setText(getString(R.string.call_state_busy));

            hideDialFragment();
            setEnabledAll(false, vBtnMenu);
        } else if (state.equals(SignalingState.ENDED)) {
            vTvStatus.setText(getString(R.string.call_state_end));

            hideDialFragment();
            setEnabledAll(false, vBtnMenu);
        } else {
            // States other than these five change nothing.
            return;
        }

        // Only CALLING, BUSY and ENDED get here. They reset mute and speaker on the UI and on the
        // call as well.
        toggleMute(true);
        toggleSpeaker(true);
    }

    @Override
    protected void updateBitrate(final MilatroCall.MilatroCallStats milatroCallStats) {
        if (call == null) {
            return;
        }
        super.updateBitrate(milatroCallStats);
        callControls.sendStats(call.getCallId(), milatroCallStats);
    }

    /**
     * Used on SDK errors. Both sounds stop, the call is hung up if it exists, incoming calls are
     * accepted again, and the activity finishes with RESULT_CANCELED instead of the normal RESULT_OK.
     */
    public void abortCall() {
        if (!canShowActions()) {
            return;
        }
        controlPlayer(ringingSound, false);
        controlPlayer(endCallSound, false);

        if (call != null) {
            call.hangup();
        }
        connector.setRejectingCalls(false);

        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    @Override
    public void onDtmfRequested(String phone) {
        // The base class is told first; the digits go to the SDK only while a call exists.
        super.onDtmfRequested(phone);
        if (call != null) {
            call.sendDTMF(phone, new StatusListener() {
                @Override
                public void onSuccess() {
                    Logger.logInternal(TAG, "send dtmf success");
                }
            });
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTransferRequested(String number) {
        super.onTransferRequested(number);

        // A null number is treated like an empty one and rejected with a toast before any
        // transfer.
        String phone = callControls.nullToEmpty(number);

        if (phone.isEmpty()) {
            ToastUtil.INSTANCE.showToast(getString(R.string.error_transfer_phone_required));

            return;
        }

        Logger.logInternal(TAG, "transfered phone:" + phone);

        // The caller id is passed as the source of the transfer. Both result callbacks switch to
        // the UI thread before showing a toast, and the error toast shows the SDK's own message.
        call.transferToPhone(callControls.getCallerId(), phone, new StatusListener() {
            @Override
            public void onError(MilatroError milatroError) {
                super.onError(milatroError);
                Logger.logInternal(TAG, "transfered error");
                runOnUiThread(() -> showTransferError(milatroError));
            }

            @Override
            public void onSuccess() {
                Logger.logInternal(TAG, "transfered success");
                runOnUiThread(() -> showTransferSuccess());
            }

            private void showTransferSuccess() {
                ToastUtil.INSTANCE.showToast(getString(R.string.transfer_success));
            }

            private void showTransferError(MilatroError milatroError) {
                ToastUtil.INSTANCE.showToast(milatroError.getMessage());
            }
        });
    }

    public void showError(final String message) {
        ToastUtil.INSTANCE.showToast(message);
    }

    @OnClick({R.id.btn_end_call_1, R.id.btnBack, R.id.btn_menu, R.id.btn_speaker, R.id.btnMute, R.id.btnNote,
            R.id.btnHold, R.id.btnForward, R.id.btnInfo})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btnNote:
                callControls.openNote();

                break;
            case R.id.btnHold:
                toggleHold(false);

                break;
            case R.id.btnForward:
                handleForward(false);

                break;
            case R.id.btnMute:
                toggleMute(false);

                break;
            case R.id.btn_end_call_1:
                // The end button notifies the presenter of ENDED with sip code 0 and finishes,
                // like the listener's ENDED branch but without setSignalingState.
                callControls.notifySignalingState(SignalingState.ENDED, 0);
                callControls.finishCall();

                break;
            case R.id.btn_menu:
                showDialPanel();

                break;
            case R.id.btn_speaker:
                toggleSpeaker(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the base class tears the views down, so that it stops
        // driving this view.
        callControls.detach();
        super.onDestroyView();
    }

    @Override
    public void showNote() {

    }

    @Override
    public void showCallConnected() {
        if (canShowActions()) {
            // A non-zero startTime means the timers are already running. This keeps repeat calls
            // from starting a second pair. showCallFinishing() resets it to 0.
            if (startTime > 0) {
                return;
            }
            startTime = System.currentTimeMillis();
            // A 500 ms vibration marks the connect, once per call, because of the startTime guard
            // above.
            vibrator.vibrate(500L);

            // The duration task runs at once and then every 1000 ms, each time hopping to the UI
            // thread. For example, 65000 ms after startTime it stores 65000 as the duration and
            // shows it formatted.
            timer = new Timer();
            durationTask = new TimerTask() {
                private void updateDuration() {
                    // A tick posted before the views went is dropped.
                    if (vTvDuration == null) {
                        return;
                    }
                    long elapsedTime = DateUtil.INSTANCE.getDiffInMillisFromNow(startTime);

                    callControls.setDuration(elapsedTime);
                    vTvDuration.setText(DateUtil.INSTANCE.formatMillisDuration(elapsedTime));
                }

                @Override
                public void run() {
                    getActivity().runOnUiThread(() -> updateDuration());
                }
            };
            timer.schedule(durationTask, 0, 1000);

            // The stats task runs at once and then every 2000 ms. getStats answers asynchronously,
            // and postStats moves the result to the UI thread before updateBitrate uses it.
            statsTimer = new Timer();
            statsTask = new TimerTask() {
                private void postStats(MilatroCallStats milatroCallStats) {
                    runOnUiThread(() -> updateStats(milatroCallStats));
                }

                private void updateStats(MilatroCallStats milatroCallStats) {
                    updateBitrate(milatroCallStats);
                }

                @Override
                public void run() {
                    // Read once: the finish step clears the field on the main thread.
                    MilatroCall call = OutgoingCallFragment.this.call;
                    if (call != null) {
                        call.getStats(milatroCallStats -> postStats(milatroCallStats));
                    }
                }
            };
            statsTimer.schedule(statsTask, 0, 2000);
        }
        // The ongoing-call notification is shown even when canShowActions() is false.
        CallNotificationHelper.getInstance().showCallNotification(true);
    }

    @Override
    public void showCallAccepted() {

    }

    @Override
    public void showCallFinishing() {
        if (canShowActions()) {
            // The controls are disabled, the ringback is swapped for the end-call sound and the
            // timers are reset.
            setEnabledAll(false, vBtnSpeaker, vBtnMute, vBtnMenu, vBtnEndCall1);

            controlPlayer(ringingSound, false);
            controlPlayer(endCallSound, true);
            // Clearing startTime lets showCallConnected() start the timers again. Only the duration
            // timer is cancelled here.
            startTime = 0;

            if (timer != null) {
                timer.cancel();
            }

            // Only with a live call: hang up, accept incoming calls again and tell the presenter
            // which call ended.
            if (call != null) {
                call.hangup();

                MilatroConnector.getInstance(getActivity()).setRejectingCalls(false);
                callControls.endCall(call.getCallId());
            }
        }
        // The call notification is cancelled in every case, matching showCallConnected, which
        // shows it in every case.
        CallNotificationHelper.getInstance().cancelNotification(CallNotificationHelper.CALL_NOTIFICATION_ID);
    }

    @Override
    public void showCallHangup() {
        // Waits 4000 ms if the presenter marks the call answered (which includes BUSY) or 2000 ms
        // otherwise, then runs closeScreen. Nothing is scheduled when canShowActions() is false.
        Log.w(TAG, "calllog saved");

        if (canShowActions()) {
            long delayTime = callControls.isAnswered() ? 4000 : 2000;
            handler.postDelayed(() -> closeScreen(), delayTime);
        }
    }
}
