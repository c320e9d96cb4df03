/*
 * Lists hadis categories from the database and opens HadisList for the one tapped. onCreate opens
 * a myDatabaseGit helper and takes its category cursor. It binds that cursor to the list through a
 * SimpleCursorAdapter that also applies a bundled font. On a tap, the row's _id and cat_name go to
 * the next screen in a Bundle. The helper and cursor are kept in fields so onDestroy can close
 * them.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class HadisCategoryList extends Activity {
	
	
	private myDatabaseGit db;
	private Cursor hadisCatCursor; //Access database contents
	private SimpleCursorAdapter dataAdapter;
	TextView tv;
	Typeface font;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hadis_cat_list);
        
  
        
        //handle designated columnes
        String[] columns = new String[] {
        		"_id",
        		"cat_name"
        };
       
        db= new myDatabaseGit(this);
        
        hadisCatCursor=db.getHadisCategories();
       
        
         //create an array to specify the fields we want to display in the list  
        int[] to=new int[] { 
        		R.id.hadisCatNameTxtView,
        		R.id.hadisCatNameTxtView
        };
      
      //Define flexible simplecursor Adapter 
        dataAdapter= new SimpleCursorAdapter(
        		this,R.layout.hadis_cat_info,
        		hadisCatCursor,columns,to
        		);
       
        font = Typeface.createFromAsset(getAssets(),
		          "fonts/b_roya.ttf");
    	dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
		    // The column argument is the cursor's column index, so the font is set only for cursor
		    // column 1; returning false still lets the adapter write the text itself.
		    public boolean setViewValue(View view, Cursor cursor, int column) {
		    	if ( column == 1) {
    		        tv = (TextView) view;
    		        tv.setTypeface(font);
    		    }
		        return false;
		    }
		});
        ListView listView= (ListView) findViewById(R.id.hadisCatListView);
      
       //Assign our adapter
        listView.setAdapter(dataAdapter);
        
        // OnItemClick listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> listView, View view,
        			int position, long id) {
				try {
					Cursor c = (Cursor) dataAdapter.getItem(position);
					int rowId, itemId;					    
					itemId = c.getColumnIndexOrThrow("_id");
					rowId = c.getInt(itemId);
					String catNameHdr= c.getString(c.getColumnIndex("cat_name"));
					  
				
				   Class ourClass=  Class.forName("org.pelrelix.hadisapp.aqr.hadis.HadisList");
				   Bundle bundleRowId=new Bundle();
				   // The int id is widened to long here; HadisList reads it back with getLong and
				   // narrows it to int again.
				   bundleRowId.putLong("hadisCatRowId",rowId);//Passing it to hadisList
				   bundleRowId.putString("catNameHdr",catNameHdr);//Passing it to hadisList

				   Intent ourIntent= new Intent(HadisCategoryList.this,ourClass);
				   ourIntent.putExtras(bundleRowId);
        		   startActivity(ourIntent);
          		   // Sets fade animations for this transition; the call has to come right after
          		   // startActivity to take effect.
          		   HadisCategoryList.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

                 
        	}

			
        });
        

    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		hadisCatCursor.close();
		db.close();
		
	}
    
   
}
