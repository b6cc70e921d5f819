/*
 * Binds the oblevel_sdk_fragment_news layout to typed view references. inflate() builds the view
 * tree and passes its root to bind(), which looks up nine required children by id and packs them
 * into one immutable holder. bind() can also be called directly on a root that is already
 * inflated. A lookup that finds nothing stops the binding with an exception, so a partly filled
 * holder is never returned.
 */
package com.oblevel.sdk.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.oblevel.topic.R;
import com.oblevel.sdk.news.view.FlycoTabLayout.SlidingTabLayout;
import com.oblevel.sdk.news.view.HintView;
import com.oblevel.sdk.news.view.OblevelViewPager;

/**
 * Typed references to the children of oblevel_sdk_fragment_news. Each field is set once in the
 * private constructor, and bind() guarantees none is null.
 */
public final class OblevelSdkFragmentNewsBinding implements ViewBinding {
  /**
   * Returned by getRoot(); it stays private so callers reach the root only through the ViewBinding
   * interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editChannel;

  @NonNull
  public final View editShadow;

  @NonNull
  public final HintView hintView;

  @NonNull
  public final View immerseBg;

  @NonNull
  public final TabLayout immerseTabLayout;

  @NonNull
  public final ImageView refreshInit;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final OblevelViewPager viewPager;

  private OblevelSdkFragmentNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editChannel, @NonNull View editShadow, @NonNull HintView hintView,
      @NonNull View immerseBg, @NonNull TabLayout immerseTabLayout, @NonNull ImageView refreshInit,
      @NonNull SlidingTabLayout tabLayout, @NonNull RelativeLayout topLayout,
      @NonNull OblevelViewPager viewPager) {
    this.rootView = rootView;
    this.editChannel = editChannel;
    this.editShadow = editShadow;
    this.hintView = hintView;
    this.immerseBg = immerseBg;
    this.immerseTabLayout = immerseTabLayout;
    this.refreshInit = refreshInit;
    this.tabLayout = tabLayout;
    this.topLayout = topLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OblevelSdkFragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OblevelSdkFragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so parent only supplies layout params here. Attaching
    // happens below, under the caller's flag.
    View root = inflater.inflate(R.layout.oblevel_sdk_fragment_news, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException. The root
    // is added before bind() runs, so it stays in parent even if bind() then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OblevelSdkFragmentNewsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Lookups run in the listed order. If two children are absent, only the one earlier in this
    // list is named, and the lookups after it never run.
    missingId: {
      id = R.id.edit_channel;
      // If a view is found under this id but is of another class, the cast throws
      // ClassCastException, not the missing-view exception below.
      ImageView editChannel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editChannel == null) {
        break missingId;
      }

      id = R.id.edit_shadow;
      View editShadow = ViewBindings.findChildViewById(rootView, id);
      if (editShadow == null) {
        break missingId;
      }

      id = R.id.hint_view;
      HintView hintView = (HintView) ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.immerse_bg;
      View immerseBg = ViewBindings.findChildViewById(rootView, id);
      if (immerseBg == null) {
        break missingId;
      }

      id = R.id.immerse_tab_layout;
      TabLayout immerseTabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (immerseTabLayout == null) {
        break missingId;
      }

      id = R.id.refresh_init;
      ImageView refreshInit = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (refreshInit == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = (SlidingTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      OblevelViewPager viewPager = (OblevelViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The root cast throws ClassCastException
      // unless the layout's root is a ConstraintLayout.
      return new OblevelSdkFragmentNewsBinding((ConstraintLayout) rootView, editChannel, editShadow,
          hintView, immerseBg, immerseTabLayout, refreshInit, tabLayout, topLayout, viewPager);
    }
    // Trace: if edit_channel and edit_shadow are found but hint_view is not, id holds
    // R.id.hint_view at this point, and its resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
