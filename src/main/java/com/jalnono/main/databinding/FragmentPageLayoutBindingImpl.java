/*
 * Finds the session list and no-results view of fragment_page_layout and keeps only a dirty flag,
 * because the layout binds no data. mapBindings fills the slots from the id table, the constructor
 * passes them upward in the base class's parameter order, and each pass just clears the flags.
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
 * Concrete binding of fragment_page_layout. The layout has no variables, so there is never anything to bind.
 */
public class FragmentPageLayoutBindingImpl extends FragmentPageLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // sessionList takes slot 1 and the no-results view slot 2; slot 0 is the root.
        sViewsWithIds.put(R.id.session_list, 1);
        sViewsWithIds.put(R.id.no_res_view, 2);
    }

    @NonNull
    private final android.view.View mboundView0;

    public FragmentPageLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPageLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] goes first because the base constructor takes noResView before sessionList.
        super(bindingComponent, root, 0
            , (com.jalnono.components.items.NoResultsView) bindings[2]
            , (android.widget.ListView) bindings[1]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Narrows the flags to 0x1 and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // Accepts any id and ignores the value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only takes and clears the flags, so hasPendingBindings turns false and no view changes.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit is set until the constructor's invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
