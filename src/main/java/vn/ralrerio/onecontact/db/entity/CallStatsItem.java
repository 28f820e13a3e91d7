/*
 * Plain model of one stats row. The constructor takes the call id, the three counters and the
 * time. The id and synced fields are set afterwards, for example by the DAO when it reads rows
 * back.
 */
package vn.ralrerio.onecontact.db.entity;

/**
 * One row of the `stat_report` table: the media counters of a call at one moment, kept until they
 * are uploaded.
 */
public class CallStatsItem {
    /**
     * Stays 0 until assigned; the insert statement turns 0 into NULL so that the database
     * generates the key.
     */
    private long id;
    private String callId;
    private int bytesReceived;
    private int packetsLost;
    private int packetsReceived;
    private long timestamp;
    /**
     * False for a new item; in the table, rows are flagged by markSynced, and the flag is copied
     * back onto objects when rows are read.
     */
    private boolean synced;

    public CallStatsItem(String callId, int bytesReceived, int packetsLost, int packetsReceived, long timestamp) {
        this.callId = callId;
        this.bytesReceived = bytesReceived;
        this.packetsLost = packetsLost;
        this.packetsReceived = packetsReceived;
        this.timestamp = timestamp;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCallId() { return callId; }
    public int getBytesReceived() { return bytesReceived; }
    public int getPacketsLost() { return packetsLost; }
    public int getPacketsReceived() { return packetsReceived; }
    public long getTimestamp() { return timestamp; }
    public boolean isSynced() { return synced; }
    public void setSynced(boolean synced) { this.synced = synced; }
}
