/*
 * Shows the password-recovery screen and connects it to a RecoverPasswordViewModel made by the
 * injected factory. onCreate turns on the options menu, and onCreateOptionsMenu then styles the
 * back button and title of the custom action bar. The back button and the view model's
 * navigateToParent event both go to the router with the view model's email and OTP flag.
 * onCreateView binds the layout, tints the icon and button with the brand primary colour, then
 * calls viewModel.onCreate.
 */
package com.jalnono.login.recoverPassword

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.jalnono.components.utils.DimensionConverter
import com.jalnono.main.R
import com.jalnono.main.databinding.FragmentRecoverPasswordBinding

class RecoverPasswordFragment(
    private val recoverPasswordViewModelFactory: RecoverPasswordViewModelFactory,
    private val router: RecoverPasswordRouter
    ): Fragment() {

    /**
     * The view model is created lazily through the factory the first time it is used.
     */
    private val viewModel: RecoverPasswordViewModel by viewModels { recoverPasswordViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu never runs, so the back button and title are
        // never set up.
        setHasOptionsMenu(true)
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        getMenuActionBar()?.setImageResource(R.drawable.arrow_back_ios_24)
        getMenuActionBar()?.setColorFilter((Color.WHITE))
        getMenuActionBar()?.setOnClickListener {
            router.navigateToParent(email = viewModel.getmail() , showOTP =  viewModel.getshowOTP() )
        }
        getTitleActionBar()?.text = getString(R.string.navbar_log_in)
        val dimensionConverter = DimensionConverter()
        // Converts 50 dp to pixels for the current screen density, for use as the title's right
        // padding.
        val textPadding = dimensionConverter.dpToPx(requireContext(),  50)
        getTitleActionBar()?.setPadding(0, 0, textPadding, 0)
    }

    private fun getMenuActionBar(): ImageView? {
        // Returns null when the activity is not an AppCompatActivity, has no action bar, or has no
        // custom view; callers use safe calls because of this.
        return (activity as? AppCompatActivity)?.supportActionBar?.customView?.findViewById(R.id.action_bar_btn)
    }

    private fun getTitleActionBar(): TextView? {
        return (activity as? AppCompatActivity)?.supportActionBar?.customView?.findViewById(R.id.title_text)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentRecoverPasswordBinding>(
            inflater,
            R.layout.fragment_recover_password, container, false
        )
        // A lifecycle owner is required for LiveData bound in the layout to update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.iconImageView.setImageColorDrawable(
            resources.getDrawable(R.drawable.envelope),
            Color.parseColor(viewModel.getPrimaryColor(context))
        )
        binding.nextButton.setButtonColor(viewModel.getPrimaryColor(context))
        viewModel.navigateToParent.observe(viewLifecycleOwner) {
            // The comparison is with true because the LiveData value may be null or false.
            if (it == true) {
                router.navigateToParent(email = viewModel.getmail() , showOTP = viewModel.getshowOTP())
            }
        }
        // Runs after the bindings and the observer are in place.
        viewModel.onCreate()
        return binding.root
    }
}
