/*
 * Holds chat string constants: key names for a member and a target member, member type values, an
 * image download header name, a text-only talk type and media extension names.
 */
package com.sybenex.nc2sdk.channel;

public class ChatConstants {
    // MEMBER
    public static final String MEMBER_KEY = "MemberKey";
    public static final String MEMBER_OWNER = "MemberOwner";
    public static final String MEMBER_VALIDATE_APP_ID = "MemberValidateAppId";
    public static final String MEMBER_TYPE = "MemberType";
    public static final String MEMBER_TYPE_USER = "User";
    public static final String MEMBER_TYPE_EXTERNAL = "External";
    /**
     * The value is "GameAccount", without the Id suffix the constant name carries.
     */
    public static final String MEMBER_TYPE_GAME_ACCOUNT_ID = "GameAccount";

    // TARGET MEMBER
    public static final String TARGET_MEMBER_KEY = "TargetMemberKey";
    /**
     * Each target key is its member counterpart prefixed with "Target".
     */
    public static final String TARGET_MEMBER_OWNER = "TargetMemberOwner";
    public static final String TARGET_MEMBER_VALIDATE_APP_ID = "TargetMemberValidateAppId";
    public static final String TARGET_MEMBER_TYPE = "TargetMemberType";

    // TARGET USER
    public static final String TARGET_APP_ID = "TargetAppId";

    // UPLOAD & DOWNLOAD
    public static final String DOWNLOAD_IMAGE_HEADER = "auth_key";

    // TALK TYPE
    public static final String TALK_TYPE_ONLY_TEXT = "TALK";

    // MEDIA EXTENSION
    public static final String MEDIA_EXTENSION_IMAGE = "Image";
    /**
     * These values are mixed-case, unlike the upper-case TALK value, so an equals comparison must
     * match case exactly.
     */
    public static final String MEDIA_EXTENSION_VIDEO = "Video";
    public static final String MEDIA_EXTENSION_STICKER = "Sticker";
    public static final String MEDIA_EXTENSION_URLSNIPPET = "UrlSnippet";
    public static final String MEDIA_EXTENSION_VOICEMAIL = "VoiceMail";
}
