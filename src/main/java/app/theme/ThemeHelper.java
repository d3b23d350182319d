package app.theme;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import app.screenshot.ThemeStyle;
import app.screenshot.WindowStyleColors;

import com.example.recents.R;

/**
 * Paints the switcher window for a window style: its background, see-through by theme_prefs
 * "window_style_alpha" while "transparent_background" is on, and the hint text.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    private static WindowStyleColors colorsFor(ThemeStyle style, float alpha) {
        switch (style) {
            case MATERIAL_LIGHT:
                return new WindowStyleColors(Color.parseColor("#FAFAFA"), alpha, Color.parseColor("#212121"), Color.parseColor("#757575"), false);
            case MATERIAL_YOU:
                return new WindowStyleColors(Color.parseColor("#1C1B1F"), alpha, Color.parseColor("#E6E1E5"), Color.parseColor("#CAC4D0"), true);
            case ROUNDED:
                return new WindowStyleColors(Color.parseColor("#263238"), alpha, Color.WHITE, Color.parseColor("#B0BEC5"), true);
            case MINIMAL:
                return new WindowStyleColors(Color.BLACK, alpha, Color.WHITE, Color.parseColor("#9E9E9E"), true);
            default:
                return new WindowStyleColors(Color.parseColor("#212121"), alpha, Color.WHITE, Color.parseColor("#B0B0B0"), true);
        }
    }

    public static void applyThemeStyle(Activity activity, ThemeStyle style) {
        SharedPreferences prefs = activity.getSharedPreferences("theme_prefs", Activity.MODE_PRIVATE);
        float alpha = prefs.getBoolean("transparent_background", true) ? prefs.getFloat("window_style_alpha", 0.9F) : 1.0F;
        WindowStyleColors colors = colorsFor(style, alpha);
        GradientDrawable background = new GradientDrawable();
        background.setColor((colors.backgroundColor & 0xFFFFFF) | (Math.round(colors.backgroundAlpha * 255) << 24));
        // Only the rounded style has rounded window corners.
        background.setCornerRadius(style == ThemeStyle.ROUNDED ? 32.0F : 0.0F);
        activity.getWindow().setBackgroundDrawable(background);
        TextView hint = activity.findViewById(R.id.text_view_hint);
        if (hint != null) {
            hint.setTextColor(colors.subtitleColor);
        }
    }
}
