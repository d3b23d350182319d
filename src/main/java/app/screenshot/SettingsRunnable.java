package app.screenshot;

import com.example.recents.SettingsActivity;

/** Runnable posted by the settings hub; kind 4 refreshes its health card. */
public final class SettingsRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SettingsRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((SettingsActivity) this.target).updateHealthStatus();
    }
}
