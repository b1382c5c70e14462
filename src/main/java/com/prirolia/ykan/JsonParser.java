/*
 * Converts between JSON text and Java objects through one Gson instance that the constructor
 * builds once. The Type arguments let callers handle generic types such as lists.
 */
package com.prirolia.ykan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONException;

public class JsonParser {
	private GsonBuilder gsonb = new GsonBuilder();
	private Gson gson;

	public JsonParser() {
		// Gson now skips every field not marked with Expose, so a class with no such fields
		// serializes to {}.
		gsonb.excludeFieldsWithoutExposeAnnotation();
		gson = gsonb.create();
	}

	public <T> T parseObjecta(String jsondata, Type fooType)
			throws JsonSyntaxException {
		return gson.fromJson(jsondata, fooType);
	}

	public String parseToObjecta(Object jsondata, Type fooType)
			throws JsonSyntaxException {
		return gson.toJson(jsondata, fooType);
	}

	public String toJson(Object o) throws JSONException {
		return gson.toJson(o);
	}

}
