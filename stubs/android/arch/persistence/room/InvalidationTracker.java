// Stand-in for Room 1.x's InvalidationTracker: the app observes no tables, so there is nothing to track.
package android.arch.persistence.room;

public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }
}
