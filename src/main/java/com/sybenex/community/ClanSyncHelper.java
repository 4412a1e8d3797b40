/*
 * Brings the local clan and clan member tables in line with character data received for each of
 * the user's characters, then reports through a callback whether anything changed. syncClanList
 * resets the shared changed flag and hands every profile to GameChannelUtils.dispatchTypedChannel.
 * Each of the three character listener methods, which use the Linm, Bns and Aion mappers, creates
 * or updates that character's clan row, syncs the member list through syncClanMembers, and removes
 * the clan row the cached copy of the character pointed to when the clan has changed or is gone.
 * The private helpers do the database work and set changed when a row is created or deleted or a
 * member memo differs.
 */
package com.sybenex.community;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.ChannelListenerDefaults;
import com.sybenex.community.callback.TypedCallback;
import com.sybenex.community.channel.ClanMapper;
import com.sybenex.community.channel.ClanMemberMapper;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.CharacterList;
import com.sybenex.community.data.ClanDB;
import com.sybenex.community.data.ClanMemberDB;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ClanSyncHelper {

  private static final String TAG = "u0";

  /**
   * Shared by all helpers and reset only at the start of syncClanList; clan row updates alone
   * leave it untouched, while creates, deletes and differing member memos set it true.
   */
  private static boolean changed;

  /**
   * Deletes at most one clan row matching character, clan and server; unlike findClanRecord it
   * ignores gameCode, so the first matching row of any game is removed. Sets changed only when a
   * row was found and deleted, and a SQLException is logged and swallowed.
   */
  private static void deleteClanRecord(Context mContext, String characterId, String clanId, int serverId) {
    try {
      QueryBuilder<ClanDB, Integer> qb = CommunityDatabase.getInstance(mContext).getClanDao().queryBuilder();
      qb.where().eq("characterId", characterId).and().eq("clanId", clanId).and().eq("serverId", serverId);
      ClanDB clanDB = qb.queryForFirst();
      if(clanDB != null) {
        CommunityDatabase.getInstance(mContext).getClanDao()
            .delete(clanDB);
        changed = true;
      }
    } catch(SQLException e) {
      Logger.debugWithThrowable(TAG, "SQLException : ", e);
    }
  }

  /**
   * Looks up the clan row for one character, matching all four of character id, clan id, server id
   * and game code. Returns null both when no row exists and when the query throws, so callers
   * treat a failed lookup like a missing row and create a new one.
   */
  private static ClanDB findClanRecord(Context mContext, String characterId, String clanId, int serverId, String gameCode) {
    ClanDB clanDB = null;
    try {
      QueryBuilder<ClanDB, Integer> qb = CommunityDatabase.getInstance(mContext).getClanDao().queryBuilder();
      qb.where().eq("characterId", characterId).and().eq("clanId", clanId).and().eq("serverId", serverId).and().eq("gameCode", gameCode);
      clanDB = qb.queryForFirst();
    } catch(SQLException e) {
      Logger.debug(TAG, "SQLException : " + e);
    }
    return clanDB;
  }

  /**
   * Linear search by character id using TextUtils.equals, which also counts two null ids as equal.
   * A null or empty server list returns false for every row, so an empty member list makes
   * syncClanMembers delete every stored member of that clan.
   */
  private static <T extends UserProfile> boolean containsCharacter(ArrayList<T> list, ClanMemberDB clanMember) {
    if(list == null || list.size() == 0) {
      return false;
    }
    for(T e : list) {
      if(TextUtils.equals(e.getCharacterId(), clanMember.getCharacterId())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs the sync for every profile in allCharacters and then calls callback exactly once. Because
   * changed is read only after the loop, the reported flag covers whatever the listeners did
   * before that point.
   */
  public static void syncClanList(final Context context, final ArrayList<UserProfile> allCharacters,
      final @NotNull TypedCallback<CharacterList> callback) {
    // Reset first so a change found in an earlier call is not reported again.
    changed = false;

    for (UserProfile elem : allCharacters) {
      GameChannelUtils.dispatchTypedChannel(elem, new ChannelListener() {
        @Override
        public void onCharacterInfo2(CharacterInfo2 character) {
          // The cached profile with the same character id stands for the previous state; it is
          // cast to the subtype this listener handles, and stays null when the cache has no entry,
          // which skips every old-clan deletion below.
          try {
            CharacterInfo2 oldCharacter = null;
            UserProfile user = CharacterCache.getInstance().getCharacterByCharacterId(character.getCharacterId());
            if (user != null) {
              oldCharacter = (CharacterInfo2)user;
            }

            // Clan rows are looked up per character, so two of the user's characters in one clan
            // give two rows. An existing row is refreshed in place, which alone does not set
            // changed; a missing one is created and does set it.
            if(character.getClan() != null) {
              ClanDB clanDB = findClanRecord(context, character.getCharacterId(), character.getClan().getClanId(), character.getServerId(), character.getGameCode());
              if(clanDB != null) {
                clanDB = ClanMapper.toClanDataFromLinm(character.getCharacterId(), character.getClan(), clanDB, character.getGameCode());
                CommunityDatabase.getInstance(context).getClanDao()
                    .update(clanDB);
              } else {
                clanDB = ClanMapper.toClanDataFromLinm(character.getCharacterId(), character.getClan(), null, character.getGameCode());
                CommunityDatabase.getInstance(context).getClanDao()
                    .create(clanDB);
                changed = true;
              }

              // Members are synced under the clan id of the row just written; when the server
              // sends no member list (null), member sync is skipped and stored members stay as
              // they are.
              ArrayList<CharacterInfo2> clanMemberList = character.getClan().getMembers();
              if(clanMemberList != null) {
                syncClanMembers(context, clanMemberList, clanDB.getClanId(), character.getGameCode(), character.getServerId());
              }
              // Worked case: the cache says clan 10 and the server now says clan 20, so the row
              // for 20 was just written and the old row for 10 is deleted using the cached server
              // id.
              if(oldCharacter != null && oldCharacter.getClan() != null && !TextUtils.equals(oldCharacter.getClan().getClanId(), character.getClan().getClanId())) {
                deleteClanRecord(context, oldCharacter.getCharacterId(), oldCharacter.getClan().getClanId(), oldCharacter.getServerId());
              }
            } else {
              // No clan on the server: the clan row from the cached state is removed, while its
              // member rows stay, since only the clan row is deleted here.
              if(oldCharacter != null && oldCharacter.getClan() != null) {
                deleteClanRecord(context, oldCharacter.getCharacterId(), oldCharacter.getClan().getClanId(), oldCharacter.getServerId());
              }
            }

          } catch(SQLException e) {
            // A SQLException stops this character's sync partway; rows already written stay, and
            // the other characters are still handed to the dispatcher.
            Logger.debug(TAG, "SQLException : " + e);
          }
        }

        // Same flow as onCharacterInfo2, with the guild in place of the clan.
        @Override
        public void onCharacterDetail(CharacterDetail character) {
          // Cached state is cast to CharacterDetail here, and guild ids come from getId().
          try {
            CharacterDetail oldCharacter = null;
            UserProfile user = CharacterCache.getInstance().getCharacterByCharacterId(character.getCharacterId());
            if (user != null) {
              oldCharacter = (CharacterDetail) user;
            }

            if(character.getGuild() != null) {
              ClanDB clanDB = findClanRecord(context, character.getCharacterId(), character.getGuild().getId(), character.getServerId(), character.getGameCode());
              if(clanDB != null) {
                clanDB = ClanMapper.toClanDataFromBns(character.getCharacterId(), character.getGuild(), clanDB, character.getGameCode());
                CommunityDatabase.getInstance(context).getClanDao()
                    .update(clanDB);
              } else {
                clanDB = ClanMapper.toClanDataFromBns(character.getCharacterId(), character.getGuild(), null, character.getGameCode());
                CommunityDatabase.getInstance(context).getClanDao()
                    .create(clanDB);
                changed = true;
              }

              ArrayList<CharacterDetail> clanMemberList = character.getGuild().getMembers();
              if (clanMemberList != null) {
                syncClanMembers(context, clanMemberList, clanDB.getClanId(), character.getGameCode(), character.getServerId());
              }

              if(oldCharacter != null && oldCharacter.getGuild() != null && !TextUtils.equals(oldCharacter.getGuild().getId(), character.getGuild().getId())) {
                deleteClanRecord(context, oldCharacter.getCharacterId(), oldCharacter.getGuild().getId(), oldCharacter.getServerId());
              }
            } else {
              if(oldCharacter != null && oldCharacter.getGuild() != null) {
                deleteClanRecord(context, oldCharacter.getCharacterId(), oldCharacter.getGuild().getId(), oldCharacter.getServerId());
              }
            }

          } catch(SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
          }
        }

        // Same flow as onCharacterInfo2, with the guild in place of the clan.
        @Override
        public void onCharacterInfo(CharacterInfo character) {
          // Cached state is cast to CharacterInfo here, and guild ids come from getGuildId()
          // rather than getId().
          try {
            CharacterInfo oldCharacter = null;
            UserProfile user = CharacterCache.getInstance().getCharacterByCharacterId(character.getCharacterId());
            if (user != null) {
              oldCharacter = (CharacterInfo) user;
            }

            if(character.getGuild() != null) {
              ClanDB clanDB = findClanRecord(context, character.getCharacterId(), character.getGuild().getGuildId(), character.getServerId(), character.getGameCode());
              if(clanDB != null) {
                clanDB = ClanMapper.toClanDataFromAion(character.getCharacterId(), character.getGuild(), clanDB, character.getGameCode());
                CommunityDatabase.getInstance(context).getClanDao()
                    .update(clanDB);
              } else {
                clanDB = ClanMapper.toClanDataFromAion(character.getCharacterId(), character.getGuild(), null, character.getGameCode());
                CommunityDatabase.getInstance(context).getClanDao()
                    .create(clanDB);
                changed = true;
              }

              ArrayList<CharacterInfo> clanMemberList = character.getGuild().getMembers();
              if (clanMemberList != null) {
                syncClanMembers(context, clanMemberList, clanDB.getClanId(), character.getGameCode(), character.getServerId());
              }

              if(oldCharacter != null && oldCharacter.getGuild() != null && !TextUtils.equals(oldCharacter.getGuild().getGuildId(), character.getGuild().getGuildId())) {
                deleteClanRecord(context, oldCharacter.getCharacterId(), oldCharacter.getGuild().getGuildId(), oldCharacter.getServerId());
              }
            } else {
              if(oldCharacter != null && oldCharacter.getGuild() != null) {
                deleteClanRecord(context, oldCharacter.getCharacterId(), oldCharacter.getGuild().getGuildId(), oldCharacter.getServerId());
              }
            }

          } catch(SQLException e) {
            Logger.debug(TAG, "SQLException : " + e);
          }
        }

        // The remaining channel types go to ChannelListenerDefaults; this class itself writes
        // nothing to the database for them.
        @Override
        public void onClassKindData(ClassKindData data) {
          ChannelListenerDefaults.onClassKindData(this, data);
        }


        @Override
        public void onL2mCharacter(L2mCharacter character) {
          ChannelListenerDefaults.onL2mCharacter(this, character);
        }

        @Override
        public void onBns2ChannelInfo(Bns2ChannelInfo info) {
          ChannelListenerDefaults.onBns2ChannelInfo(this, info);
        }
      });
    }
    // The same list that was passed in goes back, wrapped with the changed flag; this runs even if
    // every listener hit a SQLException.
    callback.onValue(new CharacterList(allCharacters, changed));
  }

  /**
   * Two passes for one clan: first each server member is created or updated, matched by clan id,
   * character id and game code but not server id; then each stored member of that clan and game
   * missing from the server list is deleted. The game code picks both the mapper and the cast
   * applied to each element, so elements must be of the subtype that matches it.
   */
  private static <E extends UserProfile> void syncClanMembers(final Context context, ArrayList<E> clanMemberList, String clanId, String gameCode, int serverId) {
    try {
      for(E e : clanMemberList) { // list in server

        QueryBuilder<ClanMemberDB, Integer> qb = CommunityDatabase.getInstance(context).getClanMemberDao().queryBuilder();
        qb.where().eq("clanId", clanId).and().eq("characterId", e.getCharacterId()).and().eq("gameCode", gameCode);
        ClanMemberDB clanMemberDB = qb.queryForFirst();

        // For an existing member, only a memo that differs from the server intro sets changed;
        // other field updates are written without setting it.
        if(clanMemberDB != null) { // list in DB
          if(!TextUtils.equals(clanMemberDB.getMemo(), e.getIntro())) {
            changed = true;
          }
          // The game code is compared against the converted LINM, AION and BNS codes in that
          // order, and the first equal one chooses the mapper and the cast.
          if(TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE))) {
            clanMemberDB = ClanMemberMapper.toClanMemberFromLinm((CharacterInfo2) e, clanId, clanMemberDB, gameCode);
          } else if(TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE))) {
            clanMemberDB = ClanMemberMapper.toClanMemberFromAion((CharacterInfo) e, clanId, clanMemberDB, gameCode);
          } else if(TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE))) {
            clanMemberDB = ClanMemberMapper.toClanMemberFromBns((CharacterDetail) e, clanId, clanMemberDB, gameCode);
          }
          // serverId is written after mapping, so whatever the mapper set is overwritten by the
          // server id of the character being synced.
          clanMemberDB.setServerId(serverId);
          CommunityDatabase.getInstance(context).getClanMemberDao().update(clanMemberDB);
        } else {
          if(TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE))) {
            clanMemberDB = ClanMemberMapper.toClanMemberFromLinm((CharacterInfo2) e, clanId, null, gameCode);
          } else if(TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.AION, GameConstants.GAME_CODE))) {
            clanMemberDB = ClanMemberMapper.toClanMemberFromAion((CharacterInfo) e, clanId, null, gameCode);
          } else if(TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.GAME_CODE))) {
            clanMemberDB = ClanMemberMapper.toClanMemberFromBns((CharacterDetail) e, clanId, null, gameCode);
          }
          clanMemberDB.setServerId(serverId);
          CommunityDatabase.getInstance(context).getClanMemberDao().create(clanMemberDB);
          changed = true;
        }
      }

      // Second pass, worked case: server members A and B and stored rows A and C for this clan and
      // game, so C is deleted and changed becomes true while A stays.
      QueryBuilder<ClanMemberDB, Integer> qb = CommunityDatabase.getInstance(context).getClanMemberDao().queryBuilder();
      qb.where().eq("clanId", clanId).and().eq("gameCode", gameCode);
      List<ClanMemberDB> clanMemberDBList = qb.query();

      if(clanMemberDBList != null) {
        for (ClanMemberDB clanMember : clanMemberDBList) { // list in db
          if (!containsCharacter(clanMemberList, clanMember)) {
            CommunityDatabase.getInstance(context).getClanMemberDao().delete(clanMember);
            changed = true;
          }
        }
      }

    } catch(SQLException e) {
      // Any SQLException ends both passes at that point; members already written or deleted stay
      // that way.
      Logger.debugWithThrowable(TAG, "SQLException : ", e);
    }
  }
}
