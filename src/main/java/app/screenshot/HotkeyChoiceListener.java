package app.screenshot;

import android.content.SharedPreferences;
import android.widget.Toast;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.example.recents.HotkeySettingsActivity;
import com.example.recents.R;

import java.util.List;

/**
 * Saves the chosen key code under preferenceKey, then notifies onChosen with the key name.
 */
public final class HotkeyChoiceListener implements android.content.DialogInterface.OnClickListener {
    public final HotkeySettingsActivity activity;
    public final List items;
    public final Function1 onChosen;
    public final String preferenceKey;

    public HotkeyChoiceListener(List list, HotkeySettingsActivity hotkeySettingsActivity, String str, Function1 keyPickedCallback) {
        this.items = list;
        this.activity = hotkeySettingsActivity;
        this.preferenceKey = str;
        this.onChosen = keyPickedCallback;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        List list = this.items;
        // An index outside the list, such as a negative value from a dialog button, is ignored and
        // leaves the dialog open.
        if (i < 0 || i >= list.size()) {
            return;
        }

        KeyItem keyItem = (KeyItem) list.get(i);
        HotkeySettingsActivity hotkeySettingsActivity = this.activity;
        SharedPreferences sharedPreferences = hotkeySettingsActivity.hotkeyPrefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int keyCode = keyItem.code;
        String keyName = keyItem.name;
        String preferenceKey = this.preferenceKey;
        editor.putInt(preferenceKey, keyCode).apply();
        String message;
        // Only "single_press_key" gets the single-press message; every other key uses the
        // double-press message.
        if (preferenceKey.equals("single_press_key")) {
            message = hotkeySettingsActivity.getString(R.string.hotkey_toast_single, keyName);
        } else {
            message = hotkeySettingsActivity.getString(R.string.hotkey_toast_double, keyName);
        }
        Toast.makeText(hotkeySettingsActivity, message, Toast.LENGTH_SHORT).show();
        Function1 keyPickedCallback = this.onChosen;
        keyPickedCallback.invoke(keyName);
        dialogInterface.dismiss();
    }
}
