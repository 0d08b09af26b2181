/*
 * Shows a list of images in a full-screen, swipeable pager and lets the user download, share or
 * mark as favourite the image on screen. The list and the starting index come from the fragment
 * arguments. downloadposition holds the index of the page on screen and is shared by every button
 * handler and every ad-close callback. Download and share first show an interstitial ad when one
 * is loaded; closing the ad runs the action and loads a new ad. Favourite state lives in
 * DatabaseHelper and is read again each time a page is selected.
 */
package com.renrozo.sarcasticimages.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renrozo.sarcasticimages.Database.DatabaseHelper;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadAllTypeTask;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadMessangerTask;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadWhatsAppTask;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.model.DesignDetails;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SlideshowDialogFragment extends DialogFragment {
    private String TAG = SlideshowDialogFragment.class.getSimpleName();
    /**
     * Filled from the "images" argument in onCreateView; pager positions and downloadposition both
     * index into it.
     */
    private ArrayList<DesignDetails> imageFetchingArrayList;
    private ViewPager viewPager;
    public Bitmap wallpaperBitmap;
    private MyViewPagerAdapter myViewPagerAdapter;
    private ImageButton Id_BackButton, Id_DownloadiMage, Id_ShareWallpaper, Id_Favourite, Id_FavouriteRed;
    /**
     * Overwritten by each download or share call with the part of the URL from its last slash
     * onward.
     */
    private String downloadFileName = "";
    /**
     * Starting page read from the "position" argument; it is not updated when the user swipes.
     */
    private int selectedPosition = 0;
    private String ImageUrl = "";
    /**
     * Index of the page on screen; the buttons and the ad-close callbacks read it to pick which
     * image to act on.
     */
    private int downloadposition = 0;
    /**
     * One interstitial per action, so each action has its own loaded or not-loaded state and its
     * own close callback.
     */
    private InterstitialAd AddChnageWallpaper, AddDownloadWallpaper, AddShareWallpaper;
    private String TestDeviseId = "";

    /**
     * Returns an instance with no arguments; the caller must attach a Bundle with "images" and
     * "position", because onCreateView reads getArguments() without checking it.
     */
    static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_slider, container, false);
        // Runs before any download or share can be triggered, so the storage permissions are
        // requested as soon as the dialog opens.
        checkPermission();

        viewPager = (ViewPager) v.findViewById(R.id.viewpager);

        // Ads start loading now so they may be ready by the first button press; this needs
        // getActivity(), so the fragment must be attached.
        LoadGoogleAdds();

        Id_BackButton = (ImageButton) v.findViewById(R.id.Id_BackButton);
        Id_ShareWallpaper = (ImageButton) v.findViewById(R.id.Id_ShareWallpaper);
        Id_DownloadiMage = (ImageButton) v.findViewById(R.id.Id_DownloadiMage);
        Id_Favourite = (ImageButton) v.findViewById(R.id.Id_Favourite);
        Id_FavouriteRed = (ImageButton) v.findViewById(R.id.Id_FavouriteRed);
        // The red heart stays hidden until onPageSelected finds the current image in the
        // favourites table.
        Id_FavouriteRed.setVisibility(View.GONE);

        // Unchecked cast: the "images" argument must hold an ArrayList of DesignDetails, or a
        // ClassCastException is thrown here.
        imageFetchingArrayList = (ArrayList<DesignDetails>) getArguments().getSerializable("images");
        selectedPosition = getArguments().getInt("position");
        // Set right away so the buttons point at the starting image even before any page-change
        // event arrives.
        downloadposition = selectedPosition;
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        // The listener is added before setCurrentItem so the first jump can update
        // downloadposition and the favourite icons. The first page is no jump, so it is updated
        // here.
        viewPager.addOnPageChangeListener(pageChangeListener);
        setCurrentItem(selectedPosition);
        if (selectedPosition == 0) {
            pageChangeListener.onPageSelected(0);
        }

        Id_BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Id_ShareWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the ad is ready, the share happens only after it closes, in the onAdClosed
                // callback of AddShareWallpaper; otherwise it happens at once.
                if (AddShareWallpaper.isLoaded()) {
                    AddShareWallpaper.show();
                } else {
                    OpenWhatsappSharing(imageFetchingArrayList.get(downloadposition).getLargeImage().toString());
                }
            }
        });
        Id_DownloadiMage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as share: a loaded ad postpones the download until the ad is
                // closed.
                if (AddDownloadWallpaper.isLoaded()) {
                    AddDownloadWallpaper.show();
                } else {
                    DownloadImageMethod(imageFetchingArrayList.get(downloadposition).getLargeImage().toString());
                }
            }
        });
        Id_Favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DatabaseHelper db = new DatabaseHelper(getActivity());
                    // The medium and large URLs of the current image are stored as a pair; a true
                    // result switches to the red heart, and false leaves the plain heart showing.
                    boolean isInserted = db.Insert_ImageUrls(imageFetchingArrayList.get(downloadposition).getMediumImage().toString(),
                            imageFetchingArrayList.get(downloadposition).getLargeImage().toString());
                    if (isInserted == true) {
                        Toast.makeText(getActivity(), "Added Favourite List..!", Toast.LENGTH_SHORT).show();
                        Id_FavouriteRed.setVisibility(View.VISIBLE);
                        Id_Favourite.setVisibility(View.GONE);
                    } else {
                        Id_Favourite.setVisibility(View.VISIBLE);
                        Id_FavouriteRed.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        Id_FavouriteRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DatabaseHelper db = new DatabaseHelper(getActivity());
                    // Rows are deleted by large URL, the same key onPageSelected compares against
                    // to decide which heart to show.
                    db.DeleteUrlFromFavourite(imageFetchingArrayList.get(downloadposition).getLargeImage().toString());
                    Toast.makeText(getActivity(), "Removed From Favourite List..!", Toast.LENGTH_SHORT).show();
                    Id_FavouriteRed.setVisibility(View.GONE);
                    Id_Favourite.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return v;
    }

    /**
     * Saves the image at the given URL into a folder named after the app on external storage,
     * unless a file with that name is already there. For "…/a/pic.jpg" the name becomes "/pic.jpg"
     * (slash included), so the path is built with a double slash before the name, which
     * java.io.File collapses. A URL with no slash makes substring(-1) throw; the inner catch
     * prints it and the user sees nothing.
     */
    private void DownloadImageMethod(String ImageName) {
        try {
            try {
                downloadFileName = ImageName.substring(ImageName.lastIndexOf('/'), ImageName.length());
                File file = new File(Environment.getExternalStorageDirectory().
                        getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + downloadFileName);
                Log.e("File Path", file.toString());
                // Only the file name is checked; an existing file of that name is never downloaded
                // again, whatever its content.
                if (file.exists()) {
                    if (file != null) {
                        Toast.makeText(getActivity(), "File Already Exist..!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (ProjectMethods.haveNetworkConnection(getActivity()) == true) {
                        if (ImageName.length() > 0) {
                            // The task gets the activity and URL; no reference to it is kept here.
                            new DownloadAllTypeTask(getActivity(), ImageName);
                        } else {
                            Toast.makeText(getActivity(), "No Data Found.!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection..!", Toast.LENGTH_LONG).show();
                    }
                    Log.e("File Path", "Downloading New");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //  page change listener
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            try {
                // Updated first so the favourite lookup below and any later button press use the
                // new page.
                downloadposition = position;
                // The hearts are reset before the scan; if no row matches, the plain heart stays.
                // Every page change reads the whole favourites table.
                Id_Favourite.setVisibility(View.VISIBLE);
                Id_FavouriteRed.setVisibility(View.GONE);
                DatabaseHelper db = new DatabaseHelper(getActivity());
                Cursor cursor = db.GetAllUrls();
                if (cursor != null && cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        String largeImageUrl = cursor.getString(cursor.getColumnIndex("LargeImageUrl"));
                        // The match ignores case; any matching row is enough to show the red
                        // heart.
                        if (largeImageUrl.equalsIgnoreCase(imageFetchingArrayList.get(downloadposition).getLargeImage().toString())) {
                            Id_Favourite.setVisibility(View.GONE);
                            Id_FavouriteRed.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Closed on the normal path only; if an exception is thrown during the loop, the
                // catch below skips this.
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    private void LoadGoogleAdds() {
        // Read once and added to every ad request built in this method and in its close callbacks.
        TestDeviseId = getResources().getString(R.string.TestDeviceId);

        // The ad for the wallpaper action has no follow-up on close; its listener only reloads.
        AddChnageWallpaper = new InterstitialAd(getActivity());
        AddChnageWallpaper.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AdRequest firstfullscreen = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
        AddChnageWallpaper.loadAd(firstfullscreen);
        AddChnageWallpaper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest afterclose = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
                AddChnageWallpaper.loadAd(afterclose);
            }
        });
        AddDownloadWallpaper = new InterstitialAd(getActivity());
        AddDownloadWallpaper.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AdRequest firstdownloadfullscreen = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
        AddDownloadWallpaper.loadAd(firstdownloadfullscreen);
        AddDownloadWallpaper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // Uses downloadposition at the moment the ad closes, which is the page still
                    // on screen, since the full-screen ad covers the pager.
                    DownloadImageMethod(imageFetchingArrayList.get(downloadposition).getLargeImage().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // An interstitial is used up once shown, so a new request is needed for the next
                // press to find it loaded.
                AdRequest afterclose = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
                AddDownloadWallpaper.loadAd(afterclose);
            }
        });

        AddShareWallpaper = new InterstitialAd(getActivity());
        AddShareWallpaper.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AdRequest firstsharefullscreen = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
        AddShareWallpaper.loadAd(firstsharefullscreen);
        AddShareWallpaper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // Runs the share the button postponed while the ad was shown.
                    OpenWhatsappSharing(imageFetchingArrayList.get(downloadposition).getLargeImage().toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                AdRequest afterclose = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
                AddShareWallpaper.loadAd(afterclose);
            }
        });

    }

    //  Change ViewPager Position
    private void setCurrentItem(int position) {
        // false jumps without the swipe animation, so opening on a later image shows it at once.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Shares the saved copy of the image when it already exists on storage; otherwise it only
     * starts a DownloadWhatsAppTask for the URL and does not share in this call. The file name is
     * derived as in DownloadImageMethod, with the same behaviour for a URL with no slash.
     */
    private void OpenWhatsappSharing(String imageName) {
        try {
            downloadFileName = imageName.substring(imageName.lastIndexOf('/'), imageName.length());
            File file = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + downloadFileName);
            Log.e("File Path", file.toString());
            if (file.exists()) {
                if (file != null) {
                    Log.e("File Path", "Already Existes");
                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        // The MIME type string is passed as written.
                        intent.setType("image/jpeg/png/audio/mp3/text/plain");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

                        // The text extra is a store listing address built from this app's package
                        // name.
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                        // Restricts the send to a single target package; the chooser wraps the
                        // intent with the title "Share Image".
                        intent.setPackage("com.whatsapp");
                        startActivity(Intent.createChooser(intent, "Share Image"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                if (ProjectMethods.haveNetworkConnection(getActivity()) == true) {
                    if (imageName.length() > 0) {
                        // Only starts the download when the network check passes and the URL is
                        // not empty.
                        new DownloadWhatsAppTask(getActivity(), imageName);
                    } else {
                        Toast.makeText(getActivity(), "No Data Found.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
                Log.e("File Path", "Downloading New");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as OpenWhatsappSharing with a different target package and download task. It
     * starts the intent directly without a chooser, so if no activity matches, the
     * ActivityNotFoundException is caught by the inner catch.
     */
    private void OpenMessangerSharing(String imageName) {
        try {
            downloadFileName = imageName.substring(imageName.lastIndexOf('/'), imageName.length());
            File file = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + downloadFileName);
            Log.e("File Path", file.toString());

            if (file.exists()) {
                if (file != null) {
                    Log.e("File Path", "Already Existes");
                    try {

                        Uri uri = Uri.fromFile(file);
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.setType("image/jpeg/png/audio/mp3/text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                        sharingIntent.setPackage("com.facebook.orca");
                        startActivity(sharingIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            } else {
                if (ProjectMethods.haveNetworkConnection(getActivity()) == true) {
                    if (imageName.length() > 0) {
                        new DownloadMessangerTask(getActivity(), imageName);
                    } else {
                        Toast.makeText(getActivity(), "No Data Found.!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection..!", Toast.LENGTH_LONG).show();
                }
                Log.e("File Path", "Downloading New");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes one page per list entry. Each page is a full-screen ImageView plus a "current/total"
     * label, and the inflated View is also the key object ViewPager uses to track that page.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;
        private TextView lblCount;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflater is fetched from the activity on every call, so instantiateItem needs
            // the fragment to be attached.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);

            ImageView image_preview = (ImageView) view.findViewById(R.id.image_preview);
            // The field is reassigned for each page built, so it refers only to the label of the
            // last page created, not the one on screen.
            lblCount = (TextView) view.findViewById(R.id.lbl_count);
            DesignDetails designDetails = imageFetchingArrayList.get(position);
            // One-based counter: for position 0 in a list of 12, it shows "1/12".
            lblCount.setText((position + 1) + "/" + imageFetchingArrayList.size());

            // Loads the large image with the raw loading_thumbnail resource shown until it
            // arrives; disk caching of all versions makes revisiting a page cheaper.
            Glide.with(getActivity()).load(designDetails.getLargeImage())
                    .thumbnail(Glide.with(getActivity()).load(R.raw.loading_thumbnail))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(image_preview);

            // The view must be added to the container here; the returned view is the key that
            // isViewFromObject and destroyItem receive.
            container.addView(view);

            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reads the page's tag as a DesignDetails and finds it in the list with equals(); a
            // missing item returns POSITION_NONE, which tells ViewPager to remove that page.
            DesignDetails current = (DesignDetails) ((View) object).getTag();
            int index = imageFetchingArrayList.indexOf(current);
            if (index < 0) {
                return POSITION_NONE;
            } else {
                return index;
            }
        }

        @Override
        public int getCount() {
            return imageFetchingArrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are their own keys, so the check is by identity.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view added in instantiateItem once ViewPager drops the page.
            container.removeView((View) object);
        }
    }

    /**
     * On API 23 and above, asks for all five permissions in one request whenever at least one is
     * denied. Older versions grant them at install time, so nothing happens there.
     */
    private void checkPermission() {
        // only for Marshmallow and newer versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // A request is made if any one of the five permissions is missing.
            if (getActivity().checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED
                    || getActivity().checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED
                    || getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    || getActivity().checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {

                // Request code 100 is the value onRequestPermissionsResult switches on.
                requestPermissions(new String[]{Manifest.permission.INTERNET,
                                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE},
                        100);
            }
        }
    }

    @Override
    public
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100: {
                // Counts denials across the returned results; a single one is enough to trigger
                // the dialog.
                int count = 0;
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_DENIED) {
                        count++;
                    }
                }

                if (count > 0) {
                    // Dialog id 0 is handled by the host activity through the activity's
                    // managed-dialog mechanism.
                    getActivity().showDialog(0);
                }
            }
        }
    }

    /**
     * wallpaperBitmap must be set by the caller before this runs. The ad shown afterwards has no
     * follow-up action besides reloading.
     */
    public void ChangeWallpaper() {
        try {
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
            // setBitmap may throw IOException; in that case the success toast and the ad are both
            // skipped.
            myWallpaperManager.setBitmap(wallpaperBitmap);
            Toast.makeText(getActivity(), "Wallpaper Changed Success..!", Toast.LENGTH_SHORT).show();
            if (AddChnageWallpaper.isLoaded()) {
                AddChnageWallpaper.show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen, no-title theme is set here, before the dialog is created, so the pager
        // fills the screen.
        super.onCreate(savedInstanceState);

        // style id
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

}
