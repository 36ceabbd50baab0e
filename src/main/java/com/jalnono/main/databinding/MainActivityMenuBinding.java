/*
 * Declares the typed view holder for the main menu layout, and gives static factories that either
 * inflate that layout or attach to a view tree that already exists. The constructor receives every
 * view reference at once, already resolved and cast, and stores each one in a final public field.
 * The factories pass control to the data binding library with the layout resource id, and the
 * library returns an instance of the concrete subclass, which this class casts back to its own
 * type. Callers that pass no component get the library's default component.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.main.R;

/**
 * Abstract so the data binding library can return the concrete implementation while callers work
 * only with these typed fields.
 */
public abstract class MainActivityMenuBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final TextView btnArab;

  @NonNull
  public final TextView btnEnglish;

  /**
   * Typed as a ProgressBar although its name reads like an action, so callers show or hide it
   * rather than click it.
   */
  @NonNull
  public final ProgressBar changeLanguage;

  @NonNull
  public final ImageView contentBanner;

  @NonNull
  public final TextView contentBannerTxt1;

  @NonNull
  public final TextView contentBannerTxt2;

  @NonNull
  public final ImageView imageback;

  @NonNull
  public final RelativeLayout layoutBanner;

  /**
   * Custom row container from the shared core library that holds the menu entries inside the
   * scroll view.
   */
  @NonNull
  public final MenuRowLayout main;

  @NonNull
  public final RelativeLayout mainmenuview;

  @NonNull
  public final ScrollView mainscroll;

  @NonNull
  public final ImageView menuheader;

  @NonNull
  public final LinearLayout switchLanguage;

  @NonNull
  public final TextView txOffline;

  @NonNull
  public final RelativeLayout viewOffline;

  @NonNull
  public final ImageView viewmore;

  /**
   * The _localFieldCount argument tells the base binding how many observable fields it must track,
   * and the caller decides that count.
   */
  protected MainActivityMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomContainer, TextView btnArab, TextView btnEnglish,
      ProgressBar changeLanguage, ImageView contentBanner, TextView contentBannerTxt1,
      TextView contentBannerTxt2, ImageView imageback, RelativeLayout layoutBanner,
      MenuRowLayout main, RelativeLayout mainmenuview, ScrollView mainscroll,
      ImageView menuheader, LinearLayout switchLanguage, TextView txOffline,
      RelativeLayout viewOffline, ImageView viewmore) {
    // The base class must be set up first because it owns the root view and the rebind machinery
    // that the stored views depend on.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.btnArab = btnArab;
    this.btnEnglish = btnEnglish;
    this.changeLanguage = changeLanguage;
    this.contentBanner = contentBanner;
    this.contentBannerTxt1 = contentBannerTxt1;
    this.contentBannerTxt2 = contentBannerTxt2;
    this.imageback = imageback;
    this.layoutBanner = layoutBanner;
    this.main = main;
    this.mainmenuview = mainmenuview;
    this.mainscroll = mainscroll;
    this.menuheader = menuheader;
    this.switchLanguage = switchLanguage;
    this.txOffline = txOffline;
    this.viewOffline = viewOffline;
    this.viewmore = viewmore;
  }

  /**
   * Looks up the default component at call time, so a component installed later through
   * DataBindingUtil is still picked up here.
   */
  public static MainActivityMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing a non-null root with attachToRoot false lets the root supply layout params while the
   * caller decides when to add the view.
   */
  @NonNull
  public static MainActivityMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on R.layout.main_activity_menu mapping to this binding's implementation,
    // and a view inflated from any other layout would not match.
    return (MainActivityMenuBinding)bind(component, view, R.layout.main_activity_menu);
  }

  @Deprecated
  @NonNull
  public static MainActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates the layout and builds the binding, so the view hierarchy and
    // the field references come from one pass.
    return (MainActivityMenuBinding)inflateInternal(inflater, R.layout.main_activity_menu, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root has no layout params until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MainActivityMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root together with attachToRoot false gives a detached hierarchy that the caller must
    // attach itself.
    return (MainActivityMenuBinding)inflateInternal(inflater, R.layout.main_activity_menu, null, false, component);
  }
}
