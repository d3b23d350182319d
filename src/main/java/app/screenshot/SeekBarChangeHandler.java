/*
 * Serves four sliders with one listener, chosen by type: type 0 sets the app count, type 1 the
 * window alpha, type 2 the card size scale, and any other type refreshes a ColorPickerDialog. For
 * types 0 to 2, each change updates the activity's label and, when the user moved the thumb, saves
 * the value to SharedPreferences. Types 1 and 2 also tint their settings block while a touch drag
 * is in progress. The target object must match the type, or the cast throws.
 */
package app.screenshot;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.example.recents.AppearanceSettingsActivity;
import com.example.recents.R;

import kotlin.ranges.RangesKt;

public final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
        /**
         * Selects the branch in all three callbacks; the constructor takes it as its first
         * argument.
         */
        public final int type;
        public final java.lang.Object target;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (type) {
                case 0:
                    AppearanceSettingsActivity act = ((AppearanceSettingsActivity) target);
                    // The label and the stored value use the result of RangesKt.coerceIn with 4 and 16, not
                    // the raw progress.
                    int count = RangesKt.coerceIn(progress, 4, 16);
                    act.updateAppCountLabel(count);
                    // A change made by code, such as setting the initial progress, updates the
                    // label without writing preferences.
                    if (fromUser) {
                        SharedPreferences prefs = act.getSharedPreferences("appearance_prefs", 0);
                        prefs.edit().putInt("app_count", count).apply();
                    }
                    return;
                case 1:
                    AppearanceSettingsActivity act1 = ((AppearanceSettingsActivity) target);
                    act1.updateAlphaLabel(progress);
                    if (fromUser) {
                        SharedPreferences prefs = act1.getSharedPreferences("theme_prefs", 0);
                        // Progress is stored as a fraction, so 75 becomes 0.75f. The cast applies
                        // to progress before the division, which keeps the result from being
                        // truncated to an integer.
                        prefs.edit().putFloat("window_style_alpha", (float) progress / 100).apply();
                    }
                    return;
                case 2:
                    AppearanceSettingsActivity act2 = (AppearanceSettingsActivity) target;
                    act2.updateCardSizeLabel(progress);
                    if (fromUser) {
                        SharedPreferences prefs = act2.getSharedPreferences("theme_prefs", 0);
                        // Uses the same scaling as alpha, so 80 becomes 0.8f.
                        prefs.edit().putFloat("card_size_scale", progress / 100f).apply();
                    }
                    return;
                default:
                    // Every type above 2 lands here. The dialog reads its own seek bars, so
                    // progress is not passed on.
                    ColorPickerDialog d = (ColorPickerDialog) target;
                    d.updateLabels();
                    d.updatePreview();
                    return;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Type 0 and the color dialog types match no case, so starting a drag has no effect
            // for them.
            switch (type) {
                case 1:
                    AppearanceSettingsActivity act = (AppearanceSettingsActivity) target;
                    // If the block view is not found, the tint is skipped instead of failing.
                    View vh = (ViewGroup) act.findViewById(R.id.alphaBlock);
                    if (vh != null) vh.setBackgroundColor(Color.parseColor("#F0E6FF"));
                    return;
                case 2:
                    AppearanceSettingsActivity act2 = (AppearanceSettingsActivity) target;
                    View vh2 = (ViewGroup) act2.findViewById(R.id.cardStyleBlock);
                    if (vh2 != null) vh2.setBackgroundColor(Color.parseColor("#F0E6FF"));
                    return;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (type) {
                case 0:
                    // Writes the final clamped count again when a touch drag ends, so progress 20
                    // is stored as 16. A null seek bar skips the save.
                    if (seekBar != null) {
                        AppearanceSettingsActivity act = (AppearanceSettingsActivity) target;
                        int c = seekBar.getProgress();
                        int count = RangesKt.coerceIn(c, 4, 16);
                        SharedPreferences prefs = act.getSharedPreferences("appearance_prefs", 0);
                        prefs.edit().putInt("app_count", count).apply();
                    }
                    return;
                case 1:
                    AppearanceSettingsActivity act1 = (AppearanceSettingsActivity) target;
                    View vh = (ViewGroup) act1.findViewById(R.id.alphaBlock);
                    // Color 0 is fully transparent, which clears the tint set in
                    // onStartTrackingTouch.
                    if (vh != null) vh.setBackgroundColor(0);
                    return;
                case 2:
                    AppearanceSettingsActivity act2 = (AppearanceSettingsActivity) target;
                    View vh2 = (ViewGroup) act2.findViewById(R.id.cardStyleBlock);
                    if (vh2 != null) vh2.setBackgroundColor(0);
                    return;
            }
        }

    public SeekBarChangeHandler(int i, java.lang.Object target) {
        this.type = i;
        this.target = target;
    }
}
