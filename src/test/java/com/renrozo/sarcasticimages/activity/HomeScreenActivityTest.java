/*
 * Drives HomeScreenActivity through its tabs, drawer, filter dialog, bar buttons, connection
 * dialog, back confirmation, first-run walkthrough and actors tab. Each test checks what the
 * screen shows and which intents it starts. Static fields of ProjectMethods (MainUrl,
 * JsonArryaName, CategoryTypeAll) are shared by the activity and the tests. Tests set them before
 * starting the screen and read them after clicks. Because no frames are drawn, slide() advances
 * the drawer's motion by hand. One test holds back the server's answer until after recreate() to
 * check that a late reply fills the new activity's grid.
 */
package com.renrozo.sarcasticimages.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.renrozo.sarcasticimages.AppTestCase;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenActivityTest extends AppTestCase {

    /**
     * Runs the drawer's slide to its end, as the frames drawn on a device do.
     */
    private static void slide(DrawerLayout drawer) {
        // Forty steps of 20 ms give 800 ms of looper time, enough for the drawer to settle fully
        // open or closed before isDrawerOpen is checked.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll normally runs while a frame is drawn; calling it here moves the
            // drawer's scroller on by each step's elapsed time.
            drawer.computeScroll();
        }
    }

    @Test
    public void imagesTabShowsTheCategoryColumnInTwoColumns() {
        HomeScreenActivity home = startHome();

        // The third row's empty "New" is dropped.
        RecyclerView grid = grid(home, null, 2);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // A dialog has been created, but it is not showing while the device is online.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The cells show the medium-size thumbs.
        waitFor(() -> server.getRequestedPaths().containsAll(Arrays.asList("/media/n1-medium.png", "/media/n2-medium.png")));
        // The grid never asks for the full-size file, only for the -medium variants.
        assertFalse(server.getRequestedPaths().contains("/media/n1.png"));
        TabLayout tabs = (TabLayout) home.findViewById(R.id.id_Tablayout);
        // The tab's title is read from its custom view, which is where the screen puts the text.
        assertEquals("Images", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
    }

    @Test
    public void imagesAnsweredAfterTheScreenTurnedFillTheNewGrid() throws IOException {
        // The content address holds its answer until the device has been turned.
        CountDownLatch turned = new CountDownLatch(1);
        // Port 0 takes any free loopback port, and a backlog of 0 uses the system default.
        HttpServer held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        held.createContext("/", exchange -> {
            // The sheet is opened from the shared content server first, then the handler blocks on
            // the latch, so the reply is held, not the fetch.
            try (InputStream sheet = new URL(url("/sheet.json")).openStream()) {
                turned.await();
                byte[] body = sheet.readAllBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so an interrupt is wrapped in one.
                throw new IOException(e);
            }
            exchange.close();
        });
        held.start();
        // Because MainUrl is static, the activity built next sends its request to this holding
        // server.
        ProjectMethods.MainUrl = "http://127.0.0.1:" + held.getAddress().getPort() + "/sheet.json";
        Intent intent = new Intent(app, HomeScreenActivity.class).putExtra("FILES_TO_SEND", categories());
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class, intent).setup();

        // The activity is destroyed and rebuilt while its first request is still waiting for an
        // answer.
        home.recreate();
        // Only now is the answer released, so it arrives after the first activity is gone.
        turned.countDown();
        grid(home.get(), null, 2);
        // stop(0) closes the server without waiting for open exchanges.
        held.stop(0);
    }

    @Test
    public void menuTogglesTheDrawerWhoseCategoryReloadsTheGrid() {
        HomeScreenActivity home = startHome();
        RecyclerView grid = grid(home, null, 2);
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.DrawerLayout);

        // The menu button toggles the drawer: the first click opens it and the second closes it.
        home.findViewById(R.id.Id_Menu).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        home.findViewById(R.id.Id_Menu).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // From the Actors tab, a category brings the images back.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.id_Tablayout);
        // Index 1 is the Actors tab.
        tabs.getTabAt(1).select();
        home.findViewById(R.id.Id_Menu).performClick();
        slide(drawer);
        // The second drawer row is the Funny category, as the next check shows.
        tap((RecyclerView) home.findViewById(R.id.Navigation_RecyclerView), 1);
        // Choosing a category writes its name into the static field the loader reads.
        assertEquals("Funny", ProjectMethods.JsonArryaName);
        // The screen also switches back to the Images tab at index 0.
        assertEquals(0, tabs.getSelectedTabPosition());
        // Funny holds one image, while the first grid showed two.
        grid(home, grid, 1);
        // After a category is picked the drawer closes without another menu click.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void filterDialogReloadsTheGrid() {
        // Set before start, so the first grid loads the Funny array, which has one image.
        ProjectMethods.JsonArryaName = "Funny";
        HomeScreenActivity home = startHome();
        RecyclerView grid = grid(home, null, 1);

        home.findViewById(R.id.Id_Filter).performClick();
        // The Happy choice keeps the Funny array, yet the grid is still reloaded.
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_ImgHappy).performClick();
        assertEquals("Funny", ProjectMethods.JsonArryaName);
        RecyclerView reloaded = grid(home, grid, 1);

        home.findViewById(R.id.Id_Filter).performClick();
        // Feeling switches the array to New and records the category type, which brings back the
        // two-image grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_ImgFeeling).performClick();
        assertEquals("New", ProjectMethods.JsonArryaName);
        assertEquals("Feeling", ProjectMethods.CategoryTypeAll);
        grid(home, reloaded, 2);
    }

    @Test
    public void barButtonsOpenTheirScreens() {
        HomeScreenActivity home = startHome();

        home.findViewById(R.id.Id_Downloads).performClick();
        assertEquals(DownloadListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.Id_ShowFavourities).performClick();
        assertEquals(FavouritiesActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.Id_ShareApp).performClick();
        // The share button starts a chooser; the actual ACTION_SEND intent is inside its
        // EXTRA_INTENT.
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with this app's own package id, so it points to the app's store
        // page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));

        home.findViewById(R.id.Id_BtnMoreApps).performClick();
        Intent store = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("play.google.com", store.getData().getHost());

        // When offline, the same button starts nothing and shows a toast instead.
        setOnline(false);
        home.findViewById(R.id.Id_BtnMoreApps).performClick();
        assertNull(nextStartedActivity());
        assertEquals("No Internet Connection..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noInternetDialogFollowsTheConnection() {
        // The device is offline before start, so the dialog is showing as soon as the screen
        // opens.
        setOnline(false);
        HomeScreenActivity home = startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        setOnline(true);
        // The connectivity broadcast makes the screen check the connection again, and idle() lets
        // the delivery run before the check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Back online, the same dialog object is dismissed.
        assertFalse(dialog.isShowing());

        setOnline(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Once offline again, the newest dialog's settings button opens the system settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_OpenSettings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, nextStartedActivity().getAction());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The Saved button opens the downloads list and finishes the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.Id_Saved).performClick();
        assertEquals(DownloadListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksBeforeClosing() {
        HomeScreenActivity home = startHome();

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to close this app?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // button2 is the dialog's negative button: it dismisses the dialog and the screen stays
        // open.
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // button1 is the positive button: it kills the process, finishes the screen and starts the
        // launcher.
        dialog.findViewById(R.id.button1).performClick();
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(home.isFinishing());
        assertTrue(nextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Depth-first search from view for the first TapTargetView, returning null when none is
     * attached.
     */
    private static TapTargetView findWalkthrough(View view) {
        if (view instanceof TapTargetView) {
            return (TapTargetView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TapTargetView found = findWalkthrough(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void walkthroughShowsUntilCancelled() {
        HomeScreenActivity home = startHome();
        idle();
        TapTargetView walkthrough = findWalkthrough(home.getWindow().getDecorView());

        // A tap far from the target cancels it.
        float y = walkthrough.getHeight() - 1;
        // The down and up events share down time 0; the up event 10 ms later completes a tap at x
        // = 1 on the bottom row.
        walkthrough.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        walkthrough.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, y, 0));
        idle();
        // Cancelling stores finished = true, which later starts read.
        assertTrue(app.getSharedPreferences("SEQUENCE_TAP_TARGET", Context.MODE_PRIVATE).getBoolean("finished", false));

        HomeScreenActivity again = startHome();
        idle();
        // A second start reads the stored flag and adds no walkthrough.
        assertNull(findWalkthrough(again.getWindow().getDecorView()));
    }

    @Test
    public void actorsTabListsActorsThatOpenThePlayer() {
        HomeScreenActivity home = startHome();
        RecyclerView images = grid(home, null, 2);

        ((TabLayout) home.findViewById(R.id.id_Tablayout)).getTabAt(1).select();
        // Bob and Ann; the row with an empty name is skipped.
        RecyclerView actors = grid(home, images, 2);
        // Tapping the first actor opens the player for that actor.
        tap(actors, 0);

        Intent intent = nextStartedActivity();
        assertEquals(PlayMusicActivity.class.getName(), intent.getComponent().getClassName());
        // Either name is accepted, since the test does not fix the order of the actors.
        assertTrue(intent.getStringExtra("ActorName").matches("Bob|Ann"));
        // The player receives the same sheet URL the home screen used.
        assertEquals(ProjectMethods.MainUrl, intent.getStringExtra("MainUrl"));
    }
}
