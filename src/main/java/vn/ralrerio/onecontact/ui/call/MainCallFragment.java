/*
 * Shared base for call screens. It wires up the proximity sensor, audio, sounds and two child
 * panels, and holds fields such as callControls and the timers for subclasses. onViewCreated
 * fetches the system services, loads the end-call and ringing players, and finds the dial and
 * transfer child fragments, hiding both. The proximity sensor is registered between onResume and
 * onPause: a near reading covers the screen with vBlackView and takes the proximity wake lock, and
 * a far reading undoes both. Panel transactions set the shared dialVisible flag once they commit,
 * and onDestroy releases the resolver, handler, players and any timers stored in timer and
 * statsTimer.
 */
package vn.ralrerio.onecontact.ui.call;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.milatro.call.MilatroCall;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.core.BaseFragment;
import vn.ralrerio.onecontact.core.ContactResolver;
import vn.ralrerio.onecontact.data.CallEventListener;
import vn.ralrerio.onecontact.data.RingerMode;
import vn.ralrerio.onecontact.data.VisibilityHelper;
import vn.ralrerio.onecontact.ui.call.dial.InCallDialFragment;
import vn.ralrerio.onecontact.ui.call.transfer.TransferPagerFragment;
import com.skyfishjy.library.RippleBackground;
import vn.ralrerio.onecontact.util.MediaPlayers;

public abstract class MainCallFragment extends BaseFragment
    implements SensorEventListener, VisibilityHelper, CallEventListener {

  /**
   * Same values as AudioManager's ringer modes, so setRingerMode can compare raw AudioManager
   * flags.
   */
  protected static final int RINGER_NORMAL = AudioManager.RINGER_MODE_NORMAL;
  protected static final int RINGER_SILENT = AudioManager.RINGER_MODE_SILENT;
  protected static final int RINGER_VIBRATE = AudioManager.RINGER_MODE_VIBRATE;
  /**
   * Passed twice to each MediaPlayers.createMediaPlayer call in loadSounds.
   */
  protected static final float SOUND_VOLUME = 0.5f;
  @BindView(R.id.btn_accept)
  protected ImageView vBtnAccept;
  @BindView(R.id.btn_decline)
  protected ImageView vBtnDecline;
  @BindView(R.id.blackView)
  protected View vBlackView;
  @BindView(R.id.imgUser)
  protected ImageView vImgUser;
  @BindView(R.id.tvContactName)
  protected TextView vTvContactName;
  @BindView(R.id.tvPhone)
  protected TextView vTvPhone;
  @BindView(R.id.contraintLayout)
  protected ConstraintLayout vContraintLayout;
  protected MilatroCallPresenter callControls;
  protected TimerTask durationTask;
  protected Timer timer;
  protected Timer statsTimer;
  protected TimerTask statsTask;
  /**
   * Shared by both panels: true after the dial or transfer panel finishes showing, false after
   * either one finishes hiding.
   */
  protected boolean dialVisible;
  protected FragmentManager childFragments;
  protected InCallDialFragment dialFragment;
  protected TransferPagerFragment transferFragment;
  protected Sensor proximitySensor;
  protected PowerManager.WakeLock proximityWakeLock;
  protected PowerManager powerManager;
  protected SensorManager sensorManager;
  protected Handler handler = new Handler();
  protected Vibrator vibrator;
  protected AudioManager audioManager;
  protected MediaPlayer endCallSound;
  protected MediaPlayer ringingSound;
  /**
   * Replaced in setupDevices when PowerManager exposes SOFTPHONE_PROXIMITY_SCREEN_OFF_WAKE_LOCK.
   */
  protected int wakeLockType = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK; // default value
  protected ContactResolver contactResolver;
  @BindView(R.id.tvStatus)
  protected TextView vTvStatus;
  @BindView(R.id.tvDuration)
  protected TextView vTvDuration;
  @BindView(R.id.group)
  protected ConstraintLayout vGroup;
  @BindView(R.id.btnBack)
  protected ImageView vBtnBack;
  @BindView(R.id.divider)
  protected View vDivider;
  @BindView(R.id.btnHold)
  protected ImageView vBtnHold;
  @BindView(R.id.btnForward)
  protected ImageView vBtnForward;
  @BindView(R.id.btnInfo)
  protected ImageView vBtnInfo;
  @BindView(R.id.btn_menu)
  protected ImageView vBtnMenu;
  @BindView(R.id.btnNote)
  protected ImageView vBtnNote;
  @BindView(R.id.btnMute)
  protected ImageView vBtnMute;
  @BindView(R.id.tvHold)
  protected TextView vTvHold;
  @BindView(R.id.tvForward)
  protected TextView vTvForward;
  @BindView(R.id.tvInfo)
  protected TextView vTvInfo;
  @BindView(R.id.tvNote)
  protected TextView vTvNote;
  @BindView(R.id.tvMute)
  protected TextView vTvMute;
  @BindView(R.id.btn_speaker)
  protected ImageView vBtnSpeaker;
  @BindView(R.id.rippleBackground)
  protected RippleBackground vRippleBackground;
  @BindView(R.id.btn_end_call_1)
  protected ImageView vBtnEndCall1;
  protected int pendingState = 0;
  protected long startTime = 0;
  /**
   * Previous sample for updateBitrate; 0 means no sample has been taken yet.
   */
  protected double lastTimestamp = 0;
  protected long lastBytesReceived = 0;
  /**
   * Last value computed by updateBitrate.
   */
  protected long bitrate = 0;
  /**
   * Starts as NORMAL, which isRingerAudible treats as audible, so sounds may play before
   * setRingerMode is called.
   */
  protected RingerMode ringerMode = RingerMode.NORMAL;

  /**
   * Caches the result of getChildFragmentManager() on first use.
   */
  private FragmentManager childFragmentManager() {
    if (childFragments == null) {
      childFragments = getChildFragmentManager();
    }

    return childFragments;
  }

  /**
   * If getActivity() returns null, the audio, sensor and wake lock fields stay null; contactResolver
   * is still created.
   */
  private void setupDevices() {
    Activity activity = getActivity();
    if (activity != null) {
      audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null) {
        // Each call screen starts on the earpiece, not the speaker.
        audioManager.setSpeakerphoneOn(false);
      }
      vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
      powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
      sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
      proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
      // The field is looked up by reflection. Where it does not exist, getField throws and the
      // default PROXIMITY_SCREEN_OFF_WAKE_LOCK is kept.
      try {
        Field field =
            PowerManager.class.getField("SOFTPHONE_PROXIMITY_SCREEN_OFF_WAKE_LOCK");
        wakeLockType = field.getInt(null);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      // The activity's local class name serves as the wake lock tag.
      proximityWakeLock = powerManager.newWakeLock(wakeLockType, activity.getLocalClassName());
    }
    contactResolver = new ContactResolver(getContext());
  }

  private void loadSounds() {
    try {
      // Both players use the music stream at SOUND_VOLUME. If creating one throws IOException,
      // that field and any field not yet created stay null, which controlPlayer and onDestroy
      // accept.
      endCallSound =
          MediaPlayers.createMediaPlayer(
              getContext(),
              R.raw.call_end,
              AudioManager.STREAM_MUSIC,
              false,
              SOUND_VOLUME,
              SOUND_VOLUME);
      ringingSound =
          MediaPlayers.createMediaPlayer(
              getContext(),
              R.raw.call_ringing,
              AudioManager.STREAM_MUSIC,
              true,
              SOUND_VOLUME,
              SOUND_VOLUME);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void releaseHandler() {
    if (handler != null) {
      // A null token removes every pending callback and message. The handler is then dropped, so a
      // second call does nothing.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }

  private void startRipple() {
    if (vRippleBackground != null) {
      vRippleBackground.startRippleAnimation();
    }
  }

  private void stopRipple() {
    if (vRippleBackground != null) {
      vRippleBackground.stopRippleAnimation();
    }
  }

  /**
   * Starting requires the player to be idle and the ringer to be audible; stopping acts only on a
   * playing player. IllegalStateException, thrown when the player is in a state that forbids the
   * call, is logged and ignored.
   */
  protected void controlPlayer(MediaPlayer player, boolean start) {
    if (player == null) {
      return;
    }
    try {
      if (start) {
        if (!player.isPlaying() && isRingerAudible()) {
          player.start();
        }
      } else {
        if (player.isPlaying()) {
          player.stop();
        }
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frg_call;
  }

  // Sets up system services, sounds and child fragments once the view exists
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupDevices();
    loadSounds();
    setupChildFragments();
  }

  private void setupChildFragments() {
    // frg_call must contain both child fragments; a missing one aborts setup with
    // NullPointerException.
    dialFragment = (InCallDialFragment) childFragmentManager().findFragmentById(R.id.dialFragment);
    if (dialFragment == null) {
      throw new NullPointerException("DialView not found, this must not be nulled");
    }
    dialFragment.setListener(this);
    // Both panels start hidden and report back to this fragment through CallEventListener.
    hideDialFragment();
    transferFragment = (TransferPagerFragment) childFragmentManager().findFragmentById(R.id.transferFragment);
    if (transferFragment == null) {
      throw new NullPointerException("transfer not found, this must not be nulled");
    }
    transferFragment.setListener(this);
    hideTransferFragment();
  }

  /**
   * The first sample only records the timestamp (divided by 1000) and the byte count. Each later
   * sample gives bits per time unit over the gap since the last one. Example: last 10.0 with 50000
   * bytes and now 12.0 with 54000 bytes gives (4000 × 8) / 2 = 16000, and the current sample then
   * becomes the last.
   */
  protected void updateBitrate(MilatroCall.MilatroCallStats stats) {
    double currentTimeStamp = stats.timeStamp / 1000;
    if (lastTimestamp == 0) {
      lastTimestamp = currentTimeStamp;
      lastBytesReceived = stats.callBytesReceived;
    } else {
      bitrate =
          (long)
              ((stats.callBytesReceived - lastBytesReceived)
                  * 8
                  / (currentTimeStamp - lastTimestamp));
      lastTimestamp = currentTimeStamp;
      lastBytesReceived = stats.callBytesReceived;
      if (bitrate > 0) {
        if (bitrate < 15000) {}
        if (bitrate >= 15000) {}
        if (bitrate >= 15000 && bitrate <= 25000) {}
        if (bitrate >= 25000 && bitrate < 35000) {}
        if (bitrate >= 35000) {}
      }
    }
  }

  private void markTransferHidden() {
    dialVisible = false;
  }

  private void markTransferShown() {
    dialVisible = true;
  }

  /**
   * Takes a colour resource id and resolves it against the fragment's context.
   */
  private void setBackgroundColor(int color) {
    vContraintLayout.setBackgroundColor(ContextCompat.getColor(getContext(), color));
  }

  /**
   * Shows the dial panel with the slide animations. updateDialPanel runs only after the
   * transaction has committed, so dialVisible and the dial's own state change after the show is
   * applied.
   */
  protected void animateDialPanel(boolean transferMode) {
    childFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
        .show(dialFragment)
        .runOnCommit(() -> updateDialPanel(transferMode))
        .commitAllowingStateLoss();
  }

  /**
   * Marks the dial as visible, notifies it, then applies transferMode (false when called from
   * showDialPanel).
   */
  private void updateDialPanel(boolean transferMode) {
    onDialShown();
    dialFragment.setTransferMode(transferMode);
  }

  /**
   * False until getView() returns non-null; after that it depends on isAdded(), isRemoving() and
   * isDetached().
   */
  protected boolean canShowActions() {
    if (getView() == null) {
      return false;
    }
    return isAdded() && !isRemoving() && !isDetached();
  }

  protected void setActiveBackground() {
    setBackgroundColor(R.color.mBlue);
  }

  protected void setIdleBackground() {
    setBackgroundColor(R.color.white);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Listens only while resumed; readings arrive in onSensorChanged.
    sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    startRipple();
  }

  @Override
  public void onPause() {
    super.onPause();
    sensorManager.unregisterListener(this, proximitySensor);
    // The listener is registered again on resume, and the next near reading takes the lock back.
    if (proximityWakeLock.isHeld()) {
      proximityWakeLock.release();
    }
    stopRipple();
  }

  @Override
  public void onDestroy() {
    // The resolver is destroyed and cleared, and the handler loses its pending work, before the
    // players are released.
    if (contactResolver != null) {
      contactResolver.destroy();
    }
    contactResolver = null;
    releaseHandler();
    if (endCallSound != null) {
      endCallSound.release();
    }
    if (ringingSound != null) {
      ringingSound.release();
    }
    // The call's timers do not outlive its screen.
    if (timer != null) {
      timer.cancel();
    }
    if (statsTimer != null) {
      statsTimer.cancel();
    }
    super.onDestroy();
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}

  @Override
  public void onSensorChanged(SensorEvent event) {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    activity.getWindow().getDecorView();
    // A reading of 0 counts as near: the black overlay covers the screen at once and the proximity
    // lock is taken. Any other value removes the overlay and lets the lock go. The isHeld checks
    // keep acquire and release paired, since releasing a lock that is not held throws.
    if (event.values[0] == 0) {
      setVisibleAnimated(true, vBlackView, false);
      if (!proximityWakeLock.isHeld()) {
        proximityWakeLock.acquire();
      }
    } else {
      setVisibleAnimated(false, vBlackView, false);
      if (proximityWakeLock.isHeld()) {
        proximityWakeLock.release();
      }
    }
  }

  @Override
  public void onDialClosed() {
    // The dial is notified before its hide transaction is queued.
    dialFragment.onClosed();
    hideDialFragment();
  }

  @Override
  public void onTransferClosed() {
    hideTransferFragment();
  }

  /**
   * Ignores the digits in this base class.
   */
  @Override
  public void onDtmfRequested(String phone) {}

  /**
   * Runs the action on the main thread; one that arrives after the screen has left its activity is
   * dropped.
   */
  protected void runOnUiThread(Runnable action) {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(action);
    }
  }

  /**
   * Only RINGER_SILENT and RINGER_VIBRATE mute sounds; NORMAL and RINGER_NORMAL count as audible.
   */
  protected boolean isRingerAudible() {
    return ringerMode != RingerMode.RINGER_SILENT && ringerMode != RingerMode.RINGER_VIBRATE;
  }

  protected void showTransferPager() {
    showTransferFragment();
  }

  /**
   * Opens the dial with transferMode false.
   */
  protected void showDialPanel() {
    animateDialPanel(false);
  }

  protected void hideDialFragment() {
    // onDialHidden runs after the hide commits and clears dialVisible.
    childFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
        .hide(dialFragment)
        .runOnCommit(this::onDialHidden)
        .commitAllowingStateLoss();
  }

  protected void showTransferFragment() {
    // markTransferShown sets dialVisible once the transfer panel is shown.
    childFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
        .show(transferFragment)
        .runOnCommit(this::markTransferShown)
        .commitAllowingStateLoss();
  }

  protected void hideTransferFragment() {
    childFragmentManager()
        .beginTransaction()
        .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
        .hide(transferFragment)
        .runOnCommit(this::markTransferHidden)
        .commitAllowingStateLoss();
  }

  /**
   * Also called from the commit callback in hideDialFragment.
   */
  public void onDialHidden() {
    dialVisible = false;
  }

  /**
   * Called from updateDialPanel after a show commits; it also tells the dial it is visible.
   */
  public void onDialShown() {
    dialVisible = true;
    dialFragment.onShown();
  }

  @Override
  public void onTransferRequested(String phone) {
    // A chosen number closes the transfer pager; this base class does nothing else with it.
    hideTransferFragment();
  }

  protected void setRingerMode(int flag) {
    // Maps an AudioManager ringer mode to a RingerMode, falling back to NORMAL for any other
    // value. Example: RINGER_MODE_SILENT gives RingerMode.RINGER_SILENT, so controlPlayer will not
    // start a player.
    ringerMode =
        flag == RINGER_NORMAL
            ? RingerMode.RINGER_NORMAL
            : flag == RINGER_SILENT
                ? RingerMode.RINGER_SILENT
                : flag == RINGER_VIBRATE ? RingerMode.RINGER_VIBRATE : RingerMode.NORMAL;
  }
}
