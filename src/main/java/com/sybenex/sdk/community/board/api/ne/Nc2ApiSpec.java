/*
 * Declares HTTP endpoint descriptions as annotation data and holds no executable logic. The outer
 * class is marked @Apis. Its private, empty nested classes each pair an @ApiSpec with an @ApiDoc.
 * The @ApiSpec gives the request shape: method, path segments with '$'-prefixed placeholders,
 * accepted and required parameter names, default values, an optional custom parser class, and the
 * output type. The @ApiDoc gives message keys beginning with '@', parameter notes, return type,
 * error keys, a sample call and a reference link. Type names in outputType use JVM binary form,
 * with '$' for nested classes and "[L...;" for arrays, while returnType mostly uses source form.
 * Several entries reuse one path and are told apart only by method, parameters or parser, so those
 * attributes must be edited together; the sample calls are plain string literals and are never
 * compiled here.
 */
package com.sybenex.sdk.community.board.api.ne;

import com.sybenex.annotation.ApiDoc;
import com.sybenex.annotation.ApiDocParam;
import com.sybenex.annotation.ApiDocSee;
import com.sybenex.annotation.ApiSpec;
import com.sybenex.annotation.ApiSpecDefaultValue;
import com.sybenex.annotation.Apis;

/*
 * Annotated, empty private inner classes that describe the calendar, config and
 * bucket API endpoints.
 */
@Apis
class Nc2ApiSpec {

    /**
     * Serves as the see-link title for the calendar, config and bucket entries that follow. Later
     * entries write the title as the literal "Reference" instead of using this constant, so
     * changing the value here relabels only the entries that use the constant; to keep titles
     * uniform, edit both forms together. It is a private static final compile-time constant, which
     * is what makes it legal inside annotation attributes, since those accept only constant
     * expressions.
     */
    private static final String REFERENCE = "Reference";

    /* Schedules */

    @ApiSpec(
            method = "GET",
            paths = {"game_calendar", "v1.0", "schedules", "$id", "invitation_summary"},
            requiredParameter = {"id"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Calendar$InvitationSummary"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES_INVITATION_SUMMARY",
            params = {
                    @ApiDocParam(name = "id", description = "@PARAM_CALENDAR_ID", required = true)
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Calendar$InvitationSummary",
            returnDescription = "@RETURN_CALENDAR_SCHEDULES_INVITATION",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-detail-schedule-invitation-summary_request_path"
                    )
            }
    )
    private class CalendarInvitationSummary {
    }

    /**
     * Both values this endpoint needs travel in the path: $id names the schedule and $status the
     * invitation answer. That is why both appear in requiredParameter and there is no params array
     * at all. With id 42 and status "accepted", the segment list reads game_calendar, v1.0,
     * schedules, 42, invitation, status, accepted once the placeholders are filled. The PUT
     * declares java.lang.Void as output, so there is no parsed value for the caller to read back,
     * only the outcome of the call.
     */
    @ApiSpec(
            method = "PUT",
            paths = {"game_calendar", "v1.0", "schedules", "$id", "invitation", "status", "$status"},
            requiredParameter = {"id", "status"},
            outputType = "java.lang.Void"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES_INVITATION",
            params = {
                    @ApiDocParam(name = "id", description = "@PARAM_CALENDAR_ID", required = true),
                    @ApiDocParam(name = "status", description = "@PARAM_CALENDAR_INVITATION_STATUS", required = true)
            },
            returnType = "java.lang.Void",
            returnDescription = "@RETURN_CALENDAR_VOID",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-response-invitation"
                    )
            }
    )
    private class CalendarInvitation {
    }

    /**
     * Declares no method, no params and no requiredParameter, so the request can be built from the
     * Api constant alone. The response goes to CalendarTokenParser rather than being mapped
     * straight onto the output type. That parser is declared to produce Nc2Calendar$Token, the
     * binary name of the nested Token class, and the doc side repeats the same '$' form. Renaming
     * Token or moving it out of Nc2Calendar breaks these strings, because class names held in
     * strings are not checked by the compiler.
     */
    @ApiSpec(
            paths = {"game_calendar", "v1.0", "file", "create_token"},
            customParser = "com.sybenex.sdk.community.board.api.parser.CalendarTokenParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Calendar$Token"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES_TOKEN",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Calendar$Token",
            returnDescription = "@RETURN_CALENDAR_TOKEN",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-get-create-token"
                    )
            }
    )
    private class CalendarCreateToken {
    }

    /**
     * This DELETE shares its segment list game_calendar, v1.0, schedules, $id with the detail
     * lookup and the PUT update below, and the method attribute alone tells the three apart. Only
     * id is needed, and it goes into the path, so nothing is listed in params. The declared output
     * is java.lang.Void, so there is no parsed value to read back. If the path of one of these
     * three entries changes, check whether the other two must move with it.
     */
    @ApiSpec(
            method = "DELETE",
            paths = {"game_calendar", "v1.0", "schedules", "$id"},
            requiredParameter = {"id"},
            outputType = "java.lang.Void"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES_DELETE",
            params = {
                    @ApiDocParam(name = "id", description = "@PARAM_CALENDAR_ID", required = true)
            },
            returnType = "java.lang.Void",
            returnDescription = "@RETURN_CALENDAR_VOID",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-delete-schedule"
                    )
            }
    )
    private class CalendarSchedulesDelete {
    }

    @ApiSpec(
            paths = {"game_calendar", "v1.0", "schedules", "$id"},
            requiredParameter = {"id"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Calendar"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES",
            params = {
                    @ApiDocParam(name = "id", description = "@PARAM_CALENDAR_ID", required = true)
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Calendar",
            returnDescription = "@RETURN_CALENDAR_SCHEDULES",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-detail-schedules"
                    )
            }
    )
    private class CalendarSchedulesDetail {
    }

    /**
     * Lists schedules within a range. start and end are required, while includeAll is accepted but
     * optional: it is named in params and left out of requiredParameter. Unlike most names here it
     * is camelCase, and callers must add it under that exact spelling. outputType uses the array
     * descriptor "[L...Nc2Calendar;" whereas the doc writes "Nc2Calendar[]"; the descriptor is the
     * form Class.forName accepts for array types. This entry and the POST create below share a
     * path and are told apart by method.
     */
    @ApiSpec(
            paths = {"game_calendar", "v1.0", "schedules"},
            params = {"start", "end", "includeAll"},
            requiredParameter = {"start", "end"},
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Calendar;"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES_LIST",
            params = {
                    @ApiDocParam(name = "start", description = "@PARAM_CALENDAR_START", required = true),
                    @ApiDocParam(name = "end", description = "@PARAM_CALENDAR_END", required = true),
                    @ApiDocParam(name = "includeAll", description = "@PARAM_CALENDAR_INCLUDE_ALL", required = false)
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Calendar[]",
            returnDescription = "@RETURN_CALENDAR_SCHEDULES_LIST",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-list-schedule"
                    )
            }
    )
    private class CalendarSchedules {
    }

    /**
     * Replaces a schedule by PUT. id comes from the $id segment, and type, start, end, title and
     * content are also required; invitations and attachment_file may be omitted. id appears in
     * requiredParameter but not in params because it is only a path value; keep that split if more
     * path values are added. The output is java.lang.Void, so nothing is parsed back.
     */
    @ApiSpec(
            method = "PUT",
            paths = {"game_calendar", "v1.0", "schedules", "$id"},
            requiredParameter = {"type", "start", "end", "title", "content", "id"},
            params = {"type", "start", "end", "title", "content", "invitations", "attachment_file"},
            outputType = "java.lang.Void"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES_MODIFY",
            params = {
                    @ApiDocParam(name = "type", description = "@PARAM_CALENDAR_TYPE", required = true),
                    @ApiDocParam(name = "start", description = "@PARAM_CALENDAR_START", required = true),
                    @ApiDocParam(name = "end", description = "@PARAM_CALENDAR_END", required = true),
                    @ApiDocParam(name = "title", description = "@PARAM_CALENDAR_TITLE", required = true),
                    @ApiDocParam(name = "content", description = "@PARAM_CALENDAR_CONTENT", required = true),
                    @ApiDocParam(name = "id", description = "@PARAM_CALENDAR_ID", required = true),
                    @ApiDocParam(name = "invitations", description = "@PARAM_CALENDAR_INVITATION", required = false)
            },
            returnType = "java.lang.Void",
            returnDescription = "@RETURN_CALENDAR_VOID",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-update-schedule"
                    )
            }
    )
    private class CalendarSchedulesModify {
    }

    /**
     * Creates a schedule by POST on the same segments as the list entry above. It needs the same
     * five fields as the update, but has no $id segment. The declared output is a single
     * Nc2Calendar rather than an array, which, together with the method, is what separates it from
     * the listing call on this path. attachment_file and invitations are optional.
     */
    @ApiSpec(
            method = "POST",
            paths = {"game_calendar", "v1.0", "schedules"},
            requiredParameter = {"type", "start", "end", "title", "content"},
            params = {"type", "start", "end", "title", "content", "attachment_file", "invitations"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Calendar"
    )
    @ApiDoc(
            brief = "@DESC_CALENDAR_SCHEDULES_CREATE",
            params = {
                    @ApiDocParam(name = "type", description = "@PARAM_CALENDAR_TYPE", required = true),
                    @ApiDocParam(name = "start", description = "@PARAM_CALENDAR_START", required = true),
                    @ApiDocParam(name = "end", description = "@PARAM_CALENDAR_END", required = true),
                    @ApiDocParam(name = "title", description = "@PARAM_CALENDAR_TITLE", required = true),
                    @ApiDocParam(name = "content", description = "@PARAM_CALENDAR_CONTENT", required = true),
                    @ApiDocParam(name = "invitations", description = "@PARAM_CALENDAR_INVITATION", required = false)
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Calendar",
            returnDescription = "@RETURN_CALENDAR_CREATE",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "http://calendar-docs.example:30341/docs/api-guide.html#apis-create-schedule"
                    )
            }
    )
    private class CalendarSchedulesCreate {
    }

    /* Config */

    @ApiSpec(
            method = "POST",
            paths = {"app", "policy", "maintenance"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleValueStringParser",
            baseUrl = "$url",
            requiredParameter = {"url", "app_id", "check_value"},
            params = {"app_id", "app_config_type", "platform_type", "language_code", "check_value", "time_zone", "is_maintenance_time_required"},
            defaultValues = {
                    @ApiSpecDefaultValue(key = "app_config_type", value = "2"),
                    @ApiSpecDefaultValue(key = "platform_type", value = "2"),
                    @ApiSpecDefaultValue(key = "is_maintenance_time_required", value = "1"),
            },
            outputType = "java.lang.String"
    )
    @ApiDoc(
            brief = "@DESC_CONFIG_MAINTENANCE",
            code = "final Nc2NeApi.Builder configKey = new Nc2NeApi.Builder(Api.ConfigCryptoKey);\n" +
                    "configKey.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
                    "configKey.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
                    "configKey.setCallBack(new NeNetworkCallBack<String>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
                    "        if(neNetworkResponse.isSuccess()) {\n" +
                    "            final String aesKey = new String(Crypto.decryptRSA(Base64.decode(neNetworkResponse.getResult(), Base64.NO_WRAP), Base64.decode(Crypto.key4c, Base64.NO_WRAP)));\n" +
                    "            Nc2NeApi.Builder maintenance = new Nc2NeApi.Builder(Api.ConfigMaintenance);\n" +
                    "            maintenance.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
                    "            maintenance.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
                    "            maintenance.addParams(Nc2Params.LANGUAGE_CODE, Locale.getDefault());\n" +
                    "            maintenance.addParams(Nc2Params.CHECK_VALUE, Nc2DeviceUtils.getMacAddress() + \"|\" + Nc2DeviceUtils.getLocalIpAddress(Nc2DeviceUtils.INET4ADDRESS));\n" +
                    "            maintenance.setCallBack(new NeNetworkCallBack<String>() {\n" +
                    "                @Override\n" +
                    "                public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
                    "                    if(neNetworkResponse.isSuccess()) {\n" +
                    "                        Map<String, Object> result = Nc2Parser.gson().fromJson(Crypto.decryptAES(neNetworkResponse.getResult(), aesKey), Map.class);\n" +
                    "                        if(Float.valueOf(result.get(\"service_status\").toString()) != 1) {\n" +
                    "                            // It can't open Community-UI\n" +
                    "                        } else {\n" +
                    "                            // Everything is okay.\n" +
                    "                        }\n" +
                    "                    }\n" +
                    "                }\n" +
                    "            });\n" +
                    "            Ne.Companion.get().postWorkAsync(maintenance.toWork());\n" +
                    "        } \n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(configKey.toWork());",
            params = {
                    @ApiDocParam(name = "url", required = true, description = "@PARAM_BASE_URL"),
                    @ApiDocParam(name = "app_id", required = true, description = "@PARAM_APP_ID"),
                    @ApiDocParam(name = "check_value", required = true, description = "@PARAM_CONFIG_CHECK_VALUE"),
                    @ApiDocParam(name = "app_config_type", type = "int", description = "@PARAM_APP_CONFIG_TYPE"),
                    @ApiDocParam(name = "platform_type", type = "int", description = "@PARAM_CONFIG_PLATFORM_TYPE"),
                    @ApiDocParam(name = "language_code", description = "@PARAM_CONFIG_LANGUAGE_CODE"),
                    @ApiDocParam(name = "time_zone", description = "@PARAM_CONFIG_TIME_ZONE"),
                    @ApiDocParam(name = "is_maintenance_time_required", type = "int", description = "@PARAM_CONFIG_IS_MAINTENANCE_TIME_REQUIRED"),
            },
            returnType = "java.lang.String",
            returnDescription = "@RETURN_CONFIG_MAINTENANCE",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "https://wiki.example/pages/viewpage.action?pageId=101095006#id-%EC%A0%90%EA%B2%80%EC%84%A4%EC%A0%95%EC%84%9C%EB%B2%84ServiceAPI-POST/{\uc8fc\uc18c}/app/policy/maintenance"
                    )
            }
    )
    private class ConfigMaintenance {
    }

    /**
     * Reads the app policy from a config server whose base address comes from the url parameter.
     * Because baseUrl is "$url", url is required but is not listed among the request values in
     * params. app_config_type is filled with "2" when the caller does not add it. The sample shows
     * the required order: ConfigCryptoKey runs first, and its result is Base64-decoded and
     * RSA-decrypted into an AES key. Only then is this request sent, its String result
     * AES-decrypted, and the community_custom_data field read from the resulting JSON.
     */
    @ApiSpec(
            paths = {"app", "policy"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleValueStringParser",
            baseUrl = "$url",
            requiredParameter = {"url", "app_id", "app_version"},
            params = {"app_id", "app_config_type", "app_version"},
            defaultValues = @ApiSpecDefaultValue(key = "app_config_type", value = "2"),
            outputType = "java.lang.String"
    )
    @ApiDoc(
            brief = "@DESC_CONFIG_POLICY",
            code = "final Nc2NeApi.Builder configKey = new Nc2NeApi.Builder(Api.ConfigCryptoKey);\n" +
                    "configKey.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
                    "configKey.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
                    "configKey.setCallBack(new NeNetworkCallBack<String>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
                    "        if(neNetworkResponse.isSuccess()) {\n" +
                    "            final String aesKey = new String(Crypto.decryptRSA(Base64.decode(neNetworkResponse.getResult(), Base64.NO_WRAP), Base64.decode(Crypto.key4c, Base64.NO_WRAP)));\n" +
                    "            Nc2NeApi.Builder policy = new Nc2NeApi.Builder(Api.ConfigPolicy);\n" +
                    "            policy.addParams(Nc2Params.URL, RuntimeEnvironment.env.getNetwork().getConfigUrl());\n" +
                    "            policy.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
                    "            policy.addParams(Nc2Params.APP_VERSION, \"appVersion\");\n" +
                    "            policy.setCallBack(new NeNetworkCallBack<String>() {\n" +
                    "                @Override\n" +
                    "                public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
                    "                    if(neNetworkResponse.isSuccess()) {\n" +
                    "                        String result = Crypto.decryptAES(neNetworkResponse.getResult(), aesKey);\n" +
                    "                        try {\n" +
                    "                            Map resultMap = Nc2Parser.gson().fromJson(new JSONObject(result).getString(\"community_custom_data\").toString(), Map.class);\n" +
                    "                        } catch (JSONException e) {\n" +
                    "                            e.printStackTrace();\n" +
                    "                        }\n" +
                    "                    } \n" +
                    "                }\n" +
                    "            });\n" +
                    "            Ne.Companion.get().postWorkAsync(policy.toWork());\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(configKey.toWork());",
            params = {
                    @ApiDocParam(name = "url", required = true, description = "@PARAM_BASE_URL"),
                    @ApiDocParam(name = "app_id", required = true, description = "@PARAM_APP_ID"),
                    @ApiDocParam(name = "app_version", required = true, description = "@PARAM_APP_VERSION"),
                    @ApiDocParam(name = "app_config_type", type = "int", description = "@PARAM_APP_CONFIG_TYPE"),
            },
            returnType = "java.lang.String",
            returnDescription = "@RETURN_CONFIG_POLICY",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "https://wiki.example/pages/viewpage.action?pageId=101095006#id-%EC%A0%90%EA%B2%80%EC%84%A4%EC%A0%95%EC%84%9C%EB%B2%84ServiceAPI-GET/{\uc8fc\uc18c}/app/key"
                    )
            }
    )
    private class ConfigPolicy {
    }

    /**
     * Fetches the encoded key that the policy and maintenance samples decrypt before they can read
     * their own responses, so this call must complete first. It needs only url, which becomes the
     * base address through "$url", and app_id. app_config_type defaults to "2", as in the other
     * config entries. The result is a plain java.lang.String through SimpleValueStringParser. The
     * other samples Base64-decode it with NO_WRAP and RSA-decrypt it with Crypto.key4c.
     */
    @ApiSpec(
            paths = {"app", "key"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleValueStringParser",
            baseUrl = "$url",
            requiredParameter = {"url", "app_id"},
            params = {"app_id", "app_config_type"},
            defaultValues = @ApiSpecDefaultValue(key = "app_config_type", value = "2"),
            outputType = "java.lang.String"
    )
    @ApiDoc(
            brief = "@DESC_CONFIG_CRYPTO_KEY",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ConfigCryptoKey);\n" +
                    "builder.addParams(Nc2Params.URL, \"https://config.example/MobileAppConfigSdk/\");\n" +
                    "builder.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
                    "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
                    "        String encodedKey = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(name = "url", required = true, description = "@PARAM_BASE_URL"),
                    @ApiDocParam(name = "app_id", required = true, description = "@PARAM_APP_ID"),
                    @ApiDocParam(name = "app_config_type", description = "@PARAM_APP_CONFIG_TYPE"),
            },
            returnType = "java.lang.String",
            returnDescription = "@RETURN_CONFIG_ENCODED_KEY",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "https://wiki.example/pages/viewpage.action?pageId=101095006#id-%EC%A0%90%EA%B2%80%EC%84%A4%EC%A0%95%EC%84%9C%EB%B2%84ServiceAPI-GET/{\uc8fc\uc18c}/app/policy"
                    )
            }
    )
    private class ConfigCryptoKey {
    }

    /* Bucket */

    @ApiSpec(
            paths = {"storage", "v1.0", "buckets", "$bucket_key", "objects", "$bucket_locale"},
            baseUrl = "$url",
            customParser = "com.sybenex.sdk.community.board.api.parser.BucketParser",
            requiredParameter = {"url", "bucket_key", "bucket_locale"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Buckets"
    )
    @ApiDoc(
            brief = "@DESC_BUCKET_COMMUNITY",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommunity);\n" +
                    "builder.addParams(Nc2Params.URL, \"https://api.example\");\n" +
                    "builder.addParams(Nc2Params.BUCKET_KEY, \"contents.lms.contents.sdk_menu_community.Activation\");\n" +
                    "builder.addParams(Nc2Params.BUCKET_LOCALE, \"data.ko_KR\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Buckets\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(name = "url", required = true, description = "@PARAM_SERVICE_ALIAS"),
                    @ApiDocParam(name = "bucket_key", required = true, description = "@PARAM_BUCKET_KEY"),
                    @ApiDocParam(name = "bucket_locale", required = true, description = "@PARAM_BUCKET_LOCALE"),
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Buckets",
            returnDescription = "@DESC_NC2BUCKET_CLASS",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "https://wiki.example/display/docs/ApiGate+APIs+-+storage#ApiGateAPIs-storage-GET/storage/v1.0/buckets/:bucket_name/objects/:object_name"
                    )
            }
    )
    private class BucketCommunity {
    }

    /**
     * Uses the same segment list, base address and required names as BucketCommunity just above;
     * the two differ only in parser and output. Here SimpleValueParser yields a java.util.HashMap,
     * so the stored object comes back as generic key-value data. BucketCommunity instead builds an
     * Nc2Buckets through BucketParser. bucket_key and bucket_locale are both path placeholders, so
     * neither is listed in params. Pick this entry when the bucket content has no dedicated model
     * class.
     */
    @ApiSpec(
            paths = {"storage", "v1.0", "buckets", "$bucket_key", "objects", "$bucket_locale"},
            baseUrl = "$url",
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleValueParser",
            requiredParameter = {"url", "bucket_key", "bucket_locale"},
            outputType = "java.util.HashMap"
    )
    @ApiDoc(
            brief = "@DESC_BUCKET_COMMON",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);\n" +
                    "builder.addParams(Nc2Params.URL, \"https://api.example\");\n" +
                    "builder.addParams(Nc2Params.BUCKET_KEY, \"contents.lms.contents.sdk_menu_community.Activation\");\n" +
                    "builder.addParams(Nc2Params.BUCKET_LOCALE, \"data.ko_KR\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<HashMap>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<HashMap> neNetworkResponse) {\n" +
                    "        HashMap result = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(name = "url", required = true, description = "@PARAM_SERVICE_ALIAS"),
                    @ApiDocParam(name = "bucket_key", required = true, description = "@PARAM_BUCKET_KEY"),
                    @ApiDocParam(name = "bucket_locale", required = true, description = "@PARAM_BUCKET_LOCALE"),
            },
            returnType = "java.util.HashMap",
            returnDescription = "@RETURN_BUCKET_DEFAULT",
            see = {
                    @ApiDocSee(
                            name = REFERENCE,
                            link = "https://wiki.example/display/docs/ApiGate+APIs+-+storage#ApiGateAPIs-storage-GET/storage/v1.0/buckets/:bucket_name/objects/:object_name"
                    )
            }
    )
    private class BucketCommon {
    }

/**
 * Each private nested class is an empty marker. Its annotations are the only content, and nothing
 * here instantiates it. In the doc examples the class name matches the Api constant (Scrap pairs
 * with Api.Scrap), so rename both together. A path segment that starts with '$' names a parameter,
 * and every such name here also appears in requiredParameter. Keep that pairing when adding a
 * placeholder segment. Names in params are the extra arguments the spec accepts. Path-only names
 * such as service_alias are kept out of params.
 */
        // -- Scrap -- //

        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap"},
                method = "POST",
                outputType = "java.lang.Long",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser",
                requiredParameter = {"service_alias", "board_alias", "article_id", "target_url"},
                params = {"board_alias", "article_id", "target_url"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Scrap);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                        "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                        "builder.addParams(Nc2Params.TARGET_URL, \"http://url\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                        "        long scrapCount = neNetworkResponse.getResult();  \n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_SCRAP",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(name = "board_alias", required = true, description = "@PARAM_BOARD_ALIAS"),
                        @ApiDocParam(type = "long", name = "article_id", required = true, description = "@PARAM_ARTICLE_ID"),
                        @ApiDocParam(name = "target_url", required = true, description = "@PARAM_TARGET_URL")},
                returnDescription = "@RETURN_SCRAP_COUNT",
                returnType = "long",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+5.+User#id-[Crab]CommunityProviderAPI-5.User-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8A%A4%ED%81%AC%EB%9E%A9")}
        )
        private class Scrap {
        }


        /**
         * Removes one scrap by its id. Both $service_alias and $scrap_id sit in the path, so the
         * entry has no params. The DELETE response is read by SimpleScrapCountParser into a
         * java.lang.Long, the same parser and type that Scrap and ScrapCancelByArticleId use, so
         * the sample callback reads a scrap count rather than a success flag. Its path has six
         * segments, one fewer than the by-article variant below, which inserts the literal
         * "article" before the id.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap", "$scrap_id"},
                method = "DELETE",
                outputType = "java.lang.Long",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser",
                requiredParameter = {"service_alias", "scrap_id"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapCancel);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.SCRAP_ID, \"scrapId\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                        "        long scrapCount = neNetworkResponse.getResult();\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_DELETE_SCRAP",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "scrap_id", required = true, description = "@PARAM_SCRAP_ID")},
                returnDescription = "@RETURN_SCRAP_COUNT",
                returnType = "long",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8A%A4%ED%81%AC%EB%9E%A9%EC%82%AD%EC%A0%9C")}
        )
        private class ScrapCancel {
        }

        /**
         * Cancels a scrap when the caller knows the article id rather than the scrap id. The
         * literal "article" segment keeps this path distinct from the scrap-id form above, which
         * has $scrap_id in the sixth position. The result comes back as a Long through the same
         * SimpleScrapCountParser, so both cancel forms return the same kind of value and one
         * callback shape serves both.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap", "article", "$article_id"},
                method = "DELETE",
                outputType = "java.lang.Long",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapCountParser",
                requiredParameter = {"service_alias", "article_id"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapCancelByArticleId);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                        "        long scrapCount = neNetworkResponse.getResult();\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_DELETE_SCRAP",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "article_id", required = true, description = "@PARAM_ARTICLE_ID")},
                returnDescription = "@RETURN_SCRAP_COUNT",
                returnType = "long",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8A%A4%ED%81%AC%EB%9E%A9%EC%82%AD%EC%A0%9C")}
        )
        private class ScrapCancelByArticleId {
        }

        /**
         * Asks whether an article can be scrapped. It reuses the by-article path above with the
         * extra segment "able", and it names no method, unlike the DELETE entry that shares that
         * prefix. SimpleScrapableParser turns the body into a java.lang.Boolean. The doc gives the
         * primitive name "boolean", and the sample assigns the result straight into a primitive
         * boolean variable.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "scrap", "article", "$article_id", "able"},
                outputType = "java.lang.Boolean",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleScrapableParser",
                requiredParameter = {"service_alias", "article_id"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ScrapIsAble);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                        "        boolean isAvailable = neNetworkResponse.getResult();\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_IS_SCRAPPED",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "article_id", required = true, description = "@PARAM_ARTICLE_ID")},
                returnDescription = "@RETURN_SCRAP_IS_AVAILABLE",
                returnType = "boolean",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%B2%88%ED%98%B8%EB%A1%9C%EB%82%98%EC%9D%98%EC%8A%A4%ED%81%AC%EB%9E%A9%EC%97%AC%EB%B6%80%ED%99%95%EC%9D%B8")}
        )
        private class ScrapIsAble {
        }

        // -- Ban -- //

        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "ban"},
                outputType = "java.lang.Boolean",
                customParser = "com.sybenex.sdk.community.board.api.parser.SimpleBannedParser",
                requiredParameter = {"service_alias"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserIsBan);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                        "        boolean isBanned = neNetworkResponse.getResult(); \n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_IS_BAN",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS")},
                returnDescription = "@RETURN_IS_BANED",
                returnType = "boolean",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%A0%9C%EC%9E%AC%EC%97%AC%EB%B6%80%EC%A1%B0%ED%9A%8C")}
        )
        private class UserIsBan {
        }

        /**
         * Returns the report data from the today_reported_count segment of the "my" path. No
         * customParser is named, so the body maps straight onto Nc2User$ReportInfo. The two type
         * strings use different forms: outputType has the binary name with '$' for the nested
         * ReportInfo class, and the doc's returnType has the dotted source name. Keep each form if
         * ReportInfo is renamed or moved.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "today_reported_count"},
                outputType = "com.sybenex.sdk.community.board.api.Nc2User$ReportInfo",
                requiredParameter = {"service_alias"}
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserReportCount);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // ReportInfo\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_TODAY_REPORT_COUNT",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS")},
                returnDescription = "@RETURN_TODAY_REPORT_COUNT",
                returnType = "com.sybenex.sdk.community.board.api.Nc2User.ReportInfo",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9D%BC%EC%9D%BC%EC%8B%A0%EA%B3%A0%ED%9A%9F%EC%88%98%EC%A1%B0%ED%9A%8C")}
        )
        private class UserReportCount {
        }

        @ApiSpec(
                paths = {"user", "v1.0", "me"},
                outputType = "com.sybenex.sdk.community.board.api.Nc2User"
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMe);\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // is Nc2User\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_GET_ME",
                returnDescription = "@RETURN_USER",
                returnType = "com.sybenex.sdk.community.board.api.Nc2User",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PROD/ApiGate+APIs+-+USERS")}
        )
        private class UserMe {
        }

        /**
         * Lists the caller's scraps in pages. previous_scrap_id and more_size are both optional,
         * and when more_size is absent the default "20" is applied, so a request carrying only
         * service_alias still has a page size. Each page goes through ScrapParser into an array of
         * Nc2User$Scrap, written in array descriptor form. service_alias is path-only, so it sits
         * in requiredParameter but not in params.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "morescrap"},
                params = {"previous_scrap_id", "more_size"},
                requiredParameter = {"service_alias"},
                outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2User$Scrap;",
                customParser = "com.sybenex.sdk.community.board.api.parser.ScrapParser",
                defaultValues = @ApiSpecDefaultValue(key = "more_size", value = "20")
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyScrapAll);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                        "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_SCRAPED_ARTICLE_GET_ALL",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(name = "user_id", required = true, description = "@PARAM_USER_ID"),
                        @ApiDocParam(type = "long", name = "previous_scrap_id", description = "@PARAM_PREV_SCRAP_ID"),
                        @ApiDocParam(type = "int", name = "more_size", description = "@PARAM_MORE_SIZE")},
                returnDescription = "@RETURN_USER_SCRAP",
                returnType = "com.sybenex.sdk.community.board.api.Nc2Article.Scrap[]",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%8A%A4%ED%81%AC%EB%9E%A9%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C")}
        )
        private class UserMyScrapAll {
        }

        /**
         * Pages through the articles the caller has commented on, with optional filters for board,
         * category and game identity. Only service_alias is required. Everything in params is
         * optional, including board_alias, category_id, catagory_name and the three game_* values,
         * and more_size defaults to "20". catagory_name carries the same spelling in every params
         * list that accepts a category name, and callers must match it exactly. UserArticleParser
         * returns an array of Nc2Article$UserArticleList, the same parser and type as the other
         * user article lists.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "my", "morearticle", "commented"},
                params = {"previous_article_id", "more_size", "board_alias", "category_id", "catagory_name",
                        "game_user_uid", "game_server_id", "game_character_id"},
                requiredParameter = {"service_alias"},
                outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
                customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
                defaultValues = @ApiSpecDefaultValue(key = "more_size", value = "20")
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyCommentedArticleAll);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                        "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_ARTICLE_GET_ALL",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(type = "long", name = "previous_article_id", description = "@PARAM_PREV_ARTICLE_ID"),
                        @ApiDocParam(type = "int", name = "more_size", description = "@PARAM_MORE_SIZE"),
                        @ApiDocParam(name = "game_user_uid", description = "@PARAM_GAME_ACCOUNT_ID"),
                        @ApiDocParam(name = "game_server_id", description = "@PARAM_GAME_SERVER_ID"),
                        @ApiDocParam(name = "game_character_id", description = "@PARAM_GAME_CHAR_ID")},
                returnDescription = "@RETURN_USER_ARTICLE",
                returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C")}
        )
        private class UserMyCommentedArticleAll {
        }

        /**
         * The same listing as the "my" variant above, but for another user. A $user_id segment
         * replaces "my", so user_id joins service_alias in requiredParameter. This form accepts
         * fewer filters: board_alias and both category names are not listed. It keeps the
         * game_user_uid, game_server_id and game_character_id trio and the more_size default of
         * "20". The sample adds all three game values together under one condition.
         */
        @ApiSpec(
                paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "morearticle", "commented"},
                params = {"previous_article_id", "more_size", "game_user_uid", "game_server_id", "game_character_id"},
                requiredParameter = {"service_alias", "user_id"},
                outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
                customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
                defaultValues = @ApiSpecDefaultValue(key = "more_size", value = "20")
        )
        @ApiDoc(
                code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleAll);\n" +
                        "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                        "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
                        "boolean if_has_game_info;\n" +
                        "if(if_has_game_info = true) {\n" +
                        "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                        "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                        "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                        "}\n" +
                        "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                        "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                        "builder.setCallBack(new NeNetworkCallBack() {\n" +
                        "    @Override\n" +
                        "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                        "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
                        "    }\n" +
                        "});\n" +
                        "Ne.Companion.get().postWorkAsync(builder.toWork());",
                brief = "@DESC_USER_COMMENTED_ARTICLE_GET_ALL",
                params = {
                        @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                        @ApiDocParam(name = "user_id", required = true, description = "@PARAM_USER_ID"),
                        @ApiDocParam(name = "game_user_uid", description = "@PARAM_GAME_ACCOUNT_ID"),
                        @ApiDocParam(name = "game_server_id", description = "@PARAM_GAME_SERVER_ID"),
                        @ApiDocParam(name = "game_character_id", description = "@PARAM_GAME_CHAR_ID"),
                        @ApiDocParam(type = "long", name = "previous_article_id", description = "@PARAM_PREV_ARTICLE_ID"),
                        @ApiDocParam(type = "int", name = "more_size", description = "@PARAM_MORE_SIZE")},
                returnDescription = "@RETURN_USER_ARTICLE",
                returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
                errors = "@ERRORS_WITH_SESSION",
                see = {@ApiDocSee(name = "Reference", link = "https://wiki.example/display/PTG/Community+Service+-+User#CommunityService-User-%EC%82%AC%EC%9A%A9%EC%9E%90%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C")}
        )
        private class UserCommentedArticleAll {
        }

    /**
     * <pre>
     * 나의 작성 게시글 목록 더보기 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_ARTICLE_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyArticleAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            description = "@PARAM_PREV_ARTICLE_ID",
                            type = "long"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            description = "@PARAM_MORE_SIZE",
                            type = "int"
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "morearticle"},
            customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
            params = {
                    "previous_article_id",
                    "more_size",
                    "board_alias",
                    "category_id",
                    "catagory_name",
                    "game_user_uid",
                    "game_server_id",
                    "game_character_id"
            },
            requiredParameter = {"service_alias"},
            defaultValues = {
                    @ApiSpecDefaultValue(key = "more_size", value = "20")
            }
    )
    private class UserMyArticleAll {}

    /**
     * <pre>
     * 유저 작성 게시글 목록 더보기 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_GAME_USER_ARTICLE_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, \"moreSize\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is UserArticleList[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "user_id",
                            description = "@PARAM_USER_ID",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            description = "@PARAM_PREV_ARTICLE_ID",
                            type = "long"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            description = "@PARAM_MORE_SIZE",
                            type = "int"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article.UserArticleList[]",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EC%82%AC%EC%9A%A9%EC%9E%90%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "morearticle"},
            customParser = "com.sybenex.sdk.community.board.api.parser.UserArticleParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article$UserArticleList;",
            params = {
                    "previous_article_id",
                    "more_size",
                    "game_user_uid",
                    "game_server_id",
                    "game_character_id"
            },
            requiredParameter = {"service_alias", "user_id"},
            defaultValues = {
                    @ApiSpecDefaultValue(key = "more_size", value = "20")
            }
    )
    private class UserArticleAll {}

    /**
     *<pre>
     * 나의 스크랩 게시글 개수 조회
     *</pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_SCRAP_COUNT",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserScrapCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%8A%A4%ED%81%AC%EB%9E%A9%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "scrap", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            requiredParameter = {"service_alias"}
    )
    private class UserMyScrapCount {}

    /**
     * <pre>
     * 유저 댓글작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_COMMENT_COUNT_GAME",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "user_id",
                            description = "@PARAM_GAME_ACCOUNT_ID",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "article", "commented", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"user_id", "game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias", "user_id"}
    )
    private class UserCommentedArticleCount {}

    /**
     * <pre>
     * 나의 댓글작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_COMMENT_COUNT_GAME",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyCommentedArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "article", "commented", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias"}
    )
    private class UserMyCommentedArticleCount {}

    /**
     * <pre>
     * 유저 작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_ARTICLE_COUNT",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.USER_ID, \"userId\");\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "user_id",
                            description = "@PARAM_GAME_ACCOUNT_ID",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "user", "$user_id", "article", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias", "user_id"}
    )
    private class UserArticleCount {}

    /**
     * <pre>
     * 나의 작성 게시글 개수 조회
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_USER_ARTICLE_COUNT",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyArticleCount);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "boolean if_has_game_info;\n" +
                    "if(if_has_game_info = true) {\n" +
                    "    builder.addParams(Nc2Params.GAME_USER_UID, \"gameUser.gameUserUid\");\n" +
                    "    builder.addParams(Nc2Params.GAME_SERVER_ID, \"gameUser.gameServerId\");\n" +
                    "    builder.addParams(Nc2Params.GAME_CHARACTER_ID, \"gameUser.gameCharacterId\");\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is ArticleCount\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "game_user_uid",
                            description = "@PARAM_GAME_ACCOUNT_ID"
                    ),
                    @ApiDocParam(
                            name = "game_server_id",
                            description = "@PARAM_GAME_SERVER_ID"
                    ),
                    @ApiDocParam(
                            name = "game_character_id",
                            description = "@PARAM_GAME_CHAR_ID"
                    )
            },
            returnDescription = "@RETURN_USER_ARTICLE_COUNT",
            returnType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+User#CommunityService-User-%EB%82%98%EC%9D%98%EC%9E%91%EC%84%B1%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98"
            ),
            errors = "@ERRORS_WITH_SESSION"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "my", "article", "count"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2User$ArticleCount",
            params = {"game_user_uid", "game_server_id", "game_character_id"},
            requiredParameter = {"service_alias"}
    )
    private class UserMyArticleCount {}

    /**
     * <pre>
     * 검색어 자동완성 조회 (결과는 문자열 배열)
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_SEARCH_SUGGEST_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.SearchSuggest);\n" +
                    "builder.addParams(Nc2Params.URL, RuntimeEnvironment.getSuggestSearchUrl());\n" +
                    "builder.addParams(Nc2Params.QUERY, \"query\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_COLLECTION, String.format(\"%squery\",RuntimeEnvironment.SEARCH_SERVICE_ALIAS));\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_SITE, RuntimeEnvironment.SEARCH_SERVICE_ALIAS);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2SearchSuggest\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "url",
                            description = "@PARAM_BASE_URL",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service",
                            description = "@PARAM_SEARCH_SUGGEST_COLLECTION",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "page_size",
                            description = "@PARAM_PAGE_SIZE_DEFAULT",
                            type = "int"
                    )
            },
            returnDescription = "@RETURN_SEARCH_SUGGEST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2SearchSuggest",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/pages/viewpage.action?pageId=68192022"
            )
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = {"suggest", "$service", "v1.0", "$service"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SearchSuggestParser2",
            outputType = "[Ljava.lang.String;",
            params = {"query", "page_size"},
            requiredParameter = {"url", "query", "service"}
    )
    private class ArticleSearchSuggest {}

    /**
     * <pre>
     * 검색어 자동완성 조회 (json 형식)
     * </pre>
     */
    @SuppressWarnings("unused")
    @ApiDoc(
            brief = "@DESC_SEARCH_SUGGEST_GET_ALL",
            code =  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.SearchSuggest);\n" +
                    "builder.addParams(Nc2Params.URL, RuntimeEnvironment.getSuggestSearchUrl());\n" +
                    "builder.addParams(Nc2Params.QUERY, \"query\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_COLLECTION, String.format(\"%squery\",RuntimeEnvironment.SEARCH_SERVICE_ALIAS));\n" +
                    "builder.addParams(Nc2Params.SEARCH_SUGGEST_SITE, RuntimeEnvironment.SEARCH_SERVICE_ALIAS);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2SearchSuggest\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "url",
                            description = "@PARAM_BASE_URL",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "collection",
                            description = "@PARAM_SEARCH_SUGGEST_COLLECTION",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "site",
                            description = "@PARAM_SEARCH_SUGGEST_SITE",
                            required = true
                    )
            },
            returnDescription = "@RETURN_SEARCH_SUGGEST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2SearchSuggest",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/pages/viewpage.action?pageId=68192022"
            )
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = "openapi/suggest.jsp",
            customParser = "com.sybenex.sdk.community.board.api.parser.SearchSuggestParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2SearchSuggest",
            params = {"query", "collection", "site", "format"},
            requiredParameter = {"url", "query", "collection", "site"},
            defaultValues = {
                    @ApiSpecDefaultValue(key = "format", value = "json")
            }
    )
    private class SearchSuggest {}

// Declares annotated private nested classes that describe the API specifications for search,
// file server tokens, profile images and introductions.
    @ApiDoc(
            brief = "@DESC_PROFILE_TOKEN",
            returnType = "com.sybenex.sdk.community.board.api.Nc2FileServer.Token",
            returnDescription = "@DESC_CLASS_TOKEN",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.FileServerTokenProfileImage);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Token\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
        errors = {
            "@ERROR_10",
            "@ERROR_42",
            "@ERROR_48",
            "@ERROR_49",
            "@ERROR_52"},
        see = @ApiDocSee(
                name = "Reference",
                link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-DELETE/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            method = "POST",
            paths = {"profileimage", "v1.0", "token"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2FileServer$Token",
            requiredParameter = {

            })
    private class FileServerTokenProfileImage {


    }

    /**
     * Requests an upload token scoped to one board. service_alias and board_alias are both path
     * placeholders, so requiredParameter lists them and there is no params array. The POST
     * response maps onto Nc2FileServer$Token without a custom parser. That is the same output as
     * the profile-image token entry above, which takes no parameters at all. The error keys and
     * reference link are identical between the two token entries.
     */
    @ApiDoc(
            brief = "@DESC_BOARD_TOKEN",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true) },
            returnType = "com.sybenex.sdk.community.board.api.Nc2FileServer.Token",
            returnDescription = "@DESC_CLASS_TOKEN",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.FileServerTokenBoard);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Token\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
        errors = {
            "@ERROR_10",
            "@ERROR_42",
            "@ERROR_48",
            "@ERROR_49",
            "@ERROR_52"},
        see = @ApiDocSee(
                name = "Reference",
                link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-DELETE/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "upload", "token"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2FileServer$Token",
            requiredParameter = {
                "service_alias",
                "board_alias"})
    private class FileServerTokenBoard {


    }

    /**
     * Deletes a game profile image addressed by the $game_account_id segment. game_server_key,
     * char_key and app_group_code are optional extras. The sample adds a server key only when
     * serverId is greater than zero, and a character key only when characterId is non-empty. So a
     * session with serverId 0 and no character id sends just the account id plus any app group
     * code. This path is shared with the POST register entry below, and the method is what
     * separates them.
     */
    @ApiDoc(
            brief = "@DESC_PROFILE_IMAGE_DELETE",
            params = {
                    @ApiDocParam(name = "game_account_id", description = "@PARAM_GAME_ACCOUNT_ID", required = true),
                    @ApiDocParam(name = "game_server_key", description = "@PARAM_GAME_SERVER_ID"),
                    @ApiDocParam(name = "char_key", description = "@PARAM_GAME_CHAR_ID"),
                    @ApiDocParam(name = "app_group_code", description = "@PARAM_APP_GROUP_CODE") },
            returnType = "java.lang.Void",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageDelete);\n" +
                    "builder.addParams(Nc2Params.GAME_ACCOUNT_ID, BSession.get().getGameAccountId());\n" +
                    "\n" +
                    "if (BSession.get().getGameInfo() != null) {\n" +
                    "    if (BSession.get().getGameInfo().serverId > 0)\n" +
                    "        builder.addParams(Nc2Params.GAME_SERVER_KEY, BSession.get().getGameInfo().serverId);\n" +
                    "\n" +
                    "       String charKey = BSession.get().getGameInfo().characterId;\n" +
                    "       if (!TextUtils.isEmpty(charKey)) {\n" +
                    "           builder.addParams(Nc2Params.CHAR_KEY, charKey);\n" +
                    "       }\n" +
                    "\n" +
                    "    if(!TextUtils.isEmpty(appGroupCode))\n" +
                    "        builder.addParams(Nc2Params.APP_GROUP_CODE, appGroupCode);\n" +
                    "}\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.isSuccess(); // true is success to delete profile image\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-DELETE/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            method = "DELETE",
            params = {"game_server_key", "char_key", "app_group_code"},
            paths = {"profileimage", "v1.0", "my", "game_profile_images", "$game_account_id"},
            outputType = "com.sybenex.sdk.community.board.api.BaseApi",
            requiredParameter = {
                "game_account_id"})
    private class ProfileImageDelete {


    }

    /**
     * Registers an image for a game account by POST on the same path the delete entry uses.
     * image_key is required and travels as a param, while game_account_id goes in the path.
     * image_type is filled with "fileserver" when the caller leaves it out. In the sample,
     * app_group_code is added on both branches: an empty caller value falls back to
     * RuntimeEnvironment.APP_GROUP_CODE. The response maps onto Nc2ProfileImage.
     */
    @ApiDoc(
        brief = "@DESC_PROFILE_IMAGE_REGISTER",
        params = {
                @ApiDocParam(name = "game_account_id", description = "@PARAM_GAME_ACCOUNT_ID", required = true),
                @ApiDocParam(name = "image_key", description = "@PARAM_IMAGE_KEY", required = true),
                @ApiDocParam(name = "game_server_key", description = "@PARAM_GAME_SERVER_ID"),
                @ApiDocParam(name = "char_key", description = "@PARAM_GAME_CHAR_ID"),
                @ApiDocParam(name = "app_group_code", description = "@PARAM_APP_GROUP_CODE"),
                @ApiDocParam(name = "image_type", description = "@PARAM_IMAGE_TYPE")},
        returnType = "com.sybenex.sdk.community.board.api.Nc2ProfileImage",
        errors = "@ERRORS_WITH_SESSION",
        code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ProfileImageRegister);\n" +
                "builder.addParams(Nc2Params.GAME_ACCOUNT_ID, BSession.get().getGameAccountId());\n" +
                "builder.addParams(Nc2Params.IMAGE_KEY, \"image_key\");\n" +
                "\n" +
                "if (BSession.get().getGameInfo() != null) {\n" +
                "    if (BSession.get().getGameInfo().serverId > 0)\n" +
                "        builder.addParams(Nc2Params.GAME_SERVER_KEY, String.valueOf(BSession.get().getGameInfo().serverId));\n" +
                "\n" +
                "    String charKey = BSession.get().getGameInfo().characterId;\n" +
                "    if (!TextUtils.isEmpty(charKey)) {\n" +
                "        builder.addParams(Nc2Params.CHAR_KEY, charKey);\n" +
                "    }\n" +
                "}\n" +
                "\n" +
                "if(TextUtils.isEmpty(appGroupCode))\n" +
                "    builder.addParams(Nc2Params.APP_GROUP_CODE, RuntimeEnvironment.APP_GROUP_CODE);\n" +
                "else\n" +
                "    builder.addParams(Nc2Params.APP_GROUP_CODE, appGroupCode);\n" +
                "\n" +
                "builder.setCallBack(new NeNetworkCallBack() {\n" +
                "    @Override\n" +
                "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                "        neNetworkResponse.getResult(); // is Nc2ProfileImage\n" +
                "    }\n" +
                "});\n" +
                "\n" +
                "Ne.Companion.get().postWorkAsync(builder.toWork());",
                see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/pages/viewpage.action?pageId=79732768#id-%ED%94%84%EB%A1%9C%ED%95%84%EC%9D%B4%EB%AF%B8%EC%A7%80%EC%84%9C%EB%B9%84%EC%8A%A4-APIs-POST/profileimage/v1.0/my/game_profile_images/:game_account_id")
    )
    @ApiSpec(
            requiredParameter = {"game_account_id", "image_key"},
            defaultValues = {
                @ApiSpecDefaultValue(key = "image_type", value = "fileserver")
            },
            method = "POST",
            params = {"image_key", "image_type", "game_server_key", "char_key", "app_group_code"},
            paths = {"profileimage", "v1.0", "my", "game_profile_images","$game_account_id"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2ProfileImage"
    )
    private class ProfileImageRegister {


    }

    /**
     * Updates the introduction text by PUT. Four entries share the community, v1.0, introduction,
     * $service_alias, gameusers path: this one, IntroductionSave by POST, and the two lookups with
     * no method. Method and parameters are what distinguish them. contents is both listed in
     * params and required, whereas service_alias is required but path-only. The output is
     * java.lang.Void, so the sample checks isSuccess() rather than reading a result.
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_MODIFY",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "contents", description = "@PARAM_INTRODUCTION_SAVE", required = true) },
            returnType = "java.lang.Void",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionSave);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Void>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Void> neNetworkResponse) {\n" +
                    "        neNetworkResponse.isSuccess(); // true is success to modify introduction\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%88%98%EC%A0%95")
    )
    @ApiSpec(
            method = "PUT",
            params = {"contents"},
            paths = {"community", "v1.0","introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias", "contents" },
            outputType = "java.lang.Void"
    )
    private class IntroductionModify {

    }

    /**
     * Saves the introduction text by POST. Apart from the method and brief, it matches the modify
     * entry above in path, params and required names, so a change to one usually belongs in both.
     * As with the modify call, the output is Void and only the response's success state carries
     * information.
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_SAVE",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "contents", description = "@PARAM_INTRODUCTION_SAVE", required = true) },
            returnType = "java.lang.Void",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionSave);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Void>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Void> neNetworkResponse) {\n" +
                    "        neNetworkResponse.isSuccess(); // true is success to save introduction\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%A0%80%EC%9E%A5")
    )
    @ApiSpec(
            method = "POST",
            params = {"contents"},
            paths = {"community", "v1.0", "introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias", "contents" },
            outputType = "java.lang.Void"
    )
    private class IntroductionSave {


    }

    /**
     * Looks up introductions for several characters on one server. character_ids is one
     * comma-separated string: the sample's loop writes a comma before every element after the
     * first, so {"a", "b"} becomes "a,b" and a single "a" stays "a". server_id and character_ids
     * are both required. There is no customParser, so the body maps straight onto an array of
     * Nc2Introduction. The path is the one shared with the single-introduction lookup below.
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_GET_ALL",
            params = {
                @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                @ApiDocParam(name = "server_id", description = "@PARAM_SERVICE_ALIAS", required = true, type = "long"),
                @ApiDocParam(name = "character_ids", description = "@PARAM_GAME_CHAR_ID_ARRAY", required = true)},
            returnDescription = "@RETURN_INTRODUCTION",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Introduction[]",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.IntroductionAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                    "\n" +
                    "String[] charIds = new String[] {\"a\", \"b\"};\n" +
                    "StringBuilder params = new StringBuilder();\n" +
                    "if (charIds != null) {\n" +
                    "    for (int i = 0; i < charIds.length; i++) {\n" +
                    "        if(i > 0)\n" +
                    "            params.append(\",\");\n" +
                    "        params.append(charIds[i]);\n" +
                    "    }\n" +
                    "}\n" +
                    "\n" +
                    "builder.addParams(Nc2Params.CHARACTER_IDS, params.toString());\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Introduction[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%A1%B0%ED%9A%8C")
    )
    @ApiSpec(
            params = {"character_ids", "server_id"},
            paths = {"community", "v1.0", "introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias", "character_ids", "server_id" },
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Introduction;"
    )
    private class IntroductionAll {


    }

    /**
     * Fetches one introduction using only service_alias. It uses the same path as the array lookup
     * above, but without character_ids or server_id. IntroductionArrayToOneParser sits between the
     * response and the declared single Nc2Introduction. The array lookup, by contrast, maps
     * straight onto Nc2Introduction[] without any parser, so a change in the response format
     * touches both entries differently.
     */
    @ApiDoc(
            brief = "@DESC_INTRODUCTION_GET",
            params = {@ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)},
            returnDescription = "@RETURN_INTRODUCTION",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Introduction",
            errors = "@ERRORS_WITH_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Introduction);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Introduction\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/display/PTG/Community+Service+-+Introduction#CommunityService-Introduction-%EC%9E%90%EA%B8%B0%EC%86%8C%EA%B0%9C%EC%A1%B0%ED%9A%8C")
    )
    @ApiSpec(
            paths = {"community", "v1.0", "introduction", "$service_alias", "gameusers"},
            requiredParameter = { "service_alias" },
            customParser = "com.sybenex.sdk.community.board.api.parser.IntroductionArrayToOneParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Introduction"
    )
    private class Introduction {
    }

    /**
     * Runs a board search on a separate host given by url. paths is written as the single string
     * "openapi/bbssearch.jsp", which Java accepts for a one-element array attribute. The parameter
     * names refererInfo, pageSize and previousArticleId are camelCase and must be added exactly
     * so; pageSize defaults to "20". In the sample, refererInfo is built as "app,<alias>,<ip>",
     * and page size and previous id are added only when above zero. Categories get a comma after
     * every entry, so {"x","y"} becomes "x,y,". SearchParser produces the Nc2Search.
     */
    @ApiDoc(
            brief = "@DESC_SEARCH_GET_ALL",
            params = {
                @ApiDocParam(name = "url", description = "@PARAM_BASE_URL", required = true),
                @ApiDocParam(name = "query", description = "@PARAM_SEARCH_QUERY", required = true),
                @ApiDocParam(name = "service", description = "@PARAM_SEARCH_SERVICE", required = true),
                @ApiDocParam(name = "refererInfo", description = "@PARAM_SEARCH_REFERRER_INFO", required = true),
                @ApiDocParam(name = "zone", description = "@PARAM_SEARCH_TYPE"),
                @ApiDocParam(name = "pageSize", description = "@PARAM_PAGE_SIZE_DEFAULT", type = "int"),
                @ApiDocParam(name = "previous_article_id", description = "@PARAM_PREV_ARTICLE_ID", type = "long"),
                @ApiDocParam(name = "category", description = "@PARAM_SEARCH_CATEGORY")
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Search",
            returnDescription = "@RETURN_SEARCH",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Search);\n" +
                    "builder.addParams(Nc2Params.URL, RuntimeEnvironment.getSearchUrl());\n" +
                    "builder.addParams(Nc2Params.SEARCH_SERVICE, RuntimeEnvironment.SEARCH_SERVICE_ALIAS);\n" +
                    "builder.addParams(Nc2Params.QUERY, \"keyword\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_REFERRER_INFO, String.format(\"app,%s,%s\", RuntimeEnvironment.SEARCH_SERVICE_ALIAS, Nc2DeviceUtils.getLocalIpAddress(Nc2DeviceUtils.INET4ADDRESS)));\n" +
                    "int pageSize = 0;\n" +
                    "if(pageSize > 0)\n" +
                    "    builder.addParams(Nc2Params.SEARCH_PAGE_SIZE, pageSize);\n" +
                    "long previousArticleId = 0;\n" +
                    "if (previousArticleId > 0)\n" +
                    "    builder.addParams(Nc2Params.SEARCH_PREVIOUS_ARTICLE_ID, previousArticleId);\n" +
                    "String[] categories = new String[] {\"0000100\", \"0000110\"};\n" +
                    "if (categories != null) {\n" +
                    "    StringBuilder category = new StringBuilder();\n" +
                    "    for (String c : categories) {\n" +
                    "        category.append(c);\n" +
                    "        category.append(\",\");\n" +
                    "    }\n" +
                    "    builder.addParams(Nc2Params.SEARCH_CATEGORY, category.toString());\n" +
                    "}\n" +
                    "builder.addParams(Nc2Params.SEARCH_ZONE, \"zone\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Search\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.example/pages/viewpage.action?pageId=78634114")
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = "openapi/bbssearch.jsp",
            requiredParameter = {"url", "service", "query", "refererInfo"},
            params = {"service", "query", "refererInfo", "pageSize", "previousArticleId", "category", "zone"},
            defaultValues = {
                @ApiSpecDefaultValue(key = "pageSize", value = "20")
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.SearchParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Search"
    )
    private class Search{

    }



  /**
   * Reads one guild by its id. $guild_id goes into the path while game_code and server_id go into
   * params, and all three are required. No customParser is named, so the body maps straight onto
   * Nc2CommonGameData$Guild. The doc types server_id as long, while the sample adds it as a
   * string.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_GUILD_BY_GUILD_ID",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_GROUP_ID", name = "guild_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Guild",
          returnDescription = "@RETURN_GAME_GUILD",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EA%B8%B8%EB%93%9C%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EA%B8%B8%EB%93%9C%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/guilds/id/:guild_id"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildByGuildId);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.GUILD_ID, \"guildId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Guild\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Guild",
          paths = {
                  "gamedata", "v1.0", "guilds", "id", "$guild_id"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "guild_id", "server_id"
          }
  )
  private class GameDataGuildByGuildId {
  }

  /**
   * Reaches the same Guild output through a character. The character id sits in the path under
   * characters/id and is followed by the literal "guild"; game_code and server_id remain params.
   * Compared with GameDataCharacterById below, only that trailing segment differs, and it is what
   * switches the declared result from Character to Guild.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_GUILD_BY_CHARACTER_ID",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_ID", name = "character_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Guild",
          returnDescription = "@RETURN_GAME_GUILD",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EA%B8%B8%EB%93%9C%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/characters/id/:character_id/guild"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildByCharacterId);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_ID, \"characterId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Guild\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Guild",
          paths = {
                  "gamedata", "v1.0", "characters", "id", "$character_id", "guild"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "character_id", "server_id"
          }
  )
  private class GameDataGuildByCharacterId {
  }

  /**
   * Looks up a character by id. The path characters/id/$character_id matches the
   * guild-by-character path minus its final "guild" segment. game_code and server_id are params,
   * and all three names are required. The result maps onto Nc2CommonGameData$Character without a
   * custom parser, the same class the by-name lookup below returns.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_CHARACTER_BY_ID",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_ID", name = "character_id", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Character",
          returnDescription = "@RETURN_GAME_CHAR",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EC%BA%90%EB%A6%AD%ED%84%B0%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/characters/id/:character_id"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterById);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_ID, \"characterId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Character\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"

  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Character",
          paths = {
                  "gamedata", "v1.0", "characters", "id", "$character_id"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "server_id", "character_id"
          }
  )
  private class GameDataCharacterById {
  }

  /**
   * Same lookup as the by-id entry above, with the literal "name" in place of "id" and
   * $character_name as the placeholder. game_code and server_id are again params, and the three
   * names are required. The declared output is the same Nc2CommonGameData$Character, so one
   * callback can handle both lookups.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_CHARACTER_BY_NAME",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_NAME", name = "character_name", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Character",
          returnDescription = "@RETURN_GAME_CHAR",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%9D%B4%EB%A6%84%EC%9C%BC%EB%A1%9C%EC%BA%90%EB%A6%AD%ED%84%B0%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/characters/name/:character_name"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterByName);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_NAME, \"characterName\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Character\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Character",
          paths = {
                  "gamedata", "v1.0", "characters", "name", "$character_name"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "server_id", "character_name"
          }
  )
  private class GameDataCharacterByName {
  }

  /**
   * Fetches one member of a guild, with two placeholders in the path: $guild_id after guilds/id
   * and $character_id after members. Both are required, together with game_code and server_id,
   * which go into params. The result maps onto Nc2CommonGameData$Member. The list entry below
   * drops the final $character_id segment and returns an array of the same class.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_MEMBER_GET",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_GROUP_ID", name = "guild_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_CHAR_ID", name = "character_id", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Member",
          returnDescription = "@RETURN_GAME_MEMBER",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%BA%90%EB%A6%AD%ED%84%B0%EC%95%84%EC%9D%B4%EB%94%94%EB%A1%9C%EA%B8%B8%EB%93%9C%EB%A7%B4%EB%B2%84%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/guilds/id/:guild_id/members/:character_id"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildMember);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.GUILD_ID, \"guildId\");\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.addParams(Nc2Params.CHARACTER_ID, \"characterId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Member\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData$Member",
          paths = {
                  "gamedata", "v1.0", "guilds", "id", "$guild_id", "members", "$character_id"
          },
          params = {
                  "game_code", "server_id"
          },
          requiredParameter = {
                  "game_code", "guild_id", "server_id", "character_id"
          }
  )
  private class GameDataGuildMember {
  }

  /**
   * This is the only guild entry with optional paging, and page and size are added to params
   * without appearing in requiredParameter. The output is an array, so outputType uses the JVM
   * array descriptor: Member[] is written as
   * "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Member;" while returnType keeps the
   * source form ending in "Member[]".
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_MEMBER_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_SERVER_ID", name = "server_id", required = true, type = "long"),
                  @ApiDocParam(description = "@PARAM_GAME_GROUP_ID", name = "guild_id", required = true),
                  @ApiDocParam(description = "@PARAM_PAGE_INDEX_DEFAULT", name = "page", type = "int"),
                  @ApiDocParam(description = "@PARAM_PAGE_SIZE_DEFAULT", name = "page_size", type = "int"),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Member[]",
          returnDescription = "@RETURN_GAME_MEMBER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%84%9C%EB%B2%84%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/servers"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildMemberAll);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.addParams(Nc2Params.GUILD_ID, \"guildId\");\n" +
                  "builder.addParams(Nc2Params.SERVER_ID, \"serverId\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Member[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Member;",
          paths = {
                  "gamedata", "v1.0", "guilds", "id", "$guild_id", "members"
          },
          params = {
                  "game_code", "server_id", "page", "size"
          },
          requiredParameter = {
                  "game_code", "guild_id", "server_id"
          }
  )
  private class GameDataGuildMemberAll {
  }

  /**
   * Takes its whole path from one placeholder, "$url", with no baseUrl and no fixed segments, so
   * the url value supplies the entire path; the sample passes RuntimeEnvironment.GAMEDATA_SERVER.
   * url is the only required name and there are no params. The result is an array of
   * Nc2CommonGameData$Server. GameDataServerAll below returns the same type through a fixed
   * gamedata/v1.0/servers path and a game_code.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_NEW_SERVER_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "url", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Server[]",
          returnDescription = "@RETURN_GAME_SERVER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://developers.sdkvendor.example/apis/nc-platform/gamedata.platform.example/v1.0/http#examples-3"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataNewServerAll);\n" +
                  "builder.addParams(Nc2Params.URL, RuntimeEnvironment.GAMEDATA_SERVER);\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Nc2CommonGameData.Server[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          paths = {
                  "$url"
          },
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Server;",
          requiredParameter = {
                  "url"
          }
  )
  private class GameDataNewServerAll {
  }

  /**
   * Lists servers for one game through the fixed gamedata, v1.0, servers path. game_code is the
   * only parameter and is required. With no placeholders, no name is path-only. The body maps
   * straight onto an array of Nc2CommonGameData$Server without a parser.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_SERVER_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Server[]",
          returnDescription = "@RETURN_GAME_SERVER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/display/PTG/Gamedata+ApiGate+APIs#GamedataApiGateAPIs-%EC%84%9C%EB%B2%84%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C:GET/gamedata/v1.0/servers"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataServerAll);\n" +
                  "builder.addParams(Nc2Params.GAME_CODE, RuntimeEnvironment.GAMEDATA_GAME_KEY);\n" +
                  "builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Nc2CommonGameData.Server[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Server;",
          params = {
                  "game_code"
          },
          paths = {
                  "gamedata", "v1.0", "servers"
          },
          requiredParameter = {
                  "game_code"
          }
  )
  private class GameDataServerAll {
  }

  /**
   * Lists the characters of a game account. $game_account_id sits in the path after auth/gaccts,
   * and game_code is a required param. page and size are accepted but not required, and no default
   * is declared for either. The output is an array of Nc2CommonGameData$Character, the same class
   * the single-character lookups return.
   */
  @ApiDoc(
          brief = "@DESC_GAMEDATA2_CHARACTER_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_GAME_ACCOUNT_ID", name = "game_account_id", required = true),
                  @ApiDocParam(description = "@PARAM_GAME_DATA_GAME_KEY", name = "game_code", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2CommonGameData.Character[]",
          returnDescription = "@RETURN_GAME_CHARACTER_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/pages/viewpage.action?pageId=134007011"),
          errors = "@ERRORS_WITH_SESSION",
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataCharacterAll);\n" +
                  "        builder.addParams(Nc2Params.GAME_ACCOUNT_ID, \"gameAccountId\");\n" +
                  "        builder.addParams(Nc2Params.GAME_CODE, \"gameCode\");\n" +
                  "        builder.setCallBack(new NeNetworkCallBack() {\n" +
                  "            @Override\n" +
                  "            public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                  "                neNetworkResponse.getResult(); // is Nc2CommonGameData.Character[]\n" +
                  "            }\n" +
                  "        });\n" +
                  "        Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2CommonGameData$Character;",
          params = {
                  "game_code", "page", "size"
          },
          paths = {
                  "gamedata", "v1.0", "auth", "gaccts", "$game_account_id", "characters"
          },
          requiredParameter = {
                  "game_account_id", "game_code"
          }
  )
  private class GameDataCharacterAll {
  }

  /**
   * Lists promotion events in a date window on a host given by url. game, startDate and endDate
   * are required and listed in params; url is consumed by baseUrl. The path ends in "list", where
   * PromotionAll ends in "page". RangedEventListParser is used instead of EventListParser,
   * although both entries declare an Nc2Event array as output.
   */
  @ApiDoc(
          brief = "@DESC_EVENT_GET_ALL",
          params = {
                  @ApiDocParam(description = "@PARAM_BASE_URL", name = "url", required = true),
                  @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "game", required = true),
                  @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "startDate", required = true),
                  @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "endDate", required = true),
          },
          returnType = "com.sybenex.sdk.community.board.api.Nc2Event[]",
          returnDescription = "@RETURN_EVENT_LIST",
          see = @ApiDocSee(name = "Reference", link = "https://wiki.sdkvendor.example/pages/viewpage.action?pageId=79745035"),
          errors = {"@ERROR_400", "@ERROR_500"},
          code = "" +
                  "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.PromotionAll);\n" +
                  "builder.addParams(Nc2Params.URL, \"http://rc.promotion.gameportal.example\");\n" +
                  "builder.addParams(Nc2Params.GAME, \"LINEAGEM\");\n" +
                  "builder.addParams(Nc2Params.STATUS, \"RUNNING\");\n" +
                  "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
                  "    @Override\n" +
                  "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
                  "        neNetworkResponse.getResult(); // is Nc2Event[]\n" +
                  "    }\n" +
                  "});\n" +
                  "Ne.Companion.get().postWorkAsync(builder.toWork());"
  )
  @ApiSpec(
          baseUrl = "$url",
          paths = {
                  "promo", "api", "promotion", "v", "2", "list"
          },
          outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Event;",
          params = {
                  "game", "startDate", "endDate"
          },
          requiredParameter = {
                  "url", "game", "startDate", "endDate"
          },
          customParser = "com.sybenex.sdk.community.board.api.parser.RangedEventListParser"
  )
  private class PromotionAllByRange {
  }

    /**
     * Pages through promotion events filtered by status. game and status are required, while
     * pageSize and page are optional and have no defaults declared here. The path differs from the
     * ranged entry above only in its last segment, "page" instead of "list". EventListParser turns
     * the body into an array of Nc2Event.
     */
    @ApiDoc(
            brief = "@DESC_EVENT_GET_ALL"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.PromotionAll);\n" +
            "builder.addParams(Nc2Params.URL, \"http://rc.promotion.example\");\n" +
            "builder.addParams(Nc2Params.GAME, \"LINEAGEM\");\n" +
            "builder.addParams(Nc2Params.STATUS, \"RUNNING\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Event[]\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/pages/viewpage.action?pageId=79745035")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_BASE_URL", name = "url", required = true),
            @ApiDocParam(description = "@PARAM_PROMOTION_GAME_KEY", name = "game", required = true),
            @ApiDocParam(description = "@PARAM_EVENT_STATUS", name = "status", required = true),
            @ApiDocParam(description = "@PARAM_PAGE_SIZE", name = "pageSize", type = "int"),
            @ApiDocParam(description = "@PARAM_PAGE_INDEX", name = "page", type = "int"),
    }
            , returnDescription = "@RETURN_EVENT_LIST"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Event[]"
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = {"promo", "api", "promotion", "v", "2", "page"},
            params = {"game", "status", "pageSize", "page"},
            requiredParameter = {"url", "game", "status"},
            customParser = "com.sybenex.sdk.community.board.api.parser.EventListParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Event;")
    private class PromotionAll {
    }

    /**
     * Withdraws a like from a comment by DELETE on the same path the like entry below uses with
     * POST. comment_id is in the path, and point is an optional param. SimpleGoodCountParser
     * returns the count as a java.lang.Long, and the sample treats -1 as already unliked, so check
     * for that value before showing it as a count. Unlike the POST, this form does not take
     * board_alias.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_CANCEL_LIKE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentUnLike);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        final int likeCount = neNetworkResponse.getResult();\n" +
            "        switch (likeCount) {\n" +
            "            case -1:\n" +
            "                // already unliked\n" +
            "                break;\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EB%8C%93%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%EC%B7%A8%EC%86%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_LIKE_COUNT"
            , returnType = "long"
    )
    @ApiSpec(
            method = "DELETE",
            paths = {"community", "v1.0", "$service_alias", "comment", "$comment_id", "vote", "like"},
            params = {"point"},
            requiredParameter = {"service_alias", "comment_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser",
            outputType = "java.lang.Long")
    private class CommentUnLike {
    }


    /**
     * Adds a like to a comment. board_alias is required but sent as a param rather than a path
     * segment, which is why it appears in both params and requiredParameter; point is optional. It
     * uses the same SimpleGoodCountParser and Long output as the DELETE above, and the sample
     * reads -1 as already liked.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_LIKE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentLike);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
            "        final int likeCount = neNetworkResponse.getResult();\n" +
            "        switch (likeCount) {\n" +
            "            case -1:\n" +
            "                // already liked\n" +
            "                break;\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+3.+Comment#id-[Crab]CommunityProviderAPI-3.Comment-%EB%8C%93%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%ED%88%AC%ED%91%9C")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_LIKE_COUNT"
            , returnType = "long"
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "comment", "$comment_id", "vote", "like"},
            params = {"board_alias", "point"},
            requiredParameter = {"service_alias", "board_alias", "comment_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser",
            outputType = "java.lang.Long")
    private class CommentLike {
    }

    /**
     * Reports a comment with a required reason. params is written as the single string "reason",
     * Java's shorthand for a one-element array. The count comes back through
     * SimpleReportCountParser as a java.lang.Long. The sample checks for -1, which it treats as a
     * report already made.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_REPORT"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentReport);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.REASON, \"reason\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
            "        long count = neNetworkResponse.getResult();\n" +
            "        if(count == -1) {\n" +
            "            // already reported\n" +
            "        }\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EB%8C%93%EA%B8%80%EC%8B%A0%EA%B3%A0")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_REASON", name = "reason", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_REPORT_COUNT"
            , returnType = "long"
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "comment", "$comment_id", "report"},
            params = "reason",
            requiredParameter = {"service_alias", "comment_id", "reason"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleReportCountParser",
            outputType = "java.lang.Long")
    private class CommentReport {
    }

    /**
     * Deletes a comment. Unlike the like and report entries, this path puts $board_alias before
     * "comment", so board_alias is path-only and required. The Comment lookup below uses the same
     * segment list and names no method. SimpleResultParser gives a java.lang.Boolean, which the
     * sample reads as the success flag.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_DELETE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentDelete);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
            "        boolean isSuccess = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%82%AD%EC%A0%9C")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", required = true, type = "long")}
            , returnDescription = "@RETURN_IS_SUCCESS"
            , returnType = "boolean"
    )
    @ApiSpec(
            method = "DELETE",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "comment", "$comment_id"},
            requiredParameter = {"service_alias", "board_alias", "comment_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleResultParser",
            outputType = "java.lang.Boolean")
    private class CommentDelete {
    }

    /**
     * Edits a comment by PUT on the plural "comments" path, so comment_id is not a path segment
     * here. It is sent as a param together with contents, and both are required. The doc marks
     * comment_id with type "json". The same SimpleResultParser named by the delete entry is used
     * here with a java.lang.String output, and the sample reads the result as the modified
     * contents.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_MODIFY"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentModify);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.addParams(Nc2Params.CONTENTS, \"contents\");\n" +
            "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
            "        String modifiedContents = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%88%98%EC%A0%95")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "json", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_CONTENT", name = "contents", required = true)}
            , returnDescription = "@RETURN_COMMENT_MODIFIED"
            , returnType = "java.lang.String"
    )
    @ApiSpec(
            method = "PUT",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "comments"},
            params = {"contents", "comment_id"},
            requiredParameter = {"service_alias", "board_alias", "comment_id", "contents"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleResultParser",
            outputType = "java.lang.String")
    private class CommentModify {
    }

    /**
     * Posts a comment on an article. comment is a JSON object rather than plain text: the sample
     * fills contents and user_agent and adds the object as one param. If building the object
     * throws, the sample logs the exception and never adds comment. parent_comment_id is optional
     * and is added only when the comment is a reply. SimpleCommentIdParser returns the new comment
     * id as a java.lang.Long.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_WRITE"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentWrite);\n" +
            "\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "\n" +
            "boolean if_it_reply;\n" +
            "if (if_it_reply = true)\n" +
            "    builder.addParams(Nc2Params.PARENT_COMMENT_ID, \"parentCommentId\");\n" +
            "\n" +
            "try {\n" +
            "    JSONObject commentJson = new JSONObject();\n" +
            "    commentJson.put(\"contents\", \"comment.contents\");\n" +
            "    commentJson.put(\"user_agent\", \"comment.userAgent\");\n" +
            "    builder.addParams(Nc2Params.COMMENT, commentJson);\n" +
            "} catch (JSONException e) {\n" +
            "    CLog.e(e);\n" +
            "}\n" +
            "\n" +
            "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
            "        long wroteCommentId = neNetworkResponse.getResult();\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%9E%91%EC%84%B1")
            , errors = {
            "@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT", name = "comment", type = "json", required = true),
            @ApiDocParam(description = "@PARAM_PARENT_COMMENT_ID", name = "parent_comment_id", type = "long")}
            , returnDescription = "@PARAM_COMMENT_ID"
            , returnType = "long"
    )
    @ApiSpec(
            method = "POST",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id", "comment"},
            params = {"comment", "parent_comment_id"},
            requiredParameter = {"service_alias", "board_alias", "article_id", "comment"},
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleCommentIdParser",
            outputType = "java.lang.Long")
    private class CommentWrite {
    }

    /**
     * Pages through an article's comments from the "morecomment" segment. previous_comment_id,
     * more_size and fields are optional, and no defaults are declared for them. No customParser is
     * named, so the body maps onto Nc2Comment$CommentList, the same type the best-comment entry
     * returns.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_GET_ALL"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is CommentList\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+3.+Comment#id-[Crab]CommunityProviderAPI-3.Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%ED%98%95%ED%83%9C%EC%A1%B0%ED%9A%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true),
            @ApiDocParam(description = "@PARAM_PREV_COMMENT_ID", name = "previous_comment_id", type = "long"),
            @ApiDocParam(description = "@PARAM_MORE_SIZE", name = "more_size", type = "int")}
            , returnDescription = "@RETURN_COMMENT_LIST"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias","article", "$article_id", "morecomment"},
            params = {"previous_comment_id", "more_size", "fields"},
            requiredParameter = {"service_alias", "board_alias", "article_id"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList")
    private class CommentAll {
    }

    /**
     * Reads one comment. It shares its segment list with the delete entry above and names no
     * method, which is how the two are told apart. It takes no extra params, and the body maps
     * straight onto Nc2Comment.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_GET"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Comment);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.COMMENT_ID, \"commentId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is Nc2Comment\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%8C%93%EA%B8%80%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_COMMENT_ID", name = "comment_id", type = "long", required = true)}
            , returnDescription = "@RETURN_COMMENT"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Comment"
    )
    @ApiSpec(
            outputType = "com.sybenex.sdk.community.board.api.Nc2Comment",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "comment", "$comment_id"},
            requiredParameter = {"service_alias", "board_alias", "comment_id"})
    private class Comment {
    }


    /**
     * Fetches an article's best comments from the "bestcomment" segment, where the paged list uses
     * "morecomment". min_good_point and fields are optional params. The output is the same
     * Nc2Comment$CommentList as the paged list, so code that handles one result can handle the
     * other.
     */
    @ApiDoc(
            brief = "@DESC_COMMENT_GET_BEST"
            , code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CommentBestAll);\n" +
            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
            "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
            "builder.setCallBack(new NeNetworkCallBack() {\n" +
            "    @Override\n" +
            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
            "        neNetworkResponse.getResult(); // is CommentList\n" +
            "    }\n" +
            "});\n" +
            "Ne.Companion.get().postWorkAsync(builder.toWork());"
            , see = @ApiDocSee(
            name = "Reference",
            link = "https://wiki.example/display/PTG/Community+Service+-+Comment#CommunityService-Comment-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%B2%A0%EC%8A%A4%ED%8A%B8%EB%8C%93%EA%B8%80%EC%A1%B0%ED%9A%8C")
            , errors = {
            "@ERROR_400", "@ERROR_500"}
            , params = {
            @ApiDocParam(description = "@PARAM_SERVICE_ALIAS", name = "service_alias", required = true),
            @ApiDocParam(description = "@PARAM_BOARD_ALIAS", name = "board_alias", required = true),
            @ApiDocParam(description = "@PARAM_ARTICLE_ID", name = "article_id", type = "long", required = true)}
            , returnDescription = "@RETURN_COMMENT_LIST"
            , returnType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList"
    )
    @ApiSpec(
            outputType = "com.sybenex.sdk.community.board.api.Nc2Comment$CommentList",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id", "bestcomment"},
            params = {"min_good_point", "fields"},
            requiredParameter = {"service_alias", "board_alias", "article_id"})
    private class CommentBestAll {
    }


    /**
     * 게시판 카테고리 깊이 조회
     */
    @ApiDoc(
            brief = "@DESC_CATEGORY_DEPTH_GET_ALL",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true)
            },
            returnDescription = "@RETURN_CATEGORY",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Category",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryDepth);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EA%B9%8A%EC%9D%B4%EA%B5%AC%EC%A1%B0%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(paths = {"community", "v1.0", "$service_alias", "$board_alias", "depth_categories"}, requiredParameter = {"service_alias", "board_alias"}, outputType = "com.sybenex.sdk.community.board.api.Nc2Category")
    private class CategoryDepth {
    }


    /**
     * 게시판 복수 카테고리 조회
     */
    @ApiDoc(
            brief = "@DESC_CATEGORY_GET_ALL_BY_BOARDS",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_aliases", description = "@PARAM_BOARD_ALIAS_ARRAY", required = true)
            },
            returnDescription = "@RETURN_CATEGORY_BY_BOARDS",
            returnType = "com.sybenex.sdk.community.board.api.MultipleBoardCategories[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryMultipleBoards);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "String[] boardAliases = new String[]{\"a\",\"b\"};\n" +
                            "StringBuilder params = new StringBuilder();\n" +
                            "for (int i = 0; i < boardAliases.length; i++) {\n" +
                            "    if (i > 0)\n" +
                            "        params.append(\",\");\n" +
                            "    params.append(boardAliases[i]);\n" +
                            "}\n\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS_ARRAY, params.toString());\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EB%AA%A8%EB%93%A0%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Category$MultipleBoardCategories;", params = {"board_aliases"}, paths = {"community", "v1.0", "$service_alias", "categories"}, requiredParameter = {"service_alias", "board_aliases"})
    private class CategoryMultipleBoards {
    }


    /**
     * 카테고리 목록 조회
     */
    @ApiDoc(
            brief = "@DESC_CATEGORY_GET_ALL",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true)
            },
            returnDescription = "@RETURN_CATEGORY_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Category[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.CategoryAll);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Category;", paths = {"community", "v1.0", "$service_alias", "$board_alias", "categories"}, requiredParameter = {"service_alias", "board_alias"})
    private class CategoryAll {
    }

    /**
     * 게시판 권한 조회 (복수)
     */
    @ApiDoc(
            brief = "@DESC_BOARD_PERMISSIONS",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)
            },
            returnDescription = "@RETURN_BOARD_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Board[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardPermission);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Board[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EB%AA%A8%EB%93%A0%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%82%AC%EC%9A%A9%EA%B6%8C%ED%95%9C%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Board;", paths = {"community", "v1.0", "$service_alias", "boards", "permissions"}, requiredParameter = {"service_alias"})
    private class BoardPermissionAll {
    }

    /**
     * 게시판 권한 조회
     */
    @ApiDoc(
            brief = "@DESC_BOARD_PERMISSION",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true)
            },
            returnDescription = "@RETURN_BOARD_PERMISSION",
            returnType = "com.sybenex.sdk.community.board.api.Permission",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardPermission);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Board.Permission\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EC%82%AC%EC%9A%A9%EA%B6%8C%ED%95%9C%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "com.sybenex.sdk.community.board.api.Nc2Board$Permission", paths = {"community", "v1.0", "$service_alias", "$board_alias", "permission"}, requiredParameter = {"service_alias", "board_alias"})
    private class BoardPermission {
    }

    /**
     * 검색 카테고리 리스트 조회
     */
    @ApiDoc(
            brief = "@DESC_BOARD_SEARCH_CATEGORY",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)
            },
            returnDescription = "@RETURN_CATEGORY_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Category[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardSearchCategories);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Category[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%80%EC%83%89%EC%9A%A9%EC%B9%B4%ED%85%8C%EA%B3%A0%EB%A6%AC%EC%A0%95%EB%B3%B4%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Category;", paths = {"community", "v1.0", "$service_alias", "board", "search", "categories"}, requiredParameter = {"service_alias"})
    private class BoardSearchCategories {
    }

    /**
     * 게시판 목록 조회
     */
    @ApiDoc(
            brief = "@DESC_BOARD_GET_ALL",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true)
            },
            returnDescription = "@RETURN_BOARD_LIST",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Board[]",
            code =
                    "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BoardAll);\n" +
                            "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                            "builder.setCallBack(new NeNetworkCallBack() {\n" +
                            "    @Override\n" +
                            "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                            "        neNetworkResponse.getResult(); // is Nc2Board[]\n" +
                            "    }\n" +
                            "});\n" +
                            "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Board;", paths = {"community", "v1.0", "$service_alias", "board"}, requiredParameter = {"service_alias"})
    private class BoardAll {
    }


    /**
     * 게시판 공지 조회
     */
    @ApiDoc(
            brief = "@DESC_GET_TOP_NOTICE_INFO",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.TopNotice);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2TopNotice\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            params = {
                    @ApiDocParam(name = "board_alias", required = true, description = "@PARAM_BOARD_ALIAS"),
                    @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                    @ApiDocParam(name = "article_id", type = "long", required = true, description = "@PARAM_ARTICLE_ID"),
                    @ApiDocParam(name = "increase_count", type = "boolean", description = "@PARAM_INCREASE_COUNT"),
                    @ApiDocParam(name = "catagory_name", description = "@PARAM_CATEGORY_NAME"),
                    @ApiDocParam(name = "category_id", type = "long", description = "@PARAM_CATEGORY_ID")
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2TopNotice",
            returnDescription = "@RETURN_TOP_NOTICE",
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EA%B3%B5%EC%A7%80%EC%A1%B0%ED%9A%8C(%EC%83%81%EB%8B%A8%EA%B3%B5%EC%A7%80)", name = "Reference")}
    )
    @ApiSpec(outputType = "com.sybenex.sdk.community.board.api.Nc2TopNotice", params = {"category_id", "catagory_name", "increase_count"}, paths = {"community", "v1.0", "$service_alias", "$board_alias", "notice", "$article_id"}, requiredParameter = {"service_alias", "board_alias", "article_id"})
    private class TopNotice {
    }

    /**
     * 게시판 공지 목록 조회
     */
    @ApiDoc(
            brief = "@DECS_GET_TOP_NOTICE_LIST",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.TopNoticeAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2TopNotice[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {"@ERROR_400", "@ERROR_500"},
            params = {
                    @ApiDocParam(name = "board_alias", required = true, description = "@PARAM_BOARD_ALIAS"),
                    @ApiDocParam(name = "service_alias", required = true, description = "@PARAM_SERVICE_ALIAS"),
                    @ApiDocParam(name = "category_id", type = "long", description = "@PARAM_CATEGORY_ID"),
                    @ApiDocParam(name = "catagory_name", description = "@PARAM_CATEGORY_NAME")
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2TopNotice[]",
            returnDescription = "@RETURN_TOP_NOTICE_LIST",
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Board#CommunityService-Board-%EA%B2%8C%EC%8B%9C%ED%8C%90%EA%B3%B5%EC%A7%80%EB%AA%A9%EB%A1%9D%EC%A1%B0%ED%9A%8C(%EC%83%81%EB%8B%A8%EA%B3%B5%EC%A7%80)", name = "Reference")}
    )
    @ApiSpec(outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2TopNotice;", params = {"category_id", "catagory_name"}, paths = {"community", "v1.0", "$service_alias", "$board_alias", "notice"}, requiredParameter = {"service_alias", "board_alias"})
    private class TopNoticeAll {
    }

    /**
     * 게시글 좋아요 취소
     */
    @ApiDoc(
            brief = "@DESC_CANCEL_LIKE_ARTICLE",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%EC%B7%A8%EC%86%8C", name = "Reference")},
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleUnLike);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
                    "        final int likeCount = neNetworkResponse.getResult();\n" +
                    "        switch (likeCount) {\n" +
                    "            case -1:\n" +
                    "                // already unliked\n" +
                    "                break;\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "article_id", description = "@PARAM_ARTICLE_ID", type = "long", required = true)
            },
            returnType = "long",
            returnDescription = "@RETURN_LIKE_COUNT"
    )
    @ApiSpec(method = "DELETE", paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like"}, requiredParameter = {"service_alias", "article_id"}, outputType = "java.lang.Long", customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    private class ArticleUnLike {
    }

    /**
     * 게시글 좋아요 추가
     */
    @ApiDoc(
            brief = "@DESC_LIKE_ARTICLE",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            see = {@ApiDocSee(link = "https://wiki.vendor.example/display/mtalk/%5BCrab%5D+Community+Provider+API+-+1.+Article#id-[Crab]CommunityProviderAPI-1.Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%ED%88%AC%ED%91%9C", name = "Reference")},
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleLike);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        final long likeCount = neNetworkResponse.getResult();\n" +
                    "        switch (likeCount) {\n" +
                    "            case -1:\n" +
                    "                // already liked\n" +
                    "                break;\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(name = "service_alias", description = "@PARAM_SERVICE_ALIAS", required = true),
                    @ApiDocParam(name = "board_alias", description = "@PARAM_BOARD_ALIAS", required = true),
                    @ApiDocParam(type = "long", required = true, name = "article_id", description = "@PARAM_ARTICLE_ID")
            },
            returnType = "long",
            returnDescription = "@RETURN_LIKE_COUNT"
    )

    @ApiSpec(method = "POST", paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like"}, params = {"board_alias"}, requiredParameter = {"service_alias", "board_alias", "article_id"}, outputType = "java.lang.Long", customParser = "com.sybenex.sdk.community.board.api.parser.SimpleGoodCountParser")
    private class ArticleLike {
    }

/**
 * Annotated placeholder classes that describe the article-related community
 * API endpoints (like, report, delete, write, modify, and article lookup).
 */
    @ApiDoc(
            brief = "@DESC_LIKE_ARTICLE_ENABLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A2%8B%EC%95%84%EC%9A%94%EA%B0%80%EB%8A%A5%EC%97%AC%EB%B6%80",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            description = "@PARAM_ARTICLE_ID_MODIFY",
                            type = "long"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleIsLikeEnable);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isEnableIsLike = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "boolean",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@RETURN_IS_ENABLE_LIKE"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "vote", "like", "able"},
            requiredParameter = {"service_alias", "article_id"},
            outputType = "java.lang.Boolean",
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleLikeableParser"
    )
    private class ArticleIsLikeEnable {}

    /**
     * Reports an article with a required reason, sent as a param; service_alias and article_id
     * fill the path, with no board alias in it. It names the same SimpleReportCountParser as the
     * comment report and declares java.lang.Integer as its output type. The sample reads -1 as a
     * report already made.
     */
    @ApiDoc(
            brief = "@DESC_REPORT_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%8B%A0%EA%B3%A0",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "reason",
                            required = true,
                            description = "@PARAM_REASON"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            description = "@PARAM_ARTICLE_ID",
                            type = "long"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleReport);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.REASON, \"reason\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        long count = neNetworkResponse.getResult();\n" +
                    "        if(count == -1) {\n" +
                    "            // already reported\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "long",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@RETURN_REPORT_COUNT"
    )
    @ApiSpec(
            method = "POST",
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleReportCountParser",
            paths = {"community", "v1.0", "$service_alias", "article", "$article_id", "report"},
            outputType = "java.lang.Integer",
            requiredParameter = {"service_alias", "article_id", "reason"},
            params = {"reason"}
    )
    private class ArticleReport {}

    /**
     * Deletes an article by DELETE, with the service alias, board alias and article id all in the
     * path. The same segment list is used by the PUT modify entry and by the Article lookup, which
     * names no method. SimpleResultParser returns a java.lang.Boolean, which the sample reads as
     * the success flag.
     */
    @ApiDoc(
            brief = "@DESC_DELETE_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%82%AD%EC%A0%9C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            type = "long",
                            description = "@PARAM_ARTICLE_ID_MODIFY"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleDelete);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isSuccess = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "boolean",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@RETURN_IS_SUCCESS"
    )
    @ApiSpec(
            method = "DELETE",
            customParser = "com.sybenex.sdk.community.board.api.parser.SimpleResultParser",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"},
            outputType = "java.lang.Boolean",
            requiredParameter = {"service_alias", "board_alias", "article_id"}
    )
    private class ArticleDelete {}

    /**
     * Replaces an article by PUT. article is a JSON object holding title, contents, summary and
     * user_agent. The file data is a separate JSON object: the sample fills token id and thumbnail
     * only when each is non-empty, and adds it as file only when it has at least one key, so a
     * text-only edit sends no file param. token_id and thumbnail are also listed as params on
     * their own. NewArticleParser returns the article id as a Long, the same parser and type as
     * ArticleWrite.
     */
    @ApiDoc(
            brief = "@DESC_MODIFY_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%88%98%EC%A0%95",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article",
                            required = true,
                            type = "json",
                            description = "@PARAM_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            type = "long",
                            description = "@PARAM_ARTICLE_ID_MODIFY"
                    ),
                    @ApiDocParam(
                            name = "parent_article_id",
                            type = "long",
                            description = "@PARAM_PARENT_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleWrite);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "\n" +
                    "JSONObject articleJson = new JSONObject();\n" +
                    "try {\n" +
                    "    articleJson.put(\"title\", \"article.title\");\n" +
                    "    articleJson.put(\"contents\", \"article.contents\");\n" +
                    "    articleJson.put(\"summary\", \"article.summary\");\n" +
                    "    articleJson.put(\"user_agent\", \"article.userAgent\");\n" +
                    "} catch (JSONException e) {\n" +
                    "    CLog.e(e);\n" +
                    "}\n" +
                    "builder.addParams(Nc2Params.ARTICLE, articleJson);\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"originalArticleId\");\n" +
                    "\n" +
                    "boolean if_has_category;\n" +
                    "if (if_has_category = true)\n" +
                    "    builder.addParams(Nc2Params.CATEGORY_ID, \"categoryId\");\n" +
                    "\n" +
                    "boolean if_is_reply;\n" +
                    "if (if_is_reply = true)\n" +
                    "    builder.addParams(Nc2Params.PARENT_ARTICLE_ID, \"parentArticleId\");\n" +
                    "\n" +
                    "JSONObject file = new JSONObject();\n" +
                    "if (!TextUtils.isEmpty(\"article._fileTokenId\")) {\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.TOKEN_ID, \"article._fileTokenId\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "}\n" +
                    "\n" +
                    "if (!TextUtils.isEmpty(\"article.thumbnailUrl\"))\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.THUMBNAIL, \"article.thumbnailUrl\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "\n" +
                    "if (file.length() > 0)\n" +
                    "    builder.addParams(Nc2Params.FILE, file);\n" +
                    "\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        long articleId = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "long",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@PARAM_ARTICLE_ID"
    )
    @ApiSpec(
            method = "PUT",
            customParser = "com.sybenex.sdk.community.board.api.parser.NewArticleParser",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"},
            params = {"article", "token_id", "thumbnail", "file", "category_id", "parent_article_id"},
            outputType = "java.lang.Long",
            requiredParameter = {"service_alias", "board_alias", "article", "article_id"}
    )
    private class ArticleModify {}

    /**
     * Creates an article by POST on the board path, with no article id segment. Otherwise its
     * params, parser and output match the modify entry above, and its required names are the same
     * apart from article_id. The sample builds the same article and file objects and adds
     * category_id and parent_article_id only under their conditions. The new article id comes back
     * through NewArticleParser as a Long.
     */
    @ApiDoc(
            brief = "@DESC_WRITE_ARTICLE",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%9E%91%EC%84%B1",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article",
                            required = true,
                            type = "json",
                            description = "@PARAM_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "parent_article_id",
                            type = "long",
                            description = "@PARAM_PARENT_ARTICLE"
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleWrite);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, \"serviceAlias\");\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "\n" +
                    "JSONObject articleJson = new JSONObject();\n" +
                    "try {\n" +
                    "    articleJson.put(\"title\", \"article.title\");\n" +
                    "    articleJson.put(\"contents\", \"article.contents\");\n" +
                    "    articleJson.put(\"summary\", \"article.summary\");\n" +
                    "    articleJson.put(\"user_agent\", \"article.userAgent\");\n" +
                    "} catch (JSONException e) {\n" +
                    "    CLog.e(e);\n" +
                    "}\n" +
                    "builder.addParams(Nc2Params.ARTICLE, articleJson);\n" +
                    "\n" +
                    "boolean if_has_category;\n" +
                    "if (if_has_category = true)\n" +
                    "    builder.addParams(Nc2Params.CATEGORY_ID, \"categoryId\");\n" +
                    "\n" +
                    "boolean if_is_reply;\n" +
                    "if (if_is_reply = true)\n" +
                    "    builder.addParams(Nc2Params.PARENT_ARTICLE_ID, \"parentArticleId\");\n" +
                    "\n" +
                    "JSONObject file = new JSONObject();\n" +
                    "if (!TextUtils.isEmpty(\"article._fileTokenId\")) {\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.TOKEN_ID, \"article._fileTokenId\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "}\n" +
                    "\n" +
                    "if (!TextUtils.isEmpty(\"article.thumbnailUrl\"))\n" +
                    "    try {\n" +
                    "        file.put(Nc2Params.THUMBNAIL, \"article.thumbnailUrl\");\n" +
                    "    } catch (JSONException e) {\n" +
                    "        e.printStackTrace();\n" +
                    "    }\n" +
                    "\n" +
                    "if (file.length() > 0)\n" +
                    "    builder.addParams(Nc2Params.FILE, file);\n" +
                    "\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Long>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Long> neNetworkResponse) {\n" +
                    "        long articleId = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "long",
            errors = {"@ERROR_400", "@ERROR_500", "@ERRORS_WITH_SESSION"},
            returnDescription = "@PARAM_ARTICLE_ID"
    )
    @ApiSpec(
            method = "POST",
            customParser = "com.sybenex.sdk.community.board.api.parser.NewArticleParser",
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article"},
            params = {"article", "token_id", "thumbnail", "file", "category_id", "parent_article_id"},
            outputType = "java.lang.Long",
            requiredParameter = {"service_alias", "board_alias", "article"}
    )
    private class ArticleWrite {}

    /**
     * Reads one article on the service, board and article-id path it shares with the delete and
     * modify entries; naming no method is what sets it apart from them. increase_count and is_vote
     * are optional params. The body maps onto Nc2Article without a custom parser.
     */
    @ApiDoc(
            brief = "@DESC_GET_ARTICLE_INFO",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A1%B0%ED%9A%8C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "board_alias",
                            required = true,
                            description = "@PARAM_BOARD_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "article_id",
                            required = true,
                            type = "long",
                            description = "@PARAM_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "increase_count",
                            type = "boolean",
                            description = "@PARAM_INCREASE_COUNT"
                    ),
                    @ApiDocParam(
                            name = "is_vote",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Article);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.ARTICLE_ID, \"articleId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article",
            errors = {"@ERROR_400", "@ERROR_500"},
            returnDescription = "@RETURN_ARTICLE"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "article", "$article_id"},
            requiredParameter = {"service_alias", "board_alias", "article_id"},
            params = {"increase_count", "is_vote"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2Article"
    )
    private class Article {}

    /**
     * Searches across all boards on the same "morearticles" path as ArticleAllBoard below. It adds
     * query and search_type to params and drops the parser, which gives an Nc2ArticleSearchResult
     * instead of an article array. summary, previous_article_id and more_size are also accepted,
     * and only service_alias is required. Neither entry names a method, so choosing the Api
     * constant is what selects the parser and output.
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST_ALL_BOARD_WITH_SEARCH",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A0%84%EC%B2%B4%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            type = "long",
                            description = "@PARAM_PREV_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY"
                    ),
                    @ApiDocParam(
                            name = "search_type",
                            description = "@PARAM_SEARCH_TYPE"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAllBoard);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult",
            errors = {"@ERROR_400", "@ERROR_500"},
            returnDescription = "@RETURN_SEARCH_ARTICLE_LIST"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "morearticles"},
            requiredParameter = {"service_alias"},
            params = {"summary", "previous_article_id", "more_size", "query", "search_type"},
            outputType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult"
    )
    private class ArticleSearchAllBoard {}

    /**
     * Lists articles across all boards in pages. summary, previous_article_id and more_size are
     * optional, and the sample passes more_size as the int 20 rather than a string.
     * ArticleListParser produces the Nc2Article array, the same parser the per-board ArticleAll
     * uses.
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST_ALL_BOARD",
            see = @ApiDocSee(
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EC%A0%84%EC%B2%B4%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C",
                    name = "Reference"
            ),
            params = {
                    @ApiDocParam(
                            name = "service_alias",
                            required = true,
                            description = "@PARAM_SERVICE_ALIAS"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            type = "long",
                            description = "@PARAM_PREV_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY"
                    ),
                    @ApiDocParam(
                            name = "search_type",
                            description = "@PARAM_SEARCH_TYPE"
                    )
            },
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAllBoard);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article[]",
            errors = {"@ERROR_400", "@ERROR_500"},
            returnDescription = "@RETURN_ARTICLE_LIST"
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "morearticles"},
            requiredParameter = {"service_alias"},
            params = {"summary", "previous_article_id", "more_size"},
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article;",
            customParser = "com.sybenex.sdk.community.board.api.parser.ArticleListParser"
    )
    private class ArticleAllBoard {}

/**
 * Nested API specification declarations for the latest-article, article list, article search,
 * alarm, config, app group code, and session endpoints, each described by annotations.
 */
    @ApiDoc(
            brief = "@DESC_ARTICLE_GET_LATEST_ARTICLE",
            errors = {
                    "@ERROR_400",
                    "@ERROR_500"
            },
            params = {
                    @ApiDocParam(
                            name = "board_alias",
                            description = "@PARAM_BOARD_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "catagory_name",
                            description = "@PARAM_CATEGORY_NAME"
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY"
                    ),
                    @ApiDocParam(
                            name = "search_type",
                            description = "@PARAM_SEARCH_TYPE"
                    )
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article",
            returnDescription = "@RETURN_LATEST_ARTICLE",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            )
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "morearticle"},
            params = {
                    "category_id",
                    "summary",
                    "previous_article_id",
                    "more_size"
            },
            defaultValues = {
                    @ApiSpecDefaultValue(key = "category_id", value = "-1"),
                    @ApiSpecDefaultValue(key = "more_size", value = "1"),
                    @ApiSpecDefaultValue(key = "previous_article_id", value = "-1"),
                    @ApiSpecDefaultValue(key = "summary", value = "false"),
            },
            requiredParameter = {
                    "board_alias",
                    "service_alias"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.LatestArticleParser",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Article"
    )
    private class ArticleLatestArticle {
    }

    /**
     * Lists a board's articles on the service and board "morearticle" path, which
     * ArticleLatestArticle and ArticleSearch also use. Here every filter is optional and none has
     * a default. ArticleLatestArticle, by contrast, defaults more_size to "1", previous_article_id
     * and category_id to "-1", and summary to "false", so an unfilled request there asks for one
     * article. ArticleListParser turns the page into an Nc2Article array.
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.SUMMARY, false);\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Article[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_400",
                    "@ERROR_500"
            },
            params = {
                    @ApiDocParam(
                            name = "board_alias",
                            description = "@PARAM_BOARD_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    ),
                    @ApiDocParam(
                            name = "catagory_name",
                            description = "@PARAM_CATEGORY_NAME"
                    ),
                    @ApiDocParam(
                            name = "summary",
                            type = "boolean",
                            description = "@PARAM_ARTICLE_SUMMARY"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            type = "long",
                            description = "@PARAM_PREV_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY"
                    ),
                    @ApiDocParam(
                            name = "search_type",
                            description = "@PARAM_SEARCH_TYPE"
                    )
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2Article[]",
            returnDescription = "@RETURN_ARTICLE_LIST",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            )
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "morearticle"},
            params = {
                    "category_id",
                    "catagory_name",
                    "summary",
                    "previous_article_id",
                    "more_size",
                    "query",
                    "search_type"
            },
            requiredParameter = {
                    "board_alias",
                    "service_alias"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.ArticleListParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Article;"
    )
    private class ArticleAll {
    }

    /**
     * Searches one board. Its params are identical to those of ArticleAll above; the difference
     * lies in the output. No customParser is named, so the body maps onto Nc2ArticleSearchResult,
     * whereas ArticleAll runs it through ArticleListParser into an array. The sample adds a query
     * with search_type "contents".
     */
    @ApiDoc(
            brief = "@DESC_GET_MORE_ARTICLE_LIST_WITH_SEARCH",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleSearchAll);\n" +
                    "builder.addParams(Nc2Params.SERVICE_ALIAS, CommunityBoard.getAppId());\n" +
                    "builder.addParams(Nc2Params.BOARD_ALIAS, \"boardAlias\");\n" +
                    "builder.addParams(Nc2Params.SUMMARY, false);\n" +
                    "builder.addParams(Nc2Params.PREVIOUS_ARTICLE_ID, \"previousArticleId\");\n" +
                    "builder.addParams(Nc2Params.MORE_SIZE, 20);\n" +
                    "builder.addParams(Nc2Params.QUERY, \"테스트\");\n" +
                    "builder.addParams(Nc2Params.SEARCH_TYPE, \"contents\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2ArticleSearchResult\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_400",
                    "@ERROR_500"
            },
            params = {
                    @ApiDocParam(
                            name = "board_alias",
                            description = "@PARAM_BOARD_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "service_alias",
                            description = "@PARAM_SERVICE_ALIAS",
                            required = true
                    ),
                    @ApiDocParam(
                            name = "category_id",
                            type = "long",
                            description = "@PARAM_CATEGORY_ID"
                    ),
                    @ApiDocParam(
                            name = "catagory_name",
                            description = "@PARAM_CATEGORY_NAME"
                    ),
                    @ApiDocParam(
                            name = "summary",
                            type = "boolean",
                            description = "@PARAM_ARTICLE_SUMMARY"
                    ),
                    @ApiDocParam(
                            name = "previous_article_id",
                            type = "long",
                            description = "@PARAM_PREV_ARTICLE_ID"
                    ),
                    @ApiDocParam(
                            name = "more_size",
                            type = "int",
                            description = "@PARAM_MORE_SIZE"
                    ),
                    @ApiDocParam(
                            name = "query",
                            description = "@PARAM_SEARCH_QUERY"
                    ),
                    @ApiDocParam(
                            name = "search_type",
                            description = "@PARAM_SEARCH_TYPE"
                    )
            },
            returnType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult",
            returnDescription = "@RETURN_SEARCH_ARTICLE_LIST",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PTG/Community+Service+-+Article#CommunityService-Article-%EA%B2%8C%EC%8B%9C%EA%B8%80%EB%AA%A9%EB%A1%9D%EB%8D%94%EB%B3%B4%EA%B8%B0%EC%A1%B0%ED%9A%8C"
            )
    )
    @ApiSpec(
            paths = {"community", "v1.0", "$service_alias", "$board_alias", "morearticle"},
            params = {
                    "category_id",
                    "catagory_name",
                    "summary",
                    "previous_article_id",
                    "more_size",
                    "query",
                    "search_type"
            },
            requiredParameter = {
                    "board_alias",
                    "service_alias"
            },
            outputType = "com.sybenex.sdk.community.board.api.Nc2ArticleSearchResult"
    )
    private class ArticleSearch {
    }

    /**
     * Deletes one notice by DELETE on notices/$notice_id; the mark-as-read entry below uses the
     * same path with PUT. requiredParameter is the single string "notice_id", the one-element
     * array shorthand. Both entries use AlarmMarkAsReadParser and declare java.lang.Boolean, so
     * one callback shape serves both.
     */
    @ApiDoc(
            brief = "@DESC_ALARM_DELETE",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmMarkAsRead);\n" +
                    "builder.addParams(Nc2Params.NOTICE_ID, 0);\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isSuccess = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = @ApiDocParam(
                    name = "notice_id",
                    type = "long",
                    description = "@PARAM_NOTICE_ID"
            ),
            returnType = "Boolean",
            returnDescription = "@RETURN_IS_SUCCESS",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices", "$notice_id"},
            method = "DELETE",
            requiredParameter = "notice_id",
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmMarkAsReadParser",
            outputType = "java.lang.Boolean"
    )
    private class AlarmDelete {
    }

    /**
     * Marks one notice as read with PUT on the same path as the delete above; apart from the
     * method and brief, the two declarations are identical. The sample adds notice_id as an int.
     * The result is a Boolean success flag produced by AlarmMarkAsReadParser.
     */
    @ApiDoc(
            brief = "@DESC_ALARM_MARK_AS_READ",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmMarkAsRead);\n" +
                    "builder.addParams(Nc2Params.NOTICE_ID, 0);\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Boolean>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Boolean> neNetworkResponse) {\n" +
                    "        boolean isSuccess = neNetworkResponse.getResult();\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = @ApiDocParam(
                    name = "notice_id",
                    type = "long",
                    description = "@PARAM_NOTICE_ID"
            ),
            returnType = "Boolean",
            returnDescription = "@RETURN_IS_SUCCESS",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices", "$notice_id"},
            method = "PUT",
            requiredParameter = "notice_id",
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmMarkAsReadParser",
            outputType = "java.lang.Boolean"
    )
    private class AlarmMarkAsRead {
    }

    /**
     * Counts notices under a required filter. The literal "count" occupies the same position as
     * $notice_id in the two entries above, and this entry names no method, while they use DELETE
     * and PUT. AlarmCountParser returns a java.lang.Integer, which the sample unboxes into an int.
     */
    @ApiDoc(
            brief = "@DESC_GET_ALARM_COUNT",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmCount);\n" +
                    "builder.addParams(Nc2Params.FILTER, \"filter_name\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Integer>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Integer> neNetworkResponse) {\n" +
                    "        int alarmCount = neNetworkResponse.getResult(); \n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = @ApiDocParam(
                    name = "filter",
                    description = "@PARAM_FILTER"
            ),
            returnType = "int",
            returnDescription = "@RETURN_ALARM_COUNT",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices", "count"},
            params = {
                    "filter"
            },
            requiredParameter = "filter",
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmCountParser",
            outputType = "java.lang.Integer"
    )
    private class AlarmCount {
    }

    @ApiDoc(
            brief = "@DESC_GET_ALARM_LIST",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AlarmAll);\n" +
                    "builder.addParams(Nc2Params.MARK_AS_READ, String.valueOf(\"markAsRead\"));\n" +
                    "builder.addParams(Nc2Params.FILTER, \"filter_name\");\n" +
                    "builder.addParams(Nc2Params.LANGUAGE, \"lang\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse neNetworkResponse) {\n" +
                    "        neNetworkResponse.getResult(); // is Nc2Alarm[]\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            errors = {
                    "@ERROR_10",
                    "@ERROR_48",
                    "@ERRORS_WITH_SESSION"
            },
            params = {
                    @ApiDocParam(
                            name = "mark_as_read",
                            type = "Boolean",
                            description = "@PARAM_MARK_AS_READ"
                    ),
                    @ApiDocParam(
                            name = "filter",
                            description = "@PARAM_FILTER"
                    ),
                    @ApiDocParam(
                            name = "language",
                            description = "@PARAM_NOTICE_LANG"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.Nc2Alarm}[]",
            returnDescription = "@RETURN_ALARM_ARRAY",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+Notice"
            )
    )
    @ApiSpec(
            paths = {"notice", "v1.0", "my", "notices"},
            params = {
                    "mark_as_read",
                    "filter",
                    "language"
            },
            requiredParameter = {
                    "mark_as_read",
                    "filter",
                    "language"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.AlarmListParser",
            outputType = "[Lcom.sybenex.sdk.community.board.api.Nc2Alarm;"
    )
    private class AlarmAll {
    }

    /**
     * Get configuration information defined by user on storage.
     */
    @ApiDoc(
            brief = "@DESC_CONFIG_10",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Config10);\n" +
                    "builder.addParams(Nc2Params.URL, \"url\");\n" +
                    "builder.addParams(Nc2Params.APP_ID, \"appId\" + \".Android\");\n" +
                    "builder.addParams(Nc2Params.VERSION, \"objectName\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<BConfig>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<BConfig> neNetworkResponse) {\n" +
                    "        if (neNetworkResponse.isSuccess()) {\n" +
                    "            BConfig config = neNetworkResponse.getResult();\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "builder.toWork();\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "url",
                            description = "@PARAM_BASE_URL"
                    ),
                    @ApiDocParam(
                            name = "app_id",
                            description = "@PARAM_APP_ID_QUERY"
                    ),
                    @ApiDocParam(
                            name = "version",
                            description = "@PARAM_APP_VERSION_QUERY"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.BConfig}",
            returnDescription = "@DESC_NC2CONFIG_CLASS",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/HTTPGate+APIs+-+Storage#HTTPGateAPIs-Storage-GET/storage/v1.0/buckets/:bucket_name/objects/:object_name"
            )
    )
    @ApiSpec(
            baseUrl = "$url",
            paths = {"storage", "v1.0", "buckets", "$app_id", "objects", "$version"},
            requiredParameter = {
                    "url",
                    "app_id",
                    "version"
            },
            customParser = "com.sybenex.sdk.community.board.api.parser.Nc2ConfigParser",
            outputType = "com.sybenex.sdk.community.board.api.BConfig"
    )
    private class Config10 {
    }

    /**
     * Reads the group code for an app. $app_id is the only value and lives in the path.
     * ParserAppGroupCode turns the body into a plain java.lang.String, which the sample reads only
     * when isSuccess() is true. The profile image samples pass an app group code as
     * app_group_code.
     */
    @ApiDoc(
            brief = "@DESC_APP_GROUP_CODE",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AppGroupCode);\n" +
                    "builder.addParams(Nc2Params.APP_ID, CommunityBoard.getAppId());\n" +
                    "builder.setCallBack(new NeNetworkCallBack<String>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<String> neNetworkResponse) {\n" +
                    "        if (neNetworkResponse.isSuccess()) {\n" +
                    "            String appGroupCode = neNetworkResponse.getResult();\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "app_id",
                            required = true,
                            description = "@PARAM_APP_ID"
                    )
            },
            returnType = "{@link String}",
            returnDescription = "@RETURN_APP_GROUP_CODE",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/docs/ApiGate+APIs+-+apps#ApiGateAPIs-apps-GET/apps/v1.0/:app_id/group_code"
            )
    )
    @ApiSpec(
            paths = {"apps", "v1.0", "$app_id", "group_code"},
            requiredParameter = {"app_id"},
            customParser = "com.sybenex.sdk.community.board.api.parser.ParserAppGroupCode",
            outputType = "java.lang.String"
    )
    private class AppGroupCode {
    }

    /**
     * Issues an authentication token for a target app by POST. params and requiredParameter are
     * each the single string "app_id", the one-element array shorthand. app_id is listed in params
     * because there is no placeholder for it in the path. The body maps onto Nc2Auth without a
     * custom parser, the same type VerifySession returns.
     */
    @ApiDoc(
            brief = "@DESC_AUTH_N_TOKEN",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.AuthNToken);\n" +
                    "builder.addParams(Nc2Params.APP_ID, \"targetAppId\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Nc2Auth>() {\n" +
                    "            @Override\n" +
                    "            public void onResult(NeNetworkResponse<Nc2Auth> response) {\n" +
                    "                if (response.isSuccess()) {\n" +
                    "                    Nc2Auth result = response.getResult();\n" +
                    "                }\n" +
                    "            }\n" +
                    "        });\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "app_id",
                            required = true,
                            description = "@PARAM_APP_ID"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.Nc2Auth}",
            returnDescription = "@RETURN_NC2AUTH",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+SESSION#ApiGateAPIs-SESSION-POST/sessions/v1.0/authn_token"
            )
    )
    @ApiSpec(
            paths = {"sessions", "v1.0", "authn_token"},
            method = "POST",
            params = "app_id",
            requiredParameter = "app_id",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Auth"
    )
    private class AuthNToken {
    }

    /**
     * Checks a session by putting $access_token into the path, so access_token is required but not
     * listed in params. No method and no customParser are named, so the body maps straight onto
     * Nc2Auth, the same class the token call above returns. The sample reads the result only when
     * isSuccess() is true.
     */
    @ApiDoc(
            brief = "@DESC_VERIFY_SESSION",
            code = "Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.VerifySession);\n" +
                    "builder.addParams(Nc2Params.ACCESS_TOKEN, \"accessToken\");\n" +
                    "builder.setCallBack(new NeNetworkCallBack<Nc2Auth>() {\n" +
                    "    @Override\n" +
                    "    public void onResult(NeNetworkResponse<Nc2Auth> response) {\n" +
                    "        if (response.isSuccess()) {\n" +
                    "            Nc2Auth result = response.getResult();\n" +
                    "        }\n" +
                    "    }\n" +
                    "});\n" +
                    "Ne.Companion.get().postWorkAsync(builder.toWork());",
            params = {
                    @ApiDocParam(
                            name = "access_token",
                            required = true,
                            description = "@PARAM_ACCESS_TOKEN"
                    )
            },
            returnType = "{@link com.sybenex.sdk.community.board.api.Nc2Auth}",
            returnDescription = "@RETURN_NC2AUTH",
            see = @ApiDocSee(
                    name = "Reference",
                    link = "https://wiki.vendor.example/display/PROD/ApiGate+APIs+-+SESSION#ApiGateAPIs-SESSION-GET/sessions/v1.0/:session_id"
            )
    )
    @ApiSpec(
            paths = {"sessions", "v1.0", "$access_token"},
            requiredParameter = "access_token",
            outputType = "com.sybenex.sdk.community.board.api.Nc2Auth"
    )
    private class VerifySession {
    }
}
