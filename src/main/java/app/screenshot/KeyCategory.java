/*
 * Category labels carried by each KeyItem: letters, media, system or other.
 */
package app.screenshot;

public enum KeyCategory {
    LETTERS,
    MEDIA,
    SYSTEM,
    OTHER
}
