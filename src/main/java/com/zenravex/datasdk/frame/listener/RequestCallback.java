/*
 * DataSender.send calls exactly one of the two methods for each request it makes.
 */
package com.zenravex.datasdk.frame.listener;

/**
 * Called on the main thread with the parsed answer and the request's requestId, or onFail.
 */
public interface RequestCallback {
	void onFail();

	void onResult(Object result, int requestId);
}
