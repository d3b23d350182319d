/*
 * Saves a switch or chip toggle and, for one mode, updates the screen. Modes 0 to 3 write a
 * boolean to appearance_prefs under one key each, and mode 4 writes transparent_background to
 * theme_prefs and shows or hides the alpha block. Any other mode treats the target as a Chip and
 * passes the event to that chip's own internal listener.
 */
package app.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.example.recents.AppearanceSettingsActivity;
import com.example.recents.R;
import com.google.android.material.chip.Chip;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Typed as KeyEvent.Callback so either an activity or a view can be held; the mode decides
     * which cast is made.
     */
    public final KeyEvent.Callback target;
    public final int mode;

    public SettingsToggleListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int mode = this.mode;
        KeyEvent.Callback target = this.target;


        // Each case opens its own preference file and editor, so nothing is shared between modes.
        switch (mode) {
            case 0: {
                Context context = (AppearanceSettingsActivity) target;
                SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
                // apply stores the value in memory at once and writes it to disk later.
                prefs.edit().putBoolean("show_hint", isChecked).apply();
                break;
            }
            case 1: {
                Context context = (AppearanceSettingsActivity) target;
                SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("gpu_acceleration", isChecked).apply();
                break;
            }
            case 2: {
                Context context = (AppearanceSettingsActivity) target;
                SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("animations_enabled", isChecked).apply();
                break;
            }
            case 3: {
                Context context = (AppearanceSettingsActivity) target;
                SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("effects_enabled", isChecked).apply();
                break;
            }
            case 4: {
                AppearanceSettingsActivity activity = (AppearanceSettingsActivity) target;
                SharedPreferences prefs = activity.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("transparent_background", isChecked).apply();
                // The alpha setting is only shown while the background is transparent
                ViewGroup alphaBlock = activity.findViewById(R.id.alphaBlock);
                // Read back right after apply; since apply updates the in-memory values at once,
                // this yields isChecked.
                boolean transparent = activity.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
                        .getBoolean("transparent_background", true);
                // A layout without the alpha block still saves the setting but changes no
                // visibility.
                if (alphaBlock != null) {
                    alphaBlock.setVisibility(transparent ? View.VISIBLE : View.GONE);
                }
                break;
            }
            default: {
                // A null internal listener means the change is not forwarded.
                CompoundButton.OnCheckedChangeListener listener = ((Chip) target).onCheckedChangeListenerInternal;
                if (listener != null) {
                    listener.onCheckedChanged(button, isChecked);
                }
            }
        }
    }
}
