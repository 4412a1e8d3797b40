/*
 * Static helpers that turn a CardViewData into display values for an account card. They produce a
 * masked account label, a game name, and drawable resource ids. Each id is chosen by auth provider
 * code or game code, and falls back to a default drawable or 0. Every lookup reads one string from
 * the card and checks it for null before switching, because a Java switch on a null String throws.
 * getIcon also reads the shared static YetiAddon.region. The remaining helpers pass image URLs to
 * ImageLoader, strip substrings and apply dp padding. The first parameter of each method is the
 * receiver, which is why its null check names it "$this$...".
 */
package com.sybenex.yeti.addon.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.sybenex.yeti.addon.YetiAddon;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.CardViewData;
import com.sybenex.yeti.addon.common.image.ImageLoader;
import com.sybenex.yeti.addon.logging.Logger;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AddonExtensionsKt {
    /**
     * Builds the account label from the auth provider code. For "plaync" and "np", a non-empty
     * type label from AccountEmailHelper is prefixed to the masked login name. A null or empty
     * label leaves the masked name bare. "lineage" and "lineage2" get a fixed bracketed prefix.
     * "google", "apple" and "facebook" return the user name unmasked. Any other code, or a null
     * code, yields "". That includes "twitter" and "appleid", which getIcon does recognise.
     */
    @NotNull
    public static final String getAccountName(@NotNull CardViewData cardViewData, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(cardViewData, "$this$getAccountName");
        Intrinsics.checkNotNullParameter(context, "context");
        String clientAuthProviderCode = cardViewData.getClientAuthProviderCode();
        // Starts as "" so that unmatched codes and a null user name give an empty label rather
        // than null, which keeps the @NotNull return.
        String emailName = "";
        if (clientAuthProviderCode != null) {
            switch (clientAuthProviderCode) {
                case "plaync":
                case "np": {
                    AccountEmailHelper accountEmailHelper = AccountEmailHelper.INSTANCE;
                    String accountTypeLabel = accountEmailHelper.getAccountTypeLabel(context, cardViewData.getClientLoginName());
                    if (accountTypeLabel == null) {
                        String clientLoginName = cardViewData.getClientLoginName();
                        // Throws if the card has no login name. Every masking branch needs one;
                        // the social-provider branch does not.
                        Intrinsics.checkNotNullExpressionValue(clientLoginName, "this.clientLoginName");
                        emailName = accountEmailHelper.maskEmailName(clientLoginName);
                    } else if (accountTypeLabel.length() == 0) {
                        String clientLoginName2 = cardViewData.getClientLoginName();
                        Intrinsics.checkNotNullExpressionValue(clientLoginName2, "this.clientLoginName");
                        emailName = accountEmailHelper.maskEmailName(clientLoginName2);
                    } else {
                        String clientLoginName3 = cardViewData.getClientLoginName();
                        Intrinsics.checkNotNullExpressionValue(clientLoginName3, "this.clientLoginName");
                        // A type label L and a masked name M give "[L] M".
                        emailName = '[' + accountTypeLabel + "] " + accountEmailHelper.maskEmailName(clientLoginName3);
                    }
                    break;
                }
                case "google":
                case "apple":
                case "facebook": {
                    String clientUserName = cardViewData.getClientUserName();
                    if (clientUserName != null) {
                        emailName = clientUserName;
                    }
                    break;
                }
                case "lineage": {
                    AccountEmailHelper accountEmailHelper1 = AccountEmailHelper.INSTANCE;
                    String clientLoginName6 = cardViewData.getClientLoginName();
                    Intrinsics.checkNotNullExpressionValue(clientLoginName6, "this.clientLoginName");
                    emailName = "[리니지] " + accountEmailHelper1.maskEmailName(clientLoginName6);
                    break;
                }
                case "lineage2": {
                    AccountEmailHelper accountEmailHelper5 = AccountEmailHelper.INSTANCE;
                    String clientLoginName7 = cardViewData.getClientLoginName();
                    Intrinsics.checkNotNullExpressionValue(clientLoginName7, "this.clientLoginName");
                    emailName = "[리니지2] " + accountEmailHelper5.maskEmailName(clientLoginName7);
                    break;
                }
                default:
                    break;
            }
        }
        return emailName;
    }

    /**
     * Picks the profile placeholder by game code. Both trickster codes share one drawable and the
     * three l2m codes share another. Any other or null code gets img_profile_default. The logo and
     * scroll lookups below use the same code groups.
     */
    public static final int getDefaultProfileResourceId(@NotNull CardViewData cardViewData) {
        Intrinsics.checkNotNullParameter(cardViewData, "$this$getDefaultProfileResourceId");
        String gameCode = cardViewData.getGameCode();
        if (gameCode != null) {
            switch (gameCode) {
                case "tricksterm":
                case "tricksterm12":
                    return R.drawable.img_profile_default_trickster;
                case "l2mncj":
                case "l2mnct":
                case "l2m":
                    return R.drawable.img_profile_default_l2m;
                default:
                    break;
            }
        }
        return R.drawable.img_profile_default;
    }

    @NotNull
    public static final String getGameName(@NotNull CardViewData cardViewData, @NotNull Context context) {
        Intrinsics.checkNotNullParameter(cardViewData, "$this$getGameName");
        Intrinsics.checkNotNullParameter(context, "context");
        GameNameResolver gameNameResolver = GameNameResolver.INSTANCE;
        String gameCode = cardViewData.getGameCode();
        // Unlike the drawable lookups, which fall back on a null game code, this throws when the
        // card has none.
        Intrinsics.checkNotNullExpressionValue(gameCode, "this.gameCode");
        return gameNameResolver.getGameName(context, gameCode);
    }

    /**
     * Returns 0 instead of a drawable for a null or unknown provider code, so callers must treat 0
     * as meaning no icon.
     */
    public static final int getIcon(@NotNull CardViewData cardViewData) {
        Intrinsics.checkNotNullParameter(cardViewData, "$this$getIcon");
        String clientAuthProviderCode = cardViewData.getClientAuthProviderCode();
        if (clientAuthProviderCode != null) {
            switch (clientAuthProviderCode) {
                case "google":
                    return R.drawable.ic_provider_google;
                case "twitter":
                    return R.drawable.ic_provider_twitter;
                case "appleid":
                case "apple":
                    return R.drawable.ic_provider_apple;
                case "facebook":
                    return R.drawable.ic_provider_facebook;
                case "plaync":
                case "np":
                case "lineage":
                case "lineage2":
                    // Break rather than return, so that these four codes reach the
                    // region-dependent choice after the switch.
                    break;
                default:
                    return 0;
            }
            // The shared account icon depends on the current region
            if (YetiAddon.region == YetiAddon.Region.NCS) {
                return R.drawable.ic_provider_nc_ncs;
            }
            return R.drawable.ic_provider_nc;
        }
        return 0;
    }

    /**
     * Uses the same code groups as the profile lookup. Unknown or null codes get img_logo_default
     * rather than 0.
     */
    public static final int getLogoResourceId(@NotNull CardViewData cardViewData) {
        Intrinsics.checkNotNullParameter(cardViewData, "$this$getLogoResourceId");
        String gameCode = cardViewData.getGameCode();
        if (gameCode != null) {
            switch (gameCode) {
                case "tricksterm":
                case "tricksterm12":
                    return R.drawable.img_logo_trickster;
                case "l2mncj":
                case "l2mnct":
                case "l2m":
                    return R.drawable.img_logo_l2m;
                default:
                    break;
            }
        }
        return R.drawable.img_logo_default;
    }

    /**
     * Unlike the logo and profile lookups, this has no default drawable. Unknown or null game
     * codes return 0, which is never a valid resource id.
     */
    public static final int getScrollEmptyResourceId(@NotNull CardViewData cardViewData) {
        Intrinsics.checkNotNullParameter(cardViewData, "$this$getScrollEmptyResourceId");
        String gameCode = cardViewData.getGameCode();
        if (gameCode != null) {
            switch (gameCode) {
                case "tricksterm":
                case "tricksterm12":
                    return R.drawable.img_scroll_empty_trickster;
                case "l2mncj":
                case "l2mnct":
                case "l2m":
                    return R.drawable.img_scroll_empty_l2m;
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Covers the same game codes as getScrollEmptyResourceId and likewise returns 0 when nothing
     * matches.
     */
    public static final int getScrollResourceId(@NotNull CardViewData cardViewData) {
        Intrinsics.checkNotNullParameter(cardViewData, "$this$getScrollResourceId");
        String gameCode = cardViewData.getGameCode();
        if (gameCode != null) {
            switch (gameCode) {
                case "tricksterm":
                case "tricksterm12":
                    return R.drawable.img_scroll_trickster;
                case "l2mncj":
                case "l2mnct":
                case "l2m":
                    return R.drawable.img_scroll_l2m;
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Logs the URL and hands it to the ImageLoader instance for this context, with a fixed
     * placeholder resource and a null listener. loadWithCallback uses the same placeholder; the
     * other two variants take the caller's placeholder.
     */
    public static final void load(@NotNull ImageView imageView, @NotNull Context context, @NotNull String url) {
        Intrinsics.checkNotNullParameter(imageView, "$this$load");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Logger.debug("ImageLoader", "ImageView.load url : " + url);
        ImageLoader.Companion.getInstance(context).display(url, imageView, 17170445, null);
    }

    public static final void loadWithPlaceholder(@NotNull ImageView imageView, @NotNull Context context, @NotNull String url, int placeHolder) {
        // All four variants check the receiver under the name "$this$load", so a null-receiver
        // error names load whichever variant was called.
        Intrinsics.checkNotNullParameter(imageView, "$this$load");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Logger.debug("ImageLoader", "ImageView.load url : " + url);
        ImageLoader.Companion.getInstance(context).display(url, imageView, placeHolder, null);
    }

    /**
     * completeListener is passed to display as is; when it runs is decided by ImageLoader.
     */
    public static final void loadWithPlaceholderAndCallback(@NotNull ImageView imageView, @NotNull Context context, @NotNull String url, int placeHolder, @NotNull Function0<Unit> completeListener) {
        Intrinsics.checkNotNullParameter(imageView, "$this$load");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(completeListener, "completeListener");
        Logger.debug("ImageLoader", "ImageView.load url : " + url);
        ImageLoader.Companion.getInstance(context).display(url, imageView, placeHolder, completeListener);
    }

    public static final void loadWithCallback(@NotNull ImageView imageView, @NotNull Context context, @NotNull String url, @NotNull Function0<Unit> completeListener) {
        Intrinsics.checkNotNullParameter(imageView, "$this$load");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(completeListener, "completeListener");
        Logger.debug("ImageLoader", "ImageView.load url : " + url);
        ImageLoader.Companion.getInstance(context).display(url, imageView, 17170445, completeListener);
    }

    /**
     * Deletes every case-sensitive occurrence of string from source, since ignoreCase is false.
     * For example, "a-b-c" with "-" gives "abc".
     */
    @NotNull
    public static final String removeAll(@NotNull String source, @NotNull String string) {
        Intrinsics.checkNotNullParameter(source, "$this$remove");
        Intrinsics.checkNotNullParameter(string, "string");
        return StringsKt.replace(source, string, "", false);
    }

    /**
     * Converts each side from dp to pixels with unit 1 (TypedValue.COMPLEX_UNIT_DIP) and the
     * display density, then truncates with an int cast. At density 2.0 a left of 8 becomes 16 px.
     * At density 1.5 a top of 3 becomes 4.5, which is cast to 4.
     */
    public static final void setPaddingForDip(@NotNull View view, int left, int top, int right, int bottom, @NotNull Resources resources) {
        Intrinsics.checkNotNullParameter(view, "$this$setPaddingForDip");
        Intrinsics.checkNotNullParameter(resources, "resources");
        view.setPadding((int) TypedValue.applyDimension(1, (float) left, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(1, (float) top, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(1, (float) right, resources.getDisplayMetrics()), (int) TypedValue.applyDimension(1, (float) bottom, resources.getDisplayMetrics()));
    }
}
