/*
 * Turns a JSON element into an EnterEntity. An object element is written back to a string and
 * parsed by GsonUtils into EnterEntity.
 */
package com.evrirex.meta.base.live.framework.http.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.meta.base.live.framework.http.response.EnterEntity;

import java.lang.reflect.Type;

public class EnterDeserializer implements JsonDeserializer<EnterEntity> {
	@Override
	public EnterEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		if (json != null && json.isJsonObject()) {
			return GsonUtils.fromJson(json.getAsJsonObject().toString(), EnterEntity.class);
		}
		// A null element, or any non-object element such as a primitive or array, yields a new
		// empty EnterEntity instead of throwing, so callers do not get null from this branch.
		return new EnterEntity();
	}
}
