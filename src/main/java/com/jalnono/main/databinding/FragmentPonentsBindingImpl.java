/*
 * Maps the two id-carrying views of fragment_ponents into their fields and keeps a dirty flag with
 * nothing to bind. The id table feeds mapBindings, the constructor passes the found views upward
 * and queues a pass, and that pass only clears the flag.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.jalnono.components.items.NoResultsView;

import com.jalnono.main.R;

public class FragmentPonentsBindingImpl extends FragmentPonentsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; the list and the no-results view take slots 1 and 2.
        sViewsWithIds.put(R.id.ponent_list, 1);
        sViewsWithIds.put(R.id.no_res_view, 2);
    }

    /**
     * -1L sets every bit, so the binding counts as pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public FragmentPonentsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPonentsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ListView) bindings[1]
            , (NoResultsView) bindings[2]
            );
        ((View) bindings[0]).setTag(null);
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
        // Any id is accepted and the value discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

}
