package vn.ralrerio.onecontact.ui.call.incoming;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.data.DeviceContact;
import vn.ralrerio.onecontact.ui.call.MainCallActivity;
import vn.ralrerio.onecontact.ui.call.MainCallFragment;
import vn.ralrerio.onecontact.ui.call.MilatroCallPresenter;
import vn.ralrerio.onecontact.core.service.CallNotificationHelper;
import vn.ralrerio.onecontact.core.service.MilatroConnector;
import vn.ralrerio.onecontact.util.AppIntents;
import vn.ralrerio.onecontact.util.DateUtil;
import vn.ralrerio.onecontact.util.HookLog;
import vn.ralrerio.onecontact.util.ImageUtil;
import vn.ralrerio.onecontact.util.Logger;
import vn.ralrerio.onecontact.util.ToastUtil;

/**
 * Incoming-call screen. It is the view for MilatroCallPresenter and drives the MilatroCall that
 * showCallStarted looks up. milatroCall stays null until that lookup succeeds and is set back to
 * null in closeScreen.
 */
public class IncomingCallFragment extends MainCallFragment implements MilatroCallPresenter.MilatroCallView {
    private static final String TAG = "IncomingCallFragment";

    private MilatroConnector connector;
    private MilatroCall milatroCall;

    public static IncomingCallFragment newInstance(Bundle data) {
        IncomingCallFragment fragment = new IncomingCallFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Runs after closeScreen has finished the activity. It hands the end-call intent and then the
     * recents-update intent, in that order, to the object obtained for the current context.
     */
    private void sendCallEndedBroadcasts() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.sendBroadcast(AppIntents.INSTANCE.getEndCallIntent());
        localBroadcastManager.sendBroadcast(AppIntents.INSTANCE.getUpdateRecentsIntent());
    }

    /**
     * Final step after a hangup, reached only through the delayed post in showCallHangup. It sets
     * RESULT_OK before finish() so the caller receives that result.
     */
    private void closeScreen() {
        controlPlayer(endCallSound, false);
        // The stats task checks this field before calling getStats, so clearing it here stops new
        // stats requests once the screen is closing.
        milatroCall = null;
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
        sendCallEndedBroadcasts();
    }

    /**
     * With normal true, this only resets the hold button and label to unselected and leaves the
     * call untouched. With false, it flips hold and needs a non-null milatroCall.
     */
    private void toggleHold(boolean normal) {
        if (normal) {
            vBtnHold.setSelected(false);
            vTvHold.setSelected(false);
            return;
        }

        // The state is read before the flip, so "selected" means the call was held and must now be
        // unheld.
        boolean selected = vBtnHold.isSelected();
        vBtnHold.setSelected(!selected);
        vTvHold.setSelected(!selected);

        if (selected) {
            milatroCall.unHold(new StatusListener() {
                @Override
                public void onSuccess() {
                    Logger.log(TAG, "unhold success");
                }
            });
        } else {
            milatroCall.hold(new StatusListener() {
                @Override
                public void onSuccess() {
                    Logger.log(TAG, "hold success");
                }
            });
        }
    }

    @Override
    public void showNote() {

    }

    /**
     * With normal true this does nothing. Only the button path opens the transfer pager.
     */
    private void forwardCall(boolean normal) {
        if (normal) return;
        showTransferPager();
    }

    /**
     * With normal true, the UI and the call are forced unmuted. Otherwise both flip together, so
     * the selected state always equals the mute state. Both paths need a non-null milatroCall.
     */
    private void toggleMute(boolean normal) {
        if (normal) {
            vBtnMute.setSelected(false);
            vTvMute.setSelected(false);
            milatroCall.mute(false);
        } else {
            boolean selected = vBtnMute.isSelected();
            vBtnMute.setSelected(!selected);
            vTvMute.setSelected(!selected);
            milatroCall.mute(!selected);
        }
    }

    /**
     * Same contract as toggleMute, but for the speakerphone, which has no separate label view.
     */
    private void toggleSpeaker(boolean normal) {
        if (normal) {
            vBtnSpeaker.setSelected(false);
            milatroCall.setSpeakerphoneOn(false);
        } else {
            boolean selected = vBtnSpeaker.isSelected();
            vBtnSpeaker.setSelected(!selected);
            milatroCall.setSpeakerphoneOn(!selected);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActiveBackground();

        connector = MilatroConnector.getInstance(getActivity());
        connector.setRejectingCalls(true);
        setRingerMode(audioManager.getRingerMode());

        callControls = new MilatroCallPresenter();
        callControls.initialize(this);
        callControls.loadFromBundle(getArguments());
        callControls.setStatusLabels(getResources().getStringArray(R.array.milatro_status_array));
        callControls.startCall();

        new HookLog().sendLog("incoming-call", "call-back", callControls.getCallId(), "ringing", System.currentTimeMillis());
    }

    /**
     * CALLING, BUSY and ENDED fall through to the mute/speaker reset at the end. RINGING and
     * ANSWERED return early. Any other state is ignored.
     */
    @Override
    public void showSignalingState(MilatroCall.SignalingState state, boolean incoming, int sipCode) {
        if (!canShowActions()) return;

        if (state.equals(MilatroCall.SignalingState.CALLING)) {
            vTvStatus.setText(getString(R.string.call_state_ringing));
            setEnabledAll(true, vBtnMute, vBtnSpeaker);
            controlPlayer(ringingSound, true);
        } else if (state.equals(MilatroCall.SignalingState.RINGING)) {
            vTvStatus.setText(getString(R.string.call_state_ringing));
            return;
        } else if (state.equals(MilatroCall.SignalingState.ANSWERED)) {
            vTvStatus.setText(getString(R.string.call_state_answer));
            setEnabledAll(true, vBtnMute, vBtnSpeaker);
            // The call starts unmuted on the earpiece before the in-call controls appear.
            toggleMute(true);
            toggleSpeaker(true);
            setVisibleAllAnimated(false, false, vBtnAccept, vBtnDecline);
            setVisibleAllAnimated(true, false, vBtnMenu, vBtnEndCall1, vBtnSpeaker);
            setVisibleAllAnimated(true, false, vDivider, vGroup);
            setEnabledAll(true, vBtnMenu);
            controlPlayer(ringingSound, false);
            return;
        } else if (state.equals(MilatroCall.SignalingState.BUSY)) {
            vTvStatus.setText(getString(R.string.call_state_busy));
            hideDialFragment();
            setEnabledAll(false, vBtnMenu);
        } else if (state.equals(MilatroCall.SignalingState.ENDED)) {
            vTvStatus.setText(getString(R.string.call_state_end));
            hideDialFragment();
            setEnabledAll(false, vBtnMenu);
        } else {
            return;
        }

        toggleMute(true);
        toggleSpeaker(true);
    }

    @Override
    protected void updateBitrate(MilatroCall.MilatroCallStats stats) {
        if (milatroCall == null) return;
        super.updateBitrate(stats);
        callControls.sendStats(milatroCall.getCallId(), stats);
    }

    /**
     * Used on SDK errors, as on an outgoing call: the ringtone stops, the call is hung up,
     * incoming calls are accepted again and the screen closes with RESULT_CANCELED.
     */
    public void abortCall() {
        if (!canShowActions()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            controlPlayer(ringingSound, false);
            if (milatroCall != null) {
                milatroCall.hangup();
                connector.removeCall(milatroCall.getCallId());
            }
            connector.setRejectingCalls(false);
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        });
    }

    /**
     * Digits go out as DTMF only once a call exists. Before that, only the base class sees them.
     */
    @Override
    public void onDtmfRequested(String phone) {
        super.onDtmfRequested(phone);
        if (milatroCall != null) {
            milatroCall.sendDTMF(phone, new StatusListener() {
                @Override
                public void onSuccess() {
                    Logger.log(TAG, "send dtmf success");
                }
            });
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onTransferRequested(String phone) {
        super.onTransferRequested(phone);
        // A null number becomes empty, so a missing or blank number both end at the "phone
        // required" toast.
        phone = callControls.nullToEmpty(phone);

        if (phone.isEmpty()) {
            ToastUtil.INSTANCE.showToast(getString(R.string.error_transfer_phone_required));
        } else {
            Logger.log(TAG, "transfered phone:" + phone);

            milatroCall.transferToPhone(callControls.getCallerId(), phone, new StatusListener() {
                @SuppressLint("SetTextI18n")
                private void showTransferSuccess() {
                    ToastUtil.INSTANCE.showToast(getString(R.string.transfer_success));
                }

                private void showTransferError(MilatroError error) {
                    ToastUtil.INSTANCE.showToast(error.getMessage());
                }

                // SDK callbacks may arrive off the main thread, so toasts are posted to the UI
                // thread. They are skipped once the fragment has no activity.
                @Override
                public void onError(MilatroError milatroError) {
                    super.onError(milatroError);
                    Logger.log(TAG, "transfered error");
                    runOnUiThread(() -> showTransferError(milatroError));
                }

                @Override
                public void onSuccess() {
                    Logger.log(TAG, "transfered success");
                    runOnUiThread(this::showTransferSuccess);
                }
            });
        }
    }

    public void showError(String message) {
        ToastUtil.INSTANCE.showToast(message);
    }

    /**
     * One handler for every bound button. Ids without a case, such as btnBack and btnInfo, do
     * nothing here.
     */
    @OnClick({R.id.btn_end_call_1, R.id.btnBack, R.id.btn_menu, R.id.btn_speaker, R.id.btnMute, R.id.btnNote,
            R.id.btnHold, R.id.btnForward, R.id.btnInfo, R.id.btn_accept, R.id.btn_decline})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_menu:
                showDialPanel();
                break;

            case R.id.btnHold:
                toggleHold(false);
                break;

            case R.id.btnForward:
                forwardCall(false);
                break;

            case R.id.btnNote:
                callControls.openNote();
                break;

            case R.id.btnMute:
                toggleMute(false);
                break;

            case R.id.btn_speaker:
                toggleSpeaker(false);
                break;

            case R.id.btn_accept:
                callControls.acceptCall();
                break;

            case R.id.btn_decline:
                // Accept and decline are disabled first, so a repeated tap cannot run the decline
                // steps twice.
                setVisibleAnimated(false, vBtnAccept, false);
                setEnabledAll(false, vBtnAccept, vBtnDecline);
                callControls.setHold(true);
                callControls.finishCall();
                break;

            case R.id.btn_end_call_1:
                callControls.notifySignalingState(MilatroCall.SignalingState.ENDED, 0);
                callControls.finishCall();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the views go away, so its later callbacks do not reach
        // destroyed views.
        callControls.detach();
        super.onDestroyView();
    }

    /**
     * Sets up the ringing UI, shows the caller and binds the SDK call. If the connector has
     * no call for the id, the activity finishes without further setup.
     */
    @Override
    public void showCallStarted() {
        if (!canShowActions()) return;

        setVisibleAllAnimated(true, false, vBtnAccept, vBtnDecline);
        setVisibleAllAnimated(false, false, vDivider, vGroup);
        setEnabledAll(false, vBtnMute, vBtnSpeaker, vBtnMenu);

        MilatroConnector connector = MilatroConnector.getInstance(getActivity());

        String phoneNumber = callControls.getAgentId();
        DeviceContact contact = contactResolver.findContactByPhone(phoneNumber);
        // A known contact shows its name, shows its company in the phone line and uses its note
        // for the avatar. An unknown number shows the raw number and a blank avatar.
        if (contact != null) {
            vTvContactName.setText(contact.getName());
            vTvPhone.setText(contact.getCompany());
            vImgUser.setImageBitmap(ImageUtil.loadAvatar(getContext(), contact.getNote(), contact.getName()));
        } else {
            vTvContactName.setText(phoneNumber);
            vImgUser.setImageBitmap(ImageUtil.loadAvatar(getContext(), "", ""));
        }

        milatroCall = connector.getCall(callControls.getCallId());

        if (milatroCall == null) {
            connector.setRejectingCalls(false);
            getActivity().finish();
        } else {
            // Audio is reset to earpiece, unmuted and voice-only before the listener is attached
            // and the answer is initialised.
            milatroCall.setSpeakerphoneOn(false);
            milatroCall.mute(false);
            milatroCall.setVideoCall(false);

            milatroCall.setCallListener(new MilatroCall.MilatroCallListener() {
                private void showMilatroError(int code, String message){
                    showError(getString(R.string.milatro_incall_error, code, message));
                }

                private void handleSignalingState(MilatroCall.SignalingState state, MilatroCall milatroCall, int sipCode) {
                    Logger.log(TAG, "conSignalingStateChange-state:" + state.name());
                    Logger.log(TAG, "onSignalingStateChange-callID:" + milatroCall.getCallId());
                    Logger.log(TAG, "onSignalingStateChange-sipCode:" + sipCode);
                    new HookLog().sendLog("state-changed", "call-back", milatroCall.getCallId(), state.name(), System.currentTimeMillis());

                    callControls.setSignalingState(state);
                    callControls.notifySignalingState(state, sipCode);

                    if (state.equals(MilatroCall.SignalingState.CALLING) || state.equals(MilatroCall.SignalingState.RINGING)) {
                        // still ringing, nothing more to do
                    } else if (state.equals(MilatroCall.SignalingState.ANSWERED)) {
                        callControls.connectCall();
                    } else if (state.equals(MilatroCall.SignalingState.BUSY)) {
                        callControls.setAnswered(true);
                        callControls.finishCall();
                    } else if (state.equals(MilatroCall.SignalingState.ENDED)) {
                        callControls.finishCall();
                    }
                }

                // Acts only on ANSWERED, BUSY or ENDED. The parameter milatroCall shadows the
                // field: the field is null-checked and hung up, while the parameter supplies the
                // id that is removed.
                private void handleOnAnotherDevice(MilatroCall.SignalingState state, MilatroConnector connector, MilatroCall milatroCall) {
                    if (state.equals(MilatroCall.SignalingState.ANSWERED) || state.equals(MilatroCall.SignalingState.BUSY) ||
                        state.equals(MilatroCall.SignalingState.ENDED)) {
                        vTvStatus.setText(getString(R.string.call_state_handle_another_device));
                        setEnabledAll(false, vBtnSpeaker, vBtnMute, vBtnMenu, vBtnEndCall1);
                        setVisibleAllAnimated(false, false, vBtnAccept, vBtnDecline);
                        controlPlayer(ringingSound, false);
                        controlPlayer(endCallSound, true);

                        // Resetting startTime to 0 lets showCallConnected start a fresh timer, because
                        // its startTime > 0 guard would otherwise return.
                        startTime = 0;
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (IncomingCallFragment.this.milatroCall != null) {
                            IncomingCallFragment.this.milatroCall.hangup();
                            connector.setRejectingCalls(false);
                            String callId = milatroCall.getCallId();
                            connector.removeCall(callId);
                            callControls.endCall(callId);
                        }
                    }
                }

                @Override
                public void onError(MilatroCall milatroCall, int code, String message) {
                    // Code 9 produces no toast. Every other code is shown with its message.
                    if (code != 9) {
                        runOnUiThread(() -> showMilatroError(code, message));
                        abortCall();
                    }
                }

                @Override
                public void onHandledOnAnotherDevice(MilatroCall milatroCall, MilatroCall.SignalingState signalingState, String description) {
                    Logger.log(TAG, "onHandledOnAnotherDevice");
                    Logger.log(TAG, "onHandledOnAnotherDevice-callID:" + milatroCall.getCallId());
                    runOnUiThread(() -> handleOnAnotherDevice(signalingState, connector, milatroCall));
                }

                @Override
                public void onLocalStream(MilatroCall milatroCall) {

                }

                @Override
                public void onMediaStateChange(MilatroCall milatroCall, MilatroCall.MediaState mediaState) {

                }

                @Override
                public void onRemoteStream(MilatroCall milatroCall) {

                }

                @Override
                public void onSignalingStateChange(MilatroCall milatroCall, MilatroCall.SignalingState signalingState,
                                                   String reason, int sipCode, String sipReason) {
                    // SDK callbacks are moved to the UI thread before they touch views or the
                    // presenter.
                    runOnUiThread(() -> handleSignalingState(signalingState, milatroCall, sipCode));
                }

                @Override
                public void onCallInfo(MilatroCall milatroCall, JSONObject jsonObject) {
                    Logger.log(TAG, "onCallInfo:" + jsonObject.toString());
                }
            });

            // The listener is attached before initAnswer, so callbacks triggered by it find the
            // listener in place.
            milatroCall.initAnswer(getContext(), connector.getClient());
            controlPlayer(ringingSound, true);
            callControls.recordEndTime();

            vTvStatus.setText(getString(R.string.call_state_ringing));
        }
    }

    /**
     * Starts the duration and stats timers once per call. A non-zero startTime means they are
     * already running. Teardown sets startTime back to 0.
     */
    @Override
    public void showCallConnected() {
        if (!canShowActions()) return;
        if (startTime > 0) return;

        startTime = System.currentTimeMillis();
        vibrator.vibrate(500);

        timer = new Timer();
        durationTask = new TimerTask() {
            private void updateDuration() {
                // A tick posted before the views went is dropped.
                if (vTvDuration == null) {
                    return;
                }
                // For example, if startTime was 65 seconds ago, 65000 is stored and then formatted
                // for the duration label.
                final long elapsedMillis = DateUtil.INSTANCE.getDiffInMillisFromNow(startTime);
                callControls.setDuration(elapsedMillis);
                vTvDuration.setText(DateUtil.INSTANCE.formatMillisDuration(elapsedMillis));
            }

            @Override
            public void run() {
                getActivity().runOnUiThread(this::updateDuration);
            }
        };
        // The first tick fires immediately, then once per second. TimerTask runs on the timer
        // thread, so the view update is posted.
        timer.schedule(durationTask, 0, 1000);

        statsTimer = new Timer();
        statsTask = new TimerTask() {
            private void applyStats(MilatroCall.MilatroCallStats milatroCallStats) {
                updateBitrate(milatroCallStats);
            }

            private void postStats(MilatroCall.MilatroCallStats milatroCallStats) {
                runOnUiThread(() -> applyStats(milatroCallStats));
            }

            @Override
            public void run() {
                // Read once: the finish step clears the field on the main thread.
                MilatroCall milatroCall = IncomingCallFragment.this.milatroCall;
                if (milatroCall != null) milatroCall.getStats(this::postStats);
            }
        };

        // Stats are polled immediately and then every 2 seconds.
        statsTimer.schedule(statsTask, 0, 2000);
        CallNotificationHelper.getInstance().showCallNotification(false);
    }

    @Override
    public void showCallAccepted() {
        if (!canShowActions()) return;

        setIdleBackground();
        ((MainCallActivity) getActivity()).setCallResult(Activity.RESULT_OK);

        if (milatroCall != null) {
            milatroCall.answer();
        }
    }

    /**
     * Teardown. An unanswered incoming call is rejected and any other call is hung up. The connector
     * then stops rejecting calls and forgets this call, and the presenter ends it by id.
     */
    @Override
    public void showCallFinishing() {
        if (!canShowActions()) return;

        setIdleBackground();
        setEnabledAll(false, vBtnSpeaker, vBtnMute, vBtnMenu, vBtnEndCall1);
        controlPlayer(ringingSound, false);
        controlPlayer(endCallSound, true);

        // Resetting startTime lets a later showCallConnected start its timers again.
        startTime = 0;
        if (timer != null) {
            timer.cancel();
        }
        if (milatroCall != null) {
            if (callControls.isIncomingCall() && milatroCall.getCallStatus() < 200) {
                milatroCall.reject();
            } else {
                milatroCall.hangup();
            }

            MilatroConnector connector = MilatroConnector.getInstance(getActivity());
            connector.setRejectingCalls(false);
            connector.removeCall(milatroCall.getCallId());
            callControls.endCall(milatroCall.getCallId());
            CallNotificationHelper.getInstance().cancelNotification(CallNotificationHelper.CALL_NOTIFICATION_ID);
        }
    }

    @Override
    public void showCallHangup() {
        // The log runs before the canShowActions guard, so it is written even when the view cannot
        // show actions.
        Log.w(TAG, "calllog saved");
        if (!canShowActions()) return;

        boolean answered = callControls.isAnswered();
        // The screen closes 4000 ms after an answered call and 2000 ms after one that was never
        // answered.
        handler.postDelayed(() -> closeScreen(), answered ? 4000 : 2000);
    }
}
