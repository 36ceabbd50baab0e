/*
 * Wraps Android SharedPreferences in static helpers that choose a store per key. put, getString
 * and remove send the keys token, signatureCodified, refresh, aut and firebaseToken to an
 * encrypted file. That file is created on first use and cached in a static field. Every other key,
 * and every getter except getString, uses the app's default preferences. put dispatches on the
 * boxed value type, and writes and removals apply or commit according to the mode field. Reads of
 * eventId and aut check values held in StaticResources first, and the user and event helpers keep
 * StaticResources in step with the Gson JSON they store.
 */
package com.jalnono.eccore.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class Preferences
{
    /**
     * Key under which the current user is stored as Gson JSON in the default preferences.
     */
    public static String PREF_USER = "u";
    /**
     * Prefix for event entries, each stored under e_ followed by the event id.
     */
    public static String PREF_EVENT = "e";
    public static String PREF_CUSTOM_CATEGORY_EVENTS = "ec";
    /**
     * Built by getEncryptedPreferences on its first call and returned unchanged on every later
     * call, so the encrypted file is opened once per process.
     */
    private static SharedPreferences encryptedSharedPrefs;

    public static void put(int res, Object value, Context ctx)
    {
        // Uses the resource's text as the key, so the store is chosen by that text exactly as in
        // the String overload.
        put(ctx.getString(res), value, ctx);
    }

    @SuppressLint("CommitPrefEdits")
    public static void put(String key, Object value, Context ctx)
    {
        SharedPreferences preferences;
        preferences = getDefaultSharedPreferences(ctx);

        // These five keys are the ones isSecretKey lists and go to the encrypted store; eventId
        // and any other key keep the default store chosen above.
        if(key.equals("token"))
            preferences = Preferences.getDefaultSharedPreferences(ctx, true);
        else if(key.equals("signatureCodified"))
            preferences = Preferences.getDefaultSharedPreferences(ctx, true);
        else if(key.equals("refresh"))
            preferences = Preferences.getDefaultSharedPreferences(ctx, true);
        else if(key.equals("aut"))
            preferences = Preferences.getDefaultSharedPreferences(ctx, true);
        else if(key.equals("firebaseToken"))
            preferences = Preferences.getDefaultSharedPreferences(ctx, true);
        else if(key.equals("eventId"))
            preferences = Preferences.getDefaultSharedPreferences(ctx, false);

        // Only String, Integer, Boolean, Float and Long values are written; anything else,
        // including null, is logged and dropped. APPLY queues the write asynchronously, while
        // COMMIT writes before returning.
        if (value instanceof String)
        {
            if (mode == APPLY)
                preferences.edit().putString(key, (String) value).apply();
            else
                preferences.edit().putString(key, (String) value).commit();
        }
        else if (value instanceof Integer)
        {
            if (mode == APPLY)
                preferences.edit().putInt(key, (Integer) value).apply();
            else
                preferences.edit().putInt(key, (Integer) value).commit();
        }
        else if (value instanceof Boolean)
        {
            if (mode == APPLY)
                preferences.edit().putBoolean(key, (Boolean) value).apply();
            else
                preferences.edit().putBoolean(key, (Boolean) value).commit();
        }
        else if (value instanceof Float)
        {
            if (mode == APPLY)
                preferences.edit().putFloat(key, (Float) value).apply();
            else
                preferences.edit().putFloat(key, (Float) value).commit();
        }
        else if (value instanceof Long)
        {
            if (mode == APPLY)
                preferences.edit().putLong(key, (Long) value).apply();
            else
                preferences.edit().putLong(key, (Long) value).commit();
        }
        else
            Utils.printMessage("UNKNOWN TYPE OF VALUE");
    }

    /**
     * Nothing in this class assigns mode, so it keeps its default 0, which equals APPLY.
     */
    private static int mode;
    public static final int APPLY = 0;
    public static final int COMMIT = 1;

    public static boolean getBoolean(int res, boolean defaultValue, Context ctx)
    {
        // Resource-keyed getters other than getString always read the default preferences, even
        // for a key that put would send to the encrypted store.
        return getDefaultSharedPreferences(ctx, false).getBoolean(ctx.getString(res), defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context ctx)
    {
        return getDefaultSharedPreferences(ctx).getBoolean(key, defaultValue);
    }

    public static int getInt(int res, int defaultValue, Context ctx)
    {
        return getDefaultSharedPreferences(ctx, false).getInt(ctx.getString(res), defaultValue);
    }

    public static long getLong(int res, long defaultLong, Context ctx)
    {
        return getDefaultSharedPreferences(ctx, false).getLong(ctx.getString(res), defaultLong);
    }

    public static int getInt(String key, int defaultValue, Context ctx)
    {
        return getDefaultSharedPreferences(ctx, false).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultLong, Context ctx)
    {
        return getDefaultSharedPreferences(ctx, false).getLong(key, defaultLong);
    }

    public static float getFloat(int res, float defaultValue, Context ctx)
    {
        return getDefaultSharedPreferences(ctx, false).getFloat(ctx.getString(res), defaultValue);
    }

    public static String getString(int res, String defaultValue, Context ctx)
    {
        return getDefaultSharedPreferences(ctx).getString(ctx.getString(res), defaultValue);
    }

    public static String getString(String key, String defaultValue, Context ctx)
    {
        SharedPreferences preferences;

        if(key.equals("eventId"))
        {
            // A cached event id other than -1 or the empty string wins over storage. Otherwise the
            // stored value, or defaultValue, is read and copied into StaticResources, so later
            // calls return it without reading the preferences.
            if(!StaticResources.getEventChoosed().equals("-1") && !StaticResources.getEventChoosed().equals(""))
            {
                Utils.printMessage("PR eventId stat "+ctx);
                return StaticResources.getEventChoosed();
            }
            else
            {
                preferences = Preferences.getDefaultSharedPreferences(ctx, false);
                String ev = preferences.getString(key, defaultValue);
                Utils.printMessage("PR eventId pref");
                StaticResources.setEventChoosed(ev);
                return ev;
            }
        }
        else if(key.equals("aut"))
        {
           // -1 in StaticResources means no authorization is held in memory, so the encrypted
           // store is read; the value read is not written back to StaticResources.
           if(StaticResources.getAuthorization().equals("-1"))
           {
               preferences = Preferences.getDefaultSharedPreferences(ctx, true);
               String aut = preferences.getString(key, defaultValue);
               Utils.printMessage("PR ENC getAuthorization pref");
               return aut;
           }
            else
           {
               Utils.printMessage("PR ENC  getAuthorization STAT" );
               return StaticResources.getAuthorization();
           }
        }
        else
        {
            // Same routing as put for the secret keys; aut and eventId never reach here because
            // they are handled above.
            if(key.equals("token"))
                preferences = Preferences.getDefaultSharedPreferences(ctx, true);
            else if(key.equals("signatureCodified")) {
                preferences = Preferences.getDefaultSharedPreferences(ctx, true);
            }
            else if(key.equals("refresh"))
                preferences = Preferences.getDefaultSharedPreferences(ctx, true);
            else if(key.equals("firebaseToken"))
                preferences = Preferences.getDefaultSharedPreferences(ctx, true);
            else
                preferences = Preferences.getDefaultSharedPreferences(ctx);

            return preferences.getString(key, defaultValue);
        }
    }

    @SuppressLint("CommitPrefEdits")
    public static void remove(int res, Context ctx)
    {
        // isSecretKey picks the same store that put used for this key, so the entry is removed
        // from the file it was written to.
        SharedPreferences preferences = Preferences.getDefaultSharedPreferences(ctx, isSecretKey(ctx.getString(res)));

        if (mode == APPLY)
            preferences.edit().remove(ctx.getString(res)).apply();
        else
            preferences.edit().remove(ctx.getString(res)).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public static void remove(String key, Context ctx)
    {
        SharedPreferences preferences = Preferences.getDefaultSharedPreferences(ctx, isSecretKey(key));

        if (mode == APPLY)
            preferences.edit().remove(key).apply();
        else
            preferences.edit().remove(key).commit();
    }

    public static SharedPreferences getDefaultSharedPreferences(Context ctx)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static SharedPreferences getEncryptedPreferences(Context context){

        // The field is first set to the default preferences and replaced only if
        // EncryptedSharedPreferences.create returns. If it throws, the message is logged and the
        // default preferences stay cached and are returned on this and later calls.
        if(encryptedSharedPrefs == null) {

            encryptedSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            try {

                // Key names are encrypted with AES-256-SIV and values with AES-256-GCM under a
                // master key that MasterKeys fetches from, or creates in, the Android keystore.
                encryptedSharedPrefs = EncryptedSharedPreferences
                        .create(
                                "secret_shared_prefs",
                                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                                context,
                                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                        );

            } catch (GeneralSecurityException e) {
                Utils.printMessage(e.getMessage());
            } catch (IOException e){
                Utils.printMessage(e.getMessage());
            }
        }

        return encryptedSharedPrefs;
    }

    // When the flag is set, the encrypted preferences are returned.
    public static SharedPreferences getDefaultSharedPreferences(Context ctx, boolean secret)
    {
        if (secret)
            return getEncryptedPreferences(ctx);
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    private static boolean isSecretKey(String key)
    {
        // Mirrors the key lists in put and getString; aut is included here even though getString
        // handles it in its own branch.
        return key.equals("token") || key.equals("signatureCodified") || key.equals("refresh")
                || key.equals("aut") || key.equals("firebaseToken");
    }

    public static User getUser(Context ctx) {
        User user = null;

        // The cached user is used unless it is missing or carries the id -1, in which case the
        // stored JSON is parsed.
        if(StaticResources.getCurrentUser() == null || StaticResources.getCurrentUser().getId().equals("-1")) {
            SharedPreferences preferences = Preferences.getDefaultSharedPreferences(ctx);
            Gson gson = new GsonBuilder().create();
            String us = preferences.getString(PREF_USER, "");
            if(!us.equals("")){
                // A user is parsed only when JSON is present; with nothing stored the method
                // returns null and leaves StaticResources unchanged.
                user = gson.fromJson(us, User.class);
                StaticResources.setCurrentUser(user);
            }
        } else {
            user = StaticResources.getCurrentUser();
        }
        return user;
    }

    public static void putUser(User user, Context ctx) {
        // The in-memory user is replaced first, so getUser returns it even before the asynchronous
        // apply reaches disk.
        StaticResources.setCurrentUser(user);

        SharedPreferences preferences = Preferences.getDefaultSharedPreferences(ctx);
        Gson gson = new GsonBuilder().create();

        // putString with null removes the entry, so a later getUser finds the empty default and
        // returns null.
        if(user == null)
            preferences.edit().putString(PREF_USER, null).apply();
        else {
            String us = gson.toJson(user);
            preferences.edit().putString(PREF_USER, us).apply();
        }
    }

    public static Event getEvent(String idEvent, Context ctx) {
        long timeI = new Date().getTime();
        Event event = null;

        boolean canDo = true;

        // With no context nothing is read and the method returns null.
        if(ctx == null){
            canDo = false;
        }

        if(canDo) {
            SharedPreferences preferences = Preferences.getDefaultSharedPreferences(ctx);
            Gson gson = new GsonBuilder().create();
            // For idEvent 42 this reads the key e_42; a missing entry leaves the result null.
            String ev = preferences.getString(PREF_EVENT+"_"+idEvent, "");
            if (!ev.equals("")) {
                event = gson.fromJson(ev, Event.class);
            }
        }
        return event;
    }

    public static void putEvent(Event event, Context ctx) {
        if(event != null) {

            // Marking the event as chosen keeps getString("eventId") in step with the last event
            // saved here.
            StaticResources.setEventChoosed(event.getId());

            SharedPreferences preferences = Preferences.getDefaultSharedPreferences(ctx);
            Gson gson = new GsonBuilder().create();
            String ev = gson.toJson(event);
            preferences.edit().putString(PREF_EVENT+"_"+event.getId(), ev).apply();
        }
    }

    public static void putLanguages(ArrayList<String> languages, String idd, Context ctx)
    {
        // ArrayList.toString gives the bracketed form, so ["en", "es"] becomes "[en, es]" and then
        // "en, es" once both brackets are stripped.
        String array = languages.toString();
        array = array.replaceAll("\\[","").trim();
        array = array.replaceAll("]","").trim();

        put("L_"+idd, array, ctx);
    }

    public static ArrayList<String> getLanguages(String idd, Context ctx)
    {
        String array = getString("L_"+idd, "", ctx);

        // Splitting on the comma alone keeps the space after it, so "en, es" gives "en" and " es";
        // an empty or missing entry gives a list holding one empty string.
        return new ArrayList<>(Arrays.asList(array.split(",")));
    }
}
