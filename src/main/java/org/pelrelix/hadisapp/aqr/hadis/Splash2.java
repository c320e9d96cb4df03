package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Second splash screen; after three seconds it opens the HADISMENU action unless
 * MultitouchView.multiTouched is set.
 */
public class Splash2 extends Activity {
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.splash2);
	Thread timer = new Thread() {
		public void run() {
			try {
				sleep(3000);
			} catch (InterruptedException e) {
			e.printStackTrace();
			} finally {
				// When the multitouch flag is set, or the screen was left meanwhile, the menu is not
				// opened and this screen just closes.
				if(!MultitouchView.multiTouched && !isFinishing()) {
					Intent openStartingPoint = new Intent("org.pelrelix.hadisapp.aqr.hadis.HADISMENU");
					startActivity(openStartingPoint);
					overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				} else {
					finish();
				}
			}
		}
	};
 timer.start();
}

public boolean onKeyDown(int keyCode, KeyEvent event) {
		// One Back press is ignored while the timer runs; only key repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
}

protected void onPause() {
	super.onPause();
	// Finishing on pause means returning from the menu never lands back on this splash.
	finish();
	}
}
