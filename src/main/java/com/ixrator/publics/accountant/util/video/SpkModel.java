/*
 * Holds one video lesson: the asset file name, a title (the name without its extension, as
 * VideoRepository builds it) and the address the player loads.
 */
package com.ixrator.publics.accountant.util.video;

/**
 * A video lesson: its file name, its title and the address it plays from.
 */
public class SpkModel {
    private final String name;
    private final String title;
    private final String url;

    public SpkModel(String name, String title, String url) {
        this.name = name;
        this.title = title;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
