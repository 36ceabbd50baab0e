package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A confirmed one-to-one meeting (events/{e}/onetoone/confirmed_meetings). ORMMeeting stores it in
 * sessionTable with an id starting "MT": timeStamp is the epoch-seconds day (da_day) it falls on,
 * timeStart/timeEnd its opening and closing ("HH:mm" or epoch seconds), tableId the meeting table (shown as the room).
 */
public class Meeting implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("table_id")
    private String tableId;
    @SerializedName("time_start")
    private String timeStart;
    @SerializedName("time_end")
    private String timeEnd;
    @SerializedName("time_stamp")
    private String timeStamp;
    @SerializedName("members")
    private ArrayList<MeetingMember> members;

    public String getId() {
        return id;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public ArrayList<MeetingMember> getMembers() {
        if (members == null) {
            members = new ArrayList<>();
        }
        return members;
    }
}
