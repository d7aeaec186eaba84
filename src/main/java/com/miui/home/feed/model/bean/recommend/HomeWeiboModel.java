/*
 * Weibo post card on HomeBaseModel holding a level, body text, card subtitle and an optional
 * forwarded post with its own text and images. The forwarded post's accessors are named
 * getForwardWeibo and setForwardWeibo, while the field is forwardWeiboVo. Bean-property tools
 * therefore see a property forwardWeibo, and field-based parsers such as Gson see forwardWeiboVo.
 */
package com.miui.home.feed.model.bean.recommend;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.image.Image;

import java.io.Serializable;
import java.util.List;

public class HomeWeiboModel extends HomeBaseModel {

    private String weiboLevel;
    private ForwardWeibo forwardWeiboVo;
    private String text; //微博正文
    private String cardSubTitle;

    public HomeWeiboModel() {
    }

    public String getCardSubTitle() {
        return this.cardSubTitle;
    }

    public ForwardWeibo getForwardWeibo() {
        return this.forwardWeiboVo;
    }

    public String getText() {
        return this.text;
    }

    public String getWeiboLevel() {
        return this.weiboLevel;
    }

    public void setCardSubTitle(String cardSubTitle) {
        this.cardSubTitle = cardSubTitle;
    }

    public void setForwardWeibo(ForwardWeibo forwardWeiboVo) {
        this.forwardWeiboVo = forwardWeiboVo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWeiboLevel(String weiboLevel) {
        this.weiboLevel = weiboLevel;
    }

    /**
     * Static and Serializable, so a forwarded post can be built or serialised without an enclosing
     * card.
     */
    public static class ForwardWeibo implements Serializable {
        private List<Image> imageList;
        private String text;

        public List<Image> getImageList() {
            return this.imageList;
        }

        public String getText() {
            return this.text;
        }

        public void setImageList(List<Image> imageList) {
            this.imageList = imageList;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
