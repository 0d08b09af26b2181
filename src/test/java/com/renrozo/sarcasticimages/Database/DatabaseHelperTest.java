/*
 * Checks that favourites are keyed on the large image URL regardless of case. A second insert
 * whose URL differs only in case replaces the first, and a delete given any casing removes the
 * row.
 */
package com.renrozo.sarcasticimages.Database;

import android.database.Cursor;

import com.renrozo.sarcasticimages.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DatabaseHelperTest extends AppTestCase {

    @Test
    public void favouritesAreKeyedOnTheLargeUrlIgnoringCase() {
        DatabaseHelper helper = new DatabaseHelper(app);
        helper.Insert_ImageUrls("first", "http://host/A.png");
        helper.Insert_ImageUrls("second", "http://host/a.PNG");

        Cursor all = helper.GetAllUrls();
        assertEquals(1, all.getCount());
        all.moveToFirst();
        // The one surviving row carries the second insert's medium URL, which shows that the later
        // insert replaced the earlier row.
        assertEquals("second", all.getString(all.getColumnIndex(InfDbSpecs.MediumImageUrl)));

        helper.DeleteUrlFromFavourite("HTTP://HOST/A.PNG");
        assertEquals(0, helper.GetAllUrls().getCount());
    }
}
