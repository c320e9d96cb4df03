/*
 * Checks the two list screens on the shipped database. The category list shows three published
 * categories in an asset font, and a row tap passes the category id and name to HadisList. The
 * hadis list shows that category's published hadises in order, and a row tap passes the hadis id,
 * category id, category name and row position to HadisStartingPoint.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category list and a category's hadis list, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
	/**
	 * ReaderTest uses this action too, to open the same list and to check that a double tap
	 * returns to it.
	 */
	static final String CATEGORIES = "org.pelrelix.hadisapp.aqr.hadis.HADISCATEGORYLIST";

	/**
	 * Assumes each row view is itself a TextView. populateItems must run first so the children
	 * exist.
	 */
	private static String rowText(ListView list, int position) {
		return ((TextView) list.getChildAt(position)).getText().toString();
	}

	@Test
	public void categoryListShowsPublishedCategoriesAndOpensTheTappedOne() throws Exception {
		Activity categories = Screens.open(new Intent(CATEGORIES)).get();
		ListView list = (ListView) categories.findViewById(R.id.hadisCatListView);
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		assertEquals("مجموعه نمونه ۳", rowText(list, 2));
		TextView row = (TextView) list.getChildAt(0);
		// The typeface is checked through Robolectric's font description, whose family name here
		// is the asset path.
		assertEquals("fonts/b_roya.ttf", shadowOf(row.getTypeface()).getFontDescription().getFamilyName());

		Intent open = Screens.tapRow(categories, R.id.hadisCatListView, 1);
		assertEquals(HadisList.class.getName(), open.getComponent().getClassName());
		// Row position 1 carries category id 2, so position and id differ by one in this data.
		assertEquals(2L, open.getLongExtra("hadisCatRowId", 0));
		assertEquals("مجموعه نمونه ۲", open.getStringExtra("catNameHdr"));
	}

	@Test
	public void hadisListShowsTheCategorysPublishedHadisesAndOpensTheTappedOne() throws Exception {
		Activity categories = Screens.open(new Intent(CATEGORIES)).get();
		Activity hadises = Screens.open(Screens.tapRow(categories, R.id.hadisCatListView, 1)).get();
		assertEquals("مجموعه نمونه ۲", ((TextView) hadises.findViewById(R.id.CatNameHdrTxtView)).getText().toString());
		ListView list = (ListView) hadises.findViewById(R.id.listView1);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("متن نمونه حدیث ۴", rowText(list, 0));
		assertEquals("متن نمونه حدیث ۶", rowText(list, 1));

		Intent open = Screens.tapRow(hadises, R.id.listView1, 1);
		assertEquals(HadisStartingPoint.class.getName(), open.getComponent().getClassName());
		// Position 1 in category 2 is hadis 6, because id 5 is unpublished. position2 carries the
		// row index itself.
		assertEquals(6L, open.getLongExtra("hadisRowId", 0));
		assertEquals(2L, open.getLongExtra("hadisCatId", 0));
		assertEquals("مجموعه نمونه ۲", open.getStringExtra("catName"));
		assertEquals(1, open.getIntExtra("position2", -1));
	}
}
