/*
 * Shows the logged user's profile header and registration answers. onCreateView fills the header
 * from the stored user, binds MyRegistrationListAdapter and shows the stored answers at once.
 * Unless the state is STATE_FROM_FILE, and only when online, it also queues the registration
 * request with this fragment as listener, and onResponse replaces the list with the server's
 * answers. Both paths go through refresh, which keeps the empty text in step with the list.
 */
package com.jalnono.myprofile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMRegistration;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Registration;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.UserService;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.myprofile.adapter.MyRegistrationListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged user's profile for the event: photo, name, role, company and e-mail, and below them the
 * answers of the user's registration questionnaire (stored in ORMRegistration under the user's
 * attendee id, refreshed from UserService.getMyRegistrationRequest when online). "state" is the
 * screen state kept before this visit; 33 means the user came back from opening a file answer, so
 * the stored answers are shown without asking the server again.
 */
public class MyProfileTabFragment extends BaseFragment implements VolleyResponseListener, IMenuIconActionBar {

    private static final int STATE_FROM_FILE = 33;

    private String mEventId;
    /**
     * Zero when no arguments or no "state" key were given, so the server request is then made.
     */
    private int state;
    private MyRegistrationListAdapter mAdapter;
    private TextView mNoRegistrationView;

    public MyProfileTabFragment() {
    }

    /**
     * Stores the event id and state in the arguments, which onCreate reads back; arguments survive
     * the fragment being recreated.
     */
    public static Fragment newInstance(String eventId, int state) {
        MyProfileTabFragment fragment = new MyProfileTabFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putInt("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            state = getArguments().getInt("state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        ImageView photo = (ImageView) view.findViewById(R.id.my_profile_photo);
        TextView name = (TextView) view.findViewById(R.id.my_profile_name);
        TextView role = (TextView) view.findViewById(R.id.my_profile_role);
        TextView email = (TextView) view.findViewById(R.id.my_profile_email);
        ListView registrationList = (ListView) view.findViewById(R.id.my_profile_registration_list);
        mNoRegistrationView = (TextView) view.findViewById(R.id.my_profile_no_registration);

        ActionBar actionBar = getDefaultAcctionBar();
        // Title and menu icon are set only when the action bar has a custom view to hold them.
        if (actionBar != null && actionBar.getCustomView() != null) {
            setTitle("my_profile", mEventId, actionBar, 1);
            setMenuIcon(actionBar, this);
        }
        setFirebaseAnalitycs(mEventId, "");

        User user = ORMUser.getInstance(getContext()).getUser();
        if (user != null) {
            String firstName = user.getFirst_name() != null ? user.getFirst_name() : "";
            String lastName = user.getLast_name() != null ? user.getLast_name() : "";
            // Missing parts become "", and trim drops the space when one part is empty, so a first
            // name alone shows without a trailing blank.
            name.setText((firstName + " " + lastName).trim());
            String roleText = user.getRole();
            // Role and company are joined with " - " when both are present; an empty role shows
            // the company alone, an empty company leaves the role as is. For example, role "Sales"
            // and company "North" give "Sales - North".
            if (!user.getCompany().isEmpty()) {
                roleText = roleText.isEmpty() ? user.getCompany() : roleText + " - " + user.getCompany();
            }
            role.setText(roleText);
            email.setText(user.getEmail());
            // The photo is loaded only for a non-empty url; otherwise the layout's image stays.
            if (user.getPhoto_url() != null && !user.getPhoto_url().isEmpty()) {
                Picasso.with(getContext()).load(user.getPhoto_url()).into(photo);
            }
        }

        mAdapter = new MyRegistrationListAdapter(getActivity(), mEventId);
        registrationList.setAdapter(mAdapter);
        // Stored answers are shown before any request, so the screen is filled offline and while
        // waiting for the server.
        showStoredRegistration();

        // Offline, the stored answers remain the only ones shown.
        if (state != STATE_FROM_FILE && Utils.isOnline(getContext())) {
            VolleyConnector.getInstance(getContext()).addToRequestQueue(UserService.getMyRegistrationRequest(getContext(), this, mEventId, false));
        }
        return view;
    }

    /**
     * Finds the answers through the user id, then the user's attendee id in this event; with no
     * stored user id or attendee id the list is empty and the empty text shows.
     */
    private void showStoredRegistration() {
        ArrayList<Registration> registrations = new ArrayList<>();
        String userId = ORMUser.getInstance(getContext()).getUserId(getContext());
        if (!userId.equals("")) {
            String attendeeId = ORMAttendee.getInstance(getContext()).getAttendeeId(userId, mEventId);
            if (attendeeId != null && !attendeeId.equals("")) {
                List<Registration> stored = ORMRegistration.getInstance(getContext()).getRegistrationList(attendeeId);
                if (stored != null) {
                    registrations.addAll(stored);
                }
            }
        }
        refresh(registrations);
    }

    /**
     * Needs mAdapter and mNoRegistrationView, so it only works after onCreateView has set them.
     */
    private void refresh(ArrayList<Registration> registrations) {
        mAdapter.refresh(registrations);
        mNoRegistrationView.setVisibility(registrations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResponse(Object response, int code) {
        // Only an answer with code 23 that is a list is taken as the registration answers, and
        // only once the adapter exists; the cast takes its elements as Registration.
        if (code == 23 && response instanceof ArrayList && mAdapter != null) {
            refresh((ArrayList<Registration>) response);
        }
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onMenuClicked() {
        // Opens the main menu; this fragment's activity is not finished here.
        RoutingManager.getInstance().openMainMenuActivity(getActivity());
    }
}
