/* Replacement for the Android support library (not served here) over the platform classes: only the members the project calls. */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/** Starts a service holding a wake lock, which the service releases when its work is done. */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
    private static final SparseArray<PowerManager.WakeLock> activeWakeLocks = new SparseArray<>();
    private static int nextId = 1;

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (activeWakeLocks) {
            int id = nextId++;
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            ComponentName component = context.startService(intent);
            if (component == null) {
                return null;
            }
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + component.flattenToShortString());
            lock.setReferenceCounted(false);
            lock.acquire(60 * 1000);
            activeWakeLocks.put(id, lock);
            return component;
        }
    }

    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (activeWakeLocks) {
            PowerManager.WakeLock lock = activeWakeLocks.get(id);
            activeWakeLocks.remove(id);
            if (lock != null) {
                lock.release();
            }
            // When no lock is held under the id, this gives false, whereas the support library
            // returns true once the intent carries an id.
            return lock != null;
        }
    }
}
