/*
 * Drives Splash2 with a two-finger touch and checks that the second pointer starts W3GSplash, that
 * Splash2 finishes without opening the menu, and that W3GSplash then reaches the menu on its own.
 * The static MultitouchView.multiTouched flag is reset first, so a value left by an earlier test
 * cannot change the path.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A second finger on Splash2 opens W3GSplash, which leads on to the menu. */
@RunWith(RobolectricTestRunner.class)
public class HiddenSplashTest {
	@Test
	public void secondFingerOpensW3GSplashAndSplash2ClosesInstead() throws Exception {
		MultitouchView.multiTouched = false;
		Activity splash2 = Screens.open(new Intent("org.pelrelix.hadisapp.aqr.hadis.SPLASH2")).get();
		View view = ((ViewGroup) splash2.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(view instanceof MultitouchView);

		// The multi-pointer obtain overload needs per-pointer arrays. Pointers 0 and 1 sit on row
		// y 100 at x 100 and x 200.
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + 100 * i;
			coords[i].y = 100;
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// ACTION_POINTER_DOWN with pointer index 1 shifted into the index bits marks the second
		// finger landing. The event carries a pointer count of 2.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, secondDown, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));

		// W3GSplash must start within a second. The following four-second wait that finds nothing
		// shows Splash2's own timer did not open the menu.
		Intent hidden = Screens.nextStarted(1000);
		assertEquals(W3GSplash.class.getName(), hidden.getComponent().getClassName());
		assertNull("Splash2 must not open the menu", Screens.nextStarted(4000));
		assertTrue(splash2.isFinishing());

		Screens.open(hidden);
		// The long timeout allows W3GSplash's timer to fire before the menu intent is queued.
		assertEquals("org.pelrelix.hadisapp.aqr.hadis.HADISMENU", Screens.nextStarted(12000).getAction());
	}
}
