/*
 * Binds a video ad row in a RecyclerView feed to an AdVideoLayout player and drives that player
 * from list and page lifecycle events. onBindViewHolder links the holder back to this object,
 * pushes the ad data, and wires click, mute and loop settings. It then stores the holder in
 * mViewHolder, which lifecycle notifications and remove() act on and onViewRecycled clears. The
 * nested ViewHolder forwards play, pause, resume, stop and release to the player. When playback
 * reaches its end state, it asks the owning object to raise actions for the following adapter
 * positions.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.AutoPlayHelper;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.AdVideoLayout;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public abstract class AbsVideoAdViewObject<T extends AbsVideoAdViewObject.ViewHolder>
        extends BaseAdViewObject<T> {

    /**
     * Applied to the player only inside onBindViewHolder, so a change made through setLoopAble
     * takes effect at the next bind.
     */
    private boolean isLoop = true;

    /**
     * The holder most recently bound to this object; it is null before the first bind and after
     * that holder is recycled.
     */
    protected T mViewHolder;

    public AbsVideoAdViewObject(Context context, AdFeedModel model, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, model, actionDelegateFactory, viewObjectFactory);
    }

    /**
     * Releases the player of the holder passed in, and forgets it if it is the last holder this
     * object bound.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder instanceof ViewHolder){
            ((ViewHolder) holder).release();
        }
        // The identity check keeps the reference when the recycled holder is not the one this
        // object last bound.
        if(mViewHolder == holder){
            mViewHolder = null;
        }

    }

    @Override
    protected void onLifeCycleNotifyAfterBase(LifeCycleNotifyType type) {
        // Events that arrive before any bind or after recycling are ignored.
        if (mViewHolder == null) {
            return;
        }
        // Context stop, scrolling fully out, and hiding the home all stop the player. Context
        // pause and page hide only pause it, and a detached RecyclerView releases it.
        if (type == LifeCycleNotifyType.onContextPause) {
            mViewHolder.pause();
        } else if (type == LifeCycleNotifyType.onContextResume) {
            mViewHolder.resume();
        }else if (type == LifeCycleNotifyType.onContextStop) {
            mViewHolder.stop();
        }else if (type == LifeCycleNotifyType.onRecyclerViewDetached) {
            mViewHolder.release();
        }else if (type == LifeCycleNotifyType.onCompletelyScrollOutFromBottom
                || type == LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            mViewHolder.stop();
        }
        else if (type == LifeCycleNotifyType.onNewHomeHide) {
            mViewHolder.stop();
        }
        else if (type == LifeCycleNotifyType.onPageHide) {
            mViewHolder.pause();
        }
        else if (type == LifeCycleNotifyType.onPageShow) {
            // Showing the page restarts playback only for the item for which isSelectData()
            // reports true.
            if(isSelectData()){
                mViewHolder.play();
            }
        }
    }

    /**
     * Raises the play-next action with the following position, so a holder at adapter position 3
     * asks for 4. Nothing is raised when no holder is bound.
     */
    private void playNextVideo() {
        if (getViewHolder() != null)
            raiseAction(R.id.action_video_play_next, getViewHolder().getAdapterPosition() + 1);
    }

    public void playCurrentVideo() {
        if (getViewHolder() != null)
            raiseAction(R.id.action_video_play_current, getViewHolder().getAdapterPosition());
    }

    /**
     * Implements AutoPlayHelper.IAutoPlayAble, so the auto-play helper can query isPlaying and
     * isVisable and call play and pause on it.
     */
    public static class ViewHolder extends BaseAdViewObject.ViewHolder implements AutoPlayHelper.IAutoPlayAble, VideoViewStateListener {

        /**
         * Set in onBindViewHolder. onEnd and the play-button listener dereference it, so they rely
         * on a prior bind.
         */
        public AbsVideoAdViewObject bindedViewObject;
        public AdVideoLayout player;
        public View playButton;
        public ImageView mSoundView;

        public ViewHolder(View view) {
            super(view);
            // Every layout using this holder must contain R.id.ad_player, because the constructor
            // registers a listener on it without a null check.
            player = view.findViewById(R.id.ad_player);
            playButton = view.findViewById(R.id.play_button);
            if(this.playButton != null){
                // Forwards the tap to the player's own click listener, which bind sets to start
                // playback or report an ad click. It then raises the play-current action.
                this.playButton.setOnClickListener(v-> {
                    player.performClick(); //执行点击播放
                    bindedViewObject.playCurrentVideo();
                });
            }
            // The sound toggle is optional. Visibility set here is overridden at bind time
            // according to isSelectData().
            mSoundView = view.findViewById(R.id.image_sound);
            if(mSoundView!= null){
                mSoundView.setVisibility(View.VISIBLE);
            }
            player.addOnVideoViewStateChangeListener(new VideoViewStateListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {

                }

                @Override
                public void onPlayStateChanged(int playState, String message) {
                    // state 5: playback has ended, move on to the next item
                    if (playState == 5) {
                        // The end of playback raises two actions: play-next at position + 1
                        // through onEnd, then scroll-to-next with the current position.
                        onEnd();
                        if (bindedViewObject != null) {
                            bindedViewObject.raiseAction(R.id.action_video_scroll_to_next, getAdapterPosition());
                        }
                    }
                }
            });
        }

        @Override
        public boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        @Override
        public boolean isVisable() {
            // Counts as visible only when the whole item view is on screen, a ratio of 1f.
            return ViewUtil.isViewShowByPercent(itemView, 1f);
        }

        @Override
        public void onPlayStateChanged(int playerState , String message) {

        }

        @Override
        public void pause() {
            player.pause();
        }

        @Override
        public void play() {
            // Start is skipped when the player is already running, so a repeated play call does
            // not restart the video. The screen scale is applied after each start.
            if(!player.isPlaying()){
                player.start();
                player.setScreenScale(5);

            }
        }

        public void release() {
            player.release();
        }

        @Override
        public void onEnd() {
            bindedViewObject.playNextVideo();
        }

        public void resume() {
            player.resume();
        }

        public void stop() {
            player.stop();
        }

        public void setOnPlayerButtonClickListener(){
            if(bindedViewObject != null && bindedViewObject.mAdModel != null){
                // Only ads whose path equals "shortvideo_immersion" get this controller button
                // listener; for other paths the controller's listener is left as it was.
                if(TextUtils.equals(bindedViewObject.mAdModel.path,"shortvideo_immersion")){
                    player.mVideoController.setOnPlayerButtonClickListener(v -> {
                        bindedViewObject.playCurrentVideo();
                    });
                }
            }
        }

        @Override
        public void onPlayCancel() {

        }

        @Override
        public void onPlayerStateChanged(int playerState) {

        }
    }

    @Override
    public T getViewHolder() {
        return mViewHolder;
    }

    /**
     * The round-image flag comes from isLoadRoundImage, so subclasses change only that flag rather
     * than this method.
     */
    protected void setPlayerData(T holder){
        boolean isLoadRoundImage = isLoadRoundImage();
        holder.player.setData(mAdModel,isLoadRoundImage);
    }

    protected boolean isLoadRoundImage() {
        return true;
    }

    @Override
    public void onBindViewHolder(T holder) {
        super.onBindViewHolder(holder);
        holder.bindedViewObject = this;
        holder.setOnPlayerButtonClickListener();
        setPlayerData(holder);
        // A tap on a playing video counts as an ad click; a tap on a stopped one starts it with
        // the same scale that play() uses.
        holder.player.setOnClickListener(v -> {
            if (holder.player.isPlaying()) {
                onAdClicked(v);
            } else{
                holder.player.start();
                holder.player.setScreenScale(5);
            }
        });
        // The holder is recorded only after data and listeners are set, so lifecycle events act on
        // a fully bound holder.
        mViewHolder = holder;
        if (holder.mSoundView != null) {
            holder.mSoundView.setVisibility(isSelectData() ? View.VISIBLE : View.GONE);
            // Selected means sound on, so a model with isMuted false shows the toggle selected.
            holder.mSoundView.setSelected(mAdModel != null && !mAdModel.isMuted);
            holder.mSoundView.setOnClickListener(v -> onSoundViewClick(v, holder.player));
        }

        // The player is muted only for the selected item whose model is muted; every other item
        // receives setMute(false).
        holder.player.setMute(isSelectData() && mAdModel != null && mAdModel.isMuted);
        // Playback is allowed only when the code runs in the main process.
        if (AppUtil.isMainProcess()) {
            holder.player.playable(true);
        } else {
            holder.player.playable(false);
        }
        holder.player.setLoop(isLoop);
    }

    private void onSoundViewClick(View view, AdVideoLayout player) {
        // The view's selected state is the source of truth; the model's isMuted is stored as its
        // inverse so that a later bind restores the same setting.
        view.setSelected(!view.isSelected());
        mAdModel.isMuted = !view.isSelected();
        if (player != null) {
            player.setMute(!view.isSelected());
        }
        if (view.isSelected()) {
            // When sound is being turned on while music-stream volume is 0, a toast tells the
            // user.
            AudioManager audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume == 0) {
                ToastUtil.show(view.getContext(), view.getContext().getResources().getString(R.string.sound_error));
            }
        }
    }

    @Override
    public void remove() {
        if (mViewHolder != null && mViewHolder.player != null) {
            // The bound player is stopped before the base class removes the item.
            mViewHolder.stop();
        }
        super.remove();
    }


    public void setLoopAble(boolean isLoop) {
        this.isLoop = isLoop;
    }

}
