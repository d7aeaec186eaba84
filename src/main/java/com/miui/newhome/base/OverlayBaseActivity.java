/*
 * Activity base for pages that may open from the launcher overlay. It plays the open animation
 * when the intent's from_launcher_overlay extra is true. The source path and tracking model come
 * from getHomeBaseModel, which returns null here, so both return null unless a subclass overrides
 * it.
 */
package com.miui.newhome.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.newhome.util.IModule;
import com.qxr.feed.R;

public class OverlayBaseActivity extends BaseActivity implements IModule {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    try {
      Intent intent = getIntent();
      if (intent != null && intent.getBooleanExtra("from_launcher_overlay", false)) {
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
      }
    } catch (RuntimeException e) {
      // A RuntimeException while reading the intent sends the restart broadcast when its message
      // is empty or mentions Parcelable, and always finishes the activity; super.onCreate still
      // runs afterwards.
      if (TextUtils.isEmpty(e.getMessage()) || e.getMessage().contains("Parcelable")) {
        sendBroadcast(new Intent("com.miui.newhome.home_restart"));
      }
      finish();
    }
    super.onCreate(savedInstanceState);
  }

  public HomeBaseModel getHomeBaseModel() {
    return null;
  }

  public String getFromPath() {
    return getHomeBaseModel() != null ? getHomeBaseModel().fromPath : null;
  }

  public OneTrackModel getOneTrackModel() {
    return getHomeBaseModel() != null ? getHomeBaseModel().getOneTrackedItemVO() : null;
  }
}
