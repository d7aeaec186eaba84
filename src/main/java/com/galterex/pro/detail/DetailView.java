/*
 * Callback contract that DetailPresenter uses to report results to a detail screen. It combines
 * the feed view, follow listener and comment listener contracts. Every result hook has an empty
 * default, so a screen overrides only the ones it handles. The presenter calls these hooks after
 * checking that the view is still attached.
 */
package com.galterex.pro.detail;

import android.content.Context;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.DetailActiveModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.galterex.pro.comment.CommentRepository;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.feed.FollowPresenter2;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface DetailView
		extends BaseFeedPresenter.FeedView<DetailPageView>, FollowPresenter2.FollowListener, CommentRepository.CommentListener {

	@Override
	Context getContext();
	/**
	 * When isSuccess is true the model is given and msg is null; when it is false the model is
	 * null and msg holds the failure message.
	 */
	default void onDocInfoLoaded(boolean isSuccess, DocInfo detailModel, String msg) {
	}

	default void onActiveLoadFailed() {

	}

	default void onLikeActionSuccess() {

	}

	default void onShortVideoLoading() {
	}

	default void onShortVideoLoadSuccess(List<BaseViewObject> viewObjects,int pageNum) {
	}

	default void onShortVideoLoadFailed(String s,int pageNum) {
	}

	default void onActiveLoadSucceeded(DetailActiveModel detailActiveModel) {

	}

	default void onFeedLoadFailed(String msg) {

	}

	default void onFeedLoadFinish() {

	}

	default void onFeedLoading() {

	}

	default void onFeedLoaded(@NonNull List<BaseViewObject> viewObjects) {

	}

	default void onDoFavorActionSuccess(boolean add) {
	}

	default void onDoFavorAcitonFail(String result) {

	}

	default void showImageSaveFailed() {

	}

	default void showImageSaveSuccess() {

	}

}
