/*
 * Shows the clients carried by a ListClientLoginDTO as a tappable list and logs in to the one
 * chosen. newInstance stores the DTO under the "items" argument. onCreate reads it back and builds
 * a LogInOtpFragmentViewModel scoped to this fragment. onCreateView fills a WhiteLabelsListAdapter
 * from the DTO's client list, and a tap passes the DTO's auth token and the tapped client's id to
 * the view model's dologin.
 */
package com.jalnono.login.choseWhiteLabel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.eccore.DTO.ListClientLoginDTO;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.interfaces.ILoginPasswordView;
import com.jalnono.login.loginOTP.LogInOtpFragmentViewModel;
import com.jalnono.login.loginOTP.LogInOtpFragmentViewModelFactory;
import com.jalnono.main.R;

import java.util.ArrayList;

public class ChooseWhiteLabelFragment extends BaseFragment implements ILoginPasswordView {
    private ListClientLoginDTO clientDTO;
    private ListView mListView;
    private WhiteLabelsListAdapter wlAdapter;
    public ChooseWhiteLabelFragment() {
    }

    /**
     * The DTO travels in the argument Bundle as a Serializable, so a recreated fragment reads back
     * the same client list.
     */
    public static ChooseWhiteLabelFragment newInstance(ListClientLoginDTO listClientLoginResponse) {
        ChooseWhiteLabelFragment fragment = new ChooseWhiteLabelFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", listClientLoginResponse);
        fragment.setArguments(args);
        return fragment;
    }

    private LogInOtpFragmentViewModelFactory viewModelFactory;
    private LogInOtpFragmentViewModel viewModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clientDTO = (ListClientLoginDTO) getArguments().getSerializable("items");
            viewModelFactory = new LogInOtpFragmentViewModelFactory(getContext(), (AppCompatActivity) getActivity());
            // The factory receives the context and the host activity cast to AppCompatActivity, so
            // the host must be an AppCompatActivity or the cast throws.
            viewModel = new ViewModelProvider(this, viewModelFactory).get(LogInOtpFragmentViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_white_label, container, false);
            mListView = (ListView) view.findViewById(R.id.whitelabels_list);
            wlAdapter = new WhiteLabelsListAdapter(getContext());
            // A row's position equals its index in clientDTO.getClients() because refresh copies
            // that list in order; the click handler below relies on this to find the client id.
            wlAdapter.refresh(clientDTO.getClients());
        mListView.setAdapter(wlAdapter);
        hideActionbar(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    viewModel.dologin(clientDTO.getAuth_token(), clientDTO.getClients().get(position).getClient().getId());
            }
        });
        return view;
    }

    /**
     * These ILoginPasswordView callbacks have empty bodies, so alerts, progress and OTP events
     * sent to this view leave the screen unchanged.
     */
    @Override
    public void showAlert(String error) {

    }

    @Override
    public void showProgressBar(String str) {

    }

    @Override
    public void dismissProgressBar() {

    }

    @Override
    public void onExpiredOTP() {

    }

    @Override
    public void onErrorOTP() {

    }

    @Override
    public void showSelectClientDialog(ArrayList<String> clients) {

    }


}
