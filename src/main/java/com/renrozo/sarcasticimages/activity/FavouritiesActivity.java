/*
 * Shows the image URL pairs stored by DatabaseHelper as a two-column grid under a banner ad, and
 * opens a card screen for the tapped favourite. onCreate prepares a full-screen window and an ad
 * that reloads after each close, then FavouritiesMethod reads every stored row into
 * favourtitieslist and binds it to the grid, or shows a toast when there are no rows. A tap copies
 * that row's large and medium URLs into a one-item list, sets the shared static
 * ProjectMethods.IsFavourites flag and starts SwipingCardsActivity. Up and back both finish the
 * screen.
 */
package com.renrozo.sarcasticimages.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import com.renrozo.sarcasticimages.Database.DatabaseHelper;
import com.renrozo.sarcasticimages.ProjectUtils.OnRecyclerviewClickListener;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.ProjectUtils.RecyclerTouchListener;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.adapter.DeatilsDesignsAdapter;
import com.renrozo.sarcasticimages.model.DesignDetails;
import com.renrozo.sarcasticimages.tinderswipingcards.SwipingCardsActivity;

import java.util.ArrayList;

public class FavouritiesActivity extends AppCompatActivity {

    private DeatilsDesignsAdapter favouritiesAdapter;
    private AdView mAdView;
    private String TestDeviseId = "";
    /**
     * Starts empty so the tap handler always has a list; FavouritiesMethod replaces it when rows
     * exist, and grid positions match its indices in cursor order.
     */
    private ArrayList<DesignDetails> favourtitieslist;
    private RecyclerView MainRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception is printed and swallowed, so a failure in one step skips the steps after
        // it while the screen stays open.
        try {
            // Window features must be requested before content is set, so these calls come ahead
            // of super.onCreate and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_favourities);
            TestDeviseId = getResources().getString(R.string.TestDeviceId);
            MobileAds.initialize(this, getResources().getString(R.string.BannerId));
            mAdView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(TestDeviseId)
                    .build();

            mAdView.loadAd(adRequest);
            // Each time an ad closes a new request with the same test device is loaded so the
            // banner is refilled.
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
                setTitle(Html.fromHtml("<font face=\"times new roman\" size:10px color='#ffffff'>Favourities</font>"));
                getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.my_gradient_drawable));
            }

            favourtitieslist = new ArrayList<DesignDetails>();
            MainRecyclerView = (RecyclerView) findViewById(R.id.Id_MainRecyclerView);

            // The recycler view must be found before FavouritiesMethod, which configures it; the
            // tap listener is attached afterwards in every case.
            FavouritiesMethod();
            MainRecyclerViewItemClick();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void MainRecyclerViewItemClick() {
        try {
            MainRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(FavouritiesActivity.this, new OnRecyclerviewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    String largeImageUrl = "";
                    String mediumImageUrl = "";
                    ArrayList<DesignDetails> designlist;
                    designlist = new ArrayList<DesignDetails>();
                    // A shared static flag set before starting the card screen; nothing in this
                    // class sets it back to false, so it stays true after this screen closes.
                    ProjectMethods.IsFavourites = true;
                    Intent intent = new Intent(FavouritiesActivity.this, SwipingCardsActivity.class);

                    // Only the two image URLs of the tapped favourite are copied into a new
                    // one-item list, so the card screen receives just that design.
                    largeImageUrl = favourtitieslist.get(position).getLargeImage().toString();
                    mediumImageUrl = favourtitieslist.get(position).getMediumImage().toString();

                    DesignDetails designDetails = new DesignDetails();
                    designDetails.setLargeImage(largeImageUrl);
                    designDetails.setMediumImage(mediumImageUrl);
                    designlist.add(designDetails);

                    intent.putExtra("FILES_TO_SEND", designlist);
                    startActivity(intent);
                }
            }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void FavouritiesMethod() {
        try {
            DatabaseHelper dbHandler = new DatabaseHelper(FavouritiesActivity.this);
            // A null cursor shows nothing, not even the toast; a cursor with zero rows shows the
            // toast; both non-null cases reach close at the end.
            Cursor c = dbHandler.GetAllUrls();

            if (c != null) {
                if (c.getCount() > 0) {
                    favourtitieslist = new ArrayList<DesignDetails>();
                    // Walks from the first row until past the last; each row becomes one
                    // DesignDetails, so 3 stored rows give a list of 3 items in cursor order.
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        // Both columns are looked up by name on every row; a missing column gives
                        // index -1 and getString then fails, which the outer catch swallows.
                        String mediumImageUrl = c.getString(c.getColumnIndex("MediumImageUrl"));
                        String largeImageUrl = c.getString(c.getColumnIndex("LargeImageUrl"));
                        DesignDetails designDetails = new DesignDetails();
                        designDetails.setMediumImage(mediumImageUrl);
                        designDetails.setLargeImage(largeImageUrl);
                        favourtitieslist.add(designDetails);
                        c.moveToNext();
                    }

                    if (favourtitieslist.size() > 0) {

                        favouritiesAdapter = new DeatilsDesignsAdapter(FavouritiesActivity.this, favourtitieslist);
                        // Two columns per row, so 5 favourites fill three rows with one item in
                        // the last.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(FavouritiesActivity.this, 2);

                        MainRecyclerView.setLayoutManager(gridLayoutManager);
                        MainRecyclerView.setHasFixedSize(true);
                        MainRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        MainRecyclerView.setAdapter(favouritiesAdapter);
                        favouritiesAdapter.notifyDataSetChanged();
                    } else {
                        ProjectMethods.DisplayToast(FavouritiesActivity.this);
                    }
                } else {
                    ProjectMethods.DisplayToast(FavouritiesActivity.this);
                }
                c.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; finishing closes this
            // screen and true marks the event handled.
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
