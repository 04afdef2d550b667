/*
 * Static key-value map for handing objects between callers: put stores or replaces a value, and
 * remove returns it, or null if absent, and deletes it.
 */
package com.pelnefen.app.engine.process;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TransientStore {

	private static final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<String, Object>());
	
	public static void put(String key, Object value) {
        synchronized(cache) {
        	cache.put(key, value);
        }
    }
	
	public static Object remove(String key) {
        synchronized(cache) {
        	return cache.remove(key);
        }
   }

}
