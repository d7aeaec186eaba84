/*
 * Empty ModelRecord subclass, distinct from MiniVideoLargeModel only by its type.
 */
package com.miui.newhome.business.model.bean.settings;

public class VideoLargeModel extends ModelRecord{

}
