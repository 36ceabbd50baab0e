/*
 * Holds the four id'd views of the fragment_schedule layout and offers the ways to get an
 * instance. Each inflate overload either inflates the layout itself or forwards to one that does.
 * The bind overloads attach to a view that is already inflated. Overloads without a component use
 * DataBindingUtil's default component. The deprecated overloads take the component explicitly and
 * do the work through ViewDataBinding.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.jalnono.eccore.customviews.CustomButtom;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.main.R;

/**
 * Binding for fragment_schedule. Each final field holds one view of that layout with an id.
 */
public abstract class FragmentScheduleBinding extends ViewDataBinding {
  @NonNull
  public final CustomButtom programFilterStream;

  @NonNull
  public final ViewPager scheduleViewPager;

  @NonNull
  public final LinearLayout streamFilter;

  @NonNull
  public final TabLayout tabs;

  /**
   * _localFieldCount tells ViewDataBinding how many observed fields to track. The concrete class
   * passes 0.
   */
  protected FragmentScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButtom programFilterStream,
      ViewPager scheduleViewPager,
      LinearLayout streamFilter,
      TabLayout tabs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.programFilterStream = programFilterStream;
    this.scheduleViewPager = scheduleViewPager;
    this.streamFilter = streamFilter;
    this.tabs = tabs;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // This forwards with the default component to the four-argument overload, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_schedule against root, attaches it to root only when
    // attachToRoot is true, and the result is cast to this type.
    return (FragmentScheduleBinding)inflateInternal(inflater, R.layout.fragment_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the layout's root view is not attached, and its layout_ attributes are
    // not resolved against any parent.
    return (FragmentScheduleBinding)inflateInternal(inflater, R.layout.fragment_schedule, null, false, component);
  }

  public static FragmentScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from fragment_schedule; the binding looked up for that layout is cast to
    // this type.
    return (FragmentScheduleBinding)bind(component, view, R.layout.fragment_schedule);
  }
}
