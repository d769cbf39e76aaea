package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The start-up screen. The splash art is missing: a plain loading bar stands in for it. Its first
 * frames set up the effects; after about two seconds it asks the run loop for the menu.
 */
public final class SplashCanvas extends Canvas {

    private static boolean repainting = true;
    // 40 frames of 50 ms
    private static final int FRAMES = 40;
    private static int frame = 0;

    public SplashCanvas() {
        super.setFullScreenMode(true);
    }

    // Repaints and waits for the paint, as MenuCanvas.updateFrame does, then takes the next step.
    public final void waitFrameAndAdvance() {
        repainting = true;
        super.repaint();
        try {
            while (repainting) {
                Thread.sleep(1L);
            }
        } catch (Exception ignored) {
        }
        frame++;
        if (frame == 1) {
            EffectDrawer.setupTouch(super.getWidth(), super.getHeight(), super.hasPointerEvents());
        } else if (frame == 2) {
            EffectDrawer.loadSound();
        } else if (frame == FRAMES) {
            Fony3DElements.startupPending = true;
        }
    }

    protected final void paint(Graphics g) {
        int width = super.getWidth();
        int height = super.getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        g.setColor(0x555555);
        g.drawRect(width / 8, height / 2 - 4, width * 3 / 4, 8);
        g.fillRect(width / 8, height / 2 - 4, width * 3 / 4 * Math.min(frame, FRAMES) / FRAMES, 8);
        repainting = false;
    }
}
