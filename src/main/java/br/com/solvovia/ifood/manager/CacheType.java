/*
 * Keys for CacheProvider.getCache; each constant gets its own map.
 */
package br.com.solvovia.ifood.manager;

/**
 * The caches CacheProvider keeps.
 */
public enum CacheType {
    RESTAURANT_MENU_LIST
}
