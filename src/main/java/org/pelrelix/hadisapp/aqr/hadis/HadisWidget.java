/*
 * Shows one hadis at a time in a home-screen widget, stepping through ids kept in shared
 * preferences under CurIdTxt. onUpdate moves one id forward, and onReceive moves forward or back
 * when the widget's buttons send their broadcasts. Both skip ids that have no row, then call
 * displayWidget, which reads the body and the reference and draws them as bitmaps with buildUpdate
 * and buildUpdate2. The stored id is the only state carried between calls, because every call
 * reassigns the provider's fields. setAlarm and makeControlPendingIntent start or cancel a
 * repeating service intent for each widget id.
 */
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

public class HadisWidget extends AppWidgetProvider {
	/**
	 * One day in milliseconds: 1000*60*60*24 = 86,400,000.
	 */
	public static final int UPDATE_RATE = 1000 * 60 * 60 * 24;
	public int i = 0;
	public boolean DebugMode = false;
	private static final String CurIdTxt = "CurIdTxt";
	private static final String masomName = "امام رضا (علیه اسلام)";
	public static String NEXT_HADIS_WIDGET_ACTION = "nextHadisWidget";
	static myDatabaseGit db;
	public int hadisId;
	public SharedPreferences myPrefs;
	public Cursor hadises;
	public RemoteViews views;
	public String hadisBody, hadisRef, smsBody;
	/**
	 * Ids up to this value need not all have rows, so the search loops below skip the empty ones.
	 */
	public static final int lastHadisId = 236;
	public static final int totalHadises = 229;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		myPrefs = context.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// The default is 1 on first run, so the first update shows id 2 after the increment.
		hadisId = myPrefs.getInt(CurIdTxt, 1);
		hadisId++;
		// Ids run from 1 to lastHadisId (236); anything past it wraps back to 1.
		if(hadisId>lastHadisId){hadisId=1;}
		db = new myDatabaseGit(context.getApplicationContext());
		hadises = db.getHadis(hadisId);
		int checkHadisIdCount = hadises.getCount();
		// Forward search: each empty id is stepped over by incrementing and querying again, and
		// the previous cursor is closed first so only one stays open.
		if (checkHadisIdCount == 0) {
			boolean valid = false;
			while (!valid) {
				hadisId++;
				hadises.close();
				hadises = db.getHadis(hadisId);
				checkHadisIdCount = hadises.getCount();
				if (checkHadisIdCount > 0) {
					valid = true;
					break;
				}

			}

		}
		// The cursor and database are closed before displayWidget opens its own connection for the
		// same id.
		hadises.close();
		db.close();
		// displayWidget also stores the id, so the save below writes the same value again.
		views = displayWidget(context, hadisId);

		// Save Program State
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(CurIdTxt, hadisId);
		prefsEditor.commit();
		assetManager = context.getAssets();

		// OPEN APP BY CLICK
		Intent launchApp = new Intent(context, Splash.class);
		PendingIntent pendingLaunchAppIntent = PendingIntent.getActivity(
				context, 0, launchApp, 0);
		views.setOnClickPendingIntent(R.id.TextViewBody, pendingLaunchAppIntent);

		// SHARE BY CLICK!
		Intent shareActivity = new Intent(context, ShareHadisViaWidget.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				shareActivity, 0);
		views.setOnClickPendingIntent(R.id.widgetShareHadisTxtView, pendingIntent);
		//NEXT HADIS BY CLICK!
		Intent nextHadisIntent = new Intent(context, HadisWidget.class);
		nextHadisIntent.setAction("nextHadisAction");
		// This action string must match the literal checked in onReceive. FLAG_CANCEL_CURRENT
		// drops any earlier matching PendingIntent before making a new one.
		PendingIntent pendingNextHadis = PendingIntent.getBroadcast(context, 0,
				nextHadisIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.bWidgetNextHadis, pendingNextHadis);
		
		//Previous Hadis By CLICK, on an intent of its own: a host may keep the next button's one
		Intent previousHadisIntent = new Intent(context, HadisWidget.class);
		previousHadisIntent.setAction("previousHadisAction");
		PendingIntent pendingPreHadis = PendingIntent.getBroadcast(context, 0,
				previousHadisIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		views.setOnClickPendingIntent(R.id.bWidgetPreviousHadis, pendingPreHadis);

		// The same RemoteViews goes to every id passed in, so all instances show the same hadis.
		appWidgetManager.updateAppWidget(appWidgetIds, views);

	}





	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling super first keeps the standard update broadcasts routed to onUpdate.
		super.onReceive(context, intent);
		// Actions are matched as exact strings, so a broadcast that matches neither does nothing
		// beyond super.
		if(intent.getAction().equals("nextHadisAction"))
		{
			myPrefs = context.getSharedPreferences("myPrefs",
					Context.MODE_PRIVATE);
			hadisId = myPrefs.getInt(CurIdTxt, 1);
			hadisId++;
			// For example, stored 236 becomes 237 and then wraps to 1.
			if(hadisId>lastHadisId){hadisId=1;}
			db = new myDatabaseGit(context.getApplicationContext());
			hadises = db.getHadis(hadisId);
			int checkHadisIdCount = hadises.getCount();
			if (checkHadisIdCount == 0) {
				boolean valid = false;
				while (!valid) {
					hadisId++;
					hadises.close();
					hadises = db.getHadis(hadisId);
					checkHadisIdCount = hadises.getCount();
					if (checkHadisIdCount > 0) {
						valid = true;
						break;
					}

				}

			}
			hadises.close();
			db.close();
			views = displayWidget(context, hadisId);
			Log.d("hadisIdNext", String.valueOf(hadisId));
	
			// save new hadis id for the next time which widget was updating :)
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putInt(CurIdTxt, hadisId);
			prefsEditor.commit();
			Log.d("hadisIdNext2", String.valueOf(hadisId));

			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			
			// The broadcast carries no widget id, so every instance of this provider is updated
			// through its ComponentName.
			manager.updateAppWidget(new ComponentName(context, HadisWidget.class),
					views);	
	
			
		}
		if(intent.getAction().equals("previousHadisAction"))
		{
			myPrefs = context.getSharedPreferences("myPrefs",
					Context.MODE_PRIVATE);
			hadisId = myPrefs.getInt(CurIdTxt, 1);
			hadisId--;
			// Wraps from below 1 to lastHadisId, matching the forward wrap from above it.
			if(hadisId<1){hadisId=lastHadisId;}
			db = new myDatabaseGit(context.getApplicationContext());
			hadises = db.getHadis(hadisId);
			int checkHadisIdCount = hadises.getCount();
			// Backward search mirrors the forward one, decrementing until an id with a row is
			// found.
			if (checkHadisIdCount == 0) {
				boolean valid = false;
				while (!valid) {
					hadisId--;
					hadises.close();
					hadises = db.getHadis(hadisId);
					checkHadisIdCount = hadises.getCount();
					if (checkHadisIdCount > 0) {
						valid = true;
						break;
					}

				}

			}
			hadises.close();
			db.close();
			views = displayWidget(context, hadisId);
	
			// save new hadis id for the next time which widget was updating :)
			SharedPreferences.Editor prefsEditor = myPrefs.edit();
			prefsEditor.putInt(CurIdTxt, hadisId);
			prefsEditor.commit();

			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			
			manager.updateAppWidget(new ComponentName(context, HadisWidget.class),
					views);	
	
			
		}
		
		
	}
	


	/**
	 * Opens its own database connection for the given id, draws the body and the reference into
	 * the layout's image views, and stores the id as the current one. smsBody joins the body and
	 * the reference with a label.
	 */
	RemoteViews displayWidget(Context context ,int temHadisId) {
		Log.d("hadisIdInWidget", String.valueOf(temHadisId));
		views = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);
		db = new myDatabaseGit(context.getApplicationContext());
		hadises = db.getHadis(temHadisId);

		// Column indexes 2 and 3 depend on the column order of the query behind getHadis.
		hadisBody = hadises.getString(2);
		hadisRef = hadises.getString(3);
		smsBody = (hadisBody + " مرجع: " + hadisRef);
		views.setImageViewBitmap(R.id.TextViewBody,
				buildUpdate(hadisBody, context));
		// In debug mode the id read from preferences comes before this method's own save, so it
		// shows the previously stored value next to the one being displayed.
		if (this.DebugMode) {
			myPrefs = context.getSharedPreferences("myPrefs",
					Context.MODE_PRIVATE);
			int TempHadisId = myPrefs.getInt(CurIdTxt, 1);
			views.setImageViewBitmap(
					R.id.TextViewRef,
					buildUpdate2(hadisRef + " حدیث شماره: "
							+ temHadisId + " ویجت:" + TempHadisId,
							context.getAssets()));
		} else {
			views.setImageViewBitmap(
					R.id.TextViewRef,
					buildUpdate2(hadisRef + " حدیث شماره: "
							+ temHadisId + "", context.getAssets()));
		}

		// myPrefs must already be assigned here. onUpdate and onReceive both set it before calling
		// this method.
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt(CurIdTxt, temHadisId);
		prefsEditor.commit();
		hadises.close();
		db.close();

		return views;

	}

	AssetManager assetManager;

	/**
	 * Draws the reference line centred in a fixed 380×70 bitmap at size 16 in dark gray. Any text
	 * taller than 70 pixels falls outside the bitmap.
	 */
	public Bitmap buildUpdate2(String tempText, AssetManager asset) {

		int left = 0;
		int top = 0;

		// don't scale this large bitmap, leave it natural size
		Bitmap myBitmap = Bitmap.createBitmap(380, 70,
				Bitmap.Config.ARGB_4444);
		Canvas myCanvas = new Canvas(myBitmap);

		Typeface myTypeFace = Typeface.createFromAsset(
				asset, "fonts/b_roya.ttf"); 


		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setTypeface(myTypeFace);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextSize(16);
		mTextPaint.setAntiAlias(true);

		// The layout width equals the bitmap width, so lines wrap at 380 pixels, with a spacing
		// multiplier of 1.0 and no extra spacing.
		StaticLayout mTextLayout = new StaticLayout(tempText,
				mTextPaint, myCanvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f,
				0.0f, false);

		// draw the text within the canvas
		myCanvas.save();
		// The translation is (0,0), so text starts at the top-left. save and restore keep the
		// canvas state unchanged for any later drawing.
		myCanvas.translate(left, top);
		mTextLayout.draw(myCanvas);
		myCanvas.restore();

		return myBitmap;
	}

	/**
	 * Draws the hadis body into a 380×350 bitmap (380*350*2 = 266,000 bytes). The text size comes
	 * from the text length and the screen's densityDpi.
	 */
	public Bitmap buildUpdate(String tempText, final Context context) {

		int left = 0;
		int top = 0;
		AssetManager asset = context.getAssets();

		// don't scale this large bitmap, leave it natural size
		Bitmap myBitmap = Bitmap.createBitmap(380, 350,
				Bitmap.Config.ARGB_4444);
		Canvas myCanvas = new Canvas(myBitmap);
		Typeface myTypeFace = Typeface.createFromAsset(
				asset, "fonts/b_yekan.ttf");

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int PPIDensity = dm.densityDpi;

		TextPaint mTextPaint = new TextPaint();
		mTextPaint.setTypeface(myTypeFace);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(Color.parseColor("#07285d"));
		// For example, a 420-character text at 160 dpi gets 18.
		int mTxtSize = determineTextSize(tempText, PPIDensity);
		System.out.print(PPIDensity);
		mTextPaint.setTextSize(mTxtSize);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setShadowLayer(1.8f, 0.1f, 0.1f, Color.GRAY);

		StaticLayout mTextLayout = new StaticLayout(tempText,
				mTextPaint, myCanvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f,
				0.0f, false);

		// draw the text within the canvas
		myCanvas.save();
		myCanvas.translate(left, top);
		mTextLayout.draw(myCanvas);
		myCanvas.restore();

		return myBitmap;
	}

	// picks a smaller font for longer texts and lower screen densities
	int determineTextSize(String txt, int PhonePPIDensity) {

		// Texts of 300 characters or fewer keep 24 whatever the density, because DensityDiff is
		// only subtracted in the longer bands.
		int txtSize = 24;
		int DensityDiff = 0;
		// Densities of 240 and above leave DensityDiff at 0.
		if (PhonePPIDensity < 120) {
			DensityDiff = 6;
		}
		if (PhonePPIDensity >= 120 && PhonePPIDensity < 160) {
			DensityDiff = 4;
		}
		if (PhonePPIDensity >= 160 && PhonePPIDensity < 240) {
			DensityDiff = 2;
		}

		int length = txt.length();

		// Worked case: length 420 at 160 dpi gives DensityDiff 2, falls in the 400–450 band, and
		// returns 20-2 = 18.
		if ((length > 300) && (length <= 350)) {
			txtSize = 22 - (DensityDiff);
		} else if ((length > 350) && (length <= 400)) {
			txtSize = 21 - (DensityDiff);
		} else if ((length > 400) && (length <= 450)) {
			txtSize = 20 - (DensityDiff);
		} else if ((length > 450) && (length <= 500)) {
			txtSize = 18 - (DensityDiff);
		} else if ((length > 500) && (length <= 600)) {
			txtSize = 16 - (DensityDiff);
		} else if ((length > 600) && (length <= 650)) {
			txtSize = 15 - (DensityDiff);
		} else if ((length > 650) && (length <= 750)) {
			txtSize = 14 - (DensityDiff);
		} else if ((length > 750)) {
			txtSize = 12 - (DensityDiff);
		}

		return txtSize;
	}



	/**
	 * A negative rate cancels the alarm. Zero or more starts a repeating alarm from now on the
	 * ELAPSED_REALTIME clock, which does not wake the device. The cancel works because
	 * makeControlPendingIntent builds the same intent data for the same command and id.
	 */
	public static void setAlarm(Context context, int appWidgetId, int updateRate){
		PendingIntent newPending = makeControlPendingIntent(context, "update", appWidgetId);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (updateRate >=0)
			alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), updateRate, newPending);
		else alarms.cancel(newPending);
	}

	/**
	 * The command becomes the intent action and the widget id goes in as an extra.
	 * FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already exists.
	 */
	public static PendingIntent makeControlPendingIntent(Context context, String command, int appWidgetId) {
		Intent active = new Intent(context, UpdateWidgetService.class);
		active.setAction(command);
		active.putExtra("appWidgetId", appWidgetId);
		// this Uri data is to make the PendingIntent unique, so it wont be updated by FLAG_UPDATE_CURRENT
		// so if there are multiple widget instances they wont override each other
		Uri data = Uri.withAppendedPath(Uri.parse("countdownwidget://widget/id/#"+command+appWidgetId), String.valueOf(appWidgetId));
		active.setData(data);
		return(PendingIntent.getService(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
