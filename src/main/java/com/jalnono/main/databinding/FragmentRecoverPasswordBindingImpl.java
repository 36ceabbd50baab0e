/*
 * Connects the recover-password screen's views to a RecoverPasswordViewModel: two LiveData strings
 * fill the message and button text, and a click on the button goes to the model. The mDirtyFlags
 * bits record what changed: 0x1 is the message, 0x2 is the button text, 0x4 is a new view model
 * and 0x8 is a full rebind. Setters and change callbacks set these bits under the object's lock
 * and ask for a rebind. executeBindings then reads and clears the bits and updates only the views
 * whose bits were set.
 */
package com.jalnono.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import com.jalnono.login.recoverPassword.RecoverPasswordViewModel;
import com.jalnono.main.BR;
import com.jalnono.main.R;

/**
 * Concrete binding of fragment_recover_password: messageTextView shows viewModel.message; nextButton shows viewModel.buttonText; a click on nextButton calls viewModel.onNextClicked().
 */
public class FragmentRecoverPasswordBindingImpl extends FragmentRecoverPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each view with an id gets a slot in the bindings array. Slot 0 holds the root, so these
        // three ids take slots 1 to 3 and mapBindings is asked for 4 slots.
        sViewsWithIds.put(R.id.icon_image_view, 1);
        sViewsWithIds.put(R.id.message_text_view, 2);
        sViewsWithIds.put(R.id.next_button, 3);
    }

    @NonNull
    private final android.view.View mboundView0;

    public FragmentRecoverPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentRecoverPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 2: slot 0 watches the message LiveData and slot 1 watches the
        // button-text LiveData. These numbers match the cases in onFieldChange and the
        // updateLiveDataRegistration calls.
        super(bindingComponent, root, 2
            , (com.jalnono.eccore.customviews.CustomImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.jalnono.components.items.ActionButton) bindings[3]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit. It is the only bit that attaches the click listener,
                // and it also falls within both text masks.
                mDirtyFlags = 0x8L;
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
        if (BR.viewModel == variableId) {
            setViewModel((RecoverPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable RecoverPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 falls within both text masks (0xd and 0xe). A new model therefore rebinds both
            // texts and moves both LiveData registrations onto it, but it does not attach the
            // click listener again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMessage(fieldId);
            case 1 :
                return onChangeViewModelButtonText(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMessage(int fieldId) {
        // Only a BR._all notification marks the message dirty; any other field id is ignored and
        // returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonText(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A change that arrives while the views are
        // being bound sets a fresh bit and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecoverPasswordViewModel viewModel = mViewModel;
        LiveData<String> viewModelMessage = null;
        String viewModelMessageGetValue = null;
        // 0xd is the message bit 0x1 plus the view-model bit 0x4 plus the full bit 0x8. If only
        // the button text changed (0x2), then 0x2 & 0xd is 0 and the message is left as it is.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelMessage = viewModel.getMessage();
                }
                // With no view model this passes null, which drops any earlier registration, and
                // the message text is then set to null.
                updateLiveDataRegistration(0, viewModelMessage);
                if (viewModelMessage != null) {
                    viewModelMessageGetValue = viewModelMessage.getValue();
                }
        }
        LiveData<String> viewModelButtonText = null;
        String viewModelButtonTextGetValue = null;
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelButtonText = viewModel.getButtonText();
                }
                updateLiveDataRegistration(1, viewModelButtonText);
                if (viewModelButtonText != null) {
                    viewModelButtonTextGetValue = viewModelButtonText.getValue();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageTextView, viewModelMessageGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextButton, viewModelButtonTextGetValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View callbackArg_0) {
                    // The model is read at click time, so a listener attached once still reaches a
                    // model set later. A click while no model is set does nothing.
                    RecoverPasswordViewModel viewModel = mViewModel;
                    if (viewModel != null) {
                        viewModel.onNextClicked();
                    }
                }
            });
        }
    }

    /**
     * The flags start with every bit set until invalidateAll narrows them to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
