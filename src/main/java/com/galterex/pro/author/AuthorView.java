package com.galterex.pro.author;

import android.content.Context;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.util.IModule;
import com.miui.newhome.util.IPath;

import java.util.List;

/**
 * View side of an author's video list: the author's doc info, then the first page and the further
 * pages of videos.
 */
public interface AuthorView extends IPath, IModule {
    Context getContext();

    String getPath();

    void onDocInfoLoaded(DocInfo docInfo);

    void onDocInfoFail(String msg);

    void onLoadVideosSuccess(List<HomeBaseModel> videos);

    void onLoadVideosFail(String msg);

    void onLoadMoreVideosSuccess(List<HomeBaseModel> videos);

    void onLoadMoreVideosFail(String msg);

    default void setPresenter(Object presenter) {
    }
}
