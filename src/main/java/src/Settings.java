package src;

/**
 * Made once by Fony3DElements. The settings themselves live in ScoreTable and their menus in
 * MenuCanvas.
 */
public final class Settings {
}
