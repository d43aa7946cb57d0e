package com.zf3.facebook;

import com.facebook.S;
import com.facebook.W;

class ProfileChangeListener extends W
{
	final FacebookManager manager;

	ProfileChangeListener(FacebookManager manager)
	{
		super();
		this.manager = manager;
	}

	@Override
	protected void a(S oldProfile, S newProfile)
	{
		// A null new profile is ignored, so native code is never told that a profile went away.
		if (newProfile != null)
		{
			this.manager.onProfileLoaded(this.manager.nativeHandle, newProfile.cb(), newProfile.getName());
		}
	}
}
