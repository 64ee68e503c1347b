/*
 * Property-file base names, without the .properties suffix, that CacheFactory loads for its
 * default and memory caches.
 */
package com.telmerix.framework.cache;

public interface CacheConstant {
    public static final String OS_CACHE = "framework_oscache";
    public static final String OS_CACHE_MOMORY = "framework_oscache_memory";
}
