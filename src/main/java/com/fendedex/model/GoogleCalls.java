/*
 * Connects a GoogleApiClient with the Plus and Games APIs and turns its events into app callbacks.
 * connect stores the activity and callbacks, then starts the connection. When it succeeds,
 * onConnected replays stored achievement logs on a background thread, saves and posts the current
 * account, and loads visible people with this object as the result callback, so onResult posts the
 * friends list. A failure with a resolution opens sign-in under RC_SIGN_IN, and the activity must
 * forward results to handleActivityResult, which reconnects or posts a null account and also ends
 * the leaderboard and achievement screens. Achievement updates mark their log id done when a
 * result arrives.
 */
package com.fendedex.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GoogleCalls implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback, OnInvitationReceivedListener {

    static final Logger logger = LoggerFactory.getLogger(GoogleCalls.class);
    /**
     * handleActivityResult dispatches on these request codes, so each screen's result is matched
     * only by its value here.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_LEADERBOARDS = 9003;
    private static final int REQUEST_ACHIEVEMENTS = 9002;
    
    /**
     * True from the moment a sign-in resolution starts until handleActivityResult sees RC_SIGN_IN;
     * while true, further connection failures are ignored so only one resolution screen opens.
     */
    private boolean resolvingConnectionFailure = false;
    private GoogleApiClient apiClient;
    /**
     * Only connect sets this, so a resolution or a leaderboard screen needs connect to have run
     * first.
     */
    private Activity activity;
    private GoogleAccountCallback accountCallback;
    private FriendsCallback friendsCallback;
    private VoidCallback leaderboardCallback;
    private VoidCallback achievementsCallback;
    /**
     * Only onConnected sets this, and only when a current person is found; it stays null
     * otherwise.
     */
    private GoogleAccount googleAccount;
    
    
    
    public static interface FriendsCallback {
        void postFriends(List<GoogleAccount> friends);
    }
    
    public static interface GoogleAccountCallback {
    	void postGoogleAccount(GoogleAccount account);
    }
    
    /**
     * The serialized names match the keys toGoogleAccount reads, so the JSON saved in onConnected
     * can be parsed back into an account.
     */
    public static class GoogleAccount {
		@SerializedName("id") private String id;
		@SerializedName("displayName") private String displayName;
		@SerializedName("email") private String email;
		
		/**
		 * The account name fills the email field; the one-argument form leaves email null, as for
		 * friends and when the account name cannot be read.
		 */
		public GoogleAccount(Person person, String accountName) {
			this.id = person.getId();
			this.displayName = person.getDisplayName();
			this.email = accountName;
		}

		public GoogleAccount(Person person) {
			this(person, null);
		}
    	
		public String getEmail() {
			return email;
		}

		public String getId() {
			return id;
		}

		public String getDisplayName() {
			return displayName;
		}

		public GoogleAccount() {
			super();
		}

		@Override
		public String toString() {
			return "GoogleAccount [id=" + id + ", displayName=" + displayName
					+ ", email=" + email + "]";
		}
		
		/**
		 * Keys that are absent leave their field null, so {"id":"1"} gives an account with id "1"
		 * and no name or email. A key present with a JSON null value passes the has check, and
		 * getAsString then throws.
		 */
		public static GoogleAccount toGoogleAccount(String data) {
			logger.debug("Google Account data:{}", data);
			JsonObject json = new Gson().fromJson(data, JsonObject.class);
			GoogleAccount account = new GoogleAccount();
			if (json.has("id")) {
				account.id = json.get("id").getAsString();
			}
			if (json.has("displayName")) {
				account.displayName = json.get("displayName").getAsString();
			}
			if (json.has("email")) {
				account.email = json.get("email").getAsString();
			}
			logger.info("account obj:{}", account);
			return account;
		}

    }
    
	
    /**
     * Requests the Plus profile and login scopes and the Games scope; every connection event comes
     * back to this object through the two registered listeners.
     */
    public GoogleCalls(final Context context) {
        this.apiClient = new GoogleApiClient.Builder(context)
        .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_PROFILE)
        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
        .addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
    }
    
    /**
     * The activity and callbacks are stored before connecting because the connection callbacks
     * read them; any throwable from connecting is only logged.
     */
    public final void connect(final Activity activity, final GoogleAccountCallback accountCallback, final FriendsCallback friendsCallback) {
    	try {
        	this.activity = activity;
        	this.accountCallback = accountCallback;
        	this.friendsCallback = friendsCallback;
    		this.apiClient.connect();
    	} catch (Throwable e) {
			logger.warn("Exception", e);
		}
    }
	
    public final void disconnect() {
    	try {
    		if (this.apiClient != null && this.apiClient.isConnected()) {
    			this.apiClient.disconnect();
    		}
    	} catch (Throwable e) {
			logger.warn("throwable", e);
		}
    }
    
    /**
     * When connected, it clears the default account, reconnects, and once that result arrives
     * disconnects and reports true. When not connected, it reports true at once. The result itself
     * is never inspected.
     */
    public final void signOut(final ArgCallback<Boolean> callback) {
        if (this.apiClient != null && this.apiClient.isConnected()) {
        	this.apiClient.clearDefaultAccountAndReconnect().setResultCallback(new ResultCallback() {
				@Override
				public final void onResult(Result result) {
					apiClient.disconnect();
					callback.callback(true);
				}
			});
        } else {
        	callback.callback(true);
        }
    }
    
    /**
     * 提交最高分
     * @param leaderboard
     * @param score
     */
    public final void submitScore(String leaderboard, long score) {
    	// Fire-and-forget: no result is read, unlike submitScoreImmediate.
    	Games.Leaderboards.submitScore(this.apiClient, leaderboard, score);
    }
    
    /**
     * 提交最高分
     * @param leaderboard
     * @param score
     * @param tag
     */
    public final void submitScoreWithTag(String leaderboard, long score, String tag) {
    	Games.Leaderboards.submitScore(this.apiClient, leaderboard, score, tag);
    }
    
    /**
     * 提交分数并且直接反馈结果
     * @param leaderboard
     * @param score
     * @param callback
     */
    public final void submitScoreImmediate(String leaderboard, long score, final ArgCallback<Leaderboards.SubmitScoreResult> callback) {
    	// The raw result is cast to SubmitScoreResult before it is handed on.
    	Games.Leaderboards.submitScoreImmediate(this.apiClient, leaderboard, score).setResultCallback(new ResultCallback() {
			@Override
			public final void onResult(Result result) {
				callback.callback((Leaderboards.SubmitScoreResult) result);
			}
		});
    }
    
    /**
     * 提交分数并且直接反馈结果
     * @param leaderboard
     * @param score
     * @param tag
     * @param callback
     */
    public final void submitScoreImmediateWithTag(String leaderboard, long score, String tag, final ArgCallback<Leaderboards.SubmitScoreResult> callback) {
    	Games.Leaderboards.submitScoreImmediate(this.apiClient, leaderboard, score, tag).setResultCallback(new ResultCallback() {
			@Override
			public final void onResult(Result result) {
				callback.callback((Leaderboards.SubmitScoreResult) result);
			}
		});
    }
    
    /**
     * 显示排行榜
     * @param id
     * @param callback
     */
    public final void showLeaderboard(String id, VoidCallback callback) {
    	// The callback is stored before the screen starts so handleActivityResult can find it when
    	// the leaderboard closes.
    	this.leaderboardCallback = callback;
    	try {
			// The callback runs later through handleActivityResult; when not connected (or
			// before connect() set the activity) it runs at once, as in showAchievements.
			this.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(this.apiClient, id), REQUEST_LEADERBOARDS);
		} catch (Exception e) {
			logger.warn("Exception", e);
			if (callback != null) {
				callback.callback();
			}
		}
    }
    
    /**
     * 重新读取成就状态
     * @param callback
     */
    public final void loadAchievements(final ArgCallback<String> callback) {
		Games.Achievements.load(this.apiClient, false).setResultCallback(
			new ResultCallback<Achievements.LoadAchievementsResult>() {
				@Override
				public void onResult(final Achievements.LoadAchievementsResult result) {
					JsonArray list = new JsonArray();
					// Status code 0 is success; any other status still calls back, with the empty
					// array "[]".
					if (result.getStatus().getStatusCode() == 0) {
						AchievementBuffer achievementBuffer = result.getAchievements();
						try {
							int count = achievementBuffer.getCount();
							for (int i = 0; i < count; i++) {
								Achievement achievement = achievementBuffer.get(i);
								logger.warn("ahievements_load:{} {} {}", achievement.getAchievementId(), achievement.getName(), achievement.getType());
								JsonObject entry = new JsonObject();
								entry.addProperty("achievementId", achievement.getAchievementId());
								entry.addProperty("name", achievement.getName());
								entry.addProperty("description", achievement.getDescription());
								// The timestamp is turned from milliseconds to whole seconds, e.g.
								// 12345678 becomes 12345.
								entry.addProperty("lastUpdated", achievement.getLastUpdatedTimestamp()/1000);
								entry.addProperty("state", achievement.getState());
								entry.addProperty("revealedImageUrl", achievement.getRevealedImageUrl());
								entry.addProperty("unlockedImageUrl", achievement.getUnlockedImageUrl());
								entry.addProperty("xpValue", achievement.getXpValue());
								entry.addProperty("type", achievement.getType());
								// Only the incremental kind carries step counts.
								if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
									entry.addProperty("currentSteps", achievement.getCurrentSteps());
									entry.addProperty("totalSteps", achievement.getTotalSteps());
									entry.addProperty("formattedCurrentSteps", achievement.getFormattedCurrentSteps());
									entry.addProperty("formattedTotalSteps", achievement.getFormattedTotalSteps());
								}
								list.add(entry);
							}
						} finally {
							// The buffer is closed in finally, so it is released even when reading
							// an entry throws.
							achievementBuffer.close();
						}
					}
					callback.callback(list.toString());
				}
			}
		);
    }
    
    /**
     * 显示成就
     * @param context
     * @param callback
     */
    public final void showAchievements(Activity context, VoidCallback callback) {
    	try {
			// The callback is stored only when the screen opens; when not connected, it runs at
			// once instead of waiting for a result.
			if (this.apiClient.isConnected()) {
				this.achievementsCallback = callback;
				context.startActivityForResult(Games.Achievements.getAchievementsIntent(this.apiClient), REQUEST_ACHIEVEMENTS);
			} else {
				if (callback != null) {
					callback.callback();
				}
			}
		} catch (Exception e) {
			logger.warn("Exception", e);
			if (callback != null) {
				callback.callback();
			}
		}
    }
    
    public final void revealAchievement(String code, final String logId) {
        Games.Achievements.revealImmediate(this.apiClient, code).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {

			@Override
			public final void onResult(final Achievements.UpdateAchievementResult result) {
				// The result status is not checked, so the log id is marked done and logged once
				// any result arrives; the same holds for the three update methods below.
				AppUtils.saveValue(logId, Consts.STATE_DONE);
				AppUtils.logAchievement(Consts.GOOGLE_ACHIEVEMENT, result.getAchievementId(), Consts.INSTRUCTION_REVEAL, 0, logId);
			}
		});
    }
    
    public final void setAchievementSteps(String code, int steps, final String logId) {
    	Games.Achievements.setStepsImmediate(this.apiClient, code, steps).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
			@Override
			public final void onResult(final Achievements.UpdateAchievementResult result) {
				AppUtils.saveValue(logId, Consts.STATE_DONE);
				// The step count is not passed to the log; 0 goes in its place, as in the other
				// update methods.
				AppUtils.logAchievement(Consts.GOOGLE_ACHIEVEMENT, result.getAchievementId(), Consts.INSTRUCTION_STEP, 0, logId);
			}
    	});
    }
    
    public final void unlockAchievement(String code, final String logId) {
    	Games.Achievements.unlockImmediate(this.apiClient, code).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
			@Override
			public final void onResult(final Achievements.UpdateAchievementResult result) {
				AppUtils.saveValue(logId, Consts.STATE_DONE);
				AppUtils.logAchievement(Consts.GOOGLE_ACHIEVEMENT, result.getAchievementId(), Consts.INSTRUCTION_SUCCESS, 0, logId);
			}
		});
    }
    
    public final void incrementAchievement(String code, int step, final String logId) {
    	Games.Achievements.incrementImmediate(this.apiClient, code, step).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
			@Override
			public final void onResult(final Achievements.UpdateAchievementResult result) {
				AppUtils.saveValue(logId, Consts.STATE_DONE);
				AppUtils.logAchievement(Consts.GOOGLE_ACHIEVEMENT, result.getAchievementId(), Consts.INSTRUCTION_INCREMENT, 0, logId);
			}
		});
    }
    
    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        logger.debug("onConnectionFailed() called, result: {}", result);

        // A second failure during an open resolution would start another sign-in screen, so it is
        // dropped.
        if (this.resolvingConnectionFailure) {
            logger.debug("onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }
        
        try {
            if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(this.activity, RC_SIGN_IN);
                    // The flag is set only after the screen starts; if sending the intent fails,
                    // the client reconnects and the flag is cleared so a later failure can try
                    // again.
                    this.resolvingConnectionFailure = true;
                } catch (IntentSender.SendIntentException e) {
                	logger.warn("Exception", e);
                    this.apiClient.connect();
                    this.resolvingConnectionFailure = false;
                }
            } else {
            	logger.warn("error have no resolution:{}", result);
            	// Without a resolution, sign-in cannot go on, so the account callback receives
            	// null.
            	this.accountCallback.postGoogleAccount(null);
            }
        } catch (Throwable e) {
        	 this.accountCallback.postGoogleAccount(null);
			 logger.warn("Exception", e);
		}
        
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onConnected(final Bundle connectionHint) {
        logger.debug("onConnected() called. Sign in successful!");
        try {
			// replays the achievement updates stored locally
			new Thread() {

				@Override
				public void run() {
					try {
						for (JsonElement jsonElement : AppUtils.getAchievementLogs()) {
							try {
								JsonObject log = jsonElement.getAsJsonObject();
								String logid = log.get("log_id").getAsString();
								String type = log.get("type").getAsString();
								String achievementId = log.get("achievementId").getAsString();
								int val = 0;
								if (log.has("val")) {
									val = log.get("val").getAsInt();
								}
								if ("increment".equalsIgnoreCase(type)) {
									incrementAchievement(achievementId, val, logid);
								} else if ("reveal".equalsIgnoreCase(type)) {
									revealAchievement(achievementId, logid);
								} else if ("unlock".equalsIgnoreCase(type)) {
									unlockAchievement(achievementId, logid);
								} else if ("setSteps".equalsIgnoreCase(type)) {
									setAchievementSteps(achievementId, val, logid);
								}
							} catch (Exception e) {
								logger.warn("Exception", e);
							}
						}
					} catch (Exception e) {
						logger.warn("Exception", e);
					}
				}
			}.start();
			if (Plus.PeopleApi.getCurrentPerson(this.apiClient) != null) {
				Person currentPerson = Plus.PeopleApi.getCurrentPerson(this.apiClient);
				try {
					// If the account name cannot be read, the account is built without an email
					// instead of giving up.
					googleAccount = new GoogleAccount(currentPerson, Plus.AccountApi.getAccountName(this.apiClient));
				} catch (Exception e) {
					googleAccount = new GoogleAccount(currentPerson);
					logger.warn("Error for get Account", e);
				}
				logger.info("googleAccount json_data:{}", new Gson().toJson(googleAccount));
				// The saved JSON uses the serialized names, so toGoogleAccount can read it back
				// later.
				AppUtils.saveValue("google_plus_account_save", new Gson().toJson(googleAccount));
				if (accountCallback != null) {
					accountCallback.postGoogleAccount(googleAccount);
				}
			}
			// Passes this as the callback, so the visible-people result arrives in onResult.
			Plus.PeopleApi.loadVisible(this.apiClient, null).setResultCallback(this);
		} catch (Exception e) {
			// Any failure after connecting reports a null account to the callback.
			accountCallback.postGoogleAccount(null);
			logger.warn("Exception", e);
		}
    }

    @Override
    public void onConnectionSuspended(final int cause) {
        logger.debug("onConnectionSuspended() called. Trying to reconnect.");
        try {
        	if (this.apiClient != null) {
        		// A suspended connection is reconnected at once; the cause is not examined.
        		this.apiClient.connect();
            }
        } catch (Throwable e) {
			logger.warn("throwable", e);
		}
    }

    @Override
    public void onInvitationReceived(final Invitation invitation) {
        logger.info("invite income...");
    }

    @Override
    public void onInvitationRemoved(final String invitationId) {
        logger.info("invite remove");
    }

    @Override
    public void onResult(final Result result) {
        // Only the people load in onConnected registers this as its callback, so the cast assumes
        // a LoadPeopleResult.
        People.LoadPeopleResult peopleData = (People.LoadPeopleResult)result;
        logger.info("onResult peopleData:{}", peopleData);
        List<GoogleAccount> friends = new ArrayList<GoogleAccount>();
        try {
			// On a non-zero status, the list stays empty but is still posted, so callers always
			// hear back.
			if (peopleData.getStatus().getStatusCode() == 0) {
				final PersonBuffer personBuffer = peopleData.getPersonBuffer();
				try {
	                final int count = personBuffer.getCount();
	                for (int i = 0; i < count; ++i) {
	                	friends.add(new GoogleAccount(personBuffer.get(i)));
	                }
				} finally {
					personBuffer.close();
				}
            } else {
                logger.debug("Error requesting visible circles: {}", peopleData.getStatus());
            }
			if (this.friendsCallback != null) {
				this.friendsCallback.postFriends(friends);
			}
		} catch (Throwable e) {
        	logger.warn("Exception", e);
        }
    }
    
    /**
     * 这是用来处理从第三方登录的页面返回后的处理，
     * 
     * Activity onActivityResult 来获取第三方服务响应
     * 
     * @param requestCode Int requestCode
     * @param responseCode Int responseCode
     * @param intent Intent
     */
    protected final void handleActivityResult(int requestCode, int responseCode, Intent intent) {
    	try {
	    	if (requestCode == RC_SIGN_IN) {
	    		logger.debug("onActivityResult with requestCode == RC_SIGN_IN, responseCode={}, intent={}", responseCode, intent);
	    		// The flag is cleared for every sign-in result, so a later failure can open a new
	    		// resolution.
	    		this.resolvingConnectionFailure = false;
	    		if (responseCode == Activity.RESULT_OK)  {
	    			// A successful sign-in reconnects, and the outcome then arrives in onConnected
	    			// or onConnectionFailed; any other response posts a null account.
	    			this.apiClient.connect();
	    		} else {
	    			if (this.accountCallback != null) {
	    				logger.warn("responseCode is not ok");
	    				this.accountCallback.postGoogleAccount(null);
	    			}
	    		}
	    		logger.warn("responseCode is not ok error...");

	    	} else if (requestCode == REQUEST_LEADERBOARDS) {
	    		// The stored screen callbacks are never cleared, so each later result with the
	    		// same code calls them again.
	    		if (this.leaderboardCallback != null) {
	    			this.leaderboardCallback.callback();
	    		}
	    	} else if (requestCode == REQUEST_ACHIEVEMENTS) {
	    		if (this.achievementsCallback != null) {
	    			this.achievementsCallback.callback();
	    		}
	    	}
    	} catch (Throwable e) {
    		logger.warn("Exception", e);
    	}
    }
    
    public final GoogleApiClient getApiClient() {
        return this.apiClient;
    }

	/**
	 * Null until onConnected has found a current person.
	 */
	public final GoogleAccount getGoogleAccount() {
		return googleAccount;
	}
	
}
