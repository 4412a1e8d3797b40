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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@Metadata(bv = {1, 0, 3}, d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u001a2\u00020\u0001:\u0001+B\u0011\b\u0002\u0012\u0006\u0010/\u001a\u00020.\u00a2\u0006\u0004\b0\u00101JA\u0010\u000b\u001a\u0016\u0012\u0004\u0012\u00020\t\u0018\u00010\bj\n\u0012\u0004\u0012\u00020\t\u0018\u0001`\n2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\u0005\u00a2\u0006\u0004\b\u000b\u0010\fJA\u0010\r\u001a\u0016\u0012\u0004\u0012\u00020\t\u0018\u00010\bj\n\u0012\u0004\u0012\u00020\t\u0018\u0001`\n2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\u0005\u00a2\u0006\u0004\b\r\u0010\fJ1\u0010\u000e\u001a\u0016\u0012\u0004\u0012\u00020\t\u0018\u00010\bj\n\u0012\u0004\u0012\u00020\t\u0018\u0001`\n2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fJ'\u0010\u0010\u001a\u0004\u0018\u00010\t2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0004\b\u0010\u0010\u0011J#\u0010\u0014\u001a\u0004\u0018\u00010\t2\b\u0010\u0012\u001a\u0004\u0018\u00010\u00022\b\u0010\u0013\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0015\u0010\u0018\u001a\u00020\u00172\u0006\u0010\u0016\u001a\u00020\t\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u0015\u0010\u001a\u001a\u00020\u00172\u0006\u0010\u0016\u001a\u00020\t\u00a2\u0006\u0004\b\u001a\u0010\u0019J\u0015\u0010\u001b\u001a\u00020\u00172\u0006\u0010\u0016\u001a\u00020\t\u00a2\u0006\u0004\b\u001b\u0010\u0019J\u0015\u0010\u001c\u001a\u00020\u00172\u0006\u0010\u0016\u001a\u00020\t\u00a2\u0006\u0004\b\u001c\u0010\u0019J\u001d\u0010\u001e\u001a\u00020\u001d2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u0002\u00a2\u0006\u0004\b\u001e\u0010\u001fJ\u001d\u0010 \u001a\u00020\u001d2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u0002\u00a2\u0006\u0004\b \u0010\u001fJ%\u0010!\u001a\u00020\u001d2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005\u00a2\u0006\u0004\b!\u0010\"J-\u0010#\u001a\u0004\u0018\u00010\t2\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0004\u001a\u0004\u0018\u00010\u00022\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0004\b#\u0010$J\u0015\u0010'\u001a\u00020\u001d2\u0006\u0010&\u001a\u00020%\u00a2\u0006\u0004\b'\u0010(R\"\u0010-\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020*0)8\u0002@\u0002X\u0082.\u00a2\u0006\u0006\n\u0004\b+\u0010,\u00a8\u00062", d2 = {"Lcom/sybenex/community/n1/f;",
        "", "", "channelId", "groupUserId", "", "msgSeq", "maxCnt", "Ljava/util/ArrayList;",
        "Lcom/sybenex/community/data/lime/LimeMessage;", "Lkotlin/collections/ArrayList;", "l",
        "(Ljava/lang/String;Ljava/lang/String;JJ)Ljava/util/ArrayList;", "k", "g",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/util/ArrayList;", "h",
        "(Ljava/lang/String;Ljava/lang/String;J)Lcom/sybenex/community/data/lime/LimeMessage;", "tid",
        "receiverGroupUserId", "i",
        "(Ljava/lang/String;Ljava/lang/String;)Lcom/sybenex/community/data/lime/LimeMessage;", "message", "Lj/j2;", "c",
        "(Lcom/sybenex/community/data/lime/LimeMessage;)V", "d", "m", "e", "", "n",
        "(Ljava/lang/String;Ljava/lang/String;)Z", "o", "p", "(Ljava/lang/String;Ljava/lang/String;J)Z", "j",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Long;)Lcom/sybenex/community/data/lime/LimeMessage;",
        "Lcom/sybenex/community/data/lime/LimeGroup;", "group", "f", "(Lcom/sybenex/community/data/lime/LimeGroup;)Z",
        "Lcom/j256/ormlite/dao/Dao;", "", "a", "Lcom/j256/ormlite/dao/Dao;", "limeMessageDao",
        "Landroid/content/Context;", "mContext", "<init>", "(Landroid/content/Context;)V",
        "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
public final class LimeMessageDBManager {
    private static LimeMessageDBManager instance;
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final String TAG;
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

    public static final LimeMessageDBManager getInstance() {
        return instance;
    }

    public static final void setInstance(LimeMessageDBManager manager) {
        LimeMessageDBManager.instance = manager;
    }

    public final synchronized void saveOrUpdate(@NotNull LimeMessage message) {
        Intrinsics.checkNotNullParameter(message, "message");
        try {
            String channelId = message.getChannelId();
            Intrinsics.checkNotNull(channelId);
            String receiverGroupUserId = message.getReceiverGroupUserId();
            Intrinsics.checkNotNull(receiverGroupUserId);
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
            List<LimeMessage> list1 = builder.orderBy("dateTime", true).query();
            ArrayList queryResult = list1 instanceof ArrayList ? (ArrayList) list1 : null;
            list = queryResult;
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
            return message;
        } catch (SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        return null;
    }

    @Nullable
    public final LimeMessage findByTid(@Nullable String tid, @Nullable String receiverGroupUserId) {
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
            List<LimeMessage> list1 = builder.limit(Long.valueOf(maxCnt)).orderBy("messageSeq", true).query();
            ArrayList queryResult = list1 instanceof ArrayList ? (ArrayList) list1 : null;
            list = queryResult;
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
            List<LimeMessage> list1 = builder.limit(Long.valueOf(maxCnt)).orderBy("messageSeq", false).query();
            ArrayList queryResult = list1 instanceof ArrayList ? (ArrayList) list1 : null;
            list = queryResult;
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

    public LimeMessageDBManager(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\f\u0010\rJ\u0015\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\b\u001a\u00020\u00078\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\tR\u0018\u0010\n\u001a\u0004\u0018\u00010\u00048\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\n\u0010\u000b\u00a8\u0006\u000e", d2 = {"com/sybenex/community/n1/f$a",
            "", "Landroid/content/Context;", "context", "Lcom/sybenex/community/n1/f;", "a",
            "(Landroid/content/Context;)Lcom/sybenex/community/n1/f;", "", "TAG", "Ljava/lang/String;", "instance",
            "Lcom/sybenex/community/n1/f;", "<init>", "()V", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})
    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final LimeMessageDBManager getInstance(@NotNull Context context) {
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
