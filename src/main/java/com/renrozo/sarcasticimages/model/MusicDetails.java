/*
 * Serializable record that ties a music file to an actor's name and image. All three strings
 * default to empty rather than null, so callers may read them before any setter runs.
 */
package com.renrozo.sarcasticimages.model;

import java.io.Serializable;

public class MusicDetails implements Serializable  {

    private String MusicFile = "";
    private String ActorName = "";
    private String ActorImage = "";

    public String getActorImage() {
        return ActorImage;
    }

    public void setActorImage(String actorImage) {
        ActorImage = actorImage;
    }

    public String getActorName() {
        return ActorName;
    }

    public void setActorName(String actorName) {
        ActorName = actorName;
    }

    public String getMusicFile() {
        return MusicFile;
    }

    public void setMusicFile(String musicFile) {
        MusicFile = musicFile;
    }
}
