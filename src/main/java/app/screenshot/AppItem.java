package app.screenshot;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents an app item with name, package name, icon, and protected status.
 */
public final class AppItem {
    /**
     * packageName must be non-null, because equals and hashCode call methods on it directly.
     */
    public final String name;
    public final String packageName;
    public final Drawable icon;
    public final boolean isProtected;

    public AppItem(String name, String packageName, Drawable icon, boolean isProtected) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.isProtected = isProtected;
    }

    /**
     * Returns true if this object is equal to the other object.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppItem)) {
            return false;
        }
        AppItem other = (AppItem) o;
        if (!Intrinsics.areEqual(name, other.name)) return false;
        if (!packageName.equals(other.packageName)) return false;
        // The icon takes part in equality, so two items for the same package can be unequal when
        // they hold different Drawable objects.
        if (!Intrinsics.areEqual(icon, other.icon)) return false;
        return isProtected == other.isProtected;
    }

    /**
     * Returns the hash code of this object.
     */
    public int hashCode() {
        int hash = name.hashCode();
        hash = hash * 31 + packageName.hashCode();
        // A null icon hashes as 0.
        hash = hash * 31 + (icon == null ? 0 : icon.hashCode());
        hash = hash * 31 + Boolean.hashCode(isProtected);
        return hash;
    }

    /**
     * Returns a string representation of this object.
     */
    public String toString() {
        return "AppItem(name=" + this.name + 
               ", packageName=" + this.packageName + 
               ", icon=" + String.valueOf(this.icon) + 
               ", isProtected=" + this.isProtected + ")";
    }
}
