package com.miui.home.feed.ui.listcomponets;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.ui.listcomponets.footer.PostDialogProvider;

/**
 * Footer of a user's post: on the user's own post the "more" dialog offers delete, on others'
 * posts irrelevant, shield user and complaint.
 */
public class UserPostFooterLayout extends BasePostFooterLayout {

    public UserPostFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showDialog() {
        FollowUserModel followUserModel = (FollowUserModel) mViewObject.getData();
        if (followUserModel.getFollowableRole() != null && followUserModel.getFollowableRole().isMyself()) {
            PostDialogProvider.showDialog(mDialogBtn, mViewObject, PostDialogProvider.DIALOG_TYPE_FIVE);
        } else {
            PostDialogProvider.showDialog(mDialogBtn, mViewObject, PostDialogProvider.DIALOG_TYPE_TWO);
        }
    }
}
