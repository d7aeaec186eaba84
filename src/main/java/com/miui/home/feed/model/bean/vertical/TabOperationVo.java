package com.miui.home.feed.model.bean.vertical;

import java.io.Serializable;

/**
 * One operation item of a vertical tab (banner, icon or tag). Two items are the same when their
 * ids are, so a refreshed list matches the items cached from an earlier one.
 */
public class TabOperationVo implements Serializable {

    private long id;
    private String title;
    private String imageUrl;
    private String deepLink;
    private String packageName;
    private int order;
    public String bigImageUrl;
    // Fixed items keep their place and stay in the cache.
    public boolean fixed;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TabOperationVo && ((TabOperationVo) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
