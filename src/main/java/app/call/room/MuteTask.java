/*
 * Disables the static local audio track for mute and enables it again for unmute; nothing happens
 * before local media exists.
 */
package app.call.room;

public class MuteTask implements Runnable {
    public final RoomConnector connector;
    public final boolean mute;

    public MuteTask(RoomConnector connector, boolean mute) {
        this.connector = connector;
        this.mute = mute;
    }

    @Override
    public void run() {
        if (RoomConnector.localAudioTrack != null) {
            RoomConnector.localAudioTrack.setEnabled(!mute);
        }
    }
}
