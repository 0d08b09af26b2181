/*
 * Shows one downloaded image full screen and lets the user share it to WhatsApp or Messenger, set
 * it as the wallpaper, or delete it, with a banner ad and an interstitial ad around these actions.
 * The list of Downloads arrives in the launching intent, and every action uses the entry at
 * position, which nothing here changes from 0. onCreate decodes that file once into a Bitmap that
 * the wallpaper button reuses, while Glide loads the same path again for display. Delete goes
 * through the interstitial when one is loaded, and the interstitial's close listener then opens
 * the same confirmation dialog that is shown directly otherwise.
 */
package com.renrozo.sarcasticimages.tinderswipingcards;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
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
import com.renrozo.sarcasticimages.ProjectUtils.DownloadMessangerTask;
import com.renrozo.sarcasticimages.ProjectUtils.DownloadWhatsAppTask;
import com.renrozo.sarcasticimages.ProjectUtils.ProjectMethods;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.activity.DownloadListActivity;
import com.renrozo.sarcasticimages.model.Downloads;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SwipingCardsActivityDownloads extends AppCompatActivity{

	private ImageView cardImage;
	private ImageButton Id_BackButton,Id_DeleteImage;
	private ImageButton Id_ShareWallpaper,Id_ShareMessanger;
	private ImageButton Id_SetasWallpaper;
	private ArrayList<Downloads> downloadsArrayList;
	private AdView mAdView;
	/**
	 * Interstitial shown before the delete dialog; LoadingGoogleAdds loads it and reloads it after
	 * each close so the next delete can show it again.
	 */
	private InterstitialAd AddExitAdd;
	/**
	 * Holds the last path segment, leading slash included, and is overwritten by each share call.
	 */
	private String downloadFileName="";
	/**
	 * Index into downloadsArrayList for every action; it starts at 0 and no code here changes it.
	 */
	private int position=0;
	/**
	 * Read from resources in LoadingGoogleAdds and added to every ad request built in this class.
	 */
	private String TestDeviseId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		//fullscreen
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_downloads);

		// Runs after setContentView because it looks up the adView in the layout; before that the
		// lookup would find nothing.
		LoadingGoogleAdds();

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			setTitle(Html.fromHtml("<font face=\"times new roman\" size:10px color='#ffffff'>Downloads</font>"));
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.my_gradient_drawable));
		}

		downloadsArrayList = new ArrayList<>();
		// The caller must put a non-empty list under this key, because the get(position) calls
		// below read entry 0 at once.
		downloadsArrayList = (ArrayList<Downloads>) getIntent().getSerializableExtra("FILES_TO_SEND");

		cardImage = (ImageView) findViewById(R.id.cardImage);
		Id_ShareWallpaper= (ImageButton)findViewById(R.id.Id_ShareWhatsapp);
		Id_ShareMessanger= (ImageButton)findViewById(R.id.Id_ShareMessanger);
		Id_BackButton =(ImageButton)findViewById(R.id.Id_BackButton);
		Id_DeleteImage =(ImageButton)findViewById(R.id.Id_DeleteImage);
		Id_SetasWallpaper =(ImageButton)findViewById(R.id.Id_SetasWallpaper);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Decodes the file at full size in ARGB_8888 for the wallpaper; decodeFile returns null if
		// the file cannot be decoded, and that null is what the wallpaper button would pass on.
		final Bitmap bitmap = BitmapFactory.decodeFile(downloadsArrayList.get(position).getFilePath(),options);

		// The raw loading_thumbnail resource shows until the file loads, and dontAnimate swaps the
		// image in with no transition.
		Glide.with(SwipingCardsActivityDownloads.this)
				.load(downloadsArrayList.get(position).getFilePath())
				.thumbnail(Glide.with(SwipingCardsActivityDownloads.this).load(R.raw.loading_thumbnail))
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.dontAnimate()
				.into(cardImage);

		Id_ShareWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OpenWhatsappSharing(downloadsArrayList.get(position).getFilePath().toString());
			}
		});

		Id_ShareMessanger.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OpenMessangerSharing(downloadsArrayList.get(position).getFilePath().toString());
			}
		});

		Id_SetasWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    ChangeWallpaper(bitmap);
			}
		});

		Id_BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SwipingCardsActivityDownloads.this.finish();
			}
		});

		Id_DeleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// If an interstitial is ready it is shown first, and its onAdClosed opens the
				// dialog; otherwise the dialog opens here.
				if(AddExitAdd.isLoaded()){
					AddExitAdd.show();
				}
				else{
					AlertMessage("Delete Image", "Are you sure delete this image..?",position);
				}
		
			}
		});


	}

	public void ChangeWallpaper(Bitmap bitmap)
	{

		try {

			// Screen size in pixels, passed to suggestDesiredDimensions after the bitmap is set.
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = metrics.heightPixels;
			int width = metrics.widthPixels;

			WallpaperManager myWallpaperManager= WallpaperManager.getInstance(this);
			myWallpaperManager.setBitmap(bitmap);
			myWallpaperManager.suggestDesiredDimensions(width, height);

			Toast.makeText(SwipingCardsActivityDownloads.this, "Wallpaper successfully changed", Toast.LENGTH_SHORT).show();


		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(SwipingCardsActivityDownloads.this, "Something went wrong..!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The position parameter shadows the field; the YES handler deletes the file of the entry at
	 * this index.
	 */
	public void  AlertMessage(String title,String Message,final int position){
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SwipingCardsActivityDownloads.this);
			alertDialogBuilder.setTitle(title);
			alertDialogBuilder.setMessage(Message);
			alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			alertDialogBuilder
			.setPositiveButton("YES",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					File file = new File(downloadsArrayList.get(position).getFilePath().toString());
					// If the file is already gone or can't be removed, nothing happens: no toast
					// and no navigation.
					if (file.exists() && file.delete()) {
						Toast.makeText(SwipingCardsActivityDownloads.this,"Image Deleted Successfully..!",Toast.LENGTH_LONG).show();
						Intent i=new Intent(SwipingCardsActivityDownloads.this,DownloadListActivity.class);
						// CLEAR_TOP brings an existing DownloadListActivity forward and clears the
						// activities above it, and finish ends this screen so it does not stay
						// under the list.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						finish();
						startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the banner and the interstitial: the banner requests a new ad each time an ad is
	 * closed, and stays hidden when there is no network.
	 */
	private void LoadingGoogleAdds() {

		TestDeviseId=getResources().getString(R.string.TestDeviceId);

		MobileAds.initialize(SwipingCardsActivityDownloads.this, getResources().getString(R.string.BannerId));

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

				mAdView.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());

			}
		});


		if (ProjectMethods.haveNetworkConnection(SwipingCardsActivityDownloads.this)) {
			mAdView.setVisibility(View.VISIBLE);
		} else {
			mAdView.setVisibility(View.GONE);
		}

		AddExitAdd = new InterstitialAd(SwipingCardsActivityDownloads.this);
		AddExitAdd.setAdUnitId(getResources().getString(R.string.FullScreenId));
		AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());

		AddExitAdd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

				try {
					// Closing the interstitial is what leads to the delete confirmation for the
					// current position.
					AlertMessage("Delete Image", "Are you sure delete this image..?",position);
				} catch (Exception e) {
					e.printStackTrace();
				}

				AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
			}

		});

	}

	private void OpenWhatsappSharing(String WallpeperPath) {
		try {
			// For example "/sdcard/Pics/cat.jpg" gives "/cat.jpg", so the path below holds a
			// doubled slash, which File collapses. A path with no '/' makes substring(-1) throw,
			// and the outer catch handles it.
			downloadFileName= WallpeperPath.substring(WallpeperPath.lastIndexOf('/'),    WallpeperPath.length());
			// Looks for a copy of the same file name in a folder named after the app on external
			// storage, not at the path passed in.
			File WallpeperFile=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+  getResources().getString(R.string.app_name) + "/"+downloadFileName);
			Log.e("File Path", WallpeperFile.toString());

			if (WallpeperFile.exists()) {

				if (WallpeperFile != null) {

					Log.e("File Path", "Already Existes");

					try {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						// setPackage limits the chooser to the WhatsApp package, and the image is
						// passed as a file Uri in EXTRA_STREAM.
						shareIntent.setType("image/jpeg");
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(WallpeperFile));
						shareIntent.setPackage("com.whatsapp");
						startActivity(Intent.createChooser(shareIntent, "Share Image"));

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

			} else {

				// When no copy exists and the network is up, a non-empty path is handed to
				// DownloadWhatsAppTask with this activity.
				if (ProjectMethods.haveNetworkConnection(SwipingCardsActivityDownloads.this)) {

					if (WallpeperPath.length() > 0) {
						new DownloadWhatsAppTask(SwipingCardsActivityDownloads.this, WallpeperPath);
					} else {

						Toast.makeText(SwipingCardsActivityDownloads.this, "No Data Found.!", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(SwipingCardsActivityDownloads.this, "No Internet Connection..!", Toast.LENGTH_LONG).show();
				}

				// Logged on every branch here, including the no-data and no-network cases.
				Log.e("File Path", "Downloading New");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void OpenMessangerSharing(String WallpeperPath) {
		try {
			// Same file name extraction and lookup as the WhatsApp path; see the example there.
			downloadFileName= WallpeperPath.substring(WallpeperPath.lastIndexOf('/'),    WallpeperPath.length());
			File WallpeperFile=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+  getResources().getString(R.string.app_name) + "/"+downloadFileName);
			Log.e("File Path", WallpeperFile.toString());

			if (WallpeperFile.exists()) {

				if (WallpeperFile != null) {

					Log.e("File Path", "Already Existes");

					try {
						Uri imageUri = Uri.fromFile(WallpeperFile);
						Intent messengerIntent = new Intent();
						messengerIntent.setAction(Intent.ACTION_SEND);
						messengerIntent.setType("text/plain");

						messengerIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
						// This second setType replaces text/plain, so the intent goes out as
						// image/jpeg.
						messengerIntent.setType("image/jpeg"); // send only images
						messengerIntent.setPackage("com.facebook.orca");

						// Started directly with no chooser; if no activity in the Messenger
						// package handles it, startActivity throws, and the catch below logs it.
						startActivity(messengerIntent);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

			} else {

				if (ProjectMethods.haveNetworkConnection(SwipingCardsActivityDownloads.this)) {

					if (WallpeperPath.length() > 0) {
						// When no copy exists, a non-empty path is handed to
						// DownloadMessangerTask, as in the WhatsApp flow.
						new DownloadMessangerTask(SwipingCardsActivityDownloads.this, WallpeperPath);
					} else {

						Toast.makeText(SwipingCardsActivityDownloads.this, "No Data Found.!", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(SwipingCardsActivityDownloads.this, "No Internet Connection..!", Toast.LENGTH_LONG).show();
				}

				Log.e("File Path", "Downloading New");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean retValue = false;
		switch (item.getItemId()) {

			// The up arrow enabled in onCreate closes this screen.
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
