/*
 * Empty subclass of ModelRecord that gives this record its own distinct type.
 */
package com.miui.newhome.business.model.bean.settings;

public class MiniVideoLargeModel extends ModelRecord {
}
