/*
 * Builds RecoverPasswordFragment with its view-model factory and router, so the fragment can take
 * constructor arguments. The secondary constructor assembles the full graph: the Volley service
 * and use case, brand colours, localized strings, the starting email and OTP flag, and a router
 * over the given FragmentManager.
 */
package com.jalnono.login.recoverPassword

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import com.jalnono.eccore.base.Styles
import com.jalnono.eccore.connector.VolleyConnector
import com.jalnono.eccore.services.volley.VolleyRecoverPasswordService
import com.jalnono.eccore.useCases.login.RecoverPasswordUseCase
import com.jalnono.eccore.useCases.shared.GetBrandColorsUseCase
import com.jalnono.eccore.utilities.GetLocalizedStringUseCase

class RecoverPasswordFragmentFactory(
    private val viewModelFactory: RecoverPasswordViewModelFactory,
    private val router: RecoverPasswordRouter
) : FragmentFactory() {

    constructor(
        context: Context,
        fm: FragmentManager,
        email: String,
        showOTP : Boolean
    ) : this(
        RecoverPasswordViewModelFactory(
            RecoverPasswordUseCase(
                VolleyRecoverPasswordService(context, VolleyConnector.getInstance(context))
            ),
            GetBrandColorsUseCase(Styles.getInstance()),
            GetLocalizedStringUseCase(context),
            email,
            showOTP
        ), RecoverPasswordRouter(fm)
    )

    /**
     * Every fragment made here shares the same view-model factory and router instance.
     */
    fun create(): RecoverPasswordFragment {
        return RecoverPasswordFragment(
            viewModelFactory, router
        )
    }

    /**
     * The default factory needs a no-argument constructor, which RecoverPasswordFragment lacks, so
     * that class is built here and every other class goes to the default.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        return when (className) {
            RecoverPasswordFragment::class.java.name -> create()
            else -> super.instantiate(classLoader, className)
        }
    }
}
