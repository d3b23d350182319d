package appcompat;

import android.widget.Toast;

import com.example.recents.R;
import com.example.recents.SettingsActivity;

import kotlin.jvm.internal.Ref;

/**
 * Result of the health fix, posted back to the main thread. Kind 3 holds the granted flag and the
 * activity: it toasts success or failure and refreshes the health card. Kind 4 holds the activity
 * and the exception, and toasts the error.
 */
public final class PostedTask implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public PostedTask(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public void run() {
        if (this.kind == 3) {
            SettingsActivity activity = (SettingsActivity) this.second;
            boolean granted = ((Ref.BooleanRef) this.first).element;
            Toast.makeText(activity, activity.getString(granted ? R.string.health_check_fix_success : R.string.health_check_fix_failed), Toast.LENGTH_SHORT).show();
            activity.updateHealthStatus();
        } else {
            SettingsActivity activity = (SettingsActivity) this.first;
            Toast.makeText(activity, activity.getString(R.string.health_check_fix_error, ((Exception) this.second).getMessage()), Toast.LENGTH_LONG).show();
        }
    }
}
