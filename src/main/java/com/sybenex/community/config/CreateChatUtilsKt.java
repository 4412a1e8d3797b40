/*
 * Links a user profile's game to the chat-creation user type, and a user type to the game codes it
 * covers. getCreateChatUserType looks up the profile's game code through GameCodeUtils and
 * compares the resulting key with each type's game key. getGameCodes goes the other way: one code
 * for a game-specific type, or the LIME_CHAT character codes for the catch-all type.
 */
package com.sybenex.community.config;

import com.sybenex.community.activity.LimeCreateChatActivity;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CreateChatUtilsKt {
  @NotNull
  public static final LimeCreateChatActivity.UserType getCreateChatUserType(
      @NotNull UserProfile profile) {
    Intrinsics.checkParameterIsNotNull(profile,
        "$this$getCreateChatUserType");
    String gameCode = profile.getGameCode();
    Intrinsics.checkExpressionValueIsNotNull(gameCode, "gameCode");
    String key = GameCodeUtils.getGameCodeLookup(gameCode).getKey();
    // Keys are tested in the order L2M, LINM, TRICKSTERM. areEqual accepts null, so a null key, or
    // one matching none of them, falls through to ALL.
    LimeCreateChatActivity.UserType userType =
        Intrinsics.areEqual(key, LimeCreateChatActivity.UserType.L2M.getGameKey()) ? LimeCreateChatActivity.UserType.L2M :
            Intrinsics.areEqual(key, LimeCreateChatActivity.UserType.LINM.getGameKey()) ? LimeCreateChatActivity.UserType.LINM :
                Intrinsics.areEqual(key, LimeCreateChatActivity.UserType.TRICKSTERM.getGameKey()) ? LimeCreateChatActivity.UserType.TRICKSTERM :
                    LimeCreateChatActivity.UserType.ALL;
    return userType;
  }

  @NotNull
  public static final String[] getGameCodes(@NotNull LimeCreateChatActivity.UserType userType) {
    Intrinsics.checkParameterIsNotNull(userType,
        "$this$getGameCodes");
    String[] codes;
    // The three game-specific types share one branch, and each yields an array of exactly one
    // code. ALL, and any other value, falls to the default branch.
    switch (userType) {
      case L2M:
      case LINM:
      case TRICKSTERM:
        codes = new String[1];
        GameCodes.GameType.Lookup lookup = GameCodes.GameType.Companion;
        // The type's game key is first resolved to a GameType, then turned into its code under
        // GameConstants.GAME_CODE.
        codes[0] = lookup.getCode(lookup.fromKey(userType.getGameKey()), GameConstants.GAME_CODE);
        break;
      case ALL:
      default:
        codes = GameCodes.CharacterType.Companion
            .getCodes(GameCodes.CharacterType.LIME_CHAT);
    }

    return codes;
  }
}
