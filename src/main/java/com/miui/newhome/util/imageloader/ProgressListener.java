package com.miui.newhome.util.imageloader;

/**
 * 自己的进度监听接口
 */
public interface ProgressListener {
  //下载进度百分比
  void onProgress(int progress);
}
