/*
 * Click handler with two modes chosen by kind. Kind 0 forwards an app item's package name to the
 * adapter's primary action. In the color mode, the clicked view's id selects one of four
 * preference keys, and that key's current value is read from the theme_prefs store with its own
 * default. A ColorPickerDialog then opens on that value.
 */
package app.screenshot;

import android.view.View;

import com.example.recents.AppearanceSettingsActivity;
import com.example.recents.R;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Cast on each click to the type its kind expects, so a mismatched pair fails with
     * ClassCastException only when clicked.
     */
    public final Object context;
    public final Object target;

    // Kind 0: RecentsAdapter, AppItem; kind 1: AppearanceSettingsActivity, View
    public ColorPickerClickListener(Object context, int kind, Object target) {
        this.kind = kind;
        this.context = context;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 takes the color branch, not just kind 1.
        if (kind == 0) {
            RecentsAdapter adapter = (RecentsAdapter) context;
            AppItem item = (AppItem) target;
            adapter.onPrimaryAction.invoke(item.packageName);
        } else {
            AppearanceSettingsActivity activity = (AppearanceSettingsActivity) context;
            View view = (View) target;
            
            String colorKey;
            // Every key chosen below has a matching switch case, so this starting value is always
            // replaced before the dialog opens.
            int currentColor = -16777216; // opaque BLACK
            
            // Determine color key based on view ID
            int id = view.getId();
            if (id == R.id.colorBackground) {
                colorKey = "custom_card_background";
            } else if (id == R.id.colorStroke) {
                colorKey = "custom_card_stroke";
            } else if (id == R.id.colorText) {
                colorKey = "custom_text_color";
            } else if (id == R.id.colorGradient) {
                colorKey = "custom_gradient_color";
            } else {
                // Any other view id falls back to the card background key, so clicking it edits
                // that color.
                colorKey = "custom_card_background";
            }
            
            // Get current color from preferences
            switch (colorKey) {
                case "custom_card_background":
                    currentColor = activity.getSharedPreferences("theme_prefs", 0)
                        .getInt("custom_card_background", 0xFF424242);
                    break;
                case "custom_card_stroke":
                    currentColor = activity.getSharedPreferences("theme_prefs", 0)
                        .getInt("custom_card_stroke", 0xFF666666);
                    break;
                case "custom_text_color":
                    currentColor = activity.getSharedPreferences("theme_prefs", 0)
                        .getInt("custom_text_color", 0xFFFFFFFF);
                    break;
                case "custom_gradient_color":
                    currentColor = activity.getSharedPreferences("theme_prefs", 0)
                        .getInt("custom_gradient_color", 0xFF4285F4);
                    break;
            }
            
            // Show color picker dialog
            new ColorPickerDialog(
                activity,
                currentColor,
                new ThemeColorSaver(activity, colorKey)
            ).show();
        }
    }
}
