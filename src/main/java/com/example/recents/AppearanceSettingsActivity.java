/*
 * Builds a settings screen that restores saved appearance choices into seek bars, radio groups,
 * switches and color swatches, then wires listeners that react to later edits. onCreate looks up
 * every view and reads values from the "appearance_prefs" and "theme_prefs" preference files. It
 * maps stored enum names to radio button ids through each enum's ordinal, checks those buttons and
 * applies the visual highlight. Labels and highlights are recomputed by the public helper methods,
 * which read view fields set in onCreate, so those helpers must only run after it. Listener
 * objects are built with this activity and an integer tag.
 */
package com.example.recents;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ui.RowFocusListener;

import app.screenshot.AccentColor;
import app.screenshot.ColorPickerClickListener;
import app.screenshot.ThemeStyle;
import app.screenshot.FocusChangeListener;
import app.screenshot.SettingsRadioListener;
import app.screenshot.SettingsToggleListener;
import app.screenshot.SettingsFocusListener;
import app.screenshot.RadioFocusListener;
import app.screenshot.UiMode;
import app.screenshot.SeekBarChangeHandler;
import app.screenshot.LaunchSource;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

public final class AppearanceSettingsActivity extends AppCompatActivity {
    /**
     * View references filled in by onCreate through findViewById; they are null before that, so
     * the update and highlight methods below depend on onCreate having run first.
     */
    public SeekBar seekBarCardSize;
    public TextView tvCardSizeValue;
    public SeekBar seekBarAlpha;
    public TextView tvAlphaValue;
    public SeekBar seekBarAppCount;
    public TextView tvAppCountValue;
    public View customColorsBlock;
    public RadioGroup radioGroupThemes;
    public Switch switchGpuAcceleration;
    public Switch switchAnimations;
    public Switch switchEffects;
    public Switch switchTransparentBackground;
    public Switch switchShowHint;
    public View colorBackground;
    public View colorStroke;
    public View colorText;
    public View colorGradient;
    public View colorBackgroundRow;
    public View colorStrokeRow;
    public View colorTextRow;
    public View colorGradientRow;
    public RadioGroup radioGroupGradientMode;

    public RadioGroup radioGroupWindowStyle;

    public RadioGroup radioGroupCardStyle;

    /**
     * Gives a view a fresh rounded swatch background: a fill in the given ARGB color, a 1-pixel
     * light grey border and an 8-pixel corner radius (GradientDrawable takes pixels, not dp). Each
     * call replaces the view's previous background with a new drawable, so repeated calls do not
     * build up state.
     */
    public static void applyRoundedColor(View view, int colorInt) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorInt);
        drawable.setStroke(1, Color.parseColor("#E0E0E0"));
        drawable.setCornerRadius(8.0f);
        view.setBackground(drawable);
    }

    /**
     * Writes the count with a matching noun form into tvAppCountValue, choosing the wording from
     * the first locale of the current configuration. Russian gets its own three-way plural rule.
     * Every other language uses app_count_app for exactly 1 and app_count_apps otherwise, so 0
     * takes the plural string.
     */
    public final void updateAppCountLabel(int count) {
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        String language = locale.getLanguage();
        String label;
        if ("ru".equals(language)) {
            // Russian plural forms depend on the last digit and the last two digits together.
            int mod10 = count % 10;
            int mod100 = count % 100;
            // Worked cases: 1 and 21 give the first form (mod10 is 1, mod100 is not 11), while 11
            // skips it because mod100 is 11. 2, 3, 4, 22 and 104 give the second form. 12, 13 and
            // 14 fail both the mod100 < 12 and mod100 >= 15 tests, so they fall to the third form
            // along with 5 and 0. A negative count yields remainders of 0 or below and always
            // lands in the third form.
            if (mod10 == 1 && mod100 != 11) {
                label = count + " приложение";
            } else if (mod10 >= 2 && mod10 < 5 && (mod100 < 12 || mod100 >= 15)) {
                label = count + " приложения";
            } else {
                label = count + " приложений";
            }
        } else {
            label = count + " " + getString(count == 1 ? R.string.app_count_app : R.string.app_count_apps);
        }
        this.tvAppCountValue.setText(label);
    }

    /**
     * Restyles the window-style radio group so only the button with selectedId stands out. First
     * every RadioButton child is reset to grey, 16sp, normal weight and a transparent background;
     * non-RadioButton children are skipped. Then the selected button becomes bold, 18sp and tinted
     * with a per-style color. An id not in the list gets the same color as the Material light
     * option. An id not found in the layout leaves every button in the reset state.
     */
    public final void highlightWindowStyle(int selectedId) {
        int count = radioGroupWindowStyle.getChildCount();
        for (int index = 0; index < count; ++index) {
            View child = radioGroupWindowStyle.getChildAt(index);
            RadioButton radioButton = child instanceof RadioButton ? (RadioButton) child : null;
            if (radioButton != null) {
                radioButton.setTextColor(Color.parseColor("#666666"));
            }
            if (radioButton != null) {
                radioButton.setTextSize(16.0f);
            }
            if (radioButton != null) {
                radioButton.setTypeface(null, Typeface.NORMAL);
            }
            if (radioButton != null) {
                radioButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        RadioButton selected = findViewById(selectedId);
        int previewColor;
        if (selectedId == R.id.rbWindowMaterialLight) {
            previewColor = Color.parseColor("#2196F3");
        } else if (selectedId == R.id.rbWindowMaterialDark) {
            previewColor = Color.parseColor("#424242");
        } else if (selectedId == R.id.rbWindowMaterialYou) {
            previewColor = Color.parseColor("#6200EE");
        } else if (selectedId == R.id.rbWindowRounded) {
            previewColor = Color.parseColor("#00ACC1");
        } else if (selectedId == R.id.rbWindowMinimal) {
            previewColor = Color.parseColor("#FF6F00");
        } else {
            previewColor = Color.parseColor("#2196F3");
        }
        if (selected != null) {
            selected.setTextColor(previewColor);
        }
        if (selected != null) {
            selected.setTextSize(18.0f);
        }
        if (selected != null) {
            selected.setTypeface(null, Typeface.BOLD);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_appearance_settings);
        seekBarAppCount  = findViewById(R.id.seekBarAppCount);
        tvAppCountValue  = findViewById(R.id.tvAppCountValue);
        radioGroupThemes = findViewById(R.id.radioGroupThemes);

        radioGroupWindowStyle = findViewById(R.id.radioGroupWindowStyle);

        radioGroupCardStyle = findViewById(R.id.radioGroupCardStyle);
        radioGroupGradientMode = findViewById(R.id.radioGroupGradientMode);
        customColorsBlock = findViewById(R.id.customColorsBlock);
        colorBackground   = findViewById(R.id.colorBackground);
        colorStroke       = findViewById(R.id.colorStroke);
        colorText         = findViewById(R.id.colorText);
        colorGradient     = findViewById(R.id.colorGradient);

        colorBackgroundRow = findViewById(R.id.colorBackgroundRow);
        colorStrokeRow     = findViewById(R.id.colorStrokeRow);
        colorTextRow       = findViewById(R.id.colorTextRow);
        colorGradientRow   = findViewById(R.id.colorGradientRow);
        // The app count is restored before its listener is attached, so setProgress and
        // updateAppCountLabel do not reach SeekBarChangeHandler. The default of 8 applies when
        // nothing is stored.
        SharedPreferences prefs = getSharedPreferences("appearance_prefs", MODE_PRIVATE);
        int appCount = prefs.getInt("app_count", 8);
        seekBarAppCount.setProgress(appCount);
        updateAppCountLabel(appCount);
        seekBarAppCount.setOnSeekBarChangeListener(new SeekBarChangeHandler(0, this));
        SharedPreferences themePrefs =
                getSharedPreferences("theme_prefs", MODE_PRIVATE);
        // A stored name that matches no AccentColor constant makes valueOf throw
        // IllegalArgumentException, which is caught so the screen falls back to DARK. The null
        // check keeps a null name away from valueOf, which throws NullPointerException on null.
        String themeName = themePrefs.getString("selected_theme", "DARK");
        AccentColor accent;
        try {
            accent = AccentColor.valueOf(themeName != null ? themeName : "DARK");
        } catch (IllegalArgumentException e) {
            accent = AccentColor.DARK;
        }
        // This listener is attached before check() runs below, so restoring the saved theme can
        // fire it. The gradient group further down does the opposite, checking first and attaching
        // afterwards.
        radioGroupThemes.setOnCheckedChangeListener(new SettingsRadioListener(this, 2));
        final int selectedRadioId;
        // The switch maps by declaration position, so reordering or inserting AccentColor
        // constants changes which button is restored. An ordinal past the listed cases throws
        // IllegalStateException and aborts onCreate.
        switch (accent.ordinal()) {
            case 0:
                selectedRadioId = R.id.rbPurple;
                break;
            case 1:
                selectedRadioId = R.id.rbBlue;
                break;
            case 2:
                selectedRadioId = R.id.rbGreen;
                break;
            case 3:
                selectedRadioId = R.id.rbRed;
                break;
            case 4:
                selectedRadioId = R.id.rbOrange;
                break;
            case 5:
                selectedRadioId = R.id.rbDark;
                break;
            case 6:
                selectedRadioId = R.id.rbPink;
                break;
            case 7:
                selectedRadioId = R.id.rbTeal;
                break;
            case 8:
                selectedRadioId = R.id.rbCustom;
                break;
            default:
                throw new IllegalStateException();
        }
        radioGroupThemes.check(selectedRadioId);
        highlightThemeOption(selectedRadioId);
        // The custom color block is shown only for CUSTOM; every other theme hides it with GONE,
        // so it takes no layout space.
        int customVisible = (accent == AccentColor.CUSTOM) ? View.VISIBLE : View.GONE;
        customColorsBlock.setVisibility(customVisible);
        // Focus listeners go on the theme radio buttons only; a non-RadioButton child of the group
        // gets none.
        int themeChildCount = radioGroupThemes.getChildCount();
        for (int index = 0; index < themeChildCount; ++index) {
            View child = this.radioGroupThemes.getChildAt(index);
            RadioButton radioButton;
            if (child instanceof RadioButton) {
                radioButton = (RadioButton) child;
            } else {
                radioButton = null;
            }
            if (radioButton != null) {
                radioButton.setOnFocusChangeListener(new SettingsFocusListener(this, 5));
            }
        }
        // Window style buttons get a focus listener tagged 6 here and another tagged 7 in the loop
        // further down. A view holds a single focus listener, so the later one replaces this one.
        int styleChildCount = radioGroupWindowStyle.getChildCount();
        for (int index = 0; index < styleChildCount; ++index) {
            View child = this.radioGroupWindowStyle.getChildAt(index);
            RadioButton radioButton;
            if (child instanceof RadioButton) {
                radioButton = (RadioButton) child;
            } else {
                radioButton = null;
            }
            if (radioButton != null) {
                radioButton.setOnFocusChangeListener(new SettingsFocusListener(this, 6));
            }
        }
        SharedPreferences themePrefsForStyle =
                getSharedPreferences("theme_prefs", MODE_PRIVATE);
        // Same fallback pattern as the theme: a missing or unknown name restores MATERIAL_DARK.
        String styleName = themePrefsForStyle.getString("window_style", "MATERIAL_DARK");
        ThemeStyle style;
        try {
            style = ThemeStyle.valueOf(styleName != null ? styleName : "MATERIAL_DARK");
        } catch (IllegalArgumentException ignored) {
            style = ThemeStyle.MATERIAL_DARK;
        }
        radioGroupWindowStyle.setOnCheckedChangeListener(new SettingsRadioListener(this, 1));
        final int selectedStyleId;
        // ThemeStyle's declaration order must match these five cases; any further constant reaches
        // the default and throws.
        switch (style.ordinal()) {
            case 0:
                selectedStyleId = R.id.rbWindowMaterialLight;
                break;
            case 1:
                selectedStyleId = R.id.rbWindowMaterialDark;
                break;
            case 2:
                selectedStyleId = R.id.rbWindowMaterialYou;
                break;
            case 3:
                selectedStyleId = R.id.rbWindowRounded;
                break;
            case 4:
                selectedStyleId = R.id.rbWindowMinimal;
                break;
            default:
                throw new IllegalStateException();
        }
        radioGroupWindowStyle.check(selectedStyleId);
        highlightWindowStyle(selectedStyleId);
        SharedPreferences appearancePrefs = getSharedPreferences("appearance_prefs", MODE_PRIVATE);
        // Card style is stored as a plain string, not an enum name. "tv" and "preview" map to
        // their modes, and any other value, including null, maps to DEFAULT. With the "tv"
        // default, a first launch selects the TV card style.
        String cardStyleName = appearancePrefs.getString("card_style", "tv");
        final UiMode uiMode = "tv".equals(cardStyleName) ? UiMode.TV :
                "preview".equals(cardStyleName) ? UiMode.PREVIEW : UiMode.DEFAULT;

        radioGroupCardStyle.setOnCheckedChangeListener(new SettingsRadioListener(this, 0));
        final int selectedCardStyleId;
        // Ordinal 0 is DEFAULT, 1 is TV and 2 is PREVIEW; this relies on UiMode's declaration
        // order.
        switch (uiMode.ordinal()) {
            case 0:
                selectedCardStyleId = R.id.rbCardStyleDefault;
                break;
            case 1:
                selectedCardStyleId = R.id.rbCardStyleTV;
                break;
            case 2:
                selectedCardStyleId = R.id.rbCardStylePreview;
                break;
            default:
                throw new IllegalStateException();
        }
        radioGroupCardStyle.check(selectedCardStyleId);

        int cardStyleChildCount = radioGroupCardStyle.getChildCount();
        for (int index = 0; index < cardStyleChildCount; ++index) {
            View child = radioGroupCardStyle.getChildAt(index);
            RadioButton radioButton;
            if (child instanceof RadioButton) {
                radioButton = (RadioButton) child;
            } else {
                radioButton = null;
            }
            if (radioButton != null) {
                radioButton.setOnFocusChangeListener(new RadioFocusListener());
            }
            // Only the button already checked by the check() call above is tinted. It gets no size
            // or weight change, unlike the theme and window groups.
            if (radioButton != null && radioButton.isChecked()) {
                radioButton.setTextColor(Color.parseColor("#6200EE"));
            }
        }

        // Second pass over the window style buttons: the focus listener tagged 7 replaces the
        // earlier one, and highlightWindowStyle reruns for whichever button is now checked.
        int windowStyleChildCount = radioGroupWindowStyle.getChildCount();
        for (int index = 0; index < windowStyleChildCount; ++index) {
            View child = radioGroupWindowStyle.getChildAt(index);
            RadioButton radioButton;
            if (child instanceof RadioButton) {
                radioButton = (RadioButton) child;
            } else {
                radioButton = null;
            }
            if (radioButton != null) {
                radioButton.setOnFocusChangeListener(new SettingsFocusListener(this, 7));
            }
            if (radioButton != null && radioButton.isChecked()) {
                highlightWindowStyle(radioButton.getId());
            }
        }
        seekBarAlpha = findViewById(R.id.seekBarAlpha);
        tvAlphaValue = findViewById(R.id.tvAlphaValue);
        // Alpha is stored as a fraction and shown as a whole percent. The cast truncates toward
        // zero instead of rounding, so 0.505 becomes 50, not 51. ProgressBar clamps any progress
        // outside its range.
        float alpha = themePrefs.getFloat("window_style_alpha", 0.9f);
        int alphaPercent = (int) (alpha * 100);
        seekBarAlpha.setProgress(alphaPercent);
        updateAlphaLabel(alphaPercent);
        // The alpha controls are shown only while transparent_background is on, which is the
        // default. The null check lets a layout without alphaBlock still load.
        ViewGroup alphaBlock = findViewById(R.id.alphaBlock);
        SharedPreferences alphaPrefs = getSharedPreferences("theme_prefs", MODE_PRIVATE);
        boolean transparentEnabled = alphaPrefs.getBoolean("transparent_background", true);
        if (alphaBlock != null) {
            alphaBlock.setVisibility(transparentEnabled ? View.VISIBLE : View.GONE);
        }
        // The handler is attached after setProgress, so the restored value is not reported as a
        // change.
        seekBarAlpha.setOnSeekBarChangeListener(new SeekBarChangeHandler(1, this));
        seekBarAlpha.setOnFocusChangeListener(new SettingsFocusListener(this, 4));
        seekBarCardSize = findViewById(R.id.seekBarCardSize);
        tvCardSizeValue = findViewById(R.id.tvCardSizeValue);
        // A scale of 1.0 becomes progress 100 and 1.25 becomes 125; the label mirrors the progress
        // as a percent.
        float cardSizeScale = themePrefs.getFloat("card_size_scale", 1.0f);
        int progress = (int) (100 * cardSizeScale);
        seekBarCardSize.setProgress(progress);
        updateCardSizeLabel(progress);
        seekBarCardSize.setOnSeekBarChangeListener(new SeekBarChangeHandler(2, this));
        seekBarCardSize.setOnFocusChangeListener(new SettingsFocusListener(this, 8));
        switchGpuAcceleration = findViewById(R.id.switchGpuAcceleration);
        switchAnimations = findViewById(R.id.switchAnimations);
        switchEffects = findViewById(R.id.switchEffects);
        switchTransparentBackground = findViewById(R.id.switchTransparentBackground);
        switchShowHint = findViewById(R.id.switchShowHint);
        // Four switches read appearance_prefs, but the transparent background switch reads
        // theme_prefs, the same key that drives alphaBlock above. Every switch defaults to on and
        // gets its value before its toggle listener is attached.
        SharedPreferences appearanceSwitchPrefs =
                getSharedPreferences("appearance_prefs", MODE_PRIVATE);
        switchGpuAcceleration.setChecked(appearanceSwitchPrefs.getBoolean("gpu_acceleration", true));
        switchAnimations.setChecked(appearanceSwitchPrefs.getBoolean("animations_enabled", true));
        switchEffects.setChecked(appearanceSwitchPrefs.getBoolean("effects_enabled", true));
        switchTransparentBackground.setChecked(themePrefs.getBoolean("transparent_background", true));
        switchShowHint.setChecked(appearanceSwitchPrefs.getBoolean("show_hint", true));
        switchGpuAcceleration.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
        switchAnimations.setOnCheckedChangeListener(new SettingsToggleListener(this, 2));
        switchEffects.setOnCheckedChangeListener(new SettingsToggleListener(this, 3));
        switchTransparentBackground.setOnCheckedChangeListener(new SettingsToggleListener(this, 4));
        switchShowHint.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
        // The transparent switch's focus listener is a RowFocusListener given its containing row.
        // The cast assumes switchTransparentRow is a ViewGroup and throws ClassCastException
        // otherwise.
        View transparentRow = findViewById(R.id.switchTransparentRow);

        switchTransparentBackground.setOnFocusChangeListener(new RowFocusListener(2, (ViewGroup) transparentRow));
        switchGpuAcceleration.setOnFocusChangeListener(new SettingsFocusListener(this, 0));
        switchAnimations.setOnFocusChangeListener(new SettingsFocusListener(this, 1));
        switchEffects.setOnFocusChangeListener(new SettingsFocusListener(this, 2));
        switchShowHint.setOnFocusChangeListener(new SettingsFocusListener(this, 3));
        // Swatches are painted from stored colors before their click and focus listeners are
        // attached.
        updateCustomColorPreviews();
        // Each pair is a color swatch and its row. The swatch gets a click listener that receives
        // the swatch itself and a focus listener that receives the row.
        List<Pair<View, View>> rowsToFocus = Arrays.asList(
                new Pair<>(colorBackground, colorBackgroundRow),
                new Pair<>(colorStroke, colorStrokeRow),
                new Pair<>(colorText, colorTextRow),
                new Pair<>(colorGradient, colorGradientRow)
        );
        for (Pair<View, View> pair : rowsToFocus) {
            final View value = pair.getFirst();
            final View row = pair.getSecond();
            value.setOnClickListener(new ColorPickerClickListener(this, 1, value));
            value.setOnFocusChangeListener(new FocusChangeListener(row, 1, this));
        }
        // Gradient mode uses the same valueOf fallback, defaulting to FROM_ICON. The five cases
        // below follow LaunchSource's declaration order.
        String gradientModeName = themePrefs.getString("custom_gradient_mode",
                "FROM_ICON");
        LaunchSource mode;
        try {
            mode = LaunchSource.valueOf(gradientModeName != null ? gradientModeName : "FROM_ICON");
        } catch (IllegalArgumentException ignored) {
            mode = LaunchSource.FROM_ICON;
        }
        final int selectedGradientModeId;
        switch (mode.ordinal()) {
            case 0:
                selectedGradientModeId = R.id.rbGradientManual;
                break;
            case 1:
                selectedGradientModeId = R.id.rbGradientFromIcon;
                break;
            case 2:
                selectedGradientModeId = R.id.rbGradientFromName;
                break;
            case 3:
                selectedGradientModeId = R.id.rbGradientFromPackage;
                break;
            case 4:
                selectedGradientModeId = R.id.rbGradientFromEdge;
                break;
            default:
                throw new IllegalStateException();
        }
        // The mode is checked before the listener is attached, so restoring it does not report a
        // change.
        radioGroupGradientMode.check(selectedGradientModeId);
        radioGroupGradientMode.setOnCheckedChangeListener(new SettingsRadioListener(this, 3));
        // The gradient swatch is visible only in MANUAL mode; its row view is not touched here.
        colorGradient.setVisibility(mode == LaunchSource.MANUAL ? View.VISIBLE : View.GONE);
        SharedPreferences globalPrefs = getSharedPreferences("screenshot_prefs", MODE_PRIVATE);
        // Opening this screen stores DAEMON as "capture_method" in "screenshot_prefs" only when
        // no method is stored there yet.
        if (!globalPrefs.contains("capture_method")) {
            globalPrefs.edit()
                    .putString("capture_method", "DAEMON")
                    .apply();
        }
    }

    /**
     * Shows the seek bar progress as a percent label, so 90 becomes "90%"; tvAlphaValue must
     * already be set by onCreate.
     */
    public final void updateAlphaLabel(int percent) {
        tvAlphaValue.setText(percent + "%");
    }

    /**
     * Same percent format for card size, so progress 125 shows "125%"; tvCardSizeValue must
     * already be set by onCreate.
     */
    public final void updateCardSizeLabel(int percent) {
        tvCardSizeValue.setText(percent + "%");
    }

    /**
     * Reads the four custom colors from theme_prefs as packed ARGB ints, each with its own fixed
     * default, and paints the matching swatch with applyRoundedColor. The swatch fields must
     * already be set, so this can only run after onCreate has looked them up.
     */
    public final void updateCustomColorPreviews() {
        int background = getSharedPreferences("theme_prefs", MODE_PRIVATE).getInt("custom_card_background", -12434878);
        int stroke     = getSharedPreferences("theme_prefs", MODE_PRIVATE).getInt("custom_card_stroke", -10066330);
        int text       = getSharedPreferences("theme_prefs", MODE_PRIVATE).getInt("custom_text_color", -1);
        int gradient   = getSharedPreferences("theme_prefs", MODE_PRIVATE).getInt("custom_gradient_color", -12417548);
        applyRoundedColor(colorBackground, background);
        applyRoundedColor(colorStroke,     stroke);
        applyRoundedColor(colorText,       text);
        applyRoundedColor(colorGradient,   gradient);
    }

    /**
     * Same reset-then-emphasize scheme as highlightWindowStyle, applied to the theme radio group.
     * All RadioButton children go back to grey 16sp normal text on a transparent background. Then
     * the selected one becomes bold 18sp in that theme's preview color. The dark option uses
     * opaque black, and an unrecognized id gets the same color as rbPurple.
     */
    public final void highlightThemeOption(int selectedId) {
        int count = radioGroupThemes.getChildCount();
        for (int index = 0; index < count; ++index) {
            View child = radioGroupThemes.getChildAt(index);
            RadioButton radioButton;
            if (child instanceof RadioButton) {
                radioButton = (RadioButton) child;
            } else {
                radioButton = null;
            }
            if (radioButton != null) {
                radioButton.setTextColor(Color.parseColor("#666666"));
            }
            if (radioButton != null) {
                radioButton.setTextSize(16.0f);
            }
            if (radioButton != null) {
                radioButton.setTypeface(null, Typeface.NORMAL);
            }
            if (radioButton != null) {
                radioButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        RadioButton selected = findViewById(selectedId);
        int previewColor;
        if (selectedId == R.id.rbPurple) {
            previewColor = Color.parseColor("#6200EE");
        } else if (selectedId == R.id.rbBlue) {
            previewColor = Color.parseColor("#2196F3");
        } else if (selectedId == R.id.rbGreen) {
            previewColor = Color.parseColor("#4CAF50");
        } else if (selectedId == R.id.rbRed) {
            previewColor = Color.parseColor("#F44336");
        } else if (selectedId == R.id.rbOrange) {
            previewColor = Color.parseColor("#FF9800");
        } else if (selectedId == R.id.rbPink) {
            previewColor = Color.parseColor("#E91E63");
        } else if (selectedId == R.id.rbTeal) {
            previewColor = Color.parseColor("#009688");
        } else if (selectedId == R.id.rbDark) {
            previewColor = Color.BLACK;
        } else if (selectedId == R.id.rbCustom) {
            previewColor = Color.parseColor("#9C27B0");
        } else {
            previewColor = Color.parseColor("#6200EE");
        }
        if (selected != null) {
            selected.setTextColor(previewColor);
        }
        if (selected != null) {
            selected.setTextSize(18.0f);
        }
        if (selected != null) {
            selected.setTypeface(null, Typeface.BOLD);
        }
    }
}
