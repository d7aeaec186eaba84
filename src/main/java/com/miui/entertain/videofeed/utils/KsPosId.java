package com.miui.entertain.videofeed.utils;

/**
 * Carries the numeric posId value for the content page placement.
 */
public enum  KsPosId{
    POSID_CONTENT_PAGE(11295000001L),
    ;
    public long posId;
    KsPosId(long posId) {
        this.posId = posId;
    }
}
