/*
 * Handles each per-user Graph request from requestUserData and batchRequestUsersData, reporting
 * failures with a message and successes as parsed UserData through userDataUpdated.
 */
package com.zf3.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class UserDataCallback implements GraphRequest.Callback
{
	final FacebookManager manager;

	UserDataCallback(FacebookManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onCompleted(GraphResponse response)
	{
		if (response.getError() != null)
		{
			this.manager.userDataRequestFailed(this.manager.nativeHandle, response.getError().getErrorMessage());
			return;
		}

		JSONObject object = response.getJSONObject();

		// A response without a JSON body is reported as a failure instead of building UserData
		// from null.
		if (object == null)
		{
			this.manager.userDataRequestFailed(this.manager.nativeHandle, "Empty response received.");
			return;
		}

		FacebookManager.UserData userData = this.manager.new UserData(object);
		this.manager.userDataUpdated(this.manager.nativeHandle, userData);
	}
}
