package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen.
 */
public final class LabelStore extends Canvas {

    static int state = 0;
    static String scoreText;
    static String pressFiveHint;

    public static void reset() {
    }

    public static void setLabels(int environment, int level, int score) {
    }

    public static void saveState() {
    }

    public final void updateFrame(boolean repaintAll) {
    }

    public final void keyPressed(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    protected final void paint(Graphics g) {
    }
}
