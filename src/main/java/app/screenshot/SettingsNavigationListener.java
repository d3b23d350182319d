package app.screenshot;

import android.content.Intent;
import android.widget.Toast;

import app.sidesheet.SheetTask;

import com.example.recents.AppearanceSettingsActivity;
import com.example.recents.BlacklistSettingsActivity;
import com.example.recents.HotkeySettingsActivity;
import com.example.recents.R;
import com.example.recents.SettingsActivity;

/**
 * kind 0, 1 and 2 open the hotkey, blacklist and appearance screens; any other value runs the
 * repair path.
 */
public final class SettingsNavigationListener implements android.view.View.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsNavigationListener(SettingsActivity settingsActivity, int i) {
        this.kind = i;
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(android.view.View view) {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = this.activity;
                int i = SettingsActivity.ZERO_VALUE;
                settingsActivity.startActivity(new Intent(settingsActivity, (Class<?>) HotkeySettingsActivity.class));
                break;
            case 1:
                SettingsActivity settingsActivity2 = this.activity;
                int i2 = SettingsActivity.ZERO_VALUE;
                settingsActivity2.startActivity(new Intent(settingsActivity2, (Class<?>) BlacklistSettingsActivity.class));
                break;
            case 2:
                SettingsActivity settingsActivity3 = this.activity;
                int i3 = SettingsActivity.ZERO_VALUE;
                settingsActivity3.startActivity(new Intent(settingsActivity3, (Class<?>) AppearanceSettingsActivity.class));
                break;
            default:
                SettingsActivity settingsActivity4 = this.activity;
                int i4 = SettingsActivity.ZERO_VALUE;
                // The toast is shown first, then the task runs on a new thread so the click
                // handler returns at once.
                Toast.makeText(settingsActivity4, settingsActivity4.getString(R.string.health_check_trying_fix), Toast.LENGTH_SHORT).show();
                new Thread(new SheetTask(12, settingsActivity4)).start();
                break;
        }
    }
}
