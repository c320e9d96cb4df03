/*
 * Opens an SQLite database bundled as an app asset through SQLiteAssetHelper and returns cursors
 * over its hadis and category tables. Each query builds its WHERE clause by joining integer ids
 * into the SQL text, keeps only rows with published=1, and moves the cursor to a row before
 * returning it, so callers can read columns at once. The hadis queries select id, name, body text
 * and reference in that order, so column 2 is the body and 3 the reference. On an empty result the
 * move fails and reading a column throws. Callers close the returned cursor and the helper
 * themselves.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class myDatabaseGit extends SQLiteAssetHelper {
	 /**
	  * Passed to the asset helper with the database name; the helper compares it with the version
	  * of the installed copy.
	  */
	 private static final int DATABASE_VERSION = 3;
     private static final String DATABASE_NAME = "hadis3";
     private static final String TABLE_HADIS_CATS = "hadis_categories"; 
     private static final String TABLE_HADIS = "hadis";
     private static final String KEY_ID = "_id";
     /**
      * Holds the same "_id" column name as KEY_ID but is used only against the category table.
      */
     private static final String KEY_CAT_ID = "_id";
     private static final String KEY_CAT_NAME = "cat_name";
     private static final String KEY_NAME = "name";
     private static final String KEY_BODY_TXT = "body_text";
     private static final String KEY_REF = "reference";
     private static final String KEY_HADIS_HID = "hid";   
     private static final String KEY_HADIS_CAT_ID_FK = "hadis_category";
     private static final String KEY_FAVORITE = "favored";
	public myDatabaseGit (Context context) {             
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    /**
     * AddOrRem 0 writes "0" and 1 writes "1" to favored; any other value leaves field empty, so an
     * empty string is written. Returns true when at least one row matched, e.g. addToFavorite(12,
     * 1) sets favored to "1" where _id=12.
     */
    public boolean addToFavorite (int HadisId, int AddOrRem) {
			String field = "";
            ContentValues args = new ContentValues();
            switch (AddOrRem){
            case 0: field = "0";
            break;
            case 1:
            	field = "1";
            	break;
            }
            
            args.put(KEY_FAVORITE, field);
            SQLiteDatabase db = getReadableDatabase();
            return db.update(TABLE_HADIS, args, KEY_ID + "=" + HadisId, null) > 0;
    }
	
    /**
     * The _id filter yields at most one row; a count of 0 means the id is absent or unpublished,
     * and UpdateWidgetService steps past such ids on that basis.
     */
    public Cursor getHadis (int id) {
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            String[] sqlSelect = {KEY_ID, KEY_NAME, KEY_BODY_TXT, KEY_REF};
            String sqlTables = TABLE_HADIS;
            queryBuilder.setTables(sqlTables);
            Cursor c = queryBuilder.query(db, sqlSelect, KEY_ID + "=" + id + " AND published=1", null, null, null, null);

            c.moveToFirst();
            return c; 
    } 
    
    /**
     * When np is "n", selects ids greater than id in category catId and positions on the first
     * row; for any other value, selects smaller ids and positions on the last row. No ORDER BY is
     * given, so row order is whatever SQLite returns. The database is closed before the cursor is
     * returned.
     */
    public Cursor getNPHadis (int id, int catId, String np) {
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            String nextPrevious;
            if (np == "n") nextPrevious = " > ";
            else nextPrevious = " < ";

            String[] sqlSelect = {KEY_ID, KEY_NAME, KEY_BODY_TXT, KEY_REF};
            String sqlTables = TABLE_HADIS;
            String WhereClause;
            WhereClause = KEY_ID + nextPrevious + id + " AND "+ KEY_HADIS_CAT_ID_FK + "=" + catId;
            queryBuilder.setTables(sqlTables);
            
            Cursor c = queryBuilder.query(db, sqlSelect, WhereClause + " AND published=1", null, null, null, null);
            if (np == "n") c.moveToFirst();
            else c.moveToLast();
			db.close();
            return c; 
    } 
    
    /**
     * Runs the same query as getNPHadis but does not close the database.
     */
    public Cursor getNPHadis2 (int id, int catId, String np) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String nextPrevious;
        if (np == "n") nextPrevious = " > ";
        else nextPrevious = " < ";

        String[] sqlSelect = {KEY_ID, KEY_NAME, KEY_BODY_TXT, KEY_REF};
        String sqlTables = TABLE_HADIS;
        String WhereClause;
        WhereClause = KEY_ID + nextPrevious + id + " AND "+ KEY_HADIS_CAT_ID_FK + "=" + catId;
        queryBuilder.setTables(sqlTables);
        
        Cursor c = queryBuilder.query(db, sqlSelect, WhereClause + " AND published=1", null, null, null, null);
        if (np == "n") c.moveToFirst();
        else c.moveToLast();
 
        return c; 
    } 
    
    public Cursor getHadises () {
            SQLiteDatabase db = getReadableDatabase();
    		
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            // Selects the literal 0 under the name _id, so every returned row reports _id 0 rather
            // than its stored id.
            String[] sqlSelect = {"0 " + KEY_ID, KEY_NAME, KEY_BODY_TXT, KEY_REF};
            String sqlTables = TABLE_HADIS;
            queryBuilder.setTables(sqlTables);
            Cursor c = queryBuilder.query(db, sqlSelect, " published=1", null, null, null, null);
            c.moveToFirst();
            return c; 
    }
    public Cursor getFilteredHadises (int catId) {
            SQLiteDatabase db = getReadableDatabase();

            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            String[] sqlSelect = {KEY_ID, KEY_NAME, KEY_BODY_TXT, KEY_REF};
            String sqlTables = TABLE_HADIS;
            // catId 0 means no category filter
            String WhereClause = null;
            if (catId != 0) WhereClause = KEY_HADIS_CAT_ID_FK + "=" + catId;

            queryBuilder.setTables(sqlTables);
            // The filter is joined with AND only when present, e.g. catId 4 gives
            // "hadis_category=4 AND published=1" and catId 0 gives "published=1".
            Cursor c = queryBuilder.query(db, sqlSelect, (WhereClause == null ? "" : WhereClause + " AND ") + "published=1", null, null, null, null);

            c.moveToFirst();
            return c;
    } 
    /**
     * Builds the same query as getFilteredHadises.
     */
    public Cursor getFilteredHadises2 (int catId) {
        SQLiteDatabase db = getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String[] sqlSelect = {KEY_ID, KEY_NAME, KEY_BODY_TXT, KEY_REF};
        String sqlTables = TABLE_HADIS;
        // catId 0 means no category filter
        String WhereClause = null;
        if (catId != 0) WhereClause = KEY_HADIS_CAT_ID_FK + "=" + catId;

        queryBuilder.setTables(sqlTables);
        Cursor c = queryBuilder.query(db, sqlSelect, (WhereClause == null ? "" : WhereClause + " AND ") + "published=1", null, null, null, null);

        c.moveToFirst();
 
        return c;
}           
	/**
	 * Returns the id and name of every published category, positioned on the first row.
	 */
	public Cursor getHadisCategories (){
            SQLiteDatabase db = getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

            String[] sqlSelect = {KEY_CAT_ID, KEY_CAT_NAME};
            String sqlTables = TABLE_HADIS_CATS;
            queryBuilder.setTables(sqlTables);
            Cursor c = queryBuilder.query(db, sqlSelect, " published=1", null, null, null, null);
            c.moveToFirst();
            return c;
    }
	
}
