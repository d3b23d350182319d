/*
 * Click handler for the hotkey settings screen, routed by action. Action 0 refreshes the selected
 * keys and then the button labels. Actions 1 and 2 open the activity's key picker for the
 * single-press and double-press keys. Any other action shows a single-choice dialog of
 * double-press delays. Each picker or dialog gets a HotkeyLabelUpdater whose kind names the button
 * to relabel once a choice is made.
 */
package app.screenshot;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;

import com.example.recents.HotkeySettingsActivity;
import com.example.recents.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles click events for the hotkey settings buttons.
 */
public final class HotkeySettingsClickListener implements View.OnClickListener {
    public final int action;
    public final HotkeySettingsActivity activity;

    public HotkeySettingsClickListener(HotkeySettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.updateSelectedKeys();
                activity.updateButtonLabels();
                break;
            case 1: // Single Press Button
                String singleTitle = "single_press_key";
                int singleDefaultKeyCode = KeyEvent.KEYCODE_F1;
                
                // Updater kind 1 relabels the single-press button. Action and updater numbers
                // differ: action 2 below pairs with updater kind 0.
                HotkeyLabelUpdater singleCallback = 
                    new HotkeyLabelUpdater(activity, 0x01);
                
                // The single-press picker is offered activity.selectedKeys, whereas the
                // double-press picker below is offered doublePressChoices.
                activity.showKeyPicker(
                    activity.selectedKeys,
                    singleTitle,
                    singleDefaultKeyCode,
                    singleCallback
                );
                break;
            case 2: // Double Press Button
                String doubleTitle = "double_press_key";
                int doubleDefaultKeyCode = KeyEvent.KEYCODE_HOME;
                
                HotkeyLabelUpdater doubleCallback = 
                    new HotkeyLabelUpdater(activity, 0x00);
                
                activity.showKeyPicker(
                    activity.doublePressChoices,
                    doubleTitle,
                    doubleDefaultKeyCode,
                    doubleCallback
                );
                break;
            default: // Double Delay Button
                HotkeyLabelUpdater delayCallback = 
                    new HotkeyLabelUpdater(activity, 0x02);
                
                // Option order must line up with the index (delay - 300) / 50 computed below: a
                // stored 300 preselects index 0 and 500 preselects index 4.
                String[] options = {
                    activity.getString(R.string.hotkey_delay_option_300),
                    activity.getString(R.string.hotkey_delay_option_350),
                    activity.getString(R.string.hotkey_delay_option_400),
                    activity.getString(R.string.hotkey_delay_option_450),
                    activity.getString(R.string.hotkey_delay_option_500)
                };
                
                SharedPreferences sharedPreferences = activity.hotkeyPrefs;
                // Same lateinit guard as elsewhere: a null hotkeyPrefs throws before any dialog is
                // built.
                if (sharedPreferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                
                // A missing double_delay reads as 350, which preselects index (350 - 300) / 50 =
                // 1. Integer division maps 375 to index 1 as well.
                int delay = sharedPreferences.getInt("double_delay", 350); // Default 350ms
                
                // The cancel button has no listener, so it only dismisses the dialog. Tapping an
                // option goes to DelayChoiceListener, which carries the delay updater.
                new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.hotkey_dialog_title_delay))
                    .setSingleChoiceItems(options, ((delay - 300) / 50), 
                        new DelayChoiceListener(activity, delayCallback))
                    .setNegativeButton(activity.getString(R.string.hotkey_dialog_cancel), null)
                    .show();
                break;
        }
    }
}
