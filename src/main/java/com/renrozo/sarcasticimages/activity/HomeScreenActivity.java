/*
 * Runs the app's main screen: a two-tab image browser with a custom action bar, a navigation
 * drawer of categories, interstitial ads and a no-internet dialog. onCreate sets everything up in
 * order: window flags, layout, permission and connectivity checks, view lookup, ad loading, the
 * category list from the launching intent, tabs, action bar buttons and a one-time tap-target
 * tour. Tab selection goes through setCurrentTabFragment to replaceFragment. Drawer and filter
 * choices write shared values into ProjectMethods and then detach and reattach FragmentDesignOne
 * so it rebuilds. Favourites, drawer taps and exit first show a loaded interstitial and run their
 * real action from that ad's onAdClosed, or run it directly when no ad is ready.
 */
package com.renrozo.sarcasticimages.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renrozo.sarcasticimages.Fragments.FragmentActors;
import com.renrozo.sarcasticimages.Fragments.FragmentDesignOne;
import com.renrozo.sarcasticimages.ProjectUtils.ConnectivityReceiver;
import com.renrozo.sarcasticimages.ProjectUtils.MyApplication;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.adapter.NavigationAdapterNew;
import com.renrozo.sarcasticimages.model.NavigationCategories;

import java.util.ArrayList;

/**
 * Serves as the click listener for the six custom action bar buttons and as the connectivity
 * listener registered with MyApplication. Most handlers catch and print every exception, so a
 * failure leaves the screen as it was instead of crashing.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Created once in setupTabLayout and kept for the activity's life. The same instance is
     * replaced into the container on tab changes, and it is detached and reattached to reload it.
     */
    private FragmentDesignOne FragmentDesignOne;
    private TabLayout tabLayout;
    private FragmentActors FragmentActors;
    private DrawerLayout drawerlayout;
    private RecyclerView mNavigationRecyclerView;
    private NavigationAdapterNew navigationAdapterNew;
    private AdView mAdView;
    private ArrayList<NavigationCategories> navigationCategories;
    /**
     * Obtained once in onCreate and reused by CloseApplication on every back press; its button
     * listeners are set again each time it is shown.
     */
    private NiftyDialogBuilder materialDesignAnimatedDialog;
    /**
     * Five interstitials that share one ad unit id. Each is loaded in LoadingGoogleAdds and
     * reloaded from its own onAdClosed after the action it guards has run. They stay null until
     * LoadingGoogleAdds runs.
     */
    private InterstitialAd AddExitAdd, AddDownloads, AddFavouruitis, AddNavigation, AddMoreApps;
    /**
     * Holds the no-internet dialog currently shown, or null before the first one; showSnack and
     * NetworkSettings both close it through this field.
     */
    private Dialog NoInternetDialog;
    /**
     * Drawer position of the last tapped category, read by OpenNavigationActivities to pick the
     * entry from navigationCategories.
     */
    private int postionnavigation = 0;
    /**
     * Filled from a string resource in LoadingGoogleAdds and added as test device to every ad
     * request, including each reload.
     */
    private String TestDeviseId = "";
    private static final String BROADCAST_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * First-run tour over the Downloads, Favourites and Menu buttons, shown in that order.
     */
    private TapTargetSequence sequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Both window requests must come before setContentView, because requesting a window
            // feature after content is set throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home_screen);
            materialDesignAnimatedDialog = NiftyDialogBuilder.getInstance(this);
            // Permissions and connectivity are checked before the views are looked up; the
            // connectivity path may already show the no-internet dialog, which uses none of the
            // layout fields.
            checkPermission();
            checkConnection();

            initializeVariables();

            // Ads are loaded before any click listener is set, since the Favourites, drawer and
            // back handlers call isLoaded on these interstitial fields.
            LoadingGoogleAdds();
            navigationCategories = new ArrayList<>();
            // The empty list is replaced at once by the FILES_TO_SEND extra. With no such extra
            // the field is null, and the size check below throws into the final catch, so the
            // drawer list and its click handling are never set up.
            navigationCategories = (ArrayList<NavigationCategories>) getIntent().getSerializableExtra("FILES_TO_SEND");

            // The listener has to be in place before setupTabLayout adds the tabs, or the initial
            // selection of the Images tab would put no fragment into the container.
            bindWidgetsWithAnEvent();
            setupTabLayout();

            LayoutInflater mInflater = getLayoutInflater();
            // Inflated with a null parent; the MATCH_PARENT, centred params passed to
            // setCustomView give it the bar's full size.
            View v = mInflater.inflate(R.layout.actionbar_custom_titlebilling, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            ImageButton BtnFavourities = (ImageButton) v.findViewById(R.id.Id_ShowFavourities);
            ImageButton BtnDownloads = (ImageButton) v.findViewById(R.id.Id_Downloads);
            ImageButton BtnMoreApps = (ImageButton) v.findViewById(R.id.Id_BtnMoreApps);
            ImageButton BtnShareApp = (ImageButton) v.findViewById(R.id.Id_ShareApp);
            ImageButton BtnMenu = (ImageButton) v.findViewById(R.id.Id_Menu);
            ImageButton Btnfilter = (ImageButton) v.findViewById(R.id.Id_Filter);

            getSupportActionBar().setCustomView(v, params);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // The title is hidden so only the custom view shows in the bar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            if (getSupportActionBar() != null) {
                Drawable gradientBackgroundDrawable = getResources().getDrawable(
                        R.drawable.my_gradient_drawable);
                getSupportActionBar().setBackgroundDrawable(gradientBackgroundDrawable);
            }

            // A private preferences file records whether the tour has run. Its finished flag is
            // written on both completion and cancel, so the tour appears only until the user
            // finishes or dismisses it once, and not again unless the app data is cleared.
            final SharedPreferences sharedPreferences = getSharedPreferences(
                    "SEQUENCE_TAP_TARGET", MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forView(findViewById(R.id.Id_Downloads), "Downloads", "You can access downloaded items here.")
                                    .outerCircleColor(R.color.coloSky)
                                    .targetCircleColor(R.color.black)
                                    .titleTextColor(R.color.white)
                                    .transparentTarget(true),
                            TapTarget.forView(findViewById(R.id.Id_ShowFavourities), "Favourities", "You can access your favourities items here.")
                                    .outerCircleColor(R.color.gradientcolour1)
                                    .targetCircleColor(R.color.colorPrimary)
                                    .titleTextColor(R.color.black),
                            TapTarget.forView(findViewById(R.id.Id_Menu), "Menu", "You can access more language items here.")
                                    .transparentTarget(true)
                                    .outerCircleColor(R.color.colorAccent))
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                            // commit writes synchronously, so the flag is stored before any later
                            // launch reads it.
                            editor.putBoolean("finished", true);
                            editor.commit();
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            editor.putBoolean("finished", true);
                            editor.commit();
                        }
                    });
            // Only a false or missing flag starts the tour.
            if (!sharedPreferences.getBoolean("finished", false)) {
                sequence.start();
            }
            BtnMoreApps.setOnClickListener(this);
            BtnDownloads.setOnClickListener(this);
            BtnFavourities.setOnClickListener(this);
            BtnMenu.setOnClickListener(this);
            BtnShareApp.setOnClickListener(this);
            Btnfilter.setOnClickListener(this);
            // With an empty list no adapter is set, so the drawer stays blank while
            // NavigationItemClick still attaches its touch listener.
            if (navigationCategories.size() > 0) {
                navigationAdapterNew = new NavigationAdapterNew(this, navigationCategories);
                // Replaces the vertical layout manager set in initializeVariables; a new
                // LinearLayoutManager is vertical by default, so the orientation stays the same.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                mNavigationRecyclerView.setLayoutManager(layoutManager);
                mNavigationRecyclerView.setHasFixedSize(true);
                mNavigationRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mNavigationRecyclerView.setAdapter(navigationAdapterNew);
            }
            NavigationItemClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void checkConnection() {
        // Reads the state once at startup; later changes arrive through onNetworkConnectionChanged
        // after onResume registers the listener.
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    // Hides the no-internet dialog when connected, shows it otherwise
    private void showSnack(boolean isConnected) {
        try {
            if (isConnected) {
                // Null before any dialog was shown, so being connected with no dialog open does
                // nothing.
                if (NoInternetDialog != null) {
                    NoInternetDialog.cancel();
                    NoInternetDialog.dismiss();
                }
            } else {
                NetworkSettings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new dialog is built on every call and replaces the one held in NoInternetDialog, which is
     * closed first. It is not cancelable, so the user has to leave it through one of its three
     * buttons.
     */
    public void NetworkSettings() {
        try {
            // Closing the old dialog first keeps repeated offline callbacks from stacking several
            // dialogs on screen.
            if (NoInternetDialog != null) {
                NoInternetDialog.dismiss();
            }
            NoInternetDialog = new Dialog(this, R.style.DialogTheme);
            NoInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            NoInternetDialog.setContentView(R.layout.no_internert_layout);
            NoInternetDialog.setCancelable(false);
            NoInternetDialog.show();
            ImageView mImgIcon = (ImageView) NoInternetDialog.findViewById(R.id.Id_CircleImageView);
            Button BtnSettings = (Button) NoInternetDialog.findViewById(R.id.Id_OpenSettings);
            Button BtnCancel = (Button) NoInternetDialog.findViewById(R.id.Id_DialogClose);
            Button BtnSaved = (Button) NoInternetDialog.findViewById(R.id.Id_Saved);
            BtnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoInternetDialog != null) {
                        NoInternetDialog.cancel();
                        NoInternetDialog.dismiss();
                    }
                    // Opens the general system settings in a new task so the user can turn on a
                    // connection; the dialog is closed before leaving.
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            BtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel ends this activity, not just the dialog.
                    NoInternetDialog.dismiss();
                    finish();
                }
            });
            BtnSaved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Saved moves to the downloads list and finishes this activity; the dialog
                        // is dismissed afterwards even if starting the activity failed.
                        Intent mIntent = new Intent(HomeScreenActivity.this, DownloadListActivity.class);
                        startActivity(mIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NoInternetDialog.dismiss();
                }
            });
            // Returning false leaves every key event unhandled by this listener; because of
            // setCancelable(false), the back key still does not close the dialog.
            NoInternetDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface arg0, int keyCode,
                                     KeyEvent event) {
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable filter dialog with two image choices. Each choice closes the dialog and
     * then, when a network is available, switches to the Images tab and reloads FragmentDesignOne;
     * offline it shows a short toast instead.
     */
    public void OpenCategoryDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.category_dialog);
            dialog.setCancelable(true);
            dialog.show();
            ImageView HappyImg = (ImageView) dialog.findViewById(R.id.Id_ImgHappy);
            ImageView FeelingImg = (ImageView) dialog.findViewById(R.id.Id_ImgFeeling);
            HappyImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                    try {
                        if (ProjectMethods.haveNetworkConnection(HomeScreenActivity.this)) {
                            // Selecting tab 0 goes through setCurrentTabFragment only when another
                            // tab was selected. When Images is already selected, the reselect
                            // callback does nothing, so the detach and attach below do the reload.
                            tabLayout.getTabAt(0).select();
                            // Detaching and reattaching the same fragment in one transaction
                            // destroys and recreates its view, so it rebuilds with whatever
                            // ProjectMethods values are current; this choice sets none of them
                            // first.
                            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction().detach(FragmentDesignOne).attach(FragmentDesignOne);
                            mFragmentTransaction.commit();
                        } else {
                            Toast.makeText(HomeScreenActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            FeelingImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.cancel();
                        dialog.dismiss();
                    }
                    // Both shared values are written before the network check, so they stay
                    // changed even when the reload is skipped for lack of a connection.
                    ProjectMethods.CategoryTypeAll = "Feeling";
                    try {
                        ProjectMethods.JsonArryaName = "New";
                        if (ProjectMethods.haveNetworkConnection(HomeScreenActivity.this)) {
                            tabLayout.getTabAt(0).select();
                            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction().detach(FragmentDesignOne).attach(FragmentDesignOne);
                            mFragmentTransaction.commit();
                        } else {
                            Toast.makeText(HomeScreenActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fragments are created before the tabs are added, because adding the first as selected
     * calls replaceFragment with FragmentDesignOne right away.
     */
    private void setupTabLayout() {
        FragmentDesignOne = new FragmentDesignOne();
        FragmentActors = new FragmentActors();
        // Only the first tab is added as selected, so the Images fragment fills the container at
        // startup.
        tabLayout.addTab(tabLayout.newTab().setText("Images"), true);
        tabLayout.addTab(tabLayout.newTab().setText("Actors"));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab gets an inflated TextView as its custom view so the asset font can be
            // applied; the font is loaded from assets again for every tab.
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tablayout_item, null);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Xerox.ttf");
            tv.setTypeface(typeface);
            tabLayout.getTabAt(i).setCustomView(tv);
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    private void bindWidgetsWithAnEvent() {
        // Only selection acts. Reselecting the current tab does nothing, which is why the reload
        // paths detach and reattach FragmentDesignOne themselves.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Position 0 shows the images and position 1 the actors.
     */
    private void setCurrentTabFragment(int tabPosition) {
        // Any other position falls through and leaves the container unchanged.
        switch (tabPosition) {
            case 0:
                replaceFragment(FragmentDesignOne);
                break;
            case 1:
                replaceFragment(FragmentActors);
                break;

        }
    }

    /**
     * replace removes whatever fragment is in frame_container and adds this one. commit runs
     * asynchronously, and a commit made after the activity saved its state throws; here that is
     * only printed, so the tab change has no effect.
     */
    private void replaceFragment(Fragment fragment) {
        try {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.frame_container, fragment);
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches the six custom action bar buttons by view id.
        switch (v.getId()) {
            case R.id.Id_Downloads:
                // Downloads opens directly without trying an ad, while Favourites below shows its
                // interstitial first when one is loaded.
                OpenDownloadsMethod();
                break;
            case R.id.Id_ShowFavourities:
                // When the ad is loaded, the favourites screen opens from the ad's onAdClosed
                // instead of here; otherwise it opens at once.
                if (AddFavouruitis.isLoaded()) {
                    AddFavouruitis.show();
                } else {
                    OpenFavouritiesMethod();
                }
                break;
            case R.id.Id_Menu:
                // The Menu button toggles the drawer on its start edge.
                if (drawerlayout.isDrawerOpen(Gravity.START)) {
                    drawerlayout.closeDrawer(Gravity.START);
                } else {
                    drawerlayout.openDrawer(Gravity.START);
                }

                break;

            case R.id.Id_BtnMoreApps:
                OpenMoreAppsMethod();
                break;
            case R.id.Id_ShareApp:
                shareApp();
                break;
            case R.id.Id_Filter:
                OpenCategoryDialog();
                break;

        }
    }

    private void shareApp() {
        try {
            // Shares a plain-text recommendation whose store link is built from this app's package
            // name, so it follows the application id. The chooser lets the user pick the target
            // app.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share this app !"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void OpenMoreAppsMethod() {
        try {
            // Opens the developer's store page with ACTION_VIEW only when a network is available;
            // otherwise it shows a long toast. Both the button and the AddMoreApps onAdClosed
            // callback call this.
            if (ProjectMethods.haveNetworkConnection(this)) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
            } else {
                Toast.makeText(this, "No Internet Connection..!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void OpenDownloadsMethod() {
        startActivity(new Intent(this, DownloadListActivity.class));
    }

    private void OpenFavouritiesMethod() {
        startActivity(new Intent(this, FavouritiesActivity.class));
    }

    /**
     * Must run after setContentView, since it finds the tab layout, drawer and drawer list in
     * activity_home_screen, and before bindWidgetsWithAnEvent, which uses tabLayout.
     */
    private void initializeVariables() {
        try {
            tabLayout = (TabLayout) findViewById(R.id.id_Tablayout);
            drawerlayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
            mNavigationRecyclerView = (RecyclerView) findViewById(R.id.Navigation_RecyclerView);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            mNavigationRecyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void NavigationItemClick() {
        try {
            // Taps are caught by a touch listener from NavigationAdapterNew, built with the
            // application context, rather than by views in the adapter; each tap hands back a
            // position.
            mNavigationRecyclerView.addOnItemTouchListener(new NavigationAdapterNew.RecyclerTouchListener(getApplicationContext(), mNavigationRecyclerView, new NavigationAdapterNew.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The position is saved before the ad check because, when the ad shows,
                    // OpenNavigationActivities runs later from the ad's onAdClosed and reads this
                    // field instead of a parameter.
                    postionnavigation = position;
                    if (AddNavigation.isLoaded()) {
                        AddNavigation.show();
                    } else {
                        OpenNavigationActivities();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the category name at postionnavigation in ProjectMethods.JsonArryaName and, when
     * online, reloads FragmentDesignOne on the Images tab; the drawer is closed in both the online
     * and offline cases. Example: a tap on the third drawer row saves position 2, so the name from
     * navigationCategories.get(2) becomes the shared value before the reload.
     */
    private void OpenNavigationActivities() {
        try {
            // The name is set even when offline, so a later reload that sets no name of its own,
            // such as the Happy choice in the filter dialog, uses this category.
            ProjectMethods.JsonArryaName = navigationCategories.get(postionnavigation).getCategoryName();
            if (ProjectMethods.haveNetworkConnection(HomeScreenActivity.this)) {
                // FragmentDesignOne is reattached only while its Images tab shows.
                tabLayout.getTabAt(0).select();
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction().detach(FragmentDesignOne).attach(FragmentDesignOne);
                mFragmentTransaction.commit();
            } else {
                Toast.makeText(HomeScreenActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
            if (drawerlayout.isDrawerOpen(Gravity.START)) {
                drawerlayout.closeDrawer(Gravity.START);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the ads SDK with a string resource, then creates five interstitials in one
     * pattern. Each gets the shared unit id and a first load with the test device. Its onAdClosed
     * runs the guarded action and then requests a fresh ad, so the next tap can show one again.
     */
    private void LoadingGoogleAdds() {
        TestDeviseId = getResources().getString(R.string.TestDeviceId);
        MobileAds.initialize(this,
                getResources().getString(R.string.BannerId));
        AddExitAdd = new InterstitialAd(this);
        AddExitAdd.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
        AddExitAdd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Exit();
                AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });

        AddDownloads = new InterstitialAd(this);
        AddDownloads.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AddDownloads.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
        AddDownloads.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // The guarded action runs inside its own try so that a failure in it does not
                    // stop the reload that follows.
                    OpenDownloadsMethod();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddDownloads.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });
        AddFavouruitis = new InterstitialAd(this);
        AddFavouruitis.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AddFavouruitis.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
        AddFavouruitis.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    OpenFavouritiesMethod();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddFavouruitis.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });
        AddNavigation = new InterstitialAd(this);
        AddNavigation.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AddNavigation.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
        AddNavigation.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    OpenNavigationActivities();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddNavigation.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });
        AddMoreApps = new InterstitialAd(this);
        AddMoreApps.setAdUnitId(getResources().getString(R.string.FullScreenId));
        AddMoreApps.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
        AddMoreApps.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    OpenMoreAppsMethod();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddMoreApps.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            }
        });
    }

    @Override
    protected void onResume() {
        // Registering here makes this activity receive connectivity changes every time it comes
        // back to the foreground.
        MyApplication.getInstance().setConnectivityListener(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly; it always goes through
        // the confirmation dialog.
        CloseApplication();
    }
    private void checkPermission() {
        // Runtime checks apply only from API level 23 (Build.VERSION_CODES.M); below that the
        // method does nothing. If any listed permission is missing, the whole list is requested
        // under code 100, which onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                requestPermissions(new String[]{
                        android.Manifest.permission.INTERNET,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.RECEIVE_BOOT_COMPLETED,
                        Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,

                }, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made with code 100 in checkPermission is handled. Each denied entry
        // adds one to DeniedCount; for example, two denied results give 2, and any count above 0
        // calls showDialog with id 0. An empty result array, as when the request is interrupted,
        // counts nothing and shows no dialog.
        if (requestCode == 100) {
            int DeniedCount = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    DeniedCount++;
                }
            }
            if (DeniedCount > 0) {
                showDialog(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void CloseApplication() {
        try {
            // The reused animated dialog cannot be cancelled by touching outside or pressing back,
            // so only its two buttons close it. The empty catch at the end swallows any failure
            // here without printing it.
            materialDesignAnimatedDialog
                    .withTitle(getResources().getString(R.string.app_name))
                    .withMessage("Do you want to close this app?")
                    .withDialogColor("#F77062")
                    .withButton1Text("OK")
                    .withDividerColor("#303F9F")
                    .withMessageColor("#ffffff")
                    .withButton2Text("CANCEL")
                    .isCancelableOnTouchOutside(false)
                    .isCancelable(false)
                    .withDuration(200)
                    .withEffect(Effectstype.Fall)
                    .show();
            materialDesignAnimatedDialog.setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK shows the exit interstitial when one is loaded and leaves Exit to that
                    // ad's onAdClosed; otherwise it exits at once. The dialog is dismissed in both
                    // cases.
                    if (AddExitAdd.isLoaded()) {
                        AddExitAdd.show();
                    } else {
                        Exit();
                    }
                    materialDesignAnimatedDialog.dismiss();
                }
            });
            materialDesignAnimatedDialog.setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDesignAnimatedDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The home intent sends the user to the launcher; then killing its own process ends the app
     * outright, without going back through the activity stack.
     */
    public void Exit() {
        finish();
        Intent m = new Intent(Intent.ACTION_MAIN);
        m.addCategory(Intent.CATEGORY_HOME);
        m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(m);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
