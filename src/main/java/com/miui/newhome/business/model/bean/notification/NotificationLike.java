package com.miui.newhome.business.model.bean.notification;

/**
 * 点赞信息
 */

public class NotificationLike extends NotificationBase {

}
