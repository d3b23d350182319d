/*
 * Gives keyboard or remote focus a visible highlight on the appearance settings screen. Each
 * instance is bound to one mode that names its target. For the four switches it tints the switch's
 * parent row, for the transparency and card style blocks it tints that block, and for radio
 * options it tints the focused button and recolours its text. Losing focus clears the background.
 * A checked radio button is handed back to the activity's highlight method so its selected look
 * survives, while an unchecked one gets a neutral text colour.
 */
package app.screenshot;

import android.graphics.Color;
import android.view.View;

import com.example.recents.AppearanceSettingsActivity;
import com.example.recents.R;

/**
 * Listener for focus changes in AppearanceSettingsActivity
 * Highlights focused switches, setting blocks and radio buttons
 */
public final class SettingsFocusListener implements View.OnFocusChangeListener {
    /**
     * Read on every focus change, so the switch fields it reaches must already be set when focus
     * first moves.
     */
    public final AppearanceSettingsActivity activity;
    /**
     * Selects the target: 0 to 3 are switches, 4 the transparency block, 5 theme options, 6 and 7
     * window style options, anything else the card style block.
     */
    public final int mode;

    public SettingsFocusListener(AppearanceSettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Each case resets the background to transparent on focus loss rather than to a saved
        // colour, so a row with its own background loses it after the first focus change.
        switch (mode) {
            case 0:
                // Switch GPU Acceleration focus
                if (hasFocus) {
                    android.view.ViewParent parent = activity.switchGpuAcceleration.getParent();
                    // The row is only tinted when the switch's parent is a ViewGroup; otherwise
                    // focus changes leave no highlight.
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.parseColor("#F0E6FF"));
                    }
                } else {
                    android.view.ViewParent parent = activity.switchGpuAcceleration.getParent();
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            case 1:
                // Switch Animations focus
                if (hasFocus) {
                    android.view.ViewParent parent = activity.switchAnimations.getParent();
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.parseColor("#F0E6FF"));
                    }
                } else {
                    android.view.ViewParent parent = activity.switchAnimations.getParent();
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            case 2:
                // Switch Effects focus
                if (hasFocus) {
                    android.view.ViewParent parent = activity.switchEffects.getParent();
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.parseColor("#F0E6FF"));
                    }
                } else {
                    android.view.ViewParent parent = activity.switchEffects.getParent();
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            case 3:
                // Switch Show Hint focus
                if (hasFocus) {
                    android.view.ViewParent parent = activity.switchShowHint.getParent();
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.parseColor("#F0E6FF"));
                    }
                } else {
                    android.view.ViewParent parent = activity.switchShowHint.getParent();
                    if (parent != null && parent instanceof android.view.ViewGroup) {
                        ((android.view.ViewGroup) parent).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            case 4:
                // Transparent Block focus
                android.view.ViewGroup alphaBlock = activity.findViewById(R.id.alphaBlock);
                if (hasFocus) {
                    if (alphaBlock != null) {
                        alphaBlock.setBackgroundColor(Color.parseColor("#F0E6FF"));
                    }
                } else {
                    if (alphaBlock != null) {
                        alphaBlock.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
            case 5:
                // Theme Option focus
                if (hasFocus) {
                    // The view must be a RadioButton, because its text colour is set through a
                    // cast that fails for any other view.
                    v.setBackgroundColor(Color.parseColor("#E8E0F0"));
                    ((android.widget.RadioButton) v).setTextColor(Color.parseColor("#6200EE"));
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    android.widget.RadioButton rb = (android.widget.RadioButton) v;
                    // A checked option is restyled by the activity rather than here, so its
                    // selected look is not replaced by the grey unfocused colour.
                    if (rb.isChecked()) {
                        activity.highlightThemeOption(rb.getId());
                    } else {
                        rb.setTextColor(Color.parseColor("#666666"));
                    }
                }
                break;
            case 6:
                // Window Style Option focus
                if (hasFocus) {
                    // Focused window options get the same tint and accent text as theme options.
                    v.setBackgroundColor(Color.parseColor("#E8E0F0"));
                    ((android.widget.RadioButton) v).setTextColor(Color.parseColor("#6200EE"));
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    android.widget.RadioButton rb = (android.widget.RadioButton) v;
                    if (rb.isChecked()) {
                        // Same hand-off as for theme options, but to the window style highlight.
                        activity.highlightWindowStyle(rb.getId());
                    } else {
                        rb.setTextColor(Color.parseColor("#666666"));
                    }
                }
                break;
            case 7:
                // Window Style Option focus (black text when unfocused)
                if (hasFocus) {
                    v.setBackgroundColor(Color.parseColor("#E8E0F0"));
                    ((android.widget.RadioButton) v).setTextColor(Color.parseColor("#6200EE"));
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    android.widget.RadioButton rb = (android.widget.RadioButton) v;
                    if (rb.isChecked()) {
                        activity.highlightWindowStyle(rb.getId());
                    } else {
                        // Differs from mode 6 only in this colour: unchecked options return to
                        // black instead of grey.
                        rb.setTextColor(Color.BLACK);
                    }
                }
                break;
            default:
                // Card Style Block focus
                android.view.ViewGroup cardStyleBlock = activity.findViewById(R.id.cardStyleBlock);
                if (hasFocus) {
                    if (cardStyleBlock != null) {
                        cardStyleBlock.setBackgroundColor(Color.parseColor("#F0E6FF"));
                    }
                } else {
                    if (cardStyleBlock != null) {
                        cardStyleBlock.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                break;
        }
    }
}
