/*
 * Stand-in for Google Play Games services v1 (com.google.android.gms.games.Games), which no
 * registry serves any more. Its API never connects: the client it adds to a GoogleApiClient has no
 * service behind it, so the connection fails and every call that needs a connected client throws,
 * as the real one does when not connected. Only the members the SDK calls.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * Unlike Play Games services v1, whose API client binds to the games service when it connects,
 * this API's StandInClient reports SERVICE_MISSING from connect and nothing ever sets it
 * connected, so its isConnected stays false.
 */
public final class Games {

    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final Api<GamesOptions> API = new Api<>("Games.API", StandInClient.builder(), new Api.ClientKey<StandInClient>());

    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }

    public static final class GamesOptions implements Api.ApiOptions.Optional {
        private GamesOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public GamesOptions build() {
                return new GamesOptions();
            }
        }
    }

    public interface GetServerAuthCodeResult extends Result {
        String getCode();
    }

    static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        // Reached only for a connected client, which this stub never yields; where the library
        // would carry out the call, here every method that calls this throws, so the null returns
        // after it are never reached.
        throw new IllegalStateException("Play Games services are not available on this device.");
    }

    public static PendingResult<GetServerAuthCodeResult> getGamesServerAuthCode(GoogleApiClient client, String serverClientId) {
        checkConnected(client);
        return null;
    }

    public static void signOut(GoogleApiClient client) {
        checkConnected(client);
    }

    public static final class Achievements {
        public void increment(GoogleApiClient client, String id, int numSteps) {
            checkConnected(client);
        }

        public void unlock(GoogleApiClient client, String id) {
            checkConnected(client);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }
    }

    public static final class Leaderboards {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return null;
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            checkConnected(client);
            return null;
        }
    }

    /**
     * A client with no service behind it: connecting reports SERVICE_MISSING.
     */
    public static final class StandInClient implements Api.Client {
        private boolean mConnected;

        public static <O> Api.AbstractClientBuilder<StandInClient, O> builder() {
            return new Api.AbstractClientBuilder<StandInClient, O>() {
                @Override
                public StandInClient buildClient(android.content.Context context, android.os.Looper looper,
                                                 com.google.android.gms.common.internal.ClientSettings settings, O options,
                                                 GoogleApiClient.ConnectionCallbacks callbacks,
                                                 GoogleApiClient.OnConnectionFailedListener listener) {
                    return new StandInClient();
                }
            };
        }

        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "com.google.android.gms"; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
        @Override public void disconnect() { mConnected = false; }
        @Override public void disconnect(String reason) { mConnected = false; }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
        @Override public boolean isConnected() { return mConnected; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return true; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
