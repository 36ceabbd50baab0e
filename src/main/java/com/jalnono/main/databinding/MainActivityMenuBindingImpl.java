/*
 * Concrete binding for the main menu layout. It scans the root view once to collect sixteen views
 * plus the root, and hands them to the abstract parent as typed fields. The layout has no
 * variables or observable fields, so the rebind cycle only moves a dirty flag. invalidateAll marks
 * it dirty, hasPendingBindings reports it, and executeBindings clears it without touching any
 * view. All access to the flag is synchronized on the instance, because requests to rebind and the
 * work of binding can come from different threads.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnono.main.R;

public class MainActivityMenuBindingImpl extends MainActivityMenuBinding  {

    /**
     * Stays null because the layout includes no other binding layouts, so mapBindings has no
     * nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array, and slot 0 is left for the root,
        // which is found by its tag rather than by an id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_container, 1);
        sViewsWithIds.put(R.id.layout_banner, 2);
        sViewsWithIds.put(R.id.content_banner, 3);
        sViewsWithIds.put(R.id.content_banner_txt1, 4);
        sViewsWithIds.put(R.id.content_banner_txt2, 5);
        sViewsWithIds.put(R.id.view_offline, 6);
        sViewsWithIds.put(R.id.tx_offline, 7);
        sViewsWithIds.put(R.id.imageback, 8);
        sViewsWithIds.put(R.id.menuheader, 9);
        sViewsWithIds.put(R.id.switch_language, 10);
        sViewsWithIds.put(R.id.btn_arab, 11);
        sViewsWithIds.put(R.id.btn_english, 12);
        sViewsWithIds.put(R.id.mainscroll, 13);
        sViewsWithIds.put(R.id.main, 14);
        sViewsWithIds.put(R.id.viewmore, 15);
        sViewsWithIds.put(R.id.change_language, 16);
    }

    public MainActivityMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 17 is the root in slot 0 plus the sixteen id slots from 1 to 16, and each
        // slot must appear in the map above or its array entry stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MainActivityMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero means no observable fields are tracked, which is why onFieldChange always
        // returns false. bindings[0] is the root and becomes mainmenuview.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.jalnono.eccore.customviews.MenuRowLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ScrollView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[15]
            );
        // Clears the layout tag that the library used to find the root during the scan, so the tag
        // is not read again as binding data.
        this.mainmenuview.setTag(null);
        // Tags the root with this binding, so DataBindingUtil.getBinding on the root view returns
        // this same instance.
        setRootTag(root);
        // Marks the binding dirty and schedules one bind pass straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 0x1 is the only flag bit this layout uses, and it replaces the
                // all-ones value that the field starts with.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock so that scheduling the rebind never runs while the instance
        // monitor is held.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value, including the all-ones starting value, counts as pending until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is reported as accepted and nothing is
        // stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can ever require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag, because there are no expressions to evaluate against the
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
