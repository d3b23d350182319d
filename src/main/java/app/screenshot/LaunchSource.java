package app.screenshot;

/**
 * Reordering these constants changes their ordinal values.
 */
public enum LaunchSource {
    MANUAL,
    FROM_ICON,
    FROM_NAME,
    FROM_PACKAGE,
    FROM_EDGE
}
