package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder for a row of the recordings table; id stays 0 until the row is read back.
 */
public class RecordingEntity {
    public int id;
    public int testType;
    public String title;
    public String recordingPath;
    public long recordedTime;
    public long duration;

    public RecordingEntity(String recordingPath, int testType, String title, long recordedTime, long duration) {
        this.recordingPath = recordingPath;
        this.testType = testType;
        this.title = title;
        this.recordedTime = recordedTime;
        this.duration = duration;
    }
}
