/*
 * Keeps an in-memory, process-wide registry of LimeGroup objects, each keyed by the pair of group
 * id and group user id, together with the LimeChannel lists inside them. All state lives in one
 * static ArrayList reached through the singleton INSTANCE. Lookups scan that list linearly and
 * take the first group whose pair matches. addGroup and addChannel insert or replace,
 * updateChannel replaces in place, and setGroups and setChannels overwrite contents. removeGroup
 * and removeChannel delete through Kotlin removeAll with predicate objects, and lookup methods
 * return null for null or empty keys and for misses.
 */
package com.sybenex.community;

import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelRegistry {
    @NotNull
    public static final ChannelRegistry INSTANCE = new ChannelRegistry();

    /**
     * Shared store for every group; getGroups hands out this same list object, so callers that
     * change it change the registry.
     */
    private static final ArrayList<LimeGroup> groups = new ArrayList<>();

    private ChannelRegistry() {
    }

    /**
     * Overwrites the first group whose id pair equals the argument's with the argument itself,
     * keeping its position; with no match index stays -1 and the list is untouched. Example: with
     * groups [(g1,u1),(g2,u1)] and an incoming (g2,u1), count is 1 at the match and slot 1 is
     * replaced.
     */
    private final void replaceGroup(LimeGroup group) {
        int index = -1;
        int count = 0;
        for (LimeGroup groupItem : groups) {
            boolean isEqual = Intrinsics.areEqual(groupItem.getGroupId(), group.getGroupId()) && Intrinsics.areEqual(groupItem.getGroupUserId(), group.getGroupUserId());

            if (isEqual) {
                index = count;
                break;
            }

            count++;
        }

        if (index != -1) {
            groups.set(index, group);
        }
    }

    /**
     * Puts the channel into every group whose id pair equals the channel's groupId and
     * groupUserId. If such a group already holds a channel with the same channel id, updateChannel
     * is called, which replaces it in the first matching group; otherwise the channel is appended.
     * If no group matches, nothing is stored.
     */
    public final void addChannel(@NotNull LimeChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        for (LimeGroup group : groups) {
            if (Intrinsics.areEqual(group.getGroupId(), channel.getGroupId())
                    && Intrinsics.areEqual(group.getGroupUserId(), channel.getGroupUserId())) {
                Iterator<LimeChannel> iterator = group.getChannels().iterator();
                Object match = null;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Object nextObj = iterator.next();
                    if (Intrinsics.areEqual(((LimeChannel) nextObj).getChannelId(), channel.getChannelId())) {
                        match = nextObj;
                        break;
                    }
                }
                LimeChannel findChannel = (LimeChannel) match;
                if (findChannel != null) {
                    updateChannel(channel);
                } else {
                    group.getChannels().add(channel);
                }
            }
        }
    }

    /**
     * Adds a group or, when one with the same groupId and groupUserId exists, swaps it in at that
     * position through replaceGroup, so repeated calls keep one entry per pair and preserve
     * ordering.
     */
    public final void addGroup(@NotNull LimeGroup group) {
        Intrinsics.checkNotNullParameter(group, "group");
        Object match;
        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // Clearing match on exhaustion is what lets the null check below mean that no
                // group has this pair.
                match = null;
                break;
            }
            match = iterator.next();
            LimeGroup limeGroup = (LimeGroup) match;
            if (Intrinsics.areEqual(limeGroup.getGroupId(), group.getGroupId())
                    && Intrinsics.areEqual(limeGroup.getGroupUserId(), group.getGroupUserId())) {
                break;
            }
        }
        // Replace the group
        LimeGroup findGroup = (LimeGroup) match;
        if (findGroup != null) {
            INSTANCE.replaceGroup(group);
        } else {
            groups.add(group);
        }
    }

    /**
     * Searches the given group's own channel list, not the registry, for the first channel whose
     * id equals the group's getChannelId value; returns null when none matches or the list is
     * empty.
     */
    @Nullable
    public final LimeChannel findChannel(@NotNull LimeGroup group) {
        Intrinsics.checkNotNullParameter(group, "group");

        Iterator<LimeChannel> iterator = group.getChannels().iterator();
        Object match;
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }
            match = iterator.next();
            if (Intrinsics.areEqual(((LimeChannel) match).getChannelId(), group.getChannelId())) {
                break;
            }
        }
        return ((LimeChannel) match);
    }

    /**
     * Any null or empty key returns null at once; otherwise the first group matching groupId and
     * groupUserId is found and its channels are scanned for channelId. Returns null when either
     * the group or the channel is missing.
     */
    @Nullable
    public final LimeChannel findChannelInGroup(@Nullable String groupId, @Nullable String groupUserId, @Nullable String channelId) {

        if (groupId == null || groupId.length() == 0) {
            return null;
        }

        if (groupUserId == null || groupUserId.length() == 0) {
            return null;
        }

        if (channelId == null || channelId.length() == 0) {
            return null;
        }

        Object match;
        Object foundChannel = null;

        // Find Group
        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }
            match = iterator.next();
            LimeGroup limeGroup = (LimeGroup) match;
            if (Intrinsics.areEqual(limeGroup.getGroupId(), groupId)
                    && Intrinsics.areEqual(limeGroup.getGroupUserId(), groupUserId)) {
                break;
            }
        }

        LimeGroup findGroup = (LimeGroup) match;
        if (findGroup != null) {
            Iterator<LimeChannel> channelIterator = findGroup.getChannels().iterator();
            while (channelIterator.hasNext()) {
                Object nextObj = channelIterator.next();
                if (Intrinsics.areEqual(((LimeChannel) nextObj).getChannelId(), channelId)) {
                    foundChannel = nextObj;
                    break;
                }
            }
            return (LimeChannel) foundChannel;
        }
        return null;
    }

    /**
     * Returns the first matching group's getChannels result, or null when a key is null or empty
     * or no group matches.
     */
    @Nullable
    public final ArrayList<LimeChannel> getChannels(@Nullable String groupId, @Nullable String groupUserId) {
        if (groupId == null || groupId.length() == 0) {
            return null;
        }

        if (groupUserId == null || groupUserId.length() == 0) {
            return null;
        }

        Object match;

        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                match = null;
                break;
            }
            match = iterator.next();
            LimeGroup limeGroup = (LimeGroup) match;
            if (Intrinsics.areEqual(limeGroup.getGroupId(), groupId) && Intrinsics.areEqual(limeGroup.getGroupUserId(), groupUserId)) {
                break;
            }
        }

        LimeGroup findGroup = (LimeGroup) match;
        return (findGroup != null) ? findGroup.getChannels() : null;
    }

    /**
     * Same key rules as getChannels but returns the group itself; if setGroups loaded several
     * groups with one pair, the first wins.
     */
    @Nullable
    public final LimeGroup findGroup(@Nullable String groupId, @Nullable String groupUserId) {
        if (groupId == null || groupId.length() == 0) {
            return null;
        }

        if (groupUserId == null || groupUserId.length() == 0) {
            return null;
        }

        Iterator<LimeGroup> iterator = groups.iterator();
        Object match = null;

        while (iterator.hasNext()) {
            Object nextObj = iterator.next();
            LimeGroup limeGroup = (LimeGroup) nextObj;
            if (Intrinsics.areEqual(limeGroup.getGroupId(), groupId) && Intrinsics.areEqual(limeGroup.getGroupUserId(), groupUserId)) {
                match = nextObj;
                break;
            }
        }

        return (LimeGroup) match;
    }

    /**
     * Returns the registry's backing list itself rather than a copy, so additions or removals on
     * it act on the registry directly.
     */
    @NotNull
    public final ArrayList<LimeGroup> getGroups() {
        return groups;
    }

    /**
     * Finds the first group owned by the given game user id whose game channel type string equals
     * GameChannelType.GUILD.name(), that is "GUILD"; group ids play no part. Null or empty input
     * returns null.
     */
    @Nullable
    public final LimeGroup findGuildGroup(@Nullable String gameUserId) {
        if (gameUserId == null || gameUserId.length() == 0) {
            return null;
        }

        Object match = null;


        for (Object nextObj : groups) {
            LimeGroup limeGroup = (LimeGroup) nextObj;
            boolean isGuild = Intrinsics.areEqual(limeGroup.getGameUserId(), gameUserId) &&
                    Intrinsics.areEqual(limeGroup.getGameChannelType(), LimeGroup.GameChannelType.GUILD.name());

            if (isGuild) {
                match = nextObj;
                break;
            }
        }

        return (LimeGroup) match;
    }

    /**
     * Deletes, from each group matching groupId and groupUserId, every channel whose id equals
     * channelId; the predicate compares only the channel id, so this group filter is what limits
     * the removal.
     */
    public final void removeChannel(@NotNull String groupId, @NotNull String groupUserId, @NotNull String channelId) {
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        Intrinsics.checkNotNullParameter(channelId, "channelId");

        for (LimeGroup limeGroup : groups) {
            if (Intrinsics.areEqual(limeGroup.getGroupId(), groupId)
                    && Intrinsics.areEqual(limeGroup.getGroupUserId(), groupUserId)) {
                CollectionsKt.removeAll(limeGroup.getChannels(), new RemoveChannelPredicate(groupId, groupUserId, channelId));
            }
        }
    }

    /**
     * Drops every group with this id pair, including duplicates, via Kotlin removeAll with
     * GroupMatchPredicate.
     */
    public final void removeGroup(@NotNull String groupId, @NotNull String groupUserId) {
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        CollectionsKt.removeAll(groups, new GroupMatchPredicate(groupId, groupUserId));
    }

    /**
     * For each group matching the pair, clears its channel list and appends all of channels; other
     * groups are untouched and an unmatched pair stores nothing.
     */
    public final void setChannels(@NotNull ArrayList<LimeChannel> channels, @NotNull String groupId, @NotNull String groupUserId) {

        Intrinsics.checkNotNullParameter(channels, "channels");
        Intrinsics.checkNotNullParameter(groupId, "groupId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");

        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            LimeGroup limeGroup = iterator.next();

            if (Intrinsics.areEqual(limeGroup.getGroupId(), groupId) && Intrinsics.areEqual(limeGroup.getGroupUserId(), groupUserId)) {
                if (!limeGroup.getChannels().isEmpty()) {
                    limeGroup.getChannels().clear();
                }
                limeGroup.getChannels().addAll(channels);
            }
        }
    }

    /**
     * Replaces the whole registry: the shared list is emptied and then filled from data, so null
     * leaves it empty. The local name refers to the same static list, and addAll copies the
     * entries in, so later adds or removes on data do not reach the registry.
     */
    public final void setGroups(@Nullable ArrayList<LimeGroup> data) {
        ArrayList<LimeGroup> groups = ChannelRegistry.groups;
        if (!groups.isEmpty()) {
            groups.clear();
        }
        if (data != null) {
            groups.addAll(data);
        }
    }

    /**
     * Replaces, in the first group matching the channel's pair, the first channel with the same
     * id, keeping its position. Unlike addChannel it never appends: an unknown group or channel id
     * changes nothing.
     */
    public final void updateChannel(@NotNull LimeChannel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");

        Object match;

        Iterator<LimeGroup> groupIterator = groups.iterator();
        while (true) {
            if (!groupIterator.hasNext()) {
                match = null;
                break;
            }
            match = groupIterator.next();
            LimeGroup limeGroup = (LimeGroup) match;
            if (Intrinsics.areEqual(limeGroup.getGroupId(), channel.getGroupId())
                    && Intrinsics.areEqual(limeGroup.getGroupUserId(), channel.getGroupUserId())) {
                break;
            }
        }

        LimeGroup findGroup = (LimeGroup) match;
        if (findGroup != null) {
            int index = -1;
            int count = 0;
            Iterator<LimeChannel> channelIterator = findGroup.getChannels().iterator();
            while (true) {
                if (!channelIterator.hasNext())
                    break;

                if (Intrinsics.areEqual(channelIterator.next().getChannelId(), channel.getChannelId())) {
                    index = count;
                    break;
                }
                count++;
            }

            if (index != -1) {
                findGroup.getChannels().set(index, channel);
            }
        }
    }

}
