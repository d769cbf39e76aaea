/*
 * Checks the special tiles and bonuses on small grids. Phone.level puts each grid in the last
 * level slot and loads it into a Game that no screen runs. The tests then call steer, stepFony,
 * stepMonsters and tick by hand, so each one sets the order in which Fony and the monsters move
 * before it checks positions, score, lives and timers. ScoreTable's help flags and letter orders
 * are static and carry over from test to test. The last test instead drives the running MIDlet
 * through Phone's key presses.
 */
package src;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

// The special tiles, bonuses, letters and in-game help, on small levels of the tests' own.
public class SpecialsTest {

    private static final int UP = 0, RIGHT = 1;

    /**
     * Runs once for the whole class, so every test shares one MIDlet that is already past the
     * language and sound prompts.
     */
    @BeforeClass
    public static void startInEnglish() throws Exception {
        Phone.startInEnglish();
    }

    // steers Fony and takes n steps
    private static void walk(Game game, int dir, int steps) {
        // Steering only sets the direction, and each stepFony then takes one step; the tile he
        // enters can still carry him further within that step, as the teleport and jump tests
        // show.
        game.steer(dir);
        for (int i = 0; i < steps; i++) {
            game.stepFony();
        }
    }

    @Test
    public void teleportsCarryFonyToTheirPartnerAndKeepMonstersOut() {
        // One step right puts Fony on the teleport beside him, and the asserts expect him to end
        // on its partner at row 2, column 3.
        Game game = Phone.level(new int[][]{{4, 20, 1, 1}, {0, 0, 0, 0}, {1, 21, 0, 20}, {0, 0, 0, 0}});
        walk(game, RIGHT, 1);
        assertEquals(2, game.fonyRow);
        assertEquals(3, game.fonyCol);
        // a black one leads to any other
        game = Phone.level(new int[][]{{4, 29, 1}, {0, 0, 0}, {20, 0, 21}});
        walk(game, RIGHT, 1);
        assertEquals(2, game.fonyRow);
        // teleports, jump and Fony-only tiles all round: the monster stays
        game = Phone.level(new int[][]{{0, 20, 0}, {7, 5, 9}, {0, 0, 4}});
        // A single monster step is enough: the monster must still be on its start tile at (1,1).
        game.stepMonsters();
        assertEquals(1, game.monsterRow[0]);
        assertEquals(1, game.monsterCol[0]);
    }

    @Test
    public void oneWayTilesAreEnteredOnlyAlongOrAcrossAndSendOn() {
        // its arrow points down: entered from the side, it sends Fony down, not on to the right
        Game game = Phone.level(new int[][]{{4, 33, 1}, {0, 1, 0}, {0, 1, 0}});
        // The first step enters the arrow tile from the left; the second step follows the arrow
        // down to (1,1) instead of going on to (0,2).
        walk(game, RIGHT, 2);
        assertEquals(1, game.fonyRow);
        assertEquals(1, game.fonyCol);
        // not against the arrow
        game = Phone.level(new int[][]{{1, 33, 1}, {0, 4, 0}, {0, 0, 0}});
        walk(game, UP, 1);
        assertEquals(1, game.fonyRow);
        assertFalse(game.fonyCan(UP));
    }

    @Test
    public void jumpTilesLandTwoOnOverGapsKnockingMonstersOff() {
        // From column 0, one step lands on column 3, over the empty tile at column 2; the monster
        // there is knocked off for AWAY_FRAMES, so monsterBy(false) finds none.
        Game game = Phone.level(new int[][]{{4, 7, 0, 5}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        walk(game, RIGHT, 1);
        assertEquals(3, game.fonyCol);
        assertFalse(game.caught);
        assertEquals(Game.AWAY_FRAMES, game.awayTime[0]);
        assertEquals(-1, game.monsterBy(false));
    }

    @Test
    public void stopTilesHoldMonstersForAWhile() {
        Game game = Phone.level(new int[][]{{5, 8, 1, 1}, {0, 0, 0, 1}, {0, 0, 0, 1}, {0, 0, 0, 4}});
        game.stepMonsters();
        assertEquals(1, game.monsterCol[0]);
        // The monster now rests on the stop tile, so it must stay in column 1 for the remaining
        // STOP_FRAMES - 1 ticks.
        for (int i = 1; i < Game.STOP_FRAMES; i++) {
            game.tick();
            assertEquals(1, game.monsterCol[0]);
        }
        // Waiting is capped at twice STOP_FRAMES, so a monster that never leaves fails the assert
        // instead of looping for ever.
        while (game.monsterCol[0] == 1 && game.frame < 2 * Game.STOP_FRAMES) {
            game.tick();
        }
        assertEquals(2, game.monsterCol[0]);
    }

    @Test
    public void onASafetyTileMonstersDoNotHurtFony() {
        Game game = Phone.level(new int[][]{{4, 6, 5}, {0, 0, 0}, {0, 0, 0}});
        walk(game, RIGHT, 1);
        game.stepMonsters();
        // The monster steps onto Fony's tile at column 1, yet he is not caught and keeps all 3
        // lives.
        assertEquals(1, game.monsterCol[0]);
        assertFalse(game.caught);
        assertEquals(3, game.lives);
    }

    @Test
    public void blinkTilesCarryFonyToThePathsEndTakingNoPoints() {
        Game game = Phone.level(new int[][]{{4, 14, 2, 2, 1}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}});
        walk(game, RIGHT, 1);
        assertEquals(4, game.fonyCol);
        // He ends at column 4 with 2 points counted but a score still at 0.
        assertEquals(2, game.points);
        assertEquals(0, game.score);
    }

    @Test
    public void timedBonusesRunTheirTimeAndDoWhatTheirHelpSays() {
        // sleep: the monster stands still until the time bar runs out
        Game game = Phone.level(new int[][]{{4, 80, 1, 1}, {0, 0, 0, 1}, {0, 0, 0, 1}, {0, 0, 0, 5}});
        walk(game, RIGHT, 1);
        assertEquals(Game.SLEEP, game.bonus);
        assertEquals(Game.BONUS_FRAMES, game.bonusTime);
        // The loop covers BONUS_FRAMES - 1 ticks with the monster held at row 3; the tick after it
        // ends the bonus, and one monster step then moves the monster up.
        for (int i = 1; i < Game.BONUS_FRAMES; i++) {
            game.tick();
            assertEquals(3, game.monsterRow[0]);
        }
        game.tick();
        assertEquals(0, game.bonus);
        game.stepMonsters();
        assertTrue(game.monsterRow[0] < 3);

        // extinction: off the board, harmless, back where it was
        game = Phone.level(new int[][]{{4, 81, 1, 5}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
        // Fony collects the bonus and stops at column 2, the monster steps, and Fony then walks
        // onto column 3 without being caught.
        walk(game, RIGHT, 2);
        game.stepMonsters();
        walk(game, RIGHT, 1);
        assertFalse(game.caught);
        assertEquals(-1, game.monsterBy(false));
        // Setting the time to 1 makes the next tick the last one, so the monster comes back to
        // column 3 without waiting out the whole bonus.
        game.bonusTime = 1;
        game.tick();
        assertEquals(0, game.monsterBy(false));
        assertEquals(3, game.monsterCol[0]);

        // invulnerability: a monster on him does no harm
        game = Phone.level(new int[][]{{4, 91, 5}, {0, 0, 0}, {0, 0, 0}});
        walk(game, RIGHT, 1);
        game.stepMonsters();
        assertFalse(game.caught);
        assertEquals(1, game.monsterCol[0]);
    }

    @Test
    public void swapChangesPlacesWithTheFarthestMonster() {
        // The monster at (3,3) is farther from Fony at (0,1) than the one at (0,3), so Fony and
        // monster 1 trade places.
        Game game = Phone.level(new int[][]{{4, 82, 1, 5}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 5}});
        walk(game, RIGHT, 1);
        assertEquals(3, game.fonyRow);
        assertEquals(3, game.fonyCol);
        assertEquals(0, game.monsterRow[1]);
        assertEquals(1, game.monsterCol[1]);
    }

    @Test
    public void rushShootsFonyToThePathsEndTakingPointsAndKnockingMonstersOff() {
        Game game = Phone.level(new int[][]{{4, 83, 2, 2, 5}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}});
        walk(game, RIGHT, 1);
        assertEquals(Game.RUSH, game.bonus);
        // another direction does not shoot him
        game.steer(UP);
        game.tick();
        assertEquals(1, game.fonyCol);
        game.steer(RIGHT);
        game.tick();
        assertEquals(4, game.fonyCol);
        assertEquals(20, game.score);
        assertFalse(game.caught);
        assertTrue(game.awayTime[0] > 0);
        assertEquals(0, game.bonus);
    }

    @Test
    public void eatingMakesMonstersFleeAndEatsThemOnceUntilTheyStopBlinking() {
        Game game = Phone.level(new int[][]{{4, 90, 1, 1}, {0, 0, 0, 5}, {0, 0, 0, 1}, {0, 0, 0, 0}});
        walk(game, RIGHT, 1);
        // Once the bonus is active, the monster at (1,3) moves away from Fony, down to row 2.
        game.stepMonsters();
        assertEquals(2, game.monsterRow[0]);
        // met: 250, back on its start, blinking
        game.monsterRow[0] = 0;
        game.monsterCol[0] = 2;
        walk(game, RIGHT, 1);
        assertEquals(250, game.score);
        assertEquals(1, game.monsterRow[0]);
        assertEquals(Game.BLINK_FRAMES, game.blinkTime[0]);
        // Meeting it again while it blinks adds nothing and does not catch Fony.
        game.monsterRow[0] = 0;
        game.monsterCol[0] = 3;
        walk(game, RIGHT, 1);
        assertEquals(250, game.score);
        assertFalse(game.caught);
    }

    @Test
    public void lettersGive750AndTheFourthOfAnEnvironment1200More() {
        ScoreTable.initShuffles();
        // the tests' level is the last of environment 3
        ScoreTable.shuffledOrders[3][0] = 5;
        Game game = Phone.level(new int[][]{{4, 2, 1}, {0, 0, 0}, {0, 0, 0}});
        // begin places the current letter of this environment, the first one, F, at column 1.
        game.begin();
        assertEquals('F', game.letter);
        assertEquals(1, game.letterCol);
        walk(game, RIGHT, 1);
        // Worked example: 750 for the letter plus 10 more gives 760, and the environment's letter
        // count moves to 1.
        assertEquals(760, game.score);
        assertEquals(1, ScoreTable.currentOrder[3]);

        // These settings make this level hold the fourth letter, Y: 750 + 1200 + 10 = 1960 on a
        // fresh score.
        ScoreTable.currentOrder[3] = 3;
        ScoreTable.shuffledOrders[3][3] = 5;
        game = Phone.level(new int[][]{{4, 2, 1}, {0, 0, 0}, {0, 0, 0}});
        game.begin();
        assertEquals('Y', game.letter);
        walk(game, RIGHT, 1);
        assertEquals(1960, game.score);

        // all four taken: no more letters
        game = Phone.level(new int[][]{{4, 2, 1}, {0, 0, 0}, {0, 0, 0}});
        game.begin();
        assertEquals(-1, game.letterRow);
    }

    @Test
    public void theFirstMeetingShowsItsHelpOnceAndSavesThat() throws Exception {
        // Clears 25 help flags, so every special counts as met for the first time.
        for (int i = 0; i < 25; i++) {
            ScoreTable.helpShown[i] = false;
        }
        Game game = Phone.level(new int[][]{{4, 1, 6}, {0, 0, 0}, {0, 0, 0}});
        game.begin();
        assertEquals(0, game.helpRow);
        assertTrue(SaveManager.loadFlags()[0]);
        // The help is dismissed by hand, so the next meeting can set helpRow again.
        game.helpRow = -1;
        walk(game, RIGHT, 1);
        assertEquals(4, game.helpRow);
        assertTrue(SaveManager.loadFlags()[4]);
        game.helpRow = -1;
        // Fony steps back with direction 3, then right onto the same special; its help flag is
        // already saved, so no help shows.
        walk(game, 3, 1);
        walk(game, RIGHT, 1);
        assertEquals(-1, game.helpRow);
        // 7 asks for the nearest special's help at any time
        assertEquals(4, game.nearestHelp());
    }

    @Test
    public void sevenShowsTheNearestSpecialsHelpDuringPlay() throws Exception {
        // Goes back to the menu the way a finished game does, then starts a game and waits until
        // the letters have been shuffled.
        Phone.mainMenu();
        Phone.runGame();
        ScoreTable.currentOrder[0] = 4;
        ScoreTable.helpShown[0] = true;
        Phone.keys(Phone.FIRE);
        LabelStore.state = 0;
        // 55 is MIDP's KEY_NUM7; in play it opens the nearest special's help, state 4, and FIRE
        // closes it again.
        Phone.keys(55);
        assertEquals(4, LabelStore.state);
        // the first level's nearest special is the sleep bonus above Fony
        assertEquals(12, Fony3DElements.game.nearestHelp());
        Phone.keys(Phone.FIRE);
        assertEquals(0, LabelStore.state);
    }
}
