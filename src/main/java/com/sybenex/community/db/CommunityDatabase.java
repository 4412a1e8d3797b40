/*
 * Opens the app's local SQLite database through ORMLite. On a fresh install it creates twelve
 * tables; on an older install it migrates the schema one version at a time. getInstance hands out
 * one shared helper. Each table's DAO is built on first request and cached in a field, so callers
 * and the migration code reuse the same DAO objects. SQLiteOpenHelper compares the version stored
 * in the file with DATABASE_VERSION and calls onCreate or onUpgrade accordingly. The upgrade path
 * runs raw ALTER TABLE statements through the cached DAOs and creates the tables that later
 * versions introduced.
 */
package com.sybenex.community.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMemberDB;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.CharacterDB;
import com.sybenex.community.data.ClanDB;
import com.sybenex.community.data.ClanMemberDB;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupOwnerInfo;
import com.sybenex.community.data.lime.LimeGroupProfileInfo;
import com.sybenex.community.data.lime.LimeGroupUserInfo;
import com.sybenex.community.data.lime.LimeMessage;
import com.sybenex.community.utils.Logger;

import java.sql.SQLException;

/**
 * ORMLite helper for the local community database.
 */
public class CommunityDatabase extends OrmLiteSqliteOpenHelper
{
	/**
	 * Shared helper returned by getInstance. It is created on the first call and then kept in this
	 * static field for the life of the process.
	 */
	private static CommunityDatabase instance = null;

	/**
	 * Log tag used when onUpgrade reports a failed statement.
	 */
	private static final String  TAG              = CommunityDatabase.class.getSimpleName();
	/**
	 * Name of the database file on the device. Changing it would make the helper open a new, empty
	 * file instead of the existing data.
	 */
	private static final String DATABASE_NAME    = "Commuity.db";
	/**
	 * Schema version compared with the one stored in the file. Raising it makes SQLiteOpenHelper
	 * call onUpgrade with the stored value, so each increase needs a matching block at the end of
	 * onUpgrade and matching entity fields, so that onCreate gives new installs the same columns.
	 */
	private static final int DATABASE_VERSION = 39;
	
	// dao들
	private Dao<ChannelMessage, Integer> channelMessageDao = null;
	/**
	 * Each DAO field is null until its getter first runs, and is then reused on every later call.
	 */
	private Dao<Channel, Integer> channelDao = null;
	private Dao<ChannelMemberDB, Integer> channelMemberDao = null;
	private Dao<ClanDB, Integer> clanDao = null;
	private Dao<ClanMemberDB, Integer> clanMemberDao = null;
	private Dao<CharacterDB, Integer> characterDao = null;
	private Dao<LimeGroup, Integer> limeGroupDao = null;
	private Dao<LimeGroupUserInfo, Integer> limeGroupUserInfoDao = null;
	private Dao<LimeGroupOwnerInfo, Integer> limeGroupOwnerInfoDao = null;
	private Dao<LimeGroupProfileInfo, Integer> limeGroupProfileInfoDao = null;
	private Dao<LimeChannel, Integer> limeChannelDao = null;
	private Dao<LimeMessage, Integer> limeMessageDao = null;

	/**
	 * The null cursor factory means SQLite's default cursors are used for every query made through
	 * this helper.
	 */
	public CommunityDatabase(final Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Builds the helper only on the first call. The context passed on any later call is ignored,
	 * because the instance already exists and is returned as is.
	 */
	public static CommunityDatabase getInstance(final Context context)
	{
		if(instance == null)
		{
			instance = new CommunityDatabase(context);
		}
		
		return instance;
	}
	
	/**
	 * Gets the DAO from ORMLite's getDao on the first call and returns the cached one after that.
	 * If getDao throws, the SQLException propagates before the assignment, the field stays null,
	 * and the next call tries again. The other getters below follow the same pattern.
	 */
	public Dao<Channel, Integer> getChannelDao() throws SQLException
	{
		if(channelDao == null)
		{
			channelDao = getDao(Channel.class);
		}
		return channelDao;
	}
	
	public Dao<ChannelMemberDB, Integer> getChannelMemberDao() throws SQLException
	{
		if(channelMemberDao == null)
		{
			channelMemberDao = getDao(ChannelMemberDB.class);
		}
		return channelMemberDao;
	}
	
	public Dao<ChannelMessage, Integer> getChannelMessageDao() throws SQLException
	{
		if(channelMessageDao == null)
		{
			channelMessageDao = getDao(ChannelMessage.class);
		}
		return channelMessageDao;
	}
	
	public Dao<ClanDB, Integer> getClanDao() throws SQLException
	{
		if(clanDao == null)
		{
			clanDao = getDao(ClanDB.class);
		}
		return clanDao;
	}
	
	public Dao<ClanMemberDB, Integer> getClanMemberDao() throws SQLException
	{
		if(clanMemberDao == null)
		{
			clanMemberDao = getDao(ClanMemberDB.class);
		}
		return clanMemberDao;
	}
	
	public Dao<LimeChannel, Integer> getLimeChannelDao() throws SQLException
	{
		if(limeChannelDao == null)
		{
			limeChannelDao = getDao(LimeChannel.class);
		}
		return limeChannelDao;
	}
	
	/**
	 * Creates every table from its entity class's current field definitions, so a fresh install
	 * starts at the latest schema and none of the ALTER statements in onUpgrade apply to it.
	 */
	@Override
	public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource)
	{
		try
		{
			TableUtils.createTable(connectionSource, ChannelMessage.class);
			TableUtils.createTable(connectionSource, Channel.class);
			TableUtils.createTable(connectionSource, ChannelMemberDB.class);
			TableUtils.createTable(connectionSource, ClanDB.class);
			TableUtils.createTable(connectionSource, ClanMemberDB.class);
			TableUtils.createTable(connectionSource, CharacterDB.class);
			TableUtils.createTable(connectionSource, LimeGroup.class);
			TableUtils.createTable(connectionSource, LimeGroupUserInfo.class);
			TableUtils.createTable(connectionSource, LimeGroupOwnerInfo.class);
			TableUtils.createTable(connectionSource, LimeGroupProfileInfo.class);
			TableUtils.createTable(connectionSource, LimeChannel.class);
			TableUtils.createTable(connectionSource, LimeMessage.class);
		}
		catch(final SQLException e)
		{
			// Rethrown so SQLiteOpenHelper rolls the creation back and records no version; the
			// next open creates the tables again.
			e.printStackTrace();
			throw new android.database.SQLException("onCreate failed", e);
		}
	}
	
	/**
	 * Each block upgrades from version N to N+1. The blocks have no else, so an install runs every
	 * block from its oldVersion up to the current version, in order, except that columns are not
	 * added to tables an earlier block created at the current schema. For example, oldVersion 30
	 * runs blocks 30 through 38. A new version needs a new block appended at the end, not an edit
	 * to an earlier one.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion)
	{
		try
		{
			// Installs at version 18 or older are not migrated. Their two existing tables are
			// dropped, with errors ignored because of the true flag, and onCreate builds the full
			// current schema. The return then skips every later block, since those columns are
			// already present.
			if(oldVersion <= 18)
			{
				TableUtils.dropTable(connectionSource, ChannelMessage.class, true);
				TableUtils.dropTable(connectionSource, Channel.class, true);
				onCreate(database, connectionSource);
				return;
			}

			// Channel and ChannelMessage are never recreated by any block below, so their columns
			// are added with no lower bound on oldVersion.
			if(oldVersion <= 19)
			{
				getChannelDao().executeRaw("ALTER TABLE `Channel` ADD COLUMN channelType STRING;");
			}
			if(oldVersion <= 20)
			{
				getChannelDao().executeRaw("ALTER TABLE `Channel` ADD COLUMN isWorld BOOLEAN;");
				getChannelDao().executeRaw("ALTER TABLE `Channel` ADD COLUMN locationId STRING;");
				getChannelMessageDao().executeRaw("ALTER TABLE `ChannelMessage` ADD COLUMN loacationAlias STRING;");
				getChannelMessageDao().executeRaw("ALTER TABLE `ChannelMessage` ADD COLUMN accountId STRING;");
				getChannelMessageDao().executeRaw("ALTER TABLE `ChannelMessage` ADD COLUMN isAnnounce BOOLEAN;");
			}
			if(oldVersion <= 21)
			{
				// Tables created here get every column now declared on their entity classes. That
				// is why later blocks add columns to ChannelMemberDB, ClanDB and ClanMemberDB only
				// when oldVersion is above 21.
				TableUtils.createTable(connectionSource, ChannelMemberDB.class);
				TableUtils.createTable(connectionSource, ClanDB.class);
				TableUtils.createTable(connectionSource, ClanMemberDB.class);
			}
			if(oldVersion <= 22)
			{
				getChannelDao().executeRaw("ALTER TABLE `Channel` ADD COLUMN pushStatus BOOLEAN;");
			}
			if(oldVersion <= 23)
			{
				TableUtils.createTable(connectionSource, CharacterDB.class);
				// For oldVersion 22 or 23, the member tables already exist with the older layout
				// and need serverName. For 21 or lower, block 21 has just created them with
				// serverName present, and a second ADD COLUMN would fail as a duplicate column.
				if(oldVersion > 21)
				{
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN serverName STRING;");
					getChannelMemberDao().executeRaw("ALTER TABLE `ChannelMemberDB` ADD COLUMN serverName STRING;");
				}
			}
			if(oldVersion <= 24)
			{
				if(oldVersion > 21)
				{
					getClanDao().executeRaw("ALTER TABLE `ClanDB` ADD COLUMN gameCode STRING;");
				
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN jobId INTEGER;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN jobName STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN raceId STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN raceName STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN abyssRankId STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN abyssRankName STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN gameCode STRING;");
				
					getChannelMemberDao().executeRaw("ALTER TABLE `ChannelMemberDB` ADD COLUMN gameCode STRING;");
				}

				// Channel gets gameCode on every path through this block, because no upgrade block
				// creates that table.
				getChannelDao().executeRaw("ALTER TABLE `Channel` ADD COLUMN gameCode STRING;");
			}
			// The two bounds combine: the member table must predate block 21's creation, and the
			// install must be at version 25 or below.
			if(oldVersion <= 25 && oldVersion > 21)
			{
				getChannelMemberDao().executeRaw("ALTER TABLE `ChannelMemberDB` ADD COLUMN gameClassName STRING;");
			}
			if(oldVersion <= 26)
			{
				if(oldVersion > 21)
				{
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN masteryFactionName STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN masteryLevel STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN factionName STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN factionGradeName STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN classId STRING;");
					getClanMemberDao().executeRaw("ALTER TABLE `ClanMemberDB` ADD COLUMN userId STRING;");
				
					getChannelMemberDao().executeRaw("ALTER TABLE `ChannelMemberDB` ADD COLUMN classId STRING;");
					getChannelMemberDao().executeRaw("ALTER TABLE `ChannelMemberDB` ADD COLUMN userId STRING;");
				}
				
				// CharacterDB is created at its current layout by block 23, so its columns are
				// added only when oldVersion is above 23. For example, oldVersion 25 runs block 25
				// and both parts of this block. It then creates the Lime tables and adds
				// CharacterDB columns in block 27, skips the Lime-only blocks 30 to 36, and adds
				// CharacterDB columns again in blocks 37 and 38.
				if(oldVersion > 23)
				{
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN classId STRING;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN userId STRING;");
				}
			}
			if(oldVersion <= 27)
			{
				// Creates the Lime tables at their current layout. LimeGroupProfileInfo is left to
				// block 28, which also runs for every install that reaches this block.
				TableUtils.createTable(connectionSource, LimeGroup.class);
				TableUtils.createTable(connectionSource, LimeGroupUserInfo.class);
				TableUtils.createTable(connectionSource, LimeGroupOwnerInfo.class);
				TableUtils.createTable(connectionSource, LimeChannel.class);
				TableUtils.createTable(connectionSource, LimeMessage.class);
				
				// Same rule as block 26: CharacterDB only needs these columns if it existed before
				// block 23 ran on this upgrade.
				if(oldVersion > 23)
				{
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN npAccountId STRING;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN gameUserId STRING;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN unreadMessageCount STRING;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN profileImageUrl STRING;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN anonymous INTEGER;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN groupUserRole BOOLEAN;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN isLimeCharacter BOOLEAN;");
				}
			}
			
			if(oldVersion <= 28)
			{
				// Every install at 27 or below also lands here, and block 27 does not create this
				// table, so each path creates it exactly once.
				TableUtils.createTable(connectionSource, LimeGroupProfileInfo.class);
			}
			if(oldVersion <= 29)
			{
				// IfNotExists keeps this step from failing when block 27 has already created these
				// tables during the same upgrade.
				TableUtils.createTableIfNotExists(connectionSource, LimeGroupOwnerInfo.class);
				TableUtils.createTableIfNotExists(connectionSource, LimeGroupUserInfo.class);
			}
			// Each block from here to 36 requires oldVersion above 27, because the Lime tables
			// created by block 27 already carry these columns.
			if(oldVersion <= 30 && oldVersion > 27)
			{
				// executeRaw sends the statement as written, so it alters LimeGroupUserInfo even
				// though it is issued through the CharacterDB DAO. The same holds for the
				// LimeMessage change issued through the LimeGroup DAO in block 34.
				getCharacterDao().executeRaw("ALTER TABLE `LimeGroupUserInfo` ADD COLUMN groupUserRole STRING;");
			}
			if(oldVersion <= 31 && oldVersion > 27)
			{
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN gameCode STRING;");
				
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN ownerGroupUserId STRING;");
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN memberCount INTEGER;");
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN voiceChatMemberCount INTEGER;");
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN messageLimit INTEGER;");
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN banChat BOOLEAN;");
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN viewMessage STRING;");
			}

			if(oldVersion <= 32 && oldVersion > 27)
			{
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN timerPushStatus BOOLEAN;");
			}
			
			if(oldVersion <= 33 && oldVersion > 27)
			{
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN blocked BOOLEAN;");
			}
			if(oldVersion <= 34 && oldVersion > 27)
			{
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeMessage` ADD COLUMN gameChannelType STRING;");
			}
			if(oldVersion <= 35 && oldVersion > 27)
			{
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN npChannelId STRING;");
				getLimeChannelDao().executeRaw("ALTER TABLE `LimeChannel` ADD COLUMN boardAlias STRING;");
			}
			if(oldVersion <= 36 && oldVersion > 27)
			{
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN channelPushStatus BOOLEAN;");
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN unionPushStatus BOOLEAN;");
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN federationPushStatus BOOLEAN;");
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN unionDisplayStatus BOOLEAN;");
				getLimeGroupDao().executeRaw("ALTER TABLE `LimeGroup` ADD COLUMN federationDisplayStatus BOOLEAN;");

				getLimeMessageDao().executeRaw("ALTER TABLE `LimeMessage` ADD COLUMN unionDisplayStatus BOOLEAN;");
				getLimeMessageDao().executeRaw("ALTER TABLE `LimeMessage` ADD COLUMN federationDisplayStatus BOOLEAN;");
			}
			// This block has two separate lower bounds. The LimeMessage columns need a Lime table
			// that predates block 27, while the CharacterDB columns need only a CharacterDB that
			// predates block 23.
			if(oldVersion <= 37)
			{
				if(oldVersion > 27)
				{
					getLimeMessageDao().executeRaw("ALTER TABLE `LimeMessage` ADD COLUMN senderWorldName VARCHAR;");
					getLimeMessageDao().executeRaw("ALTER TABLE `LimeMessage` ADD COLUMN senderServerNumber VARCHAR;");
				}

				if(oldVersion > 23)
				{
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN worldName VARCHAR;");
					getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN serverNumber VARCHAR;");
				}
			}
			// Last migration step, taking version 38 to 39. The block for the next version goes
			// after it.
			if(oldVersion <= 38 && oldVersion > 23)
			{
				getCharacterDao().executeRaw("ALTER TABLE `CharacterDB` ADD COLUMN title VARCHAR;");
			}
		}
		catch(final SQLException e)
		{
			// After a failing statement the remaining steps are skipped and the exception is
			// rethrown, so SQLiteOpenHelper rolls the upgrade back and keeps the old version; every
			// step runs again on the next open, and the DAOs report the failed open as an SQLException.
			Logger.debugWithThrowable(TAG, "SQLException : ", e);
			throw new android.database.SQLException("onUpgrade failed", e);
		}
		
	}
	
	/**
	 * Also fetched by onUpgrade while the database is still being opened, to alter LimeGroup and,
	 * in block 34, LimeMessage.
	 */
	public Dao<LimeGroup, Integer> getLimeGroupDao() throws SQLException
	{
		if(limeGroupDao == null)
		{
			limeGroupDao = getDao(LimeGroup.class);
		}
		return limeGroupDao;
	}
	
	public Dao<LimeGroupOwnerInfo, Integer> getLimeGroupOwnerInfoDao() throws SQLException
	{
		if(limeGroupOwnerInfoDao == null)
		{
			limeGroupOwnerInfoDao = getDao(LimeGroupOwnerInfo.class);
		}
		return limeGroupOwnerInfoDao;
	}
	
	public Dao<LimeGroupUserInfo, Integer> getLimeGroupUserInfoDao() throws SQLException
	{
		if(limeGroupUserInfoDao == null)
		{
			limeGroupUserInfoDao = getDao(LimeGroupUserInfo.class);
		}
		return limeGroupUserInfoDao;
	}
	
	/**
	 * onUpgrade uses this DAO for the LimeMessage columns added in blocks 36 and 37.
	 */
	public Dao<LimeMessage, Integer> getLimeMessageDao() throws SQLException
	{
		if(limeMessageDao == null)
		{
			limeMessageDao = getDao(LimeMessage.class);
		}
		return limeMessageDao;
	}
	
	/**
	 * No upgrade step fetches this DAO, since no block adds columns to LimeGroupProfileInfo.
	 */
	public Dao<LimeGroupProfileInfo, Integer> getLimeGroupProfileInfoDao() throws SQLException
	{
		if(limeGroupProfileInfoDao == null)
		{
			limeGroupProfileInfoDao = getDao(LimeGroupProfileInfo.class);
		}
		return limeGroupProfileInfoDao;
	}

	/**
	 * onUpgrade issues the CharacterDB column changes through this DAO, and also block 30's
	 * LimeGroupUserInfo change.
	 */
	public Dao<CharacterDB, Integer> getCharacterDao() throws SQLException
	{
		if(characterDao == null)
		{
			characterDao = getDao(CharacterDB.class);
		}
		return characterDao;
	}
}
