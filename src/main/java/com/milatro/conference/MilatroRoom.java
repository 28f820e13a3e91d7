/*
 * Manages one conference room's life against a MilatroClient. makeRoom asks the server for a new
 * room and stores this object in the static MilatroClient.rooms under a fresh request id. joinRoom
 * stores it in the client's rooms-by-id map under roomId and sends a join request. Both create an
 * AudioSession on first use, and leaveRoom and disconnectRoom release it. The stream methods need
 * a RoomConnector from setRoomHandler first, otherwise they throw.
 */
package com.milatro.conference;

import sdk.client.core.call.SignalingRequests;
import app.call.common.PendingRequests;
import sdk.call.common.AudioSession;
import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;
import app.call.room.RoomConnector;
import app.call.room.RoomDisconnectTask;
import app.call.room.RoomLeaveTask;
import app.call.room.PublishTask;
import app.call.room.SubscribeTask;
import app.call.room.UnpublishTask;
import app.call.room.UnsubscribeTask;

import android.media.AudioManager;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.exception.MilatroException;
import com.milatro.listener.MilatroRoomListener;

import java.util.Set;

/**
 * A conference room tied to one MilatroClient. Join and leave add and remove it in the client's
 * rooms-by-id map. Stream work is posted to the handler thread of roomHandler.
 */
public class MilatroRoom {

	public String sid;
	/**
	 * Zero means no room id yet. The one-argument constructor leaves it at zero until setRoomId,
	 * and joinRoom throws while it is zero.
	 */
	public int roomId;
	public MilatroClient client;
	public MilatroRoomListener roomListener;
	/**
	 * Nothing in this class changes it except setConnected.
	 */
	public boolean connected;
	/**
	 * Null until setRoomHandler is called. While null, the four stream methods throw, and leave
	 * and disconnect skip posting their task.
	 */
	public RoomConnector roomHandler;
	public AudioSession audioSession;
	/**
	 * Any focus gain re-applies the focus mode stored in audioSession. Focus losses change
	 * nothing.
	 */
	public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			// Release sets audioSession to null, so focus callbacks that arrive after a leave or
			// disconnect are ignored.
			if (audioSession == null) {
				return;
			}
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
				case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
					// The session's own stored focusState is passed back to it, so the focus mode
					// it already had is applied again.
					audioSession.onFocusChanged(audioSession.focusState);
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					break;
			}
		}
	};

	public MilatroRoom(MilatroClient client) {
		this.client = client;
	}

	public MilatroRoom(MilatroClient client, int roomId) {
		this.client = client;
		this.roomId = roomId;
	}

	public RoomConnector getRoomHandler() {
		return this.roomHandler;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomHandler(RoomConnector roomHandler) {
		this.roomHandler = roomHandler;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public MilatroRoomListener getRoomListener() {
		return this.roomListener;
	}

	public String getSid() {
		return this.sid;
	}

	public void disconnectRoom() {
		// Matches leaveRoom except for the task it posts. Local cleanup runs first, so audio is
		// released and the map entry dropped even when no connector exists.
		if (client == null) {
			throw new MilatroException("MilatroClient has not been initialized.");
		}
		if (audioSession != null) {
			audioSession.release();
			audioSession = null;
		}
		client.setPaused(false);
		
		// Only the rooms-by-id entry keyed by roomId is removed here. MilatroClient.rooms is not
		// touched.
		client.getRoomsById().remove(roomId);

		if (roomHandler != null) {
			roomHandler.handler.post(new RoomDisconnectTask(roomHandler));
		}
	}

	public int getId() {
		return this.roomId;
	}

	public boolean isConnected() {
		return this.connected;
	}

	public void joinRoom() {
		// The checks run in order: a null client throws, then a disconnected client reports error
		// 5 to the listener, or nothing if no listener is set, then a zero room id throws. With a
		// disconnected client and a zero id, the caller therefore gets the listener error rather
		// than the exception.
		if (client == null) {
			throw new MilatroException("MilatroClient has not been initialized.");
		}
		if (!client.isConnected()) {
			if (roomListener != null) {
				roomListener.onRoomError(this, new MilatroError(5, "MilatroClient is not connected."));
			}
			return;
		}
		if (roomId == 0) {
			throw new MilatroException("Room id missing.");
		}
		// The audio session is made once and reused by later joins or makes until it is released.
		if (audioSession == null) {
			audioSession = AudioSession.create(client.getContext(), true);
			// Device change reports are ignored; only audioFocusListener reacts to audio events.
			audioSession.start(new AudioSession.DeviceChangeListener() {
				@Override
				public void onAudioDevice(AudioSession.Device selectedDevice, Set<AudioSession.Device> availableDevices) {

				}
			}, audioFocusListener);
		}
		// Putting an id already in the map replaces the room stored there.
		client.getRoomsById().put(roomId, this);
		SignalingRequests.sendJoinRoom(client, roomId, "");
	}

	public void leaveRoom() {
		// The boolean passed to RoomLeaveTask is the only difference from disconnectRoom's path.
		if (client == null) {
			throw new MilatroException("MilatroClient has not been initialized.");
		}
		if (audioSession != null) {
			audioSession.release();
			audioSession = null;
		}
		client.setPaused(false);
		
		client.getRoomsById().remove(roomId);

		if (roomHandler != null) {
			roomHandler.handler.post(new RoomLeaveTask(roomHandler, false));
		}
	}

	public void makeRoom() {
		// Unlike joinRoom, no room id is required, because the request is tracked by request id
		// instead.
		if (client == null) {
			throw new MilatroException("MilatroClient has not been initialized.");
		}
		if (!client.isConnected()) {
			if (roomListener != null) {
				roomListener.onRoomError(this, new MilatroError(5, "MilatroClient is not connected."));
			}
			return;
		}
		if (audioSession == null) {
			audioSession = AudioSession.create(client.getContext(), true);
			audioSession.start(new AudioSession.DeviceChangeListener() {
				@Override
				public void onAudioDevice(AudioSession.Device selectedDevice, Set<AudioSession.Device> availableDevices) {

				}
			}, audioFocusListener);
		}
		// The request id keys this room until the server answers the make-room request
		synchronized (PendingRequests.lock) {
			// This counter is also used for MilatroStream ids. Taking it under the shared lock
			// keeps request ids and stream ids from ever repeating.
			int requestId = ++PendingRequests.requestCounter;
			// If the counter is 7, requestId becomes 8, the room is stored under 8, and the
			// message carries requestId 8 and roomType 1.
			MilatroClient.rooms.put(requestId, this);
			SignalingMessage message = new SignalingMessage(MessageType.VIDEO_CONFERENCE_MAKE_ROOM);
			message.put("requestId", requestId);
			message.put("roomType", 1);
			// With no connection nothing is sent, but the room stays in MilatroClient.rooms.
			if (client.getConnection() != null) {
				client.getMessageHandler().send(message);
			}
		}
	}

	public void publish(MilatroStream stream) {
		// The stream is tied to this room before any check, so it stays set even when the call
		// throws.
		stream.setRoom(this);
		if (roomHandler == null) {
			throw new MilatroException("Room has not created.");
		} else {
			// A remote stream is rejected only after a connector is known to exist.
			if (!stream.isLocal()) {
				throw new MilatroException("Can not publish a remote stream.");
			}
			roomHandler.handler.post(new PublishTask(roomHandler, stream));
		}
	}

	public void setRoomListener(MilatroRoomListener listener) {
		this.roomListener = listener;
	}

	/**
	 * Does nothing until joinRoom or makeRoom has created the audio session.
	 */
	public void setSpeakerphoneOn(boolean enable) {
		if (audioSession != null) {
			audioSession.setSpeakerphoneOn(enable);
		}
	}

	public void subscribe(MilatroStream stream) {
		// Unlike publish, any stream is accepted, local or remote.
		stream.setRoom(this);
		if (roomHandler == null) {
			throw new MilatroException("Room has not created.");
		} else {
			roomHandler.handler.post(new SubscribeTask(roomHandler, stream));
		}
	}

	public void unpublish(MilatroStream stream) {
		// Unlike publish and subscribe, this does not set the stream's room.
		if (roomHandler == null) {
			throw new MilatroException("Room has not created.");
		} else {
			roomHandler.handler.post(new UnpublishTask(roomHandler, stream));
		}
	}

	public void unsubscribe(MilatroStream stream) {
		if (roomHandler == null) {
			throw new MilatroException("Room has not created.");
		} else {
			roomHandler.handler.post(new UnsubscribeTask(roomHandler, stream));
		}
	}
}
