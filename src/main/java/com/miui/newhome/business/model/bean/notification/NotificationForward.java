package com.miui.newhome.business.model.bean.notification;

/**
 * 转发
 */

public class NotificationForward extends NotificationBase {

}
