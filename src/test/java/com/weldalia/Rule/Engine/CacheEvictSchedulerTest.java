/*
 * Calls the two scheduled eviction methods directly rather than waiting for their schedule, using
 * entries put straight into caches taken from the CacheManager. evictRulesCache must empty only
 * the rule cache, while evictAllCache must empty every cache.
 */
package com.weldalia.Rule.Engine;

import static org.assertj.core.api.Assertions.assertThat;

import com.weldalia.Rule.Engine.Scheduler.CacheEvictScheduler;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;

class CacheEvictSchedulerTest extends RuleEngineTest {

    @Autowired
    private CacheManager cacheManager;

    @Autowired
    private CacheEvictScheduler cacheEvictScheduler;

    @Test
    void evictRulesCacheClearsTheRuleCacheAndEvictAllCacheClearsEvery() {
        Cache rule = cacheManager.getCache("rule");
        Cache other = cacheManager.getCache("other");
        rule.put("uniqueRules", "cached");
        other.put("key", "cached");

        cacheEvictScheduler.evictRulesCache();
        assertThat(rule.get("uniqueRules")).isNull();
        // The other cache keeps its entry, which shows the first eviction is limited to the rule
        // cache.
        assertThat(other.get("key")).isNotNull();

        // The rule cache is refilled so that the second check shows evictAllCache emptying it,
        // rather than the emptiness left by the first eviction.
        rule.put("uniqueRules", "cached");
        cacheEvictScheduler.evictAllCache();
        assertThat(rule.get("uniqueRules")).isNull();
        assertThat(other.get("key")).isNull();
    }
}
