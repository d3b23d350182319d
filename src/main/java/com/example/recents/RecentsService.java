package com.example.recents;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screenshot.AccentColor;
import app.screenshot.AppItem;
import app.screenshot.KeyNavigationListener;
import app.screenshot.MemoryFreedNotifier;
import app.screenshot.RecentsAdapter;
import app.screenshot.RecentsCaptureCoroutine;
import app.screenshot.RecentsPrefsListener;
import app.screenshot.RecentsScrollTask;
import app.screenshot.RecentsServiceCallback;
import app.screenshot.RecentsServiceTask;
import app.screenshot.RecentsTimedCaptureCoroutine;
import app.screenshot.ScreenshotManager;
import app.screenshot.SortComparator;
import app.screenshot.SpacingItemDecoration;
import app.screenshot.UiMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Accessibility service that watches the hotkeys and shows the recent apps as an overlay window.
 * It also keeps screenshots of the apps that come to the front for the preview cards.
 */
public final class RecentsService extends AccessibilityService {
    /**
     * True while the overlay or RecentsActivity is in front.
     */
    public static volatile boolean overlayVisible;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Set<String> dismissedPackages = new HashSet<>();
    public final ArrayList<AppItem> overlayItems = new ArrayList<>();
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public ScreenshotManager screenshotManager;
    public SharedPreferences hotkeyPrefs;
    public RecentsPrefsListener hotkeyListener;
    public RecentsPrefsListener killMethodListener;
    public RecentsPrefsListener cardStyleListener;
    public RecentsAdapter overlayAdapter;
    public View overlayLayout;
    public int singlePressKey = KeyEvent.KEYCODE_F1;
    /**
     * 0 means no double-press key.
     */
    public int doublePressKey = KeyEvent.KEYCODE_HOME;
    public int doublePressDelay = 350;
    public int killMethod;
    public UiMode cardStyle = UiMode.TV;
    public Integer lastKeyCode;
    public Runnable doublePressRunnable;
    public Runnable longPressRunnable;
    public boolean longPressFired;
    public String foregroundPackage;

    @Override
    public final void onServiceConnected() {
        super.onServiceConnected();
        hotkeyPrefs = getSharedPreferences("hotkey_prefs", MODE_PRIVATE);
        loadHotkeyConfig();
        loadKillMethod();
        applyCardStyle();
        // The prefs keep only weak references to their listeners, so the fields hold them.
        hotkeyListener = new RecentsPrefsListener(this, 0);
        killMethodListener = new RecentsPrefsListener(this, 1);
        cardStyleListener = new RecentsPrefsListener(this, 2);
        hotkeyPrefs.registerOnSharedPreferenceChangeListener(hotkeyListener);
        getSharedPreferences("settings", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(killMethodListener);
        getSharedPreferences("appearance_prefs", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(cardStyleListener);
        screenshotManager = ScreenshotManager.cache.getInstance();
        // The daemon's start runs root commands, so it stays off the main thread.
        new Thread(screenshotManager::startDaemon).start();
    }

    public final void loadHotkeyConfig() {
        singlePressKey = hotkeyPrefs.getInt("single_press_key", KeyEvent.KEYCODE_F1);
        doublePressKey = hotkeyPrefs.getInt("double_press_key", KeyEvent.KEYCODE_HOME);
        doublePressDelay = hotkeyPrefs.getInt("double_delay", 350);
    }

    public final void loadKillMethod() {
        killMethod = getSharedPreferences("settings", MODE_PRIVATE).getInt("kill_method", 0);
    }

    /**
     * Reads the card style the overlay's cards are built with; "tv" and "preview" are recognised
     * and anything else is DEFAULT.
     */
    public final void applyCardStyle() {
        String style = getSharedPreferences("appearance_prefs", MODE_PRIVATE).getString("card_style", "tv");
        cardStyle = "tv".equals(style) ? UiMode.TV : "preview".equals(style) ? UiMode.PREVIEW : UiMode.DEFAULT;
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        // Another app came to the front: keep a screenshot of it for the preview cards.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            String packageName = event.getPackageName().toString();
            if (!packageName.equals(getPackageName())) {
                foregroundPackage = packageName;
                // Back in front, a closed app is recent again.
                dismissedPackages.remove(packageName);
                launch((s, cont) -> new RecentsCaptureCoroutine(this, packageName).invokeSuspend(cont));
            }
        }
    }

    public final void launch(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super Unit>, Object> block) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    @Override
    public final void onInterrupt() {
    }

    /**
     * The single-press key toggles the overlay on release; held while the overlay shows, it closes
     * all apps instead. The double-press key shows the overlay when pressed twice within the delay,
     * and runs its own action when pressed once. Other keys pass on.
     */
    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == singlePressKey) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    longPressFired = false;
                    if (overlayVisible) {
                        longPressRunnable = new RecentsServiceTask(this, 2);
                        handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Held with the overlay showing, the press ran a close all that has hidden it.
                boolean closedAll = longPressRunnable != null && !overlayVisible;
                if (longPressRunnable != null) {
                    handler.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                if (!longPressFired && !closedAll) {
                    if (overlayVisible) {
                        hideMenu();
                    } else {
                        showMenu();
                    }
                }
            }
            return true;
        }
        if (doublePressKey != 0 && keyCode == doublePressKey) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (overlayVisible) {
                    hideMenu();
                    handler.post(new RecentsServiceTask(this, 1));
                } else if (doublePressRunnable != null && lastKeyCode != null && lastKeyCode == keyCode) {
                    handler.removeCallbacks(doublePressRunnable);
                    doublePressRunnable = null;
                    lastKeyCode = null;
                    showMenu();
                } else {
                    lastKeyCode = keyCode;
                    doublePressRunnable = new RecentsServiceTask(this, 3);
                    handler.postDelayed(doublePressRunnable, doublePressDelay);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Recently used packages of the last day, newest first: launchable ones only, without this
     * app, blacklisted or dismissed ones, and at most appearance_prefs "app_count" of them.
     */
    public final ArrayList<String> getRecentPackages() {
        ArrayList<String> packages = new ArrayList<>();
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - DateUtils.DAY_IN_MILLIS, now);
        if (stats == null) {
            return packages;
        }
        ArrayList<UsageStats> sorted = new ArrayList<>(stats);
        Collections.sort(sorted, new SortComparator(2));
        Set<String> blacklist = getSharedPreferences("blacklist_prefs", MODE_PRIVATE).getStringSet("blacklist", new HashSet<>());
        int appCount = getSharedPreferences("appearance_prefs", MODE_PRIVATE).getInt("app_count", 8);
        PackageManager packageManager = getPackageManager();
        for (UsageStats usage : sorted) {
            String packageName = usage.getPackageName();
            if (packages.size() >= appCount) {
                break;
            }
            if (packageName.equals(getPackageName()) || packages.contains(packageName) || blacklist.contains(packageName)
                    || dismissedPackages.contains(packageName) || packageManager.getLaunchIntentForPackage(packageName) == null) {
                continue;
            }
            packages.add(packageName);
        }
        return packages;
    }

    /**
     * Shows the recent apps as an accessibility overlay built like RecentsActivity's list, or the
     * empty state when there are none.
     */
    public final void showMenu() {
        if (overlayLayout != null) {
            return;
        }
        if (foregroundPackage != null) {
            String packageName = foregroundPackage;
            launch((s, cont) -> new RecentsTimedCaptureCoroutine(this, packageName).invokeSuspend(cont));
        }
        Set<String> protectedApps = getSharedPreferences("blacklist_prefs", MODE_PRIVATE).getStringSet("protected_apps", new HashSet<>());
        PackageManager packageManager = getPackageManager();
        overlayItems.clear();
        for (String packageName : getRecentPackages()) {
            String appName = packageName;
            Drawable icon = null;
            try {
                appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
                icon = packageManager.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // Keep the package name and no icon
            }
            overlayItems.add(new AppItem(appName, packageName, icon, protectedApps.contains(packageName)));
        }
        AccentColor accent;
        try {
            accent = AccentColor.valueOf(getSharedPreferences("theme_prefs", MODE_PRIVATE).getString("selected_theme", "DARK"));
        } catch (IllegalArgumentException | NullPointerException e) {
            accent = AccentColor.DARK;
        }
        SharedPreferences appearancePrefs = getSharedPreferences("appearance_prefs", MODE_PRIVATE);
        boolean animations = appearancePrefs.getBoolean("animations_enabled", true);

        overlayLayout = LayoutInflater.from(this).inflate(R.layout.activity_recents_horizontal, null);
        overlayLayout.setBackgroundColor(Color.argb(220, 0, 0, 0));
        overlayLayout.findViewById(R.id.text_view_hint).setVisibility(appearancePrefs.getBoolean("show_hint", true) ? View.VISIBLE : View.GONE);
        RecyclerView list = overlayLayout.findViewById(R.id.app_container);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.app_item_margin)));
        overlayAdapter = new RecentsAdapter(this, overlayItems, new RecentsServiceCallback(this, 0),
                new RecentsServiceCallback(this, 1), accent, animations, cardStyle, screenshotManager);
        list.setAdapter(overlayAdapter);
        if (overlayItems.isEmpty()) {
            overlayLayout.findViewById(R.id.empty_state).setVisibility(View.VISIBLE);
            overlayLayout.setFocusable(true);
            overlayLayout.setOnKeyListener(new KeyNavigationListener(2, this));
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                appearancePrefs.getBoolean("gpu_acceleration", true) ? WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED : 0, PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(overlayLayout, params);
        overlayVisible = true;
        if (overlayItems.isEmpty()) {
            overlayLayout.requestFocus();
        }

        // Side padding that centres one card, less the card's own margin.
        Ref.IntRef startMetrics = new Ref.IntRef();
        startMetrics.element = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.app_item_width)) / 2;
        Ref.IntRef endMetrics = new Ref.IntRef();
        endMetrics.element = getResources().getDimensionPixelSize(R.dimen.app_item_margin);
        list.post(new RecentsScrollTask(list, startMetrics, endMetrics, this));
    }

    public final void hideMenu() {
        if (overlayLayout != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(overlayLayout);
            overlayLayout = null;
        }
        overlayAdapter = null;
        overlayVisible = false;
    }

    /**
     * The empty state is all the overlay shows, so hiding it closes the overlay.
     */
    public final void hideEmptyState() {
        hideMenu();
    }

    /**
     * Removes the app's card and screenshot and keeps it out of the list until it is launched
     * again. With kill method 1 an unprotected app is also force-stopped and the freed memory is
     * shown.
     */
    public final void stopAppFromOverlay(String packageName) {
        dismissedPackages.add(packageName);
        screenshotManager.bitmapCache.remove(packageName);
        for (int i = 0; i < overlayItems.size(); i++) {
            if (overlayItems.get(i).packageName.equals(packageName)) {
                if (overlayAdapter != null) {
                    overlayAdapter.removeItem(i, () -> {
                        if (overlayItems.isEmpty()) {
                            hideMenu();
                        }
                        return Unit.INSTANCE;
                    });
                }
                break;
            }
        }
        Set<String> protectedApps = getSharedPreferences("blacklist_prefs", MODE_PRIVATE).getStringSet("protected_apps", new HashSet<>());
        if (killMethod != 1 || protectedApps.contains(packageName) || !packageName.matches("[A-Za-z0-9_.]+")) {
            return;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        try {
            Runtime.getRuntime().exec(new String[]{"su", "-c", "am force-stop " + packageName});
            handler.postDelayed(new MemoryFreedNotifier(this, memoryInfo.availMem / 1048576), 1500L);
        } catch (Exception e) {
            // Without root the card is still gone
        }
    }

    @Override
    public final void onDestroy() {
        hideMenu();
        if (screenshotManager != null) {
            screenshotManager.stopDaemon();
        }
        CoroutineScopeKt.cancel(scope, null);
        super.onDestroy();
    }
}
