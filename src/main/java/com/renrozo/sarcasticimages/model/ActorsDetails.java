/*
 * Plain serializable holder for an actor's name, image and language. Each field starts as an empty
 * string, so a getter returns "" rather than null until its setter is called.
 */
package com.renrozo.sarcasticimages.model;

import java.io.Serializable;

public class ActorsDetails implements Serializable {

    private String ActorName = "";
    private String ActorUImage = "";

    public String getActorLanguage() {
        return ActorLanguage;
    }

    public void setActorLanguage(String actorLanguage) {
        ActorLanguage = actorLanguage;
    }

    /**
     * Declared after its accessors but initialised the same way as the two fields above.
     */
    private String ActorLanguage = "";

    public String getActorName() {
        return ActorName;
    }

    public void setActorName(String actorName) {
        ActorName = actorName;
    }

    public String getActorUImage() {
        return ActorUImage;
    }

    public void setActorUImage(String actorUImage) {
        ActorUImage = actorUImage;
    }
}
