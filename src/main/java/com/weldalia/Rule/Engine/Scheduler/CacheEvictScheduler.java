/*
 * Clears Spring-managed caches in two ways: a timed job that empties every cache the CacheManager
 * reports, and a method whose only real effect, through Spring's cache proxy, is to drop all
 * entries in the "rule" cache.
 */
package com.weldalia.Rule.Engine.Scheduler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class CacheEvictScheduler {

    private final Logger logger = LoggerFactory.getLogger(CacheEvictScheduler.class);
    /**
     * Injected through the constructor; it supplies both the list of cache names and each cache to
     * clear.
     */
    private final CacheManager cacheManager;

    public CacheEvictScheduler(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    //evict cache after 24 hours
    @Scheduled(fixedRate = 86400000)
    public void evictAllCache() {

        logger.info("Evicting all cache after 24 hours... ");
        //clear all the cache every 24 hours
        cacheManager.getCacheNames().forEach(cacheName -> cacheManager.getCache(cacheName).clear());
    }

    @CacheEvict(value = "rule", allEntries = true) //evict all cached rules if we add more rule
    public void evictRulesCache() {

        // The body only logs. The eviction comes from the annotation, runs after a normal return,
        // and applies only when the call passes through the Spring proxy rather than from inside
        // this class.
        logger.info("Evicting rules cache after adding new rule...");
    }
}
