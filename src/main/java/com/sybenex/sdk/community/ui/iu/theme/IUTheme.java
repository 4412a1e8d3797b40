/*
 * Keeps a static registry of colour themes read from JSON assets under theme/, keyed by file name,
 * plus the current theme that views are painted with. initialize builds the list of file names.
 * initializeInternal parses each file through parseTheme into an IUThemeHolder, drops files that
 * fail, and picks the current theme from the saved preference, the requested default or the first
 * file left. apply walks a view tree and hands the colour keys in each view's JSON tag to a
 * holder. All state is static and shared, and initializing again after a theme is set clears and
 * rebuilds it.
 */
package com.sybenex.sdk.community.ui.iu.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.utils.DeviceUtils;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconStyle;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Theme file you only handle this parts
 * 1. You re-build theme json
 * 2. You overrides defaultTheme();
 *
 */

public class IUTheme {

    private static Gson gson;
    private static IUThemeHolder currentTheme;
    /**
     * The built-in files are always listed first, so common_white.json is the last-resort theme
     * unless it fails to parse.
     */
    private static String[] internalThemes = new String[] { "common_white.json"
                                                            , "common_black.json"
                                                            };
    /**
     * Holds parsed themes keyed by file name, while themePaths keeps their load order for
     * getTheme(int) and the final fallback.
     */
    private static Map<String, IUThemeHolder> themes = new HashMap<>();
    private static List<String> themePaths = new ArrayList<>();

    private static Gson gson() {
        if(gson == null) {
            gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        }
        return gson;
    }

    public static IUThemeHolder getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Turns {colorHex "#RRGGBB", alpha fraction} into "#AARRGGBB" for Color.parseColor. alpha is a
     * Double because Gson reads JSON numbers in maps that way. It is truncated to a whole percent
     * and scaled to 0–255. For example, 0.5 gives 50, then 127, then "7f", and 0.05 gives 12, "c",
     * padded to "0c". Truncation can lose a step: 0.29 times 100 is just under 29, so it gives 28.
     */
    private static String convertedColor(Map<String, Object> colorSet) {
        String colorHex = colorSet.get("colorHex").toString();
        int alpha = (int) (100 * ((Double)colorSet.get("alpha")));
        int alphaHex = 255 * alpha / 100;
        String alphaText = Integer.toHexString(alphaHex);
        // pad to two hex digits
        if(alphaHex < 16) {
            alphaText = "0" + alphaText;
        }

        return String.format("#%s%s", alphaText, colorHex.substring(1));
    }

    /**
     * Adds one state entry to the state list stored under key, creating the list on first use. For
     * the checked type, an extra selected entry with the same colour is also added: after the
     * checked entry in a new list, before it in an existing one.
     */
    private static void addColorSet(IUThemeHolder holder, String key, String type, Map<String, String> colorSet) {
        if(holder.colorSources.containsKey(key)) {
            List<Map<String, String>> colors = holder.colorSources.get(key);
            for (Map<String, String> color : colors) {
                if(color.containsKey(type)) {
                    // keep the color already registered for this type
                    return;
                }
            }
            if("checked".equals(type)) {
                activeToSelected(colors, colorSet.get("color"));
            }
            colors.add(colorSet);
        }
        else {
            List<Map<String, String>> color = new ArrayList<>();
            color.add(colorSet);
            if("checked".equals(type)) {
                activeToSelected(color, colorSet.get("color"));
            }
            holder.colorSources.put(key, color);
        }
    }

    private static void activeToSelected(  List<Map<String, String>> colors
                                        , String color) {
        Map<String, String> colorSet = new HashMap<>();
        colorSet.put("state", "selected");
        colorSet.put("color", color);
        colors.add(colorSet);
    }

    /**
     * Reads color as group, then key, then state, then {colorHex, alpha}. An item with one state
     * is a plain colour. Its normal value goes into colors under the lowercased group plus key,
     * and into colorHex under the original case; group "shape" with key "Contents" gives
     * "shapecontents" and "shapeContents". A missing name or color throws JSONException, which
     * makes initializeInternal drop the file.
     */
    private static synchronized IUThemeHolder parseTheme(String themeFile, String json) throws JSONException{
        IUThemeHolder th = new IUThemeHolder();
        th.fileName = themeFile;
        th.theme = new JSONObject(json);
        th.name = th.theme.getString("name");

        JSONObject color = th.theme.getJSONObject("color");
        Map<String, Map<String, Map>> colors = gson().fromJson(color.toString(), Map.class);

        for (String colorGroupName : colors.keySet()) {
            Map<String, Map> colorGroup = colors.get(colorGroupName);
            for (String colorKey : colorGroup.keySet()) {
                Map<String, Map> colorItem = colorGroup.get(colorKey);
                if(colorItem.size() == 1) {
                    String key = colorGroupName + colorKey;
                    Map<String, Object> colorValue = colorItem.get("normal");
                    th.colors.put(key.toLowerCase(), Color.parseColor(convertedColor(colorValue)));
                    th.colorHex.put(key, colorValue.get("colorHex").toString());
                    continue;
                }
                // touch and inversion also get their own keys, with the suffix added, so they can
                // be looked up apart from the combined list.
                if(colorItem.containsKey("touch")) {
                    String key = colorGroupName + colorKey + "touch";
                    Map<String, Object> colorValue = colorItem.get("touch");
                    Map<String, String> colorSet = new HashMap<>();
                    colorSet.put("state",  "pressed");
                    colorSet.put("color", convertedColor(colorValue));
                    addColorSet(th, key.toLowerCase(), "pressed", colorSet);
                    th.colorHex.put(key, colorValue.get("colorHex").toString());
                }
                if(colorItem.containsKey("inversion")) {
                    String key = colorGroupName + colorKey + "inversion";
                    Map<String, Object> colorValue = colorItem.get("inversion");
                    Map<String, String> colorSet = new HashMap<>();
                    colorSet.put("state",  "default");
                    colorSet.put("color", convertedColor(colorValue));
                    addColorSet(th, key.toLowerCase(), "default", colorSet);
                    th.colorHex.put(key, colorValue.get("colorHex").toString());
                }
                /*
                 * Map each color type to a color state list entry
                 */
                Set<String> keys = colorItem.keySet();
                // Builds the combined list under group plus key. normal maps to default, disable
                // to disable, active to checked (plus selected) and touch to pressed. inversion
                // has no case here, so it exists only under its suffixed key. Only normal records
                // a hex value for the combined key.
                for (String k : keys) {
                    String key = colorGroupName + colorKey;
                    Map<String, Object> colorValue = colorItem.get(k);
                    Map<String, String> colorSet = new HashMap<>();

                    switch (k) {
                        case "normal":
                            colorSet.put("state",  "default");
                            colorSet.put("color", convertedColor(colorValue));
                            addColorSet(th, key.toLowerCase(), "default", colorSet);
                            th.colorHex.put(key, colorValue.get("colorHex").toString());
                            break;
                        case "disable":
                            colorSet.put("state",  "disable");
                            colorSet.put("color", convertedColor(colorValue));
                            addColorSet(th, key.toLowerCase(), "disable", colorSet);
                            break;
                        case "active":
                            colorSet.put("state",  "checked");
                            colorSet.put("color", convertedColor(colorValue));
                            addColorSet(th, key.toLowerCase(), "checked", colorSet);
                            break;
                        case "touch":
                            // touch colors of "contents" are not registered
                            if(!"contents".equalsIgnoreCase(colorKey)) {
                                colorSet.put("state",  "pressed");
                                colorSet.put("color", convertedColor(colorValue));
                                addColorSet(th, key.toLowerCase(), "pressed", colorSet);
                            }
                            break;
                    }
                }
            }
        }
        CLog.d(String.format("IUTheme loaded %s color set"
                , (th.fileName + " / " + (th.colorSources.size() + th.colors.size()))));
        return th;
    }

    public static String getName() {
        if(!isInitialized()) {
            return null;
        }
        return currentTheme.getName();
    }

    /**
     * Reads the runtime environment rather than the loaded themes, so it needs no initialization.
     */
    public static String getBi() {
        if(RuntimeEnvironment.env.theme != null
                && !TextUtils.isEmpty(RuntimeEnvironment.env.theme.getBi())) {
            return RuntimeEnvironment.env.theme.getBi();
        }
        return null;
    }

    public static MainMenuIconStyle getIconStyle() {
        if( !isInitialized() ) {
            return MainMenuIconStyle.BASIC_LINE;
        }
        if(RuntimeEnvironment.env.theme != null
                && !TextUtils.isEmpty(RuntimeEnvironment.env.theme.iconStyle)) {
            return MainMenuIconStyle.get(RuntimeEnvironment.env.theme.iconStyle);
        }
        return MainMenuIconStyle.BASIC_LINE;
    }

    public static String getWebName() {
        if(!isInitialized()) {
            return null;
        }
        return getName();
    }

    public static int getThemeCount() {
        return themes == null ? 0 : themes.size();
    }

    public static boolean isInitialized() {
        return currentTheme != null;
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, String defaultTheme) {
        initialize(context, null, defaultTheme);
    }

    /**
     * Built-in names are added first, then each extra name that is not built in. Old state is
     * cleared only when a current theme is already set.
     */
    public static void initialize(Context context, String[] themes, String defaultTheme) {
        if(isInitialized()) {
            IUTheme.themes.clear();
            IUTheme.themePaths.clear();
            currentTheme = null;
        }

        Collections.addAll(IUTheme.themePaths, internalThemes);
        try  {
            List<String> inTheme = Arrays.asList(internalThemes);
            if(themes == null) {
                // do nothing
            }
            else {
                for (String theme : themes) {
                    if (inTheme.contains(theme)) {
                        continue;
                    }
                    IUTheme.themePaths.add(theme);
                }
            }
        }catch (Exception e) {
            CLog.e(e);
        }

        initializeInternal(context, defaultTheme);
    }

    public static void apply(View view) {
        apply(null, view);
    }

    /**
     * Each file is read from assets at theme/<name>, and one that cannot be opened or parsed is
     * logged and left out. Removal waits until after the loop, because removing from themePaths
     * while iterating it would throw ConcurrentModificationException.
     */
    private static void initializeInternal(Context context, String defaultTheme) {
        List<String> removes = new ArrayList<>();
        for (String theme : themePaths) {
            try {
                IUThemeHolder t = parseTheme(theme
                                            , DeviceUtils.readIs(context.getAssets().open(String.format("theme/%s", theme))));
                themes.put(theme, t);
            } catch (Exception e) {
                removes.add(theme);
                CLog.e(	String.format("Found invalid theme file %s"
                        , theme));
                CLog.e(e);
            }
        }

        for (String theme : removes) {
            if(themePaths.contains(theme)) {
                themePaths.remove(theme);
            }
        }

        // Selection order is the theme saved under KEY_SAVED_THEME, then defaultTheme, then the
        // first file that loaded. setTheme logs each miss.
        if(setTheme(IUPreference.getString(context, "KEY_SAVED_THEME"))) {
            return;
        }

        if(setTheme(defaultTheme)) {
            return;
        }

        setTheme(themePaths.get(0));
    }

    public static void setThemedSwipeRefreshLayout(SwipeRefreshLayout swipe) {
        swipe.setProgressBackgroundColorSchemeColor(getThemeColor("shapeContents"));
        swipe.setColorSchemeColors(getThemeColor("iconArrow"));
    }

    /**
     * colorHex keys keep the case used in the theme file, unlike the lowercased colour keys.
     * Returns null when uninitialized or unknown.
     */
    public static String getThemeColorHex(String beColor) {
        if( !isInitialized() ) {
            return null;
        }
        return currentTheme.colorHex.get(beColor);
    }

    public static int getThemeColor(String beColor) {
        if( !isInitialized() ) {
            return 0;
        }

        return currentTheme.getThemeColor(beColor);
    }

    /**
     * Unlike the getters, this does not check isInitialized, so a current theme must already be
     * set.
     */
    public static void setTintDrawable(Drawable d, String beColor) {
        currentTheme.setTintDrawable(d, beColor);
    }

    /**
     * Uses holder, or the current theme when holder is null. With no theme set, it first
     * initializes with only the built-in themes using the view's context, and stops if that still
     * sets none.
     */
    public static void apply(IUThemeHolder holder, View view) {
        if(view == null) {
            return;
        }

        if( !isInitialized()) {
            initialize(view.getContext());
            if( !isInitialized()) {
                return;
            }
        }

        if(holder == null) {
            holder = currentTheme;
        }

        String bgKey = null;
        String bgImgKey = null;
        String textKey = null;
        String textHintKey = null;
        String iconKey = null;
        String shapeKey = null;
        String strokeKey = null;
        // Only a String tag is read. It must be a JSON array of one-key objects, e.g.
        // [{"BTBackground":"shapeContents"},{"BTIcon":"iconArrow"}]. Values are lowercased to
        // match the colour keys.
        String tag = (view.getTag() instanceof String) ? (String) view.getTag() : null;
        if(!TextUtils.isEmpty(tag)) {
            /*
             * 자동으로 설정할 IUTheme Attr값을 갖으려면 View tag를 가져야 함
             */
            Map<String, String>[] items;
            try {
                items = gson.fromJson(tag, Map[].class);
            } catch (JsonParseException e) {
                items = null;
            }
            // A tag that is not such an array is logged and the method returns, so the view's
            // children are not themed either.
            if(items == null) {
                CLog.w(String.format("%s has tag. But It is not tag of IUTheme. [%s]", view.toString(), tag));
                return;
            }

            // Within one object only the first matching attribute, in this order, is read. A later
            // object with the same attribute overwrites an earlier one.
            for (Map<String, String> item : items) {
                if(item.containsKey("BTBackground")) {
                    bgKey = item.get("BTBackground").toLowerCase();
                }
                else if(item.containsKey("BTBackgroundImage")) {
                    bgImgKey = item.get("BTBackgroundImage").toLowerCase();
                }
                else if(item.containsKey("BTText")) {
                    textKey = item.get("BTText").toLowerCase();
                }
                else if(item.containsKey("BTTextHint")) {
                    textHintKey = item.get("BTTextHint").toLowerCase();
                }
                else if(item.containsKey("BTIcon")) {
                    iconKey = item.get("BTIcon").toLowerCase();
                }
                else if(item.containsKey("BTShape")) {
                    shapeKey = item.get("BTShape").toLowerCase();
                }
                else if(item.containsKey("BTStroke")) {
                    strokeKey = item.get("BTStroke").toLowerCase();
                }
            }

            // The shape key is used only together with a background.
            if(!TextUtils.isEmpty(bgKey)) {
                holder.applyBackground(view, bgKey, shapeKey);
            }
            if(!TextUtils.isEmpty(bgImgKey)) {
                holder.applyBackgroundImage(view, bgImgKey);
            }
            if(!TextUtils.isEmpty(textKey)) {
                holder.applyText(view, textKey);
            }
            if(!TextUtils.isEmpty(textHintKey)) {
                holder.applyTextHint(view, textHintKey);
            }
            if(!TextUtils.isEmpty(iconKey)) {
                holder.applyIcon(view, iconKey);
            }
        }

        /**
         * Apply recursively to the child views
         */
        if(view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            // Children receive the same holder whether or not this view had a tag.
            for(int i = 0; i < vg.getChildCount(); i++) {
                apply(holder ,vg.getChildAt(i));
            }
        }
    }

    /**
     * Keys are file names such as "common_black.json", not the name field inside the file.
     */
    public static IUThemeHolder getTheme(String name) {
        return themes.get(name);
    }

    /**
     * position indexes themePaths, which after initialization lists only the files that loaded, in
     * load order.
     */
    public static IUThemeHolder getTheme(int position) {
        return themes.get(themePaths.get(position));
    }

    /**
     * The name is trimmed and matched against file names, and only the in-memory current theme
     * changes. Returns false for an empty or unknown name.
     */
    public static boolean setTheme(String theme) {
        if(!TextUtils.isEmpty(theme) && themes.containsKey(theme.trim())) {
            currentTheme = themes.get(theme.trim());
            return true;
        } else {
            CLog.e(String.format("MISSING THEME: %s", theme));
            return false;
        }
    }

    public static String getWebThemeJson(Context context) {
        if( !isInitialized() ) {
            return null;
        }
        return currentTheme.getWebThemeJson(context);
    }

}
