package src;

import java.util.TimerTask;

/**
 * Scheduled by the run loop once the splash is done: leaves the splash for the menu.
 */
public final class StartupTask extends TimerTask {

    public StartupTask(Fony3DElements midlet) {
    }

    public void run() {
        Fony3DElements.showMenu(true);
    }
}
