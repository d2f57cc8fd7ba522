/*
 * Holds an activity and an advertising id, and when run shows the id as a long toast on that
 * activity with the prefix "AdvertisingId:".
 */
package com.fendedex.model;

import android.app.Activity;
import android.widget.Toast;

final class AdvertisingIdRunnable
    implements Runnable
{
    private final Activity activity;
    private final String advertisingId;
    
    AdvertisingIdRunnable(Activity activity, String advertisingId)
    {
        this.activity = activity;
        this.advertisingId = advertisingId;
    }
    
    @Override
    public final void run()
    {
        // The id is joined to the prefix by string concatenation, so a null id shows as
        // "AdvertisingId:null".
        Toast.makeText(activity, "AdvertisingId:" + advertisingId, Toast.LENGTH_LONG).show();
    }
    
}
