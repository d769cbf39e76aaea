package src;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

// In a phone of its own: Yes ends the MIDlet and the phone goes back to its launcher.
public class ExitTest {

    @Test
    public void noGoesBackAndYesEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.keys(Phone.FIRE);
        Phone.select(1);
        Phone.select(6);
        assertSame(LocalizedText.exitMenu, MenuCanvas.currentScreen);
        Phone.select(1);
        assertSame(LocalizedText.mainMenu, MenuCanvas.currentScreen);

        assertSame(Fony3DElements.midlet, MIDletBridge.getCurrentMIDlet());
        Phone.select(6);
        Phone.select(2);
        Phone.waitUntil("the end of the MIDlet", new Phone.Check() {
            public boolean ok() {
                return MIDletBridge.getCurrentMIDlet() != Fony3DElements.midlet;
            }
        });
    }
}
