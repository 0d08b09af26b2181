/*
 * Checks PlayMusicActivity's clip list for one actor: rows built from the sheet, play and pause
 * with a seek bar, a clip whose source fails, and downloading and sharing. Before the activity
 * starts, ShadowMediaPlayer is told how each URL behaves: bob1 is a 3000 ms clip and My%20Clip
 * throws when loaded. shownImage reports which drawable resource an ImageButton shows. sent
 * unwraps a chooser so that direct and chooser shares are checked the same way.
 */
package com.renrozo.sarcasticimages.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrozo.sarcasticimages.AppTestCase;
import com.renrozo.sarcasticimages.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayMusicActivityTest extends AppTestCase {

    private static int shownImage(View button) {
        // getCreatedFromResId gives the resource id the drawable was created from, which can be
        // compared with R.drawable values.
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private static Intent sent(Intent started) {
        // A chooser carries the real intent in EXTRA_INTENT; any other intent is returned as it
        // is.
        return started.hasExtra(Intent.EXTRA_INTENT) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void clipsOfTheActorPlayPauseDownloadAndShare() {
        // MediaInfo(3000, 0) means a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url("/media/bob1.mp3"))), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The second clip can't be loaded, as when the network fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(url("/media/My%20Clip.mp3"))), new IOException("unreachable"));
        Intent intent = new Intent(app, PlayMusicActivity.class).putExtra("ActorName", "Bob").putExtra("MainUrl", url("/sheet.json"));
        PlayMusicActivity player = Robolectric.buildActivity(PlayMusicActivity.class, intent).setup().get();
        RecyclerView clips = (RecyclerView) player.findViewById(R.id.Id_MainRecyclerView);
        // Clearing the queue makes sure the share checks below read only the intents started by
        // the shares.
        shadowOf(app).clearNextStartedActivities();
        // The row with an empty "BobDialog" is skipped.
        waitFor(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() == 2);
        // Idling lets the rows bind before their view holders are read.
        idle();
        View row = clips.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("bob1", ((TextView) row.findViewById(R.id.Id_MusicName)).getText().toString());
        // The %20 in the URL is shown as a space in the row's name, while the saved file keeps
        // %20.
        assertEquals("My Clip", ((TextView) clips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.Id_MusicName)).getText().toString());

        View play = row.findViewById(R.id.Id_PlayMusicButton);
        SeekBar seekBar = (SeekBar) row.findViewById(R.id.sbProgress);
        play.performClick();
        assertEquals(R.drawable.pausebutton, shownImage(play));
        // The seek bar's maximum is set to the clip's 3000 ms duration.
        assertEquals(3000, seekBar.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After 1000 ms of looper time, progress must be at least 900, which allows for the update
        // interval.
        assertTrue(seekBar.getProgress() >= 900);

        play.performClick();
        // A second click pauses the clip and puts the play icon back.
        assertEquals(R.drawable.playbutton, shownImage(play));

        View failing = clips.findViewHolderForAdapterPosition(1).itemView;
        failing.findViewById(R.id.Id_PlayMusicButton).performClick();
        assertEquals(R.drawable.playbutton, shownImage(failing.findViewById(R.id.Id_PlayMusicButton)));
        // A clip that fails to load keeps the play icon and leaves its seek bar disabled.
        assertFalse(((SeekBar) failing.findViewById(R.id.sbProgress)).isEnabled());

        row.findViewById(R.id.Id_DownloadiMage).performClick();
        // The download runs off the main thread, so the test polls until the file exists.
        waitFor(() -> new File(downloadFolder(), "bob1.mp3").exists());
        // Clips go out as audio, saved ones at once, others once downloaded.
        for (View share : new View[]{row.findViewById(R.id.Id_ShareWhatsapp), row.findViewById(R.id.Id_ShareMessanger), failing.findViewById(R.id.Id_ShareMessanger)}) {
            share.performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // bob1 is already saved, so its shares go out at once; the failing clip's share has to
            // download it first.
            assertEquals("audio/*", sent(nextStartedActivity()).getType());
        }
        // The saved file keeps the encoded name from its URL.
        assertTrue(new File(downloadFolder(), "My%20Clip.mp3").exists());
    }
}
