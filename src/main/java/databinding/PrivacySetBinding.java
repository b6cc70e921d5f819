/*
 * Gives typed access to activity_privacy_set's root, toolbar, title, three settings buttons and
 * three status texts. inflate inflates the layout unattached, attaches it to the parent only on
 * request, and then calls bind. bind looks up the eight children in declaration order. Only when
 * all are found does it build the binding; otherwise it throws for the first missing id, so a
 * layout missing several views reports just one of them per run.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblevel.topic.R;

/**
 * Typed references to the views of activity_privacy_set. All are required, so none of the fields
 * is ever null.
 */
public final class PrivacySetBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the inflated root to it; getRoot hands back this same
   * view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView firstSettingsButton;

  @NonNull
  public final TextView secondSettingsButton;

  @NonNull
  public final TextView thirdSettingsButton;

  @NonNull
  public final TextView phoneStatusText;

  @NonNull
  public final TextView locationStatusText;

  @NonNull
  public final TextView storageStatusText;

  /**
   * Private, so instances come only from bind (directly or through inflate), after every child has
   * been found.
   */
  private PrivacySetBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView titleView, @NonNull TextView firstSettingsButton,
      @NonNull TextView secondSettingsButton, @NonNull TextView thirdSettingsButton,
      @NonNull TextView phoneStatusText, @NonNull TextView locationStatusText,
      @NonNull TextView storageStatusText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.firstSettingsButton = firstSettingsButton;
    this.secondSettingsButton = secondSettingsButton;
    this.thirdSettingsButton = thirdSettingsButton;
    this.phoneStatusText = phoneStatusText;
    this.locationStatusText = locationStatusText;
    this.storageStatusText = storageStatusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and false, giving a root that is not attached to anything.
   */
  @NonNull
  public static PrivacySetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout root itself instead of the
    // parent; the explicit addView then attaches it when requested.
    View root = inflater.inflate(R.layout.activity_privacy_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacySetBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it still names the failing child when the block is left early.
    int id;
    // A break from any check jumps past the return to the exception after the block.
    missingId: {
      id = R.id.toolbar;
      // Each lookup searches the descendants of rootView and is cast to the type the field
      // expects.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.first_settings_button;
      TextView firstSettingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstSettingsButton == null) {
        break missingId;
      }
      id = R.id.second_settings_button;
      TextView secondSettingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondSettingsButton == null) {
        break missingId;
      }
      id = R.id.third_settings_button;
      TextView thirdSettingsButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (thirdSettingsButton == null) {
        break missingId;
      }
      id = R.id.phone_status_text;
      TextView phoneStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneStatusText == null) {
        break missingId;
      }
      id = R.id.location_status_text;
      TextView locationStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (locationStatusText == null) {
        break missingId;
      }
      id = R.id.storage_status_text;
      TextView storageStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storageStatusText == null) {
        break missingId;
      }
      // The root cast assumes the layout's top element is a LinearLayout; any other root type
      // throws a ClassCastException.
      return new PrivacySetBinding((LinearLayout) rootView, toolbar, titleView, firstSettingsButton,
          secondSettingsButton, thirdSettingsButton, phoneStatusText, locationStatusText,
          storageStatusText);
    }
    // The message uses the resource's full "package:id/name", for example ending in
    // ":id/storage_status_text" when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
