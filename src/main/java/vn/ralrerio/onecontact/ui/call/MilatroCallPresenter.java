package vn.ralrerio.onecontact.ui.call;

import android.os.Bundle;
import android.text.TextUtils;

import com.milatro.call.MilatroCall;

import vn.ralrerio.onecontact.core.AsyncExecutor;
import vn.ralrerio.onecontact.core.BaseViewModel;
import vn.ralrerio.onecontact.core.SessionManager;
import vn.ralrerio.onecontact.core.di.AppComponentHolder;
import vn.ralrerio.onecontact.core.room.AppDatabase;
import vn.ralrerio.onecontact.core.service.CallServiceHolder;
import vn.ralrerio.onecontact.data.Account;
import vn.ralrerio.onecontact.db.entity.CallStatsItem;
import vn.ralrerio.onecontact.util.DateUtil;

/**
 * Holds the state of one Milatro call. accountManager and database are package-private so
 * CallPresenterInjector can fill them during the inject call in onInitialized.
 */
public class MilatroCallPresenter extends BaseViewModel<MilatroCallPresenter.MilatroCallView>
{
    SessionManager accountManager;
    private String agentId;
    private String callId;
    AppDatabase database;
    private long duration;
    private long connectTime;
    private long endTime;
    private boolean incoming;
    private boolean speakerOn;
    private boolean hold;
    private boolean answered;
    private String[] participants;
    private MilatroCall.MediaState mediaState;
    private MilatroCall.SignalingState signalingState;
    
    /**
     * Runs on the executor thread started by sendStats, not on the caller's thread.
     */
    private void saveCallStats(final String scopedCallId, final MilatroCall.MilatroCallStats milatroCallStats) {
        this.database.statReportDao().insert(new CallStatsItem(scopedCallId, milatroCallStats.callBytesReceived, milatroCallStats.callPacketsLost, milatroCallStats.callPacketsReceived, milatroCallStats.timeStamp));
    }
    
    // Prefixes the id with the account's VPBX number
    private String scopedCallId(final String s) {
        final Account account = this.accountManager.getAccount();
        // Java assertions are off unless enabled, so a null account normally shows up as a
        // NullPointerException on the next line.
        assert account != null;
        // For example, VPBX number "1900" and "abc" give "1900_abc".
        return account.getVpbxNumber() + "_" + s;
    }
    
    /**
     * Returns "" for both null and "", so the result is never null.
     */
    public String nullToEmpty(final String s) {
        String empty = s;
        if (TextUtils.isEmpty(s)) {
            empty = "";
        }
        return empty;
    }
    
    public void setDuration(final long duration) {
        this.duration = duration;
    }
    
    public MilatroCallPresenter() {
        // A new call starts as CALLING with media DISCONNECTED until the setters report otherwise.
        this.signalingState = MilatroCall.SignalingState.CALLING;
        this.mediaState = MilatroCall.MediaState.DISCONNECTED;
    }
    
    public void loadFromBundle(final Bundle bundle) {
        this.agentId = bundle.getString("agent_id");
        // Only CALL_TYPE 1 counts as incoming. getInt returns 0 for a missing key, so such a
        // bundle is treated as not incoming.
        this.incoming = (bundle.getInt("CALL_TYPE") == 1);
        this.callId = bundle.getString("call_id");
    }
    
    public void setMediaState(final MilatroCall.MediaState mediaState) {
        this.mediaState = mediaState;
    }
    
    public void setSignalingState(final MilatroCall.SignalingState signalingState) {
        this.signalingState = signalingState;
    }
    
    public void notifySignalingState(final MilatroCall.SignalingState signalingState, final int n) {
        this.getListener().showSignalingState(signalingState, this.incoming, n);
    }
    
    public void sendStats(final String s, final MilatroCall.MilatroCallStats milatroCallStats) {
        // The insert runs on the executor so the caller does not wait on the database.
        new AsyncExecutor().getExecutor().execute(() -> this.saveCallStats(s, milatroCallStats));
    }
    
    public void setHold(final boolean hold) {
        this.hold = hold;
    }
    
    public void setParticipants(final String[] participants) {
        this.participants = participants;
    }
    
    /**
     * The argument is not used. The shared call manager hangs up before the view is told.
     */
    public void endCall(final String s) {
        CallServiceHolder.Instance.getCallManager().hangUp();
        this.getListener().showCallHangup();
    }
    
    public void setSpeakerOn(final boolean speakerOn) {
        this.speakerOn = speakerOn;
    }
    
    public void setAnswered(final boolean answered) {
        this.answered = answered;
    }
    
    @Override
    protected void onInitialized() {
        AppComponentHolder.getInstance().inject(this);
    }
    
    @Override
    protected void onDetach() {
    }
    
    public boolean isHold() {
        return this.hold;
    }
    
    public String getCallId() {
        return this.callId;
    }
    
    /**
     * Scopes the account's extension, not callId, so the result has the form "<vpbx>_<extension>".
     */
    public String getScopedCallId() {
        final Account account = this.accountManager.getAccount();
        assert account != null;
        return this.scopedCallId(account.getExtension());
    }
    
    public String getAgentId() {
        return this.agentId;
    }
    
    public boolean isAnswered() {
        return this.answered;
    }
    
    public boolean isIncomingCall() {
        return this.incoming;
    }
    
    public void answerCall() {
        this.getListener().showCallStarted();
    }
    
    /**
     * connectTime and endTime are only set here; duration arrives separately through setDuration.
     */
    public void recordStartTime() {
        this.connectTime = DateUtil.INSTANCE.currentMillis();
    }
    
    public void recordEndTime() {
        this.endTime = DateUtil.INSTANCE.currentMillis();
    }
    
    public void holdCall() {
        // Holding a call also sets speakerOn to true.
        this.setSpeakerOn(true);
        this.getListener().showCallHeld();
    }
    
    public void muteCall() {
        this.getListener().showCallMuted();
    }
    
    public void declineCall() {
        this.getListener().showCallDeclined();
    }
    
    public void showInfo() {
        // Reports showCallEnded to the view.
        this.getListener().showCallEnded();
    }
    
    public interface MilatroCallView extends BaseViewModel.Listener
    {
        void showCallDeclined();
        
        void showCallEnded();
        
        void showCallHangup();
        
        void showCallHeld();
        
        void showCallMuted();
        
        void showCallStarted();
        
        void showSignalingState(final MilatroCall.SignalingState p0, final boolean p1, final int p2);
    }
}
