/*
 * Settings screen for the single-press key, the double-press key, the double-press delay and a
 * kill method. The hotkey values live in the "hotkey_prefs" preferences and the kill method in
 * "settings". onCreate binds the views, builds the fixed keyOptions catalogue, filters it into
 * selectedKeys and builds the three double-press choices. It then wires the listeners, restores
 * the kill method radio state and finally calls updateButtonLabels. showKeyPicker opens a
 * single-choice dialog over any key list with the stored code preselected, and passes the list,
 * pref key and callback to a HotkeyChoiceListener. Most fields are assigned only in onCreate, and
 * the methods that read them throw an uninitialized-property exception if they run earlier.
 */
package com.example.recents;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.screenshot.HotkeySettingsClickListener;
import app.screenshot.KeyNavigationListener;
import app.screenshot.KeyCategory;
import app.screenshot.KeyItem;
import app.screenshot.SettingsRadioListener;
import app.screenshot.HotkeyChoiceListener;

import java.util.ArrayList;

public final class HotkeySettingsActivity extends AppCompatActivity {
   public CheckBox singleMediaCheckBox;
   public Button doubleDelayButton;
   public CheckBox singleSystemCheckBox;
   public RadioGroup killMethodGroup;
   public Button singlePressButton;
   public Button doublePressButton;
   public TextView killMethodStatus;
   /**
    * The "hotkey_prefs" file, holding single_press_key, double_press_key and double_delay.
    */
   public SharedPreferences hotkeyPrefs;
   /**
    * The "settings" file, read here only for kill_method.
    */
   public SharedPreferences settingsPrefs;
   /**
    * The full key catalogue, filled once in onCreate in display order. It is never filtered in
    * place; filtering produces selectedKeys instead.
    */
   public final ArrayList keyOptions = new ArrayList();
   public static final int DEFAULT_FLAGS = 0;
   /**
    * The keyOptions entries that pass the checkbox filters. updateSelectedKeys replaces this list
    * as a whole each time it runs.
    */
   public ArrayList selectedKeys;
   /**
    * Empty until onCreate replaces it with the none, HOME and BACK entries. Before that, the
    * double-press lookup finds nothing and shows the fallback label.
    */
   public ArrayList doublePressChoices;

   /**
    * Both lists start empty rather than null, so the loops over them are safe to run before
    * onCreate fills them.
    */
   public HotkeySettingsActivity() {
      this.selectedKeys = new ArrayList();
      this.doublePressChoices = new ArrayList();
   }

   /**
    * Shows the stored keys and delay on their buttons. A stored code that is not in keyOptions
    * (doublePressChoices for double press) shows the fallback label "F1" or "HOME" rather than
    * the code. Must run after onCreate has assigned the prefs and buttons, or the uninitialized
    * check throws.
    */
   public final void updateButtonLabels() {
      SharedPreferences prefs = this.hotkeyPrefs;
      if (prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      }

      // The default 131 is the "F1" entry, which agrees with the "F1" fallback label. For example,
      // a stored 88 matches the "Previous" entry and shows that name.
      int singleCode = prefs.getInt("single_press_key", 131);
      KeyItem singleKey = null;
      for (Object option : this.keyOptions) {
         if (((KeyItem)option).code == singleCode) {
            singleKey = (KeyItem)option;
            break;
         }
      }

      String singleLabel = singleKey != null ? singleKey.name : "F1";
      Button singleButton = this.singlePressButton;
      if (singleButton == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnSinglePress");
         throw null;
      }

      singleButton.setText(singleLabel);
      prefs = this.hotkeyPrefs;
      if (prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      }

      // The default 3 matches the "HOME" entry. Double press is looked up among its own choices,
      // which hold none (code 0).
      int doubleCode = prefs.getInt("double_press_key", 3);
      KeyItem doubleKey = null;
      for (Object option : this.doublePressChoices) {
         if (((KeyItem)option).code == doubleCode) {
            doubleKey = (KeyItem)option;
            break;
         }
      }

      String doubleLabel = doubleKey != null ? doubleKey.name : "HOME";
      Button doubleButton = this.doublePressButton;
      if (doubleButton == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnDoublePress");
         throw null;
      }

      doubleButton.setText(doubleLabel);
      prefs = this.hotkeyPrefs;
      if (prefs == null) {
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      }

      // The stored delay, 350 when unset, is formatted through the hotkey_delay_ms string resource
      // with the number as its argument.
      int delay = prefs.getInt("double_delay", 350);
      Button delayButton = this.doubleDelayButton;
      if (delayButton == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnDoubleDelay");
         throw null;
      }

      delayButton.setText(this.getString(R.string.hotkey_delay_ms, Integer.valueOf(delay)));
   }

   // D-pad left/right moves between the kill method radio buttons; center and enter activate the focused view.
   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode != 21) {
         if (keyCode != 22) {
            // Keys 23 and 66 are D-pad center and enter. Both return true even when nothing has
            // focus, so they never reach the default handling.
            if (keyCode != 23 && keyCode != 66) {
               return super.onKeyDown(keyCode, event);
            }

            View focused = this.getCurrentFocus();
            if (focused instanceof RadioButton) {
               ((RadioButton)focused).setChecked(true);
               return true;
            }

            if (focused != null) {
               focused.performClick();
            }

            return true;
         }

         // Key 22 (right) moves focus from the none button to the root button. On any other radio
         // button it is consumed with no move, so focus cannot leave the pair sideways.
         View rightFocused = this.getCurrentFocus();
         if (rightFocused instanceof RadioButton) {
            View rootButton = (RadioButton)this.findViewById(R.id.rbKillRoot);
            if (((RadioButton)rightFocused).getId() == R.id.rbKillNone) {
               rootButton.requestFocus();
            }

            return true;
         }

         return super.onKeyDown(keyCode, event);
      } else {
         // Key 21 (left) mirrors the right case, moving from root to none and otherwise consuming
         // the key.
         View leftFocused = this.getCurrentFocus();
         if (leftFocused instanceof RadioButton) {
            View noneButton = (RadioButton)this.findViewById(R.id.rbKillNone);
            if (((RadioButton)leftFocused).getId() == R.id.rbKillRoot) {
               noneButton.requestFocus();
            }

            return true;
         }

         return super.onKeyDown(keyCode, event);
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_hotkey_settings);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         // Show the up arrow in the action bar.
         int options = actionBar.getDisplayOptions();
         // Clearing the bit and then setting it leaves every other display option as it was and
         // only turns this one on.
         actionBar.setDisplayOptions(options & ~ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_HOME_AS_UP);
      }

      this.setTitle(this.getString(R.string.hotkey_settings_title));
      // Both preference files are opened with mode 0.
      SharedPreferences prefs = this.getSharedPreferences("hotkey_prefs", DEFAULT_FLAGS);
      this.hotkeyPrefs = prefs;
      prefs = this.getSharedPreferences("settings", DEFAULT_FLAGS);
      this.settingsPrefs = prefs;
      View view = this.findViewById(R.id.btnSinglePress);
      this.singlePressButton = (Button)view;
      view = this.findViewById(R.id.btnDoublePress);
      this.doublePressButton = (Button)view;
      view = this.findViewById(R.id.btnDoubleDelay);
      this.doubleDelayButton = (Button)view;
      view = this.findViewById(R.id.cbSingleMedia);
      this.singleMediaCheckBox = (CheckBox)view;
      view = this.findViewById(R.id.cbSingleSystem);
      this.singleSystemCheckBox = (CheckBox)view;
      view = this.findViewById(R.id.cbDoubleMedia);
      CheckBox doubleMediaCheckBox = (CheckBox)view;
      view = this.findViewById(R.id.cbDoubleSystem);
      CheckBox doubleSystemCheckBox = (CheckBox)view;
      view = this.findViewById(R.id.tvKillMethodStatus);
      this.killMethodStatus = (TextView)view;
      view = this.findViewById(R.id.rgKillMethod);
      this.killMethodGroup = (RadioGroup)view;
      // Each code is the Android KeyEvent key code for its label. The category decides which
      // filter in updateSelectedKeys applies to the key.
      KeyCategory category = KeyCategory.OTHER;
      KeyItem firstKey = new KeyItem(131, "F1", category);
      this.keyOptions.add(firstKey);
      this.keyOptions.add(new KeyItem(132, "F2", category));
      this.keyOptions.add(new KeyItem(133, "F3", category));
      this.keyOptions.add(new KeyItem(134, "F4", category));
      this.keyOptions.add(new KeyItem(135, "F5", category));
      this.keyOptions.add(new KeyItem(136, "F6", category));
      this.keyOptions.add(new KeyItem(137, "F7", category));
      this.keyOptions.add(new KeyItem(138, "F8", category));
      this.keyOptions.add(new KeyItem(139, "F9", category));
      this.keyOptions.add(new KeyItem(140, "F10", category));
      this.keyOptions.add(new KeyItem(141, "F11", category));
      this.keyOptions.add(new KeyItem(142, "F12", category));
      category = KeyCategory.MEDIA;
      this.keyOptions.add(new KeyItem(85, "Play/Pause", category));
      this.keyOptions.add(new KeyItem(86, "Stop", category));
      this.keyOptions.add(new KeyItem(87, "Next", category));
      this.keyOptions.add(new KeyItem(88, "Previous", category));
      this.keyOptions.add(new KeyItem(89, "Rewind", category));
      this.keyOptions.add(new KeyItem(90, "Fast Forward", category));
      this.keyOptions.add(new KeyItem(24, "Volume Up", category));
      this.keyOptions.add(new KeyItem(25, "Volume Down", category));
      this.keyOptions.add(new KeyItem(164, "Mute", category));
      category = KeyCategory.SYSTEM;
      // Code 3 is HOME. updateSelectedKeys never puts this entry into selectedKeys, yet it still
      // serves as the label lookup for a stored single-press code of 3.
      this.keyOptions.add(new KeyItem(3, "HOME", category));
      this.keyOptions.add(new KeyItem(4, "BACK", category));
      this.keyOptions.add(new KeyItem(82, "MENU", category));
      this.keyOptions.add(new KeyItem(187, "APP SWITCH", category));
      this.keyOptions.add(new KeyItem(26, "POWER", category));
      this.keyOptions.add(new KeyItem(223, "SLEEP", category));
      this.keyOptions.add(new KeyItem(224, "WAKEUP", category));
      this.keyOptions.add(new KeyItem(27, "CAMERA", category));
      this.keyOptions.add(new KeyItem(84, "SEARCH", category));
      this.keyOptions.add(new KeyItem(176, "SETTINGS", category));
      category = KeyCategory.OTHER;
      this.keyOptions.add(new KeyItem(19, "D-Pad Up", category));
      this.keyOptions.add(new KeyItem(20, "D-Pad Down", category));
      this.keyOptions.add(new KeyItem(21, "D-Pad Left", category));
      this.keyOptions.add(new KeyItem(22, "D-Pad Right", category));
      this.keyOptions.add(new KeyItem(23, "D-Pad Center", category));
      this.keyOptions.add(new KeyItem(66, "ENTER", category));
      this.keyOptions.add(new KeyItem(111, "ESCAPE", category));
      this.keyOptions.add(new KeyItem(61, "TAB", category));
      this.keyOptions.add(new KeyItem(62, "SPACE", category));
      this.keyOptions.add(new KeyItem(67, "DELETE", category));
      this.keyOptions.add(new KeyItem(112, "FORWARD DELETE", category));
      this.keyOptions.add(new KeyItem(124, "INSERT", category));
      // One listener instance, mode 0, is shared by both filter checkboxes. Modes 1 to 3 are used
      // for the three buttons further down.
      HotkeySettingsClickListener filterListener = new HotkeySettingsClickListener(this, 0);
      CheckBox checkBox = this.singleMediaCheckBox;
      if (checkBox != null) {
         checkBox.setOnClickListener(filterListener);
         checkBox = this.singleSystemCheckBox;
         if (checkBox != null) {
            checkBox.setOnClickListener(filterListener);
            // This must run after both checkboxes are bound, because updateSelectedKeys reads them
            // and throws while they are unset.
            this.updateSelectedKeys();
            String noneLabel = this.getString(R.string.hotkey_none);
            category = KeyCategory.SYSTEM;
            // Code 0 stands for no double-press key. Its label comes from a string resource, so it
            // is the only choice whose name is localized.
            KeyItem noneKey = new KeyItem(0, noneLabel, category);
            KeyItem homeKey = new KeyItem(3, "HOME", category);
            this.doublePressChoices = new ArrayList(ArraysKt.asList(new KeyItem[]{noneKey, homeKey, new KeyItem(4, "BACK", category)}));
            Button button = this.singlePressButton;
            if (button != null) {
               button.setOnClickListener(new HotkeySettingsClickListener(this, 1));
               button = this.doublePressButton;
               if (button != null) {
                  button.setOnClickListener(new HotkeySettingsClickListener(this, 2));
                  button = this.doubleDelayButton;
                  if (button != null) {
                     button.setOnClickListener(new HotkeySettingsClickListener(this, 3));
                     SharedPreferences settings = this.settingsPrefs;
                     if (settings != null) {
                        // A stored 0 checks rbKillNone and 1 checks rbKillRoot, each with its own
                        // status text. Any other value leaves the group unchecked and the status
                        // text untouched.
                        int killMethod = settings.getInt("kill_method", 0);
                        if (killMethod != 0) {
                           if (killMethod == 1) {
                              RadioGroup rootGroup = this.killMethodGroup;
                              if (rootGroup != null) {
                                 rootGroup.check(R.id.rbKillRoot);
                                 TextView rootStatus = this.killMethodStatus;
                                 if (rootStatus != null) {
                                    rootStatus.setText(this.getString(R.string.kill_method_root));
                                 } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("tvKillMethodStatus");
                                    throw null;
                                 }
                              } else {
                                 Intrinsics.throwUninitializedPropertyAccessException("rgKillMethod");
                                 throw null;
                              }
                           }
                        } else {
                           RadioGroup noneGroup = this.killMethodGroup;
                           if (noneGroup != null) {
                              noneGroup.check(R.id.rbKillNone);
                              TextView noneStatus = this.killMethodStatus;
                              if (noneStatus != null) {
                                 noneStatus.setText(this.getString(R.string.kill_method_none));
                              } else {
                                 Intrinsics.throwUninitializedPropertyAccessException("tvKillMethodStatus");
                                 throw null;
                              }
                           } else {
                              Intrinsics.throwUninitializedPropertyAccessException("rgKillMethod");
                              throw null;
                           }
                        }

                        RadioGroup radioGroup = this.killMethodGroup;
                        if (radioGroup != null) {
                           // The change listener is attached after check() has restored the stored
                           // value, so restoring the state does not trigger it.
                           radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(this, 4));
                           View noneButton = (RadioButton)this.findViewById(R.id.rbKillNone);
                           View rootButton = (RadioButton)this.findViewById(R.id.rbKillRoot);
                           // Each radio button gets a key listener built with the opposite button.
                           noneButton.setOnKeyListener(new KeyNavigationListener(0, rootButton));
                           rootButton.setOnKeyListener(new KeyNavigationListener(1, noneButton));
                           // Labels are set last, once both preference files, all three buttons
                           // and doublePressChoices are assigned.
                           this.updateButtonLabels();
                        } else {
                           Intrinsics.throwUninitializedPropertyAccessException("rgKillMethod");
                           throw null;
                        }
                     } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPrefs");
                        throw null;
                     }
                  } else {
                     Intrinsics.throwUninitializedPropertyAccessException("btnDoubleDelay");
                     throw null;
                  }
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("btnDoublePress");
                  throw null;
               }
            } else {
               Intrinsics.throwUninitializedPropertyAccessException("btnSinglePress");
               throw null;
            }
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("cbSingleSystem");
            throw null;
         }
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("cbSingleMedia");
         throw null;
      }
   }

   @Override
   public final boolean onSupportNavigateUp() {
      // The action bar up arrow closes this screen instead of navigating to a parent.
      this.finish();
      return true;
   }

   /**
    * Reads the code stored under prefKey, using defaultCode when unset, and preselects the first
    * entry in keys with that code. For example, doublePressChoices with a stored 4 gives
    * checkedIndex 2 (BACK). A code not in the list gives -1, so no row is checked. Only the exact
    * key "single_press_key" gets the single-press title; every other key gets the double-press
    * one. The cancel button has no listener and only closes the dialog.
    */
   public final void showKeyPicker(ArrayList keys, String prefKey, int defaultCode, Function1 callback) {
      SharedPreferences prefs = this.hotkeyPrefs;
      if (prefs != null) {
         int currentCode = prefs.getInt(prefKey, defaultCode);
         // Index of the stored key, or -1 when it is not among the choices.
         int checkedIndex = -1;
         int size = keys.size();
         for (int i = 0; i < size; ++i) {
            if (((KeyItem)keys.get(i)).code == currentCode) {
               checkedIndex = i;
               break;
            }
         }

         // The capacity is the size of keys, so the label list never has to grow.
         ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(keys, 10));
         for (Object key : keys) {
            labels.add(((KeyItem)key).name);
         }

         // Labels keep the order of keys, so a dialog row index i refers to keys.get(i).
         String[] items = (String[])labels.toArray(new String[0]);
         String title;
         if (prefKey.equals("single_press_key")) {
            title = this.getString(R.string.hotkey_dialog_title_single);
         } else {
            title = this.getString(R.string.hotkey_dialog_title_double);
         }

         new AlertDialog.Builder(this)
            .setTitle(title)
            .setSingleChoiceItems((CharSequence[])items, checkedIndex, new HotkeyChoiceListener(keys, this, prefKey, callback))
            .setNegativeButton(this.getString(R.string.hotkey_dialog_cancel), null)
            .show();
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("prefs");
         throw null;
      }
   }

   /**
    * Rebuilds selectedKeys from keyOptions by category ordinal. Ordinal 0 is never included and
    * ordinal 3 is always included. Ordinal 1 follows singleMediaCheckBox. Ordinal 2 follows
    * singleSystemCheckBox, except that code 3 is excluded even when that box is checked. Any other
    * ordinal throws NoWhenBranchMatchedException. For example, an ordinal-2 key with code 4 is
    * kept only while the system box is checked, and one with code 3 is never kept.
    */
   public final void updateSelectedKeys() {
      ArrayList filtered = new ArrayList();

      for (Object option : this.keyOptions) {
         KeyItem key = (KeyItem)option;
         // Whether a key is offered depends on its category and the checked filters.
         int ordinal = key.category.ordinal();
         boolean include;
         if (ordinal != 0) {
            include = true;
            if (ordinal == 1) {
               CheckBox mediaBox = this.singleMediaCheckBox;
               if (mediaBox != null) {
                  include = mediaBox.isChecked();
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("cbSingleMedia");
                  throw null;
               }
            } else if (ordinal != 2) {
               if (ordinal != 3) {
                  throw new NoWhenBranchMatchedException();
               }
            } else {
               CheckBox systemBox = this.singleSystemCheckBox;
               if (systemBox != null) {
                  // For ordinal 2, include starts as true and is turned off when the box is
                  // unchecked or the code is 3.
                  if (!systemBox.isChecked() || key.code == 3) {
                     include = false;
                  }
               } else {
                  Intrinsics.throwUninitializedPropertyAccessException("cbSingleSystem");
                  throw null;
               }
            }
         } else {
            include = false;
         }

         if (include) {
            filtered.add(key);
         }
      }

      // A new list is assigned instead of changing the old one, so anything still holding the
      // previous list keeps its old contents.
      this.selectedKeys = new ArrayList(filtered);
   }
}
