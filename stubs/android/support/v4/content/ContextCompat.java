// Stand-in for the support library's ContextCompat: hands each call on to the framework Context.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Process;

public class ContextCompat {
    protected ContextCompat() { }

    public static int getColor(Context context, int id) { return context.getColor(id); }

    public static Drawable getDrawable(Context context, int id) { return context.getDrawable(id); }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
