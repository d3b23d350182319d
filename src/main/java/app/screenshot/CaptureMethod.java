/*
 * Enumerates three capture modes, declared in the order DAEMON, ON_DEMAND, REFLECTION.
 */
package app.screenshot;

public enum CaptureMethod {
    DAEMON,
    ON_DEMAND,
    REFLECTION;
}
