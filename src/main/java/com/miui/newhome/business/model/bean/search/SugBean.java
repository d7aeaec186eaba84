/*
 * Data holder that carries only the sw list of strings.
 */
package com.miui.newhome.business.model.bean.search;

import java.util.List;

public class SugBean {

    public List<String> sw;

}
