/*
 * Ringer states. MainCallFragment maps AudioManager modes onto the last three and uses NORMAL for
 * anything else.
 */
package vn.ralrerio.onecontact.data;

public enum  RingerMode {NORMAL, RINGER_NORMAL, RINGER_SILENT, RINGER_VIBRATE}
