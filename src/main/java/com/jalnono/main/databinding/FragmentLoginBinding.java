/*
 * Declares the typed handle for the login layout. The constructor receives the eight id-bearing
 * views, already cast by a subclass, and keeps them as public final fields. userLoginData and
 * presenter hold the layout's two variables, and a subclass supplies their setters. The static
 * inflate and bind methods go through ViewDataBinding with R.layout.fragment_login and cast the
 * result; the short overloads pass DataBindingUtil's default component.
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
import com.jalnono.main.R;
import com.jalnono.main.login.LoginPresenter;
import com.jalnono.main.login.UserLoginData;

/**
 * Binding for fragment_login. Each final field holds one view of that layout with an id;
 * userLoginData and presenter are the layout's variables.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView btnLogin;

  @NonNull
  public final android.widget.EditText inputEmail;

  @NonNull
  public final android.widget.EditText inputPassword;

  @NonNull
  public final android.widget.TextView loginForgotPassword;

  @NonNull
  public final com.jalnono.eccore.customviews.CustomImageView loginImgLogin;

  @NonNull
  public final android.widget.ImageView powered;

  @NonNull
  public final android.widget.ToggleButton togglePass;

  @NonNull
  public final android.widget.TextView versionLabel;

  /**
   * Written only by the subclass setter; the getter returns the last value set, which may be null.
   */
  @Bindable
  protected UserLoginData mUserLoginData;

  @Bindable
  protected LoginPresenter mPresenter;

  /**
   * Argument order must match the casts in the subclass constructor, which takes each view from a
   * fixed slot of the mapped array.
   */
  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView btnLogin,
      android.widget.EditText inputEmail,
      android.widget.EditText inputPassword,
      android.widget.TextView loginForgotPassword,
      com.jalnono.eccore.customviews.CustomImageView loginImgLogin,
      android.widget.ImageView powered,
      android.widget.ToggleButton togglePass,
      android.widget.TextView versionLabel) {
    // _localFieldCount sizes the base class's table of observed objects; the subclass shown passes
    // 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogin = btnLogin;
    this.inputEmail = inputEmail;
    this.inputPassword = inputPassword;
    this.loginForgotPassword = loginForgotPassword;
    this.loginImgLogin = loginImgLogin;
    this.powered = powered;
    this.togglePass = togglePass;
    this.versionLabel = versionLabel;
  }

  public abstract void setUserLoginData(@Nullable UserLoginData userLoginData);

  @Nullable
  public UserLoginData getUserLoginData() {
    return mUserLoginData;
  }

  public abstract void setPresenter(@Nullable LoginPresenter presenter);

  @Nullable
  public LoginPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component; root and attachToRoot are
    // forwarded unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (FragmentLoginBinding)inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding for a view already inflated from fragment_login instead of inflating a new
    // one.
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
