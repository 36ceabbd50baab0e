package com.jalnono.eccore.base;

import android.content.Context;
import android.widget.BaseAdapter;

import com.jalnono.eccore.database.ORMPrivileges;
import com.jalnono.eccore.model.EventPrivileges;

/**
 * Base of the list adapters that show favourite, note or rate marks: gives them the event's
 * privileges, as BaseActivity and BaseDetailActivity do for screens.
 */
public abstract class BaseEcAdapter extends BaseAdapter {

    public BaseEcAdapter() {
        super();
    }

    public EventPrivileges getEventPrivileges(String eventId, Context context) {
        return ORMPrivileges.getInstance(context).getPrivilegesList(eventId);
    }
}
