/*
 * Hosts the follow management screen, which has a title bar, a search button and a view pager
 * holding one FollowManageAuthorFragment. The starting selected id comes from the intent extras or
 * URI and is passed to the fragment as an argument. Author follow changes reported by
 * NewsStatusManager are forwarded to that fragment, and list item clicks open user or author pages
 * by intent action.
 */
package com.miui.newhome.business.ui.follow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowManageModel;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.QuickClickUtils;
import com.miui.newhome.view.MyViewPager;
import com.miui.newhome.view.adapter.TabPagerAdapter;
import com.miui.newhome.view.recyclerview.FollowManageTabAuthorAdapter;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorManageActivity extends SwipeBackActivity implements NewsStatusManager.INewsStatusChangeListener {

    private RelativeLayout titleBar;

    private MyViewPager viewPager;

    /**
     * Defaults to 0; a value in the data URI overrides one given in the extras.
     */
    private int selectedId = 0;
    private FollowManageAuthorFragment followFragment;
    /**
     * Guard for refreshListOnce so the list refresh is requested at most once per activity
     * instance.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_manage);
        initData();
        initView();
        NewsStatusManager.addNewsStatusChangeListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("key_selected_id")) {
            selectedId = bundle.getInt("key_selected_id");
        }
        Uri data = intent.getData();
        // A missing or non-numeric query parameter makes parseInt throw; the exception is logged
        // and selectedId keeps its earlier value.
        if (data != null) {
            String seletedIdStr = data.getQueryParameter("key_selected_id");
            try {
                selectedId = Integer.parseInt(seletedIdStr);
            } catch (NumberFormatException e) {
                LogUtil.e("AuthorManageActivity", "NumberFormatException", e);
            }
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.rl_titlebar_layout);
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Adds the status bar height to the margin already in the layout instead of replacing it.
        params.topMargin += statusBarHeight;
        titleBar.setLayoutParams(params);
        findViewById(R.id.iv_title_back).setOnClickListener(view -> AuthorManageActivity.this.onBackPressed());
        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(R.string.follow_manage_title);

        ImageView image = (ImageView) findViewById(R.id.iv_title_right_btn);
        image.setVisibility(View.VISIBLE);
        Drawable seachDrawable = getDrawable(R.drawable.ic_seach_follow);
        image.setImageDrawable(seachDrawable);
        image.setOnClickListener(view -> {
            SearchActivity.launch(this, 2);
            overridePendingTransition(R.anim.follow_search_enter, R.anim.follow_search_exit);
        });
        viewPager = (MyViewPager) findViewById(R.id.pager);
        ArrayList<Fragment> followManageList = new ArrayList<>();
        followFragment = new FollowManageAuthorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_selected_id", selectedId);

        followFragment.setArguments(bundle);
        followManageList.add(followFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(this.getSupportFragmentManager(), followManageList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    ///监听关注变化
    @Override
    public void onNewsStatusChange(boolean success, String id, int action,
                                   int position, boolean extra1, FollowAbleModel model, boolean isClient, int typeId) {
        // Passes on only client-side changes to non-circle models that have an id and are authors.
        if (isClient && model != null && !model.isCircle() && !TextUtils.isEmpty(model.getId())) {
            if (model.isAuthor()) {
                followFragment.onAuthorFollowChanged(model);
            }
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewsStatusManager.removeNewsStatusChangeListener(this);
    }

    protected void refreshListOnce() {
        if(!dataLoaded) {
            NewsStatusManager.refreshList(this);
            dataLoaded = true;
        }
    }

    /**
     * Ignores rapid repeat taps and taps on views other than the row itself. User rows open the
     * user page with the id, and author rows open the author page with both the id and the local
     * id that AuthorActivity reads.
     */
    public void onItemClick(FollowManageTabAuthorAdapter adapter, View view, int position) {
        if (QuickClickUtils.isQuick()) {
            return;
        }
        if (view.getId() == R.id.ll_item) {
            if (adapter == null) {
                return;
            }
            FollowAbleModel model = adapter.getItem(position);
            if (model == null) {
                return;
            }
            if (model.isUser()) {
                Intent intent = new Intent("com.qxr.feed.action.USER");
                intent.putExtra("key_user_id", model.getId());
                this.startActivity(intent);
            } else if (model.isAuthor()) {
                Intent intent = new Intent("com.qxr.feed.action.AUTHOR");
                intent.putExtra("key_author_id", model.getId());
                intent.putExtra("key_local_id", model.getLocalId());
                this.startActivity(intent);
            }
        }
    }

    /**
     * Returns the position of the first model with the given id, or 0 when the list is null, empty
     * or has no match. For ids [3, 5, 9], id 5 gives 1, while id 7 gives 0, the same result as a
     * match on the first item.
     */
    public int indexOfFollowManageId(List<FollowManageModel> list, int id) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            FollowManageModel model = list.get(i);
            if (model.getId() == id) {
                return i;
            }
        }
        return 0;
    }
}
