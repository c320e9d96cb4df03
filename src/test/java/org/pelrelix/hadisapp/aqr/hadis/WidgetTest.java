/*
 * Covers HadisWidget, HadisWidget2, their share activity and UpdateWidgetService, using
 * Robolectric's widget and alarm shadows. All of them share one position: a hadis id kept in the
 * myPrefs preferences under CurIdTxt. Updates, button broadcasts and service commands step that id
 * forward or back, skipping unpublished ids and wrapping between 1 and 236. Widget views are
 * checked for bitmaps in the body and reference slots, and the three classes must agree on the
 * text-size rule.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Both widgets, the widget share screen and the widget service. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final Application app = Screens.app();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * These shadows create widgets, read their views and fire their scheduled alarms.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	private SharedPreferences prefs() {
		return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
	}

	private int savedId() {
		// -1 means nothing has been saved yet.
		return prefs().getInt("CurIdTxt", -1);
	}

	private void save(int id) {
		// commit writes the value before returning, so the next broadcast or service call reads
		// it.
		prefs().edit().putInt("CurIdTxt", id).commit();
	}

	private String body(int id) {
		// Column 2 of a getHadis row is compared with the widget's body. Column 3 is checked next
		// to it in the share test.
		return new myDatabaseGit(app).getHadis(id).getString(2);
	}

	/**
	 * Body and reference are shown as bitmaps in ImageViews, not as text.
	 */
	private static void assertShowsBitmaps(View widget) {
		for (int id : new int[] {R.id.TextViewBody, R.id.TextViewRef}) {
			assertTrue(((ImageView) widget.findViewById(id)).getDrawable() instanceof BitmapDrawable);
		}
	}

	private static void click(View widget, int id) {
		widget.findViewById(id).performClick();
	}

	private Intent lastBroadcast() {
		// The latest broadcast a widget button sent. The tests pass it to the provider's onReceive
		// themselves.
		return shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
	}

	private void broadcast(String action) {
		// Each call uses a fresh HadisWidget, so only the saved preference carries state between
		// calls.
		new HadisWidget().onReceive(app, new Intent(app, HadisWidget.class).setAction(action));
	}

	private void runService(Intent command) {
		// Builds a new service for each call and delivers one start command with start id 1.
		Robolectric.buildService(UpdateWidgetService.class, command).create().startCommand(0, 1);
	}

	@Test
	public void widgetUpdateShowsNextHadisAndItsButtonsStep() {
		// Creating the widget runs an update that leaves id 2 saved in fresh preferences. A click
		// on the body opens Splash.
		int id = widgets.createWidget(HadisWidget.class, R.layout.widget_layout);
		assertEquals(2, savedId());
		View widget = widgets.getViewFor(id);
		assertShowsBitmaps(widget);
		click(widget, R.id.TextViewBody);
		assertEquals(Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		HadisWidget provider = (HadisWidget) widgets.getAppWidgetProviderFor(id);
		// Next and previous send the nextHadisAction and previousHadisAction broadcasts. Passed to
		// the provider, they move the id from 2 to 3 and back, and hadisBody follows the saved id.
		click(widget, R.id.bWidgetNextHadis);
		assertEquals("nextHadisAction", lastBroadcast().getAction());
		provider.onReceive(app, lastBroadcast());
		assertEquals(3, savedId());
		assertEquals(body(3), provider.hadisBody);
		click(widget, R.id.bWidgetPreviousHadis);
		assertEquals("previousHadisAction", lastBroadcast().getAction());
		provider.onReceive(app, lastBroadcast());
		assertEquals(2, savedId());
		assertEquals(body(2), provider.hadisBody);
	}

	@Test
	public void widgetStepsWrapAtBothEndsAndSkipUnpublishedIds() {
		// At the ends, next from 236 wraps to 1 and previous from 1 goes back to 236. In the
		// middle, id 5 is skipped both ways between 4 and 6.
		save(236);
		broadcast("nextHadisAction");
		assertEquals(1, savedId());
		broadcast("previousHadisAction");
		assertEquals(236, savedId());
		save(4);
		broadcast("nextHadisAction");
		assertEquals(6, savedId());
		broadcast("previousHadisAction");
		assertEquals(4, savedId());
	}

	@Test
	public void shareLabelSharesTheWidgetsHadisThenCloses() throws Exception {
		int id = widgets.createWidget(HadisWidget.class, R.layout.widget_layout);
		// The share label opens the widget share activity, which starts a chooser holding hadis
		// 2's body and column 3. Pausing that activity finishes it.
		click(widgets.getViewFor(id), R.id.widgetShareHadisTxtView);
		ActivityController<? extends Activity> share = Screens.open(shadowOf(app).getNextStartedActivity());
		String text = Screens.sharedText();
		assertTrue(text, text.contains(body(2)) && text.contains(new myDatabaseGit(app).getHadis(2).getString(3)));
		share.pause();
		assertTrue(share.get().isFinishing());
	}

	@Test
	public void secondWidgetShowsStoredHadisStepsOnItsButtonsAndSetsAnAlarmPerWidget() {
		save(7);
		// With id 7 saved, creating two HadisWidget2 widgets shows hadis 7 and leaves the saved id
		// at 7.
		int[] ids = widgets.createWidgets(HadisWidget2.class, R.layout.widget_layout, 2);
		assertEquals(7, savedId());
		HadisWidget2 provider = (HadisWidget2) widgets.getAppWidgetProviderFor(ids[0]);
		assertEquals(body(7), provider.hadisBody);
		assertShowsBitmaps(widgets.getViewFor(ids[1]));
		// Each pair is a button and the id expected after its broadcast: next from 7 gives 8, and
		// previous returns to 7. The broadcast targets HadisWidget2.
		for (int[] step : new int[][] {{R.id.bWidgetNextHadis, 8}, {R.id.bWidgetPreviousHadis, 7}}) {
			click(widgets.getViewFor(ids[0]), step[0]);
			assertEquals(HadisWidget2.class.getName(), lastBroadcast().getComponent().getClassName());
			provider.onReceive(app, lastBroadcast());
			assertEquals(step[1], savedId());
		}

		// There is one repeating alarm per widget, each at UPDATE_RATE. Each starts
		// UpdateWidgetService with action update and that widget's id.
		assertEquals(2, alarms.getScheduledAlarms().size());
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			assertEquals(HadisWidget2.UPDATE_RATE, alarm.getIntervalMs());
			Intent command = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(UpdateWidgetService.class.getName(), command.getComponent().getClassName());
			assertEquals("update", command.getAction());
			int widgetId = command.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
			assertTrue(widgetId == ids[0] || widgetId == ids[1]);
		}
	}

	@Test
	public void serviceUpdatePlusAndMinusShowNextNextAndPrevious() {
		// Recreating views on every update makes getViewFor return the layout the service applied
		// last.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		int id = widgets.createWidget(HadisWidget2.class, R.layout.widget_layout);
		// Fresh preferences give id 1 after creation. Firing the alarm queues the update service,
		// which moves the id to 2.
		assertEquals(1, savedId());
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		runService(shadowOf(app).getNextStartedService());
		assertEquals(2, savedId());
		View widget = widgets.getViewFor(id);
		assertShowsBitmaps(widget);
		click(widget, R.id.widgetShareHadisTxtView);
		assertEquals(ShareHadisViaWidget.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// On HadisWidget2 the step buttons start the service with plus and minus instead of
		// broadcasting. They move the id from 2 to 3 and back.
		click(widget, R.id.bWidgetNextHadis);
		Intent plus = shadowOf(app).getNextStartedService();
		assertEquals("plus", plus.getAction());
		runService(plus);
		assertEquals(3, savedId());
		click(widgets.getViewFor(id), R.id.bWidgetPreviousHadis);
		Intent minus = shadowOf(app).getNextStartedService();
		assertEquals("minus", minus.getAction());
		runService(minus);
		assertEquals(2, savedId());
		assertShowsBitmaps(widgets.getViewFor(id));
	}

	@Test
	public void serviceStepsWrapAtBothEndsAndSkipUnpublishedIds() {
		int id = widgets.createWidget(HadisWidget2.class, R.layout.widget_layout);
		// Each row is {saved id, command letter, expected id}. plus wraps 236 to 1, minus wraps 1
		// to 236, both skip 5 between 4 and 6, and update from 4 also steps forward to 6.
		int[][] steps = {{236, 'p', 1}, {1, 'm', 236}, {4, 'p', 6}, {6, 'm', 4}, {4, 'u', 6}};
		for (int[] step : steps) {
			save(step[0]);
			String command = step[1] == 'p' ? "plus" : step[1] == 'm' ? "minus" : "update";
			runService(new Intent(app, UpdateWidgetService.class).setAction(command)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
			assertEquals(command + " from " + step[0], step[2], savedId());
		}
	}

	@Test
	public void bodyTextSizeStepsWithLengthAndDensity() {
		// {length, dpi, size} at the edges of each step.
		int[][] cases = {{300, 100, 24}, {301, 240, 22}, {350, 240, 22}, {351, 240, 21}, {400, 240, 21},
				{401, 240, 20}, {450, 240, 20}, {451, 240, 18}, {500, 240, 18}, {501, 240, 16},
				{600, 240, 16}, {601, 240, 15}, {650, 240, 15}, {651, 240, 14}, {750, 240, 14},
				{751, 240, 12}, {751, 119, 6}, {751, 120, 8}, {751, 159, 8}, {751, 160, 10},
				{751, 239, 10}};
		// At 240 dpi the size drops from 24 to 12 as the length passes 300, 350, 400, 450, 500,
		// 600, 650 and 750 characters. Above 750 characters, lower densities get smaller sizes: 6
		// below 120 dpi, 8 from 120 to 159, and 10 from 160 to 239. At 300 characters and 100 dpi
		// the size is still 24.
		for (int[] c : cases) {
			// The text is made of NUL characters, and the cases vary only its length.
			String text = new String(new char[c[0]]);
			String at = c[0] + " chars at " + c[1] + " dpi";
			assertEquals(at, c[2], new HadisWidget().determineTextSize(text, c[1]));
			assertEquals(at, c[2], new HadisWidget2().determineTextSize(text, c[1]));
			assertEquals(at, c[2], new UpdateWidgetService().determineTextSize(text, c[1]));
		}
	}
}
