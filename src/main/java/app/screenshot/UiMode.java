/*
 * Enumerates three UI modes, declared in the order DEFAULT, TV, PREVIEW.
 */
package app.screenshot;

public enum UiMode {
    DEFAULT, TV, PREVIEW;
}
