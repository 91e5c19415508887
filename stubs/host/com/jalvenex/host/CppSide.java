// Stand-in for the game's C++ side: a Robolectric shadow of InAppPurchase.Gateway's two native
// methods, which logs and counts the calls in place of the native library.
package com.jalvenex.host;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.jalvenex.InAppPurchase.Gateway.class)
public class CppSide {
    public static volatile int purchasesSucceeded;
    public static volatile int purchasesFailed;

    @Implementation
    protected static void notifyPurchaseDidSuccessComplete() {
        purchasesSucceeded++;
        Log.i("CppSide", "notifyPurchaseDidSuccessComplete");
    }

    @Implementation
    protected static void notifyPurchaseDidFailed() {
        purchasesFailed++;
        Log.i("CppSide", "notifyPurchaseDidFailed");
    }

    public static void reset() {
        purchasesSucceeded = 0;
        purchasesFailed = 0;
    }
}
