/*
 * Publishes the GooglePaySub behaviour under this package as a public class, adding nothing.
 */
package com.taldatec.pay.google;

import com.taldatec.pay.google.core.GooglePaySub;

public class GooglePay extends GooglePaySub {
}
