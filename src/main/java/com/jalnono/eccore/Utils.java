/*
 * Static helpers shared across the app: they turn raw values such as epoch-second strings, "HH:mm"
 * times, names, file extensions, filter lists and hex bytes into display or request strings, and
 * they build chat keys, HTTP headers and alert dialogs. The only state the class keeps is the
 * atomic counter behind generateViewId. Other methods read app-wide sources instead: AppConfig
 * flags, the Preferences store, and the ORM singletons for events, languages and tokens.
 * getHeaders and getLanguage both go through getISOLanguage, so their language value depends on
 * the "eventId" preference having been stored and on the current default Locale, which setLocale
 * replaces. The dialog helpers return at once, and the user's choice comes back later through the
 * callback interfaces.
 */
package com.jalnono.eccore;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.jalnono.eccore.DTO.ChatMessageDTO;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomButtom;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMLanguages;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.interfaces.DialogueResponseButton;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IShowDialog;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.manager.AppTokenManager;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Stream;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.ecstaticresources.AppConfig;
import com.google.gson.Gson;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    /**
     * Holds the next id to hand out; it starts at 1 and is shared by every caller in the process.
     */
    private final static AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Returns a view id between 1 and 0x00FFFFFF, never 0. The compare-and-set loop lets
     * concurrent callers each get a distinct value: if another thread moved the counter between
     * get and compareAndSet, the loop rereads it and tries again. Ids with a nonzero high byte,
     * such as resource ids, fall outside this range.
     */
    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // Keep generated ids within the lower 24 bits.
            int newValue = result + 1;
            // Skipping 0 matters because View.NO_ID is -1 and 0 is not a usable generated id;
            // after 0x00FFFFFF is returned, the next call returns 1.
            if (newValue > 0x00ffffff) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Boolean.valueOf(String) is true only for "true" in any letter case, so "yes", "1" or a null
     * object all give false.
     */
    public static Boolean getBooleanFromObject(Object obj){
        return obj == null ? false : Boolean.valueOf(obj.toString());
    }

    /**
     * Returns 0 for null or for any text that is not a whole decimal long. For example "42" gives
     * 42, while "12.5" and "abc" both give 0.
     */
    public static Long getLongFromObject(Object obj){
        Long retorno = 0L;
        if (obj == null) {
            return retorno;
        }
        try {
            retorno =Long.parseLong(obj.toString());
        } catch (NumberFormatException nfe) {
            return retorno;
        }
        return retorno;
    }
    /**
     * startDate holds epoch seconds as text; it is scaled to milliseconds and formatted in the
     * event's time zone, for example "60" becomes 60000 ms. Text that is not numeric throws
     * NumberFormatException. Unlike getFormattedDateWithHours, eventSelected is not null-checked
     * here.
     */
    public static String getFormattedDate(String startDate, Event eventSelected){
        if (startDate == null){
            return "";
        }
        if (startDate.equals("")){
            return "";
        }
        String time_zone = eventSelected.getTimezone();
        Calendar cal = Calendar.getInstance();
        long timeLong = Long.valueOf(Long.parseLong(startDate)) * 1000;
        cal.setTime(new Date(timeLong));
        SimpleDateFormat f = new SimpleDateFormat("MMM dd yyyy");
        // Formatting in the event's zone rather than the device's means every attendee sees the
        // same calendar day for the event.
        f.setTimeZone(TimeZone.getTimeZone(time_zone));
        return f.format(timeLong);
    }

    public static String getStringNotNull(String text){
        return text != null ? text : "";
    }

    /**
     * Same conversion as getFormattedDate (epoch seconds times 1000, event time zone), but the
     * pattern adds a 24-hour clock. A null event also yields "".
     */
    public static String getFormattedDateWithHours(String startDate, Event eventSelected){
        if (startDate == null || eventSelected == null){
            return "";
        }
        if (startDate.equals("")){
            return "";
        }
        String time_zone = eventSelected.getTimezone();
        Calendar cal = Calendar.getInstance();
        long timeLong = Long.valueOf(Long.parseLong(startDate)) * 1000;
        cal.setTime(new Date(timeLong));
        SimpleDateFormat f = new SimpleDateFormat("d MMM yyyy , HH:mm");
        f.setTimeZone(TimeZone.getTimeZone(time_zone));
        return f.format(timeLong);
    }

    /**
     * Null, or exactly the bare host, maps to the default avatar path. Any value that contains
     * "http" anywhere is returned unchanged. Anything else is treated as a relative path and
     * appended to the host as it is, with no separator added.
     */
    public static String checkPhotoUrl(String photo_url){
        if (photo_url == null || photo_url.equals("https://events.example")) {
            return "https://events.example" + "img/user2.png";
        }
        if (!photo_url.contains("http")) {
            return "https://events.example" + photo_url;
        }
        return photo_url;
    }

    /**
     * Chooses an icon by the lowercased extension, taken from the last dot onward. Unknown
     * extensions give null, and so does any exception, such as URISyntaxException for a malformed
     * uri or StringIndexOutOfBoundsException when there is no dot. For example "a/report.PDF" maps
     * to ".pdf" and the document icon, while "a/report.pdf?x=1" gives ".pdf?x=1" and returns null.
     */
    public static Drawable getFileDrawableFromUri(String uri, Context context){
        List<String> imageTypes = Arrays.asList(".png",".jpeg",".jpg", ".tiff");
        List<String> documentTypes = Arrays.asList(".doc", ".pdf", ".ppt");
        List<String> videoTypes = Arrays.asList(".mp4", ".avi", ".mov");
        List<String> audioTypes = Arrays.asList(".mp3", ".wav");
        List<String> textTypes = Arrays.asList(".csv", ".txt");

        try {
            URI myUri = new URI(uri);
            String fileType = Utils.getTypeFromUri(myUri.toString());
            if (documentTypes.contains(fileType.toLowerCase())){
                return context.getResources().getDrawable(R.drawable.ic_media_document);
            }else if (imageTypes.contains(fileType.toLowerCase())){
                return context.getResources().getDrawable(R.drawable.ic_media_image);
            }else if (textTypes.contains(fileType.toLowerCase())){
                return context.getResources().getDrawable(R.drawable.ic_media_text);
            }else if (audioTypes.contains(fileType.toLowerCase())){
                return context.getResources().getDrawable(R.drawable.ic_media_audio);
            }else if (videoTypes.contains(fileType.toLowerCase())){
                return context.getResources().getDrawable(R.drawable.ic_media_video);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * The type is compared exactly, with its leading dot and its case, so ".PNG" does not match
     * ".png" and falls through to the generic file label.
     */
    public static  String getFileLabelFromType(String uri, String type,Context context){
        List<String> imageTypes = Arrays.asList(".png",".jpeg",".jpg", ".tiff");
        List<String> videoTypes = Arrays.asList(".mp4", ".avi", ".mov");
        List<String> audioTypes = Arrays.asList(".mp3", ".wav");
        List<String> textTypes = Arrays.asList(".csv", ".txt");

        if (imageTypes.contains(type)){
            return context.getResources().getString(R.string.imageTypeFileLabel);
        }else if (videoTypes.contains(type)){
            return context.getResources().getString(R.string.videoTypeFileLabel);
        }else if (audioTypes.contains(type)){
            return context.getResources().getString(R.string.audioTypeFileLabel);
        }else if (textTypes.contains(type)){
            return context.getResources().getString(R.string.audioTypeFileLabel);
        }else{
            return context.getResources().getString(R.string.fileTypeFileLabel);
        }
    }

    /**
     * With AppConfig.AMPM_DATAFORMAT set, "13:05" is parsed and reformatted to "1:05PM", because
     * the space before the marker is removed. The two times are then joined with " - ", and the
     * order is reversed for language "AR", so "09:00" and "17:00" give "17:00 - 09:00". If end is
     * null or empty, only start is returned. language must be non-null.
     */
    public static String getFormatedOpenningClose(String start, String end, String language) {
        if (Boolean.TRUE.equals(AppConfig.AMPM_DATAFORMAT)) {
            try {
                SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm aa");
                if (start != null) {
                    start = displayFormat.format(parseFormat.parse(start)).replace(" ", "");
                }
                if (end != null) {
                    end = displayFormat.format(parseFormat.parse(end)).replace(" ", "");
                }
            } catch (ParseException e) {
                Utils.printMessage(e.getMessage());
            }
        }
        if (start == null || start.equals("")){
            start = "";
        }
        if (end != null && !end.equals("")){
            if (language.equals("AR")){
                start  = end + " - " + start ;
            }else{
                start = start + " - " + end;
            }
        }
        return start;
    }

    /**
     * Null parts become empty, but the separating space is always kept: ("Ana", null) gives "Ana "
     * and (null, null) gives " ".
     */
    public static String getNameString(String firstName, String lastName){
        String retorno = firstName == null ? "" : firstName;
        retorno += " ";
        retorno += lastName == null ? "" : lastName;
        return retorno;
    }

    /**
     * Only an exactly empty text is rejected, so whitespace-only text counts as well formed.
     * getMessage() must not return null.
     */
    public static boolean isWellFormedMessage(ChatMessageDTO message){

        if (message.getMessage().equals("")){
            return false;
        }
        return true;
    }

    /**
     * Checks only that sender, receiver and creation time are present; the message text is checked
     * separately by isWellFormedMessage.
     */
    public static boolean checkChatMessageIfWellFormed(ChatMessageDTO message){

        if (message.getSender() == null || message.getReceiver() == null || message.getCreatedAt() == null){
            return false;
        }
        return true;
    }

    public static String checkForNull(String str) {
        return str == null ? "" : str;
    }

    public static String checkObjectForNull(Object val) {
        return val == null ? "" : val.toString();
    }

    /**
     * Left-pads a single character to two, so "a" becomes "0a" and "" becomes "0". Longer strings
     * are returned as they are.
     */
    public static String beautyHexString(String val){
        int charAmount = 2;
        if (val.length() < charAmount){
            return "0"+val;
        }
        return val;
    }

    /**
     * Masking with 0xFF turns each signed byte into 0..255 before hex conversion, so byte -1
     * becomes "ff" rather than "ffffffff". Single digits are zero-padded, so 10 becomes "0a". The
     * output is lowercase, with two characters per byte.
     */
    public static String bytesToHexString(byte[] bytes){
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if(hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }

        return sb.toString();
    }
    /**
     * Produces relative text such as "5 minutes ago" against the current clock, with one-second
     * minimum resolution. The argument is epoch milliseconds and must not be null.
     */
    public static CharSequence converteTimestamp(Long mileSegundos){
        return DateUtils.getRelativeTimeSpanString(mileSegundos.longValue(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }
    public static boolean cr(AppCompatActivity activity) {
        return false;
    }

    /**
     * Returns true when any listed task's top activity component name contains "MainFeedActivity".
     * Tasks whose top component has a different name are ignored.
     */
    public static boolean isRunning(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {

            if (task.topActivity.toString().contains("MainFeedActivity")){
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike getNameString, nulls are not replaced: string concatenation turns them into the text
     * "null", so ("Ana", null) gives "Ana null".
     */
    public static String getFullName(String firstName, String lastName){
        String retorno = firstName;
        retorno += " ";
        retorno += lastName;
        return retorno;
    }

    /**
     * Verbose logging under the fixed tag "ECAPP ", written only while AppConfig.ENABLE_LOGS is
     * on.
     */
    public static void printMessage(String message){
        if (AppConfig.ENABLE_LOGS) {
            Log.v("ECAPP ", message);
        }
    }

    public static void printLogWithTagMessage(String tag, String message){
        if (AppConfig.ENABLE_LOGS) {
            Log.v(tag, message);
        }
    }

    /**
     * Builds a fresh DatabaseHandler and exports only when AppConfig.EXPORT_DATABASE is set;
     * otherwise it does nothing.
     */
    public static void exportDatabase(Context context){
        if (AppConfig.EXPORT_DATABASE) {
            DatabaseHandler handler = new DatabaseHandler(context);
            handler.exportDDBB();
        }
    }

    /**
     * Returns end minus start in milliseconds for two "HH:mm" times. An end of "00:00" is read as
     * "24:00", which the lenient parser takes as the following midnight, so "22:30" to "00:00"
     * gives 5,400,000 ms (90 minutes) instead of a negative value. Any other end earlier than
     * start gives a negative result, and a parse failure gives 0.
     */
    public static long interval(String fromDate, String toDate){
        String myFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        toDate = toDate.equals("00:00") ? "24:00" : toDate;

        long diff = 0;
        try {
            Date date1 = sdf.parse(fromDate);
            Date date2 = sdf.parse(toDate);

            diff = date2.getTime() - date1.getTime();
        } catch (ParseException e) {
            Utils.printMessage(e.getMessage());
        }

        return diff;
    }

    /**
     * WifiInfo.getLinkSpeed reports Mbps; the method returns 0 when there is no connection info.
     */
    public static Integer getWIFIspeed(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        Integer result = 0;
        if (info != null) {
             result = info.getLinkSpeed();
        }
        return result;
    }

    /**
     * Online means the active network exists, is available and is connected. Any exception is
     * logged and treated as offline.
     */
    public static boolean isOnline(Context ctx) {
        Utils.getWIFIspeed(ctx);
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return false;
    }

    /**
     * Looks for a foreground-importance process whose name exactly equals the fixed package name
     * "unfccc.negotiator". A null activity, or no matching process, gives false.
     */
    public static boolean isAppOnForeground(Activity context) {
        if(context != null){
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals("unfccc.negotiator")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Scales by the horizontal physical dpi over the 160-dpi baseline. For example, with an xdpi
     * of 320, 10 dp becomes 20 px, rounded to the nearest pixel.
     */
    public static int convertDpToPx(Context context,int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    /**
     * Divides by the system display density and truncates toward zero, so 25 px at density 2.0
     * gives 12.
     */
    public static int convertPxToDp(Context context,int px){
        context.getResources();
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static  boolean ctm(Context context){
        "".equals(getHash(context, "unfccc.negotiator"));
        Boolean.FALSE.equals(AppConfig.ENABLE_SECURITY);
        return false;
    }

    /**
     * Returns the device language when the current event lists it, else the event's default
     * language, else the device language. The check is a substring test on the lowercased text of
     * the list: for ["EN", "CN"], "ZH" is appended, so "[en, cn, zh]" contains "zh" and the result
     * is "CN". Case differs by branch: a matched device language comes back lowercase, such as
     * "en", and the event default comes back as stored.
     */
    public static String getISOLanguage(Context context) {
        String retorno = "";
        String eventId = Preferences.getString("eventId", "", context);
        ArrayList<String> eventLanguages = ORMLanguages.getInstance(context).getLanguagesFromEvent(eventId);
        String currentLanguage = Locale.getDefault().getLanguage().toLowerCase();
        Event event = ORMEvents.getInstance(context).getEventById(eventId);

        if (eventLanguages.contains("CN")){
            eventLanguages.add("ZH");
        }
        if (eventLanguages.toString().toLowerCase().trim().contains(currentLanguage)) {
            if (currentLanguage.toLowerCase().equals("zh")) {
                retorno = "CN";
            } else {
                retorno = currentLanguage;
            }
        } else {
            if (event == null) {
                retorno = currentLanguage;
            } else {
                retorno = event.getDefault_languaje();
            }
        }
        return retorno;
    }

    /**
     * Replaces the process-wide default Locale as well as the resources configuration, so later
     * Locale.getDefault() calls, including those in getISOLanguage, see the new language.
     */
    public static void setLocale(Context context,String language){
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Builds a query parameter in the form "languaje=<code>", using the spelling shown, with the
     * code taken from getISOLanguage.
     */
    public static String getLanguage(Context context) {
        return "languaje" + "=" + getISOLanguage(context);
    }

    /**
     * Content-Type is added only when a user is given. The remaining headers are always sent: the
     * bearer token from ORMToken, the stored "aut" preference as the signature (empty when unset),
     * the app token serialized as JSON, and the language from getISOLanguage.
     */
    public static Map<String, String> getHeaders(User user, Context context) {
        Map<String, String> headers = new HashMap<>();
        String aut = Preferences.getString("aut", "", context);
        if(user != null){
            headers.put("Content-Type", "application/x-www-form-urlencoded");
        }
        headers.put("authorization", "Bearer " + ORMToken.getInstance(context).getToken());
        headers.put("signature", aut);
        headers.put("X-App-Details",new Gson().toJson(AppTokenManager.getInstance().getToken()));
        headers.put("Accept-Language",getISOLanguage(context));

        return headers;
    }
    /**
     * Reverses a Base64 plus Triple-DES encoding. The MD5 digest of the key text is 16 bytes, and
     * Arrays.copyOf pads it with zero bytes to the 24 bytes DESede expects.
     * Cipher.getInstance("DESede") uses the provider's default mode and padding. Any failure, such
     * as bad Base64, a wrong key or bad padding, is swallowed and returns "".
     */
    public static String dc(String s) {
        String ret = "";
        try {
            final String key = "YOUR_DECRYPTION_KEY";
            byte[] data = s.getBytes("utf-8");
            byte[] dataDecode = Base64.decode(data, Base64.DEFAULT);

            byte[] bytesOfMessage;
            byte[] thedigest;
            MessageDigest md;

            bytesOfMessage = key.getBytes("utf-8");

            md = MessageDigest.getInstance("MD5");
            thedigest = md.digest(bytesOfMessage);

            SecretKey key2 = new SecretKeySpec(Arrays
                    .copyOf(thedigest, 24), "DESede");

            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.DECRYPT_MODE, key2);

            byte[] resultBytes = cipher.doFinal(dataDecode);

            ret = new String(resultBytes, "UTF-8");
        } catch (Exception e) {
        }
        return ret;
    }
    public  static String errorManagement(VolleyError error){
        return "";
    }
    /**
     * Joins the entries with commas, skipping every "-1": ["3", "-1", "7"] gives "3,7". A list
     * that is null, empty or all "-1" gives "". Elements must be non-null.
     */
    public static String getFormattedString(ArrayList<String> list) {
        String retorno = "";
        if (list == null) {
            return "";
        } else if (list.size() <= 0) {
            return "";
        }
        for (String string : list) {
            if (!string.equals("-1")){
                retorno += string + "," ;
            }
        }
        if (retorno.length() > 0) {
            // Drops the trailing comma left by the loop; the length check keeps substring from
            // running on an empty string.
            retorno = retorno.substring(0, retorno.length()-1);
        }
        return retorno;
    }
    /**
     * Turns a list's toString form back into a bare comma list: "[1, 2]" becomes "1,2".
     * formatFilterResultToArray reverses this.
     */
    public static String formatFilterResult(String result) {
        return  result.toString().replace("[", "").replace("]", "").replace(" ", "");
    }
    /**
     * Splits a comma list after removing all spaces, so "1, 2" gives ["1", "2"]. Trailing empty
     * pieces are dropped by split, so ",," yields a zero-length array and falls to the empty-list
     * branch. Leading empty pieces stay, so ",1" gives ["", "1"].
     */
    public static ArrayList<String> formatFilterResultToArray(String result) {
        if (result == null || result.equals("")) {
            return new ArrayList<>();
        }
        String trimmed = result.trim().replace(" ", "");
        String[] spliited = trimmed.split(",");
        if (spliited.length > 0) {
            return new ArrayList<>(Arrays.asList(spliited));
        } else {
            return new ArrayList<>();
        }
    }
    /**
     * Returns the suffix from the last dot, dot included, in its original case: "a/b.PDF" gives
     * ".PDF". With no dot, lastIndexOf is -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getTypeFromUri(String uri){
        return uri.toString().substring(uri.lastIndexOf("."));
    }
    /**
     * Orders the two ids lexicographically so both participants build the same key: the current
     * user "abd" and the attendee "abc" both get "abc/abd". This requires a signed-in Firebase
     * user, since the current uid is compared directly.
     */
    public static  String getCombinedMessagesKey(Attendee attendee){
        String result;
        if (FirebaseManager.getInstance().getCurrentUserUid().compareTo(attendee.getId()) < 0) {
            result = FirebaseManager.getInstance().getCurrentUserUid() + "/" + attendee.getId();
        }else{
            result = attendee.getId() + "/" + FirebaseManager.getInstance().getCurrentUserUid();
        }
        return result;
    }
    /**
     * Same ordering rule as the Attendee overload, using a raw user id.
     */
    public static  String getCombinedMessagesKey(String userId){
        String result;
        if (FirebaseManager.getInstance().getCurrentUserUid().compareTo(userId) < 0) {
            result = FirebaseManager.getInstance().getCurrentUserUid() + "/" + userId;
        }else{
            result = userId + "/" + FirebaseManager.getInstance().getCurrentUserUid();
        }
        return result;
    }
    /**
     * Uses the same ordering for two arbitrary ids; equal ids give "x/x".
     */
    public static  String getCombinedMessagesKey(String firstUserId, String secondUserId){
        String result;
        if (firstUserId.compareTo(secondUserId) < 0) {
            result = firstUserId + "/" + secondUserId;
        }else{
            result = secondUserId + "/" + firstUserId;
        }
        return result;
    }
    public static String getProfileUrl(Attendee attendee){
        return String.format("%s/account/profile/%s", "https://events.example",attendee.getUser_id());
    }

    /**
     * Takes the first character of each non-empty part, so ("Ana", "") gives "A" and (null, null)
     * gives "".
     */
    public static String getInitials(String firstname, String lastname) {
        String result = "";
        if(firstname != null && firstname.length() > 0) {
            result += firstname.substring(0, 1);
        }
        if(lastname != null && lastname.length() > 0) {
            result += lastname.substring(0, 1);
        }
        return result;
    }
    /**
     * Nulls become empty, but the separator always remains, so (null, null) gives ", ".
     */
    public static String getFormattedName(String firstname, String lastname){
        String formattedFirstname = "";
        String formattedLastname = "";
        if(firstname != null){
            formattedFirstname = firstname;
        }
        if(lastname != null){
            formattedLastname = lastname;
        }
        return formattedFirstname + ", " + formattedLastname;
    }

    /**
     * Hashes each signing certificate of the package with SHA and Base64-encodes it on one line.
     * With several signatures, the last one processed wins. An unknown package or a missing
     * algorithm gives "".
     */
    public static String getHash(Context context, String packageName) {
        String HASH_BASE64 = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                if (info.packageName.equals(packageName)) {
                    context.getResources().getBoolean(com.jalnono.ecstaticresources.R.bool.hash);
                    HASH_BASE64 = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return HASH_BASE64;
    }

    /**
     * Posts to the UI thread, so background threads such as network callbacks can call it.
     */
    public static void showAlertFromActivity(final String message, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAlert(message, activity);
            }
        });
    }

    /**
     * Color strings go through Color.parseColor, so a non-empty value that is not a valid color
     * such as "#RRGGBB" throws IllegalArgumentException. When the stream has no color, the circle
     * turns transparent, the circle text turns gray and the name text uses #808080. A null stream
     * clears the circle and hides the name but leaves textCircle as it is.
     */
    public static void setStreamColors(Stream stream, TextView streamText, TextView textCircle, View colorCircle){
        if (stream != null){
            if (stream.getColor() != null && !stream.getColor().equals("")) {
                colorCircle.setBackgroundColor(Color.parseColor(stream.getColor()));
                textCircle.setTextColor(Color.parseColor(stream.getColor()));
            } else {
                colorCircle.setBackgroundColor(Color.TRANSPARENT);
                textCircle.setTextColor(Color.GRAY);
            }
            if (stream.getName() != null && !stream.getName().equals("")){
                streamText.setVisibility(View.VISIBLE);
                streamText.setText(stream.getName());
                if (stream.getColor() != null && !stream.getColor().equals("")) {
                    streamText.setTextColor(Color.parseColor(stream.getColor()));
                } else {
                    streamText.setTextColor(Color.parseColor("#808080"));
                }
            }else{
                streamText.setVisibility(View.GONE);
            }
        }else{
            colorCircle.setBackgroundColor(Color.TRANSPARENT);
            streamText.setVisibility(View.GONE);
        }
    }

    /**
     * In the develop environment every error message is shown; otherwise only errors whose code is
     * in ECError.allowedECErrorCodes reach the user, and the rest are dropped silently.
     */
    public static void showAlert(ECError error, Context activity) {
        if (AppConfig.DEVELOP_ENVIRONMENT) {
            showAlert(error.getMsg(), activity);
        } else {
            if (ECError.allowedECErrorCodes.contains(error.getCode()))
                showAlert(error.getMsg(), activity);
        }
    }

    /**
     * A null context shows nothing. The dialog can only be closed with OK, because back and
     * outside taps are disabled. Only a missing resource is caught, and it is logged.
     */
    public static void showAlert(String message, Context act) {
        if (act != null) {
            try {
                new AlertDialog.Builder(act,R.style.dialogs)
                        .setTitle(act.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } catch (Resources.NotFoundException ex) {
                Utils.printMessage(ex.getMessage());
            }
        }
    }

    /**
     * Cancel only dismisses; Login dismisses and then asks the callback to start registration.
     * This dialog uses the default theme, unlike showAlert's R.style.dialogs, and it does not
     * check the context for null.
     */
    public static void showAlertUserLogged(String message, IUserRegistrationBack callback, final Context context) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        final String title = context.getString(R.string.app_name_title);
        final String negative = context.getString(R.string.cancel);
        final String positive = context.getString(R.string.login);

        dialog.setTitle(title).setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negative,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(positive,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                callback.onUserRegistrationRequest(context);
                            }
                        })
                .create().show();
    }

    /**
     * The single negative button is the only way to close this dialog, since it is not cancelable;
     * pressing it always runs the registration callback before dismissing.
     */
    public static void showAlertDialogWithMessage(String title, String message, String negativeText, IUserRegistrationBack callback, final Context context)
    {
        AlertDialog dialog =  new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                callback.onUserRegistrationRequest(context);
                                dialog.dismiss();
                            }
                        })
                .create();
        dialog.show();
    }

    /**
     * Works like showAlertUserLogged, but the login choice forwards eventId to the callback so
     * registration can return to that event.
     */
    public static void showUserAlertForLoginWithEventId(String message, IUserRegistrationBack callback, final Context context, final String eventId) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        final String title = context.getString(R.string.app_name_title);
        final String negative = context.getString(R.string.cancel);
        final String positive = context.getString(R.string.login);

        dialog.setTitle(title).setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negative,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(positive,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                callback.onUserRegistrationRequestWithEventId(context, eventId);
                            }
                        })
                .create().show();
    }

    /**
     * Clearing translucency and enabling system-bar background drawing are both needed for
     * setStatusBarColor to take effect. An empty mode uses the bar color for "-1". For other modes
     * a bar color of -1 falls back to the mode's primary color.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarCustomColor(Activity activity, String userMode){
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (userMode == null || userMode.equals("")){
            window.setStatusBarColor(Styles.getInstance().getBarColor("-1"));
        }else{
            if (Styles.getInstance().getBarColor(userMode) == -1){
                window.setStatusBarColor(Styles.getInstance().getPrimaryColor(userMode));
            }else{
                window.setStatusBarColor(Styles.getInstance().getBarColor(userMode));
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it makes repeated or early calls harmless, and the message is logged.
     */
    public static void unregisterFromReceiver(Context context, BroadcastReceiver receiver){
        try {
            context.unregisterReceiver(receiver);
        }catch (IllegalArgumentException e){
            Utils.printMessage(e.getMessage());
        }
    }

    /**
     * Runs onOK before dismissing; the callback must be non-null when OK is pressed.
     */
    public static void showAlert(String message, final Context act, final DialogueResponseButton callback) {
        if (act != null) {
            try {
                new AlertDialog.Builder(act,R.style.dialogs)
                        .setTitle(act.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callback.onOK();
                                dialog.dismiss();
                            }
                        }).create().show();
            } catch (Resources.NotFoundException ex) {
                Utils.printMessage(ex.getMessage());
            }
        }
    }

    /**
     * Each button fires its callback and then dismisses. When cancelable is true and the user
     * leaves with back or an outside tap, neither callback runs, because no cancel listener is
     * set.
     */
    public static void showAlertPossitiveAndNegative(String message, String positiveText, String negativeText, final Context act, boolean cancelable, final IShowDialog callback) {
        if (act != null) {
            try {
                new AlertDialog.Builder(act,R.style.dialogs)
                        .setTitle(act.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callback.OnCancelButton();
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                callback.OnPositiveButton();
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            } catch (Resources.NotFoundException ex) {
                Utils.printMessage(ex.getMessage());
            }
        }
    }

    /**
     * Dismisses first and then asks the caller to refresh, so the refresh runs after the dialog is
     * gone.
     */
    public static void showAlertWithOnBack(String message, final Activity act, final IRefreshBack callback) {
        if (act != null) {
            try {
                new AlertDialog.Builder(act, R.style.dialogs)
                        .setTitle(act.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                callback.onRefreshRequest();
                            }
                        }).create().show();
            } catch (Resources.NotFoundException ex) {
                Utils.printMessage(ex.getMessage());
            }
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, and both of its actions end the task through
     * finishAffinity. The message is given to the builder and also written into the layout's own
     * text view.
     */
    public static void showMessageAcceptToCloseApp(String message, String linkUrl, final Activity act) {
        if (act != null) {
            try {
                View view = act.getLayoutInflater().inflate(R.layout.view_dialog_message, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act);
                dialogBuilder.setTitle(act.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                        .setView(view)
                        .setMessage(message)
                        .setCancelable(false);
                TextView titleTextView = (TextView) view.findViewById(R.id.dialog_message);
                titleTextView.setText(message);

                CustomButtom linkButton = (CustomButtom) view.findViewById(R.id.dialog_button_link);
                // The link button appears only for a non-empty, well-formed URL. If the view
                // intent cannot start, for example because no app handles it, the exception is
                // swallowed and the app stays open.
                if (linkUrl != null && !linkUrl.equals("") && URLUtil.isValidUrl(linkUrl)){
                    linkButton.setVisibility(View.VISIBLE);
                    linkButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(linkUrl));
                            try {
                                act.startActivity(intent);
                                act.finishAffinity();
                            }catch (Exception e){

                            }
                        }
                    });
                }else{
                    linkButton.setVisibility(View.GONE);
                }
                CustomButtom button = (CustomButtom) view.findViewById(R.id.dialog_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        act.finishAffinity();
                    }
                });
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            } catch (Resources.NotFoundException ex) {
                Utils.printMessage(ex.getMessage());
            }
        }
    }

    /**
     * Maps the touch point from view coordinates to bitmap pixels, assuming the bitmap is
     * stretched over the whole view: a 200-px-wide view showing a 400-px bitmap maps x=50 to 100.
     * The view must be an ImageView holding a BitmapDrawable, or the casts throw
     * ClassCastException.
     */
    public static int findColor(View view, int x, int y)
    {
        ImageView img = (ImageView)view;
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();

        int bitmapX = (int) (x * ((double) bitmap.getWidth() / (double) img.getWidth()));
        int bitmapY = (int) (y * ((double) bitmap.getHeight() / (double) img.getHeight()));
        int sampleSize = 1;
        int Rs = 0;
        int Gs = 0;
        int Bs = 0;
        int counter = 0;
        int pixelValue;
        // Averages a 3x3 block around the mapped pixel. Samples outside the bitmap make getPixel
        // throw and are skipped, so at a corner only 4 pixels count.
        for (int i = bitmapX - sampleSize; i <= bitmapX + sampleSize; i++) {
            for (int j = bitmapY - sampleSize; j <= bitmapY + sampleSize; j++) {
                try {
                    pixelValue = bitmap.getPixel(i,j);
                    Rs += Color.red (pixelValue);
                    Gs += Color.green(pixelValue);
                    Bs += Color.blue(pixelValue);
                    counter++;
                }
                catch (Exception e)
                {

                }
            }

        }
        // counter is at least 1 whenever the mapped point lies inside the bitmap; if every sample
        // fell outside, the division by zero would throw ArithmeticException.
        Rs = Rs / counter;
        Gs = Gs / counter;
        Bs = Bs / counter;
        return(Color.rgb(Rs, Gs, Bs));
    }

}
