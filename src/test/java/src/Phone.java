package src;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet on MicroEmulator's headless phone (memory record stores) and
 * presses keys and taps on whatever screen it shows.
 */
final class Phone {

    static final int UP = 50, LEFT = 52, FIRE = 53, RIGHT = 54, DOWN = 56;

    // Starts the MIDlet and waits until the splash has given way to the menu.
    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "src.Fony3DElements"});
        waitUntil("the menu", new Check() {
            public boolean ok() {
                return Fony3DElements.currentScreen == Fony3DElements.SCREEN_MENU;
            }
        });
        frames(3);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitUntil(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what + " " + check);
            }
            Thread.sleep(10);
        }
    }

    // lets the run loop draw about n frames
    static void frames(int n) throws Exception {
        Thread.sleep(60L * n);
    }

    static Displayable screen() {
        return Fony3DElements.display.getCurrent();
    }

    static void keys(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) {
            Displayable d = screen();
            if (d instanceof MenuCanvas) {
                ((MenuCanvas) d).keyPressed(codes[i]);
            } else {
                ((LabelStore) d).keyPressed(codes[i]);
            }
            frames(2);
        }
    }

    static void tap(int x, int y) throws Exception {
        drag(x, y, x, y);
    }

    static void drag(int x, int y, int x2, int y2) throws Exception {
        Displayable d = screen();
        if (d instanceof MenuCanvas) {
            ((MenuCanvas) d).pointerPressed(x, y);
            ((MenuCanvas) d).pointerReleased(x2, y2);
        } else {
            ((LabelStore) d).pointerPressed(x, y);
            ((LabelStore) d).pointerReleased(x2, y2);
        }
        frames(2);
    }

    // from the main menu's first row: moves down to row n and selects it
    static void select(int n) throws Exception {
        for (int i = 1; i < n; i++) {
            keys(DOWN);
        }
        keys(FIRE);
    }

    // Keeps the run loop off the screens while a test replaces the menu, as at a start.
    private static void holdRunLoop() throws Exception {
        Fony3DElements.currentScreen = -1;
        frames(2);
    }

    // back to the main menu the way a finished game returns
    static void mainMenu() throws Exception {
        holdRunLoop();
        Fony3DElements.showMenu(false);
        MenuCanvas.currentScreen = MenuCanvas.mainScreen;
        MenuCanvas.resetTargets(true);
        frames(2);
    }

    // what the next start does: the saved settings read again, then the menu
    static void nextStart() throws Exception {
        holdRunLoop();
        ScoreTable.load();
        Fony3DElements.showMenu(true);
        frames(2);
    }

    static Object get(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * A call takes the phone: the MIDlet's screen stays current but is no longer shown, and it
     * gets hideNotify; then the call ends and it gets showNotify.
     */
    static void interrupt(boolean hidden) throws Exception {
        Canvas canvas = (Canvas) screen();
        Field shownOn = Displayable.class.getDeclaredField("currentDisplay");
        shownOn.setAccessible(true);
        if (hidden) {
            shownOn.set(canvas, null);
            canvas.getClass().getDeclaredMethod("hideNotify").invoke(canvas);
        } else {
            shownOn.set(canvas, Fony3DElements.display);
            canvas.getClass().getDeclaredMethod("showNotify").invoke(canvas);
            // the phone paints the screen it shows again
            canvas.repaint();
        }
        frames(2);
    }

    // Starts in English with the sound prompt answered, on the main menu.
    static void startInEnglish() throws Exception {
        start();
        keys(FIRE);
        select(2);
    }

    // New game, then Run game on the preview's first row; the menu then shuffles the letters.
    static void runGame() throws Exception {
        ScoreTable.currentOrder = null;
        select(1);
        keys(FIRE);
        waitUntil("the game screen", new Check() {
            public boolean ok() {
                return screen() instanceof LabelStore && ScoreTable.currentOrder != null;
            }
        });
    }

    // A level of the test's own in the last slot, loaded into a game that no screen runs.
    static Game level(int[][] layout) {
        ScoreTable.layouts[3][5] = layout;
        Game game = new Game();
        game.reset();
        game.load(3, 5, 0);
        return game;
    }
}
