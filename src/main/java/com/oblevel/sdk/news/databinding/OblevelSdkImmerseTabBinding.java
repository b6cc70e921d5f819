/*
 * Binds one immerse-tab view, which has an indicator view and a title text. The two inflate
 * overloads build the tab and pass it to bind. bind finds both children by id and throws, naming
 * the id, if either one is missing.
 */
package com.oblevel.sdk.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblevel.topic.R;

/**
 * Typed references to the title and indicator of one immerse tab (oblevel_sdk_immerse_tab),
 * written by hand in the shape of the generated bindings beside it.
 */
public final class OblevelSdkImmerseTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView text;

  private OblevelSdkImmerseTabBinding(@NonNull LinearLayout rootView, @NonNull View indicator,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OblevelSdkImmerseTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OblevelSdkImmerseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is added to it here only when
    // attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.oblevel_sdk_immerse_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OblevelSdkImmerseTabBinding bind(@NonNull View rootView) {
    int id;
    // The id of the lookup under way is kept in id, so a break reports exactly the view that was
    // absent.
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The tab layout's root must be a LinearLayout; any other root makes this cast throw.
      return new OblevelSdkImmerseTabBinding((LinearLayout) rootView, indicator, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
