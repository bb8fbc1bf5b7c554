package com.android.vending.billing;

import android.os.IBinder;

/**
 * Stand-in for Google Play's in-app billing v3 service interface (the AIDL-generated class), with only
 * the call the app makes. There is no Play billing here: a bound binder gives no billing service.
 */
public interface IInAppBillingService {

    class Stub {
        public static IInAppBillingService asInterface(IBinder binder) {
            return null;
        }
    }
}
