/*
 * A single callback, with no arguments, invoked when quitting finishes.
 */
package com.taldatec.abroad.interf;

public interface LKExitListener {

	void onQuitFinish();

}
