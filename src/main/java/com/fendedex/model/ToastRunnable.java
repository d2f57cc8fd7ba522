/*
 * Shows a message as a long toast on the given activity, then cancels the given progress dialog.
 * The dialog must not be null, or the cancel throws after the toast has already appeared.
 */
package com.fendedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

final class ToastRunnable
    implements Runnable
{
    private final Activity activity;
    private final String message;
    private final ProgressDialog dialog;
    
    ToastRunnable(Activity activity, String message, ProgressDialog dialog)
    {
        this.activity = activity;
        this.message = message;
        this.dialog = dialog;
    }
    
    @Override
    public final void run()
    {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        dialog.cancel();
    }
    
}
