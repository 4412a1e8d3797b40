package com.sybenex.nc2sdk.channel.network.provider;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.Notification;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton registry of IQ and Notification providers.
 * 
 */
public class ProviderManager {

	private Map<String, Object> mIqProviders = new ConcurrentHashMap<String, Object>();
	private Map<String, Object> mNotificationProviders = new ConcurrentHashMap<String, Object>();
	private static volatile ProviderManager mInstance = null;

	private ProviderManager() {
		initialize();
	}

	/**
	 * @return singleton instance
	 */
	public static ProviderManager getInstance() {
		if (mInstance == null) {
			synchronized (ProviderManager.class) {
				if (mInstance == null) {
					mInstance = new ProviderManager();
				}
			}
		}

		return mInstance;
	}

	private void initialize() {
	}

	/**
	 * Adds a new IQ provider.
	 *
	 * @param qualified_namespace the qualified namespace as String.
	 * @param provider either an IQProvider or a Class instance,
	 *                 to be used to parse the packet.
	 */
	public void addIQProvider(String qualified_namespace, Object provider) {
	    if (!(provider instanceof IQProvider)
	            && !(provider instanceof Class && IQ.class
	                    .isAssignableFrom((Class<?>) provider))) { throw new IllegalArgumentException(
	            "Provider must be an IQProvider or a Class instance."); }
	    mIqProviders.put(qualified_namespace, provider);
	}
	
	/**
	 * Adds a new Notification provider. 
	 *
	 * @param qualified_namespace the qualified namespace as String.
	 * @param provider either a NotificationProvider or a Class instance,
	 *                 to be used to parse the packet.
	 */
	public void addNotificationProvider(String qualified_namespace, Object provider) {
	    if (!(provider instanceof NotificationProvider)
	            && !(provider instanceof Class && Notification.class
	                    .isAssignableFrom((Class<?>) provider))) { throw new IllegalArgumentException(
	            "Provider must be an NotificationProvider or a Class instance."); }
	    mNotificationProviders.put(qualified_namespace, provider);
	}
	
	public Object getIQProvider(String namespace) {
		return mIqProviders.get(namespace);
	}
	
	public Object getNotificationProvider(String namespace) {
		return mNotificationProviders.get(namespace);
	}
	
	public void removeIQProvider(String qualified_namespace) {
		mIqProviders.remove(qualified_namespace);
		
	}
}
