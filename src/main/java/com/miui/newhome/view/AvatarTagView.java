/*
 * Compound view made of an avatar image and a small tag image, both inflated from
 * layout_avatar_tag. The constructor reads resource ids for each image's source and background
 * from XML attributes before inflating the children. onFinishInflate looks up the children and
 * applies those ids. Later, updateTag loads the tag icon from a model's auth info or hides the
 * tag.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.CustomStyleables;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

public class AvatarTagView extends ConstraintLayout {
    private ImageView mAvatar;
    private ImageView mTag;

    private int mAvatarSrc;
    private int mTagSrc;
    private int mAvatarBackground;
    private int mTagBackground;

    public AvatarTagView(Context context) {
        this(context, null);
    }

    public AvatarTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyleable(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_avatar_tag, this, true);
    }

    private void setStyleable(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, CustomStyleables.AvatarTagView);
        // Attributes are read by index into the CustomStyleables.AvatarTagView array: 0 is the
        // avatar background, 1 the avatar source, 2 the tag background and 3 the tag source. A
        // value of 0 means the attribute was not set.
        mAvatarSrc = ta.getResourceId(1, 0);
        mAvatarBackground = ta.getResourceId(0, 0);
        mTagSrc = ta.getResourceId(3, 0);
        mTagBackground = ta.getResourceId(2, 0);
        try {
            ta.recycle();
        } catch (RuntimeException e) {
            // ignore exceptions thrown while recycling the typed array
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Runs only from onFinishInflate, which the framework calls when this view is inflated from
     * XML. Only nonzero ids are applied, so the layout's own images and backgrounds stay unless
     * XML gave a replacement.
     */
    private void initView() {
        mAvatar = findViewById(R.id.iv_avatar);
        mTag = findViewById(R.id.iv_tag);
        if (mAvatarSrc != 0) {
            mAvatar.setImageResource(mAvatarSrc);
        }
        if (mAvatarBackground != 0) {
            mAvatar.setBackgroundResource(mAvatarBackground);
        }
        if (mTagSrc != 0) {
            mTag.setImageResource(mTagSrc);
        }
        if (mTagBackground != 0) {
            mTag.setBackgroundResource(mTagBackground);
        }
    }

    public ImageView getAvatar() {
        return mAvatar;
    }

    /**
     * Overrides View.getTag with a covariant return, so getTag() on this view gives the tag
     * ImageView instead of a view tag object.
     */
    @Override
    public ImageView getTag() {
        return mTag;
    }

    public void updateTag(FollowAbleModel.AuthInfo authInfo) {
        if (authInfo == null) {
            // INVISIBLE rather than GONE, so the tag keeps its layout space when there is no auth
            // info.
            mTag.setVisibility(INVISIBLE);
        } else {
            ImageLoader.loadImage(getContext(), authInfo.getAuthIcon(), mTag);
            mTag.setVisibility(VISIBLE);
        }
    }
}
