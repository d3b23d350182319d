/*
 * Tests BlacklistSettingsActivity's list of launchable apps, which reads and writes two string
 * sets in blacklist_prefs: blacklist for hidden apps and protected_apps. Before each test, four
 * launcher activities are installed across three packages. The list shows one row per package,
 * sorted by label. row idles the looper and forces a layout of the RecyclerView, so view holders
 * exist for the requested positions before the test reads their views.
 */
package com.example.recents;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.screenshot.ItemViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlacklistSettingsActivityTest {
    private SharedPreferences prefs;

    @Before
    public void installApps() {
        // tv.mid gets two launcher activities, Main and Other, yet the list shows three rows, so
        // each package appears once.
        String[][] apps = {{"tv.zeta", "Zeta", "Main"}, {"tv.alpha", "Alpha", "Main"}, {"tv.mid", "Mid", "Main"}, {"tv.mid", "Mid", "Other"}};
        for (String[] app : apps) {
            InstalledApps.install(app[0], app[1], app[2]);
        }
        // This is the application's own preferences file, the one the activity opens, so edits
        // made here are seen by it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("blacklist_prefs", 0);
    }

    private static ItemViewHolder row(BlacklistSettingsActivity activity, int position) {
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.recyclerView;
        // Laying the list out in a 1000 by 2000 box makes it bind rows;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return (ItemViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static BlacklistSettingsActivity open() {
        return Robolectric.buildActivity(BlacklistSettingsActivity.class).setup().get();
    }

    @Test
    public void listsOtherLaunchableAppsByLabelAndKeepsProtectTicks() {
        // tv.zeta is hidden before the activity starts, so its row opens with the hide box ticked.
        prefs.edit().putStringSet("blacklist", Collections.singleton("tv.zeta")).apply();
        BlacklistSettingsActivity activity = open();
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        String[] labels = {"Alpha", "Mid", "Zeta"};
        // Rows are sorted by label, Alpha, Mid, Zeta, even though installation order was Zeta,
        // Alpha, Mid.
        for (int i = 0; i < 3; i++) assertEquals(labels[i], row(activity, i).nameView.getText().toString());
        assertTrue(row(activity, 2).hideCheckBox.isChecked());

        // Ticking protect on Mid writes only protected_apps; the blacklist set still holds just
        // tv.zeta.
        row(activity, 1).protectCheckBox.performClick();
        assertEquals(Collections.singleton("tv.mid"), prefs.getStringSet("protected_apps", null));
        assertEquals(Collections.singleton("tv.zeta"), prefs.getStringSet("blacklist", null));
        // A newly opened activity reads protected_apps back and shows Mid's protect box ticked.
        assertTrue(row(open(), 1).protectCheckBox.isChecked());
    }

    @Test
    public void rowClickTogglesHideAndFocusHighlightsTheRow() {
        BlacklistSettingsActivity activity = open();
        ItemViewHolder alpha = row(activity, 0);
        // Clicking the row container flips the hide box and adds tv.alpha to blacklist. A second
        // click removes it, leaving an empty set rather than no entry.
        alpha.container.performClick();
        assertTrue(alpha.hideCheckBox.isChecked());
        assertEquals(Collections.singleton("tv.alpha"), prefs.getStringSet("blacklist", null));
        alpha.container.performClick();
        assertEquals(new HashSet<String>(), prefs.getStringSet("blacklist", null));

        // Focus on a box inside the row paints the container #F0E6FF. Moving focus to another
        // row's box turns it transparent again.
        assertTrue(alpha.protectCheckBox.requestFocus());
        assertEquals(Color.parseColor("#F0E6FF"), ((ColorDrawable) alpha.container.getBackground()).getColor());
        row(activity, 1).hideCheckBox.requestFocus();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) alpha.container.getBackground()).getColor());
        // Pressing d-pad right from the hide box moves to the protect box.
        assertEquals(R.id.checkBoxProtect, alpha.hideCheckBox.getNextFocusRightId());
    }
}
