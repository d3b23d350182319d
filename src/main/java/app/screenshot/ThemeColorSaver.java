/*
 * Saves a color chosen for one named theme key. It reads the four custom colors from theme_prefs,
 * replaces the one whose name matches key with the new value, and writes all four back in one
 * edit. It then refreshes the activity's color previews.
 */
package app.screenshot;

import com.example.recents.AppearanceSettingsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ThemeColorSaver implements Function1 {
    public final AppearanceSettingsActivity activity;
    public final String key;

    public ThemeColorSaver(AppearanceSettingsActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final Object invoke(Object value) {
        // The value is unboxed, so a null or non-Integer argument throws.
        int newColor = (Integer) value;
        AppearanceSettingsActivity svc = this.activity;

        // Each read falls back to a default when the key is missing, so the first save also stores
        // the defaults for the other three colors.
        int cardBg = svc.getSharedPreferences("theme_prefs", 0).getInt("custom_card_background", -12434878);
        int cardStroke = svc.getSharedPreferences("theme_prefs", 0).getInt("custom_card_stroke", -10066330);
        int textColor = svc.getSharedPreferences("theme_prefs", 0).getInt("custom_text_color", -1);
        int gradStart = svc.getSharedPreferences("theme_prefs", 0).getInt("custom_gradient_color", -12417548);

        // A key that matches none of the four names changes no color, but the stored values are
        // still rewritten.
        int finalCardBg = this.key.equals("custom_card_background") ? newColor : cardBg;
        int finalStroke = this.key.equals("custom_card_stroke") ? newColor : cardStroke;
        int finalText = this.key.equals("custom_text_color") ? newColor : textColor;
        int finalGrad = this.key.equals("custom_gradient_color") ? newColor : gradStart;

        svc.getSharedPreferences("theme_prefs", 0).edit()
                .putInt("custom_card_background", finalCardBg)
                .putInt("custom_card_stroke", finalStroke)
                .putInt("custom_text_color", finalText)
                .putInt("custom_gradient_color", finalGrad)
                .apply();

        // apply() updates the in-memory preferences at once, so the previews can read the new
        // colors right away.
        svc.updateCustomColorPreviews();
        return Unit.INSTANCE;
    }
}
