package app.screenshot;

public final class KeyItem {
    public final int code;
    public final String name;
    public final KeyCategory category;

    public KeyItem(int code, String name, KeyCategory category) {
        this.code = code;
        this.name = name;
        this.category = category;
    }

    /**
     * Returns true if this object is equal to the other object.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof KeyItem)) {
            return false;
        }
        KeyItem other = (KeyItem) o;
        // name must be non-null, because it is dereferenced here and in hashCode. category is an
        // enum, so == is enough.
        return code == other.code && name.equals(other.name) && category == other.category;
    }

    /**
     * Returns the hash code of this object.
     */
    public int hashCode() {
        int hash = Integer.hashCode(code);
        // Fields are combined in the same order equals checks them, with multiplier 31.
        hash = hash * 31 + name.hashCode();
        hash = hash * 31 + category.hashCode();
        return hash;
    }

    /**
     * Returns a string representation of this object.
     */
    public String toString() {
        return "KeyItem(code=" + code + ", name=" + name + ", category=" + category + ")";
    }
}
