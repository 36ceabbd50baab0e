/*
 * Declares the typed handle for the OTP email-sent layout: an icon, two text views and a next
 * button, each stored as a public final field by the constructor. There are no layout variables.
 * The inflate and bind factories resolve R.layout.fragment_login_otp_email_sent through
 * ViewDataBinding, and the forms without a component use DataBindingUtil's default one.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.main.R;

/**
 * Binding for fragment_login_otp_email_sent. Each final field holds one view of that layout with an id.
 */
public abstract class FragmentLoginOtpEmailSentBinding extends ViewDataBinding {
  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView iconImageView;

  @NonNull
  public final android.widget.TextView messageTextMail;

  @NonNull
  public final android.widget.TextView messageTextView;

  @NonNull
  public final com.jalnono.components.items.ActionButton nextButton;

  /**
   * Views arrive already cast, in this fixed order; a subclass constructor must pass its mapped
   * slots in the same order.
   */
  protected FragmentLoginOtpEmailSentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.jalnono.eccore.customviews.CustomImageView iconImageView,
      android.widget.TextView messageTextMail,
      android.widget.TextView messageTextView,
      com.jalnono.components.items.ActionButton nextButton) {
    // _localFieldCount sizes the base class's table of observed objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImageView = iconImageView;
    this.messageTextMail = messageTextMail;
    this.messageTextView = messageTextView;
    this.nextButton = nextButton;
  }

  @NonNull
  public static FragmentLoginOtpEmailSentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Returns a binding, not a view; the inflated layout is reached through getRoot().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginOtpEmailSentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginOtpEmailSentBinding)inflateInternal(inflater, R.layout.fragment_login_otp_email_sent, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginOtpEmailSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginOtpEmailSentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container.
    return (FragmentLoginOtpEmailSentBinding)inflateInternal(inflater, R.layout.fragment_login_otp_email_sent, null, false, component);
  }

  public static FragmentLoginOtpEmailSentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginOtpEmailSentBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (FragmentLoginOtpEmailSentBinding)bind(component, view, R.layout.fragment_login_otp_email_sent);
  }
}
