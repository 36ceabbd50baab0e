/*
 * Maps the four views with ids plus the root LinearLayout of activity_filter_categories, and turns
 * the presenter into click listeners on the two buttons. setPresenter and invalidateAll set bits
 * in mDirtyFlags and request a rebind. executeBindings then takes and clears the flags under the
 * lock, and if either bit is set it installs or removes both listeners. The root is slot 0 of the
 * mapped array, so it becomes mainLayout without an entry in sViewsWithIds.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnono.main.BR;
import com.jalnono.main.R;

/**
 * Concrete binding of activity_filter_categories.
 */
public class ActivityFilterCategoriesBindingImpl extends ActivityFilterCategoriesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indexes the constructor reads: 1 viewOffline, 2
        // categorylist, 3 clearFilter, 4 applyFilter.
        sViewsWithIds.put(R.id.view_offline, 1);
        sViewsWithIds.put(R.id.categorylist, 2);
        sViewsWithIds.put(R.id.clear_filter, 3);
        sViewsWithIds.put(R.id.apply_filter, 4);
    }


    public ActivityFilterCategoriesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityFilterCategoriesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.jalnono.eccore.customviews.CustomButtom) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.jalnono.eccore.customviews.CustomButtom) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.mainLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation and bit 0x1 a presenter change;
                // executeBindings acts on either one.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding has no such variable.
        if (BR.presenter == variableId) {
            setPresenter((com.jalnono.sponsors.presenters.CategoriesFilterPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.jalnono.sponsors.presenters.CategoriesFilterPresenter presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property-change callbacks hear of the new presenter at once, while the views are only
        // rebound in the later scheduled pass.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a setPresenter arriving during this
            // pass sets a fresh bit and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalnono.sponsors.presenters.CategoriesFilterPresenter presenter = mPresenter;
        // Mask 0x3 covers both bits. For example, after setPresenter(p) the flags are 0x1, and 0x1
        // & 0x3 is nonzero, so both listeners are set to call p. A pass with neither bit set
        // leaves the listeners as they were.
        if ((dirtyFlags & 0x3L) != 0) {
            if (presenter != null) {
                // The listeners capture the presenter read at the start of this pass, not the
                // field, so a later presenter takes effect only when its own pass replaces them.
                final com.jalnono.sponsors.presenters.CategoriesFilterPresenter bound = presenter;
                this.applyFilter.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        bound.onApplyClicked();
                    }
                });
                this.clearFilter.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        bound.onClearClicked();
                    }
                });
            } else {
                // A null presenter removes both listeners rather than leaving ones that still call
                // the previous presenter.
                this.applyFilter.setOnClickListener(null);
                this.clearFilter.setOnClickListener(null);
            }
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then overwrites it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
