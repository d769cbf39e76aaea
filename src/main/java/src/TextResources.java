package src;

/**
 * Game screen texts of the language loaded at start-up. The menu sets the same texts itself after
 * a language is picked.
 */
public final class TextResources {

    public static void load() {
        LabelStore.scoreText = LocalizedText.scoreLabel + ": 0";
        LabelStore.pressFiveHint = LocalizedText.pressFiveHint;
    }
}
