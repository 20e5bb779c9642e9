// Stand-in for the interface of the store's in-app billing service, which the store app
// (com.android.vending) exposes to the billing client when it binds the action
// com.android.vending.billing.InAppBillingService.BIND. Only the calls the client makes.
// Each answer Bundle holds RESPONSE_CODE (a BillingClient.BillingResponseCode) and may hold
// DEBUG_MESSAGE.
package com.android.vending.billing;

import android.os.Bundle;

/**
 * Its methods declare no RemoteException, unlike the AIDL interface, whose calls can throw it.
 */
public interface InAppBillingService {
    // The response code for the given API version and product type ("inapp", "subs").
    int isBillingSupported(int apiVersion, String packageName, String type);

    // Describes the products named in the Bundle's ITEM_ID_LIST: DETAILS_LIST, one JSON each.
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle products);

    // BUY_INTENT, the PendingIntent of the store's purchase screen, whose result is the answer.
    Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, Bundle extraParams);

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken);
}
