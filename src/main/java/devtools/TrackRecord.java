package devtools;

/** One traced evaluation request: who sent it and the steps reported for it. */
public class TrackRecord {
    public final String appKey;
    public final String userId;
    public final int type;
    public final long createdAt;

    public TrackRecord(String appKey, String userId, int type) {
        this.appKey = appKey;
        this.userId = userId;
        this.type = type;
        this.createdAt = System.currentTimeMillis();
    }

    public static TrackRecord create(String appKey, String userId, int type) {
        return new TrackRecord(appKey, userId, type);
    }
}
