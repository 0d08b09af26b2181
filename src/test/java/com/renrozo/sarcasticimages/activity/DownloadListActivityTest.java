/*
 * Covers the downloads list screen and its card screen, working over real files in the app's
 * download folder. It checks an empty folder, opening a saved file from the grid, setting a saved
 * file as wallpaper, sharing it to WhatsApp, and deleting it only after the user confirms. save
 * seeds the folder by copying one image from the test content under a chosen name.
 */
package com.renrozo.sarcasticimages.activity;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.renrozo.sarcasticimages.AppTestCase;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.WallpaperManagerShadow;
import com.renrozo.sarcasticimages.model.Downloads;
import com.renrozo.sarcasticimages.tinderswipingcards.SwipingCardsActivityDownloads;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadListActivityTest extends AppTestCase {

    private File save(String name) throws Exception {
        File file = new File(downloadFolder(), name);
        // The folder is created first, because Files.copy fails when the target's parent directory
        // is missing.
        file.getParentFile().mkdirs();
        // REPLACE_EXISTING lets a test save a name that already exists without the copy failing.
        Files.copy(new File("src/test/resources/content/media/n1.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    @Test
    public void emptyFolderSaysSo() {
        // With no files in the folder, getFilePaths gives an empty list and the screen shows the
        // no-data toast.
        Robolectric.buildActivity(DownloadListActivity.class).setup();
        assertEquals("No Data Found.!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensTheSavedFile() throws Exception {
        save("a.png");
        save("b.png");
        DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) downloads.findViewById(R.id.Id_MainRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Idling lets the grid lay out its rows so tap can find them. Clearing afterwards drops
        // any activity starts made during setup.
        idle();
        shadowOf(app).clearNextStartedActivities();

        tap(grid, 1);
        Intent intent = nextStartedActivity();
        assertEquals(SwipingCardsActivityDownloads.class.getName(), intent.getComponent().getClassName());
        // The tapped file arrives as the first element of the FILES_TO_SEND list sent to the card
        // screen.
        String path = ((ArrayList<Downloads>) intent.getSerializableExtra("FILES_TO_SEND")).get(0).getFilePath();
        // The expected path comes from getFilePaths rather than a fixed name, because listFiles
        // gives no set order, so position 1 may be a.png or b.png.
        assertEquals(ProjectMethods.getFilePaths(app).get(1).getFilePath(), path);
    }

    private SwipingCardsActivityDownloads showSaved(File file) {
        Downloads saved = new Downloads();
        saved.setFilePath(file.getPath());
        ArrayList<Downloads> list = new ArrayList<>();
        list.add(saved);
        // The card screen is opened the way the list opens it, with a one-item FILES_TO_SEND list.
        return start(SwipingCardsActivityDownloads.class, list);
    }

    @Test
    public void savedImageBecomesWallpaperOrIsShared() throws Exception {
        File file = save("a.png");
        SwipingCardsActivityDownloads card = showSaved(file);

        card.findViewById(R.id.Id_SetasWallpaper).performClick();
        WallpaperManagerShadow wallpaperManager = Shadow.extract(WallpaperManager.getInstance(app));
        // A non-null recorded wallpaper shows that the card handed a bitmap to the wallpaper
        // manager.
        assertNotNull(wallpaperManager.wallpaper);
        assertEquals("Wallpaper successfully changed", ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.Id_ShareWhatsapp).performClick();
        // The file is already saved, so sharing starts the chooser at once. Its inner intent is
        // aimed at WhatsApp and streams the file's URI.
        Intent sent = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteWaitsForYes() throws Exception {
        File file = save("a.png");
        SwipingCardsActivityDownloads card = showSaved(file);

        card.findViewById(R.id.Id_DeleteImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Choosing No closes the dialog and leaves the file in place.
        assertTrue(file.exists());

        card.findViewById(R.id.Id_DeleteImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the work after Yes run: the file is deleted, the toast shows and the list
        // screen starts.
        idle();
        assertFalse(file.exists());
        assertEquals("Image Deleted Successfully..!", ShadowToast.getTextOfLatestToast());
        Intent intent = nextStartedActivity();
        assertEquals(DownloadListActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP is the only flag, so an existing list screen comes forward and the screens
        // above it close. The card screen also finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(card.isFinishing());
    }
}
