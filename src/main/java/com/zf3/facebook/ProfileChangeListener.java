/*
 * Passes the id and name of each new non-null Facebook profile to native code through
 * FacebookManager; a change to no profile is ignored.
 */
package com.zf3.facebook;

import com.facebook.Profile;
import com.facebook.ProfileTracker;

class ProfileChangeListener extends ProfileTracker
{
	final FacebookManager manager;

	ProfileChangeListener(FacebookManager manager)
	{
		super();
		this.manager = manager;
	}

	@Override
	protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile)
	{
		if (newProfile != null)
		{
			this.manager.onProfileLoaded(this.manager.nativeHandle, newProfile.getId(), newProfile.getName());
		}
	}
}
