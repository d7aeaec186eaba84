/*
 * Adds inline video playback and sound control to the game ad card built by BaseGameAdViewObject.
 * onBindViewHolder feeds the ad model to the holder's AdVideoLayout and stores the holder in
 * mViewHolder. It also registers this object for lifecycle notifications. Those notifications then
 * pause, stop, release or resume the player through the holder's IAutoPlayAble methods. The holder
 * keeps its own mIsPlay flag so that repeated play requests do not restart a running video.
 */
package com.miui.home.feed.ui.listcomponets.adgame;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import com.miui.home.feed.model.bean.ad.GameFeedAdModel;
import com.miui.newhome.util.AutoPlayHelper;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.videoview.AdVideoLayout;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public abstract class AbsGameVideoAdViewObject<T extends AbsGameVideoAdViewObject.ViewHolder> extends
        BaseGameAdViewObject<T> {
    /**
     * Holder bound most recently; stays null until the first onBindViewHolder, so lifecycle events
     * and remove() do nothing before a bind.
     */
    protected T mViewHolder;

    public AbsGameVideoAdViewObject(Context context, GameFeedAdModel cardItemModel,
                                    ActionDelegateFactory actionDelegateFactory,
                                    ViewObjectFactory viewObjectFactory) {
        super(context, cardItemModel, actionDelegateFactory, viewObjectFactory);
    }

    public static class ViewHolder extends BaseGameAdViewObject.ViewHolder implements
            AutoPlayHelper.IAutoPlayAble {
        public View playButton;
        public AdVideoLayout player;
        public ImageView mSoundView;
        /**
         * Tracks whether this holder asked the player to play; play() checks it together with
         * player.isPlaying() so a second call does not restart playback.
         */
        private boolean mIsPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.ad_player);
            playButton = itemView.findViewById(R.id.play_button);
            if (playButton != null) {
                // Tapping the play button simulates a tap on the player, so both go through the
                // player click listener set in onBindViewHolder.
                playButton.setOnClickListener(v -> player.performClick());
            }
            mSoundView = itemView.findViewById(R.id.image_sound);
            if (mSoundView != null)
                mSoundView.setVisibility(View.VISIBLE);
            // Both callbacks lead to onEnd, which is an empty hook here; subclasses override it to
            // react when a video finishes.
            player.addOnVideoViewStateChangeListener(new VideoViewStateListener() {
                @Override
                public void onPlayerStateChanged(int playerState) {
                    // state 5: playback completed
                    if (playerState == 5) {
                        ViewHolder.this.onEnd();
                    }
                }

                @Override
                public void onPlayStateChanged(int playState, String desc) {
                    if (playState == 5) {
                        ViewHolder.this.onEnd();
                    }
                }
            });
        }

        public void stop() {
            mIsPlay = false;
            player.stop();
        }

        public boolean isVisable() {
            // Passes only when the whole item view is on screen (fraction 1.0).
            return ViewUtil.isViewShowByPercent(itemView, 1.0f);
        }

        public boolean isPlaying() {
            return player.isPlaying();
        }

        public void onPlayCancel() {

        }

        public void onEnd() {

        }

        public void play() {
            // Starts only when neither the flag nor the player reports playback, then applies the
            // screen scale after start.
            if (!mIsPlay && !player.isPlaying()) {
                mIsPlay = true;
                player.start();
                player.setScreenScale(5);
            }
        }

        public void pause() {
            mIsPlay = false;
            player.pause();
        }

        public void resume() {
            mIsPlay = true;
            player.resume();
        }


        public void release() {
            mIsPlay = false;
            player.release();
        }
    }

    /**
     * Selected sound view means sound on: the new selection is stored inverted as isMuted on the
     * shared ad model, so the choice survives rebinds. Turning sound on while the music stream
     * volume is 0 shows a toast instead of changing the volume.
     */
    private void onSoundViewClick(View view, AdVideoLayout player) {
        view.setSelected(!view.isSelected());
        mAdModel.isMuted = !view.isSelected();
        if (player != null) {
            player.setMute(!view.isSelected());
        }
        AudioManager audioManager = (AudioManager) view.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (view.isSelected() && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastUtil.show(view.getContext(),
                    view.getContext().getResources().getString(R.string.sound_error));
        }
    }

    @Override
    public void onLifeCycleNotify(ViewObject next, LifeCycleNotifyType type) {
        super.onLifeCycleNotify(next, type);
        onLifeCycleNotifyAfterBase(type);
    }

    /**
     * Maps lifecycle events to player calls. Context pause and page hide only pause. Context stop,
     * scrolling fully out at either edge and hiding the home screen stop the player. RecyclerView
     * detach releases it. Page show plays again only when isSelectData() is true.
     */
    protected void onLifeCycleNotifyAfterBase(LifeCycleNotifyType type) {
        if (mViewHolder == null) return;
        if (type == LifeCycleNotifyType.onContextPause) {
            mViewHolder.pause();
        } else if (type == LifeCycleNotifyType.onContextStop) {
            mViewHolder.stop();
        } else if (type == LifeCycleNotifyType.onRecyclerViewDetached) {
            mViewHolder.release();
        } else if (type == LifeCycleNotifyType.onCompletelyScrollOutFromBottom
                || type == LifeCycleNotifyType.onCompletelyScrollOutFromTop) {
            mViewHolder.stop();
        } else if (type == LifeCycleNotifyType.onNewHomeHide) {
            mViewHolder.stop();
        } else if (type == LifeCycleNotifyType.onPageHide) {
            mViewHolder.pause();
        } else if (type == LifeCycleNotifyType.onPageShow && isSelectData()) {
            mViewHolder.play();
        }
    }

    @Override
    public void remove() {
        // Stops playback before the base class removes the item, so a dismissed ad does not keep
        // playing.
        if (mViewHolder != null && mViewHolder.player != null) {
            mViewHolder.stop();
        }
        super.remove();
    }

    protected void setPlayerData(T holder) {
        boolean isLoadRoundImage = isLoadRoundImage();
        holder.player.setData(mAdModel, isLoadRoundImage);
    }

    protected boolean isLoadRoundImage() {
        return true;
    }

    @Override
    public void onBindViewHolder(T holder) {
        super.onBindViewHolder(holder);
        setPlayerData(holder);
        // The first tap on an idle player starts it; a tap while it is playing counts as an ad
        // click and goes to onAdClicked.
        holder.player.setOnClickListener(v -> {
            if (holder.player.isPlaying()) {
                onAdClicked(v);
            } else {
                holder.player.start();
                holder.player.setScreenScale(5);
            }
        });
        mViewHolder = holder;
        // Registration happens on every bind, after mViewHolder has been set, so notifications
        // always act on the current holder.
        registerLifeCycleNotify(this);

        if (holder.mSoundView != null) {
            boolean selectData = isSelectData();
            // The sound toggle is shown only for selected data, and its selected state is the
            // inverse of the model's isMuted.
            holder.mSoundView.setVisibility(selectData ? View.VISIBLE : View.GONE);

            holder.mSoundView.setSelected(mAdModel != null && !mAdModel.isMuted);
            holder.mSoundView.setOnClickListener(v -> onSoundViewClick(v, holder.player));
        }
        // The player is muted only when the item is selected data and the model says muted; in
        // every other case, including a null model, setMute(false) is applied.
        holder.player.setMute(isSelectData() && mAdModel != null && mAdModel.isMuted);
    }

    @Override
    protected void setBigImage(T holder) {
    }
}
