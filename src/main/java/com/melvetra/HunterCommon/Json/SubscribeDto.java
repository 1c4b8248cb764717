/*
 * Two parallel lists. A topic that appears in allSubscribes but not in subscribes is one to
 * unsubscribe from. Callers must allow for null on either list.
 */
package com.melvetra.HunterCommon.Json;

import java.util.List;

/**
 * Subscription update pushed on the topics channel: the topics to stay subscribed to and every
 * topic the server knows, so that the others can be dropped. Both stay null until parsed.
 */
public class SubscribeDto {
	/**
	 * Gson fills these from the "subscribes" and "allSubscribes" keys. A missing key leaves that
	 * list null, not empty.
	 */
	private List<String> subscribes;
	private List<String> allSubscribes;

	public List<String> getSubscribes() {
		return subscribes;
	}

	public void setSubscribes(List<String> subscribes) {
		this.subscribes = subscribes;
	}

	public List<String> getAllSubscribes() {
		return allSubscribes;
	}

	public void setAllSubscribes(List<String> allSubscribes) {
		this.allSubscribes = allSubscribes;
	}
}
