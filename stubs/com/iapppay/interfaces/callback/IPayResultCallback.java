// Stand-in for iAppPay's IPayResultCallback (com.iapppay), a billing SDK no registry serves.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
