/*
 * Marker interface with no methods; callers of checkCdKey pass an empty implementation.
 */
package com.zenravex.datasdk.frame.listener;

public interface OnCheckCdkeyListener {
}
