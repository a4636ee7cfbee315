/*
 * Lazily builds one shared Gson that routes EnterEntity parsing through EnterDeserializer. getGson
 * locks on the class and checks for null again inside the lock, so callers that arrive together on
 * the first call build it only once.
 */
package com.evrirex.meta.base.live.framework.http.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;

public class GsonStore {
	private static Gson mGson = null;

	public static Gson getGson() {
		if (mGson == null) {
			synchronized (GsonStore.class) {
				if (mGson == null) {
					mGson = new GsonBuilder().registerTypeAdapter(EnterEntity.class, new EnterDeserializer()).create();
				}
			}
		}
		return mGson;
	}
}
