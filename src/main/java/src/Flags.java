package src;

/**
 * The activation flag. The hidden about screen saves value -5 in slot 7; a start that reads it
 * back is enabled.
 */
public final class Flags {

    static boolean enabled = false;
    static int value = -1;

    public static void init() {
        value = SaveManager.loadInt(7);
        enabled = (value == -5);
    }
}
