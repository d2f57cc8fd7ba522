/*
 * Handles the result of an inventory lookup: it logs the inventory, cancels the progress dialog,
 * and then either tells the receiver the download failed or opens DownloadActivity. The inventory
 * is not put into the Intent, so DownloadActivity gets no data from here.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

final class ServerAppInfoRunnable
    implements Runnable
{
    private final Inventory info;
    private final ProgressDialog progress;
    private final RecDownloadCallback receiver;
    private final Activity activity;
    
    ServerAppInfoRunnable(Inventory info, ProgressDialog progress, RecDownloadCallback receiver, Activity activity)
    {
        this.info = info;
        this.progress = progress;
        this.receiver = receiver;
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        AppUtils.logger.info("serverAppinfo:{}", info);
        // The dialog is cancelled before the branch so that it closes on both outcomes.
        progress.cancel();
        if (info == null)
        {
            AppUtils.logger.info("download ret 1");
            // A null inventory is reported as a failure with no payload.
            receiver.receive(false, null);
        }
        else
        {
            Intent intent = new Intent(activity, DownloadActivity.class);
            activity.startActivity(intent);
        }
    }
    
}
