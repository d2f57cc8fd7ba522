/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public AppInviteDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected Result complete(AppInviteContent content, String userId) {
        return new Result();
    }

    public static final class Result {
    }
}
