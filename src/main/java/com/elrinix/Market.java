package com.elrinix;

/**
 * Store links of this game and of its publisher.
 */
public final class Market {
	private final String packageName;

	Market(String packageName) {
		this.packageName = packageName;
	}

	public String getCurrentGameUrl() {
		return "market://details?id=" + packageName;
	}

	public String getPublisherUrl() {
		return "market://search?q=pub:ExamplePublisher";
	}
}
