/*
 * Shows the hadises of one category and opens HadisStartingPoint on the one tapped. onCreate needs
 * the extras that HadisCategoryList puts in: the category id under hadisCatRowId and its name
 * under catNameHdr. It shows the name in a header, queries that category's rows through
 * myDatabaseGit and binds them with a SimpleCursorAdapter. On a tap it passes the viewer the row
 * id, the category id and name, and the list position. The cursor and helper are kept in fields so
 * onDestroy can close them.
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

public class HadisList extends Activity {
	
	private myDatabaseGit db;
	private String catName;
	int tempCatId=1;
	long gotHadisCatRowId;
	
	private Cursor hadisesCursor; //Access database contents
	private SimpleCursorAdapter dataAdapter;
	TextView tv;
	Typeface font;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hadis_lists);
        
    	// Precondition: the starting intent must carry extras, because getExtras returns null when
    	// it has none.
    	Bundle getHadisRowId= getIntent().getExtras();
        gotHadisCatRowId=getHadisRowId.getLong("hadisCatRowId");
        // Narrowing back to int keeps the value, since HadisCategoryList widened it from an int;
        // this replaces the default of 1.
        tempCatId=(int) gotHadisCatRowId;
        catName=getHadisRowId.getString("catNameHdr");
        
        TextView catNameHdr=(TextView) findViewById(R.id.CatNameHdrTxtView);
        TextView staticCatNameHdr=(TextView) findViewById(R.id.StaticCatNameHdrTxtView);
	    font = Typeface.createFromAsset(getAssets(),"fonts/b_roya.ttf");
	    catNameHdr.setTypeface(font);
	    staticCatNameHdr.setTypeface(font);
        catNameHdr.setText(catName);

        String[] columns = new String[] {
        		"_id",
        		"name",
        		"body_text",
        };

        
        db= new myDatabaseGit(this);
        hadisesCursor=db.getFilteredHadises(tempCatId); //tempCatId is derived from rowid of HadisCatsList
        
         //create an array to specify the fields we want to display in the list  
        int[] to=new int[] { 
        		R.id.hadisBodyText,
        		R.id.hadisBodyText,
        		R.id.hadisBodyText
        };
      
      //Define flexible simplecursor Adapter 
        dataAdapter= new SimpleCursorAdapter(
        		this,R.layout.hadis_info,
        		hadisesCursor,columns,to
        		);
        

        //Change the font style and display in ListView
        dataAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
		    public boolean setViewValue(View view, Cursor cursor, int column) {
		    	if ( column == 1) {
    		        tv = (TextView) view;
    		        tv.setTypeface(font);
    		    }
		        return false;
		    }
		});
        
        ListView listView= (ListView) findViewById(R.id.listView1);
       
        //Assign our adapter
        listView.setAdapter(dataAdapter);
        
        // OnItemClick listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> listView, View view,
        	int position, long id) {
        	
        	  
        	try {
				// Reads _id from the cursor row at the clicked position.
				Cursor c = (Cursor) dataAdapter.getItem(position);
					int rowId, itemId;					    
					itemId = c.getColumnIndexOrThrow("_id");
					rowId = c.getInt(itemId);
					
				    Class ourClass=  Class.forName("org.pelrelix.hadisapp.aqr.hadis.HadisStartingPoint");
				    Bundle bundleRowId=new Bundle();
				    // position is the row's index in this list. HadisStartingPoint moves its own
				    // getFilteredHadises2 cursor to that index, so both queries must return rows
				    // in the same order for the tapped hadis to appear. For example, tapping the
				    // third row sends 2.
				    bundleRowId.putLong("hadisRowId",rowId);//Passing it to HadisStartingPoint
				    bundleRowId.putString("catName",catName);//Passing it to HadisStartingPoint
				    bundleRowId.putLong("hadisCatId",tempCatId);//Passing it to HadisStartingPoint
				    bundleRowId.putInt("position2",position);//Passing it to HadisStartingPoint
					Intent ourIntent= new Intent(HadisList.this,ourClass);
            		ourIntent.putExtras(bundleRowId);
            		startActivity(ourIntent);
	    		    HadisList.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);

 
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
	
        	
        	}

		
		});
        

    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hadisesCursor.close();
		db.close();
		
	}


}
