/*
 * Exposes the views of activity_filter_categories as typed fields, plus one bindable variable, the
 * CategoriesFilterPresenter. The concrete subclass implements setPresenter: it stores the
 * presenter in mPresenter and schedules the rebind that wires the button clicks. getPresenter just
 * reads that field back, so it returns null until a presenter is set. The static inflate and bind
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and forward
 * to the overload that takes one, which is where the layout id is used.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.sponsors.presenters.CategoriesFilterPresenter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.main.R;

/**
 * Binding for activity_filter_categories. Each final field holds one view of that layout with an id. The presenter variable receives the taps of the Apply and Clear buttons.
 */
public abstract class ActivityFilterCategoriesBinding extends ViewDataBinding {
  @NonNull
  public final CustomButtom applyFilter;

  @NonNull
  public final RecyclerView categorylist;

  @NonNull
  public final CustomButtom clearFilter;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout viewOffline;

  /**
   * Written only through setPresenter; marked bindable so property-change callbacks registered on
   * the binding can be told of a new presenter.
   */
  @Bindable
  protected CategoriesFilterPresenter mPresenter;

  /**
   * Arguments come in the alphabetical order of the field names; the subclass picks each view from
   * its slot in the mapped array.
   */
  protected ActivityFilterCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomButtom applyFilter,
      RecyclerView categorylist,
      CustomButtom clearFilter,
      LinearLayout mainLayout,
      RelativeLayout viewOffline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applyFilter = applyFilter;
    this.categorylist = categorylist;
    this.clearFilter = clearFilter;
    this.mainLayout = mainLayout;
    this.viewOffline = viewOffline;
  }

  public abstract void setPresenter(@Nullable CategoriesFilterPresenter presenter);

  @Nullable
  public CategoriesFilterPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ActivityFilterCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFilterCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ActivityFilterCategoriesBinding)inflateInternal(inflater, R.layout.activity_filter_categories, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFilterCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFilterCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ActivityFilterCategoriesBinding)inflateInternal(inflater, R.layout.activity_filter_categories, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_filter_categories; the result is cast to this
   * type.
   */
  public static ActivityFilterCategoriesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFilterCategoriesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFilterCategoriesBinding)bind(component, view, R.layout.activity_filter_categories);
  }
}
