/*
 * Supplies one GameFragment page per CardViewGroupData item to a pager and routes later updates to
 * those pages. getItem builds each page, titles it from the matching titles entry and records it
 * in fragments under the item's group code. The other methods reach pages only through that map,
 * so a page that has not been created yet receives nothing. Calls keyed by play app id are first
 * turned into a group code through groupCodeMap. Each constructor also points the static toast
 * handler at its own pages.
 */
package com.sybenex.yeti.addon.gate;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sybenex.yeti.addon.YetiAddonView;
import com.sybenex.yeti.addon.account.CardViewGroupData;
import com.sybenex.yeti.addon.logging.Logger;
import com.sybenex.yeti.addon.ui.game.GameFragment;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GameTabAdapter extends FragmentStatePagerAdapter {

    /**
     * Page titles by position; this list may be shorter than items, and then the missing titles
     * read as empty.
     */
    @NotNull
    private final List<String> titles;

    @NotNull
    private final List<CardViewGroupData> items;

    /** Tab fragments by group code. */
    private final Map<String, GameFragment> fragments;

    /** Play app id to the group code of its tab. */
    private final HashMap<String, String> groupCodeMap;

    /** Shows a toast on every tab of the most recently created adapter. */
    private static Function2<String, Long, Unit> toastMessageHandler;
    public static final Companion Companion = new Companion(null);

    private static final String TAG = GameTabAdapter.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Fills in an omitted duration: when bit value 2 is set in mask, duration becomes -1
         * before delegating; the marker argument is not used.
         */
        public static void showToast$default(Companion companion, String message, long duration, int mask, Object marker) {
            if ((mask & 2) != 0) {
                duration = -1;
            }
            companion.showToast(message, duration);
        }

        public final void showToast(@NotNull String message, long duration) {
            Function2<String, Long, Unit> toastMessageHandler = GameTabAdapter.getToastMessageHandler();
            // Does nothing when the handler is null, as it is before any adapter is constructed or
            // after it is cleared with null.
            if (toastMessageHandler != null) {
                toastMessageHandler.invoke(message, Long.valueOf(duration));
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Function2<String, Long, Unit> getToastMessageHandler() {
        return toastMessageHandler;
    }

    public static final void setToastMessageHandler(Function2<String, Long, Unit> handler) {
        toastMessageHandler = handler;
    }

    @NotNull
    public final List<CardViewGroupData> getItems() {
        return this.items;
    }

    @NotNull
    public final List<String> getTitles() {
        return this.titles;
    }

    /**
     * An unknown play app id gives a null group code, which finds no page unless a null group code
     * was stored, so the call is then a no-op; two ids share one group code and so drive the same
     * tab.
     */
    public final void updatePercent(@NotNull String playAppId, int percent) {
        GameFragment gameFragment = this.fragments.get(this.groupCodeMap.get(playAppId));
        if (gameFragment != null) {
            gameFragment.updatePercent(percent);
        }
    }

    public final void resetTab(@NotNull String playAppId) {
        GameFragment gameFragment = this.fragments.get(this.groupCodeMap.get(playAppId));
        if (gameFragment != null) {
            gameFragment.reset();
        }
    }

    @Override
    public int getCount() {
        // The page count follows items alone, never titles.
        return this.items.size();
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        String groupCode = this.items.get(position).getGroupCode();
        // A new fragment is made on every call; if a position is built again, the put below
        // replaces the earlier entry for that group code, so the map holds the latest instance.
        GameFragment gameFragment = new GameFragment();
        Bundle bundle = new Bundle();
        // Example: with 3 items and 2 titles, position 2 gets the title "".
        if (this.titles.size() > position) {
            bundle.putString("title", this.titles.get(position));
        } else {
            bundle.putString("title", "");
        }
        gameFragment.setArguments(bundle);
        this.fragments.put(groupCode, gameFragment);
        return gameFragment;
    }

    public final void refreshTab(@NotNull String playAppId) {
        GameFragment gameFragment = this.fragments.get(this.groupCodeMap.get(playAppId));
        if (gameFragment != null) {
            gameFragment.refresh();
        }
    }

    public final void setAllOn(boolean isOn) {
        Iterator<GameFragment> iterator = this.fragments.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().setAllOn(isOn);
        }
    }

    /**
     * Pushes fresh data only to pages that already exist; items whose group code has no page are
     * skipped, and this.items is left unchanged.
     */
    public final void updateItems(@NotNull List<? extends CardViewGroupData> items, boolean isAgentEnable) {
        for (CardViewGroupData cardViewGroupData : items) {
            GameFragment gameFragment = this.fragments.get(cardViewGroupData.getGroupCode());
            if (gameFragment != null) {
                gameFragment.updateItem(cardViewGroupData, isAgentEnable);
            }
        }
    }

    @Override
    @NotNull
    public CharSequence getPageTitle(int position) {
        if (this.titles.size() > position) {
            return this.titles.get(position);
        }
        return "";
    }

    public final void pauseAll() {
        Iterator<GameFragment> iterator = this.fragments.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().onPause();
        }
    }

    public final void showTabs(boolean isAgentEnable, @NotNull Map<String, Boolean> hasNewAccount) {
        // When no page has been created yet, the shared view helper's show is called, and the loop
        // below then finds no pages to update.
        if (this.fragments.isEmpty()) {
            YetiAddonView.ViewHelper.show$default(YetiAddonView.VIEW_HELPER, false, 1, null);
        }
        for (CardViewGroupData cardViewGroupData : this.items) {
            Logger.debug(TAG, "GameTabAdapter show : " + cardViewGroupData);
            GameFragment gameFragment = this.fragments.get(cardViewGroupData.getGroupCode());
            if (gameFragment != null) {
                // A group code missing from hasNewAccount, or mapped to null, counts as false.
                Boolean newAccount = hasNewAccount.get(cardViewGroupData.getGroupCode());
                gameFragment.show(cardViewGroupData, isAgentEnable, newAccount != null ? newAccount.booleanValue() : false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public GameTabAdapter(@NotNull FragmentManager fm, @NotNull List<String> titles, @NotNull List<? extends CardViewGroupData> items) {
        super(fm);
        this.titles = titles;
        // The lists are kept by reference, not copied, so later changes by the caller alter
        // getCount and getPageTitle.
        this.items = (List<CardViewGroupData>) items;
        this.fragments = new LinkedHashMap<>();
        // Fixed table from play app id to group code; the last two ids share one group code.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("EC7A09D7-0328-42B4-97C4-1A8C36EB0756", "l2m");
        hashMap.put("7D45CD66-29E4-41D0-8BD4-8DE82282D72C", "l2mnct");
        hashMap.put("489BF80C-F658-4790-8F34-A283A37877DC", "l2mncj");
        hashMap.put("C5A0EDBC-1466-4A75-BA1C-20557C380889", "tricksterm");
        hashMap.put("4BEC206C-4329-4D4D-8B55-D60BB455CEB9", "tricksterm");
        this.groupCodeMap = hashMap;
        // Replaces any handler set by an earlier adapter, so toasts go only to this adapter's
        // pages, in map insertion order; the handler holds this adapter through the static field.
        toastMessageHandler = new Function2<String, Long, Unit>() {
            public final void handle(@NotNull String message, long duration) {
                Iterator<GameFragment> iterator = getFragments(GameTabAdapter.this).values().iterator();
                while (iterator.hasNext()) {
                    iterator.next().showToast(message, duration);
                }
            }

            @Override
            public Unit invoke(String message, Long duration) {
                handle(message, duration.longValue());
                return Unit.INSTANCE;
            }
        };
        String tag = TAG;
        Logger.debug(tag, "GameTabAdapter Init items : " + items);
        Logger.debug(tag, "GameTabAdapter Init titles : " + titles);
    }

    /**
     * Static accessor the toast handler uses to read the pages map.
     */
    public static final Map<String, GameFragment> getFragments(GameTabAdapter adapter) {
        return adapter.fragments;
    }
}
