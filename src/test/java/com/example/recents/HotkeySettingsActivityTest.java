/*
 * Tests HotkeySettingsActivity, which stores hotkey choices in hotkey_prefs and the kill method in
 * settings. Each picker button opens an AlertDialog list. open clicks the button and returns the
 * list's labels; pick acts on the latest dialog, so it must follow the open for that button. The
 * media and system checkboxes widen the single-press list. The kill method radios also respond to
 * d-pad keys, which is why the activity is built with window focus.
 */
package com.example.recents;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotkeySettingsActivityTest {
    private final HotkeySettingsActivity activity =
            Robolectric.buildActivity(HotkeySettingsActivity.class).setup().windowFocusChanged(true).get();
    private final SharedPreferences hotkeys = activity.getSharedPreferences("hotkey_prefs", 0);

    private List<String> open(View button) {
        button.performClick();
        // This reads the latest AlertDialog, so it must run right after the click that opened it.
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> labels = new ArrayList<>();
        // Labels come from each item's toString, in list order.
        for (int i = 0; i < list.getCount(); i++) labels.add(list.getItemAtPosition(i).toString());
        return labels;
    }

    private void pick(String label, List<String> labels) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The label must be one the dialog listed; otherwise indexOf gives -1 and there is no item
        // to click.
        int i = labels.indexOf(label);
        // performItemClick needs the item's view, which is taken from the adapter; the index
        // serves as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void pickingF5StoresItAndRelabelsTheSinglePressButton() {
        assertEquals("F1", activity.singlePressButton.getText().toString());
        pick("F5", open(activity.singlePressButton));
        // F5 is stored as its Android key code, KEYCODE_F5, which is 135.
        assertEquals(135, hotkeys.getInt("single_press_key", 0));
        assertEquals("F5", activity.singlePressButton.getText().toString());
        // Picking an item also closes the dialog.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mediaAndSystemBoxesFilterTheSinglePressKeys() {
        // With both boxes clear, the list holds neither Play/Pause nor BACK.
        List<String> plain = open(activity.singlePressButton);
        assertFalse(plain.contains("Play/Pause"));
        assertFalse(plain.contains("BACK"));
        activity.singleMediaCheckBox.performClick();
        activity.singleSystemCheckBox.performClick();
        // Once both boxes are ticked, Play/Pause and BACK join the list, HOME stays out and F5
        // stays in.
        List<String> all = open(activity.singlePressButton);
        assertTrue(all.contains("Play/Pause"));
        assertTrue(all.contains("BACK"));
        assertFalse(all.contains("HOME"));
        assertTrue(all.contains("F5"));
    }

    @Test
    public void doublePressAndDelayDialogsStoreTheirPicks() {
        assertEquals("HOME", activity.doublePressButton.getText().toString());
        assertEquals("350 ms", activity.doubleDelayButton.getText().toString());
        List<String> choices = open(activity.doublePressButton);
        // The double-press list has exactly these three entries, in this order.
        assertEquals("[None, HOME, BACK]", choices.toString());
        pick("BACK", choices);
        // BACK is stored as KEYCODE_BACK, which is 4.
        assertEquals(4, hotkeys.getInt("double_press_key", 0));
        assertEquals("BACK", activity.doublePressButton.getText().toString());
        pick("None", open(activity.doublePressButton));
        activity.singleMediaCheckBox.performClick();
        // After None is picked, ticking the single-press media box leaves the double-press label
        // at None.
        assertEquals("None", activity.doublePressButton.getText().toString());
        List<String> delays = open(activity.doubleDelayButton);
        // The delay dialog opens with position 1 checked while the button reads 350 ms.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        pick("500 ms", delays);
        // The delay is stored as a plain number of milliseconds, 500.
        assertEquals(500, hotkeys.getInt("double_delay", 0));
        assertEquals("500 ms", activity.doubleDelayButton.getText().toString());
    }

    @Test
    public void killMethodRadiosStoreTheChoiceAndFollowTheDpad() {
        SharedPreferences settings = activity.getSharedPreferences("settings", 0);
        assertEquals(activity.getString(R.string.kill_method_none), activity.killMethodStatus.getText().toString());
        RadioButton root = activity.findViewById(R.id.rbKillRoot);
        root.performClick();
        // rbKillRoot stores 1 under kill_method and switches the status to the root text.
        assertEquals(1, settings.getInt("kill_method", -1));
        assertEquals(activity.getString(R.string.kill_method_root), activity.killMethodStatus.getText().toString());

        activity.findViewById(R.id.rbKillNone).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // D-pad right from rbKillNone lands on rbKillRoot.
        assertSame(root, activity.getWindow().getCurrentFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Left returns to rbKillNone, and a center press and release clicks it. That stores 0 and
        // shows the none status again.
        assertEquals(0, settings.getInt("kill_method", -1));
        assertEquals(activity.getString(R.string.kill_method_none), activity.killMethodStatus.getText().toString());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The toolbar's home item finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
