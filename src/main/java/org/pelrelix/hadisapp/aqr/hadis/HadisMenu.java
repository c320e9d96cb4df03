/*
 * Main menu with three icons. Two of them open the category list and the about screen through
 * action strings, which must be mapped to those activities by intent filters. The third closes the
 * menu. When the menu is destroyed, it ends the app's whole process.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class HadisMenu extends Activity {

	
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hadis_menu);
		ImageView iconCat = (ImageView) findViewById(R.id.IconImgViewHadisCat);
		ImageView iconAbout = (ImageView) findViewById(R.id.IconImgViewAbout);
		ImageView iconExit = (ImageView) findViewById(R.id.IconImageExit);

		iconCat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent openStartingPoint = new Intent(
						"org.pelrelix.hadisapp.aqr.hadis.HADISCATEGORYLIST");
				startActivity(openStartingPoint);
				// Fade animations for the transition, applied right after startActivity.
				HadisMenu.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
		
		iconAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent openStartingPoint = new Intent(
						"org.pelrelix.hadisapp.aqr.hadis.ABOUT");
				startActivity(openStartingPoint);
				HadisMenu.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

			}
		});
		
		iconExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HadisMenu.this.finish();
			}
		});
		
		
		
	}
	
	 @Override
	    protected void onDestroy() {
	        // Ending the process here also ends every other activity of the app that is still
	        // running in it.
	        android.os.Process.killProcess(android.os.Process.myPid());
	        super.onDestroy();
	        
	    }
	
}
