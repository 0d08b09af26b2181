/*
 * Full-screen viewer for one image taken from a list of DesignDetails passed in the launching
 * intent, with buttons to favourite, unfavourite, download and share it. The large URL at index
 * position is shown with Glide, and a scan of the stored favourite URLs decides which of the two
 * heart buttons starts visible. Download and both share actions turn the URL's last path segment
 * into a file under an app-named folder on external storage. If that file exists it is shared
 * directly; otherwise a download task is created. A download click shows the interstitial first
 * when one is loaded, and the ad's close listener then runs the download.
 */
package com.renrozo.sarcasticimages.tinderswipingcards;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renrozo.sarcasticimages.Database.DatabaseHelper;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadAllTypeTask;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadMessangerTask;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadWhatsAppTask;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.activity.FavouritiesActivity;
import com.renrozo.sarcasticimages.model.DesignDetails;

import java.io.File;
import java.util.ArrayList;

public class SwipingCardsActivity extends AppCompatActivity {


    /**
     * Id_Favourite and Id_FavouriteRed are toggled as a pair, so exactly one heart shows at a
     * time.
     */
    private ImageButton Id_Favourite, Id_ShareMessanger,Id_DownloadiMage, Id_ShareWallpaper,Id_FavouriteRed;
    public ImageView cardImage;
    /**
     * Overwritten by every download or share call. It keeps the leading slash of the URL's last
     * segment.
     */
    private String downloadFileName = "";
    private ArrayList<DesignDetails> designDetailsArrayList;
    /**
     * Index into designDetailsArrayList of the image that every button reads when it is clicked.
     */
    private int position = 0;
    private AdView mAdView;
    private String TestDeviseId = "";
    /**
     * Interstitial created in LoadingGoogleAdds. The download click depends on it being non-null.
     */
    private InterstitialAd AddExitAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the window rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itemnew);
        // Must follow setContentView, because it looks up the banner view. It also creates
        // AddExitAdd before any click listener can use it.
        LoadingGoogleAdds();

        Id_Favourite = (ImageButton) findViewById(R.id.Id_Favourite);
        Id_FavouriteRed = (ImageButton) findViewById(R.id.Id_FavouriteRed);
        // Hidden by default. The favourites scan below makes it visible when the URL is already
        // stored.
        Id_FavouriteRed.setVisibility(View.GONE);
        Id_DownloadiMage = (ImageButton) findViewById(R.id.Id_DownloadiMage);
        // The field name differs from the view id. This button runs OpenWhatsappSharing.
        Id_ShareWallpaper = (ImageButton) findViewById(R.id.Id_ShareWhatsapp);
        Id_ShareMessanger = (ImageButton) findViewById(R.id.Id_ShareMessanger);

        cardImage = (ImageView) findViewById(R.id.cardImage);

        // The action bar is null under themes without one, so the title and the back arrow are
        // only set when it exists.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(Html.fromHtml("<font face=\"times new roman\" size:10px color='#ffffff'>"+getResources().getString(R.string.app_name)+"</font>"));
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.my_gradient_drawable));
        }

        designDetailsArrayList = new ArrayList<>();
        // The fresh list above is replaced at once. The launching intent must carry a non-empty
        // ArrayList<DesignDetails> under FILES_TO_SEND, or the next get call throws.
        designDetailsArrayList = (ArrayList<DesignDetails>) getIntent().getSerializableExtra("FILES_TO_SEND");

        // Shows the raw loading thumbnail until the large image arrives. The image is cached on
        // disk, and dontAnimate skips the fade-in.
        Glide.with(this).load(designDetailsArrayList.get(position).getLargeImage()).
                thumbnail( Glide.with(this).load(R.raw.loading_thumbnail)).diskCacheStrategy(DiskCacheStrategy.ALL ).dontAnimate()
                .into(cardImage);


        // Show the "favourite" state if this image is already stored
        DatabaseHelper helper = new DatabaseHelper(this);
        // A null cursor skips the scan. Otherwise every row is checked and the cursor is closed
        // afterwards.
        Cursor data = helper.GetAllUrls();
        if (data!=null){
            if (data.getCount() > 0) {
                data.moveToFirst();
                while (!data.isAfterLast()) {

                    // The stored LargeImageUrl is compared with the current large URL, ignoring
                    // case.
                    if (data.getString(data.getColumnIndex("LargeImageUrl")).equalsIgnoreCase(designDetailsArrayList.get(position).getLargeImage().toString())){

                        Id_Favourite.setVisibility(View.GONE);
                        Id_FavouriteRed.setVisibility(View.VISIBLE);
                    }
                    data.moveToNext();
                }
            }
            data.close();
        }





        Id_DownloadiMage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // With an ad ready, the download is deferred to the ad's onAdClosed listener.
                // Otherwise it runs straight away, so the user gets the file either way.
                if (AddExitAdd.isLoaded()) {
                    AddExitAdd.show();
                } else {
                    DownloadImageMethod(designDetailsArrayList.get(position).getLargeImage().toString());
                }
            }
        });
        Id_ShareWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenWhatsappSharing(designDetailsArrayList.get(position).getLargeImage().toString());
            }
        });
        Id_ShareMessanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OpenMessangerSharing(designDetailsArrayList.get(position).getLargeImage().toString());
            }
        });
        Id_Favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    DatabaseHelper helper = new DatabaseHelper(SwipingCardsActivity.this);

                    // Both URLs are stored. A false result leaves the outline heart showing, and
                    // any exception is only printed.
                    boolean isInserted = helper.Insert_ImageUrls(designDetailsArrayList.get(position).getMediumImage().toString(),
                            designDetailsArrayList.get(position).getLargeImage().toString());
                    if (isInserted) {
                        Toast.makeText(SwipingCardsActivity.this, "Added Favourite List..!", Toast.LENGTH_SHORT).show();
                        Id_Favourite.setVisibility(View.GONE);
                        Id_FavouriteRed.setVisibility(View.VISIBLE);
                    } else {
                        Id_Favourite.setVisibility(View.VISIBLE);
                        Id_FavouriteRed.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Id_FavouriteRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    DatabaseHelper helper = new DatabaseHelper(SwipingCardsActivity.this);

                    // The row is deleted by its large URL, the same value used for the lookup at
                    // startup.
                    helper.DeleteUrlFromFavourite(designDetailsArrayList.get(position).getLargeImage().toString());

                    Toast.makeText(SwipingCardsActivity.this, "Removed From Favourite List..!", Toast.LENGTH_SHORT).show();

                    // When the flag is set, this screen closes and the favourites activity is
                    // started with CLEAR_TOP, which clears activities above it in the task.
                    // Otherwise only the hearts are swapped back.
                    if (ProjectMethods.IsFavourites){

                        Intent intent = new Intent(SwipingCardsActivity.this, FavouritiesActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        startActivity(intent);
                    }
                        else {
                        Id_FavouriteRed.setVisibility(View.GONE);
                        Id_Favourite.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void LoadingGoogleAdds() {

        TestDeviseId = getResources().getString(R.string.TestDeviceId);
        // The ads SDK is initialised with the BannerId string before any ad request is built.
        MobileAds.initialize(this, getResources().getString(R.string.BannerId));

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
        mAdView.loadAd(adRequest);
        // After the banner's ad is closed, a fresh one is requested so the slot keeps showing ads.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mAdView.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });

        // The banner is hidden when ProjectMethods reports no network, so an empty ad area isn't
        // shown.
        if (ProjectMethods.haveNetworkConnection(this)) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        AddExitAdd = new InterstitialAd(this);
        AddExitAdd.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
        // Runs the deferred download for the current image, then preloads another ad so the next
        // download click can show one again.
        AddExitAdd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    DownloadImageMethod(designDetailsArrayList.get(position).getLargeImage().toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even if the download threw, because that exception is caught above.
                AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });
    }


    /**
     * Saves the large image under the app folder unless it is already there. Every outcome is
     * reported only through a toast or the log.
     */
    private void DownloadImageMethod(String DownloadUrlOfImage) {

        try {
            downloadFileName = DownloadUrlOfImage.substring(DownloadUrlOfImage.lastIndexOf('/'),
                    DownloadUrlOfImage.length());//Create file name by picking download file name from URL

            // The path is external storage root, then the app_name string, then the extracted
            // name. The share methods build the same path, so a file downloaded here is found by
            // them too.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+getResources().getString(R.string.app_name) + "/" + downloadFileName);
            Log.e("File Path",file.toString());
            // An existing file is not downloaded again; the user only gets a toast.
            if (file.exists()) {

                if (file != null) {
                    Toast.makeText(SwipingCardsActivity.this, "File Already Exist..!", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (ProjectMethods.haveNetworkConnection(SwipingCardsActivity.this)){

                    if (DownloadUrlOfImage.length() > 0) {
                        // The task is built with the activity and URL, and no reference to it is
                        // kept here.
                        new DownloadAllTypeTask(SwipingCardsActivity.this, DownloadUrlOfImage);
                    } else {
                        Toast.makeText(SwipingCardsActivity.this, "No Data Found.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SwipingCardsActivity.this, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
                // Logged whether or not a task was created.
                Log.e("File Path","Downloading New");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares the image file if it is already on disk. Otherwise it creates DownloadWhatsAppTask
     * for the URL instead of sharing.
     */
    private void OpenWhatsappSharing(String DownloadUrlOfImage) {

        try {


            downloadFileName = DownloadUrlOfImage.substring(DownloadUrlOfImage.lastIndexOf('/'),
                    DownloadUrlOfImage.length());//Create file name by picking download file name from URL

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+getResources().getString(R.string.app_name) + "/"+ downloadFileName);
            Log.e("File Path",file.toString());
            if (file.exists()) {

                if (file != null) {
                    Log.e("File Path","Already Existes");
                    try {

                        // ACTION_SEND carries the file URI as the stream and a store link built
                        // from this app's package name as text. setPackage limits the chooser to
                        // one target app.
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        whatsappIntent.setType("image/jpeg/png/audio/mp3/text/plain");
                        Uri uri = Uri.fromFile(file);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        whatsappIntent.setPackage("com.whatsapp");
                        startActivity(Intent.createChooser(whatsappIntent, "Share Image"));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {

                if (ProjectMethods.haveNetworkConnection(SwipingCardsActivity.this)){

                    if (DownloadUrlOfImage.length() > 0) {
                        new DownloadWhatsAppTask(SwipingCardsActivity.this, DownloadUrlOfImage);
                    } else {
                        Toast.makeText(SwipingCardsActivity.this, "No Data Found.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SwipingCardsActivity.this, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
                Log.e("File Path","Downloading New");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as OpenWhatsappSharing, but it uses DownloadMessangerTask and a different target
     * package.
     */
    private void OpenMessangerSharing(String DownloadUrlOfImage) {

        try {


            downloadFileName = DownloadUrlOfImage.substring(DownloadUrlOfImage.lastIndexOf('/'),
                    DownloadUrlOfImage.length());//Create file name by picking download file name from URL

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name)  + "/"+ downloadFileName);
            Log.e("File Path",file.toString());
            if (file.exists()) {

                if (file != null) {
                    Log.e("File Path","Already Existes");
                    try {

                        Uri uri =  Uri.fromFile(file);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/jpeg/png/audio/mp3/text/plain");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.setPackage("com.facebook.orca");
                        // Started without a chooser. If no activity handles the intent,
                        // startActivity throws ActivityNotFoundException, which the inner catch
                        // only prints.
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {

                if (ProjectMethods.haveNetworkConnection(SwipingCardsActivity.this)){

                    if (DownloadUrlOfImage.length() > 0) {
                        new DownloadMessangerTask(SwipingCardsActivity.this, DownloadUrlOfImage);
                    } else {
                        Toast.makeText(SwipingCardsActivity.this, "No Data Found.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SwipingCardsActivity.this, "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
                Log.e("File Path","Downloading New");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean returnValue;
        switch (menuItem.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes this
            // screen.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(menuItem);
                break;
        }
        return returnValue;

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }
}
