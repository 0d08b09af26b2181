/*
 * This is the shared base for the app's Robolectric tests. Before each test it starts a content
 * server, points the app's static settings at it and resets them, and after the test it stops the
 * server. The helpers drive the main looper, simulate network state, tap list rows, start screens
 * with their extras and read back the activities a screen started. Subclasses usually call
 * startHome or start, and then waitFor or grid while answers arrive from the network threads.
 */
package com.renrozo.sarcasticimages;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.renrozo.sarcasticimages.Database.DatabaseHelper;
import com.renrozo.sarcasticimages.Fragments.FragmentActors;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.activity.HomeScreenActivity;
import com.renrozo.sarcasticimages.model.NavigationCategories;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import contentstub.ContentServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a content server on 127.0.0.1 that serves
 * src/test/resources/content, as a fresh process would start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected ContentServer server;

    @Before
    public void startApp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = new ContentServer(new File("src/test/resources/content"), 0);
        // Static fields outlive a single test in one JVM, so each is reset here. FragmentActors
        // keeps its own MainUrl field, copied into ProjectMethods only when that class loads, so
        // both fields are set.
        ProjectMethods.MainUrl = url("/sheet.json");
        FragmentActors.MainUrl = ProjectMethods.MainUrl;
        ProjectMethods.JsonArryaName = "New";
        ProjectMethods.IsFavourites = false;
        // DatabaseHelper.db is cleared so a helper opens its database afresh instead of reusing
        // the static left by an earlier test.
        DatabaseHelper.db = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String url(String path) {
        return server.getBaseUrl() + path;
    }

    protected void setOnline(boolean online) {
        ConnectivityManager connectivityManager = app.getSystemService(ConnectivityManager.class);
        // Online installs a connected Wi-Fi NetworkInfo. Offline leaves no active network, which
        // haveNetworkConnection reads as not connected.
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Lets the main thread run, as on a device, until condition holds; answers from the network
     * arrive from other threads meanwhile.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // There are at most 400 rounds. Each round advances the main looper by 25 ms and then
        // sleeps 10 ms of real time, so network threads can post their answers; that is about 4 s
        // of sleep before the final assert fails with "timed out".
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void idle() {
        // This advances the looper by half a second so that work posted by a click, such as a
        // toast, a dialog or a fragment transaction, runs before the test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * A finger tap on the list row at position.
     */
    protected static void tap(RecyclerView list, int position) {
        // The row must already be laid out, because findViewHolderForAdapterPosition returns null
        // for a position with no attached view.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap lands at the row's centre in the list's coordinates. For example, a row with top
        // 200 and height 100 is tapped at y = 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point 50 ms later read as one short tap, not a long
        // press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * The home screen as the splash screen opens it, with the categories New and Funny.
     */
    protected HomeScreenActivity startHome() {
        // The categories list is what the home screen receives as its FILES_TO_SEND extra.
        return start(HomeScreenActivity.class, categories());
    }

    protected static ArrayList<NavigationCategories> categories() {
        ArrayList<NavigationCategories> categories = new ArrayList<>();
        for (String name : new String[]{"New", "Funny"}) {
            NavigationCategories category = new NavigationCategories();
            category.setCategoryName(name);
            categories.add(category);
        }
        return categories;
    }

    /**
     * Starts type with filesToSend as its "FILES_TO_SEND", the way the app opens its screens, and
     * forgets what its start asked for.
     */
    protected <T extends Activity> T start(Class<T> type, ArrayList<?> filesToSend) {
        Intent intent = new Intent(app, type).putExtra("FILES_TO_SEND", filesToSend);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    /**
     * Waits for the shown tab's grid, other than previous, to have count cells, and returns it.
     */
    protected static RecyclerView grid(HomeScreenActivity home, RecyclerView previous, int count) {
        waitFor(() -> {
            // The fragment in frame_container is taken to have a RecyclerView as its root view.
            // Switching tabs replaces that fragment, so excluding previous makes the wait last
            // until the new tab's grid exists and holds count items.
            RecyclerView grid = (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
            return grid != null && grid != previous && grid.getAdapter() != null && grid.getAdapter().getItemCount() == count;
        });
        // The grid is looked up again because the lambda cannot hand its value out.
        return (RecyclerView) home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected File downloadFolder() {
        // This is the same folder that ProjectMethods.getDownloadFolder builds, so tests can seed
        // saved files or check for them there.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
    }
}
