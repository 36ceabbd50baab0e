/*
 * Adapter for a ListView of Term rows. The constructor asks the repository for the terms of one
 * event and type, registering itself as the callback; onResponse then replaces the list contents
 * and notifies the list. getView reuses rows through a tagged holder, shows each term's message
 * and a checked or unchecked icon, and forwards any non-empty event title to the owning view.
 */
package com.jalnono.terms.platform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.model.Term;
import com.jalnono.main.R;
import com.jalnono.terms.iview.ITermsAdapterView;

import java.util.ArrayList;

public class TermsListAdapter extends BaseAdapter implements IRepositoryResponse {

    private ArrayList<Term> termList;
    private Activity activity;
    private ITermsAdapterView view;
    private String eventId;


    public TermsListAdapter(Activity activity, ITermsAdapterView termListActivity, ITermsRepository<Term> termsRepository, String eventId, String type) {
        this.activity = activity;
        this.view = termListActivity;
        this.termList = new ArrayList<>();
        termsRepository.getListByType(eventId, type, this);
        this.eventId = eventId;
    }

    private void setValues(viewHolder viewHolder, Term term) {
        viewHolder.messageText.setText(term.getMessage());
        // Only the exact string "true" shows the selected icon; any other value shows the default
        // one. The event id goes to CustomImageView as an extra argument.
        viewHolder.checkImage.setImageDrawable(term.getAccepted().equals("true") ?
                activity.getResources().getDrawable(R.drawable.ic_check_selected) :
                activity.getResources().getDrawable(R.drawable.ic_check_default), eventId);
    }

    @Override
    public int getCount() {
        return this.termList.size();
    }

    @Override
    public Term getItem(int position) {
        return this.termList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Term's hashCode, not from its position.
        return termList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        viewHolder viewHolder;

        Term term = getItem(position);

        View rowView = view;
        // A recycled row is reused only when its tag is a holder; otherwise a fresh row is
        // inflated and its holder stored as the tag.
        if (rowView != null && rowView.getTag() instanceof viewHolder) {
            viewHolder = (viewHolder) rowView.getTag();
        } else {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_terms, null);
            viewHolder = new viewHolder();

            viewHolder.checkImage = (CustomImageView) rowView.findViewById(R.id.terms_check_image);
            viewHolder.messageText = (TextView) rowView.findViewById(R.id.terms_text);

            rowView.setTag(viewHolder);
        }

        setValues(viewHolder, term);

        // Each row that is bound with a non-empty title updates the label, so the label shows the
        // title of the row bound most recently.
        if (!term.getEventTitle().equals("")) {
            this.view.refreshEventLabel(term.getEventTitle());
        }

        return rowView;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onResponse(Object response, int position) {
        // The response is cast unchecked; anything other than an ArrayList of Term fails here with
        // a ClassCastException.
        refreshAdapter((ArrayList<Term>) response);
    }


    public void refreshAdapter(ArrayList<Term> list) {
        // The constructor always sets termList, so the clear-and-add branch is the one that runs.
        // It fills the same list object the adapter reads from.
        if (this.termList != null) {
            this.termList.clear();
            this.termList.addAll(list);
        } else {
            this.termList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the two child views so findViewById runs only when a row is inflated.
     */
    static class viewHolder {
        CustomImageView checkImage;
        TextView messageText;
    }
}
