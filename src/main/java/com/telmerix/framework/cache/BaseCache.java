/*
 * Declares a string-keyed cache: reads and writes with an optional refresh period, flushing all
 * entries, those before a date or a single key, removal, teardown, and setup from a Properties
 * object.
 */
package com.telmerix.framework.cache;

import java.util.Date;
import java.util.Properties;

public interface BaseCache {
    public Object getFromCache(String key);
    
    public Object getFromCache(String key, int refreshPeriod);

    public void putIntoCache(String key, Object content);
    
    public void putIntoCache(String key, Object content, int refreshPeriod);
    
    public void flushAll();

    public void flushAll(Date date);

    public void flushEntry(String key);

    public void removeEntry(String key);
    
    public void destory();
    
    public void setPropFile(Properties prop);
}
