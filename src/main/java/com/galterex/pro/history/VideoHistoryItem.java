/*
 * Mutable holder for one video history row. The trailing field comments name the source column.
 * The helper fills it through the setters and callers read it through the few getters.
 * Columns.PROJECTION lists all nineteen column names and is passed to the query as its projection.
 * Fields without a setter are never filled here. They stay null, or 0 for numbers, and show up
 * only in toString.
 */
package com.galterex.pro.history;

public class VideoHistoryItem {

    /**
     * Filled from the _id column, not a column named id.
     */
    private String mediaId; // id
    private String episodeId; // eid
    private String videoId; // vid

    private String videoUri; // video_uri
    private String title; // title
    private String subtitle; // sub_title

    private String subValue; // sub_value
    /**
     * updateNum through ref have no setters here, so they remain null and print as "null" in
     * toString.
     */
    private String updateNum;
    private String totalNum;

    private String updateDate;
    private String category;
    private String resolution;

    private String cp;
    private String ref;
    private String poster; // poster

    /**
     * The helper fills offset and duration with cursor.getLong, so they default to 0 when unset.
     */
    private long offset;  // offset
    private long duration; // duration
    /**
     * lastPlayTime and playCount are kept as Strings and have no setters, so they stay null.
     */
    private String lastPlayTime; // last_play_time

    private String playCount; // play_count

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSubValue(String subValue) {
        this.subValue = subValue;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUri() {
        return videoUri;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    @Override
    public String toString() {
        // Prints all nineteen fields. Null values print as the text "null", and offset and
        // duration are quoted like the string fields.
        return "MiVideo{" +
                "id='" + mediaId + '\'' +
                ", eid='" + episodeId + '\'' +
                ", vid='" + videoId + '\'' +
                ", videoUri='" + videoUri + '\'' +
                ", title='" + title + '\'' +
                ", subitle='" + subtitle + '\'' +
                ", subValue='" + subValue + '\'' +
                ", updateNum='" + updateNum + '\'' +
                ", totalNum='" + totalNum + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", category='" + category + '\'' +
                ", resolution='" + resolution + '\'' +
                ", cp='" + cp + '\'' +
                ", ref='" + ref + '\'' +
                ", poster='" + poster + '\'' +
                ", offset='" + offset + '\'' +
                ", duration='" + duration + '\'' +
                ", lastPlaytime='" + lastPlayTime + '\'' +
                ", playCount='" + playCount + '\'' +
                '}';
    }

    public long getDuration() {
        return duration;
    }

    public long getOffset() {
        return offset;
    }

    public String getPoster() {
        return poster;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * PROJECTION has nineteen entries, one for each field above. Only some are read back by name,
     * so adding a column here does not fill any field unless the helper reads it.
     */
    interface Columns {
        String[] PROJECTION = {
                "_id",
                "eid",
                "vid",
                "video_uri",
                "title",
                "sub_title",
                "sub_value",
                "update_num",
                "total_num",
                "update_date",
                "category",
                "resolution",
                "cp",
                "ref",
                "poster",
                "offset",
                "duration",
                "last_play_time",
                "play_count"
        };
    }
}
