/*
 * Base class for the ORM classes. It holds the database handles, event id and context as static
 * fields shared by all of them. It builds error listeners that turn specific server messages into
 * token refreshes. A static retry counter caps repeated token failures by ending the process, and
 * restoreAsKForTokenTries resets it. endTransaction commits and closes a database the caller has
 * opened inside a transaction.
 */
package com.jalnono.eccore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.VolleyError;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.useCases.token.GetNewTokenUseCase;

public class ORMbase extends StaticResources{
    protected static SQLiteDatabase sqliteDatabase;
    protected static DatabaseHandler.DatabaseHelper databaseHelper;
    protected static String eventId;
    protected static Context context;
    /**
     * Shared by all listeners and subclasses, not per request; only restoreAsKForTokenTries lowers
     * it.
     */
    private static int numTries = 0;

    /**
     * Reads the current event from ORMInfo rather than returning the static eventId field.
     */
    public String getEventId(){
        return ORMInfo.getInstance(context).getCurrentEvent();
    }

    /**
     * Volley errors without a reply (timeout, no connection) are passed to the listener; a reply
     * comes through onErrorResponse(ECError). An ECError is handled only if it has a message and
     * its code is not in bannedErrors. numTries is shared by every listener this creates.
     */
    public IErrorListener createErrorListener(final VolleyResponseListener listener){
        return new IErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null && error != null && error.networkResponse == null)
                    listener.onError(String.valueOf(error));
            }

            @Override
            public void onErrorResponse(ECError error) {
                if(error != null && error.getMsg() != null &&  !bannedErrors.contains(error.getCode())) {
                    try {
                        // The check runs before any increment and for every handled error. Token
                        // errors raise the count at 0, 1, 2 and 3, so the fifth handled error
                        // after those four exits the process.
                        if (numTries > 3) {
                            System.exit(1);
                        }

                        if (error.getMsg().equals("Invalid token") || error.getMsg().contains("Token data 'client_id' does not match required value")) {
                            numTries += 1;
                            // On a successful refresh the original listener gets the refresh
                            // response; with no listener the process exits.
                            ECTokenService.handleRequestRefreshToken(context, new VolleyResponseListener() {
                                @Override
                                public void onResponse(Object response, int responseId) {

                                    if (listener != null) {
                                        listener.onResponse(response, responseId);
                                    } else {
                                        System.exit(-1);
                                    }
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    listener.onError(errorMessage);
                                }
                            });
                        } else if (error.getMsg().equals("Invalid refresh token") || error.getMsg().equals("Refresh token has expired")) {

                            GetNewTokenUseCase getNewTokenUseCase = new GetNewTokenUseCase(error, context, listener );
                            getNewTokenUseCase.execute();


                        } else if (error.getMsg().equals("You don't have permissions to access this event attendees")) {
                        } else if (error.getMsg().equals("Action not allowed") || error.getMsg().equals("Incorrect details")) {

                        } else if (error.getMsg().equals("Attendee not found")) {
                        }

                    } catch (Exception ex) {
                        Utils.printMessage(ex.getMessage());
                    }
                    // This runs after every handled message, token ones included, so a listener
                    // may get onError now and onResponse later from the refresh.
                    if (listener != null)
                        listener.onError(error.getMsg());
                }
            }
        };
    }

    /**
     * The caller must have begun a transaction on db. The database is closed afterwards, so it
     * cannot be reused.
     */
    public void endTransaction(SQLiteDatabase db){
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Resets the shared counter so later token errors get four more refresh attempts before the
     * process exits.
     */
    public void restoreAsKForTokenTries() {
        numTries = 0;
    }
}
