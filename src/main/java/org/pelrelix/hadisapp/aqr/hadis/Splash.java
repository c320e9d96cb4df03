package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Splash screen held for three seconds before opening the SPLASH2 action; it finishes itself once
 * paused.
 */
public class Splash extends Activity {
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.splash);
	Thread timer = new Thread() {
		public void run() {
			try {
				sleep(3000);
			} catch (InterruptedException e) {
			e.printStackTrace();
			} finally {
				// Runs in finally so the next screen opens even if the sleep is interrupted, unless
				// the screen was left meanwhile: onPause has finished it.
				if(!isFinishing()) {
					Intent openStartingPoint = new Intent("org.pelrelix.hadisapp.aqr.hadis.SPLASH2");
					startActivity(openStartingPoint);
					overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				}
			}
		}
	};
 timer.start();
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A single Back press is swallowed so the timer cannot be cut short; held-down repeats
		// still reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
}

protected void onPause() {
	super.onPause();
	// Finishing on pause keeps this screen off the back stack once the next one is shown.
	finish();
}
}
