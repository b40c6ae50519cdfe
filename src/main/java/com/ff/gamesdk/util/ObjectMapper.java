/*
 * Converts between JSON text and plain objects. bindDataToMap pulls a response envelope into a map
 * of code, msg and data. bindJson writes a bean's own non-null fields as string values. bindModel
 * builds an instance through its no-argument constructor and hands each JSON value to
 * ModelReflector.setProperty as a string, and bindModelList applies bindModel to each array
 * element. Each method logs failures through LogDebugger and returns null instead of throwing.
 */
package com.ff.gamesdk.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类JSON的转化工具类，用于将json字符串转化为对象(bean)
 *
 */
public class ObjectMapper {
	
	/**
	 * 转化json为map
	 */
	public static Map bindDataToMap(String jsonStr) {

		// Returns null when jsonStr is not a JSON object or has no "data" key; every other missing field
		// falls back silently.
		try {
			String err = "";
			String msg = "";
			JSONObject json = new JSONObject(jsonStr);
			Map map = new HashMap();
			try {
				err = json.getString("err");
			} catch (Exception e2) {
			}
			// When "err" is absent or counts as null for StringUtils.isNull, "code" is tried next.
			// For example, {"code":"200","message":"ok","data":"{}"} yields code "200" and msg
			// "ok". When neither key exists, code is stored as an empty string.
			if (StringUtils.isNull(err)) {
				try {
					err = json.getString("code");
				} catch (Exception e) {
				}
			}
			map.put("code", "" + err);
			try {
				msg = json.getString("msg");
			} catch (Exception e1) {
			}
			if (StringUtils.isNull(msg)) {
				try {
					msg = json.getString("message");
				} catch (Exception e) {
				}
			}
			map.put("msg", msg);
			map.put("data", json.getString("data"));
			return map;
		} catch (Exception e) {
			LogDebugger.exception(e.getMessage());
			return null;
		}
	}

	/**
	 * bean转化为json(json暂只支持String字段，其他字段可转化为String)
	 */
	public static <T> String bindJson(T bean) {
		JSONObject jsonObj = new JSONObject();
		try {
			Class c = bean.getClass();
			// Only fields declared on the bean's own class are visited, including private ones;
			// inherited fields are not written.
			Field[] fields = c.getDeclaredFields();
			if (fields != null) {
				for (int i = 0; i < fields.length; i++) {
					Field field = c.getDeclaredField(fields[i].getName());
					field.setAccessible(true);
					Object fValue = field.get(bean);
					// Null fields are left out rather than written as JSON null. Every other value
					// is stored as its toString text, so numbers and booleans come out as JSON
					// strings.
					if (fValue != null) {
						jsonObj.put("" + fields[i].getName(),
								"" + fValue.toString());
					}
				}
			}
			return jsonObj.toString();
		} catch (Exception e) {
			LogDebugger.exception(e.getMessage());
		}

		return null;
	}

	/**
	 * 反射获取到Java Bean的实例对象。
	 */
	public static <T> T bindModel(String jsonStr, Class<T> mcls) {
		try {
			JSONObject models = new JSONObject(jsonStr);
			try {
				T model = mcls.newInstance();
				for (Iterator<String> iter = models.keys(); iter.hasNext();) {
					String key = iter.next().toString();
					// Each value reaches setProperty as a string, so a nested object or array
					// arrives as its JSON text. What happens to a key with no matching property
					// depends on ModelReflector.
					ModelReflector.setProperty(model, key, models.get(key).toString());
				}
				return model;
			} catch (IllegalAccessException e) {
				LogDebugger.exception(e.getMessage());
			} catch (InstantiationException e) {
				LogDebugger.exception(e.getMessage());
			}
		} catch (Exception e) {
			LogDebugger.exception(e.getMessage());
		}
		return null;
	}

	/**
	 * 反射获取到Java Bean的实例对象数组。
	 */
	public static <T> List<T> bindModelList(String jsonStr, Class<T> mcls) {
		try {
			JSONArray modelsJsons = new JSONArray(jsonStr);
			List<T> models = new ArrayList<T>();
			T model = null;
			for (int i = 0; i < modelsJsons.length(); i++) {
				// Elements that fail to bind come back null and are skipped, so the list can be
				// shorter than the array. A malformed array returns null rather than an empty
				// list.
				model = bindModel(modelsJsons.get(i).toString(), mcls);
				if (model != null) {
					models.add(model);
				}
			}
			return models;
		} catch (Exception e) {
			LogDebugger.exception(e.getMessage());
		}
		return null;
	}
}
