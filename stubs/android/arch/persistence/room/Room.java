// Stand-in for Room 1.x's Room entry point: builds the generated <Database>_Impl class.
package android.arch.persistence.room;

import android.content.Context;

public class Room {
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context.getApplicationContext(), klass, name);
    }
}
