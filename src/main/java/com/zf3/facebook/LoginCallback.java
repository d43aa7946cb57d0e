/*
 * Forwards the LoginManager outcome to native code with the manager's current handle. Success is
 * reported as a fresh login with alreadyLoggedIn false, while cancel and error each have their own
 * native call.
 */
package com.zf3.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult>
{
	final FacebookManager manager;

	LoginCallback(FacebookManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onSuccess(LoginResult result)
	{
		this.manager.notifyLoggedIn(false, result.getAccessToken());
	}

	@Override
	public void onCancel()
	{
		this.manager.onLogInCanceled(this.manager.nativeHandle);
	}

	@Override
	public void onError(FacebookException e)
	{
		String message = e.getMessage();

		if (message == null)
		{
			// A null exception message becomes a fixed text, so native code always receives a
			// string.
			message = "Unknown exception.";
		}

		this.manager.onLogInFailed(this.manager.nativeHandle, message);
	}
}
