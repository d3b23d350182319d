/*
 * Holds one app row for the blacklist screen: a package name, a display name and an icon, plus two
 * mutable flags for hidden and protected. Equality, hashing and the text form cover all five
 * fields, in the style of a Kotlin data class. Flipping either flag therefore changes the hash of
 * an item that is already stored in a hash-based collection.
 */
package app.screenshot;

import android.graphics.drawable.Drawable;

public final class BlackListItem {
    public final String packageName;
    public final String appName;
    public final Drawable icon;
    /**
     * Kept mutable so that the row's checkbox listener can update the item in place before it is
     * persisted.
     */
    public boolean isInBlacklist;
    public boolean isProtected;

    public BlackListItem(String packageName, String appName, Drawable icon, boolean isInBlacklist, boolean isProtected) {
        // Rejects a null package name with a NullPointerException; the other references are not
        // checked here.
        packageName.getClass();
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.isInBlacklist = isInBlacklist;
        this.isProtected = isProtected;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof BlackListItem)) {
                return false;
            } else {
                BlackListItem item = (BlackListItem) other;
                // Package names are compared through Intrinsics.areEqual, which accepts nulls,
                // while appName and icon use their own equals.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(this.packageName, item.packageName)) {
                    return false;
                } else if (!this.appName.equals(item.appName)) {
                    return false;
                } else if (!this.icon.equals(item.icon)) {
                    return false;
                } else if (this.isInBlacklist != item.isInBlacklist) {
                    return false;
                } else {
                    return this.isProtected == item.isProtected;
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        int packageHash = this.packageName.hashCode();
        int nameHash = this.appName.hashCode();
        int iconHash = this.icon.hashCode();
        // Folds the fields with multiplier 31, in the same order that equals checks them.
        return (((packageHash * 31 + nameHash) * 31 + iconHash) * 31 + Boolean.hashCode(this.isInBlacklist)) * 31 + Boolean.hashCode(this.isProtected);
    }

    @Override
    public final String toString() {
        String pkg = this.packageName;
        String name = this.appName;
        Drawable drawable = this.icon;
        boolean blacklisted = this.isInBlacklist;
        boolean protectedFlag = this.isProtected;
        return "BlackListItem(packageName=" + pkg + ", appName=" + name + ", icon=" + drawable + ", isInBlacklist=" + blacklisted + ", isProtected=" + protectedFlag + ")";
    }
}
