/*
 * Plays the game through the emulated phone from the menu's Run game, then checks single rules on
 * small boards made by Phone.level. In these boards 4 is Fony's start, 5 a monster, 2 a tile with
 * a point worth 10 that turns into a plain 1 once eaten, 0 a gap and 11 a tile only monsters may
 * use. LabelStore.state is read as a number: 1 waits for 5, 4 shows the in-game help, 0 is play, 2
 * is the pause screen and 3 follows a finished level. The tests share static state in ScoreTable,
 * LabelStore and Fony3DElements.game, so each puts back what it changed.
 */
package src;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

// Play through the menu's Run game, then the rules the play rests on.
public class GameTest {

    /**
     * Runs once for the class, so the phone and its record stores carry over from test to test;
     * the tests that play open the main menu themselves.
     */
    @BeforeClass
    public static void startInEnglish() throws Exception {
        Phone.startInEnglish();
    }

    /**
     * Keeps the array itself, so a test can swap layouts[0][0] for a small board and the step
     * below can put the real one back.
     */
    private static final int[][] FIRST_LEVEL = ScoreTable.layouts[0][0];

    /**
     * Tests set ScoreTable.highScores in memory, all to 1000 in the game-over test; reading slot 1
     * again replaces them with the ten saved pairs.
     */
    @After
    public void restoreTheFirstLevelAndScores() {
        ScoreTable.layouts[0][0] = FIRST_LEVEL;
        SaveManager.loadScores(1);
    }

    /**
     * The description is built once, when the wait starts, so the state in brackets is the one
     * seen then, not at the moment of failure.
     */
    private static void waitForState(final int state) throws Exception {
        Phone.waitUntil("game state " + state + " (" + LabelStore.state + ")", new Phone.Check() {
            public boolean ok() {
                return LabelStore.state == state;
            }
        });
    }

    @Test
    public void runGamePlaysTheChosenLevel() throws Exception {
        // Marked unseen so that starting level 1 goes through the in-game help, state 4, before
        // play.
        ScoreTable.helpShown[0] = false;
        Phone.mainMenu();
        Phone.runGame();
        ScoreTable.currentOrder[0] = 4;
        Game game = Fony3DElements.game;
        assertEquals(1, LabelStore.state);
        assertEquals(ScoreTable.layouts[0][0].length, game.size);
        assertEquals(29, game.points);
        // 5 starts it; the first level start shows the in-game help, 5 goes on
        Phone.keys(Phone.FIRE);
        assertEquals(4, LabelStore.state);
        Phone.keys(Phone.FIRE, Phone.LEFT);
        Phone.waitUntil("two points", new Phone.Check() {
            public boolean ok() {
                // Each point adds 10, so 20 means two points eaten, which leaves at most 29 - 2 =
                // 27 points.
                return Fony3DElements.game.score >= 20;
            }
        });
        assertEquals(6, game.fonyRow);
        assertTrue(game.points <= 27);
        assertEquals("Score: " + game.score, LabelStore.scoreText);
        // a soft key pauses, and the pause screen resumes
        Phone.keys(-6);
        assertEquals(2, LabelStore.state);
        // While paused the frame counter must not move, so three frames later it is unchanged.
        int frame = game.frame;
        Phone.frames(3);
        assertEquals(frame, game.frame);
        Phone.keys(Phone.FIRE);
        assertEquals(0, LabelStore.state);
        // a call pauses the game; back from it, the pause screen waits
        Phone.interrupt(true);
        assertEquals(2, LabelStore.state);
        Phone.interrupt(false);
        // Coming back from the call does not resume play: the game stays on the pause screen.
        assertEquals(2, LabelStore.state);
        // the pause screen's second row ends the game: a high score goes to the signature entry
        Phone.keys(Phone.DOWN, Phone.FIRE);
        Phone.waitUntil("the menu", new Phone.Check() {
            public boolean ok() {
                return Phone.screen() instanceof MenuCanvas;
            }
        });
        assertSame(MenuCanvas.signatureScreen, MenuCanvas.currentScreen);
        // pendingScore carries the finished game's score over to the signature screen.
        assertEquals(game.score, MenuCanvas.pendingScore);
    }

    @Test
    public void aFinishedLevelOpensTheNextWhichIsPlayedOn() throws Exception {
        // Help already shown, so the first 5 starts play at once.
        ScoreTable.helpShown[0] = true;
        // One point right of Fony: the first step right eats it for 10 and finishes the level.
        ScoreTable.layouts[0][0] = new int[][]{{4, 2}, {0, 0}};
        Phone.mainMenu();
        Phone.runGame();
        ScoreTable.currentOrder[0] = 4;
        Phone.keys(Phone.FIRE, Phone.RIGHT);
        waitForState(3);
        // Finishing opens level 2 of environment 0, both in memory and in store 0 as loadGrid
        // reads it.
        assertTrue(ScoreTable.savedFlags[0][1]);
        assertTrue(SaveManager.loadGrid(0)[0][1]);
        // 5 then starts the opened level with the score of 10 carried over, lives still 3 and the
        // size of layouts[0][1].
        Phone.keys(Phone.FIRE);
        Game game = Fony3DElements.game;
        assertEquals(1, game.level);
        assertEquals(10, game.score);
        assertEquals(3, game.lives);
        assertEquals(ScoreTable.layouts[0][1].length, game.size);
        // a game handed over with one life has one
        Fony3DElements.showLabelScreen(0, 0, 0, 1);
        assertEquals(1, game.lives);
        // Only the in-memory flag is closed again here.
        ScoreTable.savedFlags[0][1] = false;
    }

    @Test
    public void gameOverWithoutAHighScoreLeadsToTheMainMenu() throws Exception {
        ScoreTable.helpShown[0] = true;
        ScoreTable.vibrationEnabled = true;
        for (int i = 0; i < 10; i++) {
            // Ten scores of 1000 leave no room for this game's score, so it ends on the main menu
            // rather than the signature screen.
            ScoreTable.highScores[i] = 1000;
        }
        // Fony at the left end of one row of three points and a monster at its right end; every
        // other tile is a gap, so the two must meet.
        ScoreTable.layouts[0][0] = new int[][]{{4, 2, 2, 2, 5}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}};
        Phone.mainMenu();
        Phone.runGame();
        ScoreTable.currentOrder[0] = 4;
        Phone.keys(Phone.FIRE, Phone.RIGHT);
        // Fony has 3 lives; after each of the first two catches the game waits in state 1 with 2,
        // then 1, and 5 plays on; the third catch ends the game.
        for (int life = 2; life > 0; life--) {
            waitForState(1);
            assertEquals(life, Fony3DElements.game.lives);
            assertEquals(200, Phone.get(Fony3DElements.class, "vibrateLength"));
            Phone.keys(Phone.FIRE);
        }
        Phone.waitUntil("the menu", new Phone.Check() {
            public boolean ok() {
                return Phone.screen() instanceof MenuCanvas;
            }
        });
        assertEquals(20, Fony3DElements.game.score);
        assertSame(LocalizedText.mainMenu, MenuCanvas.currentScreen);
    }

    // the colour at x, y of the game screen as it paints now
    private static int pixel(int x, int y) {
        // Paints the current screen into an off-screen image of its size; getRGB gives ARGB, so
        // the mask keeps only the RGB compared by the callers.
        LabelStore screen = (LabelStore) Phone.screen();
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        screen.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void theViewFollowsCameraResolutionAndBackground() throws Exception {
        // A 5 × 5 board of plain tiles with Fony at [0][0] and a point at [4][4]; cell is one
        // tile's size in the Far view.
        ScoreTable.layouts[0][0] = new int[][]{{4, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 1}, {1, 1, 1, 1, 2}};
        Phone.mainMenu();
        Phone.runGame();
        // The playing state is set directly for the paints and put back to 1 at the end.
        LabelStore.state = 0;
        int w = Phone.screen().getWidth();
        int h = Phone.screen().getHeight();
        int cell = Math.min(w, h) / 5;
        ScoreTable.resolution = 100;
        ScoreTable.backgroundEnabled = false;
        // Far: Fony in the middle, the screen beside the board white
        ScoreTable.camera = 0;
        // 0xFFCC00 is Fony's colour and 0xCCCCCC a plain tile's; h / 2 + 3 * cell lies three rows
        // below Fony's row 0.
        assertEquals(0xFFCC00, pixel(w / 2, h / 2));
        assertEquals(0xFFFFFF, pixel(w / 2 - cell / 2 - 10, h / 2));
        assertEquals(0xCCCCCC, pixel(w / 2, h / 2 + 3 * cell));
        assertEquals(0xFFFFFF, pixel(w / 2 - 30, h / 2 - 30));
        // Close: twice as big
        ScoreTable.camera = 1;
        assertEquals(0xCCCCCC, pixel(w / 2 - 30, h / 2 - 30));
        // Center: the board's middle tile in the middle
        ScoreTable.camera = 2;
        assertEquals(0xCCCCCC, pixel(w / 2, h / 2));
        // resolution 50%: half the board
        ScoreTable.camera = 0;
        ScoreTable.resolution = 50;
        // At 50% that tile three rows below Fony is no longer drawn.
        assertEquals(0xFFFFFF, pixel(w / 2, h / 2 + 3 * cell));
        // background on: the environment's colour
        ScoreTable.backgroundEnabled = true;
        int[] fire = MenuCanvas.PALETTE[0];
        // PALETTE[0] holds the red, green and blue of environment 0, packed here as 0xRRGGBB to
        // match pixel().
        assertEquals((fire[0] << 16) | (fire[1] << 8) | fire[2], pixel(w / 2 - cell / 2 - 10, h / 2));
        ScoreTable.resolution = 100;
        ScoreTable.backgroundEnabled = false;
        LabelStore.state = 1;
    }

    @Test
    public void pointsScoreAndEvery2500GivesALife() {
        Game game = Phone.level(new int[][]{{4, 2, 2}, {0, 0, 0}, {0, 0, 0}});
        // Ten short of 2500, so the first point reaches it and adds a life: 3 to 4.
        game.score = 2490;
        // steer takes 0 up, 1 right, 2 down and 3 left; each stepFony moves at most one tile.
        game.steer(1);
        game.stepFony();
        assertEquals(2500, game.score);
        assertEquals(4, game.lives);
        assertEquals(1, game.points);
        assertEquals(1, game.grid[0][1]);
        // The second point brings 2510, short of the next multiple of 2500, so lives stay 4.
        game.stepFony();
        assertEquals(4, game.lives);
    }

    @Test
    public void fonyIsBlockedByGapsAndMonstersOnlyTilesAndTurnsWhereHeCan() {
        Game game = Phone.level(new int[][]{{11, 4, 1, 1}, {0, 1, 0, 1}, {0, 1, 1, 1}, {0, 0, 0, 0}});
        game.steer(3);
        game.stepFony();
        // Blocked by the 11 on his left, he stays at column 1, and fonyDir -1 means standing.
        assertEquals(1, game.fonyCol);
        assertEquals(-1, game.fonyDir);
        game.steer(0);
        game.stepFony();
        // Up from row 0 leaves the board, so he stays.
        assertEquals(0, game.fonyRow);
        // right, then down at the first tile that allows it, on until blocked
        game.steer(1);
        game.stepFony();
        game.steer(2);
        game.stepFony();
        // Down was asked for at column 2, where row 1 is a gap, so he went on right to column 3
        // still holding the asked turn.
        assertEquals(3, game.fonyCol);
        assertEquals(1, game.fonyDir);
        // At column 3 the turn is taken: rows 1 and 2, then row 3 is a gap and he stops there.
        game.stepFony();
        game.stepFony();
        assertEquals(2, game.fonyRow);
        game.stepFony();
        assertEquals(2, game.fonyRow);
        assertEquals(-1, game.fonyDir);
    }

    @Test
    public void theKeyAgainstHisWayStopsFonyAndAgainSendsHimThatWay() {
        Game game = Phone.level(new int[][]{{1, 1, 4, 1, 1}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}});
        game.steer(1);
        game.stepFony();
        // Sending Fony, moving right at column 3, to the left stops him.
        game.steer(3);
        for (int i = 0; i < 3 * Game.FONY_STEP; i++) {
            game.tick();
        }
        // Even after 3 × FONY_STEP ticks he has not moved.
        assertEquals(3, game.fonyCol);
        assertEquals(-1, game.fonyDir);
        game.steer(3);
        game.stepFony();
        assertEquals(2, game.fonyCol);
        assertEquals(3, game.fonyDir);
    }

    @Test
    public void monstersChaseAndTurnBackOnlyAtADeadEnd() {
        // the monster at the bottom right: left leads towards Fony, up does not
        Game game = Phone.level(new int[][]{{4, 1, 1, 1}, {1, 0, 0, 1}, {1, 0, 0, 1}, {1, 1, 1, 5}});
        // One step from [3][3]: row + col falls from 6 to 5, one tile nearer Fony at [0][0].
        game.stepMonsters();
        assertEquals(2, game.monsterRow[0] + game.monsterCol[0] - 3);
        // a corridor's end: back the way it came
        game = Phone.level(new int[][]{{5, 1, 0}, {0, 0, 0}, {4, 0, 0}});
        // The monster at [0][0] can only go right; [0][1] is a dead end, so its next step takes it
        // back.
        game.stepMonsters();
        assertEquals(1, game.monsterCol[0]);
        game.stepMonsters();
        assertEquals(0, game.monsterCol[0]);
    }

    @Test
    public void aCatchCostsALifeAndPutsAllBackOnTheirStarts() {
        Game game = Phone.level(new int[][]{{4, 1, 1, 5}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        game.steer(1);
        game.stepFony();
        game.stepMonsters();
        // After one step each they stand on columns 1 and 2, side by side but not on one tile.
        assertFalse(game.caught);
        game.stepFony();
        // Fony's step onto column 2 meets the monster: one of 3 lives is lost and both go back to
        // columns 0 and 3.
        assertTrue(game.caught);
        assertEquals(2, game.lives);
        assertEquals(0, game.fonyCol);
        assertEquals(3, game.monsterCol[0]);
    }

    @Test
    public void theLastLevelOfAnEnvironmentOpensTheNextEnvironment() {
        Game game = Phone.level(new int[][]{{4}});
        // Level 5 of environment 1 opens level 0 of environment 2 and saves it to store 0.
        game.level = 5;
        game.env = 1;
        assertTrue(game.openNext());
        assertEquals(2, game.nextEnv);
        assertEquals(0, game.nextLevel);
        assertTrue(SaveManager.loadGrid(0)[2][0]);
        // Environment 3 has none after it, so nothing opens.
        game.env = 3;
        assertFalse(game.openNext());
    }
}
