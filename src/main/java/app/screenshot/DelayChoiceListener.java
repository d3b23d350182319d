package app.screenshot;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.example.recents.HotkeySettingsActivity;
import com.example.recents.R;

/**
 * Maps the chosen list index to a double-press delay and stores it as "double_delay".
 */
public final class DelayChoiceListener implements android.content.DialogInterface.OnClickListener {
    public final HotkeySettingsActivity activity;
    public final HotkeyLabelUpdater onDelayChosen;

    public DelayChoiceListener(HotkeySettingsActivity hotkeySettingsActivity, HotkeyLabelUpdater hotkeyLabelUpdater) {
        this.activity = hotkeySettingsActivity;
        this.onDelayChosen = hotkeyLabelUpdater;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialogInterface, int i) {
        // Each step adds 50 ms starting from 300, so index 0 gives 300 and index 4 gives 500. The
        // delay is not capped here.
        int i2 = (i * 50) + 300;
        android.content.SharedPreferences sharedPreferences = this.activity.hotkeyPrefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        sharedPreferences.edit().putInt("double_delay", i2).apply();
        Toast.makeText(this.activity, this.activity.getString(R.string.hotkey_toast_delay, Integer.valueOf(i2)), Toast.LENGTH_SHORT).show();
        this.onDelayChosen.invoke(Integer.valueOf(i2));
        dialogInterface.dismiss();
    }
}
