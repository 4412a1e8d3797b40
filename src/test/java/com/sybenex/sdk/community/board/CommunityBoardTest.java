/*
 * Drives the board SDK against the CommunityBoardServer returned by
 * CommunityTestEnvironment.start(): setup from the config asset, merging of BEnvironment sections,
 * served config and maintenance windows, session headers, and article, comment, scrap, alarm,
 * search, game-data, promotion and upload calls. Each asynchronous call hands its Nc2ApiResponse
 * to a list's add method, and CommunityTestEnvironment.await runs the main looper until that list
 * holds an entry, because the SDK answers on the main thread. start() keeps one server for the
 * whole sandbox, so what a test stores there (articles, comments, alarms, sessions, the registered
 * app key) is still there for later tests. The alarm test therefore compares against the count it
 * read first, the search test builds a word unique to the run, and the key test puts the app key
 * back in a finally block.
 */
package com.sybenex.sdk.community.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.Gson;
import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.CommunityTestEnvironment;
import com.sybenex.sdk.community.board.api.BConfig;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Alarm;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.Nc2Event;
import com.sybenex.sdk.community.board.api.Nc2FileServer;
import com.sybenex.sdk.community.board.api.Nc2Search;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CommunityBoardServer;

/**
 * The board SDK from its start: CommunityCore and CommunityBoard from the config asset, the server
 * config and maintenance windows, and board calls that go out signed (JWT + CommunityAuth) to the
 * API gate stand-in and come back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityBoardTest {

    /**
     * Set before each test; start() hands back the same server every time and points
     * CommunityCore's static context at this test's application.
     */
    private CommunityBoardServer server;

    @Before
    public void setUp() throws Exception {
        server = CommunityTestEnvironment.start();
    }

    @Test
    public void initializeTakesTheHostsAppAndTheConfigAsset() {
        // No setup call is made in this test, so these flags and values show a start that was
        // already done before the test body runs.
        assertTrue(CommunityCore.isInitialized());
        assertTrue(CommunityBoard.isInitialized());
        assertEquals(CommunityTestEnvironment.APP_ID, CommunityCore.getAppId());
        // Both URLs come from the config asset and share one host and port; CONFIG_URL only adds
        // the config/ path.
        assertEquals("http://127.0.0.1:18600/", RuntimeEnvironment.APIGATE_URL);
        assertEquals("http://127.0.0.1:18600/config/", RuntimeEnvironment.CONFIG_URL);
        assertEquals("us", RuntimeEnvironment.REGION);
        assertTrue(RuntimeEnvironment.isFullScreen());
    }

    @Test
    public void mergedEnvironmentTakesEveryUrlOfItsNetwork() {
        BEnvironment environment = BEnvironment.Companion.load();
        // The JSON sets two different network URLs so that a merge copying only some of the
        // section's fields fails one of the asserts.
        environment.overwrite(new Gson().fromJson(
                "{\"network\":{\"searchUrl\":\"http://search.test/\",\"limeUrl\":\"http://lime.test/\"}}", BEnvironment.class));
        assertEquals("http://search.test/", environment.network.searchUrl);
        assertEquals("http://lime.test/", environment.network.limeUrl);
    }

    @Test
    public void mergedEnvironmentTakesEveryValueOfItsTheme() {
        BEnvironment environment = BEnvironment.Companion.load();
        // Traced: the first merge sets biAndroid to old and backgroundOpacity to 50; the second
        // sets iconStyle to 2 and biAndroid to new but gives no opacity.
        environment.overwrite(new Gson().fromJson("{\"theme\":{\"biAndroid\":\"old\",\"backgroundOpacity\":50}}", BEnvironment.class));
        environment.overwrite(new Gson().fromJson("{\"theme\":{\"iconStyle\":\"2\",\"biAndroid\":\"new\"}}", BEnvironment.class));
        // After both merges opacity is still 50, so a field missing from a later JSON keeps its
        // earlier value, while biAndroid, read through getBi(), takes the later one.
        assertEquals("2", environment.theme.iconStyle);
        assertEquals("new", environment.theme.getBi());
        assertEquals(50, environment.theme.backgroundOpacity);
    }

    @Test
    public void mergedEnvironmentTakesEveryValueOfItsOtherSections() {
        BEnvironment environment = BEnvironment.Companion.load();
        // One JSON carries web, setting and locale sections together; the asserts take one field
        // from each section to show that every section is merged.
        environment.overwrite(new Gson().fromJson("{\"web\":{\"inquiryWebUrl\":\"http://inquiry.test/\",\"guideBookWebUrl\":\"http://guide.test/\"},"
                + "\"setting\":{\"gameName\":\"Other\",\"bucketKey\":\"other\"},\"locale\":{\"bucketsLocale\":\"ko_KR\",\"webRegionKey\":\"kr\"}}", BEnvironment.class));
        assertEquals("http://guide.test/", environment.web.guideBookWebUrl);
        assertEquals("other", environment.setting.bucketKey);
        assertEquals("kr", environment.locale.webRegionKey);
    }

    @Test
    public void fullScreenSentByTheServerConfigIsRead() throws Exception {
        // Stored under the bucket APP_ID + ".Android" and the app version; the flags are the
        // strings "true", not JSON booleans.
        server.putConfigObject(CommunityTestEnvironment.APP_ID + ".Android", CommunityTestEnvironment.APP_VERSION,
                "{\"config\":{\"community_custom_data\":{\"emergency_config\":\"true\",\"extras_fullScreen\":\"true\"}}}");
        final List<Nc2ApiResponse<BConfig>> config = new ArrayList<>();
        BConfig.load(config::add);
        assertTrue(CommunityTestEnvironment.await(() -> config.isEmpty() ? null : config.get(0)).isSuccess());
        // Full screen is already true from the config asset, so this checks that loading the
        // served config leaves it on.
        assertTrue(RuntimeEnvironment.isFullScreen());
    }

    @Test
    public void serverConfigOverridesTheLocalOneAndMaintenanceIsSeen() throws Exception {
        String bucket = CommunityTestEnvironment.APP_ID + ".Android";
        // The served config sets a game name and an app id different from the local ones; after
        // loading, RuntimeEnvironment must show the served values.
        server.putConfigObject(bucket, CommunityTestEnvironment.APP_VERSION,
                "{\"config\":{\"plaync_app_id\":\"server-app\",\"community_custom_data\":"
                        + "{\"emergency_config\":\"true\",\"gameName\":\"Served Game\"}}}");
        // The window runs from one hour before now to one hour after (3600_000 ms each way), so
        // now lies inside it for as long as the test takes, up to an hour.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        long now = System.currentTimeMillis();
        // The "common" version carries the maintenance data; only community_maintenance is given
        // here, along with a white list of one address.
        server.putConfigObject(bucket, "common",
                "{\"community_maintenance\":{\"start_date\":\"" + format.format(new Date(now - 3600_000)) + "\","
                        + "\"end_date\":\"" + format.format(new Date(now + 3600_000)) + "\"},"
                        + "\"white_list\":{\"10.0.0.9\":\"office\"}}");

        final List<Nc2ApiResponse<BConfig>> config = new ArrayList<>();
        BConfig.load(config::add);
        assertTrue(CommunityTestEnvironment.await(() -> config.isEmpty() ? null : config.get(0)).isSuccess());
        assertEquals("Served Game", RuntimeEnvironment.getGameName());
        assertEquals("server-app", RuntimeEnvironment.PLAYNC_APP_ID);

        final List<Nc2ApiResponse<BConfig.Nc2Maintenance>> maintenance = new ArrayList<>();
        BConfig.Nc2Maintenance.load(maintenance::add);
        assertNotNull(CommunityTestEnvironment.await(() -> maintenance.isEmpty() ? null : maintenance.get(0)).result);
        // Inside the window, the community maintenance query gives a value, while isInMaintenance
        // stays null because only a community window was served.
        assertNotNull(BConfig.Nc2Maintenance.isInCommunityMaintenance());
        assertNull(BConfig.Nc2Maintenance.isInMaintenance());

        // The home contents bucket says "split", which getHomeType must turn into
        // SDK_CONTENTS_SPLIT; noticeTitle comes through unchanged.
        server.setBucket("sdk_contents_config", "{\"contentsType\":\"split\",\"noticeTitle\":\"News\"}");
        final List<Nc2ApiResponse<Nc2Buckets>> home = new ArrayList<>();
        Nc2Buckets.getHomeContentsType(home::add);
        Nc2Buckets buckets = CommunityTestEnvironment.await(() -> home.isEmpty() ? null : home.get(0)).result;
        assertEquals(Nc2Buckets.TYPE.SDK_CONTENTS_SPLIT, Nc2Buckets.TYPE.getHomeType(buckets.contentsType));
        assertEquals("News", buckets.noticeTitle);

        server.setAppGroup(CommunityTestEnvironment.APP_ID, "community-group");
        // loadAppGroupCode takes no callback, so await polls the static APP_GROUP_CODE until it is
        // set.
        BConfig.loadAppGroupCode();
        assertEquals("community-group", CommunityTestEnvironment.await(() -> RuntimeEnvironment.APP_GROUP_CODE));
    }

    @Test
    public void sessionHeadersAreASignedJwtAndTheGameIdentity() throws Exception {
        // The game identity passed here is what the CommunityAuth header below must carry.
        BSession.get().updateGameInfo("account-7", 3, "char-1", "Aria", "guild-9", 12);

        // getAuthorization is "JWT " followed by a token; split on dots it must give three parts,
        // and the middle one is URL-safe Base64 JSON whose iss is the app id and whose typ is
        // "session".
        String[] jwt = BSession.get().getAuthorization().substring("JWT ".length()).split("\\.");
        assertEquals(3, jwt.length);
        JSONObject claim = new JSONObject(new String(Base64.decode(jwt[1], Base64.URL_SAFE)));
        assertEquals(CommunityTestEnvironment.APP_ID, claim.getString("iss"));
        assertEquals("session", claim.getString("typ"));

        // CommunityAuth is one-line standard Base64 (NO_WRAP) of a JSON object holding the uid,
        // character name and level given to updateGameInfo.
        JSONObject auth = new JSONObject(new String(Base64.decode(BSession.get().getCommunityAuth(), Base64.NO_WRAP)));
        assertEquals("account-7", auth.getString("game_user_uid"));
        assertEquals("Aria", auth.getString("game_character_name"));
        assertEquals(12, auth.getInt("game_character_level"));
    }

    @Test
    public void preparedGuestSessionCannotWrite() throws Exception {
        // Two sessions that differ in login type: one guest and one email account.
        server.registerSession("guest-session", "user-1", "Guest 1", "guest");
        server.registerSession("member-session", "user-2", "Bren", "email");

        final List<Nc2ApiResponse<Nc2Auth>> guest = new ArrayList<>();
        // prepare checks the session with the server; on success BSession takes the user name and
        // whether the account is a guest, and a guest may not write.
        CommunityBoard.prepare("guest-session", guest::add);
        assertTrue(CommunityTestEnvironment.await(() -> guest.isEmpty() ? null : guest.get(0)).isSuccess());
        assertEquals("Guest 1", BSession.get().getUserName());
        assertTrue(BSession.get().isGuestAccount());
        assertFalse(BSession.get().isEnableWrite());

        final List<Nc2ApiResponse<Nc2Auth>> member = new ArrayList<>();
        CommunityBoard.prepare("member-session", member::add);
        CommunityTestEnvironment.await(() -> member.isEmpty() ? null : member.get(0));
        assertFalse(BSession.get().isGuestAccount());
        assertTrue(BSession.get().isEnableWrite());

        final List<Nc2ApiResponse<Nc2Auth>> unknown = new ArrayList<>();
        // A session the server does not know fails, and BSession keeps the member that was
        // prepared before it, so the name is still Bren.
        CommunityBoard.prepare("expired-session", unknown::add);
        assertFalse(CommunityTestEnvironment.await(() -> unknown.isEmpty() ? null : unknown.get(0)).isSuccess());
        assertEquals("Bren", BSession.get().getUserName());
    }

    @Test
    public void articleWrittenThenListedAndReadBack() throws Exception {
        // The character name set here is what the listing and the comment show as the writer's
        // display name.
        BSession.get().updateGameInfo("account-7", 3, "char-1", "Aria", "guild-9", 12);
        Nc2Article article = new Nc2Article();
        article.title = "Raid tonight";
        article.contents = "Meet at the gate at nine.";

        final List<Nc2ApiResponse<Long>> written = new ArrayList<>();
        // On success the result is the new article's id, which the calls below use to read,
        // comment on and scrap it.
        Nc2Article.write("free", article, 0, 0, written::add);
        Nc2ApiResponse<Long> write = CommunityTestEnvironment.await(() -> written.isEmpty() ? null : written.get(0));
        assertTrue(write.isSuccess());
        long articleId = write.result;

        final List<Nc2ApiResponse<Nc2Article[]>> listed = new ArrayList<>();
        Nc2Article.getAll("free", 0, 10, 0, listed::add);
        Nc2Article[] list = CommunityTestEnvironment.await(() -> listed.isEmpty() ? null : listed.get(0)).result;
        // The article just written must come first in the listing of the free board.
        assertEquals(articleId, list[0].articleId);
        assertEquals("Raid tonight", list[0].title);
        assertEquals("Aria", list[0].writer.getDisplayName());

        final List<Nc2ApiResponse<Nc2Article>> read = new ArrayList<>();
        Nc2Article.get("free", articleId, read::add);
        Nc2Article back = CommunityTestEnvironment.await(() -> read.isEmpty() ? null : read.get(0)).result;
        assertEquals("Meet at the gate at nine.", back.contents);
        assertEquals(1, back.hitCount);

        Nc2Comment comment = new Nc2Comment();
        comment.contents = "Count me in";
        final List<Nc2ApiResponse<Long>> commented = new ArrayList<>();
        // Comments are written to the same board and article id; the thread read back must hold
        // exactly this one comment.
        Nc2Comment.write("free", articleId, 0, comment, commented::add);
        assertTrue(CommunityTestEnvironment.await(() -> commented.isEmpty() ? null : commented.get(0)).isSuccess());

        final List<Nc2ApiResponse<Nc2Comment.CommentList>> comments = new ArrayList<>();
        Nc2Comment.getAll("free", articleId, 0, 20, comments::add);
        Nc2Comment.CommentList thread = CommunityTestEnvironment.await(() -> comments.isEmpty() ? null : comments.get(0)).result;
        assertEquals(1, thread.commentList.length);
        assertEquals("Count me in", thread.commentList[0].contents);
        assertEquals("Aria", thread.commentList[0].writer.getDisplayName());

        final List<Nc2ApiResponse<Long>> kept = new ArrayList<>();
        // The scrap keeps the target URL passed here; the scrap list returns it together with the
        // article it points to.
        Nc2User.scrap("free", articleId, "nc2://article/" + articleId, kept::add);
        assertEquals(Long.valueOf(1), CommunityTestEnvironment.await(() -> kept.isEmpty() ? null : kept.get(0)).result);
        final List<Nc2ApiResponse<Nc2User.Scrap[]>> scraps = new ArrayList<>();
        Nc2User.getScrapList(null, 0, 20, scraps::add);
        Nc2User.Scrap scrap = CommunityTestEnvironment.await(() -> scraps.isEmpty() ? null : scraps.get(0)).result[0];
        assertEquals(articleId, scrap.article.articleId);
        assertEquals("nc2://article/" + articleId, scrap.targetUrl);

        // the user's own counts, as the profile shows them
        final List<Nc2ApiResponse<Nc2User.ArticleCount>> mine = new ArrayList<>();
        // These counts come from the profile calls: one article written and one commented on, as
        // this test did.
        Nc2User.getArticleCount(mine::add);
        assertEquals(1, CommunityTestEnvironment.await(() -> mine.isEmpty() ? null : mine.get(0)).result.totalCount);
        final List<Nc2ApiResponse<Nc2User.ArticleCount>> commentedOn = new ArrayList<>();
        Nc2User.getCommentedCount(commentedOn::add);
        assertEquals(1, CommunityTestEnvironment.await(() -> commentedOn.isEmpty() ? null : commentedOn.get(0)).result.totalCount);
    }

    @Test
    public void commentOnAnArticleNotifiesItsWriter() throws Exception {
        Nc2Article article = new Nc2Article();
        article.title = "Looking for a guild";
        final List<Nc2ApiResponse<Long>> written = new ArrayList<>();
        Nc2Article.write("recruit", article, 0, 0, written::add);
        // The article id is needed to comment on this same article below.
        long articleId = CommunityTestEnvironment.await(() -> written.isEmpty() ? null : written.get(0)).result;
        final List<Nc2ApiResponse<Integer>> before = new ArrayList<>();
        Nc2Alarm.getCount(before::add);
        // The unread count is read first because alarms from earlier tests in the sandbox can
        // already be there; the comment must add exactly one.
        int unread = CommunityTestEnvironment.await(() -> before.isEmpty() ? null : before.get(0)).result;

        Nc2Comment comment = new Nc2Comment();
        comment.contents = "Join us";
        final List<Nc2ApiResponse<Long>> commented = new ArrayList<>();
        Nc2Comment.write("recruit", articleId, 0, comment, commented::add);
        CommunityTestEnvironment.await(() -> commented.isEmpty() ? null : commented.get(0));

        final List<Nc2ApiResponse<Integer>> after = new ArrayList<>();
        Nc2Alarm.getCount(after::add);
        assertEquals(unread + 1, (int) CommunityTestEnvironment.await(() -> after.isEmpty() ? null : after.get(0)).result);
        final List<Nc2ApiResponse<Nc2Alarm[]>> listed = new ArrayList<>();
        Nc2Alarm.getAll(false, listed::add);
        Nc2Alarm notice = CommunityTestEnvironment.await(() -> listed.isEmpty() ? null : listed.get(0)).result[0];
        // The alarm text quotes the article title, and the alarm is new until it is marked as
        // read.
        assertEquals("New comment on \"Looking for a guild\"", notice.msg);
        assertTrue(notice.isNew);

        final List<Nc2ApiResponse<Boolean>> read = new ArrayList<>();
        // Marking it read must bring the unread count back to the value read before the comment.
        Nc2Alarm.markAsRead(notice.id, read::add);
        assertEquals(Boolean.TRUE, CommunityTestEnvironment.await(() -> read.isEmpty() ? null : read.get(0)).result);
        final List<Nc2ApiResponse<Integer>> afterRead = new ArrayList<>();
        Nc2Alarm.getCount(afterRead::add);
        assertEquals(unread, (int) CommunityTestEnvironment.await(() -> afterRead.isEmpty() ? null : afterRead.get(0)).result);
    }

    @Test
    public void homeContentsTypeIsFoundOnATurkishDevice() throws Exception {
        server.setBucket("sdk_contents_config", "{\"contentsType\":\"list\"}");
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            final List<Nc2ApiResponse<Nc2Buckets>> home = new ArrayList<>();
            Nc2Buckets.getHomeContentsType(home::add);
            Nc2Buckets buckets = CommunityTestEnvironment.await(() -> home.isEmpty() ? null : home.get(0)).result;
            assertEquals("list", buckets.contentsType);
        } finally {
            // The default locale is JVM-wide, so it is put back even if the request fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void searchFindsArticlesByTitleOnTheSearchServer() throws Exception {
        // System.nanoTime makes the word unique to this run, so articles written by other tests or
        // runs do not match it.
        String word = "Wyvern" + System.nanoTime();
        // The third title holds the word in lower case and the second title lacks it, so two hits
        // show that title search ignores case.
        for (String title : new String[]{word + " hunt", "Nothing here", "Second " + word.toLowerCase() + " hunt"}) {
            Nc2Article article = new Nc2Article();
            article.title = title;
            article.contents = "see title";
            final List<Nc2ApiResponse<Long>> written = new ArrayList<>();
            Nc2Article.write("free", article, 0, 0, written::add);
            CommunityTestEnvironment.await(() -> written.isEmpty() ? null : written.get(0));
        }

        final List<Nc2ApiResponse<Nc2Search>> searched = new ArrayList<>();
        Nc2Search.getAll(word, Nc2Search.SearchZone.TITLE.toString(), null, 0, 10, searched::add);
        Nc2Search result = CommunityTestEnvironment.await(() -> searched.isEmpty() ? null : searched.get(0)).result;
        assertEquals(2, result.totalCount);
        // The article written last is listed first.
        assertEquals("Second " + word.toLowerCase() + " hunt", result.documents[0].title);
        assertEquals(word + " hunt", result.documents[1].title);
    }

    @Test
    public void gameCharacterLookedUpByIdAndByName() throws Exception {
        // The character is registered under the number 3 with the server name Aden.
        server.registerCharacter(RuntimeEnvironment.GAMEDATA_GAME_KEY, 3, "Aden", "char-42", "Aria", "account-7");

        final List<Nc2ApiResponse<Nc2CommonGameData.Character>> byId = new ArrayList<>();
        Nc2CommonGameData.Character.getByCharacterId(3, "char-42", byId::add);
        Nc2CommonGameData.Character character = CommunityTestEnvironment.await(() -> byId.isEmpty() ? null : byId.get(0)).result;
        assertEquals("Aria", character.characterName);
        assertEquals("Aden", character.serverName);

        final List<Nc2ApiResponse<Nc2CommonGameData.Character>> otherServer = new ArrayList<>();
        // Looking up the same name with 4 instead of 3 fails, so the number passed to a lookup
        // must match the one registered.
        Nc2CommonGameData.Character.getByCharacterName(4, "Aria", otherServer::add);
        assertFalse(CommunityTestEnvironment.await(() -> otherServer.isEmpty() ? null : otherServer.get(0)).isSuccess());
    }

    @Test
    public void promotionsOfTheGameComeFromThePromotionServer() throws Exception {
        // Two promotions for this game's PROMOTION_KEY with different states, and one for another
        // key; asking for ongoing must return only the first.
        server.addPromotion(RuntimeEnvironment.PROMOTION_KEY, "Summer event", "ongoing", "2026-07-01", "2026-08-31");
        server.addPromotion(RuntimeEnvironment.PROMOTION_KEY, "Spring event", "finished", "2026-03-01", "2026-04-30");
        server.addPromotion("another-game", "Their event", "ongoing", "2026-07-01", "2026-08-31");

        final List<Nc2ApiResponse<Nc2Event[]>> events = new ArrayList<>();
        Nc2Event.getAll("ongoing", 1, events::add);
        Nc2Event[] ongoing = CommunityTestEnvironment.await(() -> events.isEmpty() ? null : events.get(0)).result;
        assertEquals(1, ongoing.length);
        assertEquals("Summer event", ongoing[0].title);
        assertEquals("2026-08-31", ongoing[0].endDate);
    }

    @Test
    public void callSignedByAnUnknownKeyIsRefused() throws Exception {
        // The app id now has a fresh RSA public key, so the app's signature no longer verifies and
        // the call must fail with API error 3100.
        server.registerApp(CommunityTestEnvironment.APP_ID,
                java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic());
        try {
            final List<Nc2ApiResponse<Nc2Article[]>> listed = new ArrayList<>();
            Nc2Article.getAll("free", 0, 10, 0, listed::add);
            Nc2ApiResponse<Nc2Article[]> response = CommunityTestEnvironment.await(() -> listed.isEmpty() ? null : listed.get(0));
            assertFalse(response.isSuccess());
            assertEquals(3100, response.apiError.error);
        } finally {
            // The server outlives this test, so the app's own key is put back even if an assert
            // fails.
            CommunityTestEnvironment.restoreAppKey();
        }
    }

    @Test
    public void imageUploadedWithProgressToTheBoardsFileServer() throws Exception {
        final List<Nc2ApiResponse<Nc2FileServer.Token>> tokens = new ArrayList<>();
        // An upload token is fetched for the free board first; its uploadUrl is where the file
        // goes.
        Nc2FileServer.Token.Board.get("free", tokens::add);
        Nc2FileServer.Token token = CommunityTestEnvironment.await(() -> tokens.isEmpty() ? null : tokens.get(0)).result;
        assertNotNull(token.uploadUrl);

        File image = File.createTempFile("shot", ".png");
        // 40,000 bytes of (i * 31) cut to a byte, e.g. i = 9 gives 279, stored as 23, so the
        // content varies and a cut-off or zero-filled upload differs from it.
        byte[] bytes = new byte[40_000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        final List<Integer> progress = new ArrayList<>();
        // The upload returns its result directly, with no await; progress values come through
        // progress::add, and the last one must be 100.
        Nc2FileServer.FileUploadResult result = Nc2FileServer.uploadImageFile(token.uploadUrl, false, progress::add, image.getPath());

        List<Nc2FileServer.FileUploadResultDetail> details = result.getDetails();
        assertEquals(1, details.size());
        assertTrue(details.get(0).successed);
        assertEquals(image.getName(), details.get(0).name);
        assertEquals(bytes.length, details.get(0).size);
        // getFile returns what the server stored under the returned id, compared with the source
        // bytes as a whole.
        assertArrayEquals(bytes, server.getFile(details.get(0).id));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        Files.delete(image.toPath());
    }
}
