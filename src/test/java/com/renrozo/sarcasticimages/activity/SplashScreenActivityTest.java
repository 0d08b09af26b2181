/*
 * Runs SplashScreenActivity online, offline and with bad answers, and checks which screen it opens
 * next. Online, it loads the sheet, passes the named categories to HomeScreenActivity and
 * finishes. Offline, it shows a toast and opens DownloadListActivity during setup. A missing file,
 * rows with no names or an absent array each end in an error toast and the downloads screen.
 */
package com.renrozo.sarcasticimages.activity;

import android.content.Intent;

import com.renrozo.sarcasticimages.AppTestCase;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.model.NavigationCategories;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashScreenActivityTest extends AppTestCase {

    @Test
    public void onlineOpensHomeWithTheNamedCategories() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Loading runs in the background, so the test waits until the splash finishes.
        waitFor(splash::isFinishing);

        Intent intent = nextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<NavigationCategories> categories = (ArrayList<NavigationCategories>) intent.getSerializableExtra("FILES_TO_SEND");
        // The row with an empty name is skipped.
        assertEquals(2, categories.size());
        // The categories keep the sheet's order, each with its name and thumbnail URL.
        assertEquals("New", categories.get(0).getCategoryName());
        assertEquals(url("/media/new-thumb.png"), categories.get(0).getImageUrl());
        assertEquals("Funny", categories.get(1).getCategoryName());
    }

    @Test
    public void offlineOpensDownloads() {
        setOnline(false);
        // Offline, everything happens during setup, so no waiting is needed before the checks.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals("No Internet Connection..!", ShadowToast.getTextOfLatestToast());
        assertEquals(DownloadListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedRequestOrAnswerWithoutCategoriesOpensDownloads() {
        // No such file; rows with no name; no array of that name.
        for (String path : new String[]{"/missing.json", "/no-names.json", "/no-sheet.json"}) {
            // The static URL is switched for each case before a new splash is built.
            ProjectMethods.MainUrl = url(path);
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            waitFor(splash::isFinishing);

            assertEquals("Something went wrong..!", ShadowToast.getTextOfLatestToast());
            assertEquals(DownloadListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
            // The queue is cleared so the next case reads only the activity it started itself.
            shadowOf(app).clearNextStartedActivities();
        }
    }
}
