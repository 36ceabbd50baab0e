/*
 * Keeps one device UUID for the whole process. The first constructor call loads it from shared
 * preferences, or on first run derives it from ANDROID_ID or Build.SERIAL and stores it, and every
 * later instance reuses that static value. getDeviceUuid returns null until some constructor has
 * run, and getDeviceUuidForMeet joins the UUID with a user's UUID.
 */
package com.jalnono.eccore.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.jalnono.eccore.model.MeetUser;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUuidGenerator {

    /**
     * Shared by all instances; volatile so the unlocked null test in the constructor sees a value
     * fully set by another thread.
     */
    protected static volatile UUID uuid;

    public UUID getDeviceUuid() {
        return uuid;
    }

    public DeviceUuidGenerator(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidGenerator.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences("", 0);
                    // Once "device_id" is written, later runs take this branch and get the same
                    // UUID back.
                    final String id = prefs.getString("device_id", null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        try {
                            // When ANDROID_ID is null or equals this fixed value it is not used; Build.SERIAL
                            // is hashed instead, or a random UUID is taken if that is null.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes builds a name-based (MD5) UUID, so the same id
                                // always yields the same UUID.
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = Build.SERIAL;
                                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        // commit writes synchronously, so the id is stored before the constructor
                        // returns.
                        prefs.edit().putString("device_id", uuid.toString()).commit();
                    }
                }
            }
        }
    }

    public String getDeviceUuidForMeet(MeetUser user){
        // The result is the user's UUID, a hyphen, then the 36-character device UUID, so two users
        // on one device get different values.
        return  user.getUserUuid() + "-" +getDeviceUuid();
    }
}
