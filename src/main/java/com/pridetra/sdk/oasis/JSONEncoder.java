/*
 * Turns an object's public instance fields, inherited ones included, into one JSON object, and
 * JSONObject.wrap converts the nested values. A field that fails ends the loop, but the fields
 * already added are still returned.
 */
package com.pridetra.sdk.oasis;

import com.pridetra.ext.NativeHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class JSONEncoder {
	/** JSON of the object's public instance fields; "null" for null. */
	public static String stringify(Object object) {
		if (object == null)
			return "null";
		JSONObject json = new JSONObject();
		try {
			for (Field field : object.getClass().getFields()) {
				if (!Modifier.isStatic(field.getModifiers()))
					json.put(field.getName(), JSONObject.wrap(field.get(object)));
			}
		} catch (Exception e) {
			NativeHelper.log(e);
		}
		return json.toString();
	}
}
