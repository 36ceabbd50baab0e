/*
 * A BaseAdapter over a private copy of ClientLogin entries, showing each entry as a row with its
 * client's name. refresh replaces the copy and notifies the attached list. Positions index
 * straight into that copy for getItem, getItemId and getClientId.
 */
package com.jalnono.login.choseWhiteLabel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnono.eccore.model.ClientLogin;
import com.jalnono.main.R;

import java.util.ArrayList;

public class WhiteLabelsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ClientLogin> wls;

    public WhiteLabelsListAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        wls = new ArrayList<>();
    }
    public String getClientId(int position) {
        return wls.get(position).getClient().getId();
    }
    @Override
    public int getCount() {
        return wls.size();
    }

    @Override
    public ClientLogin getItem(int i) {
        return wls.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from the entry's hashCode rather than from its position.
        return wls.get(i).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClientLogin item = getItem(position);
        // A new row is inflated on each call and convertView is not reused; the Holder is set as
        // the row's tag but is not read back.
        convertView = mInflater.inflate(R.layout.item_eventcategory_view, null);
        Holder holder = new Holder();
        holder.title = (TextView) convertView.findViewById(R.id.item_title);
        holder.container = (RelativeLayout) convertView.findViewById(R.id.cew_rl);
        convertView.setTag(holder);
        holder.title.setText(item.getClient().getName());
        return convertView;
    }

    public void refresh(ArrayList<ClientLogin> wlsnew) {
        // Copying into a fresh list means later changes to the caller's list do not reach the
        // adapter; a null argument gives an empty list and zero rows.
        wls = new ArrayList<>();
        if (wlsnew != null)
            wls.addAll(wlsnew);

        notifyDataSetChanged();
    }

    static class Holder {
        TextView title;
        RelativeLayout container;
    }
}
