/*
 * Picks and shows a menu item's icon, starting from the item's first or second icon string. A web
 * URL goes to Glide, which loads it into this view and hides the optional progress bar whether the
 * load succeeds or fails. Any other string is looked up in the caller's icon map, falling back to
 * the icon of the item's action and then to the generic one. The drawable found is copied and
 * tinted with the item's title colour.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.model.Item;

import java.util.HashMap;

/**
 * The icon of a menu item. An item's icon is either an image URL, loaded while the item's progress
 * bar shows, or the name of a bundled icon (a key of the icon map); with neither, the bundled icon
 * of the item's action is shown, tinted with the item's title colour.
 */
public class MenuItemImageView extends CustomImageView {

    public MenuItemImageView(Context context) {
        super(context);
    }

    public MenuItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * secondStatus picks the item's second icon (the login item of a logged user shows log out).
     */
    public void setItemImageDrawable(Context context, Item item, HashMap<String, Drawable> iconMap,
                                     final ProgressBar progressBar, boolean secondStatus) {
        // A null icon becomes an empty string, so the prefix checks below need no null test.
        String icon = secondStatus ? item.getSecondIcon() : item.getIcon();
        if (icon == null) {
            icon = "";
        }
        if (icon.startsWith("http://") || icon.startsWith("https://")) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Both callbacks return false, so Glide goes on with its normal handling of the
            // result; the listener only hides the progress bar.
            Glide.with(context).load(icon).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    hide(progressBar);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    hide(progressBar);
                    return false;
                }
            }).into(this);
            // A URL icon never falls back to the bundled icons, even when the load fails.
            return;
        }
        // A bundled icon needs no loading, so the bar is hidden at once.
        hide(progressBar);
        // Each lookup runs only when the previous one found nothing: the icon name, then the
        // action's icon, then ic_other. If the map has none of the three, the view keeps its
        // current image.
        Drawable drawable = iconMap.get(icon);
        if (drawable == null) {
            drawable = iconMap.get(getIconNameOfAction(item.getAction(), secondStatus));
        }
        if (drawable == null) {
            drawable = iconMap.get(StaticResources.ic_other);
        }
        if (drawable != null) {
            String color = item.getTitleColor();
            // newDrawable().mutate() gives a separate drawable, so tinting it leaves the one
            // stored in the icon map untouched. Without a constant state, the map's own drawable
            // is used and tinted.
            drawable = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
            // A null or empty title colour shows the icon in its own colours.
            if (color != null && !color.equals("")) {
                drawable = Styles.getInstance().getDrawableSetColor(drawable, color);
            }
            setImageDrawable(drawable);
        }
    }

    private static void hide(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The bundled icon of each menu action (the keys of the icon map MenuPresenter fills).
     */
    private static String getIconNameOfAction(String action, boolean secondStatus) {
        // Several actions share one key (floor_map and floor_plan; 121, meetings and meet; web,
        // embed_web and tabs), and a null or unknown action gets ic_other.
        if (action == null) {
            return StaticResources.ic_other;
        }
        switch (action) {
            case "attendees":
                return StaticResources.ic_attendees;
            case "chats":
                return StaticResources.ic_chats;
            case "my_favourites":
                return StaticResources.ic_my_favourites;
            case "feeds":
                return StaticResources.ic_feeds;
            case "floor_map":
            case "floor_plan":
                return StaticResources.ic_floor_map;
            case "my_profile":
                return StaticResources.ic_my_profile;
            case "speakers":
                return StaticResources.ic_speakers;
            case "sponsors":
                return StaticResources.ic_sponsors;
            case "login":
                // For example, login with secondStatus true yields ic_logout.
                return secondStatus ? StaticResources.ic_logout : StaticResources.ic_login;
            case "my_schedule":
                return StaticResources.ic_my_schedule;
            case "exhibitors":
                return StaticResources.ic_exhibitors;
            case "qr":
                return StaticResources.ic_qr;
            case "qa":
                return StaticResources.ic_qa;
            case "121":
            case "meetings":
            case "meet":
                return StaticResources.ic_one_to_one;
            case "post_survey":
                return StaticResources.ic_postsurvey;
            case "leads":
                return StaticResources.ic_leads;
            case "agenda":
                return StaticResources.ic_agenda;
            case "events":
                return StaticResources.ic_events;
            case "web":
            case "embed_web":
            case "tabs":
                return StaticResources.ic_web;
            case "exhibitor_game":
                return StaticResources.ic_exhibitors_game;
            case "leaderboard":
                return StaticResources.ic_leaderboard;
            case "game":
                return StaticResources.ic_game;
            default:
                return StaticResources.ic_other;
        }
    }
}
