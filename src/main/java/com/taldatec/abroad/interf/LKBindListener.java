/*
 * Receives a bind's outcome: user info, an error code and message, or cancellation.
 */
package com.taldatec.abroad.interf;

import com.taldatec.abroad.AccessUserInfo;

public interface LKBindListener {

	void onBindSuccess(AccessUserInfo accessUserInfo);

	void onBindFailed(int code, String msg);

	void onBindCanceled();

}
