/*
 * Value holder for a window's background color and alpha, text and subtitle colors, and a dark
 * flag. equals, hashCode and toString cover all five fields.
 */
package app.screenshot;

public final class WindowStyleColors {
    public final int backgroundColor;
    /**
     * Compared with Float.compare in equals rather than ==.
     */
    public final float backgroundAlpha;
    public final int textColor;
    public final int subtitleColor;
    public final boolean isDark;

    public WindowStyleColors(
            int backgroundColor, 
            float backgroundAlpha, 
            int textColor, 
            int subtitleColor, 
            boolean isDark
    ) {
        this.backgroundColor = backgroundColor;
        this.backgroundAlpha = backgroundAlpha;
        this.textColor = textColor;
        this.subtitleColor = subtitleColor;
        this.isDark = isDark;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowStyleColors)) {
            return false;
        }
        WindowStyleColors that = (WindowStyleColors) other;
        if (backgroundColor != that.backgroundColor) return false;
        // Float.compare differs from == at the edges: NaN equals NaN, and 0.0f differs from -0.0f.
        // This matches how Float.hashCode treats those values.
        if (Float.compare(backgroundAlpha, that.backgroundAlpha) != 0) return false;
        if (textColor != that.textColor) return false;
        if (subtitleColor != that.subtitleColor) return false;
        return isDark == that.isDark;
    }

    public int hashCode() {
        // Folds the fields in declaration order using a multiplier of 31, keeping equal objects on
        // equal hashes.
        int result = Integer.hashCode(backgroundColor);
        // Float.hashCode hashes the float's bit pattern, so 0.0f and -0.0f hash differently, just
        // as equals separates them.
        result = result * 31 + Float.hashCode(backgroundAlpha);
        result = result * 31 + Integer.hashCode(textColor);
        result = result * 31 + Integer.hashCode(subtitleColor);
        result = result * 31 + Boolean.hashCode(isDark);
        return result;
    }

    public String toString() {
        return "WindowStyleColors(backgroundColor=" + backgroundColor + 
               ", backgroundAlpha=" + backgroundAlpha + 
               ", textColor=" + textColor + 
               ", subtitleColor=" + subtitleColor + 
               ", isDark=" + isDark + 
               ")";
    }
}
