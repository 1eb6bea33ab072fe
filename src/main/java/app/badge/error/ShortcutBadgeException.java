package app.badge.error;

/**
 * No launcher receiver took the badge count.
 */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
