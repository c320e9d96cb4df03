/*
 * Checks myDatabaseGit queries against the shipped database through the Robolectric application:
 * listing with category 0, listing all hadises, next and previous lookup inside a category, and
 * setting and clearing the favored flag. The flag is read back with raw SQL.
 */
package org.pelrelix.hadisapp.aqr.hadis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database calls that no screen uses, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private final myDatabaseGit db = new myDatabaseGit(Screens.app());

	/**
	 * Reads the favored column straight from the hadis table, so the check does not go through the
	 * method under test. The result of moveToFirst is not checked, so the id must exist.
	 */
	private int favored(int id) {
		Cursor c = db.getReadableDatabase().rawQuery("SELECT favored FROM hadis WHERE _id=?",
				new String[] {String.valueOf(id)});
		c.moveToFirst();
		return c.getInt(0);
	}

	@Test
	public void allPublishedHadisesWithCategoryZeroAndWithGetHadises() {
		// Category 0 returns the eight published rows, and id 5 is not among them. The loop reads
		// row data without calling moveToFirst, so it relies on the returned cursor already
		// sitting on its first row.
		Cursor all = db.getFilteredHadises(0);
		assertEquals(8, all.getCount());
		for (; !all.isAfterLast(); all.moveToNext()) {
			assertTrue(all.getInt(0) != 5);
		}
		assertEquals(8, db.getHadises().getCount());
		// Id 5 gives no row, which is why it is missing from both listings.
		assertEquals(0, db.getHadis(5).getCount());
	}

	@Test
	public void nextAndPreviousPublishedHadisOfTheCategory() {
		// In category 2 the published ids are 4 and 6, so "n" from 4 gives 6 and "p" from 6 gives
		// 4. In category 3, getNPHadis2 gives 8 both for "n" from 7 and for "p" from 236.
		assertEquals(6, db.getNPHadis(4, 2, "n").getInt(0));
		assertEquals(4, db.getNPHadis(6, 2, "p").getInt(0));
		assertEquals(8, db.getNPHadis2(7, 3, "n").getInt(0));
		assertEquals(8, db.getNPHadis2(236, 3, "p").getInt(0));
	}

	@Test
	public void addToFavoriteSetsAndClears() {
		// addToFavorite returns true both when setting and when clearing, and the second call puts
		// id 3's flag back to 0.
		assertTrue(db.addToFavorite(3, 1));
		assertEquals(1, favored(3));
		assertTrue(db.addToFavorite(3, 0));
		assertEquals(0, favored(3));
	}
}
