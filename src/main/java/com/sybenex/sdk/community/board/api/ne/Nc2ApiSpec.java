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
     * No method is set, so the annotation default applies. The call takes no parameters at all,
     * since there is no requiredParameter and no params. The raw response goes through
     * CalendarTokenParser rather than the standard parsing, and comes out as the nested
     * Nc2Calendar$Token type. The "$" in that name is the binary form for a nested class.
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
     * This spec shares its path with CalendarSchedulesDetail. Only method = "DELETE" separates the
     * two, so this line must not be dropped. The id comes from the path, and the call has no body
     * fields and no result.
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

    /**
     * This spec uses the same path as CalendarSchedulesDelete. The only difference is the missing
     * method, so this one takes the annotation's default. Adding method = "DELETE" here, or
     * removing it there, would make the two specs describe the same call. The result is one
     * Nc2Calendar, unlike the array returned by the list spec.
     */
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
     * outputType uses the JVM array descriptor form ("[L...;"), which is what Class.forName
     * accepts for an array of Nc2Calendar. returnType uses the source form "Nc2Calendar[]" for
     * readers. If the element type changes, update both strings, since they are written
     * differently. start and end are required, and includeAll is the only optional query field.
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
     * Here id appears in requiredParameter but not in params, because it is carried by the "$id"
     * path segment rather than sent as a field. The other five required values are listed in both.
     * invitations and attachment_file are optional extras. This spec uses PUT on a single schedule
     * and returns nothing, whereas CalendarSchedulesCreate uses POST on the collection and returns
     * the new Nc2Calendar.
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
     * This spec has the same required fields as CalendarSchedulesModify except for id, which the
     * server has not assigned yet. It posts to the collection path with no "$id" segment. The
     * created schedule comes back as an Nc2Calendar instead of Void.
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
     * baseUrl "$url" takes the host from the url parameter, so url is listed as required even
     * though it never appears in paths or params. app_config_type is filled with "2" when the
     * caller omits it. The usage sample shows the ordering a caller must follow. First the key
     * comes back from ConfigCryptoKey and is decrypted with RSA. Then this call is made, and its
     * result is decrypted with AES using that key before the community_custom_data field is read.
     * SimpleValueStringParser hands back the body as a String, which is still encrypted, so the
     * caller does the decoding.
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
     * This is the first step of the config chain. Both the policy and maintenance samples run this
     * call before anything else, because their responses can only be decrypted with the key it
     * returns. It needs only url and app_id, and app_config_type defaults to "2" as in the other
     * config specs. The result is returned as the encoded String, and the caller decodes it.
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
     * This spec has the same path, baseUrl and required parameters as BucketCommunity. The two
     * differ only in parser and result type. Here SimpleValueParser yields a java.util.HashMap,
     * while BucketCommunity yields a typed Nc2Buckets through BucketParser. Picking one spec over
     * the other changes only the shape of the result, not the request. Keep the two paths
     * identical if the storage route changes. url, bucket_key and bucket_locale each fill a "$"
     * placeholder or the baseUrl, so none of them can be left out.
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
}
