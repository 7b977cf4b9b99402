/*
 * Stores each key=value command-line argument in a Redis-backed cache, echoes the value read back,
 * then prints all keys before closing the connection factory.
 */
package im.dart.boot.spring.cache;

import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * 示例：把每个 key=value 参数放入缓存，再读出并打印所有的key
 */
public class RedisCacheExample {

    public static void main(String[] args) {
        LettuceConnectionFactory factory = new LettuceConnectionFactory("localhost", Integer.getInteger("redis.port", 6379));
        factory.afterPropertiesSet();
        RedisCache<String, String> cache = new RedisCache<>(new StringRedisTemplate(factory));
        for (String arg : args) {
            // Limit 2 keeps any later '=' in the value: "a=b=c" yields key a and value b=c.
            String[] pair = arg.split("=", 2);
            cache.put(pair[0], pair[1]);
            System.out.println(pair[0] + "=" + cache.get(pair[0]));
        }
        System.out.println(cache.keys());
        factory.destroy();
    }
}
