package com.galterex.pro.author;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

/**
 * Loads an author's doc info and videos for an {@link AuthorView}.
 */
public interface AuthorPresenter {
    void loadDocInfo(String docId);

    /**
     * The first page; {@code sequenceId} empty for the newest videos.
     */
    void loadVideos(String authorId, String sequenceId);

    /**
     * The page after the video with {@code sequenceId}.
     */
    void loadMoreVideos(String authorId, String sequenceId);

    List<BaseViewObject> convert(List<HomeBaseModel> models);

    void onDestroy();
}
