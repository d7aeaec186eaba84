/*
 * Declares the calls a news detail page's script can make into native code: opening links, photos
 * and the author page, saving images, follow state and layout, dead-link reports, and answer
 * counts. WebContentInfo carries an id and cp pair and is Serializable.
 */
package com.miui.newhome.view.webview.js;

import java.io.Serializable;

public interface INewsDetailJs {
    void openWebLinkForJs(String url);
    void saveImageForJs(String url);
    void openPhotoForJs(int index, String[] photoList, int x, int y, int width, int height);
    void onFollowActionForJs(boolean followStatus);
    String getContentInfoForJs();
    String getAuthorAvatarForJs();
    void openAuthorDetailForJs();
    void setFollowButtonMarginTopForJs(int marginTop);
    void findDeadLinkForJs();
    void setFollowVisiableForJs(boolean followVisible);
    void setZhihuAnwserCount(int count);
    void setZhihuAnwserCountV2(int count, String text);
    void openZhihuQuestionList();

    class WebContentInfo implements Serializable {
        public String id;
        public String cp;
        public WebContentInfo(String id, String cp) {
            this.id = id;
            this.cp = cp;
        }
    }
}
