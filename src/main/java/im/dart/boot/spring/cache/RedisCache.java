/*
 * Wraps an injected RedisTemplate as a typed key-value cache: writes, reads and removals go
 * through its value operations, while key listing walks the keyspace with an incremental SCAN and
 * clearing deletes what that scan returned.
 */
package im.dart.boot.spring.cache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;

public class RedisCache<K, V> {

    private RedisTemplate<K, V> redisTemplate;

    public RedisCache(@Autowired RedisTemplate<K, V> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    /**
     * 加入缓存
     *
     * @param key   缓存中的key
     * @param value 值
     */
    public void put(K key, V value) {
        redisTemplate.opsForValue().set(key, value);
    }

    /**
     * 加入缓存
     *
     * @param key     缓存中的key
     * @param value   值
     * @param timeout 过期时长
     * @param unit    时间单位
     */
    public void put(K key, V value, long timeout, TimeUnit unit) {
        // Value and expiry are set in one call, so the key never exists without its timeout.
        redisTemplate.opsForValue().set(key, value, timeout, unit);
    }

    /**
     * 获取缓存
     *
     * @param key 缓存中的key
     */
    public V get(K key) {
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * 是否存在这个缓存
     *
     * @param key 缓存的key
     */
    public boolean exist(K key) {
        return redisTemplate.hasKey(key);
    }

    /**
     * 删除key对应的缓存值
     */
    public V remove(K key) {
        // Reads and deletes in one command, so the returned value is the one removed, or null if
        // the key was absent.
        return redisTemplate.opsForValue().getAndDelete(key);
    }

    /**
     * 获取所有的key
     */
    public Set<K> keys() {
        // A set, because SCAN may report the same key more than once.
        Set<K> keys = new HashSet<>();
        // Pattern "*" visits every key page by page; count is only a batch-size hint, and
        // try-with-resources closes the cursor even if iteration fails.
        try (Cursor<K> cursor = redisTemplate.scan(ScanOptions.scanOptions().match("*").count(9999L).build())) {
            while (cursor.hasNext()) {
                keys.add(cursor.next());
            }
        }
        return keys;
    }

    /**
     * 清空所有的缓存
     */
    public void clear() {
        // Only keys the scan saw are deleted; keys written after it finished survive.
        redisTemplate.delete(keys());
    }
}
