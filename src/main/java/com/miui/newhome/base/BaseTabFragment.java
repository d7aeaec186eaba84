/*
 * Base fragment for tabs that logs every lifecycle callback under the TabFragment category, tagged
 * with the concrete subclass's simple name. onCreateView is final and delegates to onNHCreateView,
 * so subclasses build their UI there, and the resulting view is logged before it is returned.
 * Every other override calls super first and then logs, so the framework behaviour is unchanged.
 */
package com.miui.newhome.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miui.newhome.util.LogUtil;

/**
 * Base of tab classes.
 */
public abstract class BaseTabFragment extends Fragment {
  /**
   * Computed per instance from the runtime class, so each subclass logs under its own name instead
   * of this base class's name.
   */
  private final String TAG = getClass().getSimpleName();

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    LogUtil.v("TabFragment", TAG, "onAttach() called with: context = [" + context + "]");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtil.v("TabFragment", TAG, "onCreate() called");
  }

  @Nullable
  @Override
  public final View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, Bundle savedInstanceState) {
    // Whatever the subclass returns, including null, is logged and returned unchanged to the
    // framework.
    View view = onNHCreateView(inflater, container, savedInstanceState);
    LogUtil.v("TabFragment", TAG, "onCreateView() called with: view =  " + view);
    return view;
  }

  /**
   * 继承者重写该方法以提供Tab的UI
   * @param inflater                      同{@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
   * @param container                     同{@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
   * @param savedInstanceState            同{@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
   * @return                              同{@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
   */
  public abstract View onNHCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, Bundle savedInstanceState);

  @Override
  public void onDestroy() {
    super.onDestroy();
    LogUtil.v("TabFragment", TAG, "onDestroy() called");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LogUtil.v("TabFragment", TAG, "onDestroyView() called");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    LogUtil.v("TabFragment", TAG, "onDetach() called");
  }

  @Override
  public void onPause() {
    super.onPause();
    LogUtil.v("TabFragment", TAG, "onPause() called");
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtil.v("TabFragment", TAG, "onResume() called");
  }

  @Override
  public void onStart() {
    super.onStart();
    LogUtil.v("TabFragment", TAG, "onStart() called");
  }

  @Override
  public void onStop() {
    super.onStop();
    LogUtil.v("TabFragment", TAG, "onStop() called");
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LogUtil.v("TabFragment", TAG, "onViewCreated() called");
  }

}
