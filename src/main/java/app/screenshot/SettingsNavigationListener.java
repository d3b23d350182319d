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
                activity.startActivity(new Intent(activity, HotkeySettingsActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, BlacklistSettingsActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, AppearanceSettingsActivity.class));
                break;
            default:
                // The toast is shown first, then the task runs on a new thread so the click
                // handler returns at once.
                Toast.makeText(activity, activity.getString(R.string.health_check_trying_fix), Toast.LENGTH_SHORT).show();
                new Thread(new SheetTask(12, activity)).start();
                break;
        }
    }
}
