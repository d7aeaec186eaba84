/*
 * Feed item with a card subtitle, its own text, and an optional forwarded post. The forwarded post
 * is a static nested type with a list of images and text. Each field has a plain getter and setter
 * and no checks.
 */
package com.miui.home.feed.model.bean.follow;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.image.Image;

import java.util.List;

/** 圈子帖子 */
public class FollowNinePicModel extends HomeBaseModel {
  private String cardSubTitle;
  private ForwardWeibo forwardWeibo;
  private String text;

  public String getCardSubTitle() {
    return cardSubTitle;
  }

  public ForwardWeibo getForwardWeibo() {
    return forwardWeibo;
  }

  public String getText() {
    return text;
  }

  public void setCardSubTitle(String cardSubTitle) {
    this.cardSubTitle = cardSubTitle;
  }

  public void setForwardWeibo(ForwardWeibo forwardWeibo) {
    this.forwardWeibo = forwardWeibo;
  }

  public void setText(String text) {
    this.text = text;
  }

  /**
   * Static nested, so an instance carries no reference to the enclosing model; getForwardWeibo
   * returns null when no forwarded post was set.
   */
  public static class ForwardWeibo {
    private List<Image> imageList;
    private String text;

    public List<Image> getImageList() {
      return imageList;
    }

    public String getText() {
      return text;
    }

    public void setImageList(List<Image> imageList) {
      this.imageList = imageList;
    }

    public void setText(String text) {
      this.text = text;
    }
  }
}
