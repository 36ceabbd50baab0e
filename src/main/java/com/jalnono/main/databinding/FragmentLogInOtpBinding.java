/*
 * Holds the three identified views of fragment_log_in_otp and the layout's
 * LogInOtpFragmentViewModel variable. It provides inflate and bind factories that forward the
 * default component to deprecated twins, which call inflateInternal or bind with
 * R.layout.fragment_log_in_otp. Writing the variable is left abstract to the subclass, while
 * reading it is done here from the protected mViewModel field.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.login.loginOTP.LogInOtpFragmentViewModel;
import com.jalnono.main.R;

/**
 * Binding for fragment_log_in_otp. Each final field holds one view of that layout with an id; viewModel is the
 * layout's variable.
 */
public abstract class FragmentLogInOtpBinding extends ViewDataBinding {
  @NonNull
  public final com.jalnono.components.items.InputText accessCodeField;

  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView icLock;

  @NonNull
  public final com.jalnono.components.items.ActionButton nextButton;

  @Bindable
  protected LogInOtpFragmentViewModel mViewModel;

  /**
   * Only the three views are stored here; the view model is not a constructor argument and has to
   * be supplied later through setViewModel.
   */
  protected FragmentLogInOtpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.jalnono.components.items.InputText accessCodeField,
      com.jalnono.eccore.customviews.CustomImageView icLock,
      com.jalnono.components.items.ActionButton nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accessCodeField = accessCodeField;
    this.icLock = icLock;
    this.nextButton = nextButton;
  }

  /**
   * Passing null is allowed by the annotation and clears the model.
   */
  public abstract void setViewModel(@Nullable LogInOtpFragmentViewModel viewModel);

  /**
   * Returns the last stored model, or null if none has been set yet.
   */
  @Nullable
  public LogInOtpFragmentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLogInOtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLogInOtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal builds the binding registered for
    // fragment_log_in_otp.
    return (FragmentLogInOtpBinding)inflateInternal(inflater, R.layout.fragment_log_in_otp, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogInOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLogInOtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and attachToRoot false give the same result as the one-argument inflate.
    return (FragmentLogInOtpBinding)inflateInternal(inflater, R.layout.fragment_log_in_otp, null, false, component);
  }

  public static FragmentLogInOtpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLogInOtpBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_log_in_otp tree. The binding returned has no view
    // model until setViewModel is called.
    return (FragmentLogInOtpBinding)bind(component, view, R.layout.fragment_log_in_otp);
  }
}
