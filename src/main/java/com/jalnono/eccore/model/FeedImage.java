package com.jalnono.eccore.model;

import java.io.Serializable;

/**
 * Picture of a feed post: its address and its size in pixels ("" and 0 x 0 when the post has
 * none).
 */
public class FeedImage implements Serializable {

    private String url;
    private int width;
    private int height;

    public FeedImage() {
    }

    public FeedImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
