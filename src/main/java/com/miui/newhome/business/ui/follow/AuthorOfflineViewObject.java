/*
 * Supplies a list item for an offline author that inflates a fixed layout and binds nothing, so
 * every instance looks the same whatever data it is given.
 */
package com.miui.newhome.business.ui.follow;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.miui.feed.BaseViewHolder;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public class AuthorOfflineViewObject
    extends ViewObject<AuthorOfflineViewObject.EmptyViewHolder> {

  public AuthorOfflineViewObject(Context context, Object data, ActionDelegateFactory adFactory,
      ViewObjectFactory vFactory) {
    super(context, data, adFactory, vFactory);
  }

  /**
   * Nothing to bind, because the layout has no per-item content.
   */
  @Override
  public void onBindViewHolder(EmptyViewHolder holder) {

  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_author_offline;
  }

  /**
   * Adds nothing to BaseViewHolder and only gives the view object a concrete holder type.
   */
  public static class EmptyViewHolder extends BaseViewHolder {

    public EmptyViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
