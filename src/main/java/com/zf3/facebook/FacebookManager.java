package com.zf3.facebook;

import android.os.Bundle;

import com.facebook.A;
import com.facebook.H;
import com.facebook.K;
import com.facebook.S;
import com.facebook.W;
import com.facebook.j;
import com.facebook.login.J;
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
	 * Handle of the native peer. Volatile, so every thread sees cleanup()'s reset to 0.
	 */
	volatile long nativeHandle;
	private j callbackManager;
	private W profileTracker;

	// User data parsed from a graph response, including nested friends.
	class UserData
	{
		String id;
		String name;
		List<UserData> friends;
		boolean hasPicture;

		/**
		 * Missing id or name becomes an empty string. hasPicture stays false unless picture.data
		 * exists with is_silhouette false. Friends are parsed recursively, skipping non-object
		 * entries.
		 */
		UserData(JSONObject input)
		{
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

		this.callbackManager = j.a_2.a();
		this.profileTracker = new ProfileChangeListener(this);

		J.a().a(this.callbackManager, new LoginCallback(this));

		// When com.facebook.b_2.ab() is non-null at construction, native code is told at once with
		// alreadyLoggedIn true.
		if (com.facebook.b_2.ab() != null)
		{
			this.notifyLoggedIn(true, com.facebook.b_2.ab());
		}

		// Paired with the matching call in cleanup(). Without it, onActivityResult never runs.
		EventBus.getDefault().register(this);
	}

	public boolean isAutoLogAppEventsEnabled()
	{
		return A.h();
	}

	public boolean isAdvertiserIDCollectionEnabled()
	{
		return A.d();
	}

	public void setAutoLogAppEventsEnabled(boolean newValue)
	{
		A.b(newValue);
	}

	public void setAdvertiserIDCollectionEnabled(boolean newValue)
	{
		A.a(newValue);
	}

	public void login(String[] permissions)
	{
		J.a().b(ActivityContextHolder.getInstance().getActivity(), Arrays.asList(permissions));
	}

	@Subscribe
	public void onActivityResult(ActivityResultReceived evt)
	{
		// Forwards every activity result to callbackManager unfiltered.
		this.callbackManager.onActivityResult(evt.requestCode, evt.resultCode, evt.data);
	}

	public void logout()
	{
		J.a().b();
	}

	final void notifyLoggedIn(boolean alreadyLoggedIn, com.facebook.b_2 token)
	{
		Set<String> allowed = token.gb();
		Set<String> blacklisted = token.cb();

		// Empty permission sets give empty arrays, never null.
		String[] allowedPermissions = allowed.toArray(new String[allowed.size()]);
		String[] blacklistedPermissions = blacklisted.toArray(new String[blacklisted.size()]);

		onLoggedIn(this.nativeHandle, alreadyLoggedIn, token.ib(), allowedPermissions, blacklistedPermissions);

		{
			final S profile = S.bb();

			// With a null profile, onProfileLoaded is skipped here. Only ProfileChangeListener can
			// report it then.
			if (profile != null)
			{
				onProfileLoaded(this.nativeHandle, profile.cb(), profile.getName());
			}
		}
	}

	private H buildRequest(String userId)
	{
		com.facebook.b_2 accessToken = com.facebook.b_2.ab();

		Bundle params = new Bundle();
		// UserData also parses friends, but this field list does not ask for them.
		params.putString("fields", "id,name,picture");

		H r = new H(accessToken, userId, params, null, new UserDataCallback(this));

		return r;
	}

	public void requestCurrentUserData()
	{
		com.facebook.b_2 accessToken = com.facebook.b_2.ab();

		// Each request entry point checks this first and reports through userDataRequestFailed
		// instead of throwing.
		if (accessToken == null)
		{
			userDataRequestFailed(this.nativeHandle, "You should login before making any requests.");
			return;
		}

		H request = H.a(accessToken, new SelfDataCallback(this));

		Bundle params = new Bundle();
		params.putString("fields", "id,name,picture");

		request.a(params);

		request.c();
	}

	public void requestUserData(String userId)
	{
		if (com.facebook.b_2.ab() == null)
		{
			userDataRequestFailed(this.nativeHandle, "You should login before making any requests.");
			return;
		}

		H request = buildRequest(userId);
		request.c();
	}

	public void batchRequestUsersData(String[] userIds)
	{
		if (com.facebook.b_2.ab() == null)
		{
			userDataRequestFailed(this.nativeHandle, "You should login before making any requests.");
			return;
		}

		K batch = new K();

		// Each id gets its own request and callback, so every response reaches userDataUpdated
		// separately. An empty array still reaches batch.c().
		for (int i = 0; i < userIds.length; i++)
		{
			H request = buildRequest(userIds[i]);
			batch.add(request);
		}

		batch.c();
	}

	private native void onLoggedIn(long nativeHandle, boolean alreadyLoggedIn, String userId, String[] allowed, String[] denied);
	final native void onProfileLoaded(long nativeHandle, String userId, String userName);
	final native void onLogInFailed(long nativeHandle, String description);
	final native void onLogInCanceled(long nativeHandle);

	final native void userDataRequestFailed(long nativeHandle, String description);
	final native void userDataUpdated(long nativeHandle, UserData data);
	final native void selfDataUpdated(long nativeHandle, UserData data);

	/**
	 * Unregisters before zeroing the handle. Any callback that arrives later passes handle 0 to
	 * native code.
	 */
	public void cleanup()
	{
		EventBus.getDefault().unregister(this);

		this.profileTracker.b();

		this.nativeHandle = 0;
	}
}
