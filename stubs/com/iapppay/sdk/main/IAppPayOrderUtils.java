// Stand-in for iAppPay's IAppPayOrderUtils (com.iapppay), a billing service that is not rebuilt:
// no payment is ever verified, so every result reads as unpaid.
package com.iapppay.sdk.main;

public class IAppPayOrderUtils {
    public static boolean checkPayResult(String signvalue, String publicKey) {
        return false;
    }
}
