/*
 * Settings screen that gives each of four cards a click listener built with its index 0 to 3 plus
 * a focus listener, and reports whether the app's accessibility service and usage-access
 * permission are granted. updateHealthStatus runs on every onResume and recolours the health card
 * green or red. A SettingsRunnable is posted once, two seconds after creation, on the main
 * handler, and onDestroy removes all pending callbacks so it cannot run after the screen is gone.
 * The D-pad centre and Enter keys click whatever view has focus, and enableAccessibilityService
 * turns the service on through su.
 */
package com.example.recents;

import android.app.AppOpsManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.screenshot.FocusChangeListener;
import app.screenshot.SettingsNavigationListener;
import app.screenshot.SettingsRunnable;

import kotlin.text.StringsKt;

public final class SettingsActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before the runnable posted in onCreate runs.
     */
    public final long callbackDelay = (long) 2000;

    public LinearLayout healthCard;
    public ImageView healthStatusIcon;
    public TextView healthStatusText;
    public ImageView healthArrow;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        LinearLayout cardHotkey = findViewById(R.id.cardHotkey);
        cardHotkey.setOnClickListener(new SettingsNavigationListener(this, 0));

        LinearLayout cardBlacklist = findViewById(R.id.cardBlacklist);
        cardBlacklist.setOnClickListener(new SettingsNavigationListener(this, 1));

        LinearLayout cardAppearance = findViewById(R.id.cardAppearance);
        cardAppearance.setOnClickListener(new SettingsNavigationListener(this, 2));

        healthCard = findViewById(R.id.cardHealthCheck);
        healthStatusIcon = findViewById(R.id.ivHealthStatus);
        healthStatusText = findViewById(R.id.tvHealthStatus);
        healthArrow = findViewById(R.id.ivHealthArrow);
        
        // The health card gets index 3, after the three other cards.
        healthCard.setOnClickListener(new SettingsNavigationListener(this, 3));

        cardHotkey.setOnFocusChangeListener(new FocusChangeListener(cardHotkey, 2, this));
        cardBlacklist.setOnFocusChangeListener(new FocusChangeListener(cardBlacklist, 2, this));
        cardAppearance.setOnFocusChangeListener(new FocusChangeListener(cardAppearance, 2, this));
        healthCard.setOnFocusChangeListener(new FocusChangeListener(healthCard, 2, this));

        handler.postDelayed(new SettingsRunnable(4, this), callbackDelay);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed runnable
        // from onCreate, so nothing touches the destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rechecked on every return, so permissions granted in system settings show as soon as the
        // user comes back.
        updateHealthStatus();
    }

    public final void updateHealthStatus() {
        boolean isA11yEnabled = isAccessibilityServiceEnabled();
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT or MODE_IGNORED is reported as missing.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
        boolean isUsageStatsEnabled = mode == AppOpsManager.MODE_ALLOWED;

        if (isA11yEnabled && isUsageStatsEnabled) {
            healthCard.setBackground(ContextCompat.getDrawable(this, R.drawable.card_health_green));
            healthStatusIcon.setImageResource(R.drawable.ic_check_circle);
            healthStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.green_500));
            healthStatusText.setText(getString(R.string.health_check_status_ok));
            healthStatusText.setTextColor(ContextCompat.getColor(this, R.color.green_700));
            
            // Stops any blink started by an earlier failed check.
            healthCard.clearAnimation();
            healthArrow.setVisibility(View.VISIBLE);
        } else {
            healthCard.setBackground(ContextCompat.getDrawable(this, R.drawable.card_health_red));
            healthStatusIcon.setImageResource(R.drawable.ic_error);
            healthStatusIcon.setColorFilter(ContextCompat.getColor(this, R.color.red_500));
            
            // Messages are joined by a newline only when both checks fail; a single failure shows
            // a single line.
            StringBuilder errors = new StringBuilder();
            if (!isA11yEnabled) {
                errors.append(getString(R.string.health_check_status_error));
            }
            if (!isUsageStatsEnabled) {
                if (errors.length() > 0) {
                    errors.append("\n");
                }
                errors.append(getString(R.string.health_check_status_usage_error));
            }
            
            healthStatusText.setText(errors.toString());
            healthStatusText.setTextColor(ContextCompat.getColor(this, R.color.red_700));
            
            Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_animation);
            healthCard.startAnimation(blinkAnimation);
            
            healthArrow.setVisibility(View.VISIBLE);
        }
    }

    public final boolean enableAccessibilityService() {
        try {
            // The same "package/package.RecentsService" string that isAccessibilityServiceEnabled
            // searches for.
            String componentName = getPackageName() + "/" + getPackageName() + ".RecentsService";
            
            // settings put replaces the whole enabled_accessibility_services value with this one
            // component; the second command runs only if the first succeeds.
            Process process = Runtime.getRuntime().exec(new String[]{
                "su", "-c", "settings put secure enabled_accessibility_services " + componentName + " && " +
                "settings put secure accessibility_enabled 1"
            });
            
            // waitFor blocks the calling thread until su exits; only exit code 0 counts as
            // success, and any exception returns false.
            int exitCode = process.waitFor();
            process.destroy();
            return exitCode == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isAccessibilityServiceEnabled() {
        // Stays 0 when the setting does not exist, which reads as disabled.
        int accEnabled = 0;
        try {
            accEnabled = Settings.Secure.getInt(getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            // ignore
        }

        if (accEnabled == 1) {
            String settingValue = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (settingValue != null) {
                // Case-sensitive substring search for this app's service component in the
                // enabled-services value.
                return StringsKt.contains(settingValue, getPackageName() + "/" + getPackageName() + ".RecentsService", false);
            }
        }

        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Centre and Enter are consumed even when no view has focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            View focused = getCurrentFocus();
            if (focused != null) {
                focused.performClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
