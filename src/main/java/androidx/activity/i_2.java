package androidx.activity;

import com.example.recents.SettingsActivity;

/** Runnable posted by the settings hub; kind 4 refreshes its health card. */
public final class i_2 implements Runnable {
    public final int kind;
    public final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((SettingsActivity) this.target).updateHealthStatus();
    }
}
