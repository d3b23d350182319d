/*
 * Named accent color choices, with a CUSTOM entry alongside eight fixed ones.
 */
package app.screenshot;

public enum AccentColor {
    PURPLE,
    BLUE,
    GREEN,
    RED,
    ORANGE,
    DARK,
    PINK,
    TEAL,
    CUSTOM
}
