/*
 * Marker interface with no methods; it only types the presenter that IFeedCircleView accepts.
 */
package com.miui.newhome.business.presenter.circle;

public interface IFeedCirclePresenter {

}
