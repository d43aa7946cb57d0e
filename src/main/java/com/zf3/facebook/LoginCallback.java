package com.zf3.facebook;

import com.facebook.login.L;
import com.facebook.n;
import com.facebook.q;

class LoginCallback implements n<L>
{
	final FacebookManager manager;

	LoginCallback(FacebookManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void a(L result)
	{
		// A fresh login reports alreadyLoggedIn false, unlike the constructor's path.
		this.manager.notifyLoggedIn(false, result.a());
	}

	@Override
	public void onCancel()
	{
		this.manager.onLogInCanceled(this.manager.nativeHandle);
	}

	@Override
	public void a(q e)
	{
		String message = e.getMessage();

		// Native code always gets a non-null description.
		if (message == null)
		{
			message = "Unknown exception.";
		}

		this.manager.onLogInFailed(this.manager.nativeHandle, message);
	}
}
