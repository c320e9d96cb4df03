/*
 * Shows the about screen and makes its image open a fixed web address in whichever app handles
 * ACTION_VIEW for that URI.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class About extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hadis_about);
		ImageView SiteMobileRazavi = (ImageView) findViewById(R.id.SiteMobileRazavi);
		SiteMobileRazavi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The intent names no target activity, so the system picks a browser or asks the
				// user; if no app handles it, startActivity throws ActivityNotFoundException.
				Uri uri = Uri.parse("http://app.example");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
	
		});

	}
	
}
