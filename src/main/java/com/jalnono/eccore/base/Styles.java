/*
 * Eagerly built singleton that holds per-event color strings in five static maps keyed by event
 * id, turns them into color ints with fixed hex fallbacks, and applies them to drawables as SRC_IN
 * color filters. setcolors or setcolorsIfNeeded fills the maps from EventConfig lists;
 * BaseFragment.onCreate calls the latter. An empty or null event id looks up the "-1" key. The
 * drawable methods change the drawable they are given and return that same instance.
 */
package com.jalnono.eccore.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.jalnono.eccore.customviews.TextDrawable;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.EventStyle;

import java.util.ArrayList;
import java.util.HashMap;

public class Styles {

	private static Styles ourInstance = new Styles();

	/**
	 * Static and public, so every caller and every Styles reference shares the same maps of event
	 * id to hex color string.
	 */
	public static HashMap<String, String> primary_color = new HashMap<String, String>();

	public static HashMap<String, String> secondary_color = new HashMap<String, String>();

	public static HashMap<String, String> background_color = new HashMap<String, String>();

	public static HashMap<String, String> bar_tint_color = new HashMap<String, String>();

	public static HashMap<String, String> bar_color = new HashMap<String, String>();

	private String eventId;

	public static Styles getInstance() {
		return ourInstance;
	}

	/**
	 * Draws the letter, uppercased, in a round shape filled with the event's primary color.
	 */
	public Drawable generateAvatar(String letter, int width, int height,
			String eventId) {

		TextDrawable drawable = TextDrawable.builder().beginConfig()
				.width(width).height(height).endConfig()
				.buildRound(letter.toUpperCase(), getPrimaryColor(eventId));

		return drawable;

	}

	public int getBackgroundColor(String eventId) {

		int color = Color.parseColor("#ffffff");

		return color;

	}

	/**
	 * Falls back to #0a8fd5 when the map is empty or holds no usable entry for the event.
	 */
	public int getBarColor(String eventId) {
		return getColor(bar_color, eventId,"#0a8fd5");
	}

	public int getBarGroundColor(String eventId) {
		return getColor(background_color, eventId,"#ffffff");
	}

	public int getBarTintColor(String eventId) {

		return getColor(bar_tint_color, eventId,"#ffffff");
	}

	public Drawable getDrawableBarColorEvent(Drawable drawable, String eventId) {

		// SRC_IN keeps the drawable's own alpha shape and replaces its color with the bar color.
		drawable.setColorFilter(new PorterDuffColorFilter(getBarColor(eventId),
				PorterDuff.Mode.SRC_IN));
		return drawable;

	}

	public Drawable getDrawableBarTintColorEvent(Drawable drawable,
			String eventId, Context context) {

		// A null id gives white. An empty id uses the background color map, whose lookup turns ""
		// into "-1". Any other id uses the bar tint color.
		if(eventId == null) {
			drawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE,
					PorterDuff.Mode.SRC_IN));
			return drawable;
		}

		if (eventId.isEmpty()) {

			drawable.setColorFilter(new PorterDuffColorFilter(
					getBarGroundColor(eventId), PorterDuff.Mode.SRC_IN));

		} else {
			drawable.setColorFilter(new PorterDuffColorFilter(
					getBarTintColor(eventId), PorterDuff.Mode.SRC_IN));
		}
		return drawable;
	}

	public Drawable getDrawableColorEvent(Drawable drawable, String eventId) {

		drawable.setColorFilter(new PorterDuffColorFilter(
				getPrimaryColor(eventId), PorterDuff.Mode.SRC_IN));

		return drawable;
	}

	public Drawable getDrawableColorEventWithAlpha(Drawable drawable,
			String eventId, int alpha) {

		drawable.setColorFilter(new PorterDuffColorFilter(
				getPrimaryColor(eventId), PorterDuff.Mode.SRC_IN));
		// alpha runs from 0 (transparent) to 255 (opaque) and is applied on top of the
		// primary-color filter.
		drawable.setAlpha(alpha);
		return drawable;
	}

	public Drawable getDrawableColorSecondary(Drawable drawable, String eventId) {

		drawable.setColorFilter(new PorterDuffColorFilter(
				getSecondaryColor(eventId), PorterDuff.Mode.SRC_IN));

		return drawable;
	}

	public Drawable getDrawableSetColor(Drawable drawable, String color) {

		// A null color leaves the drawable unchanged. Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse.
		if (color != null) {
			int colorInt = Color.parseColor(color);

			drawable.setColorFilter(new PorterDuffColorFilter(colorInt,
					PorterDuff.Mode.SRC_IN));
		}
		return drawable;
	}

	public Drawable getDrawableSetColorInt(Drawable drawable, int color,
			Context context) {

		// color is a color resource id, resolved through the context, not a packed ARGB value.
		int colorInt = ContextCompat.getColor(context, color);

		drawable.setColorFilter(new PorterDuffColorFilter(colorInt,
				PorterDuff.Mode.SRC_IN));

		return drawable;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException if a stored string is not a valid color.
	 */
	private int getColor(HashMap<String, String> style, String eventId, String defaultColor) {
		return Color.parseColor(getColorAsString(style, eventId, defaultColor));
	}

	/**
	 * An empty map returns the default without any lookup. Otherwise, with bar_tint_color {"-1": "
	 * #112233 "} and eventId "", the id becomes "-1", the value is found, and "#112233" comes back
	 * trimmed. A missing or blank entry gives the default.
	 */
	private String getColorAsString(HashMap<String, String> style, String eventId, String defaultColor) {
		String result = defaultColor;
		if(style != null && !style.isEmpty()) {
			if(eventId == null || eventId.isEmpty()) {
				eventId = "-1";
			}
			result = style.get(eventId);
			if(result == null || result.trim().isEmpty()) {
				result = defaultColor;
			} else {
				result = result.trim();
			}
		}
		return result;
	}

	public int getPrimaryColor(String eventId) {
		return getColor(primary_color, eventId,"#0a8fd5");
	}

	public String getPrimaryColorAsString(String eventId) {
		return getColorAsString(primary_color, eventId,"#0a8fd5");
	}

	/**
	 * Reads ORMConfig directly, not the static maps. With main color "#0a8fd5" and hex "80", the
	 * replace gives "#800a8fd5", which parseColor reads as ARGB with alpha 0x80. With no config,
	 * the default is returned and hex is ignored.
	 */
	public int getPrimaryColorWithAlpha(String eventId, String hex, Context context) {

		int color = Color.parseColor("#0a8fd5");

		EventConfig eventConf = ORMConfig.getInstance(context)
				.getConfigFromEvent(eventId);
		if (eventConf != null && eventConf.getStyle() != null
				&& eventConf.getStyle().getMainColor() != null) {

			color = Color.parseColor(eventConf.getStyle().getMainColor()
					.replace("#", "#" + hex));

		}

		return color;

	}

	public int getSecondaryColor(String eventId) {
		return getColor(secondary_color, eventId,"#ffffff");
	}

	public GradientDrawable getShapeColor(String eventId) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// The argument is parsed as a color string, for example "#ff0000", not looked up as an
		// event id.
		gradientDrawable.setColor(Color.parseColor(eventId));
		return gradientDrawable;
	}

	public GradientDrawable getShapeColorEvent(String eventId) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// Outline only: a 1px stroke in the primary color and no fill.
		gradientDrawable.setStroke(1, getPrimaryColor(eventId));
		return gradientDrawable;
	}

	public int getTextColor() {

		int color = Color.parseColor("#808080");

		return color;

	}

	/**
	 * Overwrites the five map entries for each config's event id and keeps ids that are not in the
	 * list. Each config must have a non-null style.
	 */
	public void setcolors(ArrayList<EventConfig> list) {
		for (EventConfig eventConfig : list) {
			EventStyle style = eventConfig.getStyle();
			primary_color.put(eventConfig.getEventId(), style.getMainColor());
			secondary_color.put(eventConfig.getEventId(), style.getSecondaryColor());
			background_color.put(eventConfig.getEventId(), style.getBackgroundColor());
			bar_tint_color.put(eventConfig.getEventId(), style.getBarTintColor());
			bar_color.put(eventConfig.getEventId(), style.getBarColor());
		}
	}

	/**
	 * Makes the same five puts per config as setcolors, with no check of what the maps already
	 * hold.
	 */
	public void setcolorsIfNeeded(ArrayList<EventConfig> list) {
		for (EventConfig eventConfig : list) {
			EventStyle style = eventConfig.getStyle();
			primary_color.put(eventConfig.getEventId(), style.getMainColor());
			secondary_color.put(eventConfig.getEventId(), style.getSecondaryColor());
			background_color.put(eventConfig.getEventId(), style.getBackgroundColor());
			bar_tint_color.put(eventConfig.getEventId(), style.getBarTintColor());
			bar_color.put(eventConfig.getEventId(), style.getBarColor());
		}
	}

	public Drawable generateAvatar(String letter, int width, int height, int color) {
		TextDrawable drawable = TextDrawable.builder().beginConfig()
				.width(width).height(height).endConfig()
				.buildRound(letter.toUpperCase(), color);
		return drawable;
	}

	/**
	 * Looks up the id in ORMConfig, not the maps, so no "-1" fallback applies; when there is no
	 * config or no main color it returns #0a8fd5.
	 */
	public int getPrimaryColor(String id, Context context) {
		int color = Color.parseColor("#0a8fd5");
		EventConfig eventConf = ORMConfig.getInstance(context).getConfigFromEvent(id);
		if (eventConf != null && eventConf.getStyle() != null && eventConf.getStyle().getMainColor() != null) {
			color = Color.parseColor(eventConf.getStyle().getMainColor());
		}
		return color;
	}
}
