package com.renrozo.sarcasticimages;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own WallpaperManager shadow names a class that SDK 35 lacks, so this one stands
 * in its place (robolectric.properties): it keeps the bitmap set, as the wallpaper service would.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {

    public Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = fullImage;
        return 1;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }
}
