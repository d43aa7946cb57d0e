/*
 * Bridges the Facebook Android SDK to native code identified by nativeHandle. Login, profile
 * changes and Graph API user lookups all end in native calls that carry that handle. The
 * constructor registers a LoginCallback with LoginManager through a CallbackManager and creates a
 * ProfileChangeListener. It then reports an existing access token at once and registers on the
 * default EventBus so that activity results reach the CallbackManager. Graph responses are turned
 * into UserData trees by SelfDataCallback and UserDataCallback, and cleanup unregisters, stops
 * profile tracking and sets the handle to 0.
 */
package com.zf3.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.events.ActivityResultReceived;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookManager
{
	/**
	 * Volatile so the reset to 0 in cleanup is seen by callbacks on whatever thread they run;
	 * every native call passes the value current at that moment.
	 */
	volatile long nativeHandle;
	private CallbackManager callbackManager;
	private ProfileTracker profileTracker;

	// User data parsed from a graph response, including nested friends.
	class UserData
	{
		String id;
		String name;
		/**
		 * Never null: empty when the input has no friends object, no data array or no object
		 * entries.
		 */
		List<UserData> friends;
		/**
		 * Stays false when picture or picture.data is absent; otherwise true unless is_silhouette
		 * is true.
		 */
		boolean hasPicture;

		UserData(JSONObject input)
		{
			// optString yields an empty string rather than null for a missing key, so native code
			// always receives a string.
			this.id = input.optString("id");
			this.name = input.optString("name");
			this.friends = new ArrayList<UserData>();

			JSONObject pictureObject = input.optJSONObject("picture");
			if (pictureObject != null)
			{
				JSONObject data = pictureObject.optJSONObject("data");
				if (data != null)
				{
					this.hasPicture = !data.optBoolean("is_silhouette", false);
				}
			}

			JSONObject friendsObject = input.optJSONObject("friends");
			if (friendsObject != null)
			{
				JSONArray friendsData = friendsObject.optJSONArray("data");
				if (friendsData != null)
				{
					for (int i = 0; i < friendsData.length(); ++i)
					{
						// Entries that are not objects are skipped, so friends can be shorter than
						// the array; each friend is parsed recursively by the same rules.
						JSONObject friend = friendsData.optJSONObject(i);

						if (friend != null)
						{
							this.friends.add(new UserData(friend));
						}
					}
				}
			}
		}
	}

	public FacebookManager(long nativeHandle)
	{
		this.nativeHandle = nativeHandle;

		this.callbackManager = CallbackManager.Factory.create();
		this.profileTracker = new ProfileChangeListener(this);

		LoginManager.getInstance().registerCallback(this.callbackManager, new LoginCallback(this));

		// When AccessToken.getCurrentAccessToken() is non-null at construction, native code is told at
		// once with alreadyLoggedIn true.
		if (AccessToken.getCurrentAccessToken() != null)
		{
			this.notifyLoggedIn(true, AccessToken.getCurrentAccessToken());
		}

		EventBus.getDefault().register(this);
	}

	public boolean isAutoLogAppEventsEnabled()
	{
		return FacebookSdk.getAutoLogAppEventsEnabled();
	}

	public boolean isAdvertiserIDCollectionEnabled()
	{
		return FacebookSdk.getAdvertiserIDCollectionEnabled();
	}

	public void setAutoLogAppEventsEnabled(boolean newValue)
	{
		FacebookSdk.setAutoLogAppEventsEnabled(newValue);
	}

	public void setAdvertiserIDCollectionEnabled(boolean newValue)
	{
		FacebookSdk.setAdvertiserIDCollectionEnabled(newValue);
	}

	public void login(String[] permissions)
	{
		// Uses the holder's current activity; the outcome returns through onActivityResult to the
		// LoginCallback registered in the constructor.
		LoginManager.getInstance().logInWithReadPermissions(ActivityContextHolder.getInstance().getActivity(), Arrays.asList(permissions));
	}

	@Subscribe
	public void onActivityResult(ActivityResultReceived evt)
	{
		// CallbackManager learns of the login result only through this forwarding, so without the
		// EventBus registration LoginCallback would not fire.
		this.callbackManager.onActivityResult(evt.requestCode, evt.resultCode, evt.data);
	}

	public void logout()
	{
		LoginManager.getInstance().logOut();
	}

	final void notifyLoggedIn(boolean alreadyLoggedIn, AccessToken token)
	{
		Set<String> allowed = token.getPermissions();
		Set<String> blacklisted = token.getDeclinedPermissions();

		String[] allowedPermissions = allowed.toArray(new String[allowed.size()]);
		String[] blacklistedPermissions = blacklisted.toArray(new String[blacklisted.size()]);

		// Login is reported before the profile, and the profile follows only when the SDK already
		// has one; otherwise only ProfileChangeListener can report it.
		onLoggedIn(this.nativeHandle, alreadyLoggedIn, token.getUserId(), allowedPermissions, blacklistedPermissions);

		{
			final Profile profile = Profile.getCurrentProfile();

			if (profile != null)
			{
				onProfileLoaded(this.nativeHandle, profile.getId(), profile.getName());
			}
		}
	}

	private GraphRequest buildRequest(String userId)
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		Bundle params = new Bundle();
		// Only id, name and picture are requested, so UserData built from these responses has an
		// empty friends list.
		params.putString("fields", "id,name,picture");

		// The user id serves as the Graph path, so the response is that user's node, handled by
		// UserDataCallback.
		return new GraphRequest(accessToken, userId, params, null, new UserDataCallback(this));
	}

	public void requestCurrentUserData()
	{
		AccessToken accessToken = AccessToken.getCurrentAccessToken();

		if (accessToken == null)
		{
			// A missing token is reported through the same native path as a failed request, so
			// native code handles both the same way.
			userDataRequestFailed(this.nativeHandle, "You should login before making any requests.");
			return;
		}

		// The me request targets the logged-in user, and its result goes to selfDataUpdated
		// instead of userDataUpdated.
		GraphRequest request = GraphRequest.newMeRequest(accessToken, new SelfDataCallback(this));

		Bundle params = new Bundle();
		params.putString("fields", "id,name,picture");

		request.setParameters(params);

		request.executeAsync();
	}

	public void requestUserData(String userId)
	{
		if (AccessToken.getCurrentAccessToken() == null)
		{
			userDataRequestFailed(this.nativeHandle, "You should login before making any requests.");
			return;
		}

		GraphRequest request = buildRequest(userId);
		request.executeAsync();
	}

	public void batchRequestUsersData(String[] userIds)
	{
		if (AccessToken.getCurrentAccessToken() == null)
		{
			userDataRequestFailed(this.nativeHandle, "You should login before making any requests.");
			return;
		}

		GraphRequestBatch batch = new GraphRequestBatch();

		// Each id gets its own request and callback, so every response reaches userDataUpdated
		// separately. An empty array still reaches batch.executeAsync().
		for (int i = 0; i < userIds.length; i++)
		{
			GraphRequest request = buildRequest(userIds[i]);
			batch.add(request);
		}

		batch.executeAsync();
	}

	private native void onLoggedIn(long nativeHandle, boolean alreadyLoggedIn, String userId, String[] allowed, String[] denied);
	final native void onProfileLoaded(long nativeHandle, String userId, String userName);
	final native void onLogInFailed(long nativeHandle, String description);
	final native void onLogInCanceled(long nativeHandle);

	final native void userDataRequestFailed(long nativeHandle, String description);
	final native void userDataUpdated(long nativeHandle, UserData data);
	final native void selfDataUpdated(long nativeHandle, UserData data);

	public void cleanup()
	{
		EventBus.getDefault().unregister(this);

		this.profileTracker.stopTracking();

		// Set last, so any SDK callback arriving later passes 0 to native code instead of the old
		// handle.
		this.nativeHandle = 0;
	}
}
