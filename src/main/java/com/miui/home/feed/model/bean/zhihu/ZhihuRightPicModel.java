/*
 * Right picture Zhihu card with no fields beyond ZhihuBaseModel.
 */
package com.miui.home.feed.model.bean.zhihu;

public class ZhihuRightPicModel extends ZhihuBaseModel {
}
