/*
 * Circle post footer whose more button picks a dialog variant from the bound FollowUserModel: 3 on
 * the page_circle_latest page, otherwise 2 when the circle's author is followed and 1 when not.
 */
package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.ui.listcomponets.footer.PostDialogProvider;

public class CirclePostFooterLayout extends BasePostFooterLayout {

    public CirclePostFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showDialog() {
        // mViewObject is set by setData, so the footer must be bound before the more button is
        // tapped, and its data must be a FollowUserModel.
        FollowUserModel followUserModel = (FollowUserModel)mViewObject.getData();
        if (TextUtils.equals("page_circle_latest", followUserModel.getPageType())) {
            PostDialogProvider.showDialog(mDialogBtn, mViewObject, 3);
        } else {
            if (AuthorModel.isAuthorFollowed(followUserModel.getCircleModel())) {
                PostDialogProvider.showDialog(mDialogBtn, mViewObject, 2);
            } else {
                PostDialogProvider.showDialog(mDialogBtn, mViewObject, 1);
            }
        }
    }
}
