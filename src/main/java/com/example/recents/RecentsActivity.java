/*
 * Shows a horizontal, themed list of recent apps passed in through the launching intent, lets the
 * user move through it with the D-pad, open an app or remove its card, and force-stop it through
 * su when that kill method is chosen. onCreate reads the accent, window style, kill method and
 * protected-app set from shared preferences, builds one AppItem per distinct package and hands
 * them to the adapter along with objects naming launchApp and stopAppProcess. dispatchKeyEvent
 * turns the focused card into its adapter position and routes to scrollToItem, launchApp or
 * stopAppProcess, which share appItems, the adapter and the screenshot cache.
 * RecentsService.overlayVisible is raised while the screen is in front and lowered when it leaves.
 */
package com.example.recents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screenshot.AccentColor;
import app.screenshot.AppItem;
import app.screenshot.BlacklistToggle;
import app.screenshot.ItemCallback;
import app.screenshot.PaddingRunnable;
import app.screenshot.RecentsAdapter;
import app.screenshot.RecentsRunnable;
import app.screenshot.ScreenshotManager;
import app.screenshot.ThemeStyle;
import app.screenshot.UiMode;

import app.sidesheet.DeferredAction;

import app.theme.ThemeHelper;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.SetsKt;

public final class RecentsActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    public RecyclerView recyclerView;
    public RecentsAdapter adapter;

    /**
     * The key handler indexes this list with the adapter position of the focused card, so it must
     * stay in the same order as the adapter's cards.
     */
    public ArrayList<AppItem> appItems = new ArrayList<>();

    public ScreenshotManager screenshotManager;


    /**
     * Main-thread handler used for the delayed follow-up after an app launch.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read from the "kill_method" setting: 1 also force-stops the process through su, while 0 and
     * any other value only remove the card.
     */
    public int killMethod;
    
    /**
     * Packages that are never force-stopped; loaded in onCreate and reloaded on every
     * stopAppProcess call.
     */
    public java.util.Set<String> protectedApps = SetsKt.emptySet();

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up and null events go to the default
        // dispatch. LEFT and RIGHT move one card, UP removes the focused card, CENTER and ENTER
        // launch it, and any other key goes to super.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
                            if (keyCode != KeyEvent.KEYCODE_ENTER) {
                                return super.dispatchKeyEvent(event);
                            }
                        }
                        // CENTER and ENTER fall through to here, while UP takes the else branch
                        // below. The holder is found from the focused view's parent; if no holder
                        // contains it, the position is -1 and nothing is launched.
                        View focused = getCurrentFocus();
                        if (focused != null) {
                            RecyclerView.ViewHolder holder = this.recyclerView.findContainingViewHolder((View) focused.getParent());
                            int position = holder != null
                                    ? holder.getAbsoluteAdapterPosition() : -1;
                            if (position != -1) {
                                // The bounds check yields null for any position outside appItems,
                                // so the key is consumed without a launch.
                                AppItem appItem = position >= 0 && position < this.appItems.size()
                                        ? this.appItems.get(position) : null;
                                if (appItem != null) {
                                    launchApp(appItem.packageName);
                                    return true;
                                }
                            }
                        }
                    } else {
                        View focused = getCurrentFocus();
                        if (focused != null) {
                            RecyclerView.ViewHolder holder = this.recyclerView.findContainingViewHolder((View) focused.getParent());
                            int position = holder != null
                                    ? holder.getAbsoluteAdapterPosition() : -1;
                            if (position != -1) {
                                AppItem appItem = position >= 0 && position < this.appItems.size()
                                        ? this.appItems.get(position) : null;
                                if (appItem != null) {
                                    stopAppProcess(appItem.packageName);
                                    return true;
                                }
                            }
                        }
                    }
                } else {
                    View focused = getCurrentFocus();
                    if (focused != null) {
                        RecyclerView.ViewHolder holder = this.recyclerView.findContainingViewHolder((View) focused.getParent());
                        int position = holder != null
                                ? holder.getAbsoluteAdapterPosition() : -1;
                        // Stops at the last card: with 5 items, RIGHT on position 4 fails 4 < 4,
                        // nothing scrolls, and the key is still consumed.
                        if (position != -1 && position < this.appItems.size() - 1) {
                            scrollToItem(position + 1);
                            return true;
                        }
                    }
                }
            } else {
                View focused = getCurrentFocus();
                if (focused != null) {
                    RecyclerView.ViewHolder holder = this.recyclerView.findContainingViewHolder((View) focused.getParent());
                    int position = holder != null
                            ? holder.getAbsoluteAdapterPosition() : -1;
                    // LEFT on the first card, position 0, does nothing but is still consumed.
                    if (position != -1 && position > 0) {
                        scrollToItem(position - 1);
                        return true;
                    }
                }
            }
            // Any of the five handled keys that found no usable card is consumed here, so the
            // default focus search never runs for them.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before anything else, set again in onResume and cleared in onPause, so the flag is
        // true only while this screen is in front.
        RecentsService.overlayVisible = true;
        // A missing or unknown "selected_theme" name falls back to AccentColor.DARK, so valueOf
        // failures never reach the switch.
        android.content.SharedPreferences themePrefs = getSharedPreferences("theme_prefs", MODE_PRIVATE);
        String themeName = themePrefs.getString("selected_theme", "DARK");
        if (themeName == null) {
            themeName = "DARK";
        }
        
        AccentColor selectedAccent;
        try {
            selectedAccent = AccentColor.valueOf(themeName);
        } catch (IllegalArgumentException e) {
            selectedAccent = AccentColor.DARK;
        }
        
        int themeResId;
        // Ordinals 0 and 8 share the base theme; a constant with an ordinal above 8 reaches
        // default and throws, so new AccentColor entries need a case here.
        switch (selectedAccent.ordinal()) {
            case 0:
            case 8:
                // Use default theme
                themeResId = R.style.Theme_RecentsSwitcher;
                break;
            case 1:
                themeResId = R.style.Theme_RecentsSwitcher_Blue;
                break;
            case 2:
                themeResId = R.style.Theme_RecentsSwitcher_Green;
                break;
            case 3:
                themeResId = R.style.Theme_RecentsSwitcher_Red;
                break;
            case 4:
                themeResId = R.style.Theme_RecentsSwitcher_Orange;
                break;
            case 5:
                themeResId = R.style.Theme_RecentsSwitcher_Dark;
                break;
            case 6:
                themeResId = R.style.Theme_RecentsSwitcher_Pink;
                break;
            case 7:
                themeResId = R.style.Theme_RecentsSwitcher_Teal;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(themeResId);
        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_recents_horizontal);
        
        // Set window width to 90% of screen width
        android.util.DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1920 px wide display gives a 1728 px wide window, while the height fills
        // the screen.
        int width = (int)(displayMetrics.widthPixels * 0.9);
        getWindow().setLayout(width, android.view.WindowManager.LayoutParams.MATCH_PARENT);

        // Parallel lists: apps.get(i) is the name supplied for packages.get(i). A missing extra is
        // treated as an empty list, and either list being empty closes the screen.
        ArrayList<String> appNames = getIntent().getStringArrayListExtra("apps");
        if (appNames == null) {
            appNames = new ArrayList<>();
        }
        ArrayList<String> packageNames = getIntent().getStringArrayListExtra("packages");
        if (packageNames == null) {
            packageNames = new ArrayList<>();
        }

        if (appNames.isEmpty() || packageNames.isEmpty()) {
            // Finishing here skips onPause, so the flag is cleared now.
            RecentsService.overlayVisible = false;
            finish();
            return;
        }

        appItems = new ArrayList<>();
        java.util.Set<String> seenPackages = new java.util.LinkedHashSet<>();  // Use LinkedHashSet to preserve order
        
        // Load kill method setting and protected apps
        android.content.SharedPreferences settingsEarly = getSharedPreferences("settings", MODE_PRIVATE);
        // Defaults to 0, card removal only, when the setting was never written.
        killMethod = settingsEarly.getInt("kill_method", 0);
        
        android.content.SharedPreferences prefsEarly = getSharedPreferences("blacklist_prefs", MODE_PRIVATE);
        java.util.Set<String> protectedSetEarly = prefsEarly.getStringSet("protected_apps", new java.util.HashSet<>());
        protectedApps = protectedSetEarly != null ? protectedSetEarly : new java.util.HashSet<>();
        
        // Run a root command up front when the root kill method is selected, on its own thread so
        // a slow su does not hold up the screen
        if (killMethod == 1) {
            // The command's output is not read, and any failure, including su being absent, is
            // swallowed.
            new Thread(() -> {
                try {
                    Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
                    process.waitFor();
                    process.destroy();
                } catch (Exception e) {
                    // ignore
                }
            }).start();
        }
        
        // Pairs are walked up to the length of the shorter list. A package seen before is skipped,
        // keeping its first occurrence: packages [a, b, a] yield two cards, a then b.
        for (int i = 0; i < appNames.size() && i < packageNames.size(); i++) {
            String packageName = packageNames.get(i);

            if (seenPackages.contains(packageName)) {
                continue;
            }
            seenPackages.add(packageName);

            // Stays null, and is passed to AppItem as null, when the package cannot be resolved.
            Drawable icon = null;

            try {
                icon = getPackageManager().getApplicationIcon(packageName);
            } catch (Exception e) {
                // Leave the icon unset
            }

            String appName;
            try {
                // The installed label wins over the name from the intent; the intent's name is
                // used only when building the AppItem itself throws.
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, 0);
                appName = getPackageManager().getApplicationLabel(appInfo).toString();
            } catch (Exception e) {
                // Fall back to the package name
                appName = packageName;
            }

            try {
                // Protection is captured per item at build time, while stopAppProcess rereads the
                // preference set rather than using this flag.
                boolean isProtected = protectedApps.contains(packageName);
                appItems.add(new AppItem(appName, packageName, icon, isProtected));
            } catch (Exception e) {
                // Fall back to the provided name without an icon
                boolean isProtected = protectedApps.contains(packageName);
                appItems.add(new AppItem(appNames.get(i), packageName, null, isProtected));
            }
        }

        recyclerView = findViewById(R.id.app_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Side padding that centres one item on screen
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.app_item_width);
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.app_item_margin);
        // Example: a 1920 px wide display with a 400 px item width gives (1920 - 400) / 2 = 760 px
        // on each side.
        int padding = (getResources().getDisplayMetrics().widthPixels - itemWidth) / 2;
        
        // Posted to the list's message queue, so it runs after onCreate returns.
        recyclerView.post(new PaddingRunnable(this, padding, itemMargin));

        // The list itself takes no focus, so D-pad focus lands on the card views that
        // dispatchKeyEvent resolves to positions.
        recyclerView.setFocusable(false);
        recyclerView.setDescendantFocusability(android.view.ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        SharedPreferences themePrefs2 = getSharedPreferences("theme_prefs", MODE_PRIVATE);
        // A missing or unknown "window_style" value falls back to MATERIAL_DARK.
        String themeStyleStr = themePrefs2.getString("window_style", "MATERIAL_DARK");
        if (themeStyleStr == null) {
            themeStyleStr = "MATERIAL_DARK";
        }
        ThemeStyle themeStyle;
        try {
            themeStyle = ThemeStyle.valueOf(themeStyleStr);
        } catch (IllegalArgumentException e) {
            themeStyle = ThemeStyle.MATERIAL_DARK;
        }
        ThemeHelper.applyThemeStyle(this, themeStyle);
        
        // Apply window style
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // The hint, when the layout has one, is drawn in black whatever the style.
        TextView hintText = findViewById(R.id.text_view_hint);
        int textColor = ContextCompat.getColor(this, android.R.color.black);
        if (hintText != null) {
            hintText.setTextColor(textColor);
        }
        
        // Apply style-specific window decorations
        switch (themeStyle.ordinal()) {
            // Only ordinal 3 replaces the plain transparent background with a transparent
            // rectangle with 32 px rounded corners; an ordinal above 4 throws.
            case 0:
            case 1:
            case 2:
            case 4:
                break;
            case 3:
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(32f);
                gd.setColor(Color.TRANSPARENT);
                getWindow().setBackgroundDrawable(gd);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        ThemeHelper.applyThemeStyle(this, themeStyle);
        
        android.content.SharedPreferences appearancePrefs = getSharedPreferences("appearance_prefs", MODE_PRIVATE);
        boolean enableAnimation = appearancePrefs.getBoolean("animations_enabled", true);
        // Any card_style other than "tv" or "preview", including null, selects UiMode.DEFAULT.
        String cardStyleStr = appearancePrefs.getString("card_style", "tv");
        
        UiMode uiMode;
        if ("tv".equals(cardStyleStr)) {
            uiMode = UiMode.TV;
        } else if ("preview".equals(cardStyleStr)) {
            uiMode = UiMode.PREVIEW;
        } else {
            uiMode = UiMode.DEFAULT;
        }

        // Kept so stopAppProcess can drop a package's cached bitmap.
        screenshotManager = ScreenshotManager.cache.getInstance();

        // The two extra arguments carry the names and JVM signatures of launchApp and
        // stopAppProcess with tags 1 and 2, passed alongside the items, accent, animation flag, UI
        // mode and screenshot manager.
        adapter = new RecentsAdapter(this, appItems,
                new BlacklistToggle(1, this, RecentsActivity.class, "launchApp",
                        "launchApp(Ljava/lang/String;)V", 0, 0, 1),
                new BlacklistToggle(1, this, RecentsActivity.class, "stopAppProcess",
                        "stopAppProcess(Ljava/lang/String;)V", 0, 0, 2),
                selectedAccent, enableAnimation, uiMode, screenshotManager);
        recyclerView.setAdapter(adapter);

        // Posted after the adapter is set, so it runs once the list has its items.
        recyclerView.post(new RecentsRunnable(this, 0));
    }

    public final void launchApp(String packageName) {
        try {
            // A package with no launch intent returns null and is ignored with no message; only a
            // thrown exception shows the error toast.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                // NEW_TASK lets the app start in its own task rather than on top of this screen's
                // task.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);

                // The follow-up runs on the main thread 300 ms after the launch request.
                handler.postDelayed(new RecentsRunnable(this, 1), 300);
            }
        } catch (Exception e) {
            Log.e("RecentsActivity", "Error launching app: " + e.getMessage());
            Toast.makeText(this, getString(R.string.recents_error_launch), Toast.LENGTH_SHORT).show();
        }
    }

    public final void scrollToItem(int position) {
        // Positions outside appItems are ignored, so an off-by-one step past either end does
        // nothing.
        if (position < 0 || position >= appItems.size()) {
            return;
        }

        // The side padding leaves room for one card, so the list brings the card to it.
        recyclerView.scrollToPosition(position);

        // Queued after the scroll request, so it runs on a later pass of the main loop.
        recyclerView.post(new DeferredAction(this, position, 1));
    }

    public final void stopAppProcess(String packageName) {
        try {
            // Reload protected apps
            android.content.SharedPreferences prefs = getSharedPreferences("blacklist_prefs", MODE_PRIVATE);
            java.util.Set<String> protectedSet = prefs.getStringSet("protected_apps", new java.util.HashSet<>());
            protectedApps = protectedSet != null ? protectedSet : new java.util.HashSet<>();
            
            boolean isProtected = protectedApps.contains(packageName);
            Log.d("RecentsActivity", "stopAppProcess: " + packageName + ", isProtected=" + isProtected + ", protectedApps size=" + protectedApps.size());
            
            // The cached screenshot is dropped even for protected apps, before the card is
            // removed.
            screenshotManager.bitmapCache.remove(packageName);
            int index = -1;
            // Linear search that stops at the first match, which is enough because onCreate keeps
            // packages distinct.
            for (int i = 0; i < appItems.size(); ++i) {
                if (appItems.get(i).packageName.equals(packageName)) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // The card is removed whatever the protection or kill method; only the force-stop
                // below depends on them.
                adapter.removeItem(index, new ItemCallback(2, this));
            }

            // ALWAYS skip force-stop if app is protected, regardless of killMethod
            if (isProtected) {
                Log.d("RecentsActivity", "App " + packageName + " is protected, skipping force-stop");
                return;
            }

            // With kill method 0, or any value other than 1, the method ends after the card
            // removal.
            if (killMethod == 0) {
                // Only the card is removed (already done above)
                return;
            } else if (killMethod == 1) {
                // Root method - force-stop (only if NOT protected)
                if (packageName.matches("[A-Za-z0-9_.]+")) {
                    // Names with characters other than letters, digits, underscore and dot are not
                    // sent, since the package name is joined into the su command string. The
                    // process is started but not awaited.
                    Runtime.getRuntime().exec(new String[]{"su", "-c", "am force-stop " + packageName});
                }
            }
        } catch (Exception e) {
            // Any failure, including su being absent, shows one error toast; the card may already
            // be gone by then.
            Toast.makeText(this, getString(R.string.recents_error_close), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set again on each return to the front, because onPause clears it.
        RecentsService.overlayVisible = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        RecentsService.overlayVisible = false;
    }
}
