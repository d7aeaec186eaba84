/*
 * Marks a full-page web view card; adds nothing to WebViewModel.
 */
package com.miui.home.feed.model.bean.recommend;

public class WebViewFullPageModel extends WebViewModel{

}
