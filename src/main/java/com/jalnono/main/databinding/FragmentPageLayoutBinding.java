/*
 * Exposes the no-results view and session ListView of fragment_page_layout, plus static factories
 * for that layout. The convenience inflate and bind calls supply DataBindingUtil's default
 * component and delegate to the deprecated overloads. Those overloads pass
 * R.layout.fragment_page_layout to the base class and cast the returned binding to this type.
 */
package com.jalnono.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.jalnono.components.items.NoResultsView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.jalnono.main.R;

/**
 * Binding for fragment_page_layout. Each final field holds one view of that layout with an id.
 */
public abstract class FragmentPageLayoutBinding extends ViewDataBinding {
  @NonNull
  public final NoResultsView noResView;

  @NonNull
  public final ListView sessionList;

  /**
   * Parameter order puts noResView before sessionList, the reverse of their slot order in the
   * subclass's id table.
   */
  protected FragmentPageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoResultsView noResView,
      ListView sessionList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noResView = noResView;
    this.sessionList = sessionList;
  }

  @NonNull
  public static FragmentPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal returns the base type, hence the cast.
    return (FragmentPageLayoutBinding)inflateInternal(inflater, R.layout.fragment_page_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment: the caller places the returned root view.
    return (FragmentPageLayoutBinding)inflateInternal(inflater, R.layout.fragment_page_layout, null, false, component);
  }

  public static FragmentPageLayoutBinding bind(@NonNull View view) {
    // Attaches to a view already inflated from fragment_page_layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPageLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns ViewDataBinding.
    return (FragmentPageLayoutBinding)bind(component, view, R.layout.fragment_page_layout);
  }
}
