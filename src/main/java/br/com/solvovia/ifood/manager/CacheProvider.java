/*
 * Lazily creates one concurrent map per CacheType and hands back the same map on every later call.
 * All callers of a type therefore share its entries until the process ends.
 */
package br.com.solvovia.ifood.manager;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory caches, one per type, kept while the app runs.
 */
public final class CacheProvider {

    private static final Map<CacheType, Map<String, Object>> CACHES = new EnumMap<CacheType, Map<String, Object>>(CacheType.class);

    private CacheProvider() {
    }

    /**
     * Synchronized so that two first calls for the same type cannot each create a map and lose one
     * of them.
     */
    public static synchronized Map<String, Object> getCache(CacheType type) {
        Map<String, Object> cache = CACHES.get(type);
        if (cache == null) {
            cache = new ConcurrentHashMap<String, Object>();
            CACHES.put(type, cache);
        }
        return cache;
    }
}
