package src;

import java.util.TimerTask;

/**
 * Scheduled by Fony3DElements.scheduleExit: ends the MIDlet.
 */
public final class ExitTask extends TimerTask {

    public void run() {
        ((Fony3DElements) Fony3DElements.midlet).destroyApp(true);
    }
}
