package com.renrozo.sarcasticimages.ProjectUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.renrozo.sarcasticimages.Fragments.FragmentActors;
import com.renrozo.sarcasticimages.R;
import com.renrozo.sarcasticimages.model.Downloads;

import java.io.File;
import java.util.ArrayList;

/**
 * Values and helpers shared by the screens.
 */
public class ProjectMethods {

    // The published spreadsheet endpoint; its JsonFileName array holds the categories and images,
    // and its "Actors" array the actors that FragmentActors reads from the same address.
    public static String MainUrl = FragmentActors.MainUrl;

    // The column pair FragmentDesignOne shows: "<JsonArryaName>" and "<JsonArryaName>Thumbs".
    public static String JsonArryaName = "New";

    public static String CategoryTypeAll = "All";

    // Set when the favourites screen opens SwipingCardsActivity, which then returns to that list
    // after a removal.
    public static boolean IsFavourites = false;

    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns null when the query fails, which the callers check for.
     */
    public static Cursor Execute_rawQuery(String strQuery, SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(strQuery, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public static void DisplayToast(Context context) {
        Toast.makeText(context, "No Data Found.!", Toast.LENGTH_LONG).show();
    }

    /**
     * The folder every download is saved to: <external storage>/<app_name>.
     */
    static File getDownloadFolder(Context context) {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getResources().getString(R.string.app_name));
    }

    public static ArrayList<Downloads> getFilePaths(Context context) {
        ArrayList<Downloads> downloadsArrayList = new ArrayList<Downloads>();
        File[] files = getDownloadFolder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    Downloads downloads = new Downloads();
                    downloads.setFilePath(file.getAbsolutePath());
                    downloadsArrayList.add(downloads);
                }
            }
        }
        return downloadsArrayList;
    }
}
