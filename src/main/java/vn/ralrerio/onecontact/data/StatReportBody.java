/*
 * Immutable holder of device details and a list of call stats, set once in the constructor and
 * read only through getters. The list reference is stored as passed, so later changes the caller
 * makes to that list show through getItems.
 */
package vn.ralrerio.onecontact.data;

import java.util.List;

import vn.ralrerio.onecontact.db.entity.CallStatsItem;

/**
 * Body of POST calllog: the device and the call stats taken on it; written by StatReportSerializer.
 */
public class StatReportBody {
    private final int screenWidth;
    private final int screenHeight;
    private final String deviceBrand;
    private final String deviceName;
    private final String deviceId;
    private final List<CallStatsItem> items;

    /**
     * Stores every argument as given, with no null or range checks; the screen size comes first,
     * then brand, name and id, then the stats.
     */
    public StatReportBody(int screenWidth, int screenHeight, String deviceBrand, String deviceName, String deviceId, List<CallStatsItem> items) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.deviceBrand = deviceBrand;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.items = items;
    }

    public int getScreenWidth() { return screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    public String getDeviceBrand() { return deviceBrand; }
    public String getDeviceName() { return deviceName; }
    public String getDeviceId() { return deviceId; }
    public List<CallStatsItem> getItems() { return items; }
}
