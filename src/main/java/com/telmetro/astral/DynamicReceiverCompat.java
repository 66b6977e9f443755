/*
 * Registers broadcast receivers at runtime so that other apps cannot reach them. On API 33 and
 * above it relies on a platform flag; below that it requires an app-specific permission that must
 * be declared in the manifest.
 */
package com.telmetro.astral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.os.Build;

public abstract class DynamicReceiverCompat {
    public static final Object LOCK = new Object();

    /**
     * Builds the name from the package, e.g. package com.example gives
     * com.example.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION; a check result of 0 returns it, any
     * other result throws, so a missing manifest entry fails at registration time.
     */
    public static String getDynamicReceiverPermission(Context context) {
        String concat = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (AnalyticsTracker.checkSelfPermission(context, concat) == 0) {
            return concat;
        }
        throw new RuntimeException("Permission " + concat + " is required by your application to receive broadcasts, please add it to your manifest");
    }

    public static void registerDynamicReceiver(ContextWrapper contextWrapper, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // Flag 4 is Context.RECEIVER_NOT_EXPORTED, and no permission or scheduler handler is
            // passed.
            contextWrapper.registerReceiver(broadcastReceiver, intentFilter, null, null, 4);
        } else {
            // Older platforms do not honour the flag, so the app's own signature permission guards
            // the receiver
            contextWrapper.registerReceiver(broadcastReceiver, intentFilter, getDynamicReceiverPermission(contextWrapper), null);
        }
    }
}
