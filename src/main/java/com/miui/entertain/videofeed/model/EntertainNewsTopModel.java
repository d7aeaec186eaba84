package com.miui.entertain.videofeed.model;

import java.io.Serializable;

/**
 * A news headline at the top of the entertain feed, with its place in that list.
 */
public class EntertainNewsTopModel implements Serializable {

    private String title;
    private int position;

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
