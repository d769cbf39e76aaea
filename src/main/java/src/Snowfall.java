package src;

import javax.microedition.lcdui.Graphics;

/**
 * Snow over the menu. The flakes are static; a new Snowfall scatters them over the screen.
 */
public final class Snowfall {

    static int screenWidth, screenHeight;
    private static final int FLAKES = 40;
    private static int[] flakeX = new int[FLAKES];
    private static int[] flakeY = new int[FLAKES];
    // 1 to 3 px a frame; the faster flakes are drawn bigger
    private static int[] flakeSpeed = new int[FLAKES];

    public Snowfall(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        for (int i = 0; i < FLAKES; i++) {
            flakeX[i] = Fony3DElements.random.nextInt(width);
            flakeY[i] = Fony3DElements.random.nextInt(height);
            flakeSpeed[i] = Fony3DElements.random.nextInt(3) + 1;
        }
    }

    // Draws the flakes in the colour given, then moves each one step down. A flake that leaves
    // the bottom comes back at the top.
    public static void drawSnow(Graphics g, int r, int gr, int b) {
        g.setColor(r, gr, b);
        for (int i = 0; i < FLAKES; i++) {
            g.fillArc(flakeX[i], flakeY[i], flakeSpeed[i] + 1, flakeSpeed[i] + 1, 0, 360);
            flakeY[i] += flakeSpeed[i];
            if (flakeY[i] > screenHeight) {
                flakeY[i] = 0;
                flakeX[i] = Fony3DElements.random.nextInt(screenWidth);
            }
        }
    }
}
