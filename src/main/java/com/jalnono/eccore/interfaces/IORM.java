package com.jalnono.eccore.interfaces;

import android.database.Cursor;

/**
 * Row mapper of an ORM: turns the current row of a cursor into the ORM's model. It is the one
 * method DatabaseOperationRequest needs to read rows, so a method reference such as
 * this::getEntity can be passed where an IORM is expected.
 */
public interface IORM {

    /**
     * Reads the row the cursor is on. The cursor is not moved.
     */
    Object getEntity(Cursor cursor);
}
