/*
 * MIDlet entry point that owns the display, switches among the splash, menu and label screens, and
 * drives whichever is current from one background thread. On its first call startApp loads the
 * score table, builds the screens and starts the loop. Later calls resume effects instead. Each
 * pass updates the screen named by currentScreen, advances the frame-counted vibration pattern set
 * by setVibration, and paces itself to about 50 ms per frame. All state is static and shared with
 * the screens that call back in.
 */
package src;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Fony3DElements extends MIDlet implements Runnable {
	
	public static Display display = null;
	private static SplashCanvas splashScreen = null;
	private static MenuCanvas menuScreen = null;
	private static LabelStore labelStore = null;
	public static Game game = null;
	
	final static int SCREEN_SPLASH = 0;
	final static int SCREEN_MENU = 1;
	final static int SCREEN_LABELSTORE = 2;
		
	static int currentScreen = -1;
	
	static MIDlet midlet = null;
	
	final static Random random = new Random();
	
	private static boolean running;
	private static Thread thread = null;
	
	private static int vibrateLength = 0;
	private static int pauseLength = 0;
	
	private static int pauseCounter = 0;
	private static int vibrateCount = 0;
	
	private static double lastVibrateTime = 0;
	
	final static Settings settings = new Settings();
	
	private static boolean firstStart = true;
	
	private static long lastOverrun = 0;
	
	static boolean startupPending = false;
	
	protected void startApp(){
		
		if(firstStart) {

			// NACTENI ZAZNAMU V TABULCE
			ScoreTable.load();
			
			display = Display.getDisplay(this);
			
			game = new Game();
			Flags.init();
			Flags.enabled = true;
			
			// Runs after display is assigned, because switchScreen calls display.setCurrent.
			showSplash();
			menuScreen = new MenuCanvas();
			labelStore = new LabelStore();
			
			midlet = this;
			
			// Both screens exist before the thread starts, since the loop dereferences whichever
			// one currentScreen names.
			thread = new Thread(this);
			running = true;
			
			thread.start();
			
		} else resumeGame();
		
		firstStart = false;
		
	}
	
	public static void setVibration(int vibrateLengthValue, int pauseLengthValue, int vibrateCountValue) {
		// Vibration requests are ignored unless ScoreTable.vibrationEnabled is set.
		if(ScoreTable.vibrationEnabled) {
			vibrateLength = vibrateLengthValue;
			pauseLength = pauseLengthValue;
			vibrateCount = vibrateCountValue;
		}
	}
	
	public static void showLabelScreen(int environment, int level, int score, int lives) {
		// Lives are stored and the store reset before the switch; labels are filled only after the
		// screen is current.
		LabelStore.reset();
		game.lives = lives;
		
		switchScreen(SCREEN_LABELSTORE);
		
		LabelStore.setLabels(environment, level, score);
		EffectDrawer.setPlaying(false);
	}
	
	public static void showSplash() {
		splashScreen = new SplashCanvas();
		switchScreen(SCREEN_SPLASH);		
	}
	
	public static void showMenu(boolean fromSplash) {
		MenuCanvas.resetState();
		// The menu is rebuilt from scratch each time, after its static state is reset.
		menuScreen = null;
		menuScreen = new MenuCanvas();
		
		switchScreen(SCREEN_MENU);
		
		if(!fromSplash) {
		    EffectDrawer.setPlaying(true);
		} else {
			splashScreen = null;
		}
		
	}
	
	final private static void switchScreen(int screen) {
		
		currentScreen = screen;
		
		switch(screen) {
			case SCREEN_SPLASH:
				display.setCurrent(splashScreen);
				break;
			
			case SCREEN_MENU:
				display.setCurrent(menuScreen);
				MenuCanvas.resetTargets(true);
				break;
				
			case SCREEN_LABELSTORE:
				display.setCurrent(labelStore);
				break;
		}
		
	}
	
	public void run() {
		
		long startTime, endTime;
		
		while(running) {
			
			// The startup task fires once, 500 ms after EffectDrawer reports ready; clearing the
			// flag stops it being rescheduled every frame.
			if(EffectDrawer.ready && startupPending) {
				
				Timer timer = new Timer();
				StartupTask task = new StartupTask(this);
				timer.schedule(task, 500);
				
				startupPending = false;
			}
			
			startTime = System.currentTimeMillis();
			
			switch(currentScreen) {
				
				case SCREEN_SPLASH:
					splashScreen.waitFrameAndAdvance();
					break;
				
				case SCREEN_MENU:
					menuScreen.updateFrame(true);
					break;
					
				case SCREEN_LABELSTORE:
					labelStore.updateFrame(true);
					break;
					
			}
			
			updateVibration();
			
			// 66 .. 15FPS, 50 .. 20FPS, 40 .. 25FPS
			
			endTime = System.currentTimeMillis();
			long duration;
			
			// A 20 ms frame sleeps 30 ms, giving about 20 FPS; frames from 50 to 66 ms run on with
			// no sleep and no catch-up.
			if((duration = endTime - startTime) < 50) {
				try {
					Thread.sleep(50 - duration);
				} catch(Exception ex) { EffectDrawer.logError("Fony3D run: "+ex); }
				
			} else if (duration > 66) {
				
				// Excess over 66 ms accumulates, so two 100 ms frames add 34 each, reaching 68.
				// That exceeds 66, so one extra update runs with false and the total resets. The
				// result is clamped to zero if the sum overflows negative.
				if((lastOverrun += duration - 66) < 0) lastOverrun = 0;

				if(lastOverrun > 66) {
					
					lastOverrun = 0;
					
					switch(currentScreen) {
					
						case SCREEN_SPLASH:
							splashScreen.waitFrameAndAdvance();
							break;
						
						case SCREEN_MENU:
							menuScreen.updateFrame(false);
							break;
							
						case SCREEN_LABELSTORE:
							labelStore.updateFrame(false);
							break;
							
					}
					
					updateVibration();
				}
			}
		}
		
	}
	
	private static void updateVibration() {
		// pauseCounter counts loop frames, not milliseconds.
		if(vibrateCount > 0) {
			if(pauseCounter > 0) {
				pauseCounter--;
			} else {
	            
				display.vibrate(vibrateLength);
				
				lastVibrateTime = System.currentTimeMillis();
				
				vibrateCount--;
				
				if(vibrateCount > 0) {	
					// vibrateLength/50 converts the pulse length to frames at 50 ms each, so 200
					// ms with pauseLength 2 waits 6 frames before the next pulse.
					pauseCounter = pauseLength + vibrateLength/50; 
				}
			}
			
			// Stops the motor once more than vibrateLength ms have passed since the last pulse
			// began.
			if((System.currentTimeMillis()-lastVibrateTime) > vibrateLength) {
	            display.vibrate(0);
			}
		}
	}
	
	protected void pauseApp() {
		pauseGame();
	}
	
	public static void pauseGame() {
		// Saves label state and pauses effects only when the current displayable is hidden, as
		// with an incoming call or key lock.
		if(!display.getCurrent().isShown()) {
			//external phone or key guard
			if(currentScreen==SCREEN_LABELSTORE && LabelStore.state == 0) {
				LabelStore.saveState();
			}
			
			EffectDrawer.pause();
		}
	}
	
	public static void resumeGame() {
		
		// The splash resumes nothing, while the menu and label screens resume effects with true
		// and false respectively.
		switch(currentScreen) {
		
			case SCREEN_SPLASH:
				break;

			case SCREEN_MENU:
				EffectDrawer.resume(true);
				break;
				
			case SCREEN_LABELSTORE:
				EffectDrawer.resume(false);
				break;
		}
		
	}
	
	protected void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	
	public static void scheduleExit() {
		// Exit runs on a timer thread with zero delay rather than on the caller's thread.
		Timer timer = new Timer();
		ExitTask task = new ExitTask();
		timer.schedule(task, 0);
	}
	
	public static void showDemoAlert() {
		Alert a = new Alert("DEMO", "Tuto úroveň nelze spustit v DEMO módu... Hru je potřeba aktivovat.", null, AlertType.WARNING);
		a.setTimeout(Alert.FOREVER);
		display.setCurrent(a);
	}
	
}
