/*
 * Exercises the slideshow dialog opened from the home grid: paging, favourite hearts stored in the
 * database, downloads to the app folder, sharing to WhatsApp and setting a wallpaper. Each test
 * starts with the slideshow open at the second of the two images served for the New category.
 * Pages are found by their large URL on the test server.
 */
package com.renrozo.sarcasticimages.Fragments;

import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renrozo.sarcasticimages.AppTestCase;
import com.renrozo.sarcasticimages.Database.DatabaseHelper;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.WallpaperManagerShadow;
import com.renrozo.sarcasticimages.activity.HomeScreenActivity;
import com.renrozo.sarcasticimages.model.DesignDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class SlideshowDialogFragmentTest extends AppTestCase {

    private HomeScreenActivity home;
    private SlideshowDialogFragment slideshow;
    private ArrayList<DesignDetails> images;
    private ViewPager pager;

    /**
     * Opens the slideshow from the grid's second cell, as a tap does.
     */
    @Before
    public void openSlideshow() {
        home = startHome();
        // The home grid has two cells. Tapping position 1 opens the slideshow under the tag
        // "slideshow", with the image list and the tapped position as arguments.
        tap(grid(home, null, 2), 1);
        slideshow = (SlideshowDialogFragment) home.getSupportFragmentManager().findFragmentByTag("slideshow");
        // showImage relies on this argument list being in the same order as the pager's items.
        images = (ArrayList<DesignDetails>) slideshow.getArguments().getSerializable("images");
        pager = (ViewPager) slideshow.getView().findViewById(R.id.viewpager);
    }

    private void showImage(String path) {
        for (int i = 0; i < images.size(); i++) {
            // Pages are matched by their large URL, the key that favourites use and the URL that a
            // download is named after. A path with no match leaves the pager where it was.
            if (images.get(i).getLargeImage().equals(url(path))) {
                pager.setCurrentItem(i);
            }
        }
        // Idling lets the page-change handling update the heart buttons before the tests read
        // them.
        idle();
    }

    private View button(int id) {
        return slideshow.getView().findViewById(id);
    }

    @Test
    public void opensAtTheTappedImageAndBackCloses() {
        assertEquals(1, slideshow.getArguments().getInt("position"));
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Neighbouring pages stay attached as children of the pager, so the shown page is the
            // child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        // The counter is one-based: position 1 of two images reads "2/2".
        assertEquals("2/2", ((TextView) page.findViewById(R.id.lbl_count)).getText().toString());

        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());

        // Back removes the dialog fragment. The idle lets that transaction commit before the tag
        // lookup.
        button(R.id.Id_BackButton).performClick();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("slideshow"));
    }

    @Test
    public void heartsStoreAndRemoveTheShownImage() {
        showImage("/media/n1.png");
        // The outline heart stores the shown page, and the filled heart then takes its place.
        button(R.id.Id_Favourite).performClick();

        Cursor stored = new DatabaseHelper(app).GetUrl(url("/media/n1.png"));
        stored.moveToFirst();
        // The row is looked up by the large URL but also keeps the page's medium URL.
        assertEquals(url("/media/n1-medium.png"), stored.getString(stored.getColumnIndex("MediumImageUrl")));
        assertEquals(View.GONE, button(R.id.Id_Favourite).getVisibility());
        assertEquals(View.VISIBLE, button(R.id.Id_FavouriteRed).getVisibility());

        // The filled heart deletes the row and swaps the two hearts back.
        button(R.id.Id_FavouriteRed).performClick();
        assertEquals(0, new DatabaseHelper(app).GetUrl(url("/media/n1.png")).getCount());
        assertEquals(View.VISIBLE, button(R.id.Id_Favourite).getVisibility());
        assertEquals(View.GONE, button(R.id.Id_FavouriteRed).getVisibility());
    }

    @Test
    public void swipingShowsWhetherThePageIsStoredIgnoringCase() {
        // The stored URL is upper-cased, so the page-change check passes only if the lookup
        // ignores case.
        new DatabaseHelper(app).Insert_ImageUrls("", url("/media/n1.png").toUpperCase());

        // Showing n2 first means the filled heart seen on n1 must come from the page change, not
        // from the state left when the dialog opened.
        showImage("/media/n2.png");
        assertEquals(View.GONE, button(R.id.Id_FavouriteRed).getVisibility());
        showImage("/media/n1.png");
        assertEquals(View.VISIBLE, button(R.id.Id_FavouriteRed).getVisibility());
        assertEquals(View.GONE, button(R.id.Id_Favourite).getVisibility());
    }

    @Test
    public void downloadSavesTheImageOnce() throws Exception {
        showImage("/media/n1.png");
        // The download is named after the URL's last path segment inside the app folder.
        File saved = new File(downloadFolder(), "n1.png");

        button(R.id.Id_DownloadiMage).performClick();
        waitFor(() -> "Downloaded Successfully..!".equals(ShadowToast.getTextOfLatestToast()));
        // A byte-for-byte comparison with the served file would catch a partial or truncated
        // write.
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/content/media/n1.png").toPath()), Files.readAllBytes(saved.toPath()));

        // The second click finds the file already there and reports it straight away, with no wait
        // and no new download.
        button(R.id.Id_DownloadiMage).performClick();
        assertEquals("File Already Exist..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutAFileToGetSavesNothing() {
        // n2.png is not served.
        showImage("/media/n2.png");
        // The server does not answer with OK for this path, so the task returns before creating
        // any file, and only the failure toast follows.
        button(R.id.Id_DownloadiMage).performClick();
        waitFor(() -> "Download Failed..!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(downloadFolder(), "n2.png").exists());

        // With no network, the click is answered at once by the offline toast.
        setOnline(false);
        button(R.id.Id_DownloadiMage).performClick();
        assertEquals("No Internet Connection..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsThenSendsToWhatsApp() {
        showImage("/media/n1.png");
        // Clearing the queue first means peekNextStartedActivity sees only what the share click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        button(R.id.Id_ShareWallpaper).performClick();
        // On the first share the file still has to download, so the chooser starts only once the
        // file has been saved.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Uri saved = Uri.fromFile(new File(downloadFolder(), "n1.png"));
        // The started intent is the chooser; the share intent aimed at WhatsApp is carried in its
        // EXTRA_INTENT.
        Intent sent = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // The saved copy is sent at once.
        button(R.id.Id_ShareWallpaper).performClick();
        // Reading the intent without waiting shows the saved copy is shared with no second
        // download in between.
        sent = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void changeWallpaperSetsTheGivenBitmap() {
        // Setting wallpaperBitmap directly skips loading the image, because ChangeWallpaper uses
        // whatever bitmap that field holds.
        slideshow.wallpaperBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        slideshow.ChangeWallpaper();

        // WallpaperManagerShadow records the bitmap given to setBitmap, so assertSame confirms the
        // very same object reached the manager.
        WallpaperManagerShadow wallpaperManager = Shadow.extract(WallpaperManager.getInstance(app));
        assertSame(slideshow.wallpaperBitmap, wallpaperManager.wallpaper);
        assertEquals("Wallpaper Changed Success..!", ShadowToast.getTextOfLatestToast());
    }
}
