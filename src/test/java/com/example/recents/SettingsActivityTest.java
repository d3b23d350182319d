/*
 * Sets the secure accessibility settings and the usage-stats app-op, then builds SettingsActivity
 * under Robolectric and checks the health card's text, icon and animation, the blacklist card's
 * navigation, and the health card's fix action. setUp has to run before open, because each test
 * expects the activity to show the state that was in place when it was set up. Every call to open
 * builds and sets up a new activity.
 */
package com.example.recents;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static void setUp(boolean serviceOn, boolean usageAllowed) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String name = context.getPackageName();
        // When on, the app's service is the second entry in the colon-separated list, after an
        // unrelated one, so only finding the first entry would not be enough.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                serviceOn ? "other/other.Service:" + name + "/" + name + ".RecentsService" : "");
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, serviceOn ? 1 : 0);
        // Denied access is MODE_DEFAULT rather than MODE_IGNORED, so a mode that was never granted
        // must also count as missing.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), name, usageAllowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_DEFAULT);
    }

    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static int icon(SettingsActivity activity) {
        // Identifies the icon by the drawable resource id it was created from.
        return shadowOf(activity.healthStatusIcon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void healthCardIsGreenOnlyWithTheServiceAndUsageAccess() {
        setUp(true, true);
        SettingsActivity ok = open();
        assertEquals(ok.getString(R.string.health_check_status_ok), ok.healthStatusText.getText().toString());
        assertEquals(R.drawable.ic_check_circle, icon(ok));
        // The healthy card has no animation, while the error card below has one.
        assertNull(ok.healthCard.getAnimation());

        setUp(false, true);
        SettingsActivity off = open();
        assertEquals(off.getString(R.string.health_check_status_error), off.healthStatusText.getText().toString());
        assertEquals(R.drawable.ic_error, icon(off));
        assertNotNull(off.healthCard.getAnimation());

        // With the service on but usage access denied, the card shows its own usage error text and
        // the error icon.
        setUp(true, false);
        SettingsActivity noUsage = open();
        assertEquals(noUsage.getString(R.string.health_check_status_usage_error), noUsage.healthStatusText.getText().toString());
        assertEquals(R.drawable.ic_error, icon(noUsage));
    }

    @Test
    public void blacklistCardOpensItsScreen() {
        SettingsActivity activity = open();
        activity.findViewById(R.id.cardBlacklist).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlacklistSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void healthFixRunsThroughSuAndToastsSuccess() throws Exception {
        // With both the service and usage access off, the health card has something to fix.
        setUp(false, false);
        SettingsActivity activity = open();
        activity.healthCard.performClick();
        String success = activity.getString(R.string.health_check_fix_success);
        // Polls up to 100 times at 100 ms, idling the main looper each time, because the su run
        // finishes asynchronously and its toast is posted later.
        for (int i = 0; i < 100 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(success, ShadowToast.getTextOfLatestToast());
    }
}
