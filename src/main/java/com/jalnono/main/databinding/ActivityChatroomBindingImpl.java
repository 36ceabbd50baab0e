/*
 * Concrete binding for activity_chatroom that finds the layout's views by id and hands them to
 * ActivityChatroomBinding. The layout has no variables or observable fields, so binding work is
 * reduced to a dirty flag. The constructor marks everything dirty and requests a rebind,
 * executeBindings clears the flag, and hasPendingBindings reports whether a rebind is still due.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.components.items.NoResultsView;
import com.jalnono.main.R;

public class ActivityChatroomBindingImpl extends ActivityChatroomBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array that mapBindings fills; slot 0 holds
        // the layout root, which becomes contentRoot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.messageRecyclerView, 1);
        sViewsWithIds.put(R.id.messageList, 2);
        sViewsWithIds.put(R.id.no_results_view, 3);
        sViewsWithIds.put(R.id.buttonEmoji, 4);
        sViewsWithIds.put(R.id.editTextMessage, 5);
        sViewsWithIds.put(R.id.buttonMessage, 6);
        sViewsWithIds.put(R.id.a_chat_v_keyboard, 7);
    }

    private long mDirtyFlags = -1L;

    public ActivityChatroomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root plus the seven ids above. Example: R.id.buttonEmoji is stored in
        // slot 4 and passed on as the buttonEmoji argument.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityChatroomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (View) bindings[7]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[0]
            , (EditText) bindings[5]
            , (ListView) bindings[2]
            , (RecyclerView) bindings[1]
            , (NoResultsView) bindings[3]
            );
        // Clears the tag on the root LinearLayout that was used during view lookup, then tags the
        // root with this binding.
        this.contentRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value counts as pending, and 1 is the only flag value this binding
                // sets.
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
        // Accepts any variable id and returns true without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
