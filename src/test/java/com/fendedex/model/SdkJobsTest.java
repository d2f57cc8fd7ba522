/*
 * Drives each SDK job through AppUtils under Robolectric against a local GameServer, checking what
 * reaches callbacks, toasts, started activities and the server. The library classes the jobs use
 * keep their state in static fields, so setUp clears them, starts a new server and activity, and
 * calls AppUtils.init with the shared pay recorder. settle drains the background work and what it
 * posts to the UI thread. Recorder implements every callback interface and logs each call, so a
 * test reads the outcome from calls or last().
 */
package com.fendedex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.fendedex.server.GameServer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job from its AppUtils start, on a fresh activity against the server stand-in; the
 * stand-ins' statics are cleared, as they outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest
{
    /**
     * New per test; tests read or fill its orders, friends, achievements and app fields to set up
     * or check server side effects.
     */
    GameServer server;
    Activity activity;
    /**
     * Passed to AppUtils.init as the pay listener, so every purchase result in the billing tests
     * lands here, including results of purchases verified again at init.
     */
    final Recorder<Object> pay = new Recorder<Object>();
    private final Recorder<Object> callback = new Recorder<Object>();
    /**
     * Hidden standard achievement; its state shows whether an unlock was applied before or after
     * Google login.
     */
    private final Achievement secret = new Achievement("a1", "Secret", "", Achievement.TYPE_STANDARD, 0, 5, Achievement.STATE_HIDDEN);
    /**
     * Incremental achievement; the loadAchievements test reads "10" as its formatted total steps.
     */
    private final Achievement walker = new Achievement("a2", "Walker", "", Achievement.TYPE_INCREMENTAL, 10, 5, Achievement.STATE_REVEALED);
    private final Recorder<Object> receiver = new Recorder<Object>();

    @Before
    public void setUp() throws Exception
    {
        // These statics survive from one test to the next in the same JVM, so each is reset before
        // a new activity and server are made.
        LoginManager.user = null;
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.likes.clear();
        GoogleApiClient.player = null;
        GoogleApiClient.servicesMissing = false;
        Plus.PeopleApi.visible.clear();
        Games.Achievements.definitions.clear();
        IInAppBillingService.owned.clear();
        GoogleBilling.dialogTexts = null;
        server = new GameServer();
        // setup() takes the activity through create, start and resume, as the jobs need a live
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // settle waits for the work init queues, such as verifying saved purchases again, so no
        // earlier result leaks into a test's assertions.
        AppUtils.init(activity, server.url(), pay);
        settle();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** Runs the executor's work and what it posts to the UI thread. */
    static void settle() throws Exception
    {
        // Each round queues an empty task and waits for it, then runs what the main looper holds;
        // four rounds let work that hops between the executor and the UI thread a few times
        // finish, and a longer chain would stay pending.
        for (int i = 0; i < 4; i++)
        {
            // Recorder is also a Runnable with an empty run, so it serves as the no-op task.
            AppUtils.getExecutor().submit(new Recorder<Object>()).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Records each callback's arguments. */
    static final class Recorder<T>
        implements ArgCallback<T>, LoginCallback, PayListener, VoidCallback, LikePageCallback, RecDownloadCallback, Runnable
    {
        /**
         * One entry per call, in order; a VoidCallback call adds a null entry.
         */
        final List<List<Object>> calls = new ArrayList<List<Object>>();

        List<Object> last()
        {
            // Throws IndexOutOfBoundsException when nothing has been recorded yet.
            return calls.get(calls.size() - 1);
        }

        public void callback(T arg)
        {
            calls.add(Arrays.<Object>asList(arg));
        }

        public void callback(boolean status, Bundle data)
        {
            calls.add(Arrays.<Object>asList(status, data));
        }

        public void onPayResult(boolean status, String productId, String payload, String orderId)
        {
            calls.add(Arrays.<Object>asList(status, productId, payload, orderId));
        }

        public void callback()
        {
            // A null entry has no arguments, and lets last() tell a VoidCallback call apart.
            calls.add(null);
        }

        public void callback(boolean status, String pageId)
        {
            calls.add(Arrays.<Object>asList(status, pageId));
        }

        public void receive(boolean status, String link)
        {
            calls.add(Arrays.<Object>asList(status, link));
        }

        public void run()
        {
        }
    }

    // Facebook

    private List<Object> loginFacebook(String id) throws Exception
    {
        // A null id leaves no Facebook user signed in, so the login is cancelled; otherwise the
        // user is {"id": id, "name": "Ann"}.
        LoginManager.user = id == null ? null : new JSONObject().put("id", id).put("name", "Ann");
        // A fresh recorder per call, so last() is this login's result and not an earlier one.
        Recorder<Object> callback = new Recorder<Object>();
        AppUtils.loginFacebook(callback);
        settle();
        return callback.last();
    }

    @Test
    public void facebookLoginGivesServerFieldsLessPassword() throws Exception
    {
        List<Object> result = loginFacebook("fb1");
        Bundle data = (Bundle)result.get(1);
        assertEquals(true, result.get(0));
        // The unid is "facebook_" followed by the Facebook id, so "fb1" gives "facebook_fb1".
        assertEquals("facebook_fb1", data.getString("unid"));
        assertEquals("Ann", data.getString("name"));
        assertFalse(data.containsKey("pwd"));
        assertEquals("facebook_fb1", AppUtils.getUnid());
    }

    @Test
    public void facebookLoginFailuresGiveFalseAndToast() throws Exception
    {
        assertEquals(false, loginFacebook(null).get(0));
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertEquals(false, loginFacebook("").get(0));
        // An empty id is sent to the server, which refuses it, and the code in its reply appears
        // in the toast.
        assertEquals("Invalid request(1002)", ShadowToast.getTextOfLatestToast());
        // A reply without the expected fields is reported the same way as no reply.
        new FbLoginResultRunnable(new JsonObject()).run();
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        server.stop();
        // The last toast already reads "Network error, please try again", so the reset proves the
        // stopped server makes a new one.
        ShadowToast.reset();
        assertEquals(false, loginFacebook("fb1").get(0));
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndInviteGiveStatus() throws Exception
    {
        Recorder<Boolean> callback = new Recorder<Boolean>();
        AppUtils.share(activity, new ShareContentRef("http://example.invalid/game", callback));
        loginFacebook("fb1");
        AppUtils.share(activity, new ShareContentRef("http://example.invalid/game", callback));
        AppUtils.appInvite(activity, new AppInviteRef("http://example.invalid/app", callback));
        // The share before any Facebook login fails; the share and invite after it succeed, giving
        // false, true, true in order.
        assertEquals(Arrays.asList(Arrays.asList(false), Arrays.asList(true), Arrays.asList(true)), callback.calls);
    }

    @Test
    public void likedPageIsLikedAndNoOther() throws Exception
    {
        loginFacebook("fb1");
        Recorder<Object> liked = new Recorder<Object>();
        AppUtils.likePage(activity, "page1", liked);
        // No settle is needed here, as the like dialog and graph request answer on the calling
        // thread.
        assertEquals(Arrays.asList(true, "page1"), liked.last());
        Recorder<FbLikedStatus> status = new Recorder<FbLikedStatus>();
        AppUtils.queryLikedStatus("page1", status);
        assertEquals(true, ((FbLikedStatus)status.last().get(0)).isLiked());
        AppUtils.queryLikedStatus("page2", status);
        assertEquals(false, ((FbLikedStatus)status.last().get(0)).isLiked());
        // a reply that holds another page than the one queried
        new LikedStatusCallback(status, new FbLikedStatus("page2")).callback(new Gson().fromJson("{\"data\":[{\"id\":\"page1\"}]}", JsonObject.class));
        // The reply lists page1 while the query was for page2, so liked stays false: the status
        // depends on the page id matching, not on data being non-empty.
        assertEquals(false, ((FbLikedStatus)status.last().get(0)).isLiked());
    }

    // Google Play Games

    private void loginGoogle() throws Exception
    {
        // A signed-in player lets the login finish without the sign-in screen.
        GoogleApiClient.player = new Person("g1", "Bob");
        AppUtils.loginGoogle(callback);
        settle();
    }

    @Test
    public void googleLoginGivesServerFieldsAndUploadsFriends() throws Exception
    {
        GoogleApiClient.accountName = "bob@example.invalid";
        Plus.PeopleApi.visible.add(new Person("g2", "Cid"));
        loginGoogle();
        Bundle data = (Bundle)callback.last().get(1);
        assertEquals(true, callback.last().get(0));
        assertEquals("google_g1", data.getString("unid"));
        assertFalse(data.containsKey("pwd"));
        assertEquals("bob@example.invalid", AppUtils.googleLogin.getAccount().getEmail());
        // friends go under the unid that the player's login stored
        loginGoogle();
        // The key is "FRIEND_STATUS_" + unid + "_google", so unid google_g1 gives
        // FRIEND_STATUS_google_g1_google.
        String friends = AppUtils.getValue("FRIEND_STATUS_google_g1_google");
        assertEquals("Cid", new Gson().fromJson(friends, JsonArray.class).get(0).getAsJsonObject().get("displayName").getAsString());
        // The server stores the same JSON string, keyed by the raw Google id g1 and not by the
        // unid.
        assertEquals(friends, server.friends.get("g1"));
    }

    @Test
    public void signInScreenCancelledOrMissingServicesGiveFalse() throws Exception
    {
        AppUtils.loginGoogle(callback);
        // With no player signed in, login starts the sign-in screen with request code 9001.
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        AppUtils.onActivityResult(activity, 9001, Activity.RESULT_CANCELED, null);
        assertEquals(false, callback.last().get(0));
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        GoogleApiClient.player = new Person("g1", "Bob");
        // The result arrives after a player is set, so the OK result finishes the same login.
        AppUtils.onActivityResult(activity, 9001, Activity.RESULT_OK, null);
        settle();
        assertEquals(true, callback.last().get(0));
        GoogleApiClient.servicesMissing = true;
        // With services missing, login fails at once and starts no sign-in screen.
        AppUtils.loginGoogle(callback);
        assertEquals(false, callback.last().get(0));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void achievementUpdatesAreAppliedOnceAndReported() throws Exception
    {
        Games.Achievements.definitions.add(secret);
        Games.Achievements.definitions.add(walker);
        AppUtils.unlockAchievement("a1");
        // Before Google login the unlock is held and not applied.
        assertEquals(Achievement.STATE_HIDDEN, secret.getState());
        loginGoogle();
        // Polls up to 500 times 10 ms, 5 s in all, until the server has received a report.
        for (int i = 0; i < 500 && server.achievements.isEmpty(); i++)
        {
            Thread.sleep(10);
        }
        AppUtils.incrementAchievement("a2", 4);
        // walker ends at 4 steps, so setting 3 after an increment of 4 doesn't lower the count.
        AppUtils.setAchievementSteps("a2", 3);
        AppUtils.revealAchievement("a2");
        settle();
        assertEquals(Achievement.STATE_UNLOCKED, secret.getState());
        assertEquals(4, walker.getCurrentSteps());
        // Each update's log is gone once the server has it, while the server holds all four:
        // unlock, increment, set steps and reveal.
        assertEquals(0, AppUtils.getAchievementLogs().size());
        assertEquals(4, server.achievements.size());
        assertEquals("a1", server.achievements.get(0).get("achievementId"));
        assertEquals("unlock", server.achievements.get(0).get("instruction"));
    }

    @Test
    public void loadAchievementsGivesStepsOfIncrementalOnly() throws Exception
    {
        Games.Achievements.definitions.add(secret);
        Games.Achievements.definitions.add(walker);
        Recorder<String> loaded = new Recorder<String>();
        AppUtils.loadAchievements(loaded);
        JsonArray list = new Gson().fromJson((String)loaded.last().get(0), JsonArray.class);
        // Only the incremental achievement carries step fields.
        assertFalse(list.get(0).getAsJsonObject().has("currentSteps"));
        assertEquals("10", list.get(1).getAsJsonObject().get("formattedTotalSteps").getAsString());
    }

    @Test
    public void screensStartForResultAndCallBack() throws Exception
    {
        AppUtils.googleLogin.calls.showAchievements(activity, callback);
        AppUtils.showLeaderboard("lb", callback);
        // Before login both screens call back at once instead of opening.
        assertEquals(2, callback.calls.size());
        loginGoogle();
        AppUtils.showAchievements(activity);
        // The achievements screen uses request code 9002 and the leaderboard screen 9003.
        assertEquals(9002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        AppUtils.showLeaderboard("lb", callback);
        assertEquals(9003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        AppUtils.onActivityResult(activity, 9003, Activity.RESULT_OK, null);
        // The 9003 result calls the leaderboard's VoidCallback, which records a null entry.
        assertNull(callback.last());
    }

    @Test
    public void scoresReachGames() throws Exception
    {
        loginGoogle();
        AppUtils.submitScore("lb", 10);
        AppUtils.submitScoreWithTag("lb", 5, "tag");
        Recorder<Leaderboards.SubmitScoreResult> submitted = new Recorder<Leaderboards.SubmitScoreResult>();
        AppUtils.submitScoreImmediate("lb2", 7, submitted);
        // The later, lower score of 5 for "lb" leaves 10 stored.
        assertEquals(10L, (long)Games.Leaderboards.scores.get("lb"));
        assertEquals(7L, (long)Games.Leaderboards.scores.get("lb2"));
        // Status code 0 means the immediate submission succeeded.
        assertEquals(0, ((Leaderboards.SubmitScoreResult)submitted.last().get(0)).getStatus().getStatusCode());
    }

    @Test
    public void signOutDisconnects() throws Exception
    {
        loginGoogle();
        Recorder<Boolean> signedOut = new Recorder<Boolean>();
        AppUtils.signOut(signedOut);
        assertEquals(true, signedOut.last().get(0));
        // Sign-out reports true and leaves the API client disconnected.
        assertFalse(AppUtils.googleLogin.calls.getApiClient().isConnected());
    }

    // Google Play billing

    /** Pays logged in; the purchase screen answers with what the billing stand-in owns, if given. */
    private Intent payAndAnswer(String productId, String purchaseData) throws Exception
    {
        // A stored unid skips the Google login that pay otherwise starts first.
        AppUtils.setUnid("google_g1");
        AppUtils.pay(activity, productId, "p1");
        settle();
        Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (purchaseData != null)
        {
            // "ORDER" is replaced by the buy intent's payload, so {"orderId":"ORDER"} becomes
            // {"orderId":"order1"} and matches the order the server created.
            IInAppBillingService.owned.put(productId, new String[] {purchaseData.replace("ORDER", buy.getStringExtra("developerPayload")), "sig"});
        }
        // 10001 is the purchase request code; with nothing owned the result carries response code
        // 1.
        AppUtils.onActivityResult(activity, 10001, Activity.RESULT_OK, IInAppBillingService.purchaseResult(buy));
        settle();
        return buy;
    }

    @Test
    public void payIsUnpaidByDefault() throws Exception
    {
        // The payload is the server's order id; the order log is written even though the purchase
        // stays unpaid, and the result carries no order id.
        assertEquals("order1", payAndAnswer("gem", null).getStringExtra("developerPayload"));
        assertNotNull(AppUtils.getValue("GP_ORDER_LOG_order1"));
        assertEquals(Arrays.asList(false, "gem", "p1", null), pay.last());
    }

    @Test
    public void payLogsInWithGoogleFirst() throws Exception
    {
        AppUtils.pay(activity, "gem", "p1");
        // Without a unid pay opens Google sign-in, and cancelling it fails the payment.
        AppUtils.onActivityResult(activity, 9001, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(false, "gem", "p1", null), pay.last());
        GoogleApiClient.player = new Person("g1", "Bob");
        AppUtils.pay(activity, "gem", "p1");
        settle();
        assertEquals(10001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void paidPurchaseIsSavedAndVerified() throws Exception
    {
        payAndAnswer("gem", "{\"orderId\":\"ORDER\"}");
        assertEquals(Arrays.asList(true, "gem", "p1", "order1"), pay.last());
        assertTrue(AppUtils.getInventory().has("order1"));
        // An order id that is not the one created for this purchase makes the payment fail.
        payAndAnswer("coin", "{\"orderId\":\"forged\"}");
        assertEquals(Arrays.asList(false, "coin", "p1", null), pay.last());
    }

    @Test
    public void refusedOrderAndBadResultFail() throws Exception
    {
        AppUtils.setUnid("google_g1");
        // An empty product id makes the server refuse the order, so pay fails without a purchase
        // screen.
        AppUtils.pay(activity, "", "p1");
        settle();
        assertEquals(Arrays.asList(false, "", "p1", null), pay.last());
        // A null result intent gives the -1002 toast.
        AppUtils.onActivityResult(activity, 10001, Activity.RESULT_OK, null);
        assertEquals("Null data in IAB result(-1002)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pendingPurchasesInInventoryAreVerifiedAgain() throws Exception
    {
        server.orders.put("order1", "gem");
        server.orders.put("order2", "coin");
        AppUtils.savePurchase("{\"orderId\":\"order1\"}", "sig");
        IInAppBillingService.owned.put("gem", new String[] {"{\"orderId\":\"order1\"}", "sig"});
        IInAppBillingService.owned.put("coin", new String[] {"{\"orderId\":\"order2\"}", "sig"});
        AppUtils.init(activity, server.url(), pay);
        settle();
        // Only order1, saved locally, is verified again at init; order2 is owned but not saved and
        // gives no call, and the verified one reports empty product and payload.
        assertEquals(Arrays.asList(Arrays.asList(true, "", "", "order1")), pay.calls);
    }

    // download screen and advertising id

    @Test
    public void downloadScreenOpensAppLink() throws Exception
    {
        server.app = new JsonObject();
        server.app.addProperty("name", "Star Miner");
        server.app.addProperty("link", "http://example.invalid/star");
        AppUtils.recDownload(activity, receiver);
        // A progress dialog shows while the app info request runs and is closed when it returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The download screen is built from the intent that recDownload started.
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Star Miner", ((TextView)download.findViewById(com.fendedex.sdk.r.R.id.app_name)).getText().toString());
        download.findViewById(com.fendedex.sdk.r.R.id.download).performClick();
        Intent view = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.invalid/star", view.getDataString());
        // The click opens the link in a view intent and reports true with the link.
        assertEquals(Arrays.asList(true, "http://example.invalid/star"), receiver.last());
    }

    @Test
    public void downloadFailures() throws Exception
    {
        AppUtils.recDownload(activity, receiver);
        settle();
        // An empty server reply, with no app set, gives "Unknown error" and no callback.
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        AppUtils.recDownload(activity, receiver);
        settle();
        // Only the unreachable server reaches the receiver, as false with a null link.
        assertEquals(Arrays.asList(Arrays.asList(false, null)), receiver.calls);
    }

    @Test
    public void advertisingIdIsToasted() throws Exception
    {
        AppUtils.showAdvertisingId(activity);
        settle();
        // The toast reads "AdvertisingId:" followed by the id.
        assertEquals("AdvertisingId:" + AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), ShadowToast.getTextOfLatestToast());
    }

}
