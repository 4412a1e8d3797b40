/*
 * Tests the character store and the schema upgrades against Robolectric's application context. One
 * test syncs two server character lists and expects the second to replace the first. It then
 * expects the app's startup load to copy the stored row into CharacterCache. The other two tests
 * write the database file by hand at an older version before CommunityDatabase opens it, which
 * forces its upgrade path. From version 19 the later Lime tables must exist. From 38 a failing
 * step must leave the version unchanged. The last test deletes the file in a finally block.
 */
package com.sybenex.community.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sybenex.community.CommunityApp;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.CharacterCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CharacterDbManagerTest {

    /**
     * Builds a minimal profile with only the fields the sync and cache checks read. Every
     * character gets the lms game code.
     */
    private static UserProfile character(String id, String name, int serverId) {
        UserProfile profile = new UserProfile();
        profile.setCharacterId(id);
        profile.setName(name);
        profile.setGameCode("lms");
        profile.setServerId(serverId);
        return profile;
    }

    @Test
    public void serverCharactersReplaceTheStoredOnesAndReachTheCacheAtStartup() {
        Context context = RuntimeEnvironment.getApplication();
        CharacterDbManager db = CharacterDbManager.getInstance(context);

        db.syncServerCharacters(Arrays.asList(character("c1", "Alpha", 1), character("c2", "Beta", 2)));
        // The second list drops c1, so sync must remove stored characters that are missing from
        // the server's list, not only add or update.
        db.syncServerCharacters(Collections.singletonList(character("c2", "Beta", 2)));

        List<com.sybenex.community.data.CharacterDB> stored = db.getLimeCharacters();
        assertEquals(1, stored.size());
        assertEquals("c2", stored.get(0).getCharacterId());

        // loadCharacters fills the shared CharacterCache from the stored rows, so the cached
        // profile must carry the stored name and server id.
        CommunityApp.getInstance().loadCharacters();
        List<UserProfile> cached = CharacterCache.getInstance().getCharacters();
        assertEquals(1, cached.size());
        assertEquals("Beta", cached.get(0).getName());
        assertEquals(2, cached.get(0).getServerId());
    }

    /** An install of version 19 (its channel tables only) upgrades through every step: the later Lime tables exist. */
    @Test
    public void anOldInstallUpgradesThroughEveryStep() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE. Creating the file first means CommunityDatabase finds an
        // existing database at version 19 and upgrades it instead of creating a new one.
        SQLiteDatabase old = context.openOrCreateDatabase("Commuity.db", 0, null);
        old.execSQL("CREATE TABLE `Channel` (id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE `ChannelMessage` (id INTEGER PRIMARY KEY)");
        old.setVersion(19);
        old.close();

        CommunityDatabase db = new CommunityDatabase(context);
        // A count of 0 shows the Lime group table was created by the upgrades and is empty.
        assertEquals(0, db.getLimeGroupDao().countOf());
        db.close();
    }

    /** A version 38 install whose one step fails (no CharacterDB to alter) stays at 38, so the step runs again on the next open. */
    @Test
    public void aFailedUpgradeStepKeepsTheOldVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("Commuity.db", 0, null);
        // No tables are created, so the upgrade step that alters CharacterDB has nothing to alter
        // and fails.
        old.setVersion(38);
        old.close();

        try {
            CommunityDatabase db = new CommunityDatabase(context);
            // The failed step surfaces on first DAO access as a java.sql.SQLException.
            assertThrows(java.sql.SQLException.class, () -> db.getCharacterDao().countOf());
            db.close();
            old = context.openOrCreateDatabase("Commuity.db", 0, null);
            // Reopening the raw database shows version 38, so the failed step was not recorded as
            // done.
            assertEquals(38, old.getVersion());
            old.close();
        } finally {
            // Deletes the version-38 file without tables so it does not persist after the test.
            context.deleteDatabase("Commuity.db");
        }
    }
}
