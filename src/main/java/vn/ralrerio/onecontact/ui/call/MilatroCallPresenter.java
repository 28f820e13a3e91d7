/*
 * Keeps the state of one call: the ids read from the launching bundle, the hold, speaker and
 * answer flags, the signaling and media state and the connect and end timestamps. It turns call
 * events into calls on the attached MilatroCallView. Each setter only stores a value. startCall,
 * connectCall, acceptCall, finishCall, endCall, openNote and notifySignalingState call
 * getListener(), so a view must be attached first. onInitialized injects accountManager and
 * database, which getCallerId and the stats write need, and call statistics are written to the
 * database through an executor.
 */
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
    /**
     * Null until onInitialized runs the injection. getCallerId and withVpbxPrefix dereference it.
     */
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
    private String[] statusLabels;
    /**
     * The constructor starts these at CALLING and DISCONNECTED. Only the setters change them
     * afterwards.
     */
    private MilatroCall.MediaState mediaState;
    private MilatroCall.SignalingState signalingState;
    
    /**
     * Runs from the task that sendStats hands to the executor. It copies bytes received, packets
     * lost, packets received and the timestamp into one CallStatsItem keyed by the given call id.
     */
    private void saveCallStats(final String callId, final MilatroCall.MilatroCallStats milatroCallStats) {
        this.database.statReportDao().insert(new CallStatsItem(callId, milatroCallStats.callBytesReceived, milatroCallStats.callPacketsLost, milatroCallStats.callPacketsReceived, milatroCallStats.timeStamp));
    }
    
    // Prefixes the id with the account's VPBX number
    private String withVpbxPrefix(final String id) {
        final Account account = this.accountManager.getAccount();
        // The assert is checked only when assertions are enabled. Otherwise a null account fails
        // at the next line with a NullPointerException.
        assert account != null;
        // For example, VPBX number "1001" and id "205" give "1001_205".
        return account.getVpbxNumber() + "_" + id;
    }
    
    /**
     * Returns "" for null or empty input and the input itself otherwise. For example, null gives
     * "" and "abc" gives "abc".
     */
    public String nullToEmpty(final String value) {
        String text = value;
        if (TextUtils.isEmpty(value)) {
            text = "";
        }
        return text;
    }
    
    public void setDuration(final long duration) {
        this.duration = duration;
    }
    
    public MilatroCallPresenter() {
        this.signalingState = MilatroCall.SignalingState.CALLING;
        this.mediaState = MilatroCall.MediaState.DISCONNECTED;
    }
    
    public void loadFromBundle(final Bundle bundle) {
        this.agentId = bundle.getString("agent_id");
        // Only CALL_TYPE 1 counts as incoming. Any other value, including a missing key (getInt's
        // default is 0), makes the call outgoing. Missing agent_id or call_id leave those fields
        // null.
        this.incoming = (bundle.getInt("CALL_TYPE") == 1);
        this.callId = bundle.getString("call_id");
    }
    
    public void setMediaState(final MilatroCall.MediaState mediaState) {
        this.mediaState = mediaState;
    }
    
    public void setSignalingState(final MilatroCall.SignalingState signalingState) {
        this.signalingState = signalingState;
    }
    
    public void notifySignalingState(final MilatroCall.SignalingState signalingState, final int sipCode) {
        // The state is not stored here; setSignalingState does that separately. Only the stored
        // incoming flag is added to what the view receives.
        this.getListener().showSignalingState(signalingState, this.incoming, sipCode);
    }
    
    public void sendStats(final String callId, final MilatroCall.MilatroCallStats milatroCallStats) {
        // Each call creates a new AsyncExecutor and hands the insert to its executor instead of
        // running it on the caller.
        new AsyncExecutor().getExecutor().execute(() -> this.saveCallStats(callId, milatroCallStats));
    }
    
    public void setHold(final boolean hold) {
        this.hold = hold;
    }
    
    public void setStatusLabels(final String[] statusLabels) {
        this.statusLabels = statusLabels;
    }
    
    public void endCall(final String callId) {
        // Hangs up through the call manager held by CallServiceHolder, then tells the view.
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
        // Must run before getCallerId or sendStats, since those use the injected accountManager
        // and database.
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
     * The SDK's caller identity: the account's extension with its VPBX prefix, "<vpbx>_<extension>".
     */
    public String getCallerId() {
        // The account is read again inside withVpbxPrefix. For example, VPBX number "1001" and
        // extension "205" give "1001_205".
        final Account account = this.accountManager.getAccount();
        assert account != null;
        return this.withVpbxPrefix(account.getExtension());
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
    
    public void startCall() {
        this.getListener().showCallStarted();
    }
    
    public void recordStartTime() {
        // connectTime and endTime hold the DateUtil clock value at the moment each of these is
        // called.
        this.connectTime = DateUtil.INSTANCE.currentMillis();
    }
    
    public void recordEndTime() {
        this.endTime = DateUtil.INSTANCE.currentMillis();
    }
    
    public void connectCall() {
        // Connecting a call also sets speakerOn to true.
        this.setSpeakerOn(true);
        this.getListener().showCallConnected();
    }
    
    public void finishCall() {
        this.getListener().showCallFinishing();
    }
    
    public void acceptCall() {
        this.getListener().showCallAccepted();
    }
    
    public void openNote() {
        // Reports showNote to the view.
        this.getListener().showNote();
    }
    
    public interface MilatroCallView extends BaseViewModel.Listener
    {
        void showCallAccepted();
        
        void showNote();
        
        void showCallHangup();
        
        void showCallConnected();
        
        void showCallFinishing();
        
        void showCallStarted();
        
        void showSignalingState(final MilatroCall.SignalingState state, final boolean incoming, final int sipCode);
    }
}
