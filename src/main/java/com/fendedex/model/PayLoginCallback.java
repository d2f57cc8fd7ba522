/*
 * Makes a purchase wait on login. After a successful login it starts payment for the stored
 * product and payload on the stored activity. After a failed one it reports a failed pay result to
 * the global pay listener, if one is set. The login data Bundle is ignored.
 */
package com.fendedex.model;

import android.app.Activity;
import android.os.Bundle;

final class PayLoginCallback
    implements LoginCallback
{
    
    private final Activity activity;
    private final String productId;
    private final String payload;
    
    PayLoginCallback(Activity activity, String productId, String payload)
    {
        this.activity = activity;
        this.productId = productId;
        this.payload = payload;
    }
    
    @Override
    public final void callback(boolean status, Bundle data)
    {
        if (status)
        {
            AppUtils.startPay(activity, productId, payload);
        }
        else
        {
            if (AppUtils.payListener != null)
            {
                // No purchase ran, so the last argument is null.
                AppUtils.payListener.onPayResult(false, productId, payload, null);
            }
        }
    }
    
}
