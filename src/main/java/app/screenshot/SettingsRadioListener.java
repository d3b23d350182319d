/*
 * Turns a radio selection on a settings screen into a stored preference and updates the screen to
 * match. The mode picks both the activity type and the setting: the first four modes cast to
 * AppearanceSettingsActivity and write card style, window style, accent theme or gradient mode,
 * while any other mode casts to HotkeySettingsActivity and writes the kill method. Each case maps
 * the checked button id to a value, stores it with apply, and then shows or hides the dependent
 * controls or status text.
 */
package app.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.recents.AppearanceSettingsActivity;
import com.example.recents.HotkeySettingsActivity;
import com.example.recents.R;

/**
 * Listener for RadioGroup changes in the settings activities
 * Handles card style, window style, theme, gradient mode and kill method selection
 */
public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final int mode;
    /**
     * Cast to the concrete activity inside each case, so a listener created with the wrong
     * activity for its mode fails with ClassCastException on the first selection.
     */
    public final AppCompatActivity activity;

    public SettingsRadioListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (mode) {
            case 0: {
                // Card style
                Context context = (AppearanceSettingsActivity) activity;
                // Ids other than the TV and preview buttons, including the -1 a cleared group
                // reports, map to DEFAULT.
                UiMode cardStyle = checkedId == R.id.rbCardStyleTV ? UiMode.TV
                        : checkedId == R.id.rbCardStylePreview ? UiMode.PREVIEW : UiMode.DEFAULT;
                SharedPreferences prefs = context.getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
                String value;
                // The stored strings are lowercase words, unlike the enum names written by the
                // other modes; card_style is also the key RecentsPrefsListener reacts to in its
                // default mode.
                switch (cardStyle) {
                    case TV:
                        value = "tv";
                        break;
                    case PREVIEW:
                        value = "preview";
                        break;
                    default:
                        value = "default";
                        break;
                }
                prefs.edit().putString("card_style", value).apply();
                return;
            }
            case 1: {
                // Window style
                AppearanceSettingsActivity settings = (AppearanceSettingsActivity) activity;
                ThemeStyle windowStyle = ThemeStyle.MATERIAL_LIGHT;
                // Starts from MATERIAL_LIGHT, which is also kept for any id that matches no window
                // button.
                if (checkedId != R.id.rbWindowMaterialLight) {
                    if (checkedId == R.id.rbWindowMaterialDark) {
                        windowStyle = ThemeStyle.MATERIAL_DARK;
                    } else if (checkedId == R.id.rbWindowMaterialYou) {
                        windowStyle = ThemeStyle.MATERIAL_YOU;
                    } else if (checkedId == R.id.rbWindowRounded) {
                        windowStyle = ThemeStyle.ROUNDED;
                    } else if (checkedId == R.id.rbWindowMinimal) {
                        windowStyle = ThemeStyle.MINIMAL;
                    }
                }
                SharedPreferences prefs = settings.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
                // Stored by enum name, so the saved text changes if a ThemeStyle constant is
                // renamed.
                prefs.edit().putString("window_style", windowStyle.name()).apply();
                // The highlight is refreshed for the newly checked id after the value is saved.
                settings.highlightWindowStyle(checkedId);
                return;
            }
            case 2: {
                // Theme color
                AppearanceSettingsActivity settings = (AppearanceSettingsActivity) activity;
                // PURPLE is both the purple button's value and the fallback for an unknown id.
                AccentColor theme = AccentColor.PURPLE;
                if (checkedId != R.id.rbPurple) {
                    if (checkedId == R.id.rbBlue) {
                        theme = AccentColor.BLUE;
                    } else if (checkedId == R.id.rbGreen) {
                        theme = AccentColor.GREEN;
                    } else if (checkedId == R.id.rbRed) {
                        theme = AccentColor.RED;
                    } else if (checkedId == R.id.rbOrange) {
                        theme = AccentColor.ORANGE;
                    } else if (checkedId == R.id.rbDark) {
                        theme = AccentColor.DARK;
                    } else if (checkedId == R.id.rbPink) {
                        theme = AccentColor.PINK;
                    } else if (checkedId == R.id.rbTeal) {
                        theme = AccentColor.TEAL;
                    } else if (checkedId == R.id.rbCustom) {
                        theme = AccentColor.CUSTOM;
                    }
                }
                SharedPreferences prefs = settings.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
                prefs.edit().putString("selected_theme", theme.name()).apply();
                settings.highlightThemeOption(checkedId);
                // Custom colors are only editable for the custom theme
                View customColorsBlock = settings.customColorsBlock;
                // Because every selection sets the visibility, switching away from CUSTOM hides
                // the colour block again.
                customColorsBlock.setVisibility(theme == AccentColor.CUSTOM ? View.VISIBLE : View.GONE);
                return;
            }
            case 3: {
                // Custom gradient mode
                AppearanceSettingsActivity settings = (AppearanceSettingsActivity) activity;
                LaunchSource gradientMode;
                // MANUAL is tested first; every other id, known or not, starts at FROM_ICON and
                // may be narrowed to name, package or edge.
                if (checkedId == R.id.rbGradientManual) {
                    gradientMode = LaunchSource.MANUAL;
                } else {
                    gradientMode = LaunchSource.FROM_ICON;
                    if (checkedId != R.id.rbGradientFromIcon) {
                        if (checkedId == R.id.rbGradientFromName) {
                            gradientMode = LaunchSource.FROM_NAME;
                        } else if (checkedId == R.id.rbGradientFromPackage) {
                            gradientMode = LaunchSource.FROM_PACKAGE;
                        } else if (checkedId == R.id.rbGradientFromEdge) {
                            gradientMode = LaunchSource.FROM_EDGE;
                        }
                    }
                }
                settings.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE).edit()
                        .putString("custom_gradient_mode", gradientMode.name()).apply();
                View colorGradient = settings.colorGradient;
                // The manual gradient controls are visible only for MANUAL.
                colorGradient.setVisibility(gradientMode == LaunchSource.MANUAL ? View.VISIBLE : View.GONE);
                return;
            }
            default: {
                // Kill method: 0 = none, 1 = root
                HotkeySettingsActivity hotkeySettings = (HotkeySettingsActivity) activity;
                int killMethod;
                // Only the root button yields 1; the none button and any other id yield 0.
                if (checkedId == R.id.rbKillNone || checkedId != R.id.rbKillRoot) {
                    killMethod = 0;
                } else {
                    killMethod = 1;
                }
                SharedPreferences settingsPrefs = hotkeySettings.settingsPrefs;
                // kill_method is the key RecentsPrefsListener watches in mode 1, and it is written
                // here as an int.
                settingsPrefs.edit().putInt("kill_method", killMethod).apply();
                String status;
                if (killMethod == 1) {
                    status = hotkeySettings.getString(R.string.kill_method_root);
                } else {
                    status = hotkeySettings.getString(R.string.kill_method_none);
                }
                TextView statusView = hotkeySettings.killMethodStatus;
                statusView.setText(status);
                // The toast joins the localised title and the same status text shown in the view,
                // as title, colon, status.
                Toast.makeText(hotkeySettings, hotkeySettings.getString(R.string.kill_method_title) + ": " + status, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
