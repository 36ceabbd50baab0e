package com.jalnono.eccore.interfaces;

import android.database.Cursor;

/**
 * A model that can be read from a database row.
 */
public interface IDTO {

    Object getEntity(Cursor cursor);
}
