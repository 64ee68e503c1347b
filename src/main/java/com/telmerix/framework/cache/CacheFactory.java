/*
 * Keeps one shared CacheFactory, created on first request, that builds BaseCache instances on
 * demand and reuses them. Each instance is keyed by implementation class name plus property-file
 * name. On a miss the factory loads that .properties file from the context class loader, creates
 * the class through its no-argument constructor, hands it the properties and stores it. Every
 * method is synchronized, so concurrent first requests still create only one instance per key.
 */
package com.telmerix.framework.cache;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheFactory {
    private static Logger logger = LoggerFactory.getLogger(CacheFactory.class);
    private static CacheFactory factory = null;
    private Map<String,BaseCache> map = null;

    private CacheFactory() {
        map = new HashMap<String, BaseCache>();
    }

    public synchronized static CacheFactory newInstance() {
        if (factory == null) {
            factory = new CacheFactory();
        }
        return factory;
    }

    public synchronized BaseCache getCache() {
        return this.getCache(CacheConstant.OS_CACHE);
    }

    public synchronized BaseCache getCache(String osCachePropName) {
        return this.getCache(OsCacheImpl.class, osCachePropName);
    }
    
    public synchronized BaseCache getDefaultMemoryCache() {
        return this.getCache(CacheConstant.OS_CACHE_MOMORY);
    }
    
    /**
     * 根据cls获取实例
     * @param cls     实例类型
     * @param osCachePropName     配置文件名（不含.properties后缀）
     * @return 缓存实例，创建失败时为null
     */
    public synchronized BaseCache getCache(Class<? extends BaseCache> cls, String osCachePropName) {
        // Name and class are joined with no separator, e.g.
        // com.telmerix.framework.cache.OsCacheImplframework_oscache.
        String key = cls.getName() + osCachePropName;

        BaseCache cache = map.get(key);
        if (cache == null) {
            try {
                osCachePropName += ".properties";
                // A missing resource gives a null stream, which load rejects; the catch below then
                // returns null.
                InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(osCachePropName);
                Properties prop = new Properties();
                prop.load(in);
                in.close();

                cache = cls.newInstance();
                cache.setPropFile(prop);
                map.put(key, cache);
            } catch (Exception e) {
                logger.error("获取缓存对象发生错误", e);
                // Nothing is stored on failure, so a later call for the same key tries again.
                cache = null;
            }
        }
        return cache;
    }
}
