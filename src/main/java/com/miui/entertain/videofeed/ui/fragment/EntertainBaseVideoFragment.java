/*
 * Base for paged video fragments: it turns system media-volume changes into the app's sound on/off
 * setting and forwards pager and lifecycle events to entertainAudioManager. Subclasses must assign
 * entertainAudioManager before the pager or onResume calls arrive, since only onDestroy checks it
 * for null. The volume receiver is registered in onViewCreated and unregistered in onDestroy.
 * mSystemVolume holds the last volume the receiver compared against. mTimer is started on resume
 * and paused on pause.
 */
package com.miui.entertain.videofeed.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.utils.EntertainAudioManager;
import com.miui.entertain.videofeed.utils.EntertainVoicePreference;
import com.miui.newhome.util.Timer;
import com.miui.newhome.view.ViewPagerLayoutManager;

public abstract class EntertainBaseVideoFragment extends Fragment implements ViewPagerLayoutManager.OnViewPagerListener {

    protected ViewPagerLayoutManager mLayoutMagager;
    protected RecyclerView mRecyclerView;
    protected EntertainAudioManager entertainAudioManager;
    protected Timer mTimer = new Timer();
    private AudioManager mAudioManager;
    private final VolumeChangeReceiver mVolumeChangeReceiver = new VolumeChangeReceiver();
    private final String VOLUME_CHANGE_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * Last media-stream volume the receiver compared against; it changes only while the page is
     * resumed and visible, or through updateSystemVolume.
     */
    private int mSystemVolume = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVolumeBroadcastReceiver();
    }


    private void initVolumeBroadcastReceiver() {
        // Reads the current music-stream volume as the baseline and publishes it before any
        // broadcast arrives.
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mSystemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        EntertainVoicePreference.setSystemVolume(mSystemVolume);
        IntentFilter filter = new IntentFilter();
        filter.addAction(VOLUME_CHANGE_ACTION);
        getContext().registerReceiver(mVolumeChangeReceiver, filter);
    }

    private class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The published system volume is updated on every volume broadcast, but the sound
            // state below only changes while this page is resumed and visible.
            if (mAudioManager != null && TextUtils.equals(VOLUME_CHANGE_ACTION, action)) {
                int systemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                EntertainVoicePreference.setSystemVolume(systemVolume);
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED && getUserVisibleHint()) {
                    // Any rise turns sound on if it was off, as when the volume goes from 3 to 5.
                    // A drop only matters when it reaches 0 from above, as from 4 to 0, which
                    // turns sound off. Both cases record volume keys as the cause and notify the
                    // audio manager.
                    if (systemVolume > mSystemVolume) {
                        if (!EntertainVoicePreference.getVoiceState(getContext())) {
                            EntertainVoicePreference.setSoundClickedOpenIcon(true);
                            EntertainVoicePreference.setVoiceState(getContext(), true);
                            EntertainVoicePreference.setVoiceOpenStyle(getContext(), "volume_keys");
                            entertainAudioManager.onVolumeEnhanced();
                        }
                    } else if (systemVolume == 0 && mSystemVolume > 0) {
                        if (EntertainVoicePreference.getVoiceState(getContext())) {
                            EntertainVoicePreference.setVoiceState(getContext(), false);
                            EntertainVoicePreference.setVoiceOpenStyle(getContext(), "volume_keys");
                            entertainAudioManager.onVolumeEnhanced();
                        }
                    }
                    // The baseline moves only here, so changes made while the page is hidden are
                    // measured against the older value.
                    mSystemVolume = systemVolume;
                }
            }
        }
    }

    @Override
    public void onInitComplete() {
        entertainAudioManager.onDataInited();
    }

    @Override
    public void onPageRelease(boolean isNext, int position) {
        entertainAudioManager.onPageRelease(isNext, position);
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        entertainAudioManager.onPageSelected(position);
    }

    @Override
    public void onResume() {
        super.onResume();
        entertainAudioManager.onResume();
        if (mTimer != null) {
            mTimer.startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        entertainAudioManager.onPause();
        if (mTimer != null) {
            mTimer.pauseTimer();
        }
    }

    @Override
    public void onScrolled() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions here are caught and printed; unregisterReceiver throws for a receiver that
        // was never registered, so destruction does not crash on that path.
        try {
            if (entertainAudioManager != null) {
                entertainAudioManager.onDestory();
            }
            if (mVolumeChangeReceiver != null) {
                getContext().unregisterReceiver(mVolumeChangeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        entertainAudioManager.onWindowFocusChanged(hasFocus);
    }

    /**
     * Resyncs the baseline from the audio service and forces sound off when the stream is muted;
     * does nothing before onViewCreated has set mAudioManager.
     */
    protected void updateSystemVolume() {
        if (mAudioManager != null) {
            mSystemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mSystemVolume == 0) {
                EntertainVoicePreference.setVoiceState(getContext(), false);
            }
        }
    }

    protected int getSystemVolume() {
        return mSystemVolume;
    }
}
