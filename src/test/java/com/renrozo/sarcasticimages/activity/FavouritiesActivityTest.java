/*
 * Runs the favourites screen and the single-image card it opens against the app's database and
 * checks what each shows, stores and starts. One test stores two URL pairs, taps the second grid
 * cell and follows the launched intent into SwipingCardsActivity. There, un-hearting the image
 * deletes its row and restarts the list with FLAG_ACTIVITY_CLEAR_TOP. The other tests build a card
 * for an image that is not stored, then check that the heart stores it and that a Messenger share
 * sends the downloaded file.
 */
package com.renrozo.sarcasticimages.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrozo.sarcasticimages.AppTestCase;
import com.renrozo.sarcasticimages.Database.DatabaseHelper;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.model.DesignDetails;
import com.renrozo.sarcasticimages.tinderswipingcards.SwipingCardsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritiesActivityTest extends AppTestCase {

    @Test
    public void emptyListSaysSo() {
        // setup() takes the activity through create, start and resume, so a toast raised while it
        // loads has already been recorded.
        Robolectric.buildActivity(FavouritiesActivity.class).setup();
        assertEquals("No Data Found.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensTheImageWhoseRemovalReturnsToTheList() {
        DatabaseHelper helper = new DatabaseHelper(app);
        // The medium URL goes first and the large one second, as the values read back from the
        // tapped item confirm.
        helper.Insert_ImageUrls(url("/media/a-medium.png"), url("/media/a.png"));
        helper.Insert_ImageUrls(url("/media/n1-medium.png"), url("/media/n1.png"));
        FavouritiesActivity favourites = Robolectric.buildActivity(FavouritiesActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) favourites.findViewById(R.id.Id_MainRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Running pending work and then clearing the started-activity queue makes sure the next
        // intent read is the one started by the tap.
        idle();
        shadowOf(app).clearNextStartedActivities();

        // Position 1 is the second row inserted, n1, so the card must carry n1's URLs; position 0
        // would give the "a" pair.
        tap(grid, 1);
        Intent intent = nextStartedActivity();
        assertEquals(SwipingCardsActivity.class.getName(), intent.getComponent().getClassName());
        // The card receives a one-element list holding only the tapped image.
        DesignDetails image = ((ArrayList<DesignDetails>) intent.getSerializableExtra("FILES_TO_SEND")).get(0);
        assertEquals(url("/media/n1.png"), image.getLargeImage());
        assertEquals(url("/media/n1-medium.png"), image.getMediumImage());
        // The shared static flag is still set when the card below is created from the same intent.
        assertTrue(ProjectMethods.IsFavourites);

        SwipingCardsActivity card = Robolectric.buildActivity(SwipingCardsActivity.class, intent).setup().get();
        // Because the image is already a favourite, the plain heart is hidden and only the red one
        // can be tapped.
        assertEquals(View.GONE, card.findViewById(R.id.Id_Favourite).getVisibility());
        card.findViewById(R.id.Id_FavouriteRed).performClick();
        // The lookup is by large-image URL; a count of 0 shows the row was deleted.
        assertEquals(0, helper.GetUrl(url("/media/n1.png")).getCount());
        Intent back = nextStartedActivity();
        assertEquals(FavouritiesActivity.class.getName(), back.getComponent().getClassName());
        // assertEquals on the whole flag set means any added flag would fail this check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        assertTrue(card.isFinishing());
    }

    /**
     * SwipingCardsActivity showing one image that is not stored.
     */
    private SwipingCardsActivity showCard(String path) {
        // Only the large URL is set; the card needs nothing else to show, store or share the
        // image.
        DesignDetails image = new DesignDetails();
        image.setLargeImage(url(path));
        ArrayList<DesignDetails> images = new ArrayList<>();
        images.add(image);
        return start(SwipingCardsActivity.class, images);
    }

    @Test
    public void cardHeartStoresTheImage() {
        SwipingCardsActivity card = showCard("/media/n1.png");
        // The image is not in the database, so the card starts with the red heart hidden.
        assertEquals(View.GONE, card.findViewById(R.id.Id_FavouriteRed).getVisibility());

        card.findViewById(R.id.Id_Favourite).performClick();
        // A new helper reads the same database, so the count shows the row was written.
        assertEquals(1, new DatabaseHelper(app).GetUrl(url("/media/n1.png")).getCount());
        assertEquals(View.VISIBLE, card.findViewById(R.id.Id_FavouriteRed).getVisibility());
    }

    @Test
    public void cardMessengerShareDownloadsThenSends() {
        SwipingCardsActivity card = showCard("/media/n1.png");

        card.findViewById(R.id.Id_ShareMessanger).performClick();
        // The share downloads first and only then starts an activity, so the test polls until an
        // activity has been started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = nextStartedActivity();
        assertEquals("com.facebook.orca", sent.getPackage());
        // The stream is the saved copy named after the URL's last path segment, which shows the
        // download finished before the send.
        assertEquals(Uri.fromFile(new File(downloadFolder(), "n1.png")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
