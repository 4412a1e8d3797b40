/*
 * Manages LimeMessage rows through an ORMLite DAO, scoped by channel id and group user id. It
 * offers insert, update, delete, lookups, paging and soft deletion. A single instance is created
 * lazily through Companion.getInstance(context) and stored with setInstance; the DAO is fetched
 * once in the constructor. Most reads keep only rows whose successType is "done" and pass each
 * result through LimeMessageFactory.parseOptional. Soft deletion sets the isDelete column, while
 * deleteGroupMessages removes rows outright for every channel of a group.
 */
package com.sybenex.community.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.utils.LimeMessageFactory;
import com.sybenex.community.utils.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class LimeMessageDBManager {
    /**
     * Shared instance; null until Companion.getInstance creates it.
     */
    private static LimeMessageDBManager instance;
    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Assigned once, in the static block below, from the class's simple name and used as the log
     * tag.
     */
    private static final String TAG;
    /**
     * Assigned only in the constructor. If CommunityDatabase throws SQLException it stays null,
     * and every method below then throws UninitializedPropertyAccessException before touching the
     * database.
     */
    private Dao<LimeMessage, Integer> limeMessageDao;

    static {
        String simpleName = LimeMessageDBManager.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "LimeMessageDBManager::class.java.simpleName");
        TAG = simpleName;
    }

    private LimeMessageDBManager(Context context) {
        try {
            CommunityDatabase database = CommunityDatabase.getInstance(context);
            Intrinsics.checkNotNullExpressionValue(database, "DatabaseHelper.getInstance(mContext)");
            Dao<LimeMessage, Integer> dao = database.getLimeMessageDao();
            Intrinsics.checkNotNullExpressionValue(dao, "DatabaseHelper.getInstan\u2026(mContext).limeMessageDao");
            limeMessageDao = dao;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * Raw accessor that may return null before Companion.getInstance has run; Companion uses it to
     * decide whether to build the instance.
     */
    public static final LimeMessageDBManager getInstance() {
        return instance;
    }

    public static final void setInstance(LimeMessageDBManager manager) {
        LimeMessageDBManager.instance = manager;
    }

    /**
     * Upsert keyed on a finished message. If a done row exists with the same channel, sequence and
     * group user id, the incoming message takes that row's id, dao, receiver, delete flag and both
     * display statuses. The update then overwrites the stored row without clearing a soft delete
     * or resetting the display state. Otherwise the message is inserted. A null channel id or
     * receiver id makes checkNotNull throw NullPointerException. A SQLException, including one
     * rethrown by findDoneMessage, is logged and swallowed.
     */
    public final synchronized void saveOrUpdate(@NotNull LimeMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        try {
            String channelId = message.getChannelId();
            Intrinsics.checkNotNull(channelId);
            String receiverGroupUserId = message.getReceiverGroupUserId();
            Intrinsics.checkNotNull(receiverGroupUserId);
            // The receiver group user id is matched against the groupUserId column.
            LimeMessage existing = findDoneMessage(channelId, receiverGroupUserId, message.getMessageSeq());
            if (existing != null) {
                message.setId(existing.getId());
                message.setDao(existing.getDao());
                message.setReceiverGroupUserId(existing.getReceiverGroupUserId());
                message.setDelete(existing.isDelete());
                message.setUnionDisplayStatus(existing.getUnionDisplayStatus());
                message.setFederationDisplayStatus(existing.getFederationDisplayStatus());
                Dao<LimeMessage, Integer> dao = limeMessageDao;
                if (dao == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
                }
                dao.update(message);
            } else {
                Dao<LimeMessage, Integer> dao = limeMessageDao;
                if (dao == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
                }
                dao.create(message);
            }
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * Inserts without a duplicate check, unlike saveOrUpdate; a SQLException is logged and
     * dropped.
     */
    public final void insert(@NotNull LimeMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        try {
            Dao<LimeMessage, Integer> dao = limeMessageDao;
            if (dao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
            }
            dao.create(message);
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * Unlike insert, failures reach the caller: the catch rethrows any Throwable unchanged,
     * including an undeclared SQLException.
     */
    public final void delete(@NotNull LimeMessage message) {
        try {
            Intrinsics.checkNotNullParameter(message, "message");
            Dao<LimeMessage, Integer> dao = limeMessageDao;
            if (dao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
            }
            dao.delete(message);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Deletes, for each channel of the group, the rows matching that channel and the group's user
     * id. Returns true when every delete succeeds or when the group's channel list is null.
     * Returns false on the first SQLException, and rows already deleted for earlier channels stay
     * deleted.
     */
    public final boolean deleteGroupMessages(@NotNull LimeGroup group) {
        Intrinsics.checkNotNullParameter(group, "group");
        try {
            Iterable<LimeChannel> channels = group.getChannels();
            if (channels != null) {
                for (LimeChannel channel : channels) {
                    Dao<LimeMessage, Integer> dao = limeMessageDao;
                    if (dao == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
                    }
                    DeleteBuilder<LimeMessage, Integer> builder = dao.deleteBuilder();
                    Where<LimeMessage, Integer> where = builder.where();
                    where.eq("channelId", channel.getChannelId()).and().eq("groupUserId", group.getGroupUserId());
                    builder.delete();
                }
            }
            return true;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            return false;
        }
    }

    /**
     * Returns the channel's messages whose successType is not "done", oldest first by dateTime.
     * Each row goes through parseOptional, whose return value is discarded here. Returns null when
     * the query fails or when the DAO's list is not an ArrayList.
     */
    @Nullable
    public final ArrayList<LimeMessage> getUnsentMessages(@NotNull String channelId, @NotNull String groupUserId) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        Dao<LimeMessage, Integer> dao = limeMessageDao;
        if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
        }
        QueryBuilder<LimeMessage, Integer> builder = dao.queryBuilder();
        ArrayList list = null;
        try {
            Where<LimeMessage, Integer> where = builder.where();
            where.eq("channelId", channelId).and().not().eq("successType", "done").and().eq("groupUserId", groupUserId);
            List<LimeMessage> rows = builder.orderBy("dateTime", true).query();
            // The rows are kept only if the DAO returned an ArrayList; any other List type yields
            // null, as a failed query does.
            list = rows instanceof ArrayList ? (ArrayList) rows : null;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        if (list != null) {
            for (LimeMessage message : (ArrayList<LimeMessage>)list) {
                LimeMessageFactory.Companion.getInstance().parseOptional(message);
            }
        }
        return list;
    }

    /**
     * Returns the first done row matching channel, sequence and group user id, after
     * parseOptional, or null when none matches. Unlike the other finders, a SQLException is logged
     * and then rethrown unchecked, so saveOrUpdate's catch handles it there.
     */
    @Nullable
    public final LimeMessage findDoneMessage(@NotNull String channelId, @NotNull String groupUserId, long messageSeq) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        LimeMessage message = null;
        try {
            Dao<LimeMessage, Integer> dao = limeMessageDao;
            if (dao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
            }
            Where<LimeMessage, Integer> where = dao.queryBuilder().where();
            where.eq("channelId", channelId).and().eq("messageSeq", Long.valueOf(messageSeq)).and().eq("successType", "done").and().eq("groupUserId", groupUserId);
            if (where != null) {
                LimeMessage message1 = where.queryForFirst();
                if (message1 != null) {
                    message = LimeMessageFactory.Companion.getInstance().parseOptional(message1);
                }
            }
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            throw sneakyThrow(e);
        }
        return message;
    }

    /**
     * Returns null when tid or receiver id is null or empty, or when the query fails. Otherwise
     * returns the first row with that tid and groupUserId. The result is not filtered by
     * successType and not passed through parseOptional.
     */
    @Nullable
    public final LimeMessage findByTid(@Nullable String tid, @Nullable String receiverGroupUserId) {
        // Starts true and is cleared only when the receiver id is present and non-empty.
        boolean receiverEmpty = true;
        boolean tidEmpty = tid == null || tid.length() == 0;
        LimeMessage message = null;
        if (!tidEmpty) {
            if (!(receiverGroupUserId == null || receiverGroupUserId.length() == 0)) {
                receiverEmpty = false;
            }
            if (receiverEmpty) {
                message = null;
            } else {
                try {
                    Dao<LimeMessage, Integer> dao = limeMessageDao;
                    if (dao == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
                    }
                    Where<LimeMessage, Integer> where = dao.queryBuilder().where().eq("tid", tid).and().eq("groupUserId", receiverGroupUserId);
                    if (where != null) {
                        message = where.queryForFirst();
                    }
                    return message;
                } catch (SQLException e) {
                    Logger.debug(TAG, "SQLException : " + e);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when any argument is null. Otherwise returns the first done row with that
     * channel, sequence and group user id whose isDelete flag is true. A SQLException is logged
     * and also yields null.
     */
    @Nullable
    public final LimeMessage findDeletedMessage(@Nullable String channelId, @Nullable String groupUserId, @Nullable Long messageSeq) {
        LimeMessage message = null;
        if (!(channelId == null || groupUserId == null || messageSeq == null)) {
            try {
                Dao<LimeMessage, Integer> dao = limeMessageDao;
                if (dao == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
                }
                Where<LimeMessage, Integer> where = dao.queryBuilder().where();
                where.eq("channelId", channelId).and().eq("messageSeq", messageSeq).and().eq("successType", "done").and().eq("isDelete", Boolean.TRUE).and().eq("groupUserId", groupUserId);
                if (where != null) {
                    message = where.queryForFirst();
                }
                return message;
            } catch (SQLException e) {
                Logger.debug(TAG, "SQLException : " + e);
            }
        }
        return null;
    }

    /**
     * Pages forward from a sequence: done rows with messageSeq at least the given value, sequence
     * 0 excluded, ascending, capped at maxCnt. For example, seq 100 and maxCnt 20 return up to 20
     * rows starting at 100 itself if it exists. Returns null on failure or when the result is not
     * an ArrayList.
     */
    @Nullable
    public final ArrayList<LimeMessage> getMessagesAfter(@NotNull String channelId, @NotNull String groupUserId, long messageSeq, long maxCnt) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        Dao<LimeMessage, Integer> dao = limeMessageDao;
        if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
        }
        QueryBuilder<LimeMessage, Integer> builder = dao.queryBuilder();
        ArrayList list = null;
        try {
            Where<LimeMessage, Integer> where = builder.where();
            where.eq("channelId", channelId).and().ge("messageSeq", Long.valueOf(messageSeq)).and().eq("successType", "done").and().eq("groupUserId", groupUserId).and().not().eq("messageSeq", 0);
            List<LimeMessage> rows = builder.limit(Long.valueOf(maxCnt)).orderBy("messageSeq", true).query();
            list = rows instanceof ArrayList ? (ArrayList) rows : null;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        if (list != null) {
            for (LimeMessage message : (ArrayList<LimeMessage>)list) {
                LimeMessageFactory.Companion.getInstance().parseOptional(message);
            }
        }
        return list;
    }

    /**
     * Pages backward from a sequence: done rows with messageSeq at most the given value, sequence
     * 0 excluded, newest first, capped at maxCnt. For example, seq 100 and maxCnt 20 give up to 20
     * rows ordered 100, 99 and so on, over the sequences actually stored. Returns null on failure
     * or when the result is not an ArrayList.
     */
    @Nullable
    public final ArrayList<LimeMessage> getMessagesBefore(@NotNull String channelId, @NotNull String groupUserId, long messageSeq, long maxCnt) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        Dao<LimeMessage, Integer> dao = limeMessageDao;
        if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
        }
        QueryBuilder<LimeMessage, Integer> builder = dao.queryBuilder();
        ArrayList list = null;
        try {
            Where<LimeMessage, Integer> where = builder.where();
            where.eq("channelId", channelId).and().le("messageSeq", Long.valueOf(messageSeq)).and().eq("successType", "done").and().eq("groupUserId", groupUserId).and().not().eq("messageSeq", 0);
            List<LimeMessage> rows = builder.limit(Long.valueOf(maxCnt)).orderBy("messageSeq", false).query();
            list = rows instanceof ArrayList ? (ArrayList) rows : null;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        if (list != null) {
            for (LimeMessage message : (ArrayList<LimeMessage>)list) {
                LimeMessageFactory.Companion.getInstance().parseOptional(message);
            }
        }
        return list;
    }

    /**
     * Failures propagate as in delete: the original Throwable is rethrown without being wrapped.
     */
    public final void update(@NotNull LimeMessage message) {
        try {
            Intrinsics.checkNotNullParameter(message, "message");
            Dao<LimeMessage, Integer> dao = limeMessageDao;
            if (dao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
            }
            dao.update(message);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Soft-deletes all IMAGE rows of the channel and group user by setting isDelete. Returns true
     * even when no rows matched, and false only on SQLException.
     */
    public final boolean markImagesDeleted(@NotNull String channelId, @NotNull String groupUserId) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        try {
            Dao<LimeMessage, Integer> dao = limeMessageDao;
            if (dao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
            }
            UpdateBuilder<LimeMessage, Integer> builder = dao.updateBuilder();
            Where<LimeMessage, Integer> where = builder.where();
            where.eq("channelId", channelId).and().eq("groupUserId", groupUserId).and().eq("messageType", "IMAGE");
            builder.updateColumnValue("isDelete", Boolean.TRUE);
            builder.update();
            return true;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            return false;
        }
    }

    /**
     * Soft-deletes every row of the channel and group user whatever its successType or
     * messageType. Returns true even if none matched, and false on SQLException.
     */
    public final boolean markAllDeleted(@NotNull String channelId, @NotNull String groupUserId) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        try {
            Dao<LimeMessage, Integer> dao = limeMessageDao;
            if (dao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
            }
            UpdateBuilder<LimeMessage, Integer> builder = dao.updateBuilder();
            Where<LimeMessage, Integer> where = builder.where();
            where.eq("channelId", channelId).and().eq("groupUserId", groupUserId);
            builder.updateColumnValue("isDelete", Boolean.TRUE);
            builder.update();
            return true;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            return false;
        }
    }

    /**
     * Soft-deletes only the done row or rows with this sequence, which findDeletedMessage can
     * later find. Returns true even when nothing matched.
     */
    public final boolean markDoneDeleted(@NotNull String channelId, @NotNull String groupUserId, long messageSeq) {
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(groupUserId, "groupUserId");
        try {
            Dao<LimeMessage, Integer> dao = limeMessageDao;
            if (dao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("limeMessageDao");
            }
            UpdateBuilder<LimeMessage, Integer> builder = dao.updateBuilder();
            Where<LimeMessage, Integer> where = builder.where();
            where.eq("channelId", channelId).and().eq("groupUserId", groupUserId).and().eq("messageSeq", Long.valueOf(messageSeq)).and().eq("successType", "done");
            builder.updateColumnValue("isDelete", Boolean.TRUE);
            builder.update();
            return true;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            return false;
        }
    }

    /**
     * Extra constructor taking an ignored marker argument; Companion uses it to reach the private
     * constructor.
     */
    public LimeMessageDBManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown
        // as-is. The RuntimeException return type only lets callers write throw sneakyThrow(e) so
        // the compiler sees the method end.
        throw (T) thrown;
    }

    /**
     * Holder of the synchronized factory, reached through the public static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronized on the Companion object, so concurrent first calls build a single manager.
         * The context is used only by the call that creates it; later calls return the stored
         * instance.
         */
        @NotNull
        public final synchronized LimeMessageDBManager getInstance(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (LimeMessageDBManager.getInstance() == null) {
                LimeMessageDBManager.setInstance(new LimeMessageDBManager(context, null));
            }
            LimeMessageDBManager manager = LimeMessageDBManager.getInstance();
            Intrinsics.checkNotNull(manager);
            return manager;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
