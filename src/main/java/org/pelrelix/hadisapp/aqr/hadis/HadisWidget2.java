package org.pelrelix.hadisapp.aqr.hadis;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * Home-screen widget provider that shows one hadis at a time, keeps the current id in the
 * "myPrefs" preferences and pages forward or backward through ids 1..lastHadisId.
 */
public class HadisWidget2 extends AppWidgetProvider {
	private static final String CurIdTxt = "CurIdTxt";
	static myDatabaseGit db;
	public Cursor hadises;
	public int i = 0, hadisId;
	public String hadisBody, hadisRef, smsBody;
	public RemoteViews views;
	AssetManager assetManager;
	private static final String masomName = "امام رضا"
			+ " (علیه اسلام)";
	public SharedPreferences myPrefs;
	public boolean DebugMode = true;

	public static final int UPDATE_RATE = 1000;
	public static final int totalHadises = 229;
	public static final int lastHadisId = 236;
	public static String NEXT_HADIS_WIDGET_ACTION = "nextHadisWidget";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// update hadisID from myPrefs
		myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// Reads the id last shown, stored under CurIdTxt by the buttons and by displayWidget.
		hadisId = myPrefs.getInt(CurIdTxt, 1);
		// Ids wrap to 1 past lastHadisId; lastHadisId (236) is larger than totalHadises (229), so
		// some ids in range have no row and are skipped below.
		if (hadisId > lastHadisId)
			hadisId = 1;
		db = new myDatabaseGit(context.getApplicationContext());
		hadises = db.getHadis(hadisId);
		int checkHadisIdCount = hadises.getCount();

		// skip ids that have no hadis
		if (checkHadisIdCount == 0) {
			boolean valid = false;
			// valid is never set, so the loop ends only when getHadis returns a row; ids are tried
			// upward from the missing one, e.g. 37 then 38.
			do {
				if(valid)break;
				hadisId++;
				hadises.close();
				hadises = db.getHadis(hadisId);
			} while (!(hadises.getCount() > 0));
		}

		hadises.close();
		db.close();
		views = displayWidget(context, hadisId);

		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(CurIdTxt, hadisId); // value to store
		prefsEditor.commit(); // To save.
		assetManager = context.getAssets();

		// The body image opens Splash and the share label opens ShareHadisViaWidget; both
		// PendingIntents use request code 0 with different target classes.
		Intent launchActivity = new Intent(context, Splash.class);
		PendingIntent pendingLaunchAppIntent = PendingIntent.getActivity(
				context, 0, launchActivity, 0);
		views.setOnClickPendingIntent(R.id.TextViewBody, pendingLaunchAppIntent);

		// setup share widget button
		Intent shareWidgetActivity = new Intent(context,
				ShareHadisViaWidget.class);
		PendingIntent pendingShareIntent = PendingIntent.getActivity(context, 0,
				shareWidgetActivity, 0);
		views.setOnClickPendingIntent(R.id.widgetShareHadisTxtView, pendingShareIntent);

		// Broadcast intent for the next/previous hadis buttons, handled by this provider's onReceive
		Intent updateWidget = new Intent(context, HadisWidget2.class);
		
		// The next and previous PendingIntents share the same component and request code and
		// differ only by action, each on an intent of its own: a host may keep the next button's one.
		updateWidget.setAction("nextHadisAction");
		PendingIntent pendingNextHadis = PendingIntent.getBroadcast(context, 0,
				updateWidget, PendingIntent.FLAG_CANCEL_CURRENT);

		views.setOnClickPendingIntent(R.id.bWidgetNextHadis, pendingNextHadis);

		Intent previousWidget = new Intent(context, HadisWidget2.class);
		previousWidget.setAction("previousHadisAction");
		PendingIntent pendingPreHadis = PendingIntent.getBroadcast(context, 0,
				previousWidget, PendingIntent.FLAG_CANCEL_CURRENT);

		views.setOnClickPendingIntent(R.id.bWidgetPreviousHadis, pendingPreHadis);

		// for hadisTimer
		for (int appWidgetId : appWidgetIds) {
			// Each widget id gets its own repeating alarm every UPDATE_RATE ms (1000 ms, once a
			// second) driving UpdateWidgetService.
			setAlarm(context, appWidgetId, UPDATE_RATE);
		}

		// Instruct the widget manager to update the widget
		appWidgetManager.updateAppWidget(appWidgetIds, views);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		// getAction() can return null for some broadcasts, and equals would then throw here.
		if (intent.getAction().equals("nextHadisAction")) {

			// update hadisID from myPrefs
			myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			// Steps forward from the stored id; after lastHadisId it wraps to 1, e.g. 236 + 1 ->
			// 1.
			hadisId = myPrefs.getInt(CurIdTxt, 1) + 1;
			
			if (hadisId > lastHadisId)
				hadisId = 1;

			db = new myDatabaseGit(context.getApplicationContext());
			hadises = db.getHadis(hadisId);
			int checkHadisIdCount = hadises.getCount();

			if (checkHadisIdCount == 0) {
				boolean valid = false;
				do {
					if(valid)break;
					hadisId++;
					hadises.close();
					hadises = db.getHadis(hadisId);
				} while (!(hadises.getCount() > 0));
			}

			hadises.close();
			db.close();
			views = displayWidget(context, hadisId);
			Log.d("hadisIdNext",String.valueOf(hadisId));
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putInt(CurIdTxt, hadisId); // value to store
			prefsEditor.commit(); // To save.
			Log.d("hadisIdNext2",String.valueOf(hadisId));
			// update the RemoteViews
			AppWidgetManager appWM = AppWidgetManager.getInstance(context);
			// Updates every instance registered under this provider.
			ComponentName widget = new ComponentName(context, HadisWidget2.class);
			appWM.updateAppWidget(widget, views);
		}

		if (intent.getAction().equals("previousHadisAction")) {

			// update hadisID from myPrefs
			myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			// Steps backward; below 1 it wraps to lastHadisId, and a missing id is skipped
			// downward, e.g. 40 -> 39 -> 38.
			hadisId = myPrefs.getInt(CurIdTxt, 1) - 1;

			if (hadisId < 1)
				hadisId = lastHadisId;

			db = new myDatabaseGit(context.getApplicationContext());
			hadises = db.getHadis(hadisId);
			int checkHadisIdCount = hadises.getCount();

			if (checkHadisIdCount == 0) {
				boolean valid = false;
				do {
					if(valid)break;
					hadisId--;
					hadises.close();
					hadises = db.getHadis(hadisId);
				} while (!(hadises.getCount() > 0));
			}

			hadises.close();
			db.close();
			views = displayWidget(context, hadisId);
	
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putInt(CurIdTxt, hadisId); // value to store
			prefsEditor.commit(); // To save.

			// update the RemoteViews
			AppWidgetManager appWM = AppWidgetManager.getInstance(context);
			ComponentName widget = new ComponentName(context, HadisWidget2.class);
			appWM.updateAppWidget(widget, views);
		}
	}

	/**
	 * Builds the widget views for one id, renders body and reference text as bitmaps, and stores
	 * that id under CurIdTxt before returning.
	 */
	RemoteViews displayWidget(Context context, int temHadisId) {
		Log.d("hadisIdInWidget",String.valueOf(temHadisId));
		views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		// get hadis information
		db = new myDatabaseGit(context.getApplicationContext());
		hadises = db.getHadis(temHadisId);
		// Columns 2 and 3 are read right after getHadis, so the cursor returned there must already
		// be positioned on a row.
		hadisBody = hadises.getString(2);
		hadisRef = hadises.getString(3);
		smsBody = hadisBody + " مرجع: " + hadisRef;

		// Text is drawn into bitmaps for custom font and alignment support
		views.setImageViewBitmap(R.id.TextViewBody,
				buildUpdate(hadisBody, context));
		
		// In debug mode the reference line also shows the requested id next to the id stored in
		// preferences at this point, before it is overwritten below.
		if(DebugMode){
			
			myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
			int TempHadisId = myPrefs.getInt(CurIdTxt, 1);
			
			views.setImageViewBitmap(
					R.id.TextViewRef,
					buildUpdate2(hadisRef + " حدیث شماره: " + temHadisId + " ویجت:" + TempHadisId,
							context.getAssets()));
		}
		else {
			views.setImageViewBitmap(R.id.TextViewRef,
					buildUpdate2(hadisRef,context.getAssets()));
		}

		// myPrefs is set in both branches only when DebugMode is true; otherwise it relies on an
		// earlier assignment to this field.
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(CurIdTxt, temHadisId); // value to store
		prefsEditor.commit(); // To save.

		
		hadises.close();
		db.close();
		return views;
	}

	// Plain text version without custom font rendering
	RemoteViews displayWidget_old_OK(Context context, int temHadisId) {
		views = new RemoteViews(context.getPackageName(), R.layout.main);
		// get hadis information
		db = new myDatabaseGit(context.getApplicationContext());
		hadises = db.getHadis(temHadisId);

		hadisBody = hadises.getString(2);
		hadisRef = hadises.getString(3);
		smsBody = hadisBody + " مرجع: " + hadisRef;

		views.setTextViewText(R.id.TextViewBody, hadisBody);
		views.setTextViewText(R.id.TextViewRef, hadisRef + "\n حدیث شماره: "
				+ hadisId);

		return views;
	} 

	// Custom font support
	public Bitmap buildUpdate(String tempText, Context context) {
		// Draws the text into a bitmap to use a custom font and alignment
		int left = 0;
		int top = 0;
		AssetManager asset = context.getAssets();
		Bitmap myBitmap = Bitmap
				.createBitmap(380, 350, Bitmap.Config.ARGB_4444);
		Canvas myCanvas = new Canvas(myBitmap);
		Typeface myTypeFace = Typeface.createFromAsset(asset,
				"fonts/b_yekan.ttf");
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int densityDpi = dm.densityDpi;

		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setTypeface(myTypeFace);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(Color.parseColor("#07285d"));
		int txtSize = determineTextSize(tempText,densityDpi);
		mTextPaint.setTextSize(txtSize);
		mTextPaint.setAntiAlias(true); // Makes text smoother while matching
		// canvas background
		mTextPaint.setShadowLayer(1.8f, 0.1f, 0.1f,
				Color.GRAY);
		StaticLayout mTextLayout = new StaticLayout(tempText, mTextPaint,
				myCanvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
		myCanvas.save();
		myCanvas.translate(left, top);
		mTextLayout.draw(myCanvas);
		myCanvas.restore();
		return myBitmap;

	}

	// Custom font support
	public Bitmap buildUpdate2(String tempText, AssetManager asset) {
		// Draws the text into a bitmap to use a custom font and alignment
		int left = 0;
		int top = 0;
		// The reference line uses a 380x70 bitmap with a fixed 16px size, so only a few lines fit.
		Bitmap myBitmap = Bitmap.createBitmap(380, 70, Bitmap.Config.ARGB_4444);
		Canvas myCanvas = new Canvas(myBitmap);

		Typeface myTypeFace = Typeface.createFromAsset(asset,
				"fonts/b_roya.ttf");

		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setTypeface(myTypeFace);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextSize(16);
		mTextPaint.setAntiAlias(true); // Makes text smoother while matching
										// canvas background

		StaticLayout mTextLayout = new StaticLayout(tempText, mTextPaint,
				myCanvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1,
				0, false);
		myCanvas.save();
		myCanvas.translate(left, top);
		mTextLayout.draw(myCanvas);
		myCanvas.restore();

		return myBitmap;

	}

	// Custom font support & body font Size
	int determineTextSize(String txt,int PhonePPIDensity) {
		// calculate font size, based on text length and screen density
		int  DensityDiff =0;
		// Lower-density screens get a larger size reduction: below 120 dpi minus 6, 120-159 minus
		// 4, 160-239 minus 2, 240 and above none.
		if(PhonePPIDensity<120)
			DensityDiff =6;
		if(PhonePPIDensity>=120 && PhonePPIDensity<160)
			DensityDiff =4;
		if(PhonePPIDensity>=160 && PhonePPIDensity<240)
			DensityDiff =2;
		
		// Up to 300 chars stay at 24; longer text drops in steps, e.g. 480 chars at 160 dpi gives
		// 18 - 2 = 16.
		int txtSize = 24;
		int length = txt.length();
		if (length > 300 && length <= 350) {
		    
			txtSize = 22-DensityDiff;
		} else if (length > 350 && length <= 400) {
			
			txtSize = 21-DensityDiff;
		} else if (length > 400 && length <= 450) {
			txtSize = 20-DensityDiff;
		} else if (length > 450 && length <= 500) {
			txtSize = 18-DensityDiff;
		} else if (length > 500 && length <= 600) {
			txtSize = 16-DensityDiff;
		} else if (length > 600 && length <= 650) {
			txtSize = 15-DensityDiff;
		} else if (length > 650 && length <= 750) {
			txtSize = 14-DensityDiff;
		} else if (length > 750) {
			txtSize = 12-DensityDiff;
		}
		return txtSize;

	}

	/**
	 * Sets a repeating alarm that updates the given widget, or cancels it
	 * when the rate is negative.
	 * 
	 * @param context
	 *            Context used to interact with AlarmManager
	 * @param appWidgetId
	 *            int appWidgetId the widget ID which should be updated
	 * @param updateRate
	 *            int the number of milliseconds between updates
	 */
	public static void setAlarm(Context context, int appWidgetId, int updateRate) {
		PendingIntent newPending = makeControlPendingIntent(context, "update",
				appWidgetId);
		AlarmManager alarms = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// A negative rate cancels the alarm; because the PendingIntent is rebuilt with the same
		// data URI, cancel matches the one set earlier.
		if (updateRate >= 0) {
			// ELAPSED_REALTIME does not wake the device; the first run is immediate.
			alarms.setRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime(), updateRate, newPending);
		} else {
			alarms.cancel(newPending);
		}
	}

	/**
	 * Return a PendingIntent containing a message to the UpdateWidgetService.
	 * 
	 * @param context
	 *            Context in which to operate.
	 * @param command
	 *            String command to send as the action
	 * @param appWidgetId
	 *            int appWidgetId the widget to send the control to
	 * @return PendingIntent that starts the UpdateWidgetService
	 */
	public static PendingIntent makeControlPendingIntent(Context context,
			String command, int appWidgetId) {
		Intent active = new Intent(context, UpdateWidgetService.class);
		active.setAction(command);
		active.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// set appWidgetId in the path of the Intent in order to create a
		// unique pending intent
		Uri data = Uri.withAppendedPath(
				Uri.parse("countdownwidget://widget/id/#" + command
						+ appWidgetId), String.valueOf(appWidgetId));

		active.setData(data);
		return PendingIntent.getService(context, 0, active,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
