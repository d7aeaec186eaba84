package com.miui.home.feed.model;

/**
 * Where the subject card that a home search push points at sits in the loaded list: its first
 * position and its item count. A position of -1 means no card.
 */
public class SubjectCardFromHomeSearch {

    private int position = -1;
    private int size;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void reset() {
        position = -1;
        size = 0;
    }
}
