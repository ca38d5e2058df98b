/*
 * Holds one news item without change after construction: its title, its image address, its time
 * text and the address opened when the item is tapped.
 */
package com.ixrator.publics.accountant.entity;

/**
 * One scraped news entry.
 */
public class KaosModel {
    private final String title;
    private final String image;
    private final String time;
    private final String intenturl;

    public KaosModel(String title, String image, String time, String intenturl) {
        this.title = title;
        this.image = image;
        this.time = time;
        this.intenturl = intenturl;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public String getIntenturl() {
        return intenturl;
    }
}
