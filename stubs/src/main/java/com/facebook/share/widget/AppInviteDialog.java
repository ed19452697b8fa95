/* Stand-in for the Facebook SDK (not served here): only the members the project calls. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

import java.util.ArrayList;
import java.util.List;

/** Sign-in service stand-in: an invite is recorded and reported sent. */
public class AppInviteDialog {
    public static final List<AppInviteContent> sent = new ArrayList<>();
    private FacebookCallback<Result> callback;

    public static class Result {
    }

    public AppInviteDialog(Activity activity) {
    }

    /**
     * This is always true here, while the SDK's answer depends on the device.
     */
    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(AppInviteContent content) {
        sent.add(content);
        if (callback != null) {
            callback.onSuccess(new Result());
        }
    }
}
