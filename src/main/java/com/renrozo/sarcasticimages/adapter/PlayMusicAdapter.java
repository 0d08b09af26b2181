/*
 * Lists music tracks. Each row has a picture, a name taken from the track's file address, a
 * play/pause button, a seek bar, and buttons to download the track or share it to WhatsApp or
 * Messenger. All rows share one MediaPlayer. playingPosition and playingHolder mark the row that
 * owns it, and while it plays a Handler loop, with this adapter as its callback, moves that row's
 * seek bar every 100 ms. A download can wait behind an interstitial ad, with the path parked in
 * pendingDownloadPath until the ad closes. Sharing and downloading first look for a copy in an
 * app-named folder on external storage, and start a download task when there is none and the
 * network is up.
 */
package com.renrozo.sarcasticimages.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadAllTypeTask;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadMessangerTask;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadWhatsAppTask;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.model.MusicDetails;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PlayMusicAdapter extends RecyclerView.Adapter<PlayMusicAdapter.MyViewHolder> implements Handler.Callback {
    private List<MusicDetails> musicDetailsList;
    private Context context;
    /**
     * Adapter index of the row whose track is loaded in mediaPlayer, or -1 when no row owns a
     * player; releaseMediaPlayer resets it to -1.
     */
    private int playingPosition;
    /**
     * A single player shared by all rows; it is null before the first play and after every
     * release.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Message code for the seek bar refresh loop that handleMessage runs.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 1845;
    /**
     * Holder that currently shows the playing row. onViewRecycled clears it, so it can be null
     * while playingPosition still names a row; binding that position again restores it.
     */
    private MyViewHolder playingHolder;
    /**
     * Built with this adapter as its callback on the constructing thread's looper, so queued
     * refresh messages run handleMessage on that thread.
     */
    private Handler uiUpdateHandler;

    // Variable Used For Creating File At LocalStorage
    private String downloadFileName = "";

    // Add Related variable Declaration
    private InterstitialAd AddDownloads;
    /**
     * Read from resources once and added to the first ad request and to every reload after an ad
     * closes.
     */
    private String TestDeviseId = "";

    // File to download once the ad is closed
    private String pendingDownloadPath;

    /**
     * Starts loading the interstitial right away, so a later download tap can show it only once
     * loading has finished.
     */
    public PlayMusicAdapter(List<MusicDetails> musicDetailsList, Context context) {
        this.context = context;
        this.musicDetailsList = musicDetailsList;
        playingPosition = -1;
        uiUpdateHandler = new Handler(this);

        TestDeviseId = context.getResources().getString(R.string.TestDeviceId);
        AddDownloads = new InterstitialAd(context);
        AddDownloads.setAdUnitId(context.getResources().getString(R.string.FullScreenId));
        AddDownloads.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());

        // Closing the ad is what starts a queued download. The path saved at tap time goes to
        // DownloadImageMethod, and a fresh ad is requested so the next download can show one too.
        AddDownloads.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try{
                    DownloadImageMethod(pendingDownloadPath);
                }
                catch( Exception e){
                    e.printStackTrace();
                }
                // Load ads Agian
                AddDownloads.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_music_row_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            MusicDetails musicDetails = musicDetailsList.get(position);


            // An empty actor image address falls back to the bundled cd drawable, used both as the
            // image and as its placeholder.
            if(!musicDetails.getActorImage().equalsIgnoreCase("")){
                // Loading Image Into the Image Using the Thumbnails
                Glide.with(context).load(musicDetails.getActorImage())
                        .thumbnail(Glide.with(context).load(R.raw.loading_thumbnail))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(holder.icon);
            }
            else{
                Glide.with(context).load(R.drawable.cd)
                        .placeholder(R.drawable.cd)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(holder.icon);
            }


            // The name is the part of the file address from the last slash on, minus that slash,
            // the .mp3 or .m4a ending and encoded spaces. For example, an address ending in
            // /songs/My%20Song.mp3 gives /My%20Song.mp3, which shows as My Song.
            String fileName = musicDetails.getMusicFile().substring(musicDetails.getMusicFile().lastIndexOf('/'), musicDetails.getMusicFile().length());
            holder.Id_MusicName.setText(fileName.replace(".mp3", "").replace("/", "").replace(".m4a","").replace("%20"," "));

            // Binding the playing position reattaches playingHolder to whichever holder now shows
            // it, so the button and the seek bar loop follow a recycled view. Every other row gets
            // the stopped look.
            if (position == playingPosition) {
                playingHolder = holder;
                updatePlayingView();
            } else {
                updateNonPlayingView(holder);
            }


            // Download Image Methode With the Help of Holder Class
            holder.Id_DownloadiMage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check the Condition for the Add
                    if (AddDownloads.isLoaded()) {
                        // With an ad ready, the file is only queued here and is downloaded when
                        // the ad closes; without one, the download starts at once.
                        pendingDownloadPath = musicDetailsList.get(position).getMusicFile().toString();
                        AddDownloads.show();
                    } else {
                        // If the Add is Not Loaded Then Download Directly
                        DownloadImageMethod(musicDetailsList.get(position).getMusicFile().toString());
                    }
                }
            });

            // Share the File Through Whatsapp
            holder.Id_ShareWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same file address as playback, so the shared file is the track
                    // shown in this row.
                    OpenWhatsappSharing(musicDetailsList.get(position).getMusicFile().toString());
                }
            });

            // Share the File Through Messanger
            holder.Id_ShareMessanger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenMessangerSharing(musicDetailsList.get(position).getMusicFile().toString());

                }
            });
        } catch (Exception ex) {
            // A failure anywhere in binding is logged and leaves the row bound only up to the
            // failing step.
            ex.printStackTrace();
        }
    }

    /**
     * Shares the track to WhatsApp when a file with the same name already sits in the app folder.
     * Otherwise, given a connection and a non-empty path, it starts DownloadWhatsAppTask instead
     * of sharing.
     */
    private void OpenWhatsappSharing(String ImagePath) {

        // Check if Already File Exit Or Not
        try {
            // The extracted name keeps its leading slash, so the joined path has a double slash
            // before it; java.io.File collapses repeated separators when it builds the path.
            downloadFileName = ImagePath.substring(ImagePath.lastIndexOf('/'), ImagePath.length());
            File imageToBeShared = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/" + downloadFileName);

            if (imageToBeShared.exists()) {
                if (imageToBeShared != null) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        // setPackage limits the send to WhatsApp, and the intent is wrapped in a
                        // chooser titled Share Image.
                        share.setType("audio/*");
                        Uri uri = Uri.fromFile(imageToBeShared);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.setPackage("com.whatsapp");
                        context.startActivity(Intent.createChooser(share, "Share Image"));

                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            } else {

                // A download is attempted only when ProjectMethods reports a connection; with
                // none, a long toast says so.
                if (ProjectMethods.haveNetworkConnection(context)) {
                    if (ImagePath.length() > 0) {
                         new DownloadWhatsAppTask(context, ImagePath);
                    } else {
                        ProjectMethods.DisplayToast(context);
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    /**
     * Uses the same lookup as OpenWhatsappSharing. The send intent targets the Messenger package
     * with no chooser, and an empty path with no local file shows its own toast.
     */
    private void OpenMessangerSharing(String ImagePath) {

        // Check if Already File Exit Or Not
        try {
            downloadFileName = ImagePath.substring(ImagePath.lastIndexOf('/'), ImagePath.length());
            File imageToBeShared = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/" + downloadFileName);

            if (imageToBeShared.exists()) {

                if (imageToBeShared != null) {
                    Log.e("File Path", "Already Existes");
                    try {
                        Uri imgUri = Uri.fromFile(imageToBeShared);
                        Intent messengerIntent = new Intent();
                        messengerIntent.setAction(Intent.ACTION_SEND);
                        // setType is called again below, and the later call replaces this one, so
                        // the intent goes out as audio.
                        messengerIntent.setType("text/plain/audio/mp3");
                        messengerIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
                        messengerIntent.setType("audio/*");
                        messengerIntent.setPackage("com.facebook.orca");
                        // Without a chooser, startActivity throws ActivityNotFoundException when
                        // no app in that package takes the intent; the catch below logs it.
                        context.startActivity(messengerIntent);

                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }
            } else {
                if (ProjectMethods.haveNetworkConnection(context)) {
                    if (ImagePath.length() > 0) {
                        new DownloadMessangerTask(context, ImagePath);
                    } else {
                        Toast.makeText(context, "No Data Found.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * When the playing row's holder is recycled, its views are reset and the reference is dropped.
     * This stops the seek bar loop from writing into a view that may be reused for another track.
     * Playback itself carries on.
     */
    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);

        if (playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }
    }


    /*This Method Used For Download all Type of Image Videos Gif and Music File From url*/

    private void DownloadImageMethod(String ImagePath) {
        // Check if Already File Exit Or Not
        try {
            // Saves the track unless a file of the same name is already in the app folder, which a
            // short toast reports. The download needs a connection and a non-empty path, and it
            // goes through DownloadAllTypeTask.
            try {
                downloadFileName = ImagePath.substring(ImagePath.lastIndexOf('/'), ImagePath.length());
                File imageToBeShared = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name) + "/" + downloadFileName);
                if (imageToBeShared.exists()) {
                    if (imageToBeShared != null) {
                        Toast.makeText(context, "File Already Exist..!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (ProjectMethods.haveNetworkConnection(context)) {
                        if (ImagePath.length() > 0) {
                            new DownloadAllTypeTask(context, ImagePath);
                        } else {
                            Toast.makeText(context, "No Data Found.!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * The seek bar loop is cancelled only when the reset row is the playing one, so resetting any
     * other row leaves a running loop alone.
     */
    private void updateNonPlayingView(MyViewHolder viewHolder) {
        if (viewHolder == playingHolder) {
            uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
        }

        // Disabling the bar keeps drags on this row from seeking a player that belongs to another
        // row.
        viewHolder.seekBar.setEnabled(false);
        viewHolder.seekBar.setProgress(0);
        viewHolder.Id_PlayPauseMusicButton.setImageResource(R.drawable.playbutton);
    }

    /**
     * Needs both mediaPlayer and playingHolder set. The bar's range is the track length in
     * milliseconds, and the refresh loop is kept running only while the player is playing.
     */
    private void updatePlayingView() {
        playingHolder.seekBar.setMax(mediaPlayer.getDuration());
        playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        playingHolder.seekBar.setEnabled(true);

        if (mediaPlayer.isPlaying()) {
            // Each refresh queues the next one 100 ms later, about ten a second, until a pause or
            // reset removes the pending message.
            uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            playingHolder.Id_PlayPauseMusicButton.setImageResource(R.drawable.pausebutton);
        } else {
            uiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            playingHolder.Id_PlayPauseMusicButton.setImageResource(R.drawable.playbutton);
        }
    }

    // Releases the Media Player if One Exists
    public void stopPlayer() {
        // Does nothing when no player exists; otherwise the playing row is reset and the player
        // freed.
        if (mediaPlayer != null) {
            releaseMediaPlayer();
        }
    }


    /*Handler Used to Update the Position of the Seek Bar*/
    @Override
    public boolean handleMessage(Message msg) {
        // Unknown message codes return false, so the Handler falls through to its own handling.
        boolean retVal = false;
        switch (msg.what) {
            case MSG_UPDATE_SEEK_BAR:
                // Copies the live position into the playing row and re-posts the message, which
                // forms the loop that updatePlayingView starts.
                playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                uiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                retVal = true;
                break;
        }
        return retVal;
    }

    @Override
    public int getItemCount() {
        return musicDetailsList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Class Holder Used To Play The Data And Download and Other Action Play with Media Player
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        public CircleImageView icon;
        public View itemView;
        SeekBar seekBar;
        private TextView Id_MusicName;
        private ImageButton Id_PlayPauseMusicButton;

        // Declaration of the Buttons For Sharing and Download
        private ImageButton Id_ShareWhatsapp, Id_ShareMessanger, Id_DownloadiMage;

        /**
         * The holder is its own listener for the play button and the seek bar, so both act on
         * whichever row this holder shows.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.thumbnail);
            Id_MusicName = (TextView) itemView.findViewById(R.id.Id_MusicName);
            Id_PlayPauseMusicButton = (ImageButton) itemView.findViewById(R.id.Id_PlayMusicButton);

            // Used To Find the ID of the Perticular Button
            Id_ShareWhatsapp = (ImageButton) itemView.findViewById(R.id.Id_ShareWhatsapp);
            Id_ShareMessanger = (ImageButton) itemView.findViewById(R.id.Id_ShareMessanger);
            Id_DownloadiMage = (ImageButton) itemView.findViewById(R.id.Id_DownloadiMage);

            Id_PlayPauseMusicButton.setOnClickListener(this);
            seekBar = (SeekBar) itemView.findViewById(R.id.sbProgress);
            seekBar.setOnSeekBarChangeListener(this);
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that owns the player toggles pause and play. Tapping any other row
            // resets the old row, frees the old player and starts the new track with this holder
            // as the playing one.
            if (getAdapterPosition() == playingPosition) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            } else {
                // playingPosition is set before starting, so a failed start can put it back to -1
                // through releaseMediaPlayer.
                playingPosition = getAdapterPosition();
                if (mediaPlayer != null) {
                    if (playingHolder != null)
                        updateNonPlayingView(playingHolder);
                    // The old player is released directly rather than through releaseMediaPlayer,
                    // so playingPosition keeps the new row's value.
                    mediaPlayer.release();
                }
                playingHolder = MyViewHolder.this;
                // The track address is parsed as stored, the same string that the download and
                // share buttons use.
                Uri musicUri = Uri.parse(musicDetailsList.get(playingPosition).getMusicFile().toString());
                startMediaPlayer(musicUri);
            }
            // A track that could not be prepared leaves no player to show.
            if (mediaPlayer != null) {
                updatePlayingView();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The refresh loop's own setProgress calls arrive with fromUser
            // false and are ignored, and progress is in milliseconds because setMax used the track
            // duration.
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    private void startMediaPlayer(Uri uri) {

        try {
            // A new player is created for each track; the caller has already released any earlier
            // one.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() is synchronous: start() runs only after the source is ready. On an
            // IOException the unprepared player is released and the row shows as stopped.
            mediaPlayer.prepare();
            mediaPlayer.start();

            // At the end of the track the player is freed and the row reset, so the next tap on
            // any row, this one included, starts a fresh player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releaseMediaPlayer();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaPlayer();
        }
    }

    /**
     * Expects a non-null mediaPlayer. The playing row is reset first, which also cancels the seek
     * bar loop, before the player is freed and ownership cleared.
     */
    private void releaseMediaPlayer() {
        if (playingHolder != null) {
            updateNonPlayingView(playingHolder);
        }
        mediaPlayer.release();
        mediaPlayer = null;
        playingPosition = -1;
    }
}
