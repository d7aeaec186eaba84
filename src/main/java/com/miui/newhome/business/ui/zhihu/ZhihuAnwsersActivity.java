/*
 * Shows one Zhihu question's answers in a single recycler list. start passes the question id as an
 * extra. onCreate builds the list and its adapter in code and requests the answers. The callback
 * then fills the adapter. Both kinds of card share the activity's action delegate provider and
 * view object provider.
 */
package com.miui.newhome.business.ui.zhihu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.ui.listcomponets.HomeViewObjectProvider;
import com.miui.home.feed.ui.listcomponets.zhihu.ZhihuAnswersViewObject;
import com.miui.home.feed.ui.listcomponets.zhihu.ZhihuProblemViewObject;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.business.model.bean.zhihu.ZhiHuAnwsersResponse;
import com.miui.newhome.business.model.bean.zhihu.ZhihuAnswers;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;

/**
 * Lists the answers to one Zhihu question: the question on top, then one card per answer.
 */
public class ZhihuAnwsersActivity extends BaseActivity {
    /**
     * The same string serves as the intent extra key and as the request parameter name, so the id
     * is sent under the name it arrived with.
     */
    private static final String EXTRA_QUESTION_ID = "questionId";

    private CommonRecyclerViewAdapter mAdapter;
    private final ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();
    private final HomeViewObjectProvider mViewObjectProvider = new HomeViewObjectProvider();

    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, ZhihuAnwsersActivity.class);
        intent.putExtra(EXTRA_QUESTION_ID, questionId);
        AppUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is tied to the recycler view here; the response callback only adds items to
        // it.
        mAdapter = new CommonRecyclerViewAdapter(recyclerView);
        setContentView(recyclerView);
        loadAnswers(getIntent().getStringExtra(EXTRA_QUESTION_ID));
    }

    private void loadAnswers(String questionId) {
        Request request = Request.get().put(EXTRA_QUESTION_ID, questionId);
        NetApi.getApi().getZhihuAnswers(request).callAsync(new HttpCallback<ZhiHuAnwsersResponse>() {
            @Override
            public void onSuccess(ZhiHuAnwsersResponse response) {
                // A null response or a closing activity ends the callback without touching the
                // adapter.
                if (response == null || isFinishing()) {
                    return;
                }
                // Each part is optional: a response without content shows only the answers, and
                // one without cards shows only the question.
                if (response.content != null) {
                    mAdapter.add(new ZhihuProblemViewObject(ZhihuAnwsersActivity.this, response.content,
                            mActionDelegateProvider, mViewObjectProvider));
                }
                if (response.cards != null) {
                    for (ZhihuAnswers answer : response.cards) {
                        // Cards are added in response order, each one after the question card when
                        // there is one.
                        mAdapter.add(new ZhihuAnswersViewObject(ZhihuAnwsersActivity.this, answer,
                                mActionDelegateProvider, mViewObjectProvider));
                    }
                }
            }
        });
    }
}
