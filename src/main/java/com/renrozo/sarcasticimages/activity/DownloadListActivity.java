/*
 * Shows Downloads entries, each carrying a file path, from ProjectMethods.getFilePaths as a
 * two-column grid under a banner ad, and opens a card screen for the tapped entry. onCreate sets
 * up a full-screen window, asks for runtime permissions, loads an ad that is reloaded after each
 * close, then fills the grid or shows a toast when the list is empty. The grid and the tap handler
 * share downloadsArrayList, so a tap at position n reads entry n and sends only its path, in a
 * one-item list, to SwipingCardsActivityDownloads. Up and back both finish the screen.
 */
package com.renrozo.sarcasticimages.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.adapter.DownloadsDetailsAdapter;
import com.renrozo.sarcasticimages.model.Downloads;
import com.renrozo.sarcasticimages.tinderswipingcards.SwipingCardsActivityDownloads;

import java.util.ArrayList;

public class DownloadListActivity extends AppCompatActivity {

    private DownloadsDetailsAdapter dashBoardAdapter;
    /**
     * Backs the grid; the tap handler indexes it by adapter position, so it must stay the same
     * list the adapter was built from.
     */
    private ArrayList<Downloads> downloadsArrayList;
    private RecyclerView MainRecyclerView;

    private AdView mAdView;
    /**
     * Read from resources in onCreate and added as a test device to every ad request, including
     * the reload after an ad closes.
     */
    private String TestDeviseId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception is printed and swallowed, so a failure in one step silently skips every
        // later step, including the tap wiring, while the screen stays open.
        try {
            // Window features must be requested before content is set, which is why these calls
            // come ahead of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_downloads);
            // requestPermissions returns at once; the rest of setup runs without waiting for the
            // user's answer, which arrives in onRequestPermissionsResult.
            checkPermission();

            TestDeviseId = getResources().getString(R.string.TestDeviceId);

            MobileAds.initialize(this, getResources().getString(R.string.BannerId));
            mAdView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(TestDeviseId)
                    .build();

            mAdView.loadAd(adRequest);
            // After an ad is closed a fresh request is built and loaded so the banner keeps
            // showing an ad.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(TestDeviseId)
                            .build();

                    mAdView.loadAd(adRequest);
                }
            });
            if (getSupportActionBar() != null) {

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The title is rendered from HTML font markup by Html.fromHtml so the text can
                // carry its own face and colour.
                setTitle(Html.fromHtml("<font face=\"times new roman\" size:10px color='#ffffff'>Downloads</font>"));
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.my_gradient_drawable));
            }
            downloadsArrayList = new ArrayList<Downloads>();

            MainRecyclerView = (RecyclerView) findViewById(R.id.Id_MainRecyclerView);

            // Replaces the empty list made just above; a null result would throw at size() and the
            // outer catch would then skip the tap wiring as well.
            downloadsArrayList = ProjectMethods.getFilePaths(DownloadListActivity.this);

            if (downloadsArrayList.size() > 0) {
                dashBoardAdapter = new DownloadsDetailsAdapter(DownloadListActivity.this, downloadsArrayList);

                // Two columns per row: with 5 entries the grid shows three rows, the last holding
                // a single item.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(DownloadListActivity.this, 2);

                MainRecyclerView.setLayoutManager(gridLayoutManager);
                MainRecyclerView.setHasFixedSize(true);
                MainRecyclerView.setItemAnimator(new DefaultItemAnimator());
                MainRecyclerView.setAdapter(dashBoardAdapter);
                dashBoardAdapter.notifyDataSetChanged();
            } else {
                // With no entries the recycler view gets no adapter, so nothing can be tapped even
                // though the listener is still attached below.
                ProjectMethods.DisplayToast(DownloadListActivity.this);
            }

            MainRecyclerViewItemClick();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void MainRecyclerViewItemClick() {

        try {
            MainRecyclerView.addOnItemTouchListener(new DownloadsDetailsAdapter.RecyclerTouchListener(DownloadListActivity.this, new DownloadsDetailsAdapter.ClickListener() {
                @Override
                public void onClick(View view, int position) {

                    String imagePath = "";
                    ArrayList<Downloads> downloadsArrayList1;
                    downloadsArrayList1 = new ArrayList<Downloads>();

                    Intent intent = new Intent(DownloadListActivity.this, SwipingCardsActivityDownloads.class);

                    // Only the tapped entry's path is copied into a new one-item list, so the card
                    // screen receives that single entry rather than the whole list.
                    Downloads downloads = new Downloads();
                    imagePath = downloadsArrayList.get(position).getFilePath().toString();
                    downloads.setFilePath(imagePath);
                    downloadsArrayList1.add(downloads);

                    // ArrayList is Serializable, so the list travels under the key FILES_TO_SEND
                    // through the Serializable extra overload.
                    intent.putExtra("FILES_TO_SEND", downloadsArrayList1);
                    startActivity(intent);
                }
            }));

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Runtime checks apply only from API 23. If any one permission is missing, all five are
     * requested under code 100.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 100);

            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the request made under code 100 are handled; an empty grantResults, as
        // after a cancelled request, leaves the count at zero and shows nothing.
        if (requestCode == 100) {
            // Example: results granted, denied, granted, granted, denied give deniedCount 2, and
            // any count above zero opens managed dialog 0.
            int deniedCount = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    deniedCount++;
                }
            }
            if (deniedCount > 0) {
                showDialog(0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; finishing returns to
            // the previous screen and true marks the event handled.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);

        }
        return retValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
