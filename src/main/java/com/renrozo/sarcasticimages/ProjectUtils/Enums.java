package com.renrozo.sarcasticimages.ProjectUtils;

/**
 * Request codes that BackendServicesCall hands back, so a listener knows which request answered.
 */
public class Enums {

    public enum RequestCode {
        Headers, Actors, WallpaperTypes, MoreAppsReq
    }
}
