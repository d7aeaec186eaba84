/*
 * Abstract RecyclerView holder that keeps the view object bound to it: bindViewObject stores it,
 * viewObjectProvider returns it, and onViewRecycle clears it, after which the getter returns null.
 */
package com.xiaomi.feed.core.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public abstract class FeedFlowViewHolder extends RecyclerView.ViewHolder {

  private BaseViewObject<FeedFlowViewHolder> feedFlowViewObject;

  public FeedFlowViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  public void onBindView(){
  }
  public void onBindView(List<Object> payloads){
  }

  public void bindViewObject(BaseViewObject<FeedFlowViewHolder> viewObject) {
    feedFlowViewObject = viewObject;
  }

  public void onViewRecycle(){
    // Clearing the field stops a recycled holder from keeping its last view object reachable.
    this.feedFlowViewObject = null;
  }

  public BaseViewObject<FeedFlowViewHolder> viewObjectProvider(){
    return this.feedFlowViewObject;
  }
}
