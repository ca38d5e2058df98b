/*
 * Lists videos through one shared instance. It reads an asset folder on a new thread and hands
 * back SpkModel entries sorted by file name.
 */
package com.ixrator.publics.accountant.util.video;

import com.ixrator.publics.accountant.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the videos bundled under assets/&lt;path&gt;, in name order, on a worker thread.
 */
public final class VideoRepository {
    private static final VideoRepository instance = new VideoRepository();

    public static VideoRepository getInstance() {
        return instance;
    }

    /** Calls back with an ArrayList of SpkModel, empty when the folder cannot be read. */
    public void listVideos(String path, VideoCallback callback) {
        new Thread(() -> {
            // One trailing slash is dropped, so "videos/" and "videos" list the same folder.
            String folder = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            ArrayList<SpkModel> videos = new ArrayList<>();
            try {
                String[] names = App.getInstance().getAssets().list(folder);
                Arrays.sort(names);
                for (String name : names) {
                    // The title drops the last extension, so "lesson1.mp4" becomes "lesson1".
                    videos.add(new SpkModel(name, name.replaceFirst("\\.[^.]*$", ""), "file:///android_asset/" + folder + "/" + name));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The callback runs on the worker thread, not the main thread, so any view updates
            // must be posted back.
            callback.onResult(videos);
        }).start();
    }
}
