/*
 * Describes each remote call of the community board SDK as a request template, and builds a
 * ready-to-run Nc2NeApiWork from a template plus one caller's Nc2NeApi. A template holds the
 * result type as a binary class name, the required and sendable parameter keys, the URL path
 * segments, a base URL, the HTTP method, an optional parser class name and optional default
 * parameter values. doWork reads the template and the per-call params map and fills "$key"
 * placeholders in the output type, base URL and path segments from that map. It then copies the
 * listed params, or their defaults, into a Nc2NeRequest.JBuilder and wraps the built request with
 * a new parser instance when one is configured. The constants are shared singletons, so doWork
 * keeps per-call values in locals and never assigns the enum's fields.
 */
package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Each constant is written as (outputType, requiredParams, params, paths, baseUrl, method,
 * parserClassName), sometimes followed by two parallel arrays of default keys and default values.
 * outputType uses Class.forName naming: "[Lpkg.Type;" means an array of Type and "Outer$Inner"
 * means a nested class. A base URL or path segment of the form "$key" is a placeholder filled from
 * the caller's param with that name. An empty parser name means the request is built without a
 * custom parser.
 */
public enum Api {
    //----------- entry parameters ------------

    // www.entryPoint.nc2 -> Nc2Auth
    VerifySession("com.sybenex.sdk.community.board.api.Nc2Auth", new String[]{"access_token"}
            , new String[]{}
            , new String[]{"sessions", "v1.0", "$access_token"}
            ,
            RuntimeEnvironment.APIGATE_URL, "GET", ""),
    // www.entryPoint.nc2 -> Nc2Auth
    AuthNToken("com.sybenex.sdk.community.board.api.Nc2Auth", new String[]{"app_id"}
            , new String[]{"app_id"}
            , new String[]{"sessions", "v1.0", "authn_token"}
            ,
            RuntimeEnvironment.APIGATE_URL, "POST", ""),
    // www.entryPoint.nc2 -> String
    AppGroupCode("java.lang.String", new String[]{"app_id"}
            , new String[]{}
            , new String[]{"apps", "v1.0", "$app_id", "group_code"}
            ,
            RuntimeEnvironment.APIGATE_URL, "GET", "com.sybenex.sdk.community.board.api.parser.ParserAppGroupCode"),
    // www.entryPoint.nc2 -> BConfig
    Config10("com.sybenex.sdk.community.board.api.BConfig", new String[]{"url", "app_id", "version"}
            , new String[]{}
            , new String[]{"storage", "v1.0", "buckets", "$app_id", "objects", "$version"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.Nc2ConfigParser"),

    //--------------- alarm parameters ---------------
    //  alarm.nc2 -> Nc2Alarm[]
    AlarmAll("[Lcom.sybenex.sdk.community.board.api.Nc2Alarm;", new String[]{/*requiredParam*/"mark_as_read", "filter","language"}
            , new String[]{"mark_as_read", "filter","language"}
            , new String[]{"notice", "v1.0", "my", "notices"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.AlarmListParser"),
    //  alarm.nc2 -> int
    AlarmCount("java.lang.Integer", new String[]{/*requiredParam*/"filter"}
            , new String[]{"filter"}
            , new String[]{"notice", "v1.0", "my", "notices", "count"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.AlarmCountParser"),
    //  alarm.nc2 -> boolean
    AlarmMarkAsRead("java.lang.Boolean", new String[]{/*requiredParam*/"notice_id"}
            , new String[]{}
            , new String[]{"notice", "v1.0", "my", "notices", "$notice_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"PUT", "com.sybenex.sdk.community.board.api.parser.AlarmMarkAsReadParser"),
    //  alarm.nc2 -> boolean
    AlarmDelete("java.lang.Boolean", new String[]{/*requiredParam*/"notice_id"}
            , new String[]{}
            , new String[]{"notice", "v1.0", "my", "notices", "$notice_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "com.sybenex.sdk.community.board.api.parser.AlarmMarkAsReadParser"),
    //----------------- article paramters -------------
    ArticleSearch("com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult", new String[]{/*requiredParam*/"board_alias", "service_alias"}
            , new String[]{"category_id", "catagory_name", "summary", "previous_article_id", "more_size","query","search_type"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "morearticle"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", ""),
    // board_alias, service_alias -> Nc2Article[]
    ArticleAll("[Lcom.sybenex.sdk.community.board.api.Nc2Article;", new String[]{/*requiredParam*/"board_alias", "service_alias"}
            , new String[]{"category_id", "catagory_name", "summary", "previous_article_id", "more_size","query","search_type"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "morearticle"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.ArticleListParser"),
    /**
     * Returns a single Nc2Article from the same morearticle path that ArticleAll uses. Its
     * defaults are paired by index: category_id "-1", more_size "1", previous_article_id "-1",
     * summary "false". A caller who passes only board_alias and service_alias therefore sends all
     * four defaults. A caller who passes more_size=5 sends 5 in place of "1".
     */
    ArticleLatestArticle("com.sybenex.sdk.community.board.api.Nc2Article", new String[]{/*requiredParam*/"board_alias", "service_alias"}
            , new String[]{"category_id", "summary", "previous_article_id", "more_size"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "morearticle"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.LatestArticleParser"
            , new String[]{"category_id", "more_size", "previous_article_id","summary"}
            , new String[]{"-1", "1", "-1","false"})
    // service_alias -> Nc2Article[]
    ,
    /**
     * Uses the plural "morearticles" segment directly under $service_alias with no board segment,
     * so only service_alias is filled in the path. Paging is driven by previous_article_id and
     * more_size.
     */
    ArticleAllBoard("[Lcom.sybenex.sdk.community.board.api.Nc2Article;", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{"summary", "previous_article_id", "more_size"}
            , new String[]{"community", "v1.0", "$service_alias", "morearticles"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.ArticleListParser")
    ,
    /**
     * Shares its path with ArticleAllBoard but adds query and search_type. It has an empty parser
     * name, so doWork builds the work without a custom parser.
     */
    ArticleSearchAllBoard("com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{"summary", "previous_article_id", "more_size","query","search_type"}
            , new String[]{"community", "v1.0", "$service_alias", "morearticles"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    ,
    // community.nc2 -> Nc2Article
    Article("com.sybenex.sdk.community.board.api.Nc2Article", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id"}
            , new String[]{"increase_count","is_vote"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> long
    ,
    /**
     * "article" is both required and listed in params, so it is sent as a request param. Only
     * service_alias and board_alias are substituted into the path. The Long result is produced by
     * NewArticleParser.
     */
    ArticleWrite("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "board_alias", "article"}
            , new String[]{"article", "token_id", "thumbnail", "file", "category_id", "parent_article_id"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "article"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "com.sybenex.sdk.community.board.api.parser.NewArticleParser")
    ,
    /**
     * Takes the same sendable params as ArticleWrite but uses PUT and adds $article_id to the
     * path. article_id is not in the params list, so it travels only in the URL.
     */
    ArticleModify("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "board_alias", "article", "article_id"}
            , new String[]{"article", "token_id", "thumbnail", "file", "category_id", "parent_article_id"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"PUT", "com.sybenex.sdk.community.board.api.parser.NewArticleParser")
    // community.nc2 -> boolean
    ,
    /**
     * Same path as ArticleModify but sent with DELETE. SimpleResultParser turns the response into
     * the Boolean result.
     */
    ArticleDelete("java.lang.Boolean", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "com.sybenex.sdk.community.board.api.parser.SimpleResultParser")
    // community.nc2 -> Integer
    ,
    /**
     * The path has no board segment: the article is addressed by service_alias and article_id
     * only. reason is sent as a param, and the Integer result comes from SimpleReportCountParser.
     */
    ArticleReport("java.lang.Integer", new String[]{/*requiredParam*/"service_alias", "article_id", "reason"}
            , new String[]{"reason"}
            , new String[]{"community", "v1.0", "$service_alias", "article", "$article_id", "report"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "com.sybenex.sdk.community.board.api.parser.SimpleReportCountParser")
    // community.nc2 -> Boolean
    ,
    /**
     * GET on .../vote/like/able. The Boolean result comes from SimpleLikeableParser.
     */
    ArticleIsLikeEnable("java.lang.Boolean", new String[]{/*requiredParam*/"service_alias", "article_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like", "able"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.SimpleLikeableParser")
    // community.nc2 -> Long
    ,
    /**
     * board_alias is required but is not a path segment, so it is only sent as a param. The same
     * vote/like path with DELETE is ArticleUnLike.
     */
    ArticleLike("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id"}
            , new String[]{"board_alias"}
            , new String[]{"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    // community.nc2 -> Long
    ,
    /**
     * Shares ArticleLike's path; only the DELETE method tells the two apart. SimpleGoodCountParser
     * returns the count as a Long.
     */
    ArticleUnLike("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "article_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    // community.nc2 -> Nc2TopNotice[]
    ,
    /**
     * Lists the top notices of one board; it can be narrowed with category_id or catagory_name.
     */
    TopNoticeAll("[Lcom.sybenex.sdk.community.board.api.Nc2TopNotice;", new String[]{/*requiredParam*/"service_alias", "board_alias"}
            , new String[]{"category_id", "catagory_name"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "notice"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2TopNotice
    ,
    /**
     * Reads one notice by article_id under the board's notice segment. increase_count is passed
     * through when the caller supplies it.
     */
    TopNotice("com.sybenex.sdk.community.board.api.Nc2TopNotice", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id"}
            , new String[]{"category_id", "catagory_name","increase_count"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "notice", "$article_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    //----------------- board paramters -------------
    // community.nc2 -> Board
    ,
    /**
     * Has no sendable params; the service alias in the path is the only input.
     */
    BoardAll("[Lcom.sybenex.sdk.community.board.api.Nc2Board;", new String[]{/*requiredParam*/"service_alias"}, new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "board"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    , // community.nc2 -> CateGory
    /**
     * Returns the categories offered for search across a service's boards, not for a single board.
     */
    BoardSearchCategories("[Lcom.sybenex.sdk.community.board.api.Nc2Category;", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "board", "search", "categories"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", ""),
    // community.nc2 -> Nc2Board.Permission
    BoardPermission("com.sybenex.sdk.community.board.api.Nc2Board$Permission", new String[]{/*requiredParam*/"service_alias", "board_alias"}, new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "permission"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2Board[]
    ,
    /**
     * Returns Nc2Board entries from the plural boards/permissions path. This differs from
     * BoardPermission, which yields one Nc2Board$Permission per board_alias.
     */
    BoardPermissionAll("[Lcom.sybenex.sdk.community.board.api.Nc2Board;", new String[]{/*requiredParam*/"service_alias"}, new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "boards", "permissions"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    //----------------- CateGory paramters -------------
    // community.nc2 -> CateGory
    ,
    /**
     * Returns the categories of one board, addressed by service_alias and board_alias.
     */
    CategoryAll("[Lcom.sybenex.sdk.community.board.api.Nc2Category;", new String[]{/*requiredParam*/"service_alias", "board_alias"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "categories"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> MultipleBoardCategories
    ,
    /**
     * board_aliases is not a path segment; it is sent as a param, so several boards are queried in
     * one request. The result type is an array of the nested MultipleBoardCategories class.
     */
    CategoryMultipleBoards("[Lcom.sybenex.sdk.community.board.api.Nc2Category$MultipleBoardCategories;", new String[]{/*requiredParam*/"service_alias", "board_aliases"}
            , new String[]{"board_aliases"}
            , new String[]{"community", "v1.0", "$service_alias", "categories"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
            // community.nc2 -> Depth[] {..., Depth[], ...}
    ,
    /**
     * The result is a single Nc2Category rather than an array; the comment above shows it holds
     * nested depth levels.
     */
    CategoryDepth("com.sybenex.sdk.community.board.api.Nc2Category", new String[]{/*requiredParam*/"service_alias", "board_alias"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "depth_categories"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    //----------------- CommentList paramters -------------
    ,
    // community.nc2 -> CommentList
    CommentBestAll("com.sybenex.sdk.community.board.api.Nc2Comment$CommentList", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id"}
            , new String[]{"min_good_point", "fields"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id", "bestcomment"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Comment
    ,
    /**
     * Reads one comment by comment_id. The path carries all three placeholders and there are no
     * sendable params.
     */
    Comment("com.sybenex.sdk.community.board.api.Nc2Comment", new String[]{/*requiredParam*/"service_alias", "board_alias", "comment_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "comment", "$comment_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> CommentList
    ,
    /**
     * Pages comments with previous_comment_id and more_size. fields is passed through to the
     * server unchanged.
     */
    CommentAll("com.sybenex.sdk.community.board.api.Nc2Comment$CommentList", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id"}
            , new String[]{"previous_comment_id", "more_size", "fields"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id", "morecomment"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> long
    ,
    /**
     * comment is required and sent as a param. parent_comment_id is optional and, when present, is
     * sent the same way. SimpleCommentIdParser yields the new comment id as a Long.
     */
    CommentWrite("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id", "comment"}
            , new String[]{"comment", "parent_comment_id"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id", "comment"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "com.sybenex.sdk.community.board.api.parser.SimpleCommentIdParser")
    // community.nc2 -> String
    ,
    /**
     * Unlike CommentDelete, comment_id is sent as a param and is not in the path. The request is a
     * PUT to the plural comments collection, with contents as the new text.
     */
    CommentModify("java.lang.String", new String[]{/*requiredParam*/"service_alias", "board_alias", "comment_id", "contents"}
            , new String[]{"contents", "comment_id"}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "comments"}
            ,
            RuntimeEnvironment.APIGATE_URL,"PUT", "com.sybenex.sdk.community.board.api.parser.SimpleResultParser")
    // community.nc2 -> boolean
    ,
    /**
     * DELETE on the single comment path; SimpleResultParser maps the reply to a Boolean.
     */
    CommentDelete("java.lang.Boolean", new String[]{/*requiredParam*/"service_alias", "board_alias", "comment_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "comment", "$comment_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "com.sybenex.sdk.community.board.api.parser.SimpleResultParser")
    // community.nc2 -> long
    ,
    /**
     * Like ArticleReport, the path skips the board segment and reason is sent as a param.
     */
    CommentReport("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "comment_id", "reason"}
            , new String[]{"reason"}
            , new String[]{"community", "v1.0", "$service_alias", "comment", "$comment_id", "report"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "com.sybenex.sdk.community.board.api.parser.SimpleReportCountParser")
    // community.nc2 -> long
    ,
    /**
     * board_alias and point are sent as params. The path itself names only the service and the
     * comment.
     */
    CommentLike("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "board_alias", "comment_id"}
            , new String[]{"board_alias", "point"}
            , new String[]{"community", "v1.0", "$service_alias", "comment", "$comment_id", "vote", "like"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    // community.nc2 -> long
    ,
    /**
     * Same path as CommentLike with DELETE. point is optional here and board_alias is not sent.
     */
    CommentUnLike("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "comment_id"}
            , new String[]{"point"}
            , new String[]{"community", "v1.0", "$service_alias", "comment", "$comment_id", "vote", "like"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    // ----- event -----
    // community.nc2 -> Event[]
    ,
    /**
     * "$url" as the base URL means the caller must supply url. Without it, the base stays the
     * literal text "$url". The path segments "v" and "2" are fixed text, not placeholders.
     */
    PromotionAll("[Lcom.sybenex.sdk.community.board.api.Nc2Event;", new String[]{/*requiredParam*/"url", "game", "status"}
            , new String[]{"game", "status", "pageSize", "page"}
            , new String[]{"promo", "api", "promotion", "v", "2", "page"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.EventListParser")
    // community.nc2 -> Event[]
    ,
    /**
     * Same base and prefix as PromotionAll, but the last segment is "list" and the range is given
     * by startDate and endDate. RangedEventListParser parses the reply.
     */
    PromotionAllByRange("[Lcom.sybenex.sdk.community.board.api.Nc2Event;", new String[]{/*requiredParam*/"url", "game", "startDate", "endDate"}
            , new String[]{"game", "startDate", "endDate"}
            , new String[]{"promo", "api", "promotion", "v", "2", "list"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.RangedEventListParser")
    // ----- gamedata ------
    // community.nc2 -> Character[]
    ,
    /**
     * game_account_id is only in the path, while game_code, page and size are sent as params.
     */
    GameDataCharacterAll("[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Character;", new String[]{/*requiredParam*/"game_account_id", "game_code"}
            , new String[]{"game_code", "page", "size"}
            , new String[]{"gamedata", "v1.0", "auth", "gaccts", "$game_account_id", "characters"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2CommonGameData.Server[]
    ,
    /**
     * game_code is both required and the only sendable param; the path is fixed.
     */
    GameDataServerAll("[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Server;", new String[]{/*requiredParam*/"game_code"}
            , new String[]{"game_code"}
            , new String[]{"gamedata", "v1.0", "servers"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
            // community.nc2 -> Nc2CommonGameData.Server[]
    ,
    /**
     * The whole path is the single placeholder $url, joined under the gateway base URL. If url is
     * missing or null, the segment stays the literal "$url".
     */
    GameDataNewServerAll("[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Server;", new String[]{/*requiredParam*/"url"}
            , new String[]{}
            , new String[]{"$url"}
            , RuntimeEnvironment.APIGATE_URL, "GET", "")
    // community.nc2 -> Nc2CommonGameData.Member[]
    ,
    /**
     * guild_id goes into the path, and game_code and server_id are sent as params. page and size
     * are optional.
     */
    GameDataGuildMemberAll("[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Member;", new String[]{/*requiredParam*/"game_code", "guild_id", "server_id"}
            , new String[]{"game_code", "server_id", "page", "size"}
            , new String[]{"gamedata", "v1.0", "guilds", "id", "$guild_id", "members"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2CommonGameData.Member
    ,
    /**
     * Like GameDataGuildMemberAll, but character_id is appended to the path to select one member.
     */
    GameDataGuildMember("com.sybenex.sdk.community.board.api.Nc2CommonGameData$Member", new String[]{/*requiredParam*/"game_code", "guild_id", "server_id", "character_id"}
            , new String[]{"game_code", "server_id"}
            , new String[]{"gamedata", "v1.0", "guilds", "id", "$guild_id", "members", "$character_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2CommonGameData.Character
    ,
    /**
     * Looks a character up by name placed in the path; game_code and server_id are sent as params.
     */
    GameDataCharacterByName("com.sybenex.sdk.community.board.api.Nc2CommonGameData$Character", new String[]{/*requiredParam*/"game_code", "server_id", "character_name"}
            , new String[]{"game_code", "server_id"}
            , new String[]{"gamedata", "v1.0", "characters", "name", "$character_name"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2CommonGameData.Character
    ,
    /**
     * Same as GameDataCharacterByName but keyed by character_id under the "id" segment.
     */
    GameDataCharacterById("com.sybenex.sdk.community.board.api.Nc2CommonGameData$Character", new String[]{/*requiredParam*/"game_code", "server_id", "character_id"}
            , new String[]{"game_code", "server_id"}
            , new String[]{"gamedata", "v1.0", "characters", "id", "$character_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2CommonGameData.Gulid
    ,
    /**
     * Returns the guild of the character whose id is in the path.
     */
    GameDataGuildByCharacterId("com.sybenex.sdk.community.board.api.Nc2CommonGameData$Guild", new String[]{/*requiredParam*/"game_code", "character_id", "server_id"}
            , new String[]{"game_code", "server_id"}
            , new String[]{"gamedata", "v1.0", "characters", "id", "$character_id", "guild"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> Nc2CommonGameData.Gulid
    ,
    /**
     * Returns the guild whose id is in the path.
     */
    GameDataGuildByGuildId("com.sybenex.sdk.community.board.api.Nc2CommonGameData$Guild", new String[]{/*requiredParam*/"game_code", "guild_id", "server_id"}
            , new String[]{"game_code", "server_id"}
            , new String[]{"gamedata", "v1.0", "guilds", "id", "$guild_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // -------------- Introduction -------------------
    // community.nc2 -> Nc2Introduction
    ,
    /**
     * Shares its path with IntroductionAll. IntroductionArrayToOneParser reduces the reply to one
     * Nc2Introduction.
     */
    Introduction("com.sybenex.sdk.community.board.api.Nc2Introduction", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{}
            , new String[]{"community", "v1.0", "introduction", "$service_alias", "gameusers"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.IntroductionArrayToOneParser")
    // community.nc2 -> Nc2Introduction[]
    ,
    /**
     * character_ids and server_id are sent as params on the same path that Introduction uses.
     */
    IntroductionAll("[Lcom.sybenex.sdk.community.board.api.Nc2Introduction;", new String[]{/*requiredParam*/"service_alias", "character_ids", "server_id"}
            , new String[]{"character_ids", "server_id"}
            , new String[]{"community", "v1.0", "introduction", "$service_alias", "gameusers"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    // community.nc2 -> void
    ,
    /**
     * The result type is java.lang.Void, so no body value is expected back. contents is sent with
     * POST.
     */
    IntroductionSave("java.lang.Void", new String[]{/*requiredParam*/"service_alias", "contents"}
            , new String[]{"contents"}
            , new String[]{"community", "v1.0", "introduction", "$service_alias", "gameusers"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "")
    // community.nc2 -> void
    ,
    /**
     * Same as IntroductionSave but sent with PUT.
     */
    IntroductionModify("java.lang.Void", new String[]{/*requiredParam*/"service_alias", "contents"}
            , new String[]{"contents"}
            , new String[]{"community", "v1.0", "introduction", "$service_alias", "gameusers"}
            ,
            RuntimeEnvironment.APIGATE_URL,"PUT", "")
    // ----- profile image -----
    // profileimage.nc2 -> Nc2ProfileImage
    ,
    /**
     * image_type defaults to "fileserver" when the caller leaves it out. game_account_id goes only
     * in the path.
     */
    ProfileImageRegister("com.sybenex.sdk.community.board.api.Nc2ProfileImage", new String[]{/*requiredParam*/"game_account_id", "image_key"}
            , new String[]{"image_key", "image_type", "game_server_key", "char_key", "app_group_code"}
            , new String[]{"profileimage", "v1.0", "my", "game_profile_images", "$game_account_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "", new String[]{"image_type"}, new String[]{"fileserver"})
    // profileimage.nc2 -> BaseApi
    ,
    /**
     * DELETE on the same path as ProfileImageRegister; the game and character keys are optional
     * params.
     */
    ProfileImageDelete("com.sybenex.sdk.community.board.api.BaseApi", new String[]{/*requiredParam*/"game_account_id"}
            , new String[]{"game_server_key", "char_key", "app_group_code"}
            , new String[]{"profileimage", "v1.0", "my", "game_profile_images", "$game_account_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "")
    // community.nc2 -> Nc2FileServer.Token
    ,
    /**
     * POST with no params. The path names the board whose upload token is requested.
     */
    FileServerTokenBoard("com.sybenex.sdk.community.board.api.Nc2FileServer$Token", new String[]{/*requiredParam*/"service_alias", "board_alias"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "$board_alias", "upload", "token"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "")
    // profileimage.nc2 -> Nc2FileServer.Token
    ,
    /**
     * Has no required or sendable params. Every call builds the same fixed path.
     */
    FileServerTokenProfileImage("com.sybenex.sdk.community.board.api.Nc2FileServer$Token", new String[]{/*requiredParam*/}
            , new String[]{}
            , new String[]{"profileimage", "v1.0", "token"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "")
    // search.jsp -> Nc2Search
    ,
    /**
     * The base URL comes from url. The single path element already contains a slash, and pageSize
     * defaults to "20".
     */
    Search("com.sybenex.sdk.community.board.api.Nc2Search", new String[]{/*requiredParam*/"url", "service", "query", "refererInfo"}
            , new String[]{"service", "query", "refererInfo", "pageSize", "previousArticleId", "category", "zone"}
            , new String[]{"openapi/bbssearch.jsp"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.SearchParser", new String[]{"pageSize"}, new String[]{"20"})
    ,
    /**
     * format defaults to "json" when the caller omits it. The other three listed params are all
     * required.
     */
    SearchSuggest("com.sybenex.sdk.community.board.api.Nc2SearchSuggest", new String[]{/*requiredParam*/"url", "query", "collection", "site"}
            , new String[]{"query", "collection", "site", "format"}
            , new String[]{"openapi/suggest.jsp"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.SearchSuggestParser", new String[]{"format"}, new String[]{"json"})
        ,
        /**
         * $service appears twice in paths; each copy is replaced with the same service value.
         * service is not in the sendable params, so it appears only in the URL.
         * SearchSuggestParser2 produces a String array.
         */
        ArticleSearchSuggest("[Ljava.lang.String;", new String[]{"url", "query", "service"}, new String[]{"query", "page_size"}
            , new String[]{"suggest", "$service","v1.0","$service"}
            , "$url"
            , "GET"
            , "com.sybenex.sdk.community.board.api.parser.SearchSuggestParser2")
    ,
    /**
     * Counts the caller's own articles. The three game_* keys are optional params that narrow the
     * count.
     */
    UserMyArticleCount("com.sybenex.sdk.community.board.api.Nc2User$ArticleCount", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{"game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "my", "article", "count"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    ,
    /**
     * Same as UserMyArticleCount but for another user, whose user_id is placed in the path.
     */
    UserArticleCount("com.sybenex.sdk.community.board.api.Nc2User$ArticleCount", new String[]{/*requiredParam*/"service_alias", "user_id"}
            , new String[]{"game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "user", "$user_id", "article", "count"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    ,
    /**
     * Counts articles the caller has commented on, using the "commented" segment.
     */
    UserMyCommentedArticleCount("com.sybenex.sdk.community.board.api.Nc2User$ArticleCount", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{"game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "my", "article", "commented", "count"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    ,
    /**
     * user_id is both a path placeholder and a sendable param, so it is sent twice: once in the
     * URL and once as a param.
     */
    UserCommentedArticleCount("com.sybenex.sdk.community.board.api.Nc2User$ArticleCount", new String[]{/*requiredParam*/"service_alias", "user_id"}
            , new String[]{"user_id", "game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "user", "$user_id", "article", "commented", "count"}
            , RuntimeEnvironment.APIGATE_URL, "GET", "")
    ,
    /**
     * Has no sendable params; the count is addressed by the path alone.
     */
    UserMyScrapCount("com.sybenex.sdk.community.board.api.Nc2User$ArticleCount", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "my", "scrap", "count"}
            , RuntimeEnvironment.APIGATE_URL, "GET", "")
    ,
    /**
     * more_size defaults to "20". A caller passing previous_article_id and more_size pages through
     * the user's articles.
     */
    UserArticleAll("[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;", new String[]{/*requiredParam*/"service_alias", "user_id"}
            , new String[]{"previous_article_id", "more_size", "game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "user", "$user_id", "morearticle"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.UserArticleParser", new String[]{"more_size"}, new String[]{"20"})
    ,
    /**
     * Besides paging, the caller's own list can be narrowed by board_alias, category_id or
     * catagory_name. more_size defaults to "20".
     */
    UserMyArticleAll("[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{"previous_article_id", "more_size", "board_alias", "category_id", "catagory_name", "game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "my", "morearticle"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.UserArticleParser", new String[]{"more_size"}, new String[]{"20"})
    ,
    /**
     * Lists articles another user commented on, with the same more_size default of "20".
     */
    UserCommentedArticleAll("[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;", new String[]{/*requiredParam*/"service_alias", "user_id"}
            , new String[]{"previous_article_id", "more_size", "game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "user", "$user_id", "morearticle", "commented"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.UserArticleParser", new String[]{"more_size"}, new String[]{"20"})
    ,
    /**
     * The caller's own commented articles, with the same filters as UserMyArticleAll.
     */
    UserMyCommentedArticleAll("[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{"previous_article_id", "more_size", "board_alias", "category_id", "catagory_name", "game_user_uid", "game_server_id", "game_character_id"}
            , new String[]{"community", "v1.0", "$service_alias", "my", "morearticle", "commented"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.UserArticleParser", new String[]{"more_size"}, new String[]{"20"})
    ,
    /**
     * Pages scraps with previous_scrap_id and more_size, which defaults to "20".
     */
    UserMyScrapAll("[Lcom.sybenex.sdk.community.board.api.Nc2User$Scrap;", new String[]{/*requiredParam*/"service_alias"}
            , new String[]{"previous_scrap_id", "more_size"}
            , new String[]{"community", "v1.0", "$service_alias", "my", "morescrap"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.ScrapParser", new String[]{"more_size"}, new String[]{"20"})
    ,
    /**
     * Has no params at all; the path is fixed.
     */
    UserMe("com.sybenex.sdk.community.board.api.Nc2User", new String[]{}, new String[]{}
            , new String[]{"user", "v1.0", "me"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    ,
    /**
     * SimpleBannedParser turns the reply into a Boolean for the service in the path.
     */
    UserIsBan("java.lang.Boolean", new String[]{"service_alias"}, new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "my", "ban"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.SimpleBannedParser")
    ,
    /**
     * Returns a Nc2User$ReportInfo for the caller's reports today in this service.
     */
    UserReportCount("com.sybenex.sdk.community.board.api.Nc2User$ReportInfo", new String[]{"service_alias"}, new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "my", "today_reported_count"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "")
    ,
    /**
     * board_alias, article_id and target_url are all sent as params. The path names only the
     * service and "my/scrap".
     */
    Scrap("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "board_alias", "article_id", "target_url" }
            , new String[]{"board_alias", "article_id", "target_url"}
            , new String[]{"community", "v1.0", "$service_alias", "my", "scrap"}
            ,
            RuntimeEnvironment.APIGATE_URL,"POST", "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser")
    ,
    /**
     * DELETE by scrap_id in the path. SimpleScrapCountParser returns a Long.
     */
    ScrapCancel("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "scrap_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "my", "scrap", "$scrap_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser")
    ,
    /**
     * Removes a scrap by the article it points to instead of by scrap id.
     */
    ScrapCancelByArticleId("java.lang.Long", new String[]{/*requiredParam*/"service_alias", "article_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "my", "scrap", "article", "$article_id"}
            ,
            RuntimeEnvironment.APIGATE_URL,"DELETE", "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser")
    ,
    /**
     * GET on the same article-keyed scrap path plus "able"; the Boolean comes from
     * SimpleScrapableParser.
     */
    ScrapIsAble("java.lang.Boolean", new String[]{/*requiredParam*/"service_alias", "article_id"}
            , new String[]{}
            , new String[]{"community", "v1.0", "$service_alias", "my", "scrap", "article", "$article_id", "able"}
            ,
            RuntimeEnvironment.APIGATE_URL,"GET", "com.sybenex.sdk.community.board.api.parser.SimpleScrapableParser")
    ,
    /**
     * outputType is java.util.HashMap, and SimpleValueParser reads the bucket object named by
     * bucket_key and bucket_locale.
     */
    BucketCommon("java.util.HashMap", new String[]{/*requiredParam*/"url", "bucket_key", "bucket_locale"}
            , new String[]{}
            , new String[]{"storage", "v1.0", "buckets", "$bucket_key", "objects", "$bucket_locale"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.SimpleValueParser")
    ,
    /**
     * Same URL as BucketCommon but the result is parsed into Nc2Buckets by BucketParser.
     */
    BucketCommunity("com.sybenex.sdk.community.board.api.Nc2Buckets", new String[]{/*requiredParam*/"url", "bucket_key", "bucket_locale"}
            , new String[]{}
            , new String[]{"storage", "v1.0", "buckets", "$bucket_key", "objects", "$bucket_locale"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.BucketParser")
    ,
    /**
     * app_config_type defaults to "2". url sets the base, and app_id is sent as a param.
     */
    ConfigCryptoKey("java.lang.String", new String[]{/*requiredParam*/"url", "app_id"}
            , new String[]{"app_id", "app_config_type"}
            , new String[]{"app", "key"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.SimpleValueStringParser", new String[]{"app_config_type"}, new String[]{"2"})
    ,
    /**
     * Same defaults as ConfigCryptoKey. app_version is required and sent as a param.
     */
    ConfigPolicy("java.lang.String", new String[]{/*requiredParam*/"url", "app_id", "app_version"}
            , new String[]{"app_id", "app_config_type", "app_version"}
            , new String[]{"app", "policy"}
            , "$url", "GET", "com.sybenex.sdk.community.board.api.parser.SimpleValueStringParser", new String[]{"app_config_type"}, new String[]{"2"})
    ,
    /**
     * Sent with POST. Three defaults are paired by index: app_config_type "2", platform_type "2",
     * is_maintenance_time_required "1". Each one is used only when the caller does not supply that
     * key.
     */
    ConfigMaintenance("java.lang.String", new String[]{/*requiredParam*/"url", "app_id", "check_value"}
            , new String[]{"app_id", "app_config_type", "platform_type", "language_code", "check_value", "time_zone", "is_maintenance_time_required"}
            , new String[]{"app", "policy", "maintenance"}
            , "$url", "POST", "com.sybenex.sdk.community.board.api.parser.SimpleValueStringParser", new String[]{"app_config_type", "platform_type", "is_maintenance_time_required"}, new String[]{"2", "2", "1"})
    ,
    /**
     * Every listed key is sent as a param. attachment_file and invitations are optional.
     */
    CalendarSchedulesCreate("com.sybenex.sdk.community.board.api.Nc2Calendar", new String[]{/*required*/"type", "start", "end", "title", "content"}
            , new String[]{/*all*/"type", "start", "end", "title", "content", "attachment_file", "invitations"}
            , new String[]{"game_calendar", "v1.0", "schedules"}
            ,
            RuntimeEnvironment.APIGATE_URL, "POST", "")
    ,
    /**
     * id is required but only fills the $id path segment; the remaining fields are sent as params
     * with PUT.
     */
    CalendarSchedulesModify("java.lang.Void", new String[]{/*required*/"type", "start", "end", "title", "content", "id"}
            , new String[]{/*all*/"type", "start", "end", "title", "content", "invitations", "attachment_file"}
            , new String[]{"game_calendar", "v1.0", "schedules", "$id"}
            ,
            RuntimeEnvironment.APIGATE_URL, "PUT", "")
    ,
    /**
     * start and end bound the range; includeAll is optional.
     */
    CalendarSchedules("[Lcom.sybenex.sdk.community.board.api.Nc2Calendar;", new String[]{/*required*/"start", "end"}
            , new String[]{/*all*/"start", "end", "includeAll"}
            , new String[]{"game_calendar", "v1.0", "schedules"}
            ,
            RuntimeEnvironment.APIGATE_URL, "GET", "")
    ,
    /**
     * The id goes into the path and there are no params.
     */
    CalendarSchedulesDetail("com.sybenex.sdk.community.board.api.Nc2Calendar", new String[]{/*required*/"id"}
            , new String[]{/*all*/}
            , new String[]{"game_calendar", "v1.0", "schedules", "$id"}
            ,
            RuntimeEnvironment.APIGATE_URL, "GET", "")
    ,
    /**
     * DELETE on the same path as CalendarSchedulesDetail.
     */
    CalendarSchedulesDelete("java.lang.Void", new String[]{/*required*/"id"}
            , new String[]{/*all*/}
            , new String[]{"game_calendar", "v1.0", "schedules", "$id"}
            , RuntimeEnvironment.APIGATE_URL, "DELETE", "")
    ,
    /**
     * Takes no input. CalendarTokenParser builds the Nc2Calendar$Token from the reply.
     */
    CalendarCreateToken("com.sybenex.sdk.community.board.api.Nc2Calendar$Token", new String[]{/*required*/}
            , new String[]{/*all*/}
            , new String[]{"game_calendar", "v1.0", "file", "create_token"}
            , RuntimeEnvironment.APIGATE_URL, "GET", "com.sybenex.sdk.community.board.api.parser.CalendarTokenParser")
    ,
    /**
     * Both id and status are path segments, so the new status travels in the URL, not as a param.
     */
    CalendarInvitation("java.lang.Void", new String[]{/*required*/"id", "status"}
            , new String[]{/*all*/}
            , new String[]{"game_calendar", "v1.0", "schedules", "$id", "invitation", "status", "$status"},
            RuntimeEnvironment.APIGATE_URL, "PUT", "")
    ,
    /**
     * Returns the invitation summary of the schedule whose id is in the path.
     */
    CalendarInvitationSummary("com.sybenex.sdk.community.board.api.Nc2Calendar$InvitationSummary", new String[]{/*required*/"id"}
            , new String[]{}
            , new String[]{"game_calendar", "v1.0", "schedules", "$id", "invitation_summary"}
            , RuntimeEnvironment.APIGATE_URL, "GET", "")
    ;

    /**
     * Both constructors end in the nine-argument one, which assigns baseUrl and method. Each
     * constant therefore keeps the values from its own entry.
     */
    String baseUrl = RuntimeEnvironment.APIGATE_URL;
    String method = "GET";
    /**
     * Filled once per constant at construction from the trailing default arrays, then only read by
     * doWork. It is empty for constants without defaults.
     */
    Map<String, String> defaultValues = new HashMap<String, String>();

    /**
     * Either a Class.forName name or a "$key" placeholder that doWork resolves per call.
     */
    String outputType;
    /**
     * Parameter names the constant lists as required. Path placeholders such as $article_id take
     * their values from these names.
     */
    String[] requiredParams;
    /**
     * The only keys doWork copies from the caller's params, or from defaultValues, into the
     * request. Keys outside this list reach the request only through path placeholders.
     */
    String[] params;
    /**
     * URL segments in order. Entries starting with "$" are filled per call; doWork copies them
     * into a fresh array first.
     */
    String[] paths;

    /**
     * Loaded once when the enum is initialised. It stays null when no parser name was given or the
     * class cannot be found, and doWork then builds the work without a parser.
     */
    Class customParser;

    /**
     * Used by constants with no defaults. It passes null for both default arrays, so the defaults
     * loop is skipped.
     */
    Api(String outputType, String[] requiredParams, String[] params, String[] paths, String baseUrl, String method, String customParserClassName) {
        this(outputType, requiredParams, params, paths, baseUrl, method, customParserClassName, null, null);
    }

    /**
     * defaultKey and defaultValue are paired by index, so defaultValue needs at least as many
     * entries as defaultKey.
     */
    Api(String outputType, String[] requiredParams, String[] params, String[] paths, String baseUrl, String method, String customParserClassName, String[] defaultKey, String[] defaultValue) {
        this.outputType = outputType;
        this.requiredParams = requiredParams;
        this.params = params;
        this.paths = paths;
        this.baseUrl = baseUrl;
        this.method = method;

        // Both null and blank names, such as "" or "  ", leave customParser null. Class.forName
        // runs during enum initialisation, and a missing class is caught, which also leaves
        // customParser null.
        if (customParserClassName != null && !customParserClassName.trim().equals("")) {
            try {
                customParser = Class.forName(customParserClassName);
            } catch (ClassNotFoundException e) {

            }
        }

        // defaultValues is created by its field initialiser before this body runs, so put is safe
        // here. If either array is null, no defaults are stored.
        if(defaultValue != null && defaultKey != null) {
            for(int i = 0; i < defaultKey.length; i++) {
                String key = defaultKey[i];
                String value = defaultValue[i];
                defaultValues.put(key, value);
            }
        }
    }

    /**
     * Returns null instead of throwing when the name cannot be loaded, so doWork still builds a
     * request with a null result class.
     */
    static Class classFromName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * T is not checked against outputType, so the caller must choose T to match the constant. For
     * example, ArticleWrite's outputType is java.lang.Long, so it should be called as
     * Nc2NeApiWork<Long>.
     */
    @SuppressWarnings("unchecked")
    public <T> Nc2NeApiWork<T> doWork(Nc2NeApi api) {

        // "$name" placeholders are resolved per call from the request params
        String outputType = this.outputType;
        // The value is used only when the key is present and non-null; otherwise the literal
        // "$..." text is kept and classFromName will likely return null for it.
        if (outputType != null && outputType.startsWith("$")) {
            String key = outputType.substring(1);
            if (api.params.containsKey(key) && api.params.get(key) != null) {
                outputType = api.params.get(key).toString();
            }
        }
        String baseUrl = this.baseUrl;
        if (baseUrl != null && baseUrl.startsWith("$")) {
            String key = baseUrl.substring(1);
            if (api.params.containsKey(key) && api.params.get(key) != null) {
                baseUrl = api.params.get(key).toString();
            }
        }


        // A new array keeps one call's values out of the shared constant. Writing into this.paths
        // would bake the first caller's ids into every later request of that constant.
        String[] paths = new String[this.paths.length];
        for (int i = 0; i < paths.length; i++) {
            String key = this.paths[i];
            if (key == null)
                continue;
            // For VerifySession, {"sessions", "v1.0", "$access_token"} with access_token "abc"
            // becomes {"sessions", "v1.0", "abc"}. A missing or null value leaves "$access_token"
            // in the segment.
            if (key.startsWith("$")) {
                Object value = api.params.get(key.substring(1));
                key = value == null ? key : value.toString();
            }
            paths[i] = key;
        }

        // The result class passed here may be null when outputType cannot be loaded.
        Nc2NeRequest.JBuilder jBuilder = new Nc2NeRequest.JBuilder(classFromName(outputType))
                .baseUrl(baseUrl)
                .paths(paths)
                .headers(api.headers)
                .httpMethod(method);

        NeNetworkCallBack callBack = api.callBack;
        // The callback is set only when the caller provided one, so the builder's own default
        // stays in place otherwise.
        if (callBack != null) {
            jBuilder.callBack(callBack);
        }

        // Only keys named in params are sent. For ArticleLatestArticle, a caller value of
        // more_size=5 wins; an absent more_size sends the default "1".
        if (this.params != null) {
            int length = this.params.length;
            for (int i = 0; i < length; i++) {
                String key = params[i];

                // Presence is checked before null. A key the caller put in the map with a null
                // value is neither sent nor replaced by its default.
                if (api.params.containsKey(key)) {
                    Object value = api.params.get(key);
                    if (value != null) {
                        jBuilder.addParam(key, value);
                    }
                }else{
                    // Defaults apply only to keys the caller left out entirely, and they are sent
                    // as strings.
                    if (defaultValues.containsKey(key)){
                        jBuilder.addParam(key, defaultValues.get(key));
                    }
                }
            }
        }

        /**
         * if a custom parser class is configured for this api, an instance of it is used
         */
        Nc2Parser parser = null;
        // A new parser is made for every call, so no parser state is shared between requests. If
        // instantiation throws, for example because the class has no public no-argument
        // constructor, parser stays null.
        if (customParser != null) {
            try {
                parser = (Nc2Parser) customParser.newInstance();
            } catch (Exception e) {

            }
        }

        // With a parser the work uses it to build the result; without one, the single-argument
        // Nc2NeApiWork constructor is used.
        if (parser != null) {
            return new Nc2NeApiWork<T>(jBuilder.build(), parser);
        } else {
            return new Nc2NeApiWork<T>(jBuilder.build());
        }
    }
}
