/*
 * Billing stand-in for Google Play's in-app billing service (AIDL v3): nothing is ever paid. A
 * purchase's buy intent opens BuyActivity, which answers "user cancelled", and no item is owned,
 * unless a test's own call says otherwise (owned).
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.beltania.common.app.StaticHolder;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** The store's purchase screen: the user does not pay, so it answers cancelled. */
    class BuyActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1)); // BILLING_RESPONSE_RESULT_USER_CANCELED
            finish();
        }
    }

    abstract class Stub extends Binder implements IInAppBillingService {
        /** Purchase data and signatures of items owned; only a test puts anything here. */
        public static final ArrayList<String> owned = new ArrayList<>();
        public static final ArrayList<String> ownedSignatures = new ArrayList<>();

        public static IInAppBillingService asInterface(IBinder binder) {
            return new Stub() {
                public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                    Bundle result = new Bundle();
                    result.putInt("RESPONSE_CODE", 0);
                    Intent buy = new Intent(StaticHolder.getContext(), BuyActivity.class).putExtra("sku", sku);
                    result.putParcelable("BUY_INTENT", PendingIntent.getActivity(StaticHolder.getContext(), 0, buy, PendingIntent.FLAG_IMMUTABLE));
                    return result;
                }

                public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                    for (int i = 0; i < owned.size(); i++) {
                        if (owned.get(i).contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                            owned.remove(i);
                            ownedSignatures.remove(i);
                            return 0;
                        }
                    }
                    return 8; // BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED
                }

                public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                    Bundle result = new Bundle();
                    result.putInt("RESPONSE_CODE", 0);
                    // The type argument is ignored here, and no INAPP_PURCHASE_ITEM_LIST is
                    // returned, unlike Play's service, which returns both lists for the requested
                    // type.
                    result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
                    result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
                    return result;
                }
            };
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
