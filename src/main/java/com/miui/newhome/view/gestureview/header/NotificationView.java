package com.miui.newhome.view.gestureview.header;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.AppUtil;
import com.qxr.feed.R;

public class NotificationView extends RelativeLayout {
    private ImageView mIcon;
    private ImageView mTips;
    private TextView mcount;
    private static final String TAG_OUTSIDE = "outside";
    private static final String TAG_INNER = "inner";

    public NotificationView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public NotificationView(Context context) {
        super(context);
    }

    public NotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onNotificationClick(Context context) {
        AppUtil.startActivity(context, new Intent("com.qxr.feed.action.MESSAGE"));
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("page", "notice_bell_detail");
        OneTrackHelper.trackOneTrack2("notice_bell_click", params);
    }

    public void adaptTopStyle(@TopStyle int topStyle) {
        switch (topStyle) {
            case TopStyle.TOP_STYLE_XINRE_MODE:
                if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
                    mIcon.setBackgroundResource(R.drawable.ic_settings_xinre);
                    mIcon.setOnClickListener(view -> {
                        getContext().startActivity(new Intent("com.qxr.feed.action.BASIC_MODE_ABOUT"));
                    });
                } else {
                    mIcon.setBackgroundResource(R.drawable.ic_notification_xinre);
                }
                break;
            case TopStyle.TOP_STYLE_TRANSPARENT:
            case TopStyle.TOP_STYLE_BG_URL:
                setTag(TAG_OUTSIDE);
                mIcon.setBackgroundResource(R.drawable.ic_notification_white);
                break;
            case TopStyle.TOP_STYLE_BG_RED_LOGO_WHITE:
                setTag(TAG_INNER);
                mIcon.setBackgroundResource(R.drawable.ic_notification_black);
                break;
            case TopStyle.TOP_STYLE_IMMERSION_VIDEO:
                if (TAG_INNER.equals((String) getTag())) {
                    mIcon.setBackgroundResource(R.drawable.ic_notification_white_small);
                } else {
                    mIcon.setBackgroundResource(R.drawable.ic_notification_white);
                }
                break;
            default:
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.iv_notification);
        mTips = (ImageView) findViewById(R.id.iv_red_tips);
        mcount = (TextView) findViewById(R.id.notification_count);
        setOnClickListener(view -> {
            onNotificationClick(getContext());
        });
    }

    public void setIconResource(int resId) {
        mIcon.setBackgroundResource(resId);
    }

    public void setNotificationCount(int count) {
        if (count <= 0) {
            mcount.setVisibility(View.GONE);
        } else {
            mcount.setVisibility(View.VISIBLE);
            String result = count > 99 ? "···" : String.valueOf(count);
            mcount.setText(result);
        }
    }

}
