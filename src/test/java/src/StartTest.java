package src;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

// Start, the first-start language picker, the sound prompt and the tune.
public class StartTest {

    @Test
    public void firstStartPicksLanguageThenAsksForSoundAndPlaysTheTune() throws Exception {
        Phone.start();
        assertTrue(Phone.screen() instanceof MenuCanvas);
        assertEquals("English", MenuCanvas.currentScreen[2]);
        assertEquals(-1, SaveManager.loadInt(2));

        // Čeština
        Phone.keys(Phone.DOWN, Phone.FIRE);
        assertEquals(1, SaveManager.loadInt(2));
        assertSame(LocalizedText.soundToggleMenu, MenuCanvas.currentScreen);
        assertEquals("Zvuky", MenuCanvas.currentScreen[0]);
        assertTrue(EffectDrawer.ready);
        assertTrue(EffectDrawer.player.getState() != Player.STARTED);

        // On with nothing saved plays at 50
        Phone.keys(Phone.DOWN, Phone.FIRE);
        assertEquals(50, ScoreTable.soundVolume);
        assertEquals(Player.STARTED, EffectDrawer.player.getState());
        assertSame(LocalizedText.mainMenu, MenuCanvas.currentScreen);

        // the next start reads the language back and skips the picker
        Phone.nextStart();
        assertEquals(1, ScoreTable.language);
        assertSame(LocalizedText.soundToggleMenu, MenuCanvas.currentScreen);

        // Off stops the tune and is saved
        Phone.keys(Phone.FIRE);
        assertEquals(0, ScoreTable.soundVolume);
        assertEquals(0, SaveManager.loadInt(4));
        assertTrue(EffectDrawer.player.getState() != Player.STARTED);
    }
}
