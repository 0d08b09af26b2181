package com.renrozo.sarcasticimages.ProjectUtils;

import android.content.Context;

import java.io.File;

/**
 * Downloads the file like DownloadAllTypeTask, then sends it to Messenger the way the callers
 * send a copy that is already saved: straight to the app, with no chooser.
 */
public class DownloadMessangerTask extends DownloadAllTypeTask {

    public DownloadMessangerTask(Context context, String downloadUrl) {
        super(context, downloadUrl);
    }

    @Override
    protected void onDownloaded(File outputFile) {
        super.onDownloaded(outputFile);
        try {
            context.startActivity(getShareIntent(outputFile, "com.facebook.orca"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
