/*
 * A video detail fragment for the web-played video screen. It keeps one header item and one app
 * banner item in the list adapter. The first call for each item adds it, and later calls refresh
 * it in place, so each document update reuses the same objects rather than appending duplicates.
 * The banner can be removed and later restored. In that case it is placed right after the header,
 * so the order is the same as when it was first added.
 */
package com.miui.newhome.business.ui.details;

import com.miui.home.feed.ui.listcomponets.detail.DetailAppBannerViewObject;
import com.miui.home.feed.ui.listcomponets.detail.DetailBiliHeaderViewObject;
import com.miui.newhome.business.model.bean.detail.DocInfo;

public class DetailVideoFragment extends VideoDetailVideoFragment2 {
    private DetailBiliHeaderViewObject headerViewObject;
    private DetailAppBannerViewObject bannerViewObject;
    private boolean bannerRemoved;

    /**
     * The header object is created only once. Later documents update its data and notify the
     * adapter for that one item.
     */
    private void updateHeader(DocInfo docInfo) {
        if (headerViewObject == null){
            headerViewObject = new DetailBiliHeaderViewObject(getContext(),docInfo,mActionDelegate,null);
            mAdapter.add(headerViewObject);
        }else {
            headerViewObject.setData(docInfo);
            mAdapter.notifyChanged(headerViewObject,docInfo);
        }
    }

    @Override
    protected void setCenterDownloadItem(DocInfo docInfo) {
        // Only the first call adds the banner, without consulting isShow. After that, isShow
        // decides between removing the banner and refreshing (or re-adding) it.
        if (bannerViewObject == null){
            bannerViewObject = new DetailAppBannerViewObject(getContext(),docInfo,mActionDelegate,null);
            mAdapter.add(bannerViewObject);
        }else {
            if (!DetailAppBannerViewObject.isShow(docInfo)){
                mAdapter.remove(bannerViewObject);
                bannerRemoved = true;
            }else {
                bannerViewObject.setData(docInfo);
                if (bannerRemoved){
                    // A restored banner goes right after the header's current position. For
                    // example, with the header at position 0, the banner is inserted at 1.
                    mAdapter.add(mAdapter.getViewObjectPosition(headerViewObject) + 1, bannerViewObject);
                    bannerRemoved = false;
                }else {
                    mAdapter.notifyChanged(bannerViewObject,docInfo);
                }
            }
        }
    }

    @Override
    public void setCenterHeader(DocInfo docInfo) {
        updateHeader(docInfo);
    }


    @Override
    public String getOneTrackPath() {
        return "content_detail_video";
    }
}
