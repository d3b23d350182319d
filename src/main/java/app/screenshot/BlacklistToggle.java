/*
 * Wraps a function reference whose receiver and kind pick one of three actions. Kind 0 saves a
 * BlackListItem's flags into blacklist_prefs, kind 1 launches a package, and any other kind stops
 * a package's process through RecentsActivity. The receiver comes from the FunctionReferenceImpl
 * base, so it must match the type that the chosen kind expects or the cast throws.
 */
package app.screenshot;

import android.content.SharedPreferences;

import com.example.recents.BlacklistSettingsActivity;
import com.example.recents.RecentsActivity;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Bound callback: persists an item's blacklist flags, or forwards a package name to RecentsActivity. */
public final class BlacklistToggle extends FunctionReferenceImpl implements Function1 {

    public final int kind;

    /**
     * The first six arguments go to FunctionReferenceImpl; only the last one is kept here, and it
     * selects the branch in invoke.
     */
    public BlacklistToggle(int i, Object target, Class owner, String name, String sig, int flags, int flags2, int kind) {
        super(i, target, owner, name, sig, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p) {
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                // BlacklistSettingsActivity: persist hidden and protected flags
                BlackListItem item = (BlackListItem) p;
                item.getClass();
                BlacklistSettingsActivity target = (BlacklistSettingsActivity) receiver;
                target.getClass();
                String pkg = item.packageName;
                boolean enabled = item.isInBlacklist;

                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences prefs = target.getSharedPreferences("blacklist_prefs", 0);
                Set set = prefs.getStringSet("blacklist", new HashSet());
                if (set == null) {
                    set = new HashSet();
                }
                // The set is copied before editing because the set returned by SharedPreferences
                // must not be modified, and writing that same instance back may not be saved.
                Set c = new HashSet(set);
                // Adding a name that is already present, or removing one that is absent, leaves
                // the set as it was, so repeated toggles do not pile up.
                if (enabled) c.add(pkg); else c.remove(pkg);
                prefs.edit().putStringSet("blacklist", c).apply();

                // Both flags are rewritten on every call, whichever checkbox changed, so the
                // stored state mirrors the item.
                boolean isProtected = item.isProtected;
                SharedPreferences protectedPrefs = target.getSharedPreferences("blacklist_prefs", 0);
                Set protectedSet = protectedPrefs.getStringSet("protected_apps", new HashSet());
                if (protectedSet == null) {
                    protectedSet = new HashSet();
                }
                Set protectedCopy = new HashSet(protectedSet);
                if (isProtected) protectedCopy.add(pkg); else protectedCopy.remove(pkg);
                // apply() writes asynchronously, and the two edits are separate commits.
                protectedPrefs.edit().putStringSet("protected_apps", protectedCopy).apply();
                return Unit.INSTANCE;

            case 1:
                // Kind 1 expects a package name and a RecentsActivity receiver, and launches that
                // package.
                String p1 = (String) p;
                p1.getClass();
                ((RecentsActivity) receiver).launchApp(p1);
                return Unit.INSTANCE;

            default:
                // Every kind other than 0 and 1 stops the package's process.
                String p2 = (String) p;
                p2.getClass();
                ((RecentsActivity) receiver).stopAppProcess(p2);
                return Unit.INSTANCE;
        }
    }
}
