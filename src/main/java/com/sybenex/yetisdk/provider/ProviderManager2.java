/*
 * Holds one process-wide registry of parsers keyed by string: IQ parsers are found by a pending
 * IQ's path, and notification parsers by a notification's URI. Each entry is either a parser
 * object or a Class of the matching packet type, and this is checked when the entry is added.
 */
package com.sybenex.yetisdk.provider;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.packet.Notification2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager2 {
	private static volatile ProviderManager2 instance;
	private Map<String, Object> iqProviders;
	private Map<String, Object> notificationProviders;

	private ProviderManager2() {
		iqProviders = new ConcurrentHashMap<String, Object>();
		notificationProviders = new ConcurrentHashMap<String, Object>();
		initProviders();
	}

	/**
	 * Double-checked locking on a volatile field creates the single instance once, even on a first
	 * call from several threads.
	 */
	public static ProviderManager2 getInstance() {
		if (instance == null) {
			synchronized (ProviderManager2.class) {
				if (instance == null) {
					instance = new ProviderManager2();
				}
			}
		}
		return instance;
	}

	public void addIqProvider(String namespace, Object provider) {
		// A null provider fails both instanceof checks and is rejected; a null namespace makes the
		// concurrent map throw NullPointerException.
		if (provider instanceof IqProvider
				|| (provider instanceof Class && BaseIq.class
						.isAssignableFrom((Class) provider))) {
			// Adding again under the same namespace replaces the earlier provider.
			iqProviders.put(namespace, provider);
		} else {
			throw new IllegalArgumentException(
					"Provider must be an IQProvider or a Class instance.");
		}
	}

	public void addNotificationProvider(String namespace, Object provider) {
		if (provider instanceof NotificationProvider2
				|| (provider instanceof Class && Notification2.class
						.isAssignableFrom((Class) provider))) {
			notificationProviders.put(namespace, provider);
		} else {
			throw new IllegalArgumentException(
					"Provider must be an NotificationProvider or a Class instance.");
		}
	}

	public Object getIqProvider(String key) {
		return iqProviders.get(key);
	}
	
	public Object getNotificationProvider(String namespace){
		if(notificationProviders == null) return null;
		else	return notificationProviders.get(namespace);
	}
	
	public void removeIqProvider(String key){
		iqProviders.remove(key);
	}
	
	
	
	private void initProviders() {

	}

}
