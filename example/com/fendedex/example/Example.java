/*
 * Runs a Facebook login end to end under Robolectric. The test starts a GameServer, points
 * AppUtils at its URL and builds GameActivity, whose onCreate initialises AppUtils and starts the
 * login, and whose callback prints the outcome and each returned field. The test then drains the
 * SDK's executor and the main looper so the login's background and UI steps finish before the
 * server stops.
 */
package com.fendedex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.fendedex.model.AppUtils;
import com.fendedex.model.LoginCallback;
import com.fendedex.server.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's Activity logging in with Facebook, run under Robolectric against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    /**
     * Static so that GameActivity, which Robolectric creates, can read the URL; run sets it before
     * the activity is built.
     */
    static String serverUrl;

    public static class GameActivity
        extends Activity
        implements LoginCallback
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            AppUtils.init(this, serverUrl, null);
            // GameActivity is its own LoginCallback.
            AppUtils.loginFacebook(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            AppUtils.onActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        public void callback(boolean status, Bundle data)
        {
            System.out.println("login status: " + status);
            for (String key : data.keySet())
            {
                System.out.println("  " + key + " = " + data.getString(key));
            }
        }
    }

    @Test
    public void run() throws Exception
    {
        GameServer server = new GameServer();
        serverUrl = server.url();
        LoginManager.user = new JSONObject().put("id", "1001").put("name", "Ann");
        Robolectric.buildActivity(GameActivity.class).setup();
        // The executor has one thread and runs tasks in order, so waiting on this empty task means
        // every task queued before it has finished.
        AppUtils.getExecutor().submit(new Thread()).get();
        // Then runs whatever those tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    public static void main(String[] args)
    {
        for (Failure failure : JUnitCore.runClasses(Example.class).getFailures())
        {
            System.out.println(failure.getTrace());
        }
        // Ends the JVM, which the executor's non-daemon thread would otherwise keep running.
        System.exit(0);
    }

}
