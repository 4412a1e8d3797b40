/*
 * Collects string constants for callers to use instead of repeating literal keys, so changing one
 * value changes every use at once. Field names and values do not always agree in spelling or
 * style. Most values are snake_case, a few are camelCase or capitalized, and some are shorter than
 * their names, so the value and not the field name is the key that ends up in a map or request.
 * java.lang.String and String name the same type here.
 */
package com.sybenex.sdk.community.board.api.ne;

public class Nc2Params {
    /**
     * FIELDS, PAGE_SIZE and PAGE hold snake_case values; compare SEARCH_PAGE_SIZE below, which
     * holds the camelCase "pageSize".
     */
    public static final String FIELDS = "fields";
    public static final String PAGE_SIZE = "page_size";
    public static final String PAGE = "page";
    public static final String CHAR_KEY = "char_key";
    public static final java.lang.String SERVICE_ALIAS = "service_alias";
    public static final java.lang.String BOARD_ALIAS = "board_alias";
    /**
     * This plural key differs from BOARD_ALIAS only by its "es" ending, so the two are separate
     * keys.
     */
    public static final java.lang.String BOARD_ALIAS_ARRAY = "board_aliases";
    public static final java.lang.String ARTICLE = "article";
    public static final java.lang.String ARTICLE_ID = "article_id";
    public static final java.lang.String IMAGE_KEY = "image_key";
    public static final java.lang.String IMAGE_TYPE = "image_type";
    public static final String SERVER_ID = "server_id";
    public static final String CHARACTER_ID = "character_id";
    public static final java.lang.String COMMENT_ID = "comment_id";
    public static final java.lang.String SIZE = "size";
    /**
     * PREVIOUS_ARTICLE_ID and SEARCH_PREVIOUS_ARTICLE_ID are two different strings,
     * "previous_article_id" and "previousArticleId"; pick the one the endpoint in question uses.
     */
    public static final java.lang.String PREVIOUS_ARTICLE_ID = "previous_article_id";
    public static final java.lang.String PREVIOUS_COMMENT_ID = "previous_comment_id";
    public static final java.lang.String CATEGORY_ID = "category_id";
    public static final java.lang.String SEARCH_TYPE = "search_type";
    /**
     * The field name carries a SEARCH_ prefix that the value "zone" does not.
     */
    public static final java.lang.String SEARCH_ZONE = "zone";
    public static final java.lang.String GUID = "guid";
    /**
     * One of the few camelCase values outside the SEARCH_ group, along with START_DATE and
     * END_DATE.
     */
    public static final java.lang.String INCLUDE_ALL = "includeAll";
    public static final java.lang.String ACCESS_TOKEN = "access_token";
    public static final java.lang.String VERSION = "version";
    public static final java.lang.String ID = "id";
    public static final java.lang.String TITLE = "title";
    public static final java.lang.String CONTENT = "content";
    public static final java.lang.String FILE = "file";
    public static final java.lang.String REASON = "reason";
    public static final java.lang.String SCRAP_ID = "scrap_id";
    public static final java.lang.String IS_MAINTENANCE_TIME_REQUIRED = "is_maintenance_time_required";
    public static final java.lang.String TARGET_URL = "target_url";
    public static final java.lang.String BUCKET_KEY = "bucket_key";
    public static final java.lang.String PARENT_COMMENT_ID = "parent_comment_id";
    public static final java.lang.String MORE_SIZE = "more_size";
    public static final java.lang.String FILTER = "filter";
    public static final java.lang.String URL = "url";
    public static final java.lang.String PREVIOUS_SCRAP_ID = "previous_scrap_id";
    public static final java.lang.String FORMAT = "format";
    public static final java.lang.String CHARACTER_NAME = "character_name";
    /**
     * This SEARCH_ group mostly holds short or camelCase values, such as "category", "pageSize"
     * and "collection", unlike the snake_case keys above.
     */
    public static final java.lang.String SEARCH_CATEGORY = "category";
    public static final java.lang.String SEARCH_PREVIOUS_ARTICLE_ID = "previousArticleId";
    public static final java.lang.String SEARCH_PAGE_SIZE = "pageSize";
    public static final java.lang.String SEARCH_SUGGEST_COLLECTION = "collection";
    public static final java.lang.String SEARCH_SUGGEST_SITE = "site";
    public static final java.lang.String SEARCH_SERVICE = "service";
    public static final java.lang.String CONTENTS = "contents";
    public static final java.lang.String ATTACHMENT_FILE = "attachment_file";
    public static final java.lang.String SUMMARY = "summary";
    public static final java.lang.String IS_VOTE = "is_vote";
    public static final java.lang.String MIN_GOOD_POINT = "min_good_point";
    public static final java.lang.String CHECK_VALUE = "check_value";
    public static final java.lang.String INCREASE_COUNT = "increase_count";
    public static final java.lang.String DELETED_FILE_IDS = "deleted_file_ids";
    public static final java.lang.String FILE_IDS = "file_ids";
    public static final java.lang.String PARENT_ARTICLE_ID = "parent_article_id";
    public static final java.lang.String APP_GROUP_CODE = "app_group_code";
    public static final java.lang.String BUCKET_LOCALE = "bucket_locale";
    /**
     * Capitalized "AuthData", unlike the other keys; string comparison is case-sensitive, so it
     * must be used exactly as written.
     */
    public static final java.lang.String AUTH_DATA = "AuthData";
    public static final java.lang.String TYPE = "type";
    public static final java.lang.String STATUS = "status";
    public static final java.lang.String CLAN_ID = "clan_id";
    /**
     * The value's spelling differs from the field name; anything that reads or sends this key gets
     * the value exactly as written, so editing the value changes the key itself.
     */
    public static final java.lang.String CATEGORY_NAME = "catagory_name";
    public static final java.lang.String TOKEN_ID = "token_id";
    public static final java.lang.String GAME_USER_UID = "game_user_uid";
    public static final java.lang.String APP_ID = "app_id";
    public static final java.lang.String USER_ID = "user_id";
    public static final java.lang.String ACCOUNT_ID = "account_id";
    public static final java.lang.String APP = "app";
    public static final String MARK_AS_READ = "mark_as_read";
    public static final String GAME_CODE = "game_code";
    public static final String GAME_SERVER_KEY = "game_server_key";
    public static final String GAME_SERVER_ID = "game_server_id";
    public static final String GAME_CHARACTER_ID = "game_character_id";
    public static final String GAME_ACCOUNT_ID = "game_account_id";
    public static final String LANGUAGE_CODE = "language_code";
    public static final String PLATFORM_TYPE = "platform_type";
    public static final String APP_VERSION = "app_version";
    public static final String TARGET = "target";
    /**
     * Field name and value differ: the key is "store".
     */
    public static final String STORE_TYPE = "store";
    public static final java.lang.String APP_CONFIG_TYPE = "app_config_type";
    public static final java.lang.String START_DATE = "startDate";
    public static final java.lang.String END_DATE = "endDate";
    public static final String GAME = "game";
    public static final String TIME_ZONE = "time_zone";
    public static final String POINT = "point";
    public static final String CHARACTER_IDS = "character_ids";
    /**
     * Written in HTTP header form, "Content-Type", rather than as a snake_case parameter key.
     */
    public static final String CONTENT_TYPE = "Content-Type";
    /**
     * The value is "age", without the BUILD_ prefix of the field name.
     */
    public static final String BUILD_AGE = "age";
    public static final String URI = "uri";
    public static final String INVITATIONS = "invitations";
    public static final String LEVEL = "level";
    public static final String NOTICE_ID = "notice_id";
    /**
     * The value "refererInfo" is spelled differently from the field name's REFERRER.
     */
    public static final String SEARCH_REFERRER_INFO = "refererInfo";
    public static final String START = "start";
    public static final String END = "end";
    public static final String LANGUAGE = "language";

    public static final String OUTPUT_TYPE = "output_type";
    public static final String QUERY = "query";
    public static final String THUMBNAIL = "thumbnail";
    public static final String PROGRESS_LISTENER = "progress_listener";
    public static final String GUILD_ID = "guild_id";
    public static final String COMMENT = "comment";

    /**
     * FILE_FORM_DATA, like FILE and ATTACHMENT_FILE, is only a string; the class holds no state or
     * behaviour beyond these keys.
     */
    public static final String FILE_FORM_DATA = "file_form_data";
}
