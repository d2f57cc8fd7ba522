/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected Sharer.Result complete(ShareLinkContent content, String userId) {
        return new Sharer.Result();
    }
}
