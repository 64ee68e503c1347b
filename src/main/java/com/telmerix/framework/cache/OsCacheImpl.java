/*
 * Adapts BaseCache to an OSCache GeneralCacheAdministrator. setPropFile must run before anything
 * else, because every other method calls the admin field it creates. A read that finds an entry
 * missing or stale cancels the update lock OSCache placed on it and returns null instead of
 * throwing.
 */
package com.telmerix.framework.cache;

import java.util.Date;
import java.util.Properties;

import com.opensymphony.oscache.base.NeedsRefreshException;
import com.opensymphony.oscache.general.GeneralCacheAdministrator;
import com.opensymphony.oscache.web.filter.ExpiresRefreshPolicy;

/**
 * BaseCache on OSCache; every call hands on to the GeneralCacheAdministrator built in setPropFile.
 */
public class OsCacheImpl implements BaseCache {
    private GeneralCacheAdministrator admin;

    public Object getFromCache(String key) {
        try {
            return admin.getFromCache(key);
        } catch (NeedsRefreshException e) {
            // OSCache locks the entry for an update until it is put or cancelled.
            admin.cancelUpdate(key);
            return null;
        }
    }

    /**
     * refreshPeriod is in seconds and applies to this read only: an older entry gives null here
     * but stays readable through the one-argument read.
     */
    public Object getFromCache(String key, int refreshPeriod) {
        try {
            return admin.getFromCache(key, refreshPeriod);
        } catch (NeedsRefreshException e) {
            admin.cancelUpdate(key);
            return null;
        }
    }

    public void putIntoCache(String key, Object content) {
        admin.putInCache(key, content);
    }

    public void putIntoCache(String key, Object content, int refreshPeriod) {
        // ExpiresRefreshPolicy is stored with the entry, so after refreshPeriod seconds it is
        // stale for every reader.
        admin.putInCache(key, content, new ExpiresRefreshPolicy(refreshPeriod));
    }

    public void flushAll() {
        admin.flushAll();
    }

    public void flushAll(Date date) {
        admin.flushAll(date);
    }

    public void flushEntry(String key) {
        admin.flushEntry(key);
    }

    public void removeEntry(String key) {
        admin.removeEntry(key);
    }

    public void destory() {
        admin.destroy();
    }

    public void setPropFile(Properties prop) {
        // Each call replaces the administrator, so entries held by the previous one can no longer
        // be reached.
        admin = new GeneralCacheAdministrator(prop);
    }
}
