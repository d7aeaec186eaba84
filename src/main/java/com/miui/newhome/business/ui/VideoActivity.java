/*
 * Plays one video in a CircleVideoLayout and lets the user download it to external storage.
 * onCreate reads the URL, cover, model and size from the intent and wires the download button;
 * playback begins only after the window enter animation completes, and onPause pauses it and
 * releases the shared player. A download goes through a permission check, then startDownload
 * creates a DownloadTask whose callbacks drive a VideoDownloadDialog. Cancelling the dialog
 * cancels the task, and dismissing it clears downloadTask so another download can start. Play
 * state changes for the current URL start or clear the base class timer.
 */
package com.miui.newhome.business.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.videoplayer.widget.CircleProgressView;
import com.miui.newhome.view.videoview.CircleVideoLayout;
import com.galterex.pro.download.DownloadTask;
import com.galterex.pro.listener.VideoViewStateListener;
import android.text.format.Formatter;
import com.qxr.feed.R;

import java.io.File;

public class VideoActivity extends BaseDetailActivity implements VideoViewStateListener {
    private String videoUrl;
    private String coverUrl;
    private CircleVideoLayout videoLayout;
    private boolean hasStarted = false;

    /**
     * Requested together in checkPermissionAndDownload; the result is matched by
     * permissionRequestCode.
     */
    private static String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    private static int permissionRequestCode = 666;

    private View downloadButton;
    private HomeBaseModel videoModel;
    /**
     * Black backdrop created in onCreate with its alpha set to 0.
     */
    private Drawable background;
    private View container;
    /**
     * Non-null while a download runs; startDownload creates no second task until the dialog's
     * dismiss listener clears it.
     */
    private DownloadTask downloadTask;
    /**
     * Value of the video_size extra, 0 when absent, passed to the task before it starts.
     */
    private long fileSize = 0L;

    /**
     * Builds a path relative to the download directory. Example: model id 42 and a URL hash of
     * -98765 give MCC/Video/42_98765.mp4; with no model the result is MCC/Video/98765.mp4.
     */
    private String buildDownloadFileName() {
        StringBuilder sb = new StringBuilder("MCC").append('/').append("Video").append('/');
        if (videoModel != null) {
            sb.append(videoModel.getId()).append('_');
        }
        sb.append(Math.abs(videoUrl.hashCode())).append(".mp4");
        return sb.toString();
    }

    private String getDownloadDirectory() {
        // The built file name is resolved under the DCIM folder at the root of external storage.
        return Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
    }

    /**
     * Progress UI for one DownloadTask; its callbacks update the ring, the percentage and the info
     * text.
     */
    private class VideoDownloadDialog extends Dialog implements DownloadTask.DownloadCallback {
        private ImageView closeButton;
        private TextView progressText;
        private CircleProgressView progressView;
        private TextView infoText;

        public VideoDownloadDialog(Context context) {
            super(context, R.style.Dialog_FullScreen);
            View rootView = LayoutInflater.from(context).inflate(R.layout.video_download_progress_dialog, null);
            Resources resource = rootView.getResources();
            setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    resource.getDimensionPixelSize(R.dimen.dp_100)));
            getWindow().setGravity(Gravity.CENTER);
            setCancelable(true);
            closeButton = rootView.findViewById(R.id.close);
            closeButton.setOnClickListener(view -> cancel());
            progressView = rootView.findViewById(R.id.progress_volume);
            progressText = rootView.findViewById(R.id.progress_text);
            infoText = rootView.findViewById(R.id.download_info);
        }

        @Override
        public void onStart2() {
            // Showing the dialog here means it appears only once the task calls onStart2, and it
            // starts from 0%.
            show();
            progressView.setMax(100);
            progressView.setProgress(0f);
            progressView.setShowText(false);
            progressText.setText(0 + "%");
            infoText.setText(infoText.getResources().getString(R.string.video_download_info, ""));
        }

        @Override
        public void onProgress(long currentProgress, long totalProgress) {
            // Float division keeps the fraction; for example 2,500,000 of 10,000,000 bytes gives
            // 25, where integer division would give 0.
            final int percentage = (int)((float)currentProgress / totalProgress * 100);
            progressView.setMax(100);
            progressView.setProgress(percentage);
            progressView.setShowText(false);
            progressText.setText(percentage + "%");
            // Drops any resume handler that onPaused set, once progress arrives again.
            infoText.setOnClickListener(null);
            infoText.setText(infoText.getResources().getString(R.string.video_download_info,
                    Formatter.formatFileSize(infoText.getContext(), currentProgress)));
        }

        @Override
        public void onSuccess(String filePath) {
            // Closes after 100 ms on the main thread; dismissing fires the listener that clears
            // downloadTask.
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                dismiss();
                ToastUtil.show(infoText.getContext(), R.string.tips_download_video_success);
            }, 100);
        }

        @Override
        public void onFailure() {
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                // Any exception from the toast or from dismiss is ignored.
                try {
                    ToastUtil.show(infoText.getContext(), R.string.tips_download_video_failed);
                    dismiss();
                } catch (Exception e) {
                }
            }, 100);
        }

        @Override
        public void onPaused(int networkType) {
            // For network types 1 and 3 the text offers a tap that resumes the task; any other
            // type shows a wait-for-network message with no click action.
            if (networkType != 1 && networkType != 3) {
                infoText.setText(R.string.video_download_wait_network);
                infoText.setOnClickListener(null);
            } else {
                infoText.setText(Html.fromHtml(infoText.getResources().getString(R.string.video_download_wait_for_wifi)));
                infoText.setOnClickListener(view -> {
                    if (downloadTask != null) {
                        downloadTask.resume();
                    }
                });
            }
        }
    }

    private void startDownload() {
        String fileName = buildDownloadFileName();
        File videoFile = new File(getDownloadDirectory(), buildDownloadFileName());
        // An existing file stops the download, and the toast names its folder.
        if (videoFile.exists()) {
            ToastUtil.show(this, getString(R.string.tips_download_video_exits, videoFile.getParentFile().toString()));
            return;
        }
        // Only one task at a time; repeated clicks while a download runs do nothing.
        if (downloadTask == null) {
            downloadTask = new DownloadTask(videoUrl, fileName);
            downloadTask.onBytesDownloaded(fileSize);
            downloadTask.start();
            VideoDownloadDialog dialog = new VideoDownloadDialog(this);
            downloadTask.setListener(dialog);
            // Cancelling, from the close button or back, cancels the task; Dialog.cancel also
            // dismisses, so the dismiss listener then clears downloadTask.
            dialog.setOnCancelListener((__) -> downloadTask.cancel());
            dialog.setOnDismissListener((__) -> {downloadTask = null;});
        }
    }

    private void initData() {
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("url");
        Rect videoRect = intent.getParcelableExtra("source_window_location");
        coverUrl = intent.getStringExtra("cover");
        videoModel = (HomeBaseModel) intent.getSerializableExtra("model");
        fileSize = intent.getLongExtra("video_size", 0L);
        this.setModel(videoModel);
        // A local file URL needs no download, so the button is hidden.
        if(videoUrl != null && videoUrl.toLowerCase().startsWith("file://")){
            downloadButton.setVisibility(View.GONE);
        }
    }

    private void checkPermissionAndDownload() {
        // Both permissions must be granted; otherwise both are requested and the result callback
        // resumes the download.
        if (PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startDownload();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoLayout.resume();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a second press closes the activity.
        if (videoLayout.isFullScreen()) {
            videoLayout.doStartStopFullScreen();
        } else {
            super.onBackPressed();
            // Replaces the default exit transition with the video exit animation.
            overridePendingTransition(0, R.anim.anim_video_activity_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any RuntimeException from super.onCreate finishes the activity; when its message is
        // empty or mentions Parcelable, a restart broadcast is sent first.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            if (TextUtils.isEmpty(e.getMessage()) || e.getMessage().contains("Parcelable")) {
                sendBroadcast(new Intent("com.miui.newhome.home_restart"));
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_video);
        videoLayout = findViewById(R.id.video_view);
        videoLayout.addOnVideoStateChangeListener(this);
        downloadButton = findViewById(R.id.down_load);
        downloadButton.setOnClickListener(view -> checkPermissionAndDownload());
        container = findViewById(R.id.container);
        // Pads the content below the status bar.
        container.setPadding(0, BarUtils.getStatusBarHeight(this), 0, 0);
        background = new ColorDrawable(0xFF000000);
        container.setBackground(background);
        background.setAlpha(0);
        // Runs after downloadButton is found, because initData may hide it.
        initData();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the early return in onCreate, which leaves videoLayout unset. The
        // listener is removed before super.onDestroy and the player is released after it.
        if (videoLayout != null) {
            videoLayout.removeOnVideoStateChangeListener(this);
        }
        super.onDestroy();
        if (videoLayout != null) {
            videoLayout.release();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Data is loaded only here, not in onCreate, so nothing plays until the enter animation
        // has finished.
        if (!hasStarted) {
            videoLayout.setData(videoUrl, coverUrl);
            videoLayout.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoLayout.pause();
        // Pausing also frees the shared player held by VideoViewManager; onResume calls
        // videoLayout.resume.
        VideoViewManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onPlayStateChanged(int playState, String videoId) {
        LogUtil.i("VideoActivity", "onPlayStateChanged playState = " + playState);
        // check the video url
        if (!TextUtils.equals(videoUrl, VideoViewManager.instance().getCurrentVideoUrl())) {
            return;
        }

        // State 3 starts the inherited timer; states 4 and 5 clear every pending callback and
        // message on mHandler. Events for another URL were already dropped above.
        if (playState == 3) {
            startTimer();
        } else if (playState == 4) {
            mHandler.removeCallbacksAndMessages(null);
        } else if (playState == 5) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Any denial abandons the download; an empty result array falls through to
            // startDownload.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            startDownload();
        }
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }
}
