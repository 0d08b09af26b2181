package com.renrozo.sarcasticimages.ProjectUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads any file (image, gif, audio) in the background to <external storage>/<app_name>/
 * under the URL's last path segment, the file the callers check for. Constructing it starts the
 * download; a toast reports the outcome.
 */
public class DownloadAllTypeTask {

    protected Context context;
    private String downloadUrl;

    public DownloadAllTypeTask(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        new DownloadingTask().execute();
    }

    /**
     * Runs on the main thread once the file is saved.
     */
    protected void onDownloaded(File outputFile) {
        Toast.makeText(context, "Downloaded Successfully..!", Toast.LENGTH_SHORT).show();
    }

    /**
     * The share intent the callers send for a saved copy, aimed at one app: audio for a clip, as
     * the clip player sends one.
     */
    protected Intent getShareIntent(File outputFile, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String type = URLConnection.guessContentTypeFromName(outputFile.getName());
        intent.setType(type != null && type.startsWith("audio/") ? "audio/*" : "image/jpeg/png/audio/mp3/text/plain");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.setPackage(packageName);
        return intent;
    }

    private class DownloadingTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... params) {
            File folder = ProjectMethods.getDownloadFolder(context);
            File outputFile = new File(folder, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                folder.mkdirs();
                try (InputStream inputStream = connection.getInputStream();
                     OutputStream outputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                }
                return outputFile;
            } catch (Exception e) {
                e.printStackTrace();
                // A partial file would pass for a finished download.
                outputFile.delete();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File outputFile) {
            if (outputFile != null) {
                onDownloaded(outputFile);
            } else {
                Toast.makeText(context, "Download Failed..!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
