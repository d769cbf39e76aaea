package src;

/**
 * The game's rules and state, made once by Fony3DElements.
 */
public final class Game {
}
