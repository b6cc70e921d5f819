/*
 * Binds the sub-news fragment layout: a swipe-refresh list with load-more, a hint view and a
 * load-success text. inflate builds the view tree and hands it to bind. bind looks up each of the
 * four required children by id and fails at the first missing one. The result exposes those
 * children and the root to the fragment code that uses them.
 */
package com.oblevel.sdk.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblevel.sdk.news.view.HintView;
import com.oblevel.sdk.news.view.recyclerview.LoadMoreRecyclerView;
import com.oblevel.topic.R;

/**
 * Typed references to the children of oblevel_sdk_fragment_sub_news, written by hand in the shape
 * of the generated bindings beside it.
 */
public final class OblevelSdkFragmentSubNewsBinding implements ViewBinding {
  /**
   * getRoot returns this root, so the whole layout is what a caller attaches or returns as a
   * fragment view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final TextView loadSuccessHint;

  @NonNull
  public final LoadMoreRecyclerView subRecyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private OblevelSdkFragmentSubNewsBinding(@NonNull FrameLayout rootView, @NonNull HintView hintView,
      @NonNull TextView loadSuccessHint, @NonNull LoadMoreRecyclerView subRecyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.hintView = hintView;
    this.loadSuccessHint = loadSuccessHint;
    this.subRecyclerView = subRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OblevelSdkFragmentSubNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added to it here.
   */
  @NonNull
  public static OblevelSdkFragmentSubNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent. The view is then added by hand only when asked.
    View root = inflater.inflate(R.layout.oblevel_sdk_fragment_sub_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OblevelSdkFragmentSubNewsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching. A break out of this block leaves id naming the child
    // that was not found, and the exception message reports it.
    missingId: {
      id = R.id.hint_view;
      HintView hintView = (HintView) ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.load_success_hint;
      TextView loadSuccessHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadSuccessHint == null) {
        break missingId;
      }

      id = R.id.sub_recycler_view;
      LoadMoreRecyclerView subRecyclerView = (LoadMoreRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (subRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must really be a FrameLayout, or this cast throws ClassCastException instead of
      // the missing-view exception.
      return new OblevelSdkFragmentSubNewsBinding((FrameLayout) rootView, hintView, loadSuccessHint,
          subRecyclerView, swipeRefreshLayout);
    }
    // Turns the failed id into its resource name, such as package:id/hint_view, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
