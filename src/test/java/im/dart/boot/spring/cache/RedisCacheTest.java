/*
 * Integration tests for RedisCache against a Redis server on localhost, whose port comes from the
 * redis.port system property (default 6379). One cache is built once and shared by all tests, and
 * it is cleared before each test so keys() sees only that test's entries.
 */
package im.dart.boot.spring.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

class RedisCacheTest {

    private static RedisCache<String, String> cache;

    @BeforeAll
    static void connect() {
        LettuceConnectionFactory factory = new LettuceConnectionFactory("localhost", Integer.getInteger("redis.port", 6379));
        // The factory must be initialised before the template can open connections.
        factory.afterPropertiesSet();
        cache = new RedisCache<>(new StringRedisTemplate(factory));
    }

    @BeforeEach
    void clear() {
        cache.clear();
    }

    @Test
    void putGetExist() {
        cache.put("a", "1");
        assertEquals("1", cache.get("a"));
        assertTrue(cache.exist("a"));
        assertNull(cache.get("b"));
        assertFalse(cache.exist("b"));
    }

    @Test
    void putWithTimeoutExpires() throws InterruptedException {
        cache.put("t", "1", 1, TimeUnit.SECONDS);
        assertEquals("1", cache.get("t"));
        // 1500 ms outlasts the 1-second time-to-live by half a second, giving the entry time to
        // expire.
        Thread.sleep(1500);
        assertFalse(cache.exist("t"));
    }

    @Test
    void removeReturnsValueThenNull() {
        cache.put("a", "1");
        assertEquals("1", cache.remove("a"));
        // The first remove deleted the key, so removing it again finds nothing and returns null.
        assertNull(cache.remove("a"));
    }

    @Test
    void keysAndClear() {
        cache.put("a", "1");
        cache.put("b", "2");
        assertEquals(Set.of("a", "b"), cache.keys());
        cache.clear();
        assertEquals(Set.of(), cache.keys());
    }
}
