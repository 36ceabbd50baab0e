package com.jalnono.login.recoverPassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalnono.eccore.useCases.login.RecoverPasswordUseCase
import com.jalnono.eccore.useCases.shared.GetBrandColorsUseCase
import com.jalnono.eccore.utilities.GetLocalizedStringUseCase

/**
 * Builds RecoverPasswordViewModel with its use cases, the e-mail and whether the password screen
 * it goes back to offers the one-time code.
 */
class RecoverPasswordViewModelFactory(
    private val recoverPasswordUseCase: RecoverPasswordUseCase,
    private val getBrandColorsUseCase: GetBrandColorsUseCase,
    private val getLocalizedStringUseCase: GetLocalizedStringUseCase,
    private val email: String,
    private val showOTP: Boolean
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RecoverPasswordViewModel(
            recoverPasswordUseCase,
            getBrandColorsUseCase,
            getLocalizedStringUseCase,
            email,
            showOTP
        ) as T
    }
}
