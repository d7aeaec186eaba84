/*
 * Callbacks the subject slide presenter drives: a loading state, an error message, or the list of
 * converted card view objects.
 */
package com.galterex.pro.subjectslide;

import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface SubjectSlideListView extends BaseFeedPresenter.FeedView<SubjectSlideView> {

    void showCards(List<BaseViewObject> vos);

    void showError(String errorStr);

    void showLoading();
}
