/*
 * Holds one media stream's state within a MilatroRoom: its ids, user data, JSON attributes, WebRTC
 * MediaStream, PeerConnection and renderers. Local streams get ids from the counter in
 * PendingRequests that makeRoom also uses. Remote data is read in by updateFromJson and written
 * out by toJson. The offer methods set receive constraints and hand the SDP result to the caller's
 * observer. Mute, enableVideo and getStats post tasks to the room's RoomConnector and do nothing
 * when the room, connector or handler is missing.
 */
package com.milatro.conference;

import app.call.room.CallStatsTask;
import app.call.room.EnableVideoTask;
import app.call.room.MuteTask;
import app.call.room.RoomConnector;

import app.lang.text.util.StringUtils;
import app.call.common.PendingRequests;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public class MilatroStream {
	/**
	 * For local streams this is the text LOCAL_STREAM_ID followed by the incremented counter; a
	 * counter of 8 gives LOCAL_STREAM_ID9. setId or updateFromJson can replace it.
	 */
	public String id;
	public MediaStream mediaStream;
	public String userId;
	public String customId;
	public boolean local;
	public boolean muted;
	public boolean screen;
	public boolean visible;
	public MilatroRoom room;
	public MilatroStreamListener streamListener;
	public SurfaceViewRenderer videoView;
	public SurfaceViewRenderer renderer;
	public Context context;
	public MediaConstraints mediaConstraints;
	public long timestamp;
	public JSONObject userInfo;
	/**
	 * Starts empty. updateFromJson may swap in the server's object, and toJson writes into
	 * whatever object this holds.
	 */
	public JSONObject attributes = new JSONObject();
	public PeerConnection peerConnection = null;

	public MilatroStream(Context context) {
		StreamState state = StreamState.UNKNOWN;
		// Taken under the same lock as makeRoom's request ids, so a stream id number never repeats
		// a request id.
		synchronized (PendingRequests.lock) {
			this.id = "LOCAL_STREAM_ID" + ++PendingRequests.requestCounter;
		}
		this.context = context;
		this.local = true;
	}

	/**
	 * Reads fields of config, so a null config throws NullPointerException.
	 */
	public MilatroStream(Context context, MilatroStreamConfig config) {
		StreamState state = StreamState.UNKNOWN;
		synchronized (PendingRequests.lock) {
			this.id = "LOCAL_STREAM_ID" + ++PendingRequests.requestCounter;
		}
		this.context = context;
		this.local = true;
		boolean audio = config.audio;
		boolean video = config.video;
	}

	public JSONObject getAttributes() {
		return this.attributes;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setRoom(MilatroRoom room) {
		this.room = room;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void updateFromJson(JSONObject jsonObject) {
		// Each key is read in its own try, so a missing or mistyped key skips only that read and
		// keeps the earlier value.
		try {
			id = jsonObject.getString("id");
		} catch (JSONException ignored) {

		}

		try {
			jsonObject.getBoolean("data");
		} catch (JSONException ignored) {

		}
		
		try {
			jsonObject.getBoolean("video");
		} catch (JSONException ignored) {

		}
		
		try {
			jsonObject.getBoolean("audio");
		} catch (JSONException ignored) {

		}
		
		try {
			screen = jsonObject.getBoolean("screen");
		} catch (JSONException ignored) {

		}
		
		try {
			// If attributes is present but lacks userInfo or userId, attributes is already
			// replaced while userId and timestamp keep their old values. A missing timestamp reads
			// as 0 through optLong.
			attributes = jsonObject.getJSONObject("attributes");
			if (attributes != null) {
				JSONObject userInfo = attributes.getJSONObject("userInfo");
				userId = userInfo.getString("userId");
				timestamp = attributes.optLong("timestamp");
			}
		} catch (JSONException ignored) {
			
		}
	}
	
	public void setMediaStream(MediaStream stream) {
		this.mediaStream = stream;
	}

	public void createLocalOffer(PeerConnection conn, SdpObserver observer) {
		// Marks the stream local and replaces any earlier constraints with fresh ones asking to
		// receive both audio and video. The offer result goes only to the given observer.
		this.local = true;
		StreamState state = StreamState.LOCAL;
		this.peerConnection = conn;
		this.mediaConstraints = new MediaConstraints();
		StringUtils.putConstraint("OfferToReceiveAudio", "true", mediaConstraints.mandatory);
		StringUtils.putConstraint("OfferToReceiveVideo", "true", mediaConstraints.mandatory);
		conn.createOffer(observer, mediaConstraints);
	}

	public void handleSessionDescription(SessionDescription desc) {
	}

	public void setRenderer(SurfaceViewRenderer renderer) {
		this.renderer = renderer;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public MediaStream getMediaStream() {
		return this.mediaStream;
	}


	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserInfo(JSONObject userInfo) {
		this.userInfo = userInfo;
	}

	public void createRemoteOffer(PeerConnection conn, SdpObserver observer) {
		// Same steps as createLocalOffer, except the stream is marked remote.
		this.local = false;
		StreamState state = StreamState.OPENING;
		this.peerConnection = conn;
		this.mediaConstraints = new MediaConstraints();
		StringUtils.putConstraint("OfferToReceiveAudio", "true", mediaConstraints.mandatory);
		StringUtils.putConstraint("OfferToReceiveVideo", "true", mediaConstraints.mandatory);
		conn.createOffer(observer, mediaConstraints);
	}

	public void setScreen(boolean screen) {
		this.screen = screen;
	}

	public JSONObject toJson(String state) {
		// The data, audio and video flags are always true, whatever the stream holds.
		JSONObject object = new JSONObject();

		try {
			if (null != state) {
				object.put("state", state);
			}

			object.put("data", true);
			object.put("audio", true);
			object.put("video", true);
			
			if (null == attributes) {
				attributes = new JSONObject();
			}

			// These puts change the stream's own attributes object, not a copy, so the fields
			// persist after the call. Each call refreshes timestamp to the current time, and a
			// null userInfo removes that key under org.json rules.
			attributes.put("name", userId);
			attributes.put("actualName", userId);
			attributes.put("type", "public");
			attributes.put("timestamp", System.currentTimeMillis());
			attributes.put("userInfo", userInfo);

			object.put("attributes", attributes);

		} catch (JSONException e) {
			// A failed put is only printed, so the object may be returned with some fields
			// missing.
			e.printStackTrace();
		}

		return object;
	}

	public MediaConstraints getMediaConstraints() {
		return this.mediaConstraints;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public MilatroStreamListener getStreamListener() {
		return this.streamListener;
	}

	public SurfaceViewRenderer getVideoView() {
		return this.videoView;
	}

	public void enableVideo(boolean enable) {
		// Each missing link (room, connector or handler) makes the call a silent no-op.
		if (room != null) {
			RoomConnector roomHandler = room.getRoomHandler();
			if (roomHandler != null) {
				if (roomHandler.handler != null) {
					roomHandler.handler.post(new EnableVideoTask(roomHandler, enable));
				}
			}
		}
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public SurfaceViewRenderer getRenderer() {
		return this.renderer;
	}

	public String getCustomId() {
		return this.customId;
	}

	public String getId() {
		return this.id;
	}

	public MilatroRoom getRoom() {
		return this.room;
	}

	public void getStats(MilatroStreamStatsListener listener) {
		// The listener is given to CallStatsTask; nothing here calls it.
		if (room != null) {
			RoomConnector roomHandler = room.getRoomHandler();
			if (roomHandler != null && roomHandler.handler != null) {
				roomHandler.handler.post(new CallStatsTask(roomHandler, this, listener));
			}
		}
	}

	public String getUserId() {
		return this.userId;
	}

	public SurfaceViewRenderer getView() {
		// Created on first use from the stored context, so later calls return the same view.
		if (videoView == null) {
			videoView = new SurfaceViewRenderer(context);
			videoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
		}
		return videoView;
	}

	public boolean isLocal() {
		return this.local;
	}

	public boolean isMuted() {
		return this.muted;
	}

	public boolean isScreen() {
		return this.screen;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void close() {
		StreamState state = StreamState.CLOSING;
	}

	public void destroy() {
		StreamState state = StreamState.DESTROYED;
		this.mediaStream = null;
	}

	public void mute(boolean mute) {
		// The flag changes even when no task can be posted.
		this.muted = mute;
		if (room != null) {
			RoomConnector roomHandler = room.getRoomHandler();
			if (roomHandler != null) {
				if (roomHandler.handler != null) {
					roomHandler.handler.post(new MuteTask(roomHandler, mute));
				}
			}
		}
	}

	public void renderView(boolean isOverlay) {
		// Needs a room with a connector and a media stream with at least one video track;
		// otherwise nothing happens.
		if (room != null) {
			RoomConnector roomHandler = room.getRoomHandler();
			if (roomHandler != null) {
				SurfaceViewRenderer videoView = getView();
				MediaStream stream = getMediaStream();
				if (videoView != null) {
					if (stream != null && stream.videoTracks.size() > 0) {
						VideoTrack videoTrack = stream.videoTracks.get(0);
						SurfaceViewRenderer renderer = getRenderer();
						if (renderer != null) {
							// Detaches the previously recorded renderer so the track stops drawing
							// to it before the view is set up again.
							videoTrack.removeSink(renderer);
						}
						// Released before init, so a view set up by an earlier call can be
						// initialized again with the connector's EGL context.
						videoView.release();
						videoView.init(roomHandler.eglBaseContext, null);
						if (!isLocal()) {
							videoView.setMirror(false);
						} else {
							// Only local streams are mirrored.
							videoView.setMirror(true);
						}
						videoView.setZOrderMediaOverlay(isOverlay);
						stream.videoTracks.get(0).addSink(videoView);
						setRenderer(videoView);
					}
				}
			}
		}
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setStreamListener(MilatroStreamListener listener) {
		this.streamListener = listener;
	}

	public void switchCamera() {
		// Acts only when the shared static capturer is a camera capturer.
		if (room != null) {
			RoomConnector roomHandler = room.getRoomHandler();
			if (roomHandler != null && RoomConnector.videoCapturer instanceof CameraVideoCapturer) {
				// mediaEnabled flips on each switch and doubles as the mirror flag for every
				// pending stream's view. Views that getView has not yet created are skipped.
				roomHandler.mediaEnabled = !roomHandler.mediaEnabled;
				for (String streamId : roomHandler.pendingStreams.keySet()) {
					MilatroStream stream = roomHandler.pendingStreams.get(streamId);
					SurfaceViewRenderer videoView = stream.getVideoView();
					if (videoView != null) {
						videoView.setMirror(roomHandler.mediaEnabled);
					}
				}
				((CameraVideoCapturer) RoomConnector.videoCapturer).switchCamera(null);
			}
		}
	}

	public enum StreamState {
		UNKNOWN,
		OPENING,
		ACTIVE,
		CLOSING,
		DESTROYED,
		LOCAL,
		BLOCKED
	}

	/**
	 * Plain holder passed to MilatroStreamStatsListener.
	 */
	public static class MilatroStreamStats {

		public double timeStamp;
		public int bytesReceived;
		public int packetsLost;
		public int packetsReceived;
	}

	public interface MilatroStreamListener {
		void onStreamMediaAvailable(MilatroStream stream);
	}

	public interface MilatroStreamStatsListener {
		void onCallStats(MilatroStreamStats stats);
	}
}
