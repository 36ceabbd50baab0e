package com.jalnono.main.fragment;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.ISafeContext;

/**
 * A BaseFragment of the app's main screens that can be told, through ISafeContext, that it was
 * asked for work while it has no usable context (no longer attached to its activity).
 */
public class BaseMainFragment extends BaseFragment implements ISafeContext {

    /**
     * The work that needed the context is skipped; the fragment reloads when it is shown again.
     */
    @Override
    public void OnNonSafetyContext() {
        Utils.printMessage(getClass().getSimpleName() + ": not attached, update skipped");
    }
}
