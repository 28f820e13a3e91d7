package vn.ralrerio.onecontact.ui.call;

import android.content.Intent;
import android.os.Bundle;

import vn.ralrerio.onecontact.core.BaseViewModel;

public class CallPresenter extends BaseViewModel<CallPresenter.CallView>
{
    private Bundle callBundle;
    private int callType;
    
    /**
     * Reads the call bundle from the intent. Without it, the view closes the call screen and
     * callType keeps its current value, which is 0 on a new presenter.
     */
    void loadArguments(final Intent intent) {
        this.callBundle = intent.getBundleExtra("Milatro_Bundle");
        if (this.callBundle == null) {
            this.getListener().closeCallScreen();
            return;
        }
        // A missing key gives -1, which showCallScreen handles like any unknown type.
        this.callType = this.callBundle.getInt("CALL_TYPE", -1);
    }
    
    @Override
    protected void onInitialized() {
    }
    
    @Override
    protected void onDetach() {
    }
    
    /**
     * Types 1 and 2 pick the incoming or outgoing screen. Any other value, including -1 or no
     * bundle at all, closes the call screen.
     */
    void showCallScreen() {
        if (this.callType == 1) {
            this.getListener().showIncomingCall(this.callBundle);
        }
        else if (this.callType == 2) {
            this.getListener().showOutgoingCall(this.callBundle);
        }
        else {
            this.getListener().closeCallScreen();
        }
    }
    
    public interface CallView extends BaseViewModel.Listener
    {
        void closeCallScreen();
        
        void showIncomingCall(final Bundle bundle);
        
        void showOutgoingCall(final Bundle bundle);
    }
}
