/*
 * Shows a swipeable full-screen gallery of images from a GallaryData intent extra, opening at its
 * stored position with an entry animation on that first page. PhotoPagerAdapter inflates a
 * PhotoPageItem per image and registers this activity as each item's ChangeAlphaListener, so
 * onChange receives an opacity that tints the black backdrop. Saving, from a long-click or the
 * save button, goes through saveImage, which checks basic mode and storage permission before
 * handing the URL to ImageSavePresenter; a pending URL survives the permission round trip. The
 * page listener keeps currentPosition and scrollState in sync, and the counter text, save button
 * and back handling read them.
 */
package com.miui.newhome.business.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.bean.image.GallaryData;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.presenter.circle.IImageSavePresenter;
import com.miui.newhome.business.presenter.circle.IImageSaveView;
import com.miui.newhome.business.presenter.circle.ImageSavePresenter;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.imageloader.ProgressInterceptor;
import com.miui.newhome.view.ChangeAlphaListener;
import com.miui.newhome.view.MyViewPager;
import com.miui.newhome.view.PhotoPageItem;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements IImageSaveView, ChangeAlphaListener{
    private TextView pageNumberView;
    private TextView saveImageView;
    private GallaryData gallaryData;
    private IImageSavePresenter presenter;
    private MyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Index of the page on screen, updated in onPageSelected; the save button and the counter text
     * read it.
     */
    private int currentPosition;
    /**
     * Page that opened the gallery; only that page plays the entry animation.
     */
    private int initialPosition;
    private boolean saveDisabled = false;
    private View containerView;
    private List<View> views = new ArrayList<>();
    /**
     * Last ViewPager scroll state, kept so back presses can be ignored mid-swipe.
     */
    private int scrollState;
    /**
     * URL kept across a storage permission request so onRequestPermissionsResult can finish the
     * save.
     */
    private String imageUrlToSave;

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The presenter is created directly in onCreate, so this hook stores nothing.
     */
    @Override
    public void setPresenter(IImageSavePresenter presenter) {

    }

    @Override
    protected boolean checkActivityOnTop() {
        return true;
    }

    @Override
    public String getPath() {
        return "mccUgcPhoto";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate and setContentView so views inflate with
        // it; only API 28 and below get this style.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            setTheme(R.style.Theme_PhotosMax28);
        }
        super.onCreate(savedInstanceState);
        // Zero animations turn off the system transition, leaving the page item's own entry
        // animation as the visible effect.
        overridePendingTransition(0,0);
        setContentView(R.layout.activity_photo);
        containerView = findViewById(R.id.container);
        viewPager = findViewById(R.id.view_pager);
        presenter =new ImageSavePresenter(this);
        Intent intent = getIntent();
        gallaryData = intent.getParcelableExtra("key_gallery_data");
        HomeBaseModel homeBaseModel = (HomeBaseModel)intent.getSerializableExtra("key_gallery_home_model");
        saveDisabled = intent.getBooleanExtra("key_disable_save", false);
        // Both positions start from the requested index; currentPosition then follows swipes while
        // initialPosition stays fixed.
        currentPosition = gallaryData.position;
        initialPosition = currentPosition;

        pagerAdapter = new PhotoPagerAdapter(viewPager,gallaryData);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // Keeps up to three pages on each side of the current one alive, so nearby pages are not
        // re-created on every swipe.
        viewPager.setOffscreenPageLimit(3);
        pageNumberView = findViewById(R.id.tv_pager_number);
        pageNumberView.setText(formatPageNumber(currentPosition));
        saveImageView = findViewById(R.id.tv_save_image);
        saveImageView.setVisibility(saveDisabled ? View.GONE : View.VISIBLE);
        // With a visible navigation bar the whole container is padded for both bars; otherwise
        // only the counter and save button are pushed below the status bar by growing their top
        // margins.
        if(BarUtils.isNavBarVisible()){
            containerView.setPadding(0,BarUtils.getStatusBarHeight(this),0,BarUtils.getNavBarHeight());
        }else{
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)pageNumberView.getLayoutParams();
            marginLayoutParams.topMargin += BarUtils.getStatusBarHeight(this);
            pageNumberView.setLayoutParams(marginLayoutParams);

            ViewGroup.MarginLayoutParams marginLayoutParamsImg = (ViewGroup.MarginLayoutParams)saveImageView.getLayoutParams();
            marginLayoutParamsImg.topMargin += BarUtils.getStatusBarHeight(this);
            saveImageView.setLayoutParams(marginLayoutParamsImg);
        }
        initPageListener();
        // The backdrop starts fully transparent; onChange raises its alpha as page items report
        // opacity.
        containerView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Low-profile mode dims the system bars while viewing.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }


    @Override
    protected void onNetworkConnected(boolean connectedOrConnecting) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Clears any listener held in ProgressInterceptor under each image's origin URL.
        if (gallaryData != null && gallaryData.imageList != null) {
            for (Image image : gallaryData.imageList) {
                ProgressInterceptor.removeListener(image.originUrl);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the save that was waiting on the permission prompt; nothing happens if the
        // request failed or no URL is pending.
        if (RuntimePermissionsUtil.isRequestStorageWritePermissionSuccessful(requestCode, permissions, grantResults)){
            if (!TextUtils.isEmpty(imageUrlToSave)) {
                presenter.saveImage(imageUrlToSave);
            }
        }
    }

    /**
     * Pages are the PhotoPageItem views themselves, so isViewFromObject compares identity and
     * destroyItem simply removes the view. The centered view is recorded for onBackPressed.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Set after the first entry animation, so a page that is re-created after leaving the
         * offscreen window does not animate again.
         */
        private boolean hasEnteredAnim = false;
        private View primaryView;
        private GallaryData gallaryData;
        public PhotoPagerAdapter(MyViewPager viewPager, GallaryData gallaryData) {
            this.gallaryData = gallaryData;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Zero pages when the data or its image list is missing.
            return gallaryData != null && gallaryData.imageList != null ? gallaryData.imageList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Image image = gallaryData.imageList.get(position);
            Rect rect = null;
            // If the rect list is shorter than the image list, the later pages get a null entry
            // rect.
            if (gallaryData.mRectList != null && position < gallaryData.mRectList.size()) {
                rect = gallaryData.mRectList.get(position);
            }
            PhotoPageItem photoItem = (PhotoPageItem) View.inflate(PhotoActivity.this, R.layout.photo_page_item, null);
            photoItem.setEnterRect(rect);
            photoItem.loadData(image);
            photoItem.setChangeAlphaListener(PhotoActivity.this);
            photoItem.setOnLongClickListener(view -> {
                if (!saveDisabled && !isDestroyed()) {
                    // The dialog's callback runs saveImage with the URL of this page, not the one
                    // at currentPosition.
                    PhotoUtil.showSaveImageDialog(getContext(),image.originUrl, value -> {
                        saveImage(image.originUrl);
                    });
                }
                // Returning true consumes the long click even when saving is disabled.
                return true;
            });
            if (!hasEnteredAnim && initialPosition == position) {
                photoItem.startEnterAnim();
                hasEnteredAnim = true;
            }
            container.addView(photoItem);
            return photoItem;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager calls this for the centered page; onBackPressed casts the stored view to
            // PhotoPageItem.
            this.primaryView = (View) object;
        }

        public View getPrimaryView() {
            return this.primaryView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void initPageListener() {
        viewPager.addOnPageChangeListener(new MyViewPager.OnMyPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: swiping from index 0 to 1 of 5 sets currentPosition to 1 and the
                // counter to 2 of 5.
                currentPosition = position;
                pageNumberView.setText(formatPageNumber(currentPosition));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
        saveImageView.setOnClickListener((View view)->{
            // Uses currentPosition, so the button saves the page last reported by onPageSelected.
            String url = gallaryData.imageList.get(currentPosition).originUrl;
            saveImage(url);
        });
    }

    private void saveImage(String url){
        // In basic mode saving is blocked and a mode-change dialog is shown instead.
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            DialogUtil.showBasicModeChangeDialog(getContext());
            return;
        }
        // Stored before the permission check so the grant callback can pick it up.
        imageUrlToSave = url;
        if(!RuntimePermissionsUtil.hasReadExternalStoragePermission(this)){
            RuntimePermissionsUtil.requestStoragePermission(this);
        }else{
            presenter.saveImage(imageUrlToSave);
        }
    }

    @Override
    public void onBackPressed() {
        // Presses are ignored while the pager is dragging or settling.
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }
        PhotoPageItem item = (PhotoPageItem) pagerAdapter.getPrimaryView();
        if (item != null) {
            // The visible item runs its own exit; with no primary view yet, the container fades
            // out instead.
            item.finishActivity();
        } else {
            exitWithAnimation();
        }
    }

    @Override
    public void showImageSaveSuccess() {
        // Posted to the main thread so the toast is shown there whichever thread reports the
        // result; the check skips the toast once the activity is destroyed.
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            Context context = getContext();
            if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                ToastUtil.show(context, context.getResources().getString(R.string.save_image_success));
            }
        });
    }

    @Override
    public void showImageSaveFailed() {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            Context context = getContext();
            if (context != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                ToastUtil.show(context, context.getResources().getString(R.string.save_image_failed));
            }
        });
    }

    public void finishWithoutAnimation() {
        finish();
        // Called after finish to suppress the system exit transition.
        overridePendingTransition(0,0);
    }

    public void exitWithAnimation(){
       // Fades the container from opaque to transparent over 250 ms, accelerating.
       ObjectAnimator animator = ObjectAnimator.ofFloat(containerView, "alpha", 1.0f, 0.0f)
                .setDuration(250);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        // Finish is delayed by the same 250 ms so the activity closes as the fade ends.
        ThreadDispatcher.getInstance().postDelayToMainThread(()->{finishWithoutAnimation();},250);
    }

    @Override
    public void onChange(int dealtaY, float opacity) {
        // Opacity from 0 to 1 maps to alpha from 0 to 255; for example 0.5 gives 127 after
        // truncation. dealtaY is not used.
        containerView.setBackgroundColor(Color.argb((int)(opacity * 255), 0, 0, 0));
    }

    private String formatPageNumber(int position) {
        // Converts the zero-based index to one-based; for example index 2 of a 7-image list passes
        // 3 and 7 to the format string.
        return String.format(getResources().getString(R.string.photo_pager_number), position+1, gallaryData.imageList.size());
    }
}
