package com.sybenex.community.data;

/**
 * Profile type Gson builds for the game code GameChannelUtils.buildGson registers it under; it
 * carries only the shared UserProfile fields.
 */
public class PlayncChannelInfo extends UserProfile {
}
