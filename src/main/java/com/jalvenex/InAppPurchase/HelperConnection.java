package com.jalvenex.InAppPurchase;

import com.jalvenex.AppSerenity.SyncConnection;

/**
 * The store requests' name for the HTTP helpers of SyncConnection.
 */
public class HelperConnection extends SyncConnection
{
}
