package src;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Effects: the menu tune, the touch-screen marks and arrows, and small drawing helpers. The tune
 * is a silent placeholder (tune.mid): the music is missing.
 */
public final class EffectDrawer {

    // true once loading the tune was tried, whether it worked or not
    static boolean ready = false;
    static Player player = null;
    private static VolumeControl volume = null;

    // Touch: the screen has pointer events; sizes come from the screen in setupTouch.
    static boolean active = false;
    static int tapRadius = 8;
    static int cornerSize = 8;
    // The edge tapped last (0 top, 1 bottom, 2 left, 3 right) and the frames its ring has left.
    static int pulseSide = 0;
    static int pulseTimer = 0;
    static Image leftImage, rightImage, topImage, bottomImage;

    /**
     * Sizes the tap zones from the screen and draws the four edge arrows, each a grey triangle on
     * a square of 4·cornerSize, its white made transparent.
     */
    static void setupTouch(int width, int height, boolean pointer) {
        active = pointer;
        tapRadius = Math.max(6, Math.min(width, height) / 20);
        cornerSize = tapRadius;
        int side = cornerSize << 2;
        int m = cornerSize;
        int[][] points = {{m, side >> 1, side - m, m, side - m, side - m}, {side - m, side >> 1, m, m, m, side - m},
            {side >> 1, m, m, side - m, side - m, side - m}, {side >> 1, side - m, m, m, side - m, m}};
        Image[] images = new Image[4];
        for (int i = 0; i < 4; i++) {
            Image image = Image.createImage(side, side);
            Graphics g = image.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, side, side);
            g.setColor(0x999999);
            g.fillTriangle(points[i][0], points[i][1], points[i][2], points[i][3], points[i][4], points[i][5]);
            images[i] = replaceColor(image, -1, 0xFFFFFF);
        }
        leftImage = images[0];
        rightImage = images[1];
        topImage = images[2];
        bottomImage = images[3];
    }

    // Opens the player on the tune; it starts once the sound prompt is answered.
    static void loadSound() {
        try {
            player = Manager.createPlayer(EffectDrawer.class.getResourceAsStream("/tune.mid"), "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(-1);
            volume = (VolumeControl) player.getControl("VolumeControl");
        } catch (Exception ex) {
            logError("EffectDrawer sound: " + ex);
        }
        ready = true;
    }

    // The menu tune on or off.
    public static void setPlaying(boolean on) {
        if (on) {
            refreshEffects(true);
        } else {
            pause();
        }
    }

    // The phone took the screen: the tune stops.
    public static void pause() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception ex) {
            logError("EffectDrawer pause: " + ex);
        }
    }

    // The tune comes back with the menu only; the game screen has none.
    public static void resume(boolean menu) {
        setPlaying(menu);
    }

    /**
     * Applies ScoreTable.soundVolume (100, 50, 20, 0; -1 before the sound prompt). 0 or less stops
     * the tune, otherwise it plays when play is set.
     */
    public static void refreshEffects(boolean play) {
        if (player == null) {
            return;
        }
        try {
            if (ScoreTable.soundVolume <= 0) {
                player.stop();
                return;
            }
            if (volume != null) {
                volume.setLevel(ScoreTable.soundVolume);
            }
            if (play) {
                player.start();
            }
        } catch (Exception ex) {
            logError("EffectDrawer play: " + ex);
        }
    }

    public static void logError(String text) {
        System.out.println(text);
    }

    // a ring where the finger went down and a line to where it is now
    public static void drawTouch(int x, int y, int lastX, int lastY, int radius, Graphics g) {
        g.setColor(0x999999);
        g.drawArc(x - radius, y - radius, radius << 1, radius << 1, 0, 360);
        g.drawLine(x, y, lastX, lastY);
    }

    // Wraps an angle into 0..359. Every caller passes wrap true.
    public static int nextAngle(int angle, boolean wrap) {
        if (wrap) {
            angle %= 360;
            if (angle < 0) {
                angle += 360;
            }
        }
        return angle;
    }

    // A copy of the image with every pixel of ARGB colour from set to to.
    public static Image replaceColor(Image image, int from, int to) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] == from) {
                rgb[i] = to;
            }
        }
        return Image.createRGBImage(rgb, w, h, true);
    }
}
