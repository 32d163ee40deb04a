/*
 * Writes one info-level log line per cache access, naming the cache and the key, for whichever
 * bean calls it.
 */
package com.weldalia.Rule.Engine.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CacheLogger {

    private final Logger logger = LoggerFactory.getLogger(CacheLogger.class);

    public void logCacheAccess(String cacheName, Object key) {

        logger.info("Cache access, cache: {}, key: {}", cacheName, key);
    }
}
