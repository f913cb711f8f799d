/*
 * Single-method listener interface; implementers receive onPayUIDissmissed with no arguments and
 * return nothing.
 */
package com.cmcc.sdkpay;

/**
 * Called by CmccPayUI when the pay dialog closes.
 */
public interface IPayUIDimissed {
	void onPayUIDissmissed();
}
