/*
 * Carries the base game URL that MicroClientActivity loads after login and uses as its allowed
 * origin.
 */
package com.sy.h5;

import java.io.Serializable;

public class MicroClientConfig implements Serializable {

    private String gameUrl;

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }
}
