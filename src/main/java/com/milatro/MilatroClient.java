/*
 * Holds the client side of a signaling session: a device id kept in shared preferences, maps of
 * calls, rooms and queued signaling data, and the live connection objects. connect, disconnect and
 * setConnectionListener hand their work to one single-thread executor, so those tasks run one at a
 * time in the order they were submitted. connect picks a server address, points the MessageHandler
 * and SessionStore at a new Connection and starts them; disconnect clears the maps, stops those
 * helpers and drops the connection. The request methods take an id from the shared PendingRequests
 * counter, store the StatusListener under it, then send a SignalingMessage directly or through
 * SignalingRequests.
 */
package com.milatro;

import app.signaling.connection.Connection;
import app.signaling.connection.ConnectionHandler;
import app.signaling.connection.MessageHandler;
import app.signaling.connection.SessionStore;
import app.signaling.connection.message.MessageType;
import app.signaling.connection.message.SignalingMessage;
import app.call.sdp.SignalingData;
import app.call.common.PendingRequests;
import app.core.PushHelper;
import sdk.client.core.call.SignalingRequests;
import app.lang.text.util.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milatro.call.MilatroCall;
import com.milatro.conference.MilatroRoom;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.listener.MilatroConnectionListener;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class MilatroClient {
	public final ConcurrentHashMap<Integer, MilatroCall> callsById = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<String, MilatroCall> callsByCallId = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<String, SignalingMessage> pendingMessages = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<String, LinkedBlockingQueue<SignalingData>> messageQueues = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<String, SignalingData> sdpMessages = new ConcurrentHashMap<>();
	public final ConcurrentHashMap<Integer, MilatroRoom> roomsById = new ConcurrentHashMap<>();
	/**
	 * Static, so every client instance shares this map, and a disconnect on any instance clears it
	 * for all of them.
	 */
	public static final ConcurrentHashMap<Integer, MilatroRoom> rooms = new ConcurrentHashMap<>();
	public Context context;
	public SessionStore sessionStore;
	public boolean connected;
	public Connection connection;
	/**
	 * Set at the start of a connect task and cleared when disconnect finishes or startup throws;
	 * while it or connected is true, further connect tasks return at once.
	 */
	public boolean connecting;
	public int projectId;
	public String userId;
	public String sessionId;
	public String deviceId;
	public MessageHandler messageHandler;
	public MilatroConnectionListener connectionListener;
	public String accessToken;
	public JSONObject jsonData;
  public boolean ready;
  public boolean paused;

	/**
	 * All queued tasks run on its single thread, so a connect task blocked on name lookup delays
	 * any disconnect or listener change submitted after it.
	 */
	public final ScheduledExecutorService executor;

	public MilatroClient(Context context) {
		this.context = context;
		executor = Executors.newSingleThreadScheduledExecutor();

		// On first run a new id of the form "android-" plus a random UUID is created and saved
		// with commit, which writes synchronously; later runs reuse the stored value.
		SharedPreferences preferences = context.getSharedPreferences("com.milatro.android.sdk", Context.MODE_PRIVATE);
		deviceId = preferences.getString("device_id", null);
		if (deviceId == null) {
			deviceId = StringUtils.builder("android-").append(UUID.randomUUID().toString()).toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("device_id", deviceId);
			editor.commit();
		}
		// Unlike deviceId, this changes with every construction because the current time in
		// milliseconds is appended.
		sessionId = deviceId + "-" + System.currentTimeMillis();
		// Both helpers are created here and again by connect if disconnect has set them to null.
		messageHandler = new MessageHandler(this);
		sessionStore = new SessionStore();
	}

	public ConcurrentHashMap<String, SignalingMessage> getPendingMessages() {
		return pendingMessages;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * An "sdp" message replaces any earlier one from the same sender, so only the latest is kept;
	 * any other type is appended to that sender's queue in arrival order. message.type must not be
	 * null.
	 */
	public void enqueueMessage(String from, SignalingData message) {
		if (message.type.equals("sdp")) {
			sdpMessages.put(from, message);
		} else {
			LinkedBlockingQueue<SignalingData> queue = messageQueues.get(from);
			if (queue == null) {
				queue = new LinkedBlockingQueue<>();
				queue.add(message);
				messageQueues.put(from, queue);
			} else {
				queue.add(message);
			}
		}
	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public ConcurrentHashMap<String, MilatroCall> getCallsByCallId() {
		return callsByCallId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public ConcurrentHashMap<Integer, MilatroCall> getCallsById() {
		return callsById;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public void changeAttribute(String key, String value, StatusListener callback) {
		int requestId;
		// Incrementing under the shared lock gives each request its own id: with the counter at 5,
		// two concurrent callers get 6 and 7.
		synchronized (PendingRequests.lock) {
			requestId = ++PendingRequests.requestCounter;
		}
		// The listener is stored before sending so a reply that arrives quickly can already be
		// matched to it by requestId.
		PendingRequests.listeners.put(requestId, callback);
		// gửi message lên server
		SignalingMessage request = new SignalingMessage(MessageType.CHANGE_ATTRIBUTE);
		request.put("requestId", requestId);
		request.put("attribute", key);
		request.put("value", value);
		sendRequest(request, requestId, callback);
	}

	/**
	 * After a disconnect the handler is null and nothing is sent: the request's listener is told so
	 * and forgotten.
	 */
	private void sendRequest(SignalingMessage request, int requestId, StatusListener callback) {
		if (this.getMessageHandler() != null) {
			this.getMessageHandler().send(request);
		} else if (callback != null) {
			PendingRequests.listeners.remove(requestId);
			callback.onError(new MilatroError(-1, "MilatroClient not connected."));
		}
	}

	/**
	 * Returns at once; the lookup and socket start run later on the executor thread.
	 */
	public void connect(final String token) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				if (connecting || connected) {
					return;
				}
				connecting = true;
				// The token is stored before the Connection is built so the handlers can read it
				// once the connection starts.
				setAccessToken(token);

				// last resolved address of each family for the server host
				String ipv4Address = "";
				String ipv6Address = "";
				try {
					// When several addresses of one family come back, the last one is kept; a
					// lookup failure leaves both strings empty, which makes the code below fall
					// back to the host name.
					InetAddress[] allByName = InetAddress.getAllByName("v1.callservice.example");
					if (allByName != null) {
						for (InetAddress inetAddress : allByName) {
							if (inetAddress != null) {
								if (inetAddress instanceof Inet4Address) {
									ipv4Address = inetAddress.getHostAddress();
								} else if (inetAddress instanceof Inet6Address) {
									ipv6Address = inetAddress.getHostAddress();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// a non-loopback address shorter than 17 characters means the device has IPv4
				boolean hasIPv4 = false;
				try {
					Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
					if (interfaces != null) {
						while (interfaces.hasMoreElements()) {
							NetworkInterface networkInterface = interfaces.nextElement();

							Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
							if (addresses != null) {

								while (addresses.hasMoreElements()) {
									InetAddress address = addresses.nextElement();

									String ip = address.getHostAddress();
									// An exception while scanning interfaces stops the scan, and
									// hasIPv4 keeps whatever value it had reached by then.
									if (ip != null && !address.isLoopbackAddress() && ip.length() < 17) {
										hasIPv4 = true;
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// With hasIPv4 true, a resolved IPv4 literal is used, or else the host name;
				// otherwise a resolved IPv6 literal is used, or else the host name. For example, a
				// device without such an address, whose lookup returned both families, connects to
				// the IPv6 literal.
				String connectIP = "";
				if (hasIPv4) {
					if (ipv4Address.length() > 0) {
						connectIP = ipv4Address;
					} else {
						connectIP = "v1.callservice.example";
					}
				} else {
					if (ipv6Address.length() > 0) {
						connectIP = ipv6Address;
					} else {
						connectIP = "v1.callservice.example";
					}
				}

				if (messageHandler == null) {
					messageHandler = new MessageHandler(MilatroClient.this);
				}
				if (sessionStore == null) {
					sessionStore = new SessionStore();
				}

				ConnectionHandler connectionHandler = new ConnectionHandler(MilatroClient.this);
				// The host name is passed alongside the chosen address; when ServerSetting is set,
				// this Connection is replaced by one using the configured host and port with false
				// in place of true.
				connection = new Connection(connectionHandler, connectIP, 9879, true, "v1.callservice.example");
				if (ServerSetting.isSet()) {
					connection = new Connection(connectionHandler, ServerSetting.host(), ServerSetting.signalingPort(), false, ServerSetting.host());
				}

				// Both helpers keep their own reference to the connection, so they must point at
				// the new one before anything is started.
				messageHandler.connection = connection;
				sessionStore.connection = connection;

				try {
					// After a disconnect the old handler is gone and a new one, not yet running,
					// is started here.
					if (!messageHandler.running) {
						messageHandler.start();
					}
				} catch (Exception e) {
					// Clearing connecting lets a later connect call try again; connected is not
					// touched.
					connecting = false;
					e.printStackTrace();
				}

				try {
					connection.start();
				} catch (Exception e) {
					connecting = false;
					e.printStackTrace();
				}
			}
		});
	}

	public ConcurrentHashMap<String, LinkedBlockingQueue<SignalingData>> getMessageQueues() {
		return messageQueues;
	}

  public void setConnecting(boolean connecting) {
    this.connecting = connecting;
  }

  /**
   * Runs on the executor after any connect task already queued; connecting is cleared at the end,
   * while connected is changed only through setConnected.
   */
  public void disconnect() {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				callsByCallId.clear();
				callsById.clear();
				pendingMessages.clear();
				rooms.clear();
				roomsById.clear();
				if (messageHandler != null) {
					// The running flags are cleared before the references are dropped so the
					// helpers can see they should stop.
					messageHandler.running = false;
					messageHandler = null;
				}
				if (sessionStore != null) {
					sessionStore.running = false;
					sessionStore = null;
				}
				if (connection != null) {
					ConnectionHandler connectionHandler = connection.handler;
					if (connectionHandler != null) {
						// The handler is marked inactive first; the socket is closed only if it is
						// still open.
						connectionHandler.active = false;
					}
					if (connection.isOpen()) {
						connection.close();
					}
					connection = null;
				}
				connecting = false;
			}
		});
	}

	public SessionStore getSessionStore() {
		return sessionStore;
	}

	public MilatroConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public Context getContext() {
		return context;
	}

	public int getProjectId() {
		return projectId;
	}

	public String getUserId() {
		return userId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public ScheduledExecutorService getExecutor() {
		return executor;
	}

	public boolean isConnected() {
		return connected;
	}

	public MessageHandler getMessageHandler() {
		return messageHandler;
	}

	public ConcurrentHashMap<Integer, MilatroRoom> getRoomsById() {
		return roomsById;
	}

	public ConcurrentHashMap<String, SignalingData> getSdpMessages() {
		return sdpMessages;
	}

	public String getSessionId() {
		return sessionId;
	}

	public Connection getConnection() {
		return connection;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * Fails at once through the callback when not connected; otherwise the token is recorded in
	 * the push store under a key built from the package name, with state "registering", before the
	 * request goes out.
	 */
	public void registerPushToken(String deviceToken, StatusListener callback) {
		if (!connected) {
			if (callback != null) {
				callback.onError(new MilatroError(-1, "MilatroClient not connected."));
			}
			return;
		}

		String bundleId = context.getPackageName();

		String keyPushRegister = "push_register_" + bundleId;

		PushHelper.getStore(context).put(keyPushRegister, deviceToken, "registering");

		int requestId;
		synchronized (PendingRequests.lock) {
			requestId = ++PendingRequests.requestCounter;
		}
		PendingRequests.listeners.put(requestId, callback);

		// The request carries requestId so the reply can be matched to the listener stored above.
		SignalingRequests.registerPushToken(this, deviceToken, bundleId, requestId);
	}

	/**
	 * There is no connected check here; if no message handler exists, sendRequest removes the
	 * listener and reports the error instead.
	 */
	public void sendCustomMessage(String to, JSONObject message, StatusListener callback) {
		int requestId;
		synchronized (PendingRequests.lock) {
			requestId = ++PendingRequests.requestCounter;
		}
		PendingRequests.listeners.put(requestId, callback);

		SignalingMessage request = new SignalingMessage(MessageType.CUSTOM_MESSAGE);
		request.put("requestId", requestId);
		request.put("toUser", to);
		request.put("message", message);

		sendRequest(request, requestId, callback);
	}

	/**
	 * The assignment runs on the executor, so it takes effect only after any connect or disconnect
	 * tasks already queued.
	 */
	public void setConnectionListener(final MilatroConnectionListener listener) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				connectionListener = listener;
			}
		});
	}

	public void unregisterPushToken(String deviceToken, StatusListener callback) {
		if (connected) {
			String bundleId = context.getPackageName();
			// For package "com.example.app", project 42 and user "u1" the prefix is
			// "com.example.app.42.u1".
			String prefix = bundleId + "." + projectId + "." + userId;

			PushHelper.getStore(context).saveUnregistration(prefix, deviceToken, userId, projectId);

			int requestId;
			synchronized (PendingRequests.lock) {
				requestId = ++PendingRequests.requestCounter;
			}
			PendingRequests.listeners.put(requestId, callback);

			SignalingRequests.unregisterPushToken(this, deviceToken, bundleId, userId, projectId, requestId);
		} else {
			if (callback != null) {
				callback.onError(new MilatroError(-1, "MilatroClient not connected."));
			}
		}
	}
}
