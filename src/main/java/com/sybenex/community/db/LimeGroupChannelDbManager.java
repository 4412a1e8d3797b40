/*
 * Keeps a local ORMLite store of chat groups in step with server data, together with each group's
 * channels, per-user info rows, owner rows and profile rows. Reads rebuild a group by querying
 * each child table on the same groupId and groupUserId pair and attaching the results to the group
 * object. Writes go the other way, merging server copies into stored rows through the converter
 * helpers. syncGroups drives syncGroup for each non-best group, which syncs channels and profiles
 * before the group row and its user and owner rows, then removes stored groups the server no
 * longer lists. Many methods log SQLException and return null or do nothing, while the sync and
 * delete methods pass it to the caller.
 */
package com.sybenex.community.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupOwnerInfo;
import com.sybenex.community.data.lime.LimeGroupProfileInfo;
import com.sybenex.community.data.lime.LimeGroupUserInfo;
import com.sybenex.community.utils.LimeDataConverter;
import com.sybenex.community.utils.LimeMakeChannelManager;
import com.sybenex.community.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public final class LimeGroupChannelDbManager {

    private static final String TAG = LimeGroupChannelDbManager.class.getSimpleName();
    /**
     * DAOs for the five tables, fetched once in the constructor; they stay null if fetching
     * throws, because the constructor only logs the error.
     */
    private Dao<LimeGroup, Integer> limeGroupDao;
    private Dao<LimeChannel, Integer> limeChannelDao;
    private Dao<LimeGroupUserInfo, Integer> limeGroupUserInfoDao;
    private Dao<LimeGroupOwnerInfo, Integer> limeGroupOwnerDao;
    private Dao<LimeGroupProfileInfo, Integer> limeProfileInfoDao;

    /**
     * Kept so syncGroup can reach the message manager; it is set only after all five DAOs were
     * fetched.
     */
    private Context context;

    /**
     * Single shared instance, created lazily by Companion.getInstance.
     */
    private static LimeGroupChannelDbManager instance;

    @NonNull
    public static final Companion Companion = new Companion();

    private LimeGroupChannelDbManager(Context mContext) {
        try {
            limeGroupDao = CommunityDatabase.getInstance(mContext).getLimeGroupDao();
            limeGroupUserInfoDao = CommunityDatabase.getInstance(mContext).getLimeGroupUserInfoDao();
            limeGroupOwnerDao = CommunityDatabase.getInstance(mContext).getLimeGroupOwnerInfoDao();
            limeProfileInfoDao = CommunityDatabase.getInstance(mContext).getLimeGroupProfileInfoDao();
            limeChannelDao = CommunityDatabase.getInstance(mContext).getLimeChannelDao();
            this.context = mContext;
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * 가장 바깥 쪽의 부모 모델을 지우면 내부에 저장된 자식 모델들이 지워진다.
     */
    public final void deleteGroup(@NonNull LimeGroup limeGroup) throws SQLException {
        // Child rows are taken from the object's own fields, not queried here, so the group should
        // come from findGroup or findAllGroups for its channels, user, owner and profile rows to
        // be removed along with it.
        limeGroupDao.delete(limeGroup);
        limeGroupUserInfoDao.delete(limeGroup.getGroupUserInfo());
        limeGroupOwnerDao.delete(limeGroup.getGroupOwnerInfo());
        limeProfileInfoDao.delete(limeGroup.getProfileInfos());
        limeChannelDao.delete(limeGroup.getChannels());
    }

    /**
     * Looks the group up by groupId and groupUserId; when a row exists it is the stored copy,
     * dbGroup, that is passed to updateGroup, otherwise the given group is inserted.
     */
    public final synchronized void saveGroup(@NonNull LimeGroup limeGroup) {
        try {
            LimeGroup dbGroup = findGroup(limeGroup.getGroupId(), limeGroup.getGroupUserId());
            if (null != dbGroup) {
                updateGroup(dbGroup);
            } else {
                limeGroupDao.create(limeGroup);
            }
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * Dao.update writes the row matching the object's id field, so the object must come from the
     * database or carry its id; failures are only logged.
     */
    public final void updateGroup(@NonNull LimeGroup group) {
        try {
            limeGroupDao.update(group);
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    @NonNull
    public static LimeGroupChannelDbManager getInstance(@NonNull Context context) {
        // Static entry point that delegates to the Companion holder, so both paths share one
        // instance.
        return Companion.getInstance(context);
    }

    public final synchronized void syncGroups(@NonNull ArrayList<LimeGroup> groupsServerData) throws SQLException {
        ArrayList<LimeGroup> freshDataGroup = new ArrayList<>();
        for (LimeGroup server : groupsServerData) {
            // 앱 상세 데이터 업데이트
            if (!server.getBest()) {
                syncGroup(server);
                freshDataGroup.add(server);
            }
        }

        // 서버에서 지운 데이터 처리
        ArrayList<LimeGroup> dbData = findAllGroups();
        // Stale rows are only sought when the database holds more groups than the fresh list; e.g.
        // 3 stored, server sends 3 with one new and one stored missing: after syncing the new one
        // the database has 4 > 3, so the missing group is deleted.
        if (null != dbData && dbData.size() > freshDataGroup.size()) {
            for (LimeGroup limeGroup : dbData) {
                // Each stored group not matched in the fresh list is deleted with all its loaded
                // child rows.
                if (!containsGroup(limeGroup, freshDataGroup)) {
                    deleteGroup(limeGroup);
                }
            }
        }
    }

    /**
     * Matches on groupId, and on the stored groupUserId against the fresh group's groupUserInfo id
     * (null when that info is absent), the same key syncGroup uses when writing rows.
     */
    private boolean containsGroup(LimeGroup limeGroup, ArrayList<LimeGroup> freshDataGroup) {
        for (LimeGroup groupFreshItem : freshDataGroup) {
            if (Objects.equals(limeGroup.getGroupId(), groupFreshItem.getGroupId())
                    && Objects.equals(limeGroup.getGroupUserId(), groupFreshItem.getGroupUserInfo() != null ? groupFreshItem.getGroupUserInfo().getGroupUserId() : null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on channelId only; the stored list passed in is already filtered to one group and
     * user.
     */
    private boolean containsChannel(LimeChannel limeChannel, ArrayList<LimeChannel> freshDataChannel) {
        for (LimeChannel channelFreshItem : freshDataChannel) {
            if (Objects.equals(limeChannel.getChannelId(), channelFreshItem.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * groupServerData 단체 채팅 채널 상세 데이터
     */
    public final synchronized void syncGroup(@NonNull LimeGroup groupServerData) {
        try {

            // Groups without an id are ignored entirely, so none of their channels, profiles or
            // rows are written.
            if (null == groupServerData.getGroupId() || groupServerData.getGroupId().isEmpty())
                return;

            // 그룹에 속한 채널 목록 업데이트
            syncChannels(groupServerData.getGroupId() ,groupServerData.getGroupUserInfo() != null ? groupServerData.getGroupUserInfo().getGroupUserId() : null,groupServerData.getGroupUserInfo()!= null ? groupServerData.getGroupUserInfo().getGameUserId() : null, groupServerData.getChannels(), false);

            // 그룹 프로필 정보 업데이트
            syncProfileInfos(groupServerData.getGroupId() ,groupServerData.getGroupUserInfo() != null ? groupServerData.getGroupUserInfo().getGroupUserId() : null, groupServerData.getProfileInfos());

            // Looked up after the channel and profile sync; findGroup also attaches child rows, so
            // dbGroup's user and owner info show whether those rows exist yet.
            LimeGroup dbGroup = findGroup(groupServerData.getGroupId(), groupServerData.getGroupUserInfo() != null ? groupServerData.getGroupUserInfo().getGroupUserId() : null);
            // 상세 그룹 업데이트
            if (null != dbGroup) {

                // True when the message manager finds a deleted-message record for the last
                // message's channel, this user and the last sequence; mergeGroup receives it.
                boolean hasDoneDeleteMessage = null != LimeMessageDBManager.Companion.getInstance(context).findDeletedMessage(
                        groupServerData.getLastMessageChannelId(),
                        groupServerData.getGroupUserInfo() != null ? groupServerData.getGroupUserInfo().getGroupUserId() : null,
                        groupServerData.getLastMessageSeq()
                    );
                // The merged group is written through updateGroup, so a failure there is logged
                // and the user and owner steps still run.
                updateGroup(LimeDataConverter.Companion.mergeGroup(dbGroup, groupServerData, hasDoneDeleteMessage));

                // The user's own row is updated when already stored, otherwise built from the
                // server copy with the group id and inserted.
                if (null != dbGroup.getGroupUserInfo()) {
                    limeGroupUserInfoDao.update(LimeDataConverter.Companion.mergeGroupUserInfo(dbGroup.getGroupUserInfo(), groupServerData.getGroupUserInfo()));
                } else {
                    limeGroupUserInfoDao.create(LimeDataConverter.Companion.makeGroupUserInfo(groupServerData.getGroupUserInfo(), groupServerData.getGroupId()));
                }

                // Same rule for the owner row: merge into the stored row or create one from the
                // server data.
                if (null != dbGroup.getGroupOwnerInfo()) {
                    limeGroupOwnerDao.update(LimeDataConverter.Companion.mergeGroupOwnerInfo(dbGroup.getGroupOwnerInfo(), groupServerData.getGroupOwnerInfo()));
                } else {
                    limeGroupOwnerDao.create(LimeDataConverter.Companion.makeGroupOwnerInfo(groupServerData.getGroupOwnerInfo(), groupServerData));
                }
            } else {
                // A new group goes through saveGroup, which checks for an existing row again before
                // creating; the user's own row (its role) and the owner row are stored with it.
                saveGroup(LimeDataConverter.Companion.makeGroup(groupServerData));
                // Created without checking for an existing row, unlike the group row itself.
                limeGroupUserInfoDao.create(LimeDataConverter.Companion.makeGroupUserInfo(groupServerData.getGroupUserInfo(), groupServerData.getGroupId()));
                limeGroupOwnerDao.create(LimeDataConverter.Companion.makeGroupOwnerInfo(groupServerData.getGroupOwnerInfo(), groupServerData));
            }
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * channelsServerData 기준으로 그룹의 채널 목록 동기화
     */
    public final synchronized void syncChannels(@NonNull String groupId, @Nullable String groupUserId, @Nullable String gameUserId, @Nullable ArrayList<LimeChannel> channelsServerData, @Nullable Boolean isDetailInfo) throws SQLException {
        // A null or empty server list takes the else branch, which removes every stored channel of
        // this group and user.
        if (null != channelsServerData && !channelsServerData.isEmpty()) {
            // 채널 업데이트
            for (LimeChannel channelServer : channelsServerData) {
                // Channels with no id are skipped here but still count in the server list size
                // used for the delete check below.
                if (null != channelServer.getChannelId() && !channelServer.getChannelId().isEmpty()) {

                    LimeChannel dbChannel = findChannel(groupId, channelServer.getChannelId(), groupUserId);
                    if (null != dbChannel) {
                        // 상세 정보 여부에 따라 병합 방식 선택
                        if (!Boolean.FALSE.equals(isDetailInfo)) {
                            updateChannel(LimeMakeChannelManager.Companion.mergeDetailChannel(dbChannel, channelServer));
                        } else {
                            updateChannel(LimeMakeChannelManager.Companion.mergeListChannel(dbChannel, channelServer));
                        }
                    } else {
                        // New channels get the group, user and game user ids, so findChannel and
                        // findChannels can find them on the next sync.
                        saveChannel(LimeMakeChannelManager.Companion.makeChannel(channelServer, groupId, groupUserId, gameUserId));
                    }
                }
            }

            // 채널 삭제 처리
            ArrayList<LimeChannel> dbData = findChannels(groupId, groupUserId);
            // Same size rule as syncGroups: e.g. server sends 2 channels and the database holds 3
            // after the upserts, so the one not listed is deleted; equal counts skip the scan.
            if (null != dbData && null != channelsServerData  && !channelsServerData.isEmpty() && dbData.size() > channelsServerData.size()) {
                for (LimeChannel limeChannel : dbData) {
                    if (!containsChannel(limeChannel, channelsServerData)) {
                        limeChannelDao.delete(limeChannel);
                    }
                }
            }
        } else {
            // Empty server list: all stored channels for the pair are deleted in one call.
            Collection<LimeChannel> channelsCol = findChannels(groupId, groupUserId);
            if (null != channelsCol && !channelsCol.isEmpty()) {
                limeChannelDao.delete(channelsCol);
            }
        }
    }

    /**
     * 그룹 프로필 정보 업데이트
     */
    public final synchronized void syncProfileInfos(@NonNull String groupId, @Nullable String groupUserId, @Nullable ArrayList<LimeGroupProfileInfo> profileInfos) throws SQLException {
        // Profiles are replaced, not merged: every stored row for the pair is deleted first, then
        // each server entry is inserted, so a null or empty list leaves none.
        Collection<LimeGroupProfileInfo> profileCol = findGroupProfileInfos(groupId, groupUserId);
        if (null != profileCol && !profileCol.isEmpty()) {
            limeProfileInfoDao.delete(profileCol);
        }

        if (null != profileInfos) {
            for (LimeGroupProfileInfo profileInfo : profileInfos) {
                limeProfileInfoDao.create(LimeDataConverter.Companion.makeProfileInfo(profileInfo, groupId, groupUserId));
            }
        }
    }

    /**
     * Upsert keyed on groupId, channelId and groupUserId; an existing match is passed to
     * updateChannel as stored, otherwise the given channel is inserted.
     */
    public final synchronized void saveChannel(@NonNull LimeChannel limeChannel) {
        try {
            LimeChannel dbChannel = findChannel(limeChannel.getGroupId(), limeChannel.getChannelId(), limeChannel.getGroupUserId());
            if (null != dbChannel) {
                updateChannel(dbChannel);
            } else {
                limeChannelDao.create(limeChannel);
            }
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    /**
     * Writes by id like updateGroup; errors are only logged.
     */
    public final void updateChannel(@NonNull LimeChannel limeChannel) {
        try {
            limeChannelDao.update(limeChannel);
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
    }

    @Nullable
    public final LimeChannel findChannel(@Nullable String groupId, @Nullable String channelId, @Nullable String groupUserId) {
        LimeChannel limeChannel = null;
        try {
            // Returns the first row matching all three columns, or null when none matches or the
            // query fails.
            limeChannel = limeChannelDao.queryBuilder().where().eq("groupId", groupId).and().eq("channelId", channelId).and().eq("groupUserId", groupUserId).queryForFirst();
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        return limeChannel;
    }

    @Nullable
    public final ArrayList<LimeChannel> findChannels(@NonNull String groupId, @Nullable String groupUserId) {
        // Results are ordered by position ascending, so channel order follows the stored position
        // field.
        QueryBuilder<LimeChannel, Integer> channelsQb = limeChannelDao.queryBuilder();
        try {
            Where<LimeChannel, Integer> channelsWhere = channelsQb.where();
            channelsWhere.eq("groupId", groupId).and().eq("groupUserId", groupUserId);

            channelsQb.orderBy("position", true);
            List<LimeChannel> list = channelsQb.query();

            // The DAO's list is returned only if it is an ArrayList; otherwise, and on error,
            // callers get null and must check for it.
            return (list instanceof ArrayList) ? (ArrayList<LimeChannel>) list : null;
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }

        return null;
    }


    @Nullable
    public final LimeGroup findGroup(@Nullable String groupId, @Nullable String groupUserId) {
        LimeGroup limeGroup = null;
        try {
            // Children are attached only when a row was found and groupId is non-empty; a null
            // channel lookup leaves the group's channels as loaded.
            limeGroup = limeGroupDao.queryBuilder().where().eq("groupId", groupId).and().eq("groupUserId", groupUserId).queryForFirst();
            if (null != limeGroup && null != groupId && !groupId.isEmpty()) {

                ArrayList<LimeChannel> channels = findChannels(groupId,groupUserId);
                if (null != channels) {
                    limeGroup.setChannels(channels);
                }

                limeGroup.setGroupUserInfo(findGroupUserInfo(groupId, groupUserId));
                limeGroup.setGroupOwnerInfo(findGroupOwnerInfo(groupId, groupUserId));
                limeGroup.setProfileInfos(findGroupProfileInfos(groupId, groupUserId));

            }
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        return limeGroup;
    }

    @Nullable
    public final ArrayList<LimeGroup> findAllGroups() {
        List<LimeGroup> list;
        try {
            // On failure nothing is returned but null; each group then costs four more child
            // queries.
            list = limeGroupDao.queryForAll();
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
            return null;
        }

        if (null != list) {
            for (LimeGroup limeGroup : list) {
                // Rows with an empty groupId are returned without their child data.
                if (null != limeGroup.getGroupId() && !limeGroup.getGroupId().isEmpty()) {

                    ArrayList<LimeChannel> channels = findChannels(limeGroup.getGroupId(), limeGroup.getGroupUserId());
                    if (null != channels)
                        limeGroup.setChannels(channels);
                    limeGroup.setGroupUserInfo(findGroupUserInfo(limeGroup.getGroupId(), limeGroup.getGroupUserId()));
                    limeGroup.setGroupOwnerInfo(findGroupOwnerInfo(limeGroup.getGroupId(), limeGroup.getGroupUserId()));
                    limeGroup.setProfileInfos(findGroupProfileInfos(limeGroup.getGroupId(), limeGroup.getGroupUserId()));
                }
            }
        }

        // Null is returned when the DAO list is not an ArrayList, even if rows were loaded.
        return (list instanceof ArrayList) ? (ArrayList<LimeGroup>) list : null;
    }

    public final void clearGroups() throws SQLException {
        // Removes every row of the group table only; channel, user, owner and profile tables keep
        // their rows.
        DeleteBuilder<LimeGroup, Integer> deleteBuilder = limeGroupDao.deleteBuilder();
        deleteBuilder.delete();
    }

    /**
     * Profile rows for the groupId and groupUserId pair, or null on error or a non-ArrayList
     * result.
     */
    private ArrayList<LimeGroupProfileInfo> findGroupProfileInfos(String groupId, String groupUserId) {
        ArrayList<LimeGroupProfileInfo> profileInfos = null;
        try {
            List<LimeGroupProfileInfo> list = limeProfileInfoDao.queryBuilder().where().eq("groupId", groupId).and().eq("groupUserId", groupUserId).query();
            profileInfos = (list instanceof ArrayList) ? (ArrayList<LimeGroupProfileInfo>) list : null;
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        return profileInfos;
    }

    /**
     * First owner row for the pair, or null when none exists or the query fails.
     */
    private LimeGroupOwnerInfo findGroupOwnerInfo(String groupId, String groupUserId) {
        LimeGroupOwnerInfo groupOwnerInfo = null;
        try {
            groupOwnerInfo = limeGroupOwnerDao.queryBuilder().where().eq("groupId", groupId).and().eq("groupUserId", groupUserId).queryForFirst();
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        return groupOwnerInfo;
    }

    /**
     * First user info row for the pair, or null when none exists or the query fails.
     */
    private LimeGroupUserInfo findGroupUserInfo(String groupId, String groupUserId) {
        LimeGroupUserInfo groupUserInfo = null;
        try {
            groupUserInfo = limeGroupUserInfoDao.queryBuilder().where().eq("groupId", groupId).and().eq("groupUserId", groupUserId).queryForFirst();
        } catch (java.sql.SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
        }
        return groupUserInfo;
    }

    /**
     * Holder for the shared instance; its private constructor leaves the static Companion field as
     * the only one.
     */
    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public final LimeGroupChannelDbManager getInstance(@NonNull Context context) {
            // The instance is built once from the first Context passed; later calls get that
            // instance, and the Context they pass is not used.
            if (null == instance) {
                instance = new LimeGroupChannelDbManager(context);
            }

            return instance;
        }
    }
}
