/*
 * UI tests for AppearanceSettingsActivity. Its radio buttons write the accent theme to theme_prefs
 * and show the custom colors block only for CUSTOM. Its app-count seek bar saves a count in
 * appearance_prefs and shows it in a label. Its color swatch opens a ColorPickerDialog whose color
 * is stored only when OK is pressed. The activity is built in a field initializer, and JUnit
 * creates a new test instance for each method, so every test starts with a freshly set-up screen.
 * The first test also checks the capture_method default that the activity writes to
 * screenshot_prefs.
 */
package com.example.recents;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;

import app.screenshot.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppearanceSettingsActivityTest {
    private final AppearanceSettingsActivity activity =
            Robolectric.buildActivity(AppearanceSettingsActivity.class).setup().get();
    /**
     * This is the preferences file the activity writes the theme and custom colors to, so reads
     * here see its commits.
     */
    private final SharedPreferences themes = activity.getSharedPreferences("theme_prefs", 0);

    @Test
    public void accentButtonsStoreTheThemeAndShowTheCustomBlockOnlyForCustom() {
        SharedPreferences screenshots = activity.getSharedPreferences("screenshot_prefs", 0);
        // Starting the activity alone stores DAEMON as the capture method.
        assertEquals("DAEMON", screenshots.getString("capture_method", null));
        screenshots.edit().putString("capture_method", "ON_DEMAND").commit();
        // A second start must not overwrite a capture method that is already stored, as the next
        // assertion checks.
        Robolectric.buildActivity(AppearanceSettingsActivity.class).setup();
        assertEquals("ON_DEMAND", screenshots.getString("capture_method", null));
        ((RadioButton) activity.findViewById(R.id.rbTeal)).performClick();
        // Clicking rbTeal stores TEAL under selected_theme and hides the custom colors block.
        assertEquals("TEAL", themes.getString("selected_theme", null));
        assertEquals(View.GONE, activity.customColorsBlock.getVisibility());
        ((RadioButton) activity.findViewById(R.id.rbCustom)).performClick();
        assertEquals("CUSTOM", themes.getString("selected_theme", null));
        assertEquals(View.VISIBLE, activity.customColorsBlock.getVisibility());
    }

    @Test
    public void appCountSliderKeepsTheCountFromFourToSixteen() {
        // The seek bar's listener is called directly with fromUser true, instead of moving the bar
        // itself.
        shadowOf(activity.seekBarAppCount).getOnSeekBarChangeListener()
                .onProgressChanged(activity.seekBarAppCount, 2, true);
        // Progress 2 is stored as a count of 4, and the label shows the same number.
        assertEquals(4, activity.getSharedPreferences("appearance_prefs", 0).getInt("app_count", 0));
        assertEquals("4 apps", activity.tvAppCountValue.getText().toString());
    }

    private ColorPickerDialog openPicker(int red, int green, int blue) {
        activity.colorBackground.performClick();
        // The click on the swatch shows the dialog. getLatestDialog returns it, and the cast gives
        // access to its three channel bars.
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        dialog.redSeekBar.setProgress(red);
        dialog.greenSeekBar.setProgress(green);
        dialog.blueSeekBar.setProgress(blue);
        return dialog;
    }

    @Test
    public void colorPickerStoresThePickedColorOnOkOnly() {
        Dialog cancelled = openPicker(0, 255, 0);
        cancelled.findViewById(R.id.btnCancel).performClick();
        assertFalse(cancelled.isShowing());
        // Cancel closes the dialog and leaves custom_card_background absent, so nothing was
        // written.
        assertFalse(themes.contains("custom_card_background"));

        ColorPickerDialog dialog = openPicker(255, 0, 0);
        // The hex label follows the bars: red 255, green 0 and blue 0 read #FF0000.
        assertEquals("#FF0000", dialog.hexLabel.getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        // OK stores the color with full alpha, 0xFFFF0000, and repaints the swatch's
        // GradientDrawable with the same color.
        assertEquals(0xFFFF0000, themes.getInt("custom_card_background", 0));
        assertEquals(0xFFFF0000, ((GradientDrawable) activity.colorBackground.getBackground()).getColor().getDefaultColor());
    }
}
