/*
 * Model of one call-history row. A 24-argument constructor sets the stored fields, and the display
 * name, photo and call-out flag are set afterwards. Several accessors are aliases that choose
 * between fields: the number getters pick toNumber or fromNumber by a flag, and the name and
 * avatar getters prefer the contact values over the display values. The transient fields are
 * filled only for showing the row.
 */
package vn.ralrerio.onecontact.db.entity;

/**
 * One row of the `history` table (call log fetched from the server). The contact fields are not
 * stored; they are filled from the device contacts for display.
 */
public class HistoryDB {
    private String callId;
    /**
     * Ordering key for the DAO queries, which compare ids and return the highest id first.
     */
    private int id;
    private int projectId;
    private String accountSid;
    private int accountId;
    private String userName;
    private String extention;
    private String fromNumber;
    private boolean fromIsOnline;
    private String fromType;
    private String toNumber;
    private boolean toIsOnline;
    private String toType;
    private String type;
    private String callStatus;
    /**
     * Stored as an int; the missed-calls query selects rows where it is 0, and getStatus returns
     * it unchanged.
     */
    private int isAnswer;
    private long timeStamp;
    private long timeStampStarted;
    private long timeStampEnded;
    private long timeStampAnswer;
    private long dateCreated;
    private long dateModified;
    private boolean isSync;
    private long duration;
    private String displayPhoto;
    private String displayName;
    /**
     * Not a constructor parameter, so it is false until setCallout runs; isOutgoing and
     * getHotlineNumber depend on it.
     */
    private boolean isCallout;
    /**
     * Marked transient, so Java and Gson serialization skip it. It is false until setAccount is
     * called, which makes isAccount, isVpbx and getVpbxNumber treat unmarked rows as not the
     * account's.
     */
    private transient boolean isAccount;
    /**
     * Set only for display; while it is null, getContactName falls back to displayName.
     */
    private transient String contactName;
    /**
     * Set only for display; while it is null, getAvatar falls back to displayPhoto.
     */
    private transient String contactNote;

    /**
     * Takes every stored field in declaration order. The display photo, display name and call-out
     * flag are not parameters, so they start as null, null and false.
     */
    public HistoryDB(String callId, int id, int projectId, String accountSid, int accountId, String userName, String extention,
                     String fromNumber, boolean fromIsOnline, String fromType, String toNumber, boolean toIsOnline, String toType,
                     String type, String callStatus, int isAnswer, long timeStamp, long timeStampStarted, long timeStampEnded,
                     long timeStampAnswer, long dateCreated, long dateModified, boolean isSync, long duration) {
        this.callId = callId;
        this.id = id;
        this.projectId = projectId;
        this.accountSid = accountSid;
        this.accountId = accountId;
        this.userName = userName;
        this.extention = extention;
        this.fromNumber = fromNumber;
        this.fromIsOnline = fromIsOnline;
        this.fromType = fromType;
        this.toNumber = toNumber;
        this.toIsOnline = toIsOnline;
        this.toType = toType;
        this.type = type;
        this.callStatus = callStatus;
        this.isAnswer = isAnswer;
        this.timeStamp = timeStamp;
        this.timeStampStarted = timeStampStarted;
        this.timeStampEnded = timeStampEnded;
        this.timeStampAnswer = timeStampAnswer;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        this.isSync = isSync;
        this.duration = duration;
    }

    public String getCallId() { return callId; }
    public int getId() { return id; }
    public int getProjectId() { return projectId; }
    public String getAccountSid() { return accountSid; }
    public int getAccountId() { return accountId; }
    public String getUserName() { return userName; }
    public String getExtention() { return extention; }
    public String getFromNumber() { return fromNumber; }
    public boolean isFromIsOnline() { return fromIsOnline; }
    public String getFromType() { return fromType; }
    public String getToNumber() { return toNumber; }
    public boolean isToIsOnline() { return toIsOnline; }
    public String getToType() { return toType; }
    public String getType() { return type; }
    public String getCallStatus() { return callStatus; }
    public int getIsAnswer() { return isAnswer; }
    public long getTimeStamp() { return timeStamp; }
    public long getTimeStampStarted() { return timeStampStarted; }
    public long getTimeStampEnded() { return timeStampEnded; }
    public long getTimeStampAnswer() { return timeStampAnswer; }
    public long getDateCreated() { return dateCreated; }
    public long getDateModified() { return dateModified; }
    public boolean isSync() { return isSync; }
    public long getDuration() { return duration; }
    public String getDisplayPhoto() { return displayPhoto; }
    public String getDisplayName() { return displayName; }
    public boolean isCallout() { return isCallout; }

    public void setDisplayPhoto(String displayPhoto) { this.displayPhoto = displayPhoto; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setCallout(boolean callout) { this.isCallout = callout; }

    /** True when the call was made from the signed-in account. */
    public boolean isAccount() { return isAccount; }
    public void setAccount(boolean account) { this.isAccount = account; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    public void setContactNote(String contactNote) { this.contactNote = contactNote; }

    /** The account's own calls are told by the account, other rows by the call-out flag. */
    public boolean isVpbx() { return isAccount; }
    /**
     * Picks by the account flag. Example: with isAccount true, toNumber 1002 and fromNumber 1001,
     * this returns 1002; with isAccount false, it returns 1001.
     */
    public String getVpbxNumber() { return isAccount ? toNumber : fromNumber; }
    /**
     * The same choice, made by the call-out flag: an outgoing row yields toNumber, and any other
     * row yields fromNumber.
     */
    public String getHotlineNumber() { return isCallout ? toNumber : fromNumber; }

    /**
     * Alias of isCallout. The four getters below are likewise plain aliases of toNumber,
     * fromNumber, isAnswer and timeStamp, so getTimestamp and getTimeStamp return the same value.
     */
    public boolean isOutgoing() { return isCallout; }
    public String getToPhone() { return toNumber; }
    public String getFromPhone() { return fromNumber; }
    public int getStatus() { return isAnswer; }
    public long getTimestamp() { return timeStamp; }
    /**
     * Only null falls back to displayName; an empty contact name is still returned as it is.
     */
    public String getContactName() { return contactName != null ? contactName : displayName; }
    /**
     * When a contact note has been set, it is returned in place of displayPhoto.
     */
    public String getAvatar() { return contactNote != null ? contactNote : displayPhoto; }
}
