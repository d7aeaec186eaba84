package com.miui.newhome.business.model.bean.push;

/**
 * The user content part of a push message; kept whole in the notification mail as JSON.
 */
public class ContentModel {
}
