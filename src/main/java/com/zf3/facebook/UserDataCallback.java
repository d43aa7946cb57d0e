package com.zf3.facebook;

import com.facebook.H;
import com.facebook.L;

import org.json.JSONObject;

class UserDataCallback implements H.b_2
{
	final FacebookManager manager;

	UserDataCallback(FacebookManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void a(L response)
	{
		// An error wins over any body, and its text goes to native code.
		if (response.a() != null)
		{
			this.manager.userDataRequestFailed(this.manager.nativeHandle, response.a().bb());
			return;
		}

		JSONObject object = response.b();

		// A null body is also a failure, so userDataUpdated only ever gets parsed data.
		if (object == null)
		{
			this.manager.userDataRequestFailed(this.manager.nativeHandle, "Empty response received.");
			return;
		}

		FacebookManager.UserData userData = this.manager.new UserData(object);
		this.manager.userDataUpdated(this.manager.nativeHandle, userData);
	}
}
