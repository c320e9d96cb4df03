package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: opens screens the way the app reaches them and collects the intents they start. */
public final class Screens {
	private Screens() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Builds the activity that the manifest resolves for this intent, through onResume. */
	public static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
		ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, info);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Taps row position of the screen's list and returns the intent that the tap started. */
	public static Intent tapRow(Activity screen, int listId, int position) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(listId);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(position);
		return nextStarted(0);
	}

	/** The text that the next started share chooser carries. */
	public static String sharedText() throws InterruptedException {
		Intent chooser = nextStarted(0);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The next activity intent the app started, waiting up to timeoutMs for a timer thread. */
	public static Intent nextStarted(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Intent next;
		while ((next = shadowOf(app()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}
}
