/*
 * Declares the typed handle for the OTP error layout, holding its button and icon as public final
 * fields assigned once in the constructor. With no layout variables, its only entry points are the
 * inflate and bind factories, which resolve R.layout.fragment_login_o_t_p_error through
 * ViewDataBinding and cast the result.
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
 * Binding for fragment_login_o_t_p_error. Each final field holds one view of that layout with an id.
 */
public abstract class FragmentLoginOTPErrorBinding extends ViewDataBinding {
  @NonNull
  public final com.jalnono.components.items.ActionButton askForNewCodeButton;

  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView iconImageView;

  /**
   * The button comes before the icon; the subclass passes slot 2, then slot 1, to match.
   */
  protected FragmentLoginOTPErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.jalnono.components.items.ActionButton askForNewCodeButton,
      com.jalnono.eccore.customviews.CustomImageView iconImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.askForNewCodeButton = askForNewCodeButton;
    this.iconImageView = iconImageView;
  }

  @NonNull
  public static FragmentLoginOTPErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginOTPErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginOTPErrorBinding)inflateInternal(inflater, R.layout.fragment_login_o_t_p_error, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginOTPErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginOTPErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching; the caller places the binding's root view
    // itself.
    return (FragmentLoginOTPErrorBinding)inflateInternal(inflater, R.layout.fragment_login_o_t_p_error, null, false, component);
  }

  public static FragmentLoginOTPErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginOTPErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (FragmentLoginOTPErrorBinding)bind(component, view, R.layout.fragment_login_o_t_p_error);
  }
}
