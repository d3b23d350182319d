/*
 * Lists every launchable app except this one, each with its label, icon and two flags read from
 * the "blacklist_prefs" preferences, and shows them in a RecyclerView. onCreate does all the work
 * in order. It binds the list view, queries launcher activities and drops repeated package names.
 * It then builds one BlackListItem per package, sorts the items, and attaches a BlacklistAdapter
 * that gets the item list and a BlacklistToggle. Failures while loading are caught and ignored, so
 * the screen still opens with whatever items were collected.
 */
package com.example.recents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.screenshot.SortComparator;
import app.screenshot.BlackListItem;
import app.screenshot.BlacklistAdapter;
import app.screenshot.BlacklistToggle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BlacklistSettingsActivity extends AppCompatActivity {
   /**
    * Replaced by a fresh list in onCreate before it is filled. That same instance is then handed
    * to the adapter.
    */
   public ArrayList blacklistItems = new ArrayList();
   /**
    * Zero is used as the flags for both package queries and as the mode for getSharedPreferences,
    * where it equals MODE_PRIVATE.
    */
   public static final int DEFAULT_FLAGS = 0;
   public RecyclerView recyclerView;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_blacklist_settings);
      View view = this.findViewById(R.id.recyclerView);
      RecyclerView list = (RecyclerView)view;
      this.recyclerView = list;
      list.setLayoutManager(new LinearLayoutManager(this));

      try {
         PackageManager packageManager = this.getPackageManager();
         // MAIN plus LAUNCHER matches the activities an app exposes to a launcher. One app can
         // expose several, so the same package name can appear more than once in the results.
         Intent launcherIntent = new Intent("android.intent.action.MAIN");
         launcherIntent.addCategory("android.intent.category.LAUNCHER");
         List<ResolveInfo> activities = packageManager.queryIntentActivities(launcherIntent, DEFAULT_FLAGS);
         this.blacklistItems = new ArrayList();
         ArrayList packageNames = new ArrayList();

         for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            if (packageName != null) {
               packageNames.add(packageName);
            }
         }

         // Drop duplicate package names while keeping the launcher order.
         Set uniqueNames = SetsKt.emptySet();
         int size = packageNames.size();
         if (size != 0) {
            if (size != 1) {
               int count;
               // The capacity is chosen so all names fit without a rehash at the 0.75 load factor.
               // For example, 2 names give 3, and 10 names give (int)(10 / 0.75 + 1) = 14. Counts
               // of 2^30 or more use Integer.MAX_VALUE.
               LinkedHashSet set = new LinkedHashSet((count = packageNames.size()) >= 0
                     ? count < 3 ? count + 1
                     : count < 1073741824 ? (int)(count / 0.75F + 1.0F) : Integer.MAX_VALUE : count);
               uniqueNames = set;
               CollectionsKt.toCollection(packageNames, set);
            } else {
               // A single name uses a singleton set. With no names, uniqueNames stays the empty
               // set and no items are built.
               uniqueNames = Collections.singleton(packageNames.get(0));
            }
         }

         for (String packageName : (Set<String>)uniqueNames) {
            // This app's own package is never listed.
            if (!Intrinsics.areEqual(packageName, this.getPackageName())) {
               try {
                  // A package that cannot be resolved throws here. Like any other failure for one
                  // package, the catch below skips it, so the remaining packages are still
                  // processed.
                  PackageItemInfo appInfo = packageManager.getApplicationInfo(packageName, DEFAULT_FLAGS);
                  CharSequence label = appInfo.loadLabel(packageManager);
                  if (label != null) {
                     String labelText = label.toString();
                     if (labelText == null) {
                        continue;
                     }

                     Drawable icon = appInfo.loadIcon(packageManager);
                     if (icon == null) {
                        continue;
                     }

                     // Both sets are read again for every package. A missing set falls back to an
                     // empty one, which makes both flags false.
                     SharedPreferences prefs = this.getSharedPreferences("blacklist_prefs", DEFAULT_FLAGS);
                     Set<String> blacklist = prefs.getStringSet("blacklist", new HashSet<>());
                     boolean blacklisted = blacklist != null ? blacklist.contains(packageName) : false;
                     prefs = this.getSharedPreferences("blacklist_prefs", DEFAULT_FLAGS);
                     Set<String> protectedApps = prefs.getStringSet("protected_apps", new HashSet<>());
                     boolean isProtected = protectedApps != null ? protectedApps.contains(packageName) : false;
                     this.blacklistItems.add(new BlackListItem(packageName, labelText, icon, blacklisted, isProtected));
                  }
               } catch (Exception ignored) {
               }
            }
         }

         ArrayList items = this.blacklistItems;
         // Sorting happens only when there are at least two items, using SortComparator built with
         // argument 1.
         if (items.size() > 1) {
            SortComparator comparator = new SortComparator(1);
            if (items.size() > 1) {
               Collections.sort(items, comparator);
            }
         }
      } catch (Exception ignored) {
      }

      // Built with this activity and passed as the third constructor argument of the adapter.
      BlacklistToggle onItemChanged = new BlacklistToggle(1, this, BlacklistSettingsActivity.class, "onItemChanged", "onItemChanged(Lcom/example/recents/BlackListItem;)V", 0, 0, 0);
      BlacklistAdapter adapter = new BlacklistAdapter(this, this.blacklistItems, onItemChanged);
      RecyclerView recyclerView = this.recyclerView;
      // The field was assigned at the start of onCreate. If it were null here, the code throws
      // instead of leaving the list without an adapter.
      if (recyclerView != null) {
         recyclerView.setAdapter(adapter);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
         throw null;
      }
   }
}
