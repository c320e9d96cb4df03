/*
 * Tests the hadis reader opened the way a user gets there: category list, then category 2's hadis
 * list, then a tap on its second row, which is hadis 6. Helpers build touch events on the reader's
 * page view and advance the main looper's clock so gestures and the long-press timeout fire. Tests
 * cover button stepping with wrap-around inside the two-hadis category, horizontal flings, a
 * double tap back to the category list, and sharing by button or long press.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader, opened from a tap on category 2's list (hadises 4 and 6). */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private Activity reader;
	private View page;

	@Before
	public void openSecondRowOfCategoryTwo() throws Exception {
		Activity categories = Screens.open(new Intent(ReadingTest.CATEGORIES)).get();
		Activity list = Screens.open(Screens.tapRow(categories, R.id.hadisCatListView, 1)).get();
		reader = Screens.open(Screens.tapRow(list, R.id.listView1, 1)).get();
		page = reader.findViewById(R.id.RelativeViewHadis);
	}

	private String shown(int id) {
		return ((TextView) reader.findViewById(id)).getText().toString();
	}

	/**
	 * Callers pass the same down time to every event of a gesture, so the detector treats them as
	 * one sequence.
	 */
	private void touch(int action, long down, long at, float x, float y) {
		page.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
	}

	/**
	 * A 20 ms swipe made of a down, a move at the midpoint carrying half the vertical drift, and
	 * an up. For 400 to 100 with drift 0, the move is at x 250 and the up at x 100, all on y 300.
	 * Idling the looper for a second afterwards lets posted work run before the text is read.
	 */
	private void fling(float fromX, float toX, float driftY) {
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, fromX, 300);
		touch(MotionEvent.ACTION_MOVE, t, t + 10, (fromX + toX) / 2, 300 + driftY / 2);
		touch(MotionEvent.ACTION_UP, t, t + 20, toX, 300 + driftY);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showsTappedRowAndButtonsStepWithWrapAround() {
		// Category 2 holds only hadises 4 and 6, so next from 6 wraps to 4 and previous from 4
		// wraps back to 6. The sequence crosses each end more than once.
		assertEquals("متن نمونه حدیث ۶", shown(R.id.HadisDisplayTxtView));
		assertEquals("مرجع نمونه ۶", shown(R.id.TextViewRef));
		assertTrue(shown(R.id.TextViewHadisCatName).contains("مجموعه نمونه ۲"));
		reader.findViewById(R.id.bNextHadis).performClick();
		assertEquals("متن نمونه حدیث ۴", shown(R.id.HadisDisplayTxtView));
		reader.findViewById(R.id.bPreHadis).performClick();
		assertEquals("متن نمونه حدیث ۶", shown(R.id.HadisDisplayTxtView));
		reader.findViewById(R.id.bPreHadis).performClick();
		assertEquals("متن نمونه حدیث ۴", shown(R.id.HadisDisplayTxtView));
		reader.findViewById(R.id.bPreHadis).performClick();
		assertEquals("متن نمونه حدیث ۶", shown(R.id.HadisDisplayTxtView));
	}

	@Test
	public void flingsStepThroughTheCategoryUnlessTheyDriftVertically() {
		// A right-to-left fling moves to the other hadis and a left-to-right one moves back. The
		// same 300 px horizontal swipe with 300 px of vertical drift leaves hadis 6 shown.
		fling(400, 100, 0);
		assertEquals("متن نمونه حدیث ۴", shown(R.id.HadisDisplayTxtView));
		fling(100, 400, 0);
		assertEquals("متن نمونه حدیث ۶", shown(R.id.HadisDisplayTxtView));
		fling(400, 100, 300);
		assertEquals("متن نمونه حدیث ۶", shown(R.id.HadisDisplayTxtView));
	}

	@Test
	public void doubleTapGoesBackToTheCategoryList() throws Exception {
		// Two 30 ms taps at one point, starting 100 ms apart, count as a double tap and start the
		// category list intent.
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, t, 200, 300);
		touch(MotionEvent.ACTION_UP, t, t + 30, 200, 300);
		touch(MotionEvent.ACTION_DOWN, t + 100, t + 100, 200, 300);
		touch(MotionEvent.ACTION_UP, t + 100, t + 130, 200, 300);
		assertEquals(ReadingTest.CATEGORIES, Screens.nextStarted(0).getAction());
	}

	@Test
	public void shareButtonAndLongPressShareBodyReferenceAndCategory() throws Exception {
		// The shared text must contain hadis 6's body, its reference and the category name.
		reader.findViewById(R.id.btnShareHadis).performClick();
		String text = Screens.sharedText();
		assertTrue(text, text.contains("متن نمونه حدیث ۶") && text.contains("مرجع نمونه ۶")
				&& text.contains("مجموعه نمونه ۲"));

		long t = SystemClock.uptimeMillis();
		// A lone down must start nothing at once. After the looper idles past the long-press
		// timeout plus 100 ms, a chooser with the same text appears.
		touch(MotionEvent.ACTION_DOWN, t, t, 200, 300);
		assertNull(Screens.nextStarted(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		assertEquals(text, Screens.sharedText());
	}
}
