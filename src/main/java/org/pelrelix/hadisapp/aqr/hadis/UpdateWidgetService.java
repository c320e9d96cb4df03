package org.pelrelix.hadisapp.aqr.hadis;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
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
import android.os.IBinder;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Date;

/**
 * A service which updates the widget's text.
 */
public class UpdateWidgetService extends Service {
	/** This is the last hadisId in our hadisdatabase
	 *  <p>we need this variable to manage our hadis iteration in our widget.
	 *  so if the last hadisId variable changes due to hadisDatabase alterations
	 *  we only have to edit this variable*/
	public final static int lastHadisId=236;
	/** This is the number of hadises in our hadisdatabase
	 *  <p>this variable is currently not being used in our program*/
	public final static int totalHadises=229;
	/** the SharedPref key to read and write id   */
	private static final String CurIdTxt = "CurIdTxt"; 
	/**
	 * Action name for a plain refresh; this class never compares against it.
	 */
	public final static String UPDATE = "update";
	/** A String identifier for an intent to show
	the next hadis. */
	public final static String PLUS = "plus";
	/** A String identifier for an intent to show
	the previous hadis. */	
	public final static String MINUS = "minus";
	/**
	 * Not read by this class; the buttons built here use "nextHadisAction" and
	 * "previousHadisAction".
	 */
	public static String NEXT_HADIS_WIDGET_ACTION = "nextHadisWidget";
	/** the RemoteViews object that we're working with */
	public RemoteViews views;
	public SharedPreferences myPrefs;	
    public int hadisId;
    //this variable determines if we are in Debug mode or not
    public boolean DebugMode=true;
	AssetManager assetManager;
	/** a cursor which point to a hadis in database */
	public Cursor hadises;
	/**
	 * Not used by this class.
	 */
	public int i=0; 
	public String hadisBody;
	public String hadisRef;
	static myDatabaseGit db;
	public String smsBody;    
	/**
	 * The length of time, in milliseconds, in a single day.
	 */
	public final static long MODIFY = 86400000L;
	
	/**
	 * PLUS and UPDATE show the next hadis, MINUS the previous one; the id is saved and the views
	 * with that hadis, its links and the PLUS/MINUS buttons are pushed to the widget.
	 */
	public void onStart(Intent intent, int startId) {
		
			// A null action throws NullPointerException at the equals checks below; the intent
			// must carry an action and extras.
			String incrementType = intent.getAction();
			// Figure out which widget we're working with.
			int id = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);			
			AppWidgetManager gm = AppWidgetManager.getInstance(
					getApplicationContext());
			SharedPreferences prefs = getApplicationContext().
					getSharedPreferences("prefs", 
							MODE_PRIVATE);			
	
			  myPrefs = getApplicationContext().getSharedPreferences("myPrefs",
			  MODE_PRIVATE);
			  //the first time we load myPrefs it holds no id yet,
			  //so reading CurIdTxt falls back to 1, the first record in database
			  if(incrementType.equals(PLUS)) {
				  // Stored id plus one, wrapping past lastHadisId back to 1; for example 236
				  // becomes 1.
				  hadisId = myPrefs.getInt(CurIdTxt, 1)+1;	
				  if(hadisId>lastHadisId)
					  hadisId=1;
			      db = new myDatabaseGit (getApplicationContext());      
			      
				     // Ids with no published row are skipped upward until a row is found; valid
				     // is never set, so only finding a row ends the loop, and a gap after the last
				     // row would never end.
				     if(db.getHadis(hadisId).getCount()==0) {	    	
				    	 boolean valid = false;
				    	 do {
				    		 if(valid)
				    			 break;
				    		 hadisId=hadisId+1;
				    	 }
				    	 while(db.getHadis(hadisId).getCount()<=0);
				     }

			      db.close();
			      // Now set the hadis text in the widget.
			      views = displayWidget(getApplicationContext(),hadisId);
			  	
			  	  Log.d("hadisIdNext",String.valueOf(hadisId));
			      
			      SharedPreferences.Editor prefsEditor = myPrefs.edit();
			      prefsEditor.putInt(CurIdTxt, hadisId);
			      prefsEditor.commit();
			  	 
				  Log.d("hadisIdNext2",String.valueOf(hadisId));
			      // Push these updates out to the widget.
			      AppWidgetManager manager = AppWidgetManager.getInstance(
			    		  getApplicationContext());
			      ComponentName widget = new ComponentName(getApplicationContext(), 
			    		  HadisWidget2.class);
			      manager.updateAppWidget(widget, views);    					
			  }
			  else if(incrementType.equals(MINUS)) {
					// Stored id minus one, wrapping below 1 up to lastHadisId; for example 1
					// becomes 236.
					hadisId = myPrefs.getInt(CurIdTxt, 1)-1;
					if(hadisId<1)
						hadisId=lastHadisId;
				    db = new myDatabaseGit (getApplicationContext());      
				    
				     // Walks downward past unpublished or missing ids; with no row below, the id
				     // passes zero into negatives and the loop does not end.
				     if(db.getHadis(hadisId).getCount()==0) {	    	
				    	 boolean valid = false;
				    	 do {
				    		 if(valid)
				    			 break;
				    		 hadisId=hadisId-1;
				    	 }
				    	 while(db.getHadis(hadisId).getCount()<=0);
				     }
	
		 		    db.close();
				    // Now set the hadis text in the widget.
		 		    views = displayWidget(getApplicationContext(),hadisId);	

				  	Log.d("hadisIdNext",String.valueOf(hadisId));

				    SharedPreferences.Editor prefsEditor = myPrefs.edit();
				    prefsEditor.putInt(CurIdTxt, hadisId);
				    prefsEditor.commit();
				  	 
					Log.d("hadisIdNext2",String.valueOf(hadisId));
				    // Push these updates out to the widget.
		 		    AppWidgetManager manager = AppWidgetManager.getInstance(
		    		  		getApplicationContext());
		     		ComponentName widget = new ComponentName(getApplicationContext(),
		    		  		HadisWidget2.class);
		     	    manager.updateAppWidget(widget, views);    		
					
			  }
			  else {
				//here we need the last Id that we displayed it
				//In our myPrefs for first time we set CurIdTxt = 1 because our hadis starts at 1 not 0
				//every update (the alarm's command) shows the next one
				hadisId = myPrefs.getInt(CurIdTxt, 1)+1;					
				if(hadisId>lastHadisId)
					hadisId=1;						
				db = new myDatabaseGit(getApplicationContext());					
				hadises = db.getHadis(hadisId);
				
				
				// Same upward skip as above; the cursor is requeried each step so hadises ends on
				// the displayed row.
				if(hadises.getCount() == 0) {
					boolean valid=false;
					do {
						if(valid)
							break;
						hadisId=hadisId+1;
						hadises.close();
						hadises = db.getHadis(hadisId);
					}
					while(hadises.getCount()<=0);
				}				  
			  
			  hadises.close();
			  db.close();
			  // Now set the hadis text in the widget.
			  views =displayWidget(getApplicationContext(),hadisId);						 			   
	 		  
		      // The id is saved before the views are pushed, so the next start continues from
		      // here.
		      SharedPreferences.Editor prefsEditor = myPrefs.edit();
		      prefsEditor.putInt(CurIdTxt, hadisId);
		      prefsEditor.commit();
			  }

		      assetManager = getApplicationContext().getAssets();

		      Intent activityIntent = new Intent(getApplicationContext(), Splash.class);
		      // Request code 0 with no flags: the body-text tap opens Splash.
		      PendingIntent pendingLaunchAppIntent =PendingIntent.getActivity(
		    		  getApplicationContext(), 0, activityIntent, 0);
		      views.setOnClickPendingIntent(R.id.TextViewBody, pendingLaunchAppIntent);

		      
		      Intent activityIntent2 =new Intent(getApplicationContext(), ShareHadisViaWidget.class);
		      // Shares request code 0 with the Splash PendingIntent but targets a different
		      // activity component, so the two stay distinct.
		      PendingIntent pendingLaunchAppIntent2 =PendingIntent.getActivity(
		    		  getApplicationContext(), 0, activityIntent2, 0);
		      views.setOnClickPendingIntent(R.id.widgetShareHadisTxtView, pendingLaunchAppIntent2);	
		      
		      

		  // Calculate the remaining time until the desired date.
		  long difference = prefs.getLong(
		    		  "goal" + id, 0) - new Date().getTime();
		  
		    // Drops whole days, leaving the remainder under one day; for example 90,061,000 ms
		    // minus one 86,400,000 ms day leaves 3,661,000.
		    difference -= (int) Math.floor(difference / MODIFY) * MODIFY;
		  
		  // 3,661,000 ms holds 1 hour, leaving 61,000; that gives 1 minute and then 1 second. None
		  // of these values is used afterward.
		  long hourLeft = (int) Math.floor(difference / 
		    		  (60 * 60 * 1000));  
		  difference -= hourLeft * 60 * 60 * 1000;

		  long minutesLeft = (int) Math.floor(difference / (60 * 1000));
		  difference -= minutesLeft * 60 * 1000;

		  long secondsLeft = (int) Math.floor(difference / 1000);
		  
		  // The plus and minus buttons send control intents for this widget.
		  views.setOnClickPendingIntent(R.id.bWidgetNextHadis, 
		      HadisWidget.makeControlPendingIntent(getApplicationContext(), 
		      PLUS, id));      
		  // The control buttons are bound to this widget id with the PLUS and MINUS actions so the
		  // next start steps in that direction.
		  views.setOnClickPendingIntent(R.id.bWidgetPreviousHadis, 
		      HadisWidget.makeControlPendingIntent(getApplicationContext(), 
		      MINUS, id)); 			  
		  
		  // Push these updates out to the widget.
		  gm.updateAppWidget(id, views);
		    
		  // Calls the base implementation after all widget work is done.
		  super.onStart(intent, startId);
		}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}		
	

			/**
			 * Builds fresh views for one hadis id. The cursor must sit on a row, since columns 2
			 * and 3 are body_text and reference; an empty cursor throws here.
			 */
			RemoteViews displayWidget (Context ctx, int temHadisId) {
				Log.d("hadisIdInWidget",String.valueOf(temHadisId));
			    views = new RemoteViews(ctx.getPackageName(), R.layout.widget_layout);
				//get the hadises from our class DatabaseHelper
				  db = new myDatabaseGit (ctx.getApplicationContext());
				  hadises = db.getHadis(temHadisId);
			    
				  // Column 2 is body_text, column 3 is reference, following the select order in
				  // getHadis.
				  hadisBody = hadises.getString(2);
				  hadisRef = hadises.getString(3);				 
				  				  
				  // Combined text ready for sharing; it is not used further in this method.
				  smsBody = hadisBody + " "+"مرجع: " + hadisRef;		               			              			              		      		               			              
	           
			      // Now set the text in the TextView			      
			      views.setImageViewBitmap(R.id.TextViewBody, buildUpdate(hadisBody, ctx));
			      
			      // In debug mode the reference line also shows the shown id and the id saved in
			      // prefs, which can differ while an update is in progress.
			      if(DebugMode){
					  myPrefs = ctx.getSharedPreferences("myPrefs",MODE_PRIVATE);
					  int TempHadisId=myPrefs.getInt(CurIdTxt, 1);
	
					  
			    	  views.setImageViewBitmap(R.id.TextViewRef, buildUpdate2(hadisRef+" حدیث شماره: "+temHadisId+" ویجت:"+TempHadisId,
			    	  ctx.getAssets()));
			      }
			      else {
			    	  views.setImageViewBitmap(R.id.TextViewRef, buildUpdate2(hadisRef,
			    	  ctx.getAssets()));
			      }
				      
			      hadises.close();
			      db.close();
			      return views;
			}
			
			/**
			 * Renders the body into a 380x350 bitmap, because RemoteViews cannot apply a custom
			 * asset font to a TextView.
			 */
			public Bitmap buildUpdate(String tempText, Context context){
			        int my_x=0;
			        int my_y=0;		        
			        AssetManager mAssets = context.getAssets();
			        int mTxtSize=0;
			        //our Canvas bitmap; alpha test
			        Bitmap myBitmap = Bitmap.createBitmap(380, 350, Bitmap.Config.ARGB_4444);
			        //our canvas
			        Canvas myCanvas = new  Canvas(myBitmap);
			        //sets the font face               
			        Typeface myTypeFace = Typeface.createFromAsset(mAssets, "fonts/b_yekan.ttf");
			        //set the screen dpi for auto font size thing
			        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			        int mDensity = metrics.densityDpi;
			        TextPaint mTextPaint = new TextPaint();

			        //set the font face
			        mTextPaint.setTypeface(myTypeFace);
			        mTextPaint.setSubpixelText(true);                
			        mTextPaint.setStyle(Paint.Style.FILL);
			        mTextPaint.setColor(Color.parseColor("#07285d"));
			        //should calculate text size automatically
			        mTxtSize=determineTextSize(tempText,mDensity);
					mTextPaint.setTextSize(mTxtSize);
                    mTextPaint.setAntiAlias(true);
                    mTextPaint.setShadowLayer(1.8f, 0.1f, 0.1f , Color.GRAY);
			        // Wraps to the full bitmap width; lines that run past the bitmap height are
			        // clipped.
			        StaticLayout mTextLayout = new StaticLayout(tempText,
			                        mTextPaint,
			                        myCanvas.getWidth(),
			                        Layout.Alignment.ALIGN_CENTER,
			                        1.0F, 0.0F, false);
			        // Text is aligned at the "center" :), Multiplier is normal line spacing, add lead after new line
			       
			        myCanvas.save();
			        myCanvas.translate(my_x, my_y);
			        mTextLayout.draw(myCanvas);
			        myCanvas.restore();    
			        return myBitmap;        
			}
			/**
			 * Same rendering for the reference line at a fixed 16 px in a 380x70 bitmap.
			 */
			public Bitmap buildUpdate2(String tempText, AssetManager mAssets){
		        int my_x=0;
		        int my_y=0;		        

		        //our canvas bitmap
		        Bitmap myBitmap = Bitmap.createBitmap(380, 70, Bitmap.Config.ARGB_4444);
		        //our canvas
		        Canvas myCanvas = new  Canvas(myBitmap);
		        //sets the font face               
		        Typeface myTypeFace = Typeface.createFromAsset(mAssets, "fonts/b_roya.ttf");

		        TextPaint mTextPaint = new TextPaint();

		        //set the font face
		        mTextPaint.setTypeface(myTypeFace);
		        mTextPaint.setSubpixelText(true);                
		        mTextPaint.setStyle(Paint.Style.FILL);
		        mTextPaint.setColor(Color.DKGRAY);
				mTextPaint.setTextSize(16);
                mTextPaint.setAntiAlias(true);
                
		        StaticLayout mTextLayout = new StaticLayout(tempText,
		                        mTextPaint,
		                        myCanvas.getWidth(),
		                        Layout.Alignment.ALIGN_CENTER,
		                        1.0F, 0.0F, false);
		        // Text is aligned at the "center" :), Multiplier is normal line spacing, add lead after new line
		       
		        myCanvas.save();
		        myCanvas.translate(my_x, my_y);
		        mTextLayout.draw(myCanvas);
		        myCanvas.restore();    
		        return myBitmap;        
			}
			
			/**
			 * Starts at 24 for up to 300 characters and steps down as length grows. Screens below
			 * 240 dpi subtract 6, 4 or 2 more; for example 420 characters at 160 dpi gives 20 - 2
			 * = 18.
			 */
			int determineTextSize(String txt, int PhonePPIDensity) {
		        int txtSize=24;			
		        int DensityDiff=0;
		    if(PhonePPIDensity < 120 )
			    DensityDiff=6;
		    if(PhonePPIDensity >= 120 && PhonePPIDensity < 160 )
			    DensityDiff=4;
		    if(PhonePPIDensity >= 160 && PhonePPIDensity < 240 )
			    DensityDiff=2;  	
		      
		    int leng = txt.length();
		    if(leng > 300 && leng <=350)
		    	txtSize=22-DensityDiff;
		    	else if(leng > 350 && leng <=400)
		    		txtSize=21-DensityDiff;
		    	else if(leng > 400 && leng <=450)
		    		txtSize=20-DensityDiff;
		    	else if(leng > 450 && leng <=500)
		    		txtSize=18-DensityDiff;
		    	else if(leng > 500 && leng <=600)
		    		txtSize=16-DensityDiff;
		    	else if(leng > 600 && leng <=650) 
		    		txtSize=15-DensityDiff;
		    	else if(leng > 650 && leng <=750) 
		    		txtSize=14-DensityDiff;
		    	else if(leng > 750) 
		    		txtSize=12-DensityDiff;
		      return txtSize;      	
			}	    	
	}
