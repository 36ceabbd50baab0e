package com.jalnono.schedule.viewModels;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.RateService;
import com.jalnono.eccore.services.SpeakersService;

import java.util.ArrayList;

/**
 * State of one session's detail screen: its notes, its speakers (local table, refreshed from the
 * server), the user's rate, and the attendee id used to book a seat.
 */
public class SessionDetailViewModel implements VolleyResponseListener {

    private static final String NOTES_TYPE = "session";

    private Context context;
    private Session mSession;
    private MutableLiveData<ArrayList<Speaker>> speakerList = new MutableLiveData<>();
    private MutableLiveData<String> openSurveyActivity = new MutableLiveData<>();
    private MutableLiveData<Float> rateValue = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshUI = new MutableLiveData<>();

    public SessionDetailViewModel(Context context, Session session) {
        this.context = context;
        this.mSession = session;
    }

    //Notes
    public ArrayList<String> getAllNotes() {
        return ORMNotes.getInstance(context).getResourcesWithNotes(NOTES_TYPE);
    }

    public Note getSessionNote() {
        return ORMNotes.getInstance(context).getNoteByResourceId(mSession.getId(), NOTES_TYPE);
    }

    //User
    public User getUser() {
        return ORMUser.getInstance(context).getUser();
    }

    /**
     * The attendee id of the logged user in the session's event; "" without a user.
     */
    public String getAttendeeId() {
        User user = getUser();
        if (user == null) {
            return "";
        }
        return Utils.checkForNull(ORMAttendee.getInstance(context).getAttendeeId(user.getId(), mSession.getEventId()));
    }

    /**
     * Asks for a calendar permission once. "grantedCalendar" (the activity's own preferences)
     * records that the user has been asked, so adding to the calendar goes on afterwards with
     * whatever the user granted.
     */
    public void ensurePermissions(Activity activity, String permission) {
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 2);
        }
        editor.putBoolean("grantedCalendar", true);
        editor.commit();
    }

    //Speakers
    public ArrayList<Speaker> getSpeakersOfSessionList() {
        return ORMSpeakers.getInstance(context).getSpeakerSessionList(mSession.getId());
    }

    public LiveData<ArrayList<Speaker>> getSpeakerList() {
        return speakerList;
    }

    public void serviceCall() {
        if (Utils.isOnline(context)) {
            VolleyConnector.getInstance(context).getRequestQueue().add(
                    SpeakersService.getPonentsOfSession(context, this, mSession.getEventId(), mSession.getId()));
        }
    }

    /**
     * Counts a visit of this session's detail under the session id.
     */
    public void setUpFirebaseAnalitics() {
        FirebaseAnalyticsManager.getInstance(context).logEvent(context.getClass().getName(), mSession.getEventId(), mSession.getId());
    }

    //Rate
    public void requestSessionRate() {
        User user = getUser();
        if (user != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(
                    RateService.getSessionRateRequest(context, this, user.getId(), mSession.getId()));
        }
    }

    /**
     * Nothing is sent without a stored user; the server answer is not reported back.
     */
    public void requestUpdateSessionRate(float rate) {
        User user = getUser();
        if (user != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(
                    RateService.getPutUpdateSessionRateRequest(context, String.valueOf(rate), mSession.getId(), user.getId()));
        }
    }

    public LiveData<Float> getRateValue() {
        return rateValue;
    }

    public LiveData<String> getopenSurveyActivity() {
        return openSurveyActivity;
    }

    public LiveData<Boolean> getrefreshUI() {
        return refreshUI;
    }

    @Override
    public void onResponse(Object response, int code) {
        switch (code) {
            case 1:
                // The speakers are already stored for this session.
                speakerList.postValue(getSpeakersOfSessionList());
                break;
            case 11:
                if (response != null) {
                    try {
                        rateValue.postValue(Float.parseFloat(String.valueOf(response)));
                    } catch (NumberFormatException e) {
                        Utils.printMessage(e.getMessage());
                    }
                }
                break;
            default:
                refreshUI.postValue(true);
                break;
        }
    }

    @Override
    public void onError(String message) {
        Utils.printMessage(message);
    }
}
