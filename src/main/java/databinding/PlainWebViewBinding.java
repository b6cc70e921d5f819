/*
 * Gives typed access to the plain_web_view layout's root and its five required children. inflate
 * inflates the layout detached, adds it to the parent only when asked, then hands it to bind. bind
 * looks up each child by id in a fixed order and stops at the first one missing, throwing a
 * NullPointerException that names it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblevel.sdk.news.view.HintView;
import com.oblevel.topic.R;

/**
 * Typed references to the children of plain_web_view (PlainWebViewActivity's page). Each field is
 * set once in the private constructor, and bind() guarantees none is null.
 */
public final class PlainWebViewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that type, and getRoot returns it as
   * such.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HintView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private PlainWebViewBinding(@NonNull LinearLayout rootView, @NonNull HintView errorView,
      @NonNull ProgressBar progressBar, @NonNull TextView titleView, @NonNull Toolbar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlainWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlainWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which is the view bind needs; the addView below does the attaching.
    View root = inflater.inflate(R.layout.plain_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlainWebViewBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the child that was
    // missing.
    int id;
    // Any break leaves this block and skips the return, falling through to the throw below.
    missingId: {
      id = R.id.error_view;
      // findChildViewById searches only below rootView, not rootView itself.
      HintView errorView = (HintView) ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root fails here with a
      // ClassCastException.
      return new PlainWebViewBinding((LinearLayout) rootView, errorView, progressBar, titleView,
          toolbar, webView);
    }
    // getResourceName gives the full "package:id/name" form, for example a message ending in
    // ":id/web_view" when the web view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
