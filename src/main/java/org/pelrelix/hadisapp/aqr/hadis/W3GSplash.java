package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ten-second splash for the group screen, after which the menu opens; it runs regardless of any
 * interrupt.
 */
public class W3GSplash extends Activity {
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.pelrelix_splash);
	Thread timer = new Thread() {
		public void run() {
			try {
				sleep(10000);
			} catch (InterruptedException e) {
			e.printStackTrace();
			} finally {
				// Placed in finally so the menu opens even if the wait is interrupted, unless the
				// screen was left meanwhile: onPause has finished it.
				if(!isFinishing()) {
					Intent openStartingPoint = new Intent("org.pelrelix.hadisapp.aqr.hadis.HADISMENU");
					startActivity(openStartingPoint);
					overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				}
			}
		}
	};
 timer.start();
}

protected void onPause() {
	super.onPause();
	finish();
}
}
