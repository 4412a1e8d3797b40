/*
 * Stores a clan's details as a channel message row through an ORMLite DAO, creating the row when
 * no match exists and updating it otherwise. One lazily created instance holds a DAO taken from
 * CommunityDatabase. saveChannelMessage first looks for an existing row with findMessage, and
 * builds a new message through MessageConverter when none is found. It then asks ChannelManager2
 * for a link preview of the message text. The row is written only inside that callback, by
 * saveWithLinkPreview, so the database write waits for the preview lookup to finish.
 */
package com.sybenex.community.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.community.ChannelManager2;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.ClanDetail;
import com.sybenex.community.preview.LinkPreview;
import com.sybenex.community.utils.KoreanTextUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.MessageConverter;

import java.sql.SQLException;

public class ChannelMessageDBManager
{
    private static final String TAG = "g";

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static ChannelMessageDBManager instance;

    /**
     * DAO keyed by integer id. It stays null if CommunityDatabase throws SQLException in the
     * constructor.
     */
    private Dao<ChannelMessage, Integer> dao;

    private ChannelMessageDBManager(Context context)
    {
        try
        {
            this.dao = CommunityDatabase.getInstance(context).getChannelMessageDao();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instance on the first call with the given context; later calls ignore their
     * context and return the same object.
     */
    public static ChannelMessageDBManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ChannelMessageDBManager(context);
        }

        return instance;
    }

    /**
     * Returns the first row that matches channel, sequence and flag and has a positive id. It
     * returns null both when nothing matches and when the query throws, so callers cannot tell the
     * two apart.
     */
    private ChannelMessage findMessage(String flag, String clanId, long messageSeq)
    {
        try
        {
            QueryBuilder<ChannelMessage, Integer> builder = this.dao.queryBuilder();

            builder.where()
                .eq("channelId", clanId)
                .and().gt("id", 0)
                .and().eq("messageSeq", messageSeq)
                .and().eq("charFlag", flag);

            return builder.queryForFirst();
        }
        catch (SQLException e)
        {
            Logger.errorWithThrowable(TAG, "SQLException : ", e);
            return null;
        }
    }

    /**
     * Copies the five preview fields onto the message only when preview data is non-null;
     * otherwise the existing link fields are kept. The message is then inserted or updated. Any
     * exception is logged and not propagated.
     */
    private void saveWithLinkPreview(ChannelMessage msg, boolean newMessage, LinkPreview.LinkPreviewData data)
    {
        if (data != null)
        {
            msg.setLinkTitle(data.getTitle());
            msg.setLinkDescrition(data.getDescription());
            msg.setLinkMainUrl(data.getMainUrl());
            msg.setLinkRealUrl(data.getRealUrl());
            msg.setLinkImageUrl(data.getImageUrl());
        }

        try
        {
            if (newMessage)
            {
                this.dao.create(msg);
            }
            else
            {
                this.dao.update(msg);
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "Exception : " + e);
        }
    }

    /**
     * Channel message를 저장한다.
     */
    public void saveChannelMessage(ClanDetail clan, String charFlag)
    {
        String clanRegion = clan.getRegion();

        // Only clans in these two regions have their notice text passed through the email-domain
        // strip before conversion; notices in other regions are stored unchanged.
        if (TextUtils.equals("B0D42105-0CB6-BC9F-3CB2-BE28A0662340", clanRegion) ||
            TextUtils.equals("D59261E6-3B53-4E42-9A1F-5CF292B3738A", clanRegion))
        {
            clan.setNotice(KoreanTextUtils.stripEmailDomain(clan.getNotice()));
        }

        boolean newMessage = false;
        // The clan's member count is the sequence value to match, so an existing row is found by
        // channel id, flag and that number.
        ChannelMessage message = this.findMessage(charFlag, clan.getClanId(), clan.getMemberCount());

        if (message == null)
        {
            newMessage = true;
            message = MessageConverter.getInstance().fromStoredMessage(clan, charFlag);
        }

        // Effectively final copies let the preview callback capture the chosen message and the
        // insert-or-update decision.
        final ChannelMessage msg = message;
        final boolean newMsg = newMessage;

        ChannelManager2.fetchLinkPreview(message.getMessage(), (LinkPreview.LinkPreviewData data) -> {
            this.saveWithLinkPreview(msg, newMsg, data);
        });
    }
}
