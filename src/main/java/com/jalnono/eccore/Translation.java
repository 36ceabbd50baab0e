package com.jalnono.eccore;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

/**
 * Language of the screens and titles of the menu destinations.
 */
public class Translation {

    /**
     * Default title of each menu action, used when the event's menu gives none.
     */
    private static final HashMap<String, Integer> ACTION_TITLES = new HashMap<>();

    static {
        ACTION_TITLES.put("agenda", R.string.menu_agenda);
        ACTION_TITLES.put("speakers", R.string.menu_speakers);
        ACTION_TITLES.put("sponsors", R.string.menu_sponsors);
        ACTION_TITLES.put("exhibitors", R.string.menu_exhibitors);
        ACTION_TITLES.put("exhibitor_game", R.string.menu_exhibitor_game);
        ACTION_TITLES.put("attendees", R.string.menu_attendees);
        ACTION_TITLES.put("my_favourites", R.string.menu_my_favourites);
        ACTION_TITLES.put("my_schedule", R.string.menu_my_schedule);
        ACTION_TITLES.put("my_profile", R.string.menu_my_profile);
        ACTION_TITLES.put("chats", R.string.menu_chats);
        ACTION_TITLES.put("feeds", R.string.menu_feeds);
        ACTION_TITLES.put("floor_plan", R.string.menu_floor_plan);
        ACTION_TITLES.put("floor_map", R.string.menu_floor_plan);
        ACTION_TITLES.put("qr", R.string.menu_qr);
        ACTION_TITLES.put("qa", R.string.menu_qa);
        ACTION_TITLES.put("leads", R.string.menu_leads);
        ACTION_TITLES.put("121", R.string.menu_one_to_one);
        ACTION_TITLES.put("meetings", R.string.menu_meetings);
        ACTION_TITLES.put("meet", R.string.menu_meet);
        ACTION_TITLES.put("events", R.string.menu_events);
        ACTION_TITLES.put("post_survey", R.string.menu_post_survey);
        ACTION_TITLES.put("leaderboard", R.string.menu_leaderboard);
        ACTION_TITLES.put("game", R.string.menu_game);
        ACTION_TITLES.put("login", R.string.login);
    }

    /**
     * The device's own locale, kept before the first change so the event language is always
     * chosen against the device language and not against an event language set earlier.
     */
    private static Locale deviceLocale;

    /**
     * Applies the language of the current event to the resources of the context: the device
     * language when the event offers it, otherwise the event's default language
     * (Utils.getISOLanguage).
     */
    public static synchronized void setLanguage(Context context) {
        if (context == null) {
            return;
        }
        if (deviceLocale == null) {
            deviceLocale = Locale.getDefault();
        }
        Locale.setDefault(deviceLocale);

        String language = null;
        try {
            language = Utils.getISOLanguage(context);
        } catch (Exception ex) {
            Utils.printMessage("Translation.setLanguage " + ex.getMessage());
        }
        if (language == null || language.trim().isEmpty()) {
            language = deviceLocale.getLanguage();
        }
        // The API names Chinese "CN"; the locale language is "zh".
        if (language.equalsIgnoreCase("CN")) {
            language = "zh";
        }
        Utils.setLocale(context, language.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * Title of a menu destination: the title the event's menu gives it, or the default title of
     * the action when the menu gives none.
     */
    public static String getMenuString(String action, Context context, String titleKey) {
        if (titleKey != null && !titleKey.trim().isEmpty()) {
            return titleKey;
        }
        return getMenuStringFromAction(context, action);
    }

    /**
     * Default title of a menu action in the current language. Text that is no known action (e.g.
     * a title already looked up) is returned as it is.
     */
    public static String getMenuStringFromAction(Context context, String action) {
        if (action == null) {
            return "";
        }
        Integer res = ACTION_TITLES.get(action);
        if (res == null || context == null) {
            return action;
        }
        return context.getString(res);
    }
}
