/*
 * Shows one hadis at a time from its category, and lets the user move through the category, share
 * the text or return to the category list. onCreate reads the extras from HadisList, opens a
 * cursor over the category with getFilteredHadises2 and moves it to the tapped list position. The
 * cursor position alone records which hadis is shown. Buttons and horizontal swipes move it,
 * wrapping at both ends, and then call displayData. displayData copies the current row into the
 * fields and views that sharing reads.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HadisStartingPoint extends Activity implements View.OnClickListener {
	int hadisId;
	long gotHadisRowId;
	int counter;
	int targetPosition;
	int hadisCatId;
	String hadisRef;
	String hadisBody;
	TextView display;
	TextView hadisRefTxtView;
	TextView TextViewHadisCatName;
	String catName;
	myDatabaseGit db;
	RelativeLayout hadisLayout;// for gestures
	Cursor hadisesCursor; // Access hadis database contents
	private GestureDetector gestureDetector;
	Button bShareHadis, bNextHadis, bPreHadis;

	//for Slide Animations
	View.OnTouchListener gestureListener;
	/**
	 * Swipe limits, in pixels and pixels per second: a fling counts as horizontal only if it
	 * travels more than 120 px sideways at over 200 px/s while drifting no more than 250 px
	 * vertically.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final String masomName = "امام رضا (علیه اسلام)";
	/**
	 * Not read anywhere.
	 */
	public static final int totalHadises = 100;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hadis_starting_point);

		// create a gesture detector to be used for swiping
		gestureDetector = new GestureDetector(new MyGestureDetector());
			
		// Swipe for animation
		gestureListener = new View.OnTouchListener() {
			// Returns the detector's result, so events it does not consume still reach the
			// layout's own click handling.
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

	
		hadisLayout = (RelativeLayout) findViewById(R.id.RelativeViewHadis);

		
		bShareHadis = (Button) findViewById(R.id.btnShareHadis);
		bNextHadis = (Button) findViewById(R.id.bNextHadis);
		bPreHadis = (Button) findViewById(R.id.bPreHadis);
		display = (TextView) findViewById(R.id.HadisDisplayTxtView);
		hadisRefTxtView = (TextView) findViewById(R.id.TextViewRef);
		TextViewHadisCatName = (TextView) findViewById(R.id.TextViewHadisCatName);

		hadisLayout.setOnClickListener(this);
		// Swipe for animation
		hadisLayout.setOnTouchListener(gestureListener);
	
		Bundle getHadisBundle = getIntent().getExtras();
		// displayData later resets hadisId from the row itself; targetPosition is the list index
		// used to find that row in this category's cursor.
		hadisId = (int) getHadisBundle.getLong("hadisRowId");
		catName = getHadisBundle.getString("catName");
		hadisCatId = (int) getHadisBundle.getLong("hadisCatId");
		targetPosition = getHadisBundle.getInt("position2");

		db = new myDatabaseGit(this);
		try {
			// Only SQLiteFullException is caught; in that case hadisesCursor stays null and
			// nothing is shown.
			hadisesCursor = db.getFilteredHadises2(hadisCatId);
			if (hadisesCursor != null) {
				// The cursor must sit on a row before displayData reads from it.
				hadisesCursor.moveToPosition(targetPosition);
				displayData();

			}
		} catch (SQLiteFullException sqlFull) {
			sqlFull.printStackTrace();
		}

		bNextHadis.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
					// Wraps around: on the last row it returns to the first, so with five rows,
					// Next at position 4 goes to 0.
					if (hadisesCursor.isLast()) {
						hadisesCursor.moveToFirst();
					} else {
						hadisesCursor.moveToNext();
					}
					displayData();

			}

			});

		bPreHadis.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
					// Mirror of Next: on the first row it jumps to the last, so with five rows,
					// Previous at 0 goes to 4.
					if (hadisesCursor.isFirst()) {
						hadisesCursor.moveToLast();
					} else {
						hadisesCursor.moveToPrevious();
					}
					displayData();
				
			}

		});

		bShareHadis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the body, reference and category name last set by displayData, which runs
				// after every move, so it shares the hadis on screen.
				String smsBody= hadisBody+" مرجع: "+hadisRef+" مجموعه: "+catName+ " http://app.example";

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "موضوع: حدیث رضوی آزمایشی");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
				// The chooser lets the user pick a target app each time instead of using a
				// default.
				startActivity(Intent.createChooser(sharingIntent,
						"اشتراک گذاری از طریق"));
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the category cursor and the database opened in onCreate.
		if (hadisesCursor != null)
			hadisesCursor.close();
		db.close();
	}

	void displayData() {
		// Columns are read by index: 0 gives the id, 2 the body text and 3 the reference, so the
		// column order returned by getFilteredHadises2 must keep this shape.
		hadisId = hadisesCursor.getInt(0);
		hadisBody = hadisesCursor.getString(2); // 2 corresponds to column in
												// DATABASE_HADIS_TABLE
		hadisRef = hadisesCursor.getString(3);
		// The font is loaded from assets on every call, that is, on every move through the
		// category.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/b_mitra.ttf");
		display.setTypeface(font);
		hadisRefTxtView.setTypeface(font);
		TextViewHadisCatName.setTypeface(font);
		display.setText(hadisBody);
		hadisRefTxtView.setText(hadisRef);
		TextViewHadisCatName.setText(" مجموعه: " + catName);

	}

	void onCreateOld() {
		bShareHadis = (Button) findViewById(R.id.btnShareHadis);
		bNextHadis = (Button) findViewById(R.id.bNextHadis);
		bPreHadis = (Button) findViewById(R.id.bPreHadis);
		display = (TextView) findViewById(R.id.HadisDisplayTxtView);
		hadisRefTxtView = (TextView) findViewById(R.id.TextViewRef);
		TextViewHadisCatName = (TextView) findViewById(R.id.TextViewHadisCatName);
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fadeout);
		display.startAnimation(fadeOutAnimation);

		Bundle getHadisBundle = getIntent().getExtras();
		gotHadisRowId = getHadisBundle.getLong("hadisRowId");
		hadisId = (int) gotHadisRowId;
		catName = getHadisBundle.getString("catName");
		hadisCatId = (int) getHadisBundle.getLong("hadisCatId");

		db = new myDatabaseGit(this);
		hadisesCursor = db.getHadis(hadisId);
		hadisBody = hadisesCursor.getString(2); // 2 corresponds to column in
												// DATABASE_HADIS_TABLE
		hadisRef = hadisesCursor.getString(3);
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/b_mitra.ttf");
		display.setTypeface(font);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		display.startAnimation(fadeOutAnimation);
		hadisRefTxtView.setTypeface(font);
		TextViewHadisCatName.setTypeface(font);
		display.setText(hadisBody + "\n\n حدیث شماره" + hadisId);
		hadisRefTxtView.setText(hadisRef);
		TextViewHadisCatName.setText(" مجموعه: " + catName);

	}

	@Override
	public void onClick(View v) {
		// When user clicks on hadis main background
	

		}
		
	
	// Animation Handlers for Slide Gestures
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		
	
		  public boolean onFling(MotionEvent e1, MotionEvent e2, float
				  velocityX, float velocityY) {
				  boolean result=false;
				  try{
					  // Any fling that drifts more than 250 px vertically is ignored and reports
					  // false.
					  if(Math.abs(e1.getY()-e2.getY())>SWIPE_MAX_OFF_PATH)
						  return result;
					  // A right-to-left fling goes to the next hadis. For example, going from
					  // x=400 to x=250 at 300 px/s moves 150 px, which is over 120, and qualifies.
					  if(e1.getX()-e2.getX()>SWIPE_MIN_DISTANCE &&Math.abs(velocityX)> SWIPE_THRESHOLD_VELOCITY){
						  if (hadisesCursor.isLast()) {
								hadisesCursor.moveToFirst();
							} else {
								hadisesCursor.moveToNext();
							}
							displayData();
					  }
					  else if(e2.getX()-e1.getX()>SWIPE_MIN_DISTANCE && Math.abs(velocityX)>SWIPE_THRESHOLD_VELOCITY){
						  if (hadisesCursor.isFirst()) {
								hadisesCursor.moveToLast();
							} else {
								hadisesCursor.moveToPrevious();
							}
							displayData();
				  }
				  // Vertical flings change nothing but return true; horizontal ones navigate yet
				  // leave the result false.
				  if(e1.getY()-e2.getY()>SWIPE_MIN_DISTANCE && Math.abs(velocityY)>SWIPE_THRESHOLD_VELOCITY){
					  result = true;
				  }
				  else if(e2.getY()-e1.getY()> SWIPE_MIN_DISTANCE && Math.abs(velocityY)>SWIPE_THRESHOLD_VELOCITY){
					  result = true;
				  }
			 	 
				  }
				  catch (Exception e){
					  
				  }
				  return result;
				  }
		
		
		@Override
		public boolean onDoubleTap(MotionEvent e){
			 Intent openStartingPoint = new Intent(
					 "org.pelrelix.hadisapp.aqr.hadis.HADISCATEGORYLIST");
			 // CLEAR_TOP finishes the activities above an existing category list in the task, this
			 // viewer included, so Back does not return here.
			 openStartingPoint.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 openStartingPoint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(openStartingPoint);
			 HadisStartingPoint.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			return super.onDoubleTap(e);
			
		}

		
		
		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		
			// Long press shares the same text as the share button.
			String smsBody= hadisBody+" مرجع: "+hadisRef+" مجموعه: "+catName+ " http://app.example";
			
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "موضوع: حدیث رضوی آزمایشی");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, smsBody);
			startActivity(Intent.createChooser(sharingIntent,
					"اشتراک گذاری از طریق"));			
		}
		
		
	}
		
		
	}
