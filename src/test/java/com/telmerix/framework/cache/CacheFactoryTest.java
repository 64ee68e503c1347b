/*
 * Exercises CacheFactory and the caches it hands out. It checks that getCache returns one shared
 * instance and that the default memory cache matches the OS_CACHE_MOMORY lookup. It also checks
 * that remove, flushEntry and both flushAll forms clear entries, that read-side and write-side
 * refresh periods expire differently, and that an unknown properties name gives null.
 */
package com.telmerix.framework.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Date;

import org.junit.jupiter.api.Test;

public class CacheFactoryTest {

    @Test
    public void putsGetsAndRemovesThroughTheFactory() throws Exception {
        CacheFactory factory = CacheFactory.newInstance();
        BaseCache cache = factory.getCache();
        assertNotNull(cache);
        // With no argument, getCache returns the same instance on every call rather than building
        // a new cache.
        assertSame(cache, factory.getCache());
        BaseCache memory = factory.getDefaultMemoryCache();
        assertSame(memory, factory.getCache(CacheConstant.OS_CACHE_MOMORY));

        cache.putIntoCache("user", "alice");
        assertEquals("alice", cache.getFromCache("user"));
        cache.removeEntry("user");
        assertNull(cache.getFromCache("user"));

        memory.putIntoCache("a", "1");
        memory.flushEntry("a");
        assertNull(memory.getFromCache("a"));
        // OSCache counts an entry put in the same millisecond as a flush as flushed.
        Thread.sleep(5);
        memory.putIntoCache("b", "2");
        memory.flushAll();
        assertNull(memory.getFromCache("b"));
        // Each sleep keeps the next put out of the millisecond of the flush before it.
        Thread.sleep(5);
        memory.putIntoCache("c", "3");
        // This sleep puts the flush date strictly after the put time of "c", so "c" counts as
        // flushed.
        Thread.sleep(5);
        memory.flushAll(new Date());
        assertNull(memory.getFromCache("c"));
    }

    @Test
    public void entriesExpireAfterTheirRefreshPeriod() throws Exception {
        BaseCache cache = CacheFactory.newInstance().getCache();
        cache.putIntoCache("read", "r");
        cache.putIntoCache("put", "p", 1);
        assertEquals("r", cache.getFromCache("read", 1));
        assertEquals("p", cache.getFromCache("put"));

        // 1100 ms passes the one-second period that both "read" and "put" were given.
        Thread.sleep(1100);
        assertNull(cache.getFromCache("read", 1));
        // The read-side period only filters the call that passes it, so reading without a period
        // still returns the aging entry.
        assertEquals("r", cache.getFromCache("read"));
        // The write-side period travels with the entry, so even a plain read now gives null.
        assertNull(cache.getFromCache("put"));
    }

    @Test
    public void aMissingPropertiesFileGivesNoCache() {
        assertNull(CacheFactory.newInstance().getCache("no_such_file"));
        // A second factory asked for the same missing name also gives null.
        assertNull(CacheFactory.newInstance().getCache("no_such_file"));
    }
}
