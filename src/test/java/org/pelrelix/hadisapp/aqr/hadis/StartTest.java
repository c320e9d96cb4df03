/*
 * Follows the launcher intent across three screens, opening each intent the previous screen
 * started and recording its class name. The recorded chain must be Splash, Splash2, HadisMenu. The
 * multitouch flag is cleared first so Splash2 takes its normal path rather than the hidden one.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: from the manifest's launcher activity through both splash timers to the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherReachesMenuThroughBothSplashes() throws Exception {
		MultitouchView.multiTouched = false;
		Intent intent = Screens.app().getPackageManager()
				.getLaunchIntentForPackage(Screens.app().getPackageName());
		StringBuilder path = new StringBuilder();
		// Only the first two screens start a successor. The six-second wait gives each splash
		// timer time to fire.
		for (int screen = 0; screen < 3; screen++) {
			assertNotNull(intent);
			Activity activity = Screens.open(intent).get();
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			path.append(activity.getClass().getSimpleName()).append(' ');
			if (screen == 0) {
				// A single Back press on Splash is swallowed: the timer still decides.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				// Neither half of the Back press may finish Splash.
				assertFalse(activity.isFinishing());
			}
			if (screen < 2) {
				intent = Screens.nextStarted(6000);
			}
		}
		assertEquals("Splash Splash2 HadisMenu ", path.toString());
	}
}
