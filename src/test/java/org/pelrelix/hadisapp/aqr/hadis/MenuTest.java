/*
 * Opens the menu and about screens by their manifest actions, clicks their views, and checks the
 * intent each click starts. Exit is checked in two stages: the click finishes the activity, then
 * the controller runs pause, stop and destroy before the process kill is checked.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/** The menu's icons and the about screen's logo. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void menuIconsOpenTheirScreensAndExitEndsTheProcess() throws Exception {
		ActivityController<? extends Activity> controller =
				Screens.open(new Intent("org.pelrelix.hadisapp.aqr.hadis.HADISMENU"));
		Activity menu = controller.get();
		menu.findViewById(R.id.IconImgViewHadisCat).performClick();
		// A timeout of 0 polls only once, so the click must already have queued the intent when
		// performClick returns.
		assertEquals("org.pelrelix.hadisapp.aqr.hadis.HADISCATEGORYLIST", Screens.nextStarted(0).getAction());
		menu.findViewById(R.id.IconImgViewAbout).performClick();
		assertEquals("org.pelrelix.hadisapp.aqr.hadis.ABOUT", Screens.nextStarted(0).getAction());

		menu.findViewById(R.id.IconImageExit).performClick();
		assertTrue(menu.isFinishing());
		// The kill is checked after pause, stop and destroy have run, so it may come from any of
		// those steps or from the click.
		controller.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aboutLogoOpensTheSite() throws Exception {
		Activity about = Screens.open(new Intent("org.pelrelix.hadisapp.aqr.hadis.ABOUT")).get();
		// Tapping the logo starts an ACTION_VIEW intent whose data string is the site address.
		about.findViewById(R.id.SiteMobileRazavi).performClick();
		Intent view = Screens.nextStarted(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.example", view.getDataString());
	}
}
