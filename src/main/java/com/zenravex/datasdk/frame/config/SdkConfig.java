/*
 * Lazily created singleton that holds a debug flag and a test-mode flag and supplies the data
 * server base url.
 */
package com.zenravex.datasdk.frame.config;

/**
 * The data server's address is the system property datasdk.url, by default the data server
 * replacement on this machine.
 */
public class SdkConfig {
	private static SdkConfig instance;
	private boolean debug;
	private boolean testMode;

	public static SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	public String getBaseUrl() {
		// Read fresh on every call, so when a test changes the property the next request goes to
		// the new address.
		return System.getProperty("datasdk.url", "http://localhost:8090/data");
	}
}
