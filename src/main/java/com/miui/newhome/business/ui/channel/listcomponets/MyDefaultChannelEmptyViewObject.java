/*
 * Data-less row that only inflates item_channel_tag_my_default through EmptyViewObject.
 */
package com.miui.newhome.business.ui.channel.listcomponets;

import android.content.Context;

import com.miui.home.feed.ui.listcomponets.EmptyViewObject;
import com.qxr.feed.R;

public class MyDefaultChannelEmptyViewObject extends EmptyViewObject {

    public MyDefaultChannelEmptyViewObject(Context context) {
        super(context, R.layout.item_channel_tag_my_default);
    }
}
