/*
 * Receives the Google API client's connection callbacks for GameCenter and drives sign-in
 * resolution. A connection failure starts a resolution screen only when the user asked to sign in
 * and no resolution is already running. Its result returns through onActivityResult, which
 * reconnects on success. GameCenter.signIn and signOut set the request flag, and this class clears
 * both flags.
 */
package com.jalvenex.GameCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.BaseGameUtils;

public class BaseListener extends Core implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {

	// Request code constants
	protected static int RC_SIGN_IN = 9001;

	// User Sign In Status
	protected boolean mSignInByUserRequest = false;
	
	// Set while a sign-in resolution is in progress, so that it is not
	// started twice.
	protected boolean mResolvingConnectionFailure = false;

	
	@Override
	public void onConnected(Bundle connectionHint) {
		Log("BaseListener.onConnected");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log("BaseListener.onConnectionFailed");
		try {
			// Attempt to resolve the connection failure using BaseGameUtils.
			if (!mResolvingConnectionFailure && mSignInByUserRequest) {
				// Both flags change before resolving, so a repeated failure callback while the
				// resolution screen is open does nothing.
				mSignInByUserRequest = false;
				mResolvingConnectionFailure = true;
				boolean resolveStatus = BaseGameUtils.resolveConnectionFailure(
						GameCenter.sharedActivity(),
						GameCenter.sharedGoogleApiClient(),
						connectionResult, RC_SIGN_IN,
						"There was an issue with sign-in, please try again later.");
				// false means no resolution screen was launched, so the flag is cleared to let a
				// later user request try again.
				if (!resolveStatus) {
					mResolvingConnectionFailure = false;
				}
			}
		} catch (Exception e) {}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log("BaseListener.onConnectionSuspended");
		try {
			// Reconnects right away through the shared client; exceptions, such as a null client
			// after onDestroy, are swallowed.
			GameCenter.sharedGoogleApiClient().connect();
		} catch (Exception e) {}
	}
	
	
	/**
	 * Returns true only for RC_SIGN_IN, which tells GameCenter.onActivityResult that the result
	 * was consumed; any other code returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		boolean result = false;
		Log("BaseListener.onActivityResult");
		try {
			if (requestCode == RC_SIGN_IN) {
				// Both flags are cleared whatever the outcome, so a later sign-in can start a
				// fresh resolution.
				mSignInByUserRequest = false;
				mResolvingConnectionFailure = false;
				if (resultCode == Activity.RESULT_OK) {
					GameCenter.sharedGoogleApiClient().connect();
				} else {
					BaseGameUtils.showActivityResultError(
							GameCenter.sharedActivity(), requestCode,
							resultCode, "Unable to sign in.");
				}
				result = true;
			}
		} catch (Exception e) {}
		return result;
	}

}
