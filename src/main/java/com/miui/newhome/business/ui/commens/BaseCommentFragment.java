/*
 * Base fragment for comment screens that keeps a host-supplied back-press hook and the statistics
 * parameters built from the content model. The order of lifecycle calls matters: onAttach captures
 * the host as Backable, onCreate reads the model from the arguments and only then builds the two
 * parameter sets, and onCreateView inflates the subclass layout and registers for back presses.
 * Subclasses supply the layout through getLayoutId.
 */
package com.miui.newhome.business.ui.commens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.Backable;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;

public abstract class BaseCommentFragment extends Fragment implements BackPressListener {

    protected View rootView;

    protected JsonParams baseStatParams;
    protected JsonParams firstLevelStatParams;

    protected HomeBaseModel model;
    protected Backable backable;

    protected String strangerId;

    public BaseCommentFragment() {
        new ActionDelegateProvider();
    }

    /**
     * Reads model, so it must run after onCreate has taken key_data from the arguments;
     * firstLevelStatParams carries the same keys as baseStatParams plus commentDegree.
     */
    private void initStatParams() {
        baseStatParams = new JsonParams();
        baseStatParams.putParam("stockId", model.getId());
        baseStatParams.putParam("stockId", model.getId());
        baseStatParams.putParam("itemType", model.getRecommendType());
        baseStatParams.putParam("stragerId", strangerId);

        firstLevelStatParams = new JsonParams();
        firstLevelStatParams.putParam("stockId", model.getId());
        firstLevelStatParams.putParam("itemType", model.getRecommendType());
        firstLevelStatParams.putParam("stragerId", strangerId);
        firstLevelStatParams.putParam("commentDegree", "一级");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // A host that is not Backable leaves backable null, and the fragment then never registers
        // for back presses.
        if (activity instanceof Backable) {
            backable = (Backable) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            String path = args.getString("key_path");
            // The model is expected under key_data as a serializable HomeBaseModel; without
            // arguments it stays null when initStatParams reads it.
            model = (HomeBaseModel) args.getSerializable("key_data");

            boolean isCornerCard = model instanceof FollowUserModel;
        }

        initStatParams();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root params are not resolved against a
        // container.
        rootView = inflater.inflate(getLayoutId(), null);
        if (backable != null) {
            // Registered here; removed in onDestroyView.
            backable.registerBackPressListener(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView, so a recreated view registers again
        // without piling up listeners.
        if (backable != null) {
            backable.unRegisterBackPressListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backable != null) {
            backable.unRegisterBackPressListener(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Each subclass returns the layout resource that onCreateView inflates.
     */
    public abstract int getLayoutId();

    @Override
    public boolean onBackPressed() {
        // Subclasses override this; the base reports true for every back press.
        return true;
    }

}
