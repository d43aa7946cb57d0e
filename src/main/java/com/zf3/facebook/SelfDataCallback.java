package com.zf3.facebook;

import com.facebook.H;
import com.facebook.L;

import org.json.JSONObject;

class SelfDataCallback implements H.c_2
{
	final FacebookManager manager;

	SelfDataCallback(FacebookManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void a(JSONObject object, L response)
	{
		// Errors share the userDataRequestFailed path with other-user requests, but success goes
		// to selfDataUpdated.
		if (response.a() != null)
		{
			this.manager.userDataRequestFailed(this.manager.nativeHandle, response.a().bb());
			return;
		}

		FacebookManager.UserData selfData = this.manager.new UserData(object);
		this.manager.selfDataUpdated(this.manager.nativeHandle, selfData);
	}
}
