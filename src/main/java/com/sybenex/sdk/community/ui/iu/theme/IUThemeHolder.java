/*
 * Holds one theme's colors and applies them to Android views as backgrounds, tints, text colors
 * and hint colors. Each color key is looked up first in colorSources, which holds per-state
 * entries, and otherwise in colors, which holds single ARGB values. Every lookup lowercases the
 * key, so entries stored under keys with uppercase letters are never found. Shape backgrounds are
 * loaded as GradientDrawable resources, mutated, and filled with the resolved color, and their
 * strokes come from getThemeColor. Below API 21 a state list collapses to one color, because the
 * state-list setters used here only exist from that level.
 */
package com.sybenex.sdk.community.ui.iu.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IUThemeHolder {
    public JSONObject theme;
    /**
     * Lowercase color key to a packed ARGB int; a missing key resolves to 0, which is fully
     * transparent.
     */
    public Map<String, Integer> colors = new HashMap<>();
    public Map<String, String> colorHex = new HashMap<>();
    /**
     * Lowercase color key to a list of maps, each with a "state" name and a "color" string that
     * Color.parseColor must accept; makeColorSelector and makeSelector sort these lists in place.
     */
    public Map<String, List<Map<String, String>>> colorSources = new HashMap<>();
    public String name;
    public String fileName;

    /**
     * Fallback returned by colors() for an unknown key: a single entry whose color is 0
     * (transparent).
     */
    private ColorStateList emptyList() {
        int[][] states = new int[1][1];
        int[] colors = new int[1];
        states[0][0] = 0;
        colors[0] = 0;
        return new ColorStateList(states, colors);
    }

    /**
     * With no shape, a state-list key becomes a StateListDrawable and any other key becomes a flat
     * color. With a shape name, the matching GradientDrawable is tinted and set instead. A null
     * color throws at the first line.
     */
    public void applyBackground(View view, String color, String shape) {
        color = color.toLowerCase();
        if (TextUtils.isEmpty(shape)) {
            if (colorSources.get(color) != null) {
                view.setBackground(makeSelector(colorSources.get(color)));
            } else {
                // An unknown key reaches here too and sets transparent (0), because color()
                // returns 0 for it.
                view.setBackgroundColor(color(color));
            }
        } else {
            GradientDrawable shapeDrawable = null;

            if ("floating".equalsIgnoreCase(shape)) {
                shapeDrawable = floatingBackground(view.getContext());
            } else if ("floatingWrite".equalsIgnoreCase(shape)) {
                shapeDrawable = floatingWriteBackground(view.getContext());
            } else if ("circle".equalsIgnoreCase(shape)) {
                shapeDrawable = circleBackground(view.getContext());
            } else if ("profileCircle".equalsIgnoreCase(shape)) {
                shapeDrawable = profileCircleBackground(view.getContext());
            } else if ("checkbox".equalsIgnoreCase(shape)) {
                shapeDrawable = checkBoxBackground(view.getContext());
            } else if ("topNotice".equalsIgnoreCase(shape)) {
                shapeDrawable = topNoticeBackground(view.getContext());
            } else if ("profileSetting".equalsIgnoreCase(shape)) {
                shapeDrawable = profileSetting(view.getContext());
            } else if ("themeSelected".equalsIgnoreCase(shape)) {
                shapeDrawable = themeSelected(view.getContext());
            } else if ("widgetExtension".equalsIgnoreCase(shape)) {
                shapeDrawable = widgetExtension(view.getContext());
            } else if ("widgetDot".equalsIgnoreCase(shape)) {
                shapeDrawable = widgetDot(view.getContext());
            } else if ("widget".equalsIgnoreCase(shape)) {
                shapeDrawable = widget(view.getContext());
            } else if ("circleButton".equalsIgnoreCase(shape)) {
                shapeDrawable = circleButton(view.getContext());
            }
            else if ("calendarEvent".equalsIgnoreCase(shape)) {
                shapeDrawable = calendarEvent(view.getContext());
            }
            else if ("invitationMember".equalsIgnoreCase(shape)) {
                shapeDrawable = invitationMember(view.getContext());
            }
            else if ("calendarDoInvitation".equalsIgnoreCase(shape)) {
                shapeDrawable = calendarDoInvitation(view.getContext());
            }
            // An unrecognised shape name logs a warning and leaves the view's current background
            // unchanged.
            if (shapeDrawable == null) {
                CLog.w(String.format("[%s] is not supported shape", shape));
                return;
            }
            // mutate() gives this drawable its own state, so setColor does not recolor other
            // drawables loaded from the same resource.
            shapeDrawable = (GradientDrawable) shapeDrawable.mutate();

            // GradientDrawable.setColor(ColorStateList) needs API 21; earlier versions get the
            // color that the list yields for the state set {0}, or 0 when no entry matches.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (colorSources.containsKey(color)) {
                    shapeDrawable.setColor(colors(color).getColorForState(new int[]{0}, 0));
                } else {
                    shapeDrawable.setColor(color(color));
                }
            } else {
                if (colorSources.containsKey(color)) {
                    shapeDrawable.setColor(colors(color));
                } else {
                    shapeDrawable.setColor(color(color));
                }
            }
            view.setBackground(shapeDrawable);
        }
    }

    /**
     * Tints the view's existing background rather than replacing it, so the view must already have
     * a background drawable.
     */
    public void applyBackgroundImage(View view, String color) {
        Drawable drawable = view.getBackground();
        if (drawable == null) {
            CLog.w("BTBackgroundImage required Drawable");
            return;
        }
        color = color.toLowerCase();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (colorSources.containsKey(color)) {
                // Before API 21 a color filter with SRC_IN stands in for tinting: it keeps the
                // drawable's alpha and replaces its color.
                drawable.mutate().setColorFilter(colors(color).getColorForState(new int[]{0}, 0), PorterDuff.Mode.SRC_IN);
            } else {
                drawable.mutate().setColorFilter(color(color), PorterDuff.Mode.SRC_IN);
            }
        } else {
            if (colorSources.containsKey(color)) {
                drawable.mutate().setTintList(colors(color));
            } else {
                drawable.mutate().setTint(color(color));
            }
        }
    }

    /**
     * Only ImageViews that already hold a drawable are tinted; any other view only logs a warning.
     */
    public void applyIcon(View view, String iconColor) {
        iconColor = iconColor.toLowerCase();
        if (!(view instanceof ImageView)) {
            CLog.w(String.format("[%s] is not ImageView", view.getClass().getSimpleName()));
            return;
        }
        ImageView icon = (ImageView) view;
        Drawable drawable = icon.getDrawable();
        if (drawable == null) {
            CLog.w("BTIcon required Drawable");
            return;
        }
        setTintDrawable(drawable, iconColor);
    }

    public void applyText(View view, String textColor) {

        textColor = textColor.toLowerCase();

        if (!(view instanceof TextView)) {
            CLog.w(String.format("[%s] is not TextView", view.getClass().getSimpleName()));
            return;
        }

        // A state-list key gives the text a ColorStateList, so the color follows pressed, selected
        // and other states; otherwise it gets one flat color.
        if (colorSources.containsKey(textColor)) {
            ((TextView) view).setTextColor(colors(textColor));
        } else {
            ((TextView) view).setTextColor(color(textColor));
        }
    }

    public void applyTextHint(View view, String textColor) {

        textColor = textColor.toLowerCase();

        if (!(view instanceof TextView)) {
            CLog.w(String.format("[%s] is not TextView", view.getClass().getSimpleName()));
            return;
        }

        if (colorSources.containsKey(textColor)) {
            ((TextView) view).setHintTextColor(colors(textColor));
        } else {
            ((TextView) view).setHintTextColor(color(textColor));
        }
    }

    /**
     * Returns 0 (transparent) for an empty or unknown key instead of failing, so callers never get
     * an error for a missing theme entry.
     */
    protected int color(String key) {

        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        key = key.toLowerCase();
        if (!colors.containsKey(key)) {
            return 0;
        }
        return colors.get(key);
    }

    /**
     * Builds a new ColorStateList on every call from the stored entries, which also re-sorts the
     * stored list.
     */
    protected ColorStateList colors(String key) {

        if (TextUtils.isEmpty(key)) {
            return emptyList();
        }
        key = key.toLowerCase();
        if (!colorSources.containsKey(key)) {
            return emptyList();
        }
        return makeColorSelector(colorSources.get(key));
    }

    /**
     * Each shape loader casts the loaded resource, so the drawable behind it must be a shape
     * (GradientDrawable) or the cast throws.
     */
    public GradientDrawable checkBoxBackground(Context c) {
        return (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_checkbox_rect);
    }

    public GradientDrawable floatingBackground(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_round_corner_rect);
        // One dp in pixels using the system density, truncated: density 3.0 gives 3 px and density
        // 2.75 gives 2 px.
        int dotWidth = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        // getThemeColor returns -1 for a missing key, and -1 as ARGB is 0xFFFFFFFF, so an absent
        // "shapeFloatingLine" draws an opaque white stroke.
        drawable.setStroke(dotWidth, getThemeColor("shapeFloatingLine"));
        return drawable;
    }

    public GradientDrawable floatingWriteBackground(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_round_corner_rect_write);
        int dotWidth = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setStroke(dotWidth, getThemeColor("shapeFloatingKeyLine"));
        return drawable;
    }

    public GradientDrawable profileCircleBackground(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_stroke_circle);
        int dotWidth = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setStroke(dotWidth, getThemeColor("shapeBasicLine"));
        return drawable;
    }

    public GradientDrawable circleButton(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_circle_border);
        int dotWidth = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setStroke(dotWidth, getThemeColor("iconArrow"));
        return drawable;
    }

    public GradientDrawable circleBackground(Context c) {
        return (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_news);
    }

    public GradientDrawable widget(Context c) {
        return (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_widget_background_normal);
    }

    public GradientDrawable widgetDot(Context c) {
        return (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_widget_badge);
    }

    public GradientDrawable widgetExtension(Context c) {
        return (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_widget_extension_background);
    }

    public GradientDrawable profileSetting(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_profile_setting);
        int dotWidth = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setStroke(dotWidth, getThemeColor("shapeFloatingKeyLine"));
        return drawable;
    }

    public GradientDrawable themeSelected(Context c) {
        return (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_theme_selected);
    }

    public GradientDrawable topNoticeBackground(Context c) {
        return (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_top_notice_background);
    }

    public GradientDrawable invitationMember(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_view_border_rect);
        int dotWidth = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        drawable.setStroke(dotWidth, getThemeColor("shapeBasicLine"));
        return drawable;
    }

    public GradientDrawable calendarDoInvitation(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_view_dot_border_rect);
        int dotWidth = (int) (1 * Resources.getSystem().getDisplayMetrics().density);
        // Dashed stroke: with density 3.0 the line is 3 px wide, with 6 px dashes and 3 px gaps.
        drawable.setStroke(dotWidth, getThemeColor("shapeLine"), dotWidth * 2, dotWidth);
        return drawable;
    }

    public GradientDrawable calendarEvent(Context c) {
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(c, R.drawable.b_calendar_event);
        // A width of 0 and a transparent color remove any stroke the resource defined.
        drawable.setStroke(0,0);

        return drawable;
    }

    /**
     * Converts the theme's state entries into a ColorStateList, returning null for a null list.
     * Callers inside this class only pass lists that exist in colorSources.
     */
    public ColorStateList makeColorSelector(List<Map<String, String>> selector) {

        if (selector == null) {
            return null;
        }

        // The comparator places entries whose state is "default" after the others. A
        // ColorStateList uses the first spec that matches, so an early catch-all entry would hide
        // the specific states.
        Collections.sort(selector, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> maps, Map<String, String> t1) {
                return maps.get("state").equals("default") ? 1 : -1;
            }
        });

        // One spare slot is kept for a transparent fallback. When the list has its own default,
        // that slot stays zero-filled, giving state 0 and color 0.
        int[][] states = new int[selector.size() + 1][1];
        int[] colors = new int[selector.size() + 1];

        int index = 0;
        boolean addDefault = false;
        // Example: [pressed #FF0000, default #000000] gives states [[pressed],[0],[0]] and colors
        // [red, black, 0]. A state name not listed below keeps state 0, acting like a catch-all
        // without setting addDefault.
        for (Map<String, String> map : selector) {
            int state = 0;
            if ("pressed".equals(map.get("state"))) {
                state = android.R.attr.state_pressed;
            } else if ("selected".equals(map.get("state"))) {
                state = android.R.attr.state_selected;
            } else if ("checked".equals(map.get("state"))) {
                state = android.R.attr.state_checked;
            } else if ("focused".equals(map.get("state"))) {
                state = android.R.attr.state_focused;
            } else if ("disable".equals(map.get("state"))) {
                // A negative attribute matches when that state is absent, so "disable" applies
                // only while the view is not enabled.
                state = -android.R.attr.state_enabled;
            } else if ("default".equals(map.get("state"))) {
                addDefault = true;
                states[index][0] = 0;
                // Color.parseColor throws IllegalArgumentException for a color string it cannot
                // parse, which aborts the whole selector.
                colors[index] = Color.parseColor(map.get("color"));
                index++;
                continue;
            }
            states[index][0] = state;
            colors[index] = Color.parseColor(map.get("color"));
            index++;
        }

        if (!addDefault) {
            states[index][0] = 0;
            colors[index] = 0;
        }

        return new ColorStateList(states, colors);
    }

    /**
     * Same state mapping as makeColorSelector, but each entry becomes a flat ColorDrawable in a
     * StateListDrawable, which also uses the first state set that matches.
     */
    public StateListDrawable makeSelector(List<Map<String, String>> selector) {

        if (selector == null) {
            return null;
        }
        StateListDrawable sld = new StateListDrawable();

        Collections.sort(selector, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> maps, Map<String, String> t1) {
                return maps.get("state").equals("default") ? 1 : -1;
            }
        });

        boolean addDefault = false;
        for (Map<String, String> map : selector) {
            int state = 0;
            if ("pressed".equals(map.get("state"))) {
                state = android.R.attr.state_pressed;
            } else if ("selected".equals(map.get("state"))) {
                state = android.R.attr.state_selected;
            } else if ("checked".equals(map.get("state"))) {
                state = android.R.attr.state_checked;
            } else if ("focused".equals(map.get("state"))) {
                state = android.R.attr.state_focused;
            } else if ("disable".equals(map.get("state"))) {
                state = -android.R.attr.state_enabled;
            } else if ("default".equals(map.get("state"))) {
                addDefault = true;
                // An empty state set matches every state, which is why default entries must come
                // after the specific ones.
                sld.addState(new int[0], new ColorDrawable(Color.parseColor(map.get("color"))));
                continue;
            }
            sld.addState(new int[]{state}, new ColorDrawable(Color.parseColor(map.get("color"))));
        }

        if (!addDefault) {
            // Without a default entry, views in none of the listed states show a transparent
            // background.
            sld.addState(new int[0], new ColorDrawable(0));
        }

        return sld;
    }

    /**
     * Tints a drawable with a state list or a flat color. It works on the drawable's mutated copy
     * of its state, so other users of the same resource are not affected.
     */
    public void setTintDrawable(Drawable drawable, String color) {
        color = color.toLowerCase();
        // A failure in mutate() is only logged, and tinting still goes ahead.
        try {
            drawable.mutate();
        } catch (Exception e) {
            CLog.e(e);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (colorSources.containsKey(color)) {
                DrawableCompat.setTintList(drawable, colors(color));
            } else {
                DrawableCompat.setTint(drawable, color(color));
            }
        } else {
            // Below API 21 only the plain colors map is consulted, and SRC_IN replaces the
            // drawable's color while keeping its alpha.
            drawable.mutate().setColorFilter(color(color), PorterDuff.Mode.SRC_IN);
        }
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Serializes the raw theme JSON as held in theme.
     */
    public String getWebThemeJson(Context context) {
        return theme.toString();
    }

    /**
     * Resolves a key to a single int for places that cannot take a state list, such as stroke
     * colors. Plain colors take precedence, then the color a state list gives for the enabled
     * state, and -1 when the key is unknown.
     */
    public int getThemeColor(String key) {
        key = key.toLowerCase();
        if (colors.containsKey(key)) {
            return color(key);
        } else if (colorSources.containsKey(key)) {
            // -1 is passed as the no-match default so a miss can be detected; a stored opaque
            // white (0xFFFFFFFF) also equals -1 and so also falls through to getDefaultColor.
            int color = colors(key).getColorForState(new int[]{android.R.attr.state_enabled}, -1);
            if (color == -1) {
                return colors(key).getDefaultColor();
            } else {
                return color;
            }
        }

        return -1;
    }
}
