// Stand-in for Play services' GoogleApiClient (a sign-in service is not rebuilt): connect signs the
// player in at once and calls onConnected; disconnect leaves the player signed out.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        /**
         * The API and scope are ignored in this stub.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        // The stand-in's connections never fail.
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }

    private ConnectionCallbacks callbacks;
    private boolean connected;

    /**
     * Calls onConnected before connect returns, where the real client connects asynchronously and
     * reports later.
     */
    public void connect() {
        connected = true;
        Log.i("PlayGames", "signed in");
        if (callbacks != null) callbacks.onConnected(null);
    }

    public void disconnect() {
        connected = false;
        Log.i("PlayGames", "signed out");
    }

    public boolean isConnected() {
        return connected;
    }
}
