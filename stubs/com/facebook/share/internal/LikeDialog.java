/* Stand-in for the Facebook SDK: in memory, only what the SDK calls. */
package com.facebook.share.internal;

import android.app.Activity;

import com.facebook.GraphRequest;
import com.facebook.internal.FacebookDialogBase;

/** Liking a page adds it to the user's likes, which "me/likes/<pageId>" then answers. */
public class LikeDialog extends FacebookDialogBase<LikeContent, LikeDialog.Result> {
    public LikeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected Result complete(LikeContent content, String userId) {
        GraphRequest.likes.add(userId + "/" + content.getObjectId());
        return new Result();
    }

    public static final class Result {
    }
}
