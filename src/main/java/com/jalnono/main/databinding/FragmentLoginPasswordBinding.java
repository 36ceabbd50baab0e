/*
 * Declares the public face of the fragment_login_password binding: ten non-null view fields, the
 * bindable LoginPasswordViewModel reference, and static factories that either inflate the layout
 * or attach to a view already inflated from it. Every factory ends in the base class's
 * inflateInternal or bind with R.layout.fragment_login_password and casts the result to this type.
 * The subclass fills the view fields through the constructor and implements setViewModel, which is
 * the only writer of the model reference.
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
import com.jalnono.login.loginPassword.LoginPasswordViewModel;
import com.jalnono.main.R;

/**
 * Binding for fragment_login_password. Each final field holds one view of that layout with an id; viewModel is the
 * layout's variable.
 */
public abstract class FragmentLoginPasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout accentLayout;

  @NonNull
  public final android.view.View accentView;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat alternativeLogin;

  @NonNull
  public final android.widget.RelativeLayout alternativeLoginLayout;

  @NonNull
  public final android.widget.TextView forgotPasswordLabel;

  @NonNull
  public final android.widget.TextView forgotPasswordText;

  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView keyIcon;

  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView loginImageDefault;

  @NonNull
  public final com.jalnono.components.items.ActionButton nextButton;

  @NonNull
  public final com.jalnono.components.items.InputText passwordField;

  @Bindable
  protected LoginPasswordViewModel mViewModel;

  /**
   * Views arrive already cast by the subclass, in this parameter order rather than slot order;
   * _localFieldCount tells the base class how many observables to track, which is 1 for the
   * implementation in this package.
   */
  protected FragmentLoginPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout accentLayout,
      android.view.View accentView,
      androidx.appcompat.widget.LinearLayoutCompat alternativeLogin,
      android.widget.RelativeLayout alternativeLoginLayout,
      android.widget.TextView forgotPasswordLabel,
      android.widget.TextView forgotPasswordText,
      com.jalnono.eccore.customviews.CustomImageView keyIcon,
      com.jalnono.eccore.customviews.CustomImageView loginImageDefault,
      com.jalnono.components.items.ActionButton nextButton,
      com.jalnono.components.items.InputText passwordField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accentLayout = accentLayout;
    this.accentView = accentView;
    this.alternativeLogin = alternativeLogin;
    this.alternativeLoginLayout = alternativeLoginLayout;
    this.forgotPasswordLabel = forgotPasswordLabel;
    this.forgotPasswordText = forgotPasswordText;
    this.keyIcon = keyIcon;
    this.loginImageDefault = loginImageDefault;
    this.nextButton = nextButton;
    this.passwordField = passwordField;
  }

  /**
   * The implementation in this package stores the model, sets a dirty bit and requests a rebind so
   * the password text is refreshed from the new model.
   */
  public abstract void setViewModel(@Nullable LoginPasswordViewModel viewModel);

  @Nullable
  public LoginPasswordViewModel getViewModel() {
    // Returns null until a model has been set.
    return mViewModel;
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil's default component; with attachToRoot true the inflated tree is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the base binding type, hence the cast to this layout's binding.
    return (FragmentLoginPasswordBinding)inflateInternal(inflater, R.layout.fragment_login_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root view
    // itself.
    return (FragmentLoginPasswordBinding)inflateInternal(inflater, R.layout.fragment_login_password, null, false, component);
  }

  public static FragmentLoginPasswordBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from fragment_login_password, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns ViewDataBinding, so the result is cast to this type.
    return (FragmentLoginPasswordBinding)bind(component, view, R.layout.fragment_login_password);
  }
}
