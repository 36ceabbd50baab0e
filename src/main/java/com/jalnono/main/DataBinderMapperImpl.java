/*
 * Connects the app's binding layouts to their binding classes for the data binding library. The
 * static block calls add once per layout, filling two tables that must agree: layout id to
 * LayoutBinding, and root tag to layout id. getDataBinder uses the first to check the inflated
 * root's tag and build the binding, and getLayoutId uses the second for the reverse lookup.
 * convertBrIdToString names the BR variable ids, and collectDependencies returns the other
 * mappers: the library's base adapters and the ecstaticresources module.
 */
package com.jalnono.main;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnono.main.databinding.ActivityMeetMainscreenBindingImpl;
import com.jalnono.main.databinding.ActivityMeetHomescreenBindingImpl;
import com.jalnono.main.databinding.FragmentLoginBindingImpl;
import com.jalnono.main.databinding.ActivityChatroomBindingImpl;
import com.jalnono.main.databinding.MainActivityMenuBindingImpl;
import com.jalnono.main.databinding.ActivityFilterCategoriesBindingImpl;
import com.jalnono.main.databinding.ActivityMeetingDetailBindingImpl;
import com.jalnono.main.databinding.ActivitySessionDetailBindingImpl;
import com.jalnono.main.databinding.FragmentPageLayoutBindingImpl;
import com.jalnono.main.databinding.FragmentScheduleBindingImpl;
import com.jalnono.main.databinding.ActivityExhibitorsDetailBindingImpl;
import com.jalnono.main.databinding.FragmentExhibitorsBindingImpl;
import com.jalnono.main.databinding.FragmentMyfavSponsorsBindingImpl;
import com.jalnono.main.databinding.FragmentPonentsBindingImpl;
import com.jalnono.main.databinding.FragmentSponsorsBindingImpl;
import com.jalnono.main.databinding.FragmentOneTwoOneBindingImpl;

import com.jalnono.main.databinding.FragmentLoginMailBindingImpl;
import com.jalnono.main.databinding.FragmentLoginPasswordBindingImpl;
import com.jalnono.main.databinding.FragmentLogInOtpBindingImpl;
import com.jalnono.main.databinding.FragmentLoginOtpEmailSentBindingImpl;
import com.jalnono.main.databinding.FragmentLoginOTPErrorBindingImpl;
import com.jalnono.main.databinding.FragmentRecoverPasswordBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's binding mapper: it maps each binding layout of the app to the binding class
 * that binds it, checking the tag the layout's root carries ("layout/NAME_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /** Makes the binding of an inflated layout. */
    private interface BindingFactory {
        /**
         * Gets the component and the inflated root, and returns a new binding over that root.
         */
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final class LayoutBinding {
        final String name;
        final String tag;
        final BindingFactory factory;

        LayoutBinding(String name, BindingFactory factory) {
            this.name = name;
            // Derived from the name: "fragment_login" gives "layout/fragment_login_0".
            this.tag = "layout/" + name + "_0";
            this.factory = factory;
        }
    }

    /**
     * Both maps are declared above the static block because static initialisers run in text order;
     * declared below it, add would write into null fields.
     */
    private static final SparseArray<LayoutBinding> BINDINGS_BY_LAYOUT = new SparseArray<LayoutBinding>();
    private static final HashMap<String, Integer> LAYOUTS_BY_TAG = new HashMap<String, Integer>();

    static {
        // One line per binding layout: add(R.layout.NAME, "NAME", BindingClass::new);
        // the class is the Impl when the layout's binding has one, else the binding class itself.
        add(R.layout.activity_chatroom, "activity_chatroom", ActivityChatroomBindingImpl::new);
        add(R.layout.main_activity_menu, "main_activity_menu", MainActivityMenuBindingImpl::new);
        add(R.layout.activity_filter_categories, "activity_filter_categories", ActivityFilterCategoriesBindingImpl::new);
        add(R.layout.activity_meeting_detail, "activity_meeting_detail", ActivityMeetingDetailBindingImpl::new);
        add(R.layout.activity_session_detail, "activity_session_detail", ActivitySessionDetailBindingImpl::new);
        add(R.layout.fragment_page_layout, "fragment_page_layout", FragmentPageLayoutBindingImpl::new);
        add(R.layout.fragment_schedule, "fragment_schedule", FragmentScheduleBindingImpl::new);
        add(R.layout.activity_exhibitors_detail, "activity_exhibitors_detail", ActivityExhibitorsDetailBindingImpl::new);
        add(R.layout.fragment_exhibitors, "fragment_exhibitors", FragmentExhibitorsBindingImpl::new);
        add(R.layout.fragment_myfav_sponsors, "fragment_myfav_sponsors", FragmentMyfavSponsorsBindingImpl::new);
        add(R.layout.fragment_ponents, "fragment_ponents", FragmentPonentsBindingImpl::new);
        add(R.layout.fragment_sponsors, "fragment_sponsors", FragmentSponsorsBindingImpl::new);
        add(R.layout.fragment_one_two_one, "fragment_one_two_one", FragmentOneTwoOneBindingImpl::new);
        add(R.layout.activity_meet_mainscreen, "activity_meet_mainscreen", ActivityMeetMainscreenBindingImpl::new);
        add(R.layout.activity_meet_homescreen, "activity_meet_homescreen", ActivityMeetHomescreenBindingImpl::new);
        add(R.layout.fragment_login_mail, "fragment_login_mail", FragmentLoginMailBindingImpl::new);
        add(R.layout.fragment_login_password, "fragment_login_password", FragmentLoginPasswordBindingImpl::new);
        add(R.layout.fragment_log_in_otp, "fragment_log_in_otp", FragmentLogInOtpBindingImpl::new);
        add(R.layout.fragment_login_otp_email_sent, "fragment_login_otp_email_sent", FragmentLoginOtpEmailSentBindingImpl::new);
        // The name must match the layout resource exactly, every underscore included, since the
        // tag it yields is compared with the tag on the inflated root.
        add(R.layout.fragment_login_o_t_p_error, "fragment_login_o_t_p_error", FragmentLoginOTPErrorBindingImpl::new);
        add(R.layout.fragment_recover_password, "fragment_recover_password", FragmentRecoverPasswordBindingImpl::new);
        add(R.layout.fragment_login, "fragment_login", FragmentLoginBindingImpl::new);
    }

    private static void add(int layoutId, String name, BindingFactory factory) {
        LayoutBinding binding = new LayoutBinding(name, factory);
        // Both tables are written together in one place, which keeps them in agreement; a second
        // add for the same layout id overwrites the first.
        BINDINGS_BY_LAYOUT.put(layoutId, binding);
        LAYOUTS_BY_TAG.put(binding.tag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        LayoutBinding binding = BINDINGS_BY_LAYOUT.get(layoutId);
        // A layout not listed here gives null rather than an error, signalling that this mapper
        // does not know it.
        if (binding == null) {
            return null;
        }
        Object tag = view.getTag();
        // A listed layout whose root has no tag cannot be checked, so it fails at once.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The match must be exact: fragment_login inflated with a root tag of
        // "layout/fragment_login_1" falls through to the exception below.
        if (binding.tag.equals(tag)) {
            return binding.factory.create(component, view);
        }
        throw new IllegalArgumentException("The tag for " + binding.name + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only layouts whose root is a <merge> bind several views; the app has none.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means unknown, both for a null tag and for a tag not in the table.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LAYOUTS_BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id missing from BrNames gives null.
        return BrNames.NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.jalnono.ecstaticresources.DataBinderMapperImpl());
        return result;
    }

    private static class BrNames {
        /**
         * Holds the same ids as BR; a variable added there without a line here has no name.
         */
        static final SparseArray<String> NAMES = new SparseArray<String>(4);

        static {
            NAMES.put(BR._all, "_all");
            NAMES.put(BR.presenter, "presenter");
            NAMES.put(BR.userLoginData, "userLoginData");
            NAMES.put(BR.viewModel, "viewModel");
        }
    }
}
