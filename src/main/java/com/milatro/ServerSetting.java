/*
 * Reads a server override from the system property and splits it on colons every time a getter is
 * called, so a changed property takes effect on the next call.
 */
package com.milatro;

/**
 * Where the servers are. Without the setting, the code's own hosts. The system property
 * "onecontact.server", as "host:restPort:signalingPort", points the REST backend (and its OTP
 * host) and the call signalling at that host instead, over plain HTTP and TCP.
 */
public final class ServerSetting {
	public static final String PROPERTY = "onecontact.server";

	private ServerSetting() {
	}

	private static String[] value() {
		String value = System.getProperty(PROPERTY);
		// For example, h:8080:9000 gives host h, REST port 8080 and signalling port 9000.
		return value == null ? null : value.split(":");
	}

	public static boolean isSet() {
		return value() != null;
	}

	/**
	 * The getters need the property set: with it unset, value() is null and indexing it throws a
	 * NullPointerException. A value with too few parts throws on the missing index.
	 */
	public static String host() {
		return value()[0];
	}

	public static int restPort() {
		return Integer.parseInt(value()[1]);
	}

	public static int signalingPort() {
		return Integer.parseInt(value()[2]);
	}
}
