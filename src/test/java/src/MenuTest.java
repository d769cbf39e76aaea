/*
 * Walks the menu's screens with keys and taps on the emulated phone and checks the static state
 * they change: MenuCanvas.currentScreen, which holds the LocalizedText array on show, the
 * ScoreTable settings, scores and flags, and the record stores as SaveManager reads them back. The
 * phone starts once in English for the class, and before each test the menu goes back to the main
 * screen, so every test begins there. Some tests open levels or change settings and set them back
 * at their end.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The menu, the preview, the signature, the settings, the about codes and a call, each through
// the menu's own screens.
public class MenuTest {

    @BeforeClass
    public static void startInEnglishWithSound() throws Exception {
        Phone.startInEnglish();
    }

    @Before
    public void fromTheMainMenu() throws Exception {
        // assertSame holds because the menu shows LocalizedText's own arrays, so screens are
        // compared by reference throughout.
        Phone.mainMenu();
        assertSame(LocalizedText.mainMenu, MenuCanvas.currentScreen);
    }

    @Test
    public void keysGameActionsAndTapsMoveAndSelect() throws Exception {
        Canvas menu = (Canvas) Phone.screen();
        // 2 from the first row wraps to Exit, 8 wraps back, 8 goes on to Settings
        Phone.keys(Phone.UP, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertSame(LocalizedText.settingsMenu, MenuCanvas.currentScreen);
        Phone.mainMenu();
        // getKeyCode gives this canvas's codes for the DOWN and FIRE game actions, which must
        // select Settings just as the digit keys did.
        Phone.keys(menu.getKeyCode(Canvas.DOWN), menu.getKeyCode(Canvas.FIRE));
        assertSame(LocalizedText.settingsMenu, MenuCanvas.currentScreen);

        // the bottom edge is 8, a tap in the middle selects, a drag does not
        Phone.mainMenu();
        int w = Phone.screen().getWidth();
        int h = Phone.screen().getHeight();
        Phone.tap(w * 3 / 4, h - 2);
        Phone.drag(w / 2, h / 2, w / 2 + 40, h / 2);
        // Neither the edge tap nor the drag left the main menu; the tap at the centre then selects
        // the row the edge tap moved to.
        assertSame(LocalizedText.mainMenu, MenuCanvas.currentScreen);
        Phone.tap(w / 2, h / 2);
        assertSame(LocalizedText.settingsMenu, MenuCanvas.currentScreen);
    }

    @Test
    public void bodyTextsScrollAndStopBeforeTheirEnd() throws Exception {
        Phone.select(3);
        assertSame(LocalizedText.helpMenu, MenuCanvas.currentScreen);
        // The body text is wrapped after the screen opens, so the test waits for wrappedLines
        // before reading its length.
        Phone.waitUntil("the wrapped text", new Phone.Check() {
            public boolean ok() throws Exception {
                return Phone.get(MenuCanvas.class, "wrappedLines") != null;
            }
        });
        int lines = ((String[]) Phone.get(MenuCanvas.class, "wrappedLines")).length;
        // Two more presses than there are lines: scrolling stops at lines - 1, so the last line
        // stays on screen.
        for (int i = 0; i < lines + 2; i++) {
            Phone.keys(Phone.DOWN);
        }
        assertEquals(lines - 1, Phone.get(MenuCanvas.class, "lineScroll"));
        Phone.keys(Phone.UP);
        assertEquals(lines - 2, Phone.get(MenuCanvas.class, "lineScroll"));
        // scrolling kept Back selected
        Phone.keys(Phone.FIRE);
        assertSame(LocalizedText.mainMenu, MenuCanvas.currentScreen);
    }

    @Test
    public void newGamePreviewMovesOnlyAmongOpenedLevels() throws Exception {
        // Opens levels 1 and 2 of environment 1, Water, for this test only; the end of the test
        // closes them again.
        ScoreTable.savedFlags[1][0] = true;
        ScoreTable.savedFlags[1][1] = true;
        Phone.select(1);
        assertSame(LocalizedText.newGameMenu, MenuCanvas.currentScreen);
        // the level row: level 2 is closed
        Phone.keys(Phone.RIGHT, Phone.RIGHT, Phone.UP);
        // levelIndex stays 0 because level 2 of Fire, savedFlags[0][1], is closed.
        assertEquals(0, MenuCanvas.levelIndex);
        // the environment row: Water is open at level 1
        Phone.keys(Phone.LEFT, Phone.UP);
        assertEquals(1, MenuCanvas.pageIndex);
        assertEquals("Environment: Water", MenuCanvas.currentScreen[3]);
        Phone.keys(Phone.UP);
        assertEquals(1, MenuCanvas.pageIndex);
        // Water's level 2 is open, Fire's is not: Fire is shown at its level 1
        Phone.keys(Phone.RIGHT, Phone.UP, Phone.LEFT, Phone.DOWN);
        assertEquals(0, MenuCanvas.pageIndex);
        assertEquals(0, MenuCanvas.levelIndex);
        assertEquals("Environment: Fire", MenuCanvas.currentScreen[3]);
        ScoreTable.savedFlags[1][0] = false;
        ScoreTable.savedFlags[1][1] = false;
    }

    @Test
    public void signatureIsStoredWithItsScoreAndShownInTheTable() throws Exception {
        Phone.select(5);
        // With no signature yet, each of the ten rows reads EMPTY with 0 points.
        assertEquals(10, MenuCanvas.currentScreen[1].split(" EMPTY  - 0").length - 1);

        // a finished game hands over its score
        Phone.mainMenu();
        // The signature screen is set up as a finished game leaves it, with the score waiting in
        // pendingScore.
        MenuCanvas.currentScreen = MenuCanvas.signatureScreen;
        MenuCanvas.pendingScore = 1234;
        MenuCanvas.resetTargets(true);
        // These keys enter the signature shown as BA in the table, and FIRE stores it.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.UP, Phone.FIRE);
        assertSame(LocalizedText.mainMenu, MenuCanvas.currentScreen);
        // Every other row holds 0, so 1234 takes the first row.
        assertEquals(1234, ScoreTable.highScores[0]);

        // read back from store 1, as the next start does
        SaveManager.loadScores(1);
        Phone.select(5);
        // The table joins its rows with §: the first row carries the signature and score, the
        // second is still empty.
        assertTrue(MenuCanvas.currentScreen[1], MenuCanvas.currentScreen[1].startsWith("§ 1.) BA .... - 1234 points§ 2.)  EMPTY  - 0"));
    }

    @Test
    public void settingsAreSavedUsedAndReadBackAtTheNextStart() throws Exception {
        Phone.select(2);
        Phone.select(1);
        Phone.select(1);
        assertEquals(100, ScoreTable.soundVolume);
        Phone.select(2);
        Phone.select(2);
        Phone.select(3);
        Phone.select(4);
        Phone.select(4);
        Phone.select(4);
        Phone.select(8);
        Phone.select(2);
        Phone.select(5);
        Phone.select(2);
        // The last choices switched the language to Czech, which also rewrote the game's score
        // label.
        assertEquals("Nastavení", MenuCanvas.currentScreen[0]);
        assertEquals("Skóre: 0", LabelStore.scoreText);

        // Slot 3 already holds 1, the value ScoreTable.language has after the next start.
        assertEquals(1, SaveManager.loadInt(3));
        Phone.nextStart();
        assertEquals(100, ScoreTable.soundVolume);
        assertTrue(ScoreTable.vibrationEnabled);
        assertEquals(3, ScoreTable.camera);
        assertEquals(70, ScoreTable.resolution);
        assertTrue(ScoreTable.backgroundEnabled);
        assertEquals(1, ScoreTable.language);

        // back to English, vibrations off
        Phone.mainMenu();
        Phone.select(2);
        Phone.select(5);
        Phone.select(1);
        Phone.select(2);
        Phone.select(1);
        assertEquals("Settings", MenuCanvas.currentScreen[0]);
        Phone.nextStart();
        assertFalse(ScoreTable.vibrationEnabled);
    }

    @Test
    public void clearDataAndIngameHelpResetWhatTheySay() throws Exception {
        ScoreTable.savedFlags[2][3] = true;
        // A score and an opened level for Clear data to remove.
        ScoreTable.insertScore(500, 1L);
        Phone.select(2);
        Phone.select(6);
        // Clear data's first answer keeps everything.
        Phone.select(1);
        assertTrue(ScoreTable.savedFlags[2][3]);
        Phone.select(6);
        Phone.select(2);
        // Its second answer clears: the grid is back to only [0][0] in memory and in store 0, and
        // the scores are 0.
        assertFalse(ScoreTable.savedFlags[2][3]);
        assertTrue(ScoreTable.savedFlags[0][0]);
        assertEquals(0, ScoreTable.highScores[0]);
        assertFalse(SaveManager.loadGrid(0)[2][3]);

        Phone.select(7);
        Phone.select(2);
        // In-game help's second answer marks all 25 topics shown and saves them; its first answer
        // marks none.
        assertTrue(ScoreTable.helpShown[24] && SaveManager.loadFlags()[0]);
        Phone.select(7);
        Phone.select(1);
        assertFalse(ScoreTable.helpShown[24] || SaveManager.loadFlags()[0]);
    }

    @Test
    public void aboutCodesShowTheHiddenAboutAndOpenEveryLevel() throws Exception {
        Phone.select(4);
        assertSame(LocalizedText.aboutMenu, MenuCanvas.currentScreen);
        // a wrong digit starts over
        Phone.keys(51, 54, 49, 51, 54, 57);
        assertSame(LocalizedText.hiddenAboutScreen, MenuCanvas.currentScreen);
        Phone.keys(50, 52, 51, 50, 56);
        // The second code sets Flags.value to -5, saves it in slot 7 and opens the grid up to
        // [3][5], the last level of environment 3.
        assertEquals(-5, Flags.value);
        assertEquals(-5, SaveManager.loadInt(7));
        assertTrue(SaveManager.loadGrid(0)[3][5]);
        // any other key leaves the hidden about
        Phone.keys(49);
        assertSame(LocalizedText.aboutMenu, MenuCanvas.currentScreen);
    }

    @Test
    public void aCallStopsTheTuneAndItsEndResumesIt() throws Exception {
        // The menu tune plays from the start; a call stops it and the call's end starts it again.
        assertEquals(Player.STARTED, EffectDrawer.player.getState());
        Phone.interrupt(true);
        assertTrue(EffectDrawer.player.getState() != Player.STARTED);
        Phone.interrupt(false);
        assertEquals(Player.STARTED, EffectDrawer.player.getState());
    }
}
