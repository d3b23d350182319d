/*
 * Immutable set of nine theme values: card background and stroke, icon background and text color,
 * each in a normal and a focused variant, plus an optional custom gradient color. Equality,
 * hashing and toString all use value semantics over every field. Only the gradient may be null,
 * and it is compared and hashed null-safely.
 */
package app.screenshot;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeColors {
    public final int cardBackground;
    public final int cardStroke;
    public final int cardBackgroundFocused;
    public final int cardStrokeFocused;
    public final int iconBackground;
    public final int iconBackgroundFocused;
    public final int textColor;
    public final int textColorFocused;
    /**
     * Boxed so it can be absent. Null equals only null and contributes 0 to the hash.
     */
    public final Integer customGradientColor;

    public ThemeColors(
            int cardBackground,
            int cardStroke,
            int cardBackgroundFocused,
            int cardStrokeFocused,
            int iconBackground,
            int iconBackgroundFocused,
            int textColor,
            int textColorFocused,
            Integer customGradientColor
    ) {
        this.cardBackground = cardBackground;
        this.cardStroke = cardStroke;
        this.cardBackgroundFocused = cardBackgroundFocused;
        this.cardStrokeFocused = cardStrokeFocused;
        this.iconBackground = iconBackground;
        this.iconBackgroundFocused = iconBackgroundFocused;
        this.textColor = textColor;
        this.textColorFocused = textColorFocused;
        this.customGradientColor = customGradientColor;
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch. Only the
     * gradient needs a null-safe check.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeColors)) {
            return false;
        }
        ThemeColors that = (ThemeColors) other;
        if (cardBackground != that.cardBackground) return false;
        if (cardStroke != that.cardStroke) return false;
        if (cardBackgroundFocused != that.cardBackgroundFocused) return false;
        if (cardStrokeFocused != that.cardStrokeFocused) return false;
        if (iconBackground != that.iconBackground) return false;
        if (iconBackgroundFocused != that.iconBackgroundFocused) return false;
        if (textColor != that.textColor) return false;
        if (textColorFocused != that.textColorFocused) return false;
        
        // areEqual treats two nulls as equal and a null versus any value as unequal.
        return Intrinsics.areEqual(customGradientColor, that.customGradientColor);
    }

    /**
     * Folds every field in declaration order using a multiplier of 31, so objects equal under
     * equals always get equal hashes.
     */
    public int hashCode() {
        int result = Integer.hashCode(cardBackground);
        result = result * 31 + Integer.hashCode(cardStroke);
        result = result * 31 + Integer.hashCode(cardBackgroundFocused);
        result = result * 31 + Integer.hashCode(cardStrokeFocused);
        result = result * 31 + Integer.hashCode(iconBackground);
        result = result * 31 + Integer.hashCode(iconBackgroundFocused);
        result = result * 31 + Integer.hashCode(textColor);
        result = result * 31 + Integer.hashCode(textColorFocused);
        
        // Hashing null as 0 keeps two instances with no gradient consistent with equals.
        int gradientHash = (customGradientColor == null) ? 0 : customGradientColor.hashCode();
        result = result * 31 + gradientHash;

        return result;
    }

    /**
     * Colors print as signed decimal ints, so 0xFF000000 appears as -16777216.
     */
    public String toString() {
        return "ThemeColors(cardBackground=" + cardBackground + 
               ", cardStroke=" + cardStroke + 
               ", cardBackgroundFocused=" + cardBackgroundFocused + 
               ", cardStrokeFocused=" + cardStrokeFocused + 
               ", iconBackground=" + iconBackground + 
               ", iconBackgroundFocused=" + iconBackgroundFocused + 
               ", textColor=" + textColor + 
               ", textColorFocused=" + textColorFocused + 
               ", customGradientColor=" + customGradientColor + 
               ")";
    }
}
