/*
 * Shares as plain text the hadis whose id the widget last stored under CurIdTxt, through the
 * system chooser. onCreate reads the id, loads body and reference from cursor columns 2 and 3,
 * closes the cursor and database, and only then builds the send intent. onPause finishes the
 * activity once the chooser covers it.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;

public class ShareHadisViaWidget extends Activity {
	static myDatabaseGit db;
	Cursor hadises;public int hadisId;
	String hadisBody, hadisRef, smsBody;
	public SharedPreferences myPrefs;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        // update hadisID from myPrefs
    	Context context =getApplicationContext();
		myPrefs = context.getSharedPreferences("myPrefs", MODE_WORLD_READABLE);
		hadisId = myPrefs.getInt("CurIdTxt", 1);// this id inc/dec after "nextHadisAction" method call
		db = new myDatabaseGit(context.getApplicationContext());
		hadises = db.getHadis(hadisId);
		hadisBody = hadises.getString(2);
		hadisRef = hadises.getString(3);
		smsBody = hadisBody + " مرجع: " + hadisRef;
		// Closing here is possible because body and reference were already read into strings.
		hadises.close();
		db.close();
        
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		// shareSubjectFa
		sharingIntent
				.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						"موضوع: حدیث رضوی آزمایشی");

		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				smsBody + " \n سایت موبایل رضوی");
		startActivity(Intent.createChooser(sharingIntent,
				"اشتراک گذاری از طریق"));
    }

	@Override
   protected void onPause() {
	   super.onPause();
       // Finishing on pause leaves nothing of this screen in the back stack once the chooser
       // opens.
       finish();
   }
	
}
