/*
 * Models a card view group code together with its list of game accounts, read from JSON by Gson
 * under the serialized names on each field. Each Account carries login, server and character
 * details. Account also turns its auth provider code into UI output: getDisplayName builds the
 * text shown for the account, and getProviderResource picks a provider icon. getProviderResource
 * also reads the global region held in YetiAddon. String fields start as empty strings and the
 * list as an empty ArrayList, so a new instance holds no nulls until a setter or the JSON assigns
 * one.
 */
package com.sybenex.yeti.addon.account;

import android.content.Context;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.YetiAddon;
import com.sybenex.yeti.addon.common.AccountEmailHelper;

import java.util.ArrayList;

public final class MultiPlayAccountData {
    /**
     * Defaults to an empty string rather than null, matching the NotNull getter.
     */
    @org.jetbrains.annotations.NotNull
    @com.google.gson.annotations.SerializedName(value = "CardViewGroupCode")
    private java.lang.String cardViewGroupCode = "";
    @org.jetbrains.annotations.NotNull
    @com.google.gson.annotations.SerializedName(value = "Accounts")
    private java.util.List<Account> accounts = new ArrayList<>();
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getCardViewGroupCode() {
        return cardViewGroupCode;
    }
    
    public final void setCardViewGroupCode(@org.jetbrains.annotations.NotNull
    java.lang.String cardViewGroupCode) {
        this.cardViewGroupCode = cardViewGroupCode;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.util.List<Account> getAccounts() {
        return accounts;
    }
    
    public final void setAccounts(@org.jetbrains.annotations.NotNull
    java.util.List<Account> accounts) {
        this.accounts = accounts;
    }
    
    /**
     * Gson builds instances through this no-argument constructor, so the field initializers run
     * and their defaults remain for any key the JSON leaves out.
     */
    public MultiPlayAccountData() {
        super();
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String toString() {
        // Entries in the list print through Account.toString.
        return "MultiPlayAccountData(cardViewGroupCode='" + cardViewGroupCode + "', accounts=" + accounts + ")";
    }

    /**
     * One account in the group; its implicit no-argument constructor keeps the empty-string
     * defaults below when Gson builds it.
     */
    public static final class Account {
        @com.google.gson.annotations.SerializedName(value = "Order")
        private int order;
        @com.google.gson.annotations.SerializedName(value = "IsNew")
        private boolean isNew;
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "PlayAppId")
        private java.lang.String playAppId = "";
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "UserId")
        private java.lang.String userId = "";
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "UserName")
        private java.lang.String userName = "";
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "LoginName")
        private java.lang.String loginName = "";
        /**
         * Must not be null: both switches below run on this string, and a switch on a null String
         * throws NullPointerException.
         */
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "AuthProviderCode")
        private java.lang.String authProviderCode = "";
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "ServerName")
        private java.lang.String serverName = "";
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "CharacterName")
        private java.lang.String characterName = "";
        @org.jetbrains.annotations.NotNull
        @com.google.gson.annotations.SerializedName(value = "ClassImageUrl")
        private java.lang.String classImageUrl = "";

        // Name shown for the account, depending on its auth provider
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getDisplayName(@org.jetbrains.annotations.NotNull Context context) {
            // The google, apple and facebook codes show the stored user name unchanged, while np,
            // lineage and lineage2 show a masked login name with a prefix. Any other code yields
            // an empty string, including twitter, plaync and nc, which getProviderResource does
            // map to icons.
            switch (authProviderCode) {
                case "google":
                case "appleid":
                case "apple":
                case "facebook":
                    return userName;
                case "np": {
                    // For np, AccountEmailHelper supplies a label for this login name. A null or
                    // empty label returns the masked login name alone; otherwise the result is the
                    // label in square brackets, a space, then the masked name, so a label L gives
                    // "[L] " followed by the masked name.
                    AccountEmailHelper helper = AccountEmailHelper.INSTANCE;
                    java.lang.String label = helper.getAccountTypeLabel(context, loginName);
                    if (label == null || label.length() == 0) {
                        return helper.maskEmailName(loginName);
                    }
                    return "[" + label + "] " + helper.maskEmailName(loginName);
                }
                case "lineage":
                    // lineage and lineage2 use fixed bracketed prefixes instead of a looked-up
                    // label, each followed by a space and the masked login name.
                    return "[\ub9ac\ub2c8\uc9c0] " + AccountEmailHelper.INSTANCE.maskEmailName(loginName);
                case "lineage2":
                    return "[\ub9ac\ub2c8\uc9c02] " + AccountEmailHelper.INSTANCE.maskEmailName(loginName);
                default:
                    return "";
            }
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getAuthProviderCode() {
            return authProviderCode;
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getCharacterName() {
            return characterName;
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getClassImageUrl() {
            return classImageUrl;
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getLoginName() {
            return loginName;
        }

        /**
         * 0 when the JSON has no Order key.
         */
        public final int getOrder() {
            return order;
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getPlayAppId() {
            return playAppId;
        }

        // Icon of the auth provider, -1 for an unknown provider
        public final int getProviderResource() {
            // google, twitter, apple and facebook codes return their own drawable at once. The
            // five NC-family codes break out of the switch to a shared region check, and any other
            // code returns -1 before that check is reached, so callers must test for -1 before
            // using the result as a resource id.
            switch (authProviderCode) {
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
                case "nc":
                case "np":
                case "lineage":
                case "lineage2":
                    break;
                default:
                    return -1;
            }
            // The region is read on each call, so the same account can give a different icon if
            // YetiAddon.region changes. NCS gets the ncs icon; every other region, null included,
            // gets the nc icon, because the enum comparison is a plain reference check.
            YetiAddon.Region serviceType = YetiAddon.region;
            if (serviceType == YetiAddon.Region.NCS) {
                return R.drawable.ic_provider_ncs;
            }
            return R.drawable.ic_provider_nc;
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getServerName() {
            return serverName;
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getUserId() {
            return userId;
        }

        @org.jetbrains.annotations.NotNull
        public final java.lang.String getUserName() {
            return userName;
        }

        /**
         * False unless the JSON or setNew sets it.
         */
        public final boolean isNew() {
            return isNew;
        }

        /**
         * Setters store the given value with no checks; the NotNull annotation only states the
         * contract for callers.
         */
        public final void setAuthProviderCode(@org.jetbrains.annotations.NotNull java.lang.String authProviderCode) {
            this.authProviderCode = authProviderCode;
        }

        public final void setCharacterName(@org.jetbrains.annotations.NotNull java.lang.String characterName) {
            this.characterName = characterName;
        }

        public final void setClassImageUrl(@org.jetbrains.annotations.NotNull java.lang.String classImageUrl) {
            this.classImageUrl = classImageUrl;
        }

        public final void setLoginName(@org.jetbrains.annotations.NotNull java.lang.String loginName) {
            this.loginName = loginName;
        }

        public final void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public final void setOrder(int order) {
            this.order = order;
        }

        public final void setPlayAppId(@org.jetbrains.annotations.NotNull java.lang.String playAppId) {
            this.playAppId = playAppId;
        }

        public final void setServerName(@org.jetbrains.annotations.NotNull java.lang.String serverName) {
            this.serverName = serverName;
        }

        @java.lang.Override
        @org.jetbrains.annotations.NotNull
        public java.lang.String toString() {
            // Reports every field of the account; loginName is printed under the key LoginName.
            return "MultiPlayAccountData{playAppId='" + playAppId + "', userId='" + userId + "', userName='" + userName
                    + "', LoginName='" + loginName + "', authProviderCode='" + authProviderCode + "', serverName='"
                    + serverName + "', characterName='" + characterName + "', classImageUrl='" + classImageUrl
                    + "', order=" + order + ", isNew=" + isNew + "}";
        }

        public final void setUserId(@org.jetbrains.annotations.NotNull java.lang.String userId) {
            this.userId = userId;
        }

        public final void setUserName(@org.jetbrains.annotations.NotNull java.lang.String userName) {
            this.userName = userName;
        }
    }
}
