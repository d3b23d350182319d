/*
 * Reacts to shared preference changes by having the RecentsService reload the matching setting.
 * The mode picks which group of keys one instance watches: the hotkey keys and the double press
 * delay, the kill method, or the card style. Any other key, and a null key, is ignored.
 */
package app.screenshot;

import android.content.SharedPreferences;

import com.example.recents.RecentsService;

public final class RecentsPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final RecentsService service;
    public final int mode;

    public RecentsPrefsListener(RecentsService recentsService, int mode) {
        this.mode = mode;
        this.service = recentsService;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        RecentsService service = this.service;
        switch (this.mode) {
            case 0:
                if (key == null) {
                    return;
                }

                // The hash picks a branch and equals then confirms the exact key, so an unrelated
                // key whose hash collides still returns without effect.
                int keyHash = key.hashCode();
                switch (keyHash) {
                    case -1581163220:
                        if (!key.equals("single_press_key")) {
                            return;
                        }

                        break;
                    case 165363061:
                        if (!key.equals("double_press_key")) {
                            return;
                        }

                        break;
                    case 1374861205:
                        if (!key.equals("double_delay")) {
                            return;
                        }
                        // The delay is read from the service's hotkeyPrefs, not from the
                        // preferences argument, and falls back to 350 when the key is unset.
                        service.doublePressDelay = service.hotkeyPrefs.getInt("double_delay", 350);
                        return;
                    default:
                        return;
                }

                // Reached only after one of the two press keys matched; either one reloads the
                // whole hotkey configuration.
                service.loadHotkeyConfig();
                break;
            case 1:
                if (key == null) {
                    return;
                }

                if (key.hashCode() != 784968930) {
                    return;
                }

                if (!key.equals("kill_method")) {
                    return;
                } else {
                    service.loadKillMethod();
                }
                break;
            default:
                if (key == null) {
                    return;
                }

                switch (key) {
                    case "card_style":
                        service.applyCardStyle();
                }
        }

    }
}
