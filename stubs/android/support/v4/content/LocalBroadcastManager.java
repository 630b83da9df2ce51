// Stand-in for the support library's LocalBroadcastManager: in-process broadcasts matched by IntentFilter and delivered on the main thread.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
    private final ArrayList<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context context) { appContext = context; }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LocalBroadcastManager.class) {
            if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            receivers.add(receiver);
            filters.add(filter);
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            for (int i = receivers.size() - 1; i >= 0; i--) {
                if (receivers.get(i) == receiver) { receivers.remove(i); filters.remove(i); }
            }
        }
    }

    /** Queues the intent for every receiver whose filter matches it; returns whether any matched. */
    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (receivers) {
            String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
            for (int i = 0; i < receivers.size(); i++) {
                if (filters.get(i).match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add(receivers.get(i));
                }
            }
        }
        if (targets.isEmpty()) return false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver r : targets) {
                    boolean registered;
                    // A receiver that is unregistered and then registered again before this
                    // runnable runs still gets the intent in this stub, because only its current
                    // registration is checked; the support library skips deliveries queued under
                    // the old registration.
                    synchronized (receivers) { registered = receivers.contains(r); }
                    if (registered) r.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
