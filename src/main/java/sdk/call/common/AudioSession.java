/*
 * Wraps the platform AudioManager for one call or room. start() saves the current mode and speaker
 * state, requests transient voice-call focus, applies focusState as the mode, and turns the
 * speaker on for video. release() puts the saved speaker and mode back and abandons focus. Call
 * start() before release(), because release() restores whatever savedMode and savedSpeakerphoneOn
 * hold.
 */
package sdk.call.common;

import android.content.Context;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Audio routing for calls and rooms: takes the voice-call audio focus and communication mode when
 * started, switches between earpiece and speaker, and gives back focus, mode and speaker state on
 * release.
 */
public class AudioSession {

    public enum Device {
        SPEAKER_PHONE, EARPIECE
    }

    public interface DeviceChangeListener {
        void onAudioDevice(Device selectedDevice, Set<Device> availableDevices);
    }

    public final AudioManager audioManager;
    public final boolean video;
    /**
     * The audio mode applied while the session runs.
     */
    public int focusState = AudioManager.MODE_IN_COMMUNICATION;
    public DeviceChangeListener deviceListener;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * The mode in force before start(); release() puts it back.
     */
    public int savedMode;
    public boolean savedSpeakerphoneOn;

    public AudioSession(Context context, boolean video) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.video = video;
    }

    public static AudioSession create(Context context, boolean video) {
        return new AudioSession(context, video);
    }

    /**
     * Starts the session: video sessions use the speaker, voice sessions the earpiece.
     */
    public void start(DeviceChangeListener deviceListener, AudioManager.OnAudioFocusChangeListener focusListener) {
        this.deviceListener = deviceListener;
        this.focusListener = focusListener;
        // Saved before any change, so release() restores the state found at start rather than the
        // call's own settings.
        savedMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Applies MODE_IN_COMMUNICATION unless onFocusChanged already stored another mode.
        onFocusChanged(focusState);
        setSpeakerphoneOn(video);
    }

    /**
     * Stores the mode and applies it at once; a later start() applies the stored value again.
     */
    public void onFocusChanged(int focusState) {
        this.focusState = focusState;
        audioManager.setMode(focusState);
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
        if (deviceListener != null) {
            // Both devices are always reported as available, whichever one is selected.
            deviceListener.onAudioDevice(on ? Device.SPEAKER_PHONE : Device.EARPIECE, EnumSet.allOf(Device.class));
        }
    }

    public void release() {
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedMode);
        audioManager.abandonAudioFocus(focusListener);
        // Cleared so that a later setSpeakerphoneOn still switches the speaker but no longer
        // notifies the old listener.
        deviceListener = null;
    }
}
