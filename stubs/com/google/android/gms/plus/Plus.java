/*
 * Stand-in for the Google+ API (com.google.android.gms.plus.Plus), which Google removed and no
 * registry serves. Like the Play Games stand-in, its client never connects, so each call that
 * needs a connected client throws. Only the members the SDK calls.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API", Games.StandInClient.<Api.ApiOptions.NoOptions>builder(),
            new Api.ClientKey<Games.StandInClient>());

    public static final AccountApi AccountApi = new AccountApi();
    public static final PeopleApi PeopleApi = new PeopleApi();

    private Plus() {
    }

    /**
     * Throws even for a connected client, unlike the Google+ API, which served these calls once
     * the client was connected, so none of the methods below ever returns.
     */
    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        throw new IllegalStateException("The Google+ API is not available.");
    }

    public static final class AccountApi {
        public void clearDefaultAccount(GoogleApiClient client) {
            checkConnected(client);
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }

        public String getAccountName(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }
    }

    public static final class PeopleApi {
        public Person getCurrentPerson(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }
    }
}
