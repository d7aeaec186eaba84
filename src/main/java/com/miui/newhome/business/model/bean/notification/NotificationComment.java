package com.miui.newhome.business.model.bean.notification;

/**
 * 评论消息
 */

public class NotificationComment extends NotificationBase {

}
