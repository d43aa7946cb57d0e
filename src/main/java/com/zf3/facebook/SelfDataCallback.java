/*
 * Handles the response to the me request from requestCurrentUserData. A Graph error goes to
 * userDataRequestFailed with its message; otherwise the object is parsed into UserData and sent to
 * selfDataUpdated.
 */
package com.zf3.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class SelfDataCallback implements GraphRequest.GraphJSONObjectCallback
{
	final FacebookManager manager;

	SelfDataCallback(FacebookManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onCompleted(JSONObject object, GraphResponse response)
	{
		if (response.getError() != null)
		{
			this.manager.userDataRequestFailed(this.manager.nativeHandle, response.getError().getErrorMessage());
			return;
		}

		FacebookManager.UserData selfData = this.manager.new UserData(object);
		this.manager.selfDataUpdated(this.manager.nativeHandle, selfData);
	}
}
