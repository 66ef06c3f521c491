/*
 * Receives a login's outcome: user info, an error code and message, or cancellation.
 */
package com.taldatec.abroad.interf;

import com.taldatec.abroad.AccessUserInfo;

public interface LKLoginListener {

	void onLoginSuccess(AccessUserInfo accessUserInfo);

	void onLoginFailed(int code, String msg);

	void onLoginCanceled();

}
