/*
 * Data holder for an author's logo, name and info strings.
 */
package com.miui.newhome.business.model.bean.zhihu;

public class Author {
    public String logo;
    public String name;
    public String info;
}
