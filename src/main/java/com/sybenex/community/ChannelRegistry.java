package com.sybenex.community;

import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;

import j.a3.w.k0;
import j.h0;
import j.r2.v;

import java.util.ArrayList;
import java.util.Iterator;

import m.c.a.d_2;
import m.c.a.e_2;

@h0(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0018\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b,\u0010-J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001d\u0010\t\u001a\u0012\u0012\u0004\u0012\u00020\u00020\u0007j\b\u0012\u0004\u0012\u00020\u0002`\b\u00a2\u0006\u0004\b\t\u0010\nJ)\u0010\f\u001a\u00020\u00042\u001a\u0010\u000b\u001a\u0016\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0007j\n\u0012\u0004\u0012\u00020\u0002\u0018\u0001`\b\u00a2\u0006\u0004\b\f\u0010\rJ#\u0010\u0011\u001a\u0004\u0018\u00010\u00022\b\u0010\u000f\u001a\u0004\u0018\u00010\u000e2\b\u0010\u0010\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0019\u0010\u0014\u001a\u0004\u0018\u00010\u00022\b\u0010\u0013\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0004\b\u0014\u0010\u0015J5\u0010\u0017\u001a\u0016\u0012\u0004\u0012\u00020\u0016\u0018\u00010\u0007j\n\u0012\u0004\u0012\u00020\u0016\u0018\u0001`\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u000e2\b\u0010\u0010\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0004\b\u0017\u0010\u0018J-\u0010\u001a\u001a\u0004\u0018\u00010\u00162\b\u0010\u000f\u001a\u0004\u0018\u00010\u000e2\b\u0010\u0010\u001a\u0004\u0018\u00010\u000e2\b\u0010\u0019\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0004\b\u001a\u0010\u001bJ\u0017\u0010\u001c\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u001c\u0010\u001dJ\u001d\u0010\u001e\u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u000e\u00a2\u0006\u0004\b\u001e\u0010\u001fJ%\u0010 \u001a\u00020\u00042\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u000e2\u0006\u0010\u0019\u001a\u00020\u000e\u00a2\u0006\u0004\b \u0010!J\u0015\u0010\"\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\"\u0010\u0006J\u0015\u0010$\u001a\u00020\u00042\u0006\u0010#\u001a\u00020\u0016\u00a2\u0006\u0004\b$\u0010%J5\u0010'\u001a\u00020\u00042\u0016\u0010&\u001a\u0012\u0012\u0004\u0012\u00020\u00160\u0007j\b\u0012\u0004\u0012\u00020\u0016`\b2\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\u0010\u001a\u00020\u000e\u00a2\u0006\u0004\b'\u0010(J\u0015\u0010)\u001a\u00020\u00042\u0006\u0010#\u001a\u00020\u0016\u00a2\u0006\u0004\b)\u0010%R&\u0010+\u001a\u0012\u0012\u0004\u0012\u00020\u00020\u0007j\b\u0012\u0004\u0012\u00020\u0002`\b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b$\u0010*\u00a8\u0006.", d2 = {"Lcom/sybenex/community/a1;", "", "Lcom/sybenex/community/data/lime/LimeGroup;", "group", "Lj/j2;", "n", "(Lcom/sybenex/community/data/lime/LimeGroup;)V", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "g", "()Ljava/util/ArrayList;", "data", "l", "(Ljava/util/ArrayList;)V", "", "groupId", "groupUserId", "f", "(Ljava/lang/String;Ljava/lang/String;)Lcom/sybenex/community/data/lime/LimeGroup;", "gameUserId", "h", "(Ljava/lang/String;)Lcom/sybenex/community/data/lime/LimeGroup;", "Lcom/sybenex/community/data/lime/LimeChannel;", "e", "(Ljava/lang/String;Ljava/lang/String;)Ljava/util/ArrayList;", "channelId", "d", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcom/sybenex/community/data/lime/LimeChannel;", "c", "(Lcom/sybenex/community/data/lime/LimeGroup;)Lcom/sybenex/community/data/lime/LimeChannel;", "j", "(Ljava/lang/String;Ljava/lang/String;)V", "i", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "b", "channel", "a", "(Lcom/sybenex/community/data/lime/LimeChannel;)V", "channels", "k", "(Ljava/util/ArrayList;Ljava/lang/String;Ljava/lang/String;)V", "m", "Ljava/util/ArrayList;", "groupsData", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
public final class ChannelRegistry {
    @d_2
    public static final ChannelRegistry INSTANCE = new ChannelRegistry();

    private static final ArrayList<LimeGroup> groups = new ArrayList<>();

    private ChannelRegistry() {
    }

    private final void replaceGroup(LimeGroup group) {
        int index = -1;
        int count = 0;
        for (LimeGroup groupItem : groups) {
            boolean isEqual = k0.g(groupItem.getGroupId(), group.getGroupId()) && k0.g(groupItem.getGroupUserId(), group.getGroupUserId());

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

    public final void addChannel(@d_2 LimeChannel channel) {
        k0.p(channel, "channel");
        for (LimeGroup group : groups) {
            if (k0.g(group.getGroupId(), channel.getGroupId())
                    && k0.g(group.getGroupUserId(), channel.getGroupUserId())) {
                Iterator<LimeChannel> iterator = group.getChannels().iterator();
                Object obj = null;
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Object nextObj = iterator.next();
                    if (k0.g(((LimeChannel) nextObj).getChannelId(), channel.getChannelId())) {
                        obj = nextObj;
                        break;
                    }
                }
                LimeChannel findChannel = (LimeChannel) obj;
                if (findChannel != null) {
                    updateChannel(channel);
                } else {
                    group.getChannels().add(channel);
                }
            }
        }
    }

    public final void addGroup(@d_2 LimeGroup group) {
        k0.p(group, "group");
        Object obj;
        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator.next();
            LimeGroup limeGroup = (LimeGroup) obj;
            if (k0.g(limeGroup.getGroupId(), group.getGroupId())
                    && k0.g(limeGroup.getGroupUserId(), group.getGroupUserId())) {
                break;
            }
        }
        // Replace the group
        LimeGroup findGroup = (LimeGroup) obj;
        if (findGroup != null) {
            INSTANCE.replaceGroup(group);
        } else {
            groups.add(group);
        }
    }

    @e_2
    public final LimeChannel findChannel(@d_2 LimeGroup group) {
        k0.p(group, "group");

        Iterator<LimeChannel> iterator = group.getChannels().iterator();
        Object obj;
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator.next();
            if (k0.g(((LimeChannel) obj).getChannelId(), group.getChannelId())) {
                break;
            }
        }
        return ((LimeChannel) obj);
    }

    @e_2
    public final LimeChannel findChannelInGroup(@e_2 String groupId, @e_2 String groupUserId, @e_2 String channelId) {

        if (groupId == null || groupId.length() == 0) {
            return null;
        }

        if (groupUserId == null || groupUserId.length() == 0) {
            return null;
        }

        if (channelId == null || channelId.length() == 0) {
            return null;
        }

        Object obj;
        Object foundChannel = null;

        // Find Group
        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator.next();
            LimeGroup limeGroup = (LimeGroup) obj;
            if (k0.g(limeGroup.getGroupId(), groupId)
                    && k0.g(limeGroup.getGroupUserId(), groupUserId)) {
                break;
            }
        }

        LimeGroup findGroup = (LimeGroup) obj;
        if (findGroup != null) {
            Iterator<LimeChannel> channelIterator = findGroup.getChannels().iterator();
            while (channelIterator.hasNext()) {
                Object nextObj = channelIterator.next();
                if (k0.g(((LimeChannel) nextObj).getChannelId(), channelId)) {
                    foundChannel = nextObj;
                    break;
                }
            }
            LimeChannel channel = (LimeChannel) foundChannel;
            return channel;
        }
        return null;
    }

    @e_2
    public final ArrayList<LimeChannel> getChannels(@e_2 String groupId, @e_2 String groupUserId) {
        if (groupId == null || groupId.length() == 0) {
            return null;
        }

        if (groupUserId == null || groupUserId.length() == 0) {
            return null;
        }

        Object obj;

        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                obj = null;
                break;
            }
            obj = iterator.next();
            LimeGroup limeGroup = (LimeGroup) obj;
            if (k0.g(limeGroup.getGroupId(), groupId) && k0.g(limeGroup.getGroupUserId(), groupUserId)) {
                break;
            }
        }

        LimeGroup findGroup = (LimeGroup) obj;
        return (findGroup != null) ? findGroup.getChannels() : null;
    }

    @e_2
    public final LimeGroup findGroup(@e_2 String groupId, @e_2 String groupUserId) {
        if (groupId == null || groupId.length() == 0) {
            return null;
        }

        if (groupUserId == null || groupUserId.length() == 0) {
            return null;
        }

        Iterator<LimeGroup> iterator = groups.iterator();
        Object obj = null;

        while (iterator.hasNext()) {
            Object nextObj = iterator.next();
            LimeGroup limeGroup = (LimeGroup) nextObj;
            if (k0.g(limeGroup.getGroupId(), groupId) && k0.g(limeGroup.getGroupUserId(), groupUserId)) {
                obj = nextObj;
                break;
            }
        }

        return (LimeGroup) obj;
    }

    @d_2
    public final ArrayList<LimeGroup> getGroups() {
        return groups;
    }

    @e_2
    public final LimeGroup findGuildGroup(@e_2 String gameUserId) {
        if (gameUserId == null || gameUserId.length() == 0) {
            return null;
        }

        Object obj = null;


        for (Object nextObj : groups) {
            LimeGroup limeGroup = (LimeGroup) nextObj;
            boolean isGuild = k0.g(limeGroup.getGameUserId(), gameUserId) &&
                    k0.g(limeGroup.getGameChannelType(), LimeGroup.GameChannelType.GUILD.name());

            if (isGuild) {
                obj = nextObj;
                break;
            }
        }

        return (LimeGroup) obj;
    }

    public final void removeChannel(@d_2 String groupId, @d_2 String groupUserId, @d_2 String channelId) {
        k0.p(groupId, "groupId");
        k0.p(groupUserId, "groupUserId");
        k0.p(channelId, "channelId");

        for (LimeGroup limeGroup : groups) {
            if (k0.g(limeGroup.getGroupId(), groupId)
                    && k0.g(limeGroup.getGroupUserId(), groupUserId)) {
                v.K0(limeGroup.getChannels(), new RemoveChannelPredicate(groupId, groupUserId, channelId));
            }
        }
    }

    public final void removeGroup(@d_2 String groupId, @d_2 String groupUserId) {
        k0.p(groupId, "groupId");
        k0.p(groupUserId, "groupUserId");
        v.K0(groups, new GroupMatchPredicate(groupId, groupUserId));
    }

    public final void setChannels(@d_2 ArrayList<LimeChannel> channels, @d_2 String groupId, @d_2 String groupUserId) {

        k0.p(channels, "channels");
        k0.p(groupId, "groupId");
        k0.p(groupUserId, "groupUserId");

        Iterator<LimeGroup> iterator = groups.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }

            LimeGroup limeGroup = iterator.next();

            if (k0.g(limeGroup.getGroupId(), groupId) && k0.g(limeGroup.getGroupUserId(), groupUserId)) {
                if (!limeGroup.getChannels().isEmpty()) {
                    limeGroup.getChannels().clear();
                }
                limeGroup.getChannels().addAll(channels);
            }
        }
    }

    public final void setGroups(@e_2 ArrayList<LimeGroup> data) {
        ArrayList<LimeGroup> groups = ChannelRegistry.groups;
        if (!groups.isEmpty()) {
            groups.clear();
        }
        if (data != null) {
            groups.addAll(data);
        }
    }

    public final void updateChannel(@d_2 LimeChannel channel) {
        k0.p(channel, "channel");

        Object obj;

        Iterator<LimeGroup> groupIterator = groups.iterator();
        while (true) {
            if (!groupIterator.hasNext()) {
                obj = null;
                break;
            }
            obj = groupIterator.next();
            LimeGroup limeGroup = (LimeGroup) obj;
            if (k0.g(limeGroup.getGroupId(), channel.getGroupId())
                    && k0.g(limeGroup.getGroupUserId(), channel.getGroupUserId())) {
                break;
            }
        }

        LimeGroup findGroup = (LimeGroup) obj;
        if (findGroup != null) {
            int index = -1;
            int count = 0;
            Iterator<LimeChannel> channelIterator = findGroup.getChannels().iterator();
            while (true) {
                if (!channelIterator.hasNext())
                    break;

                if (k0.g(channelIterator.next().getChannelId(), channel.getChannelId())) {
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
