package com.renrozo.sarcasticimages.ProjectUtils;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Downloads the file like DownloadAllTypeTask, then shares it to WhatsApp the way the callers
 * share a copy that is already saved.
 */
public class DownloadWhatsAppTask extends DownloadAllTypeTask {

    public DownloadWhatsAppTask(Context context, String downloadUrl) {
        super(context, downloadUrl);
    }

    @Override
    protected void onDownloaded(File outputFile) {
        super.onDownloaded(outputFile);
        try {
            context.startActivity(Intent.createChooser(getShareIntent(outputFile, "com.whatsapp"), "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
