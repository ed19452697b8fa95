/*
 * Tests the Redis wrapper's map and lock against a local server, starting redis-server as a daemon
 * when nothing answers on port 6379. The map test shows a map is a live view of a named hash,
 * readable again through a new getMap call; the lock test checks exclusivity between owner names,
 * reuse through LockHelper and a waiter getting the lock once it is freed.
 */
package com.beltania.common.data;

import com.beltania.common.util.LockHelper;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.Socket;
import java.util.Map;
import java.util.concurrent.*;
import java.util.concurrent.locks.Lock;

import static org.junit.Assert.*;

/** Runs against Debian's redis-server on localhost (.ci/run starts it; started here if it is not up). */
public class RedisTest {

    static Redis redis;

    @BeforeClass
    public static void start() throws Exception {
        try (Socket ignored = new Socket("localhost", 6379)) {
        } catch (Exception down) {
            new ProcessBuilder("redis-server", "--daemonize", "yes").inheritIO().start().waitFor();
            // Gives the daemonized server time to start listening before connecting.
            Thread.sleep(500);
        }
        redis = new Redis("src/test/resources/redis.json");
        assertTrue(redis.start());
        assertTrue(redis.isRunning());
    }

    @Test
    public void mapLivesInAHash() {
        Map<String, String> map = redis.getMap("RedisTest-map");
        // Clearing first removes leftovers of earlier runs, since the hash outlives the test.
        map.clear();
        assertNull(map.put("a", "1")); // put answers the value it replaced
        map.put("b", "2");
        assertEquals("1", map.get("a"));
        assertTrue(map.containsKey("b"));
        assertEquals(2, map.size());
        assertEquals("2", map.remove("b"));
        assertEquals(java.util.Collections.singleton("a"), map.keySet());
        assertEquals("1", redis.getMap("RedisTest-map").get("a"));
        map.clear();
        assertTrue(map.isEmpty());
    }

    @Test
    public void lockIsExclusiveAndReusable() throws Exception {
        Lock lock = redis.getLock("RedisTest-lock", "main");
        ExecutorService other = Executors.newSingleThreadExecutor();
        // A different owner name on the same key; with the lock held it gives up after 200 ms.
        Callable<Boolean> otherTries = () -> redis.getLock("RedisTest-lock", "other").tryLock(200, TimeUnit.MILLISECONDS);

        lock.lock();
        assertFalse(other.submit(otherTries).get());
        lock.unlock();

        // a lock helper runs twice over the same lock object
        final int[] runs = {0};
        LockHelper helper = new LockHelper(lock, 1000) {
            @Override
            protected void onLockSuccess() {
                runs[0]++;
            }
        };
        helper.execute();
        helper.execute();
        // Both runs reaching onLockSuccess shows the lock is taken again after the first execute.
        assertEquals(2, runs[0]);

        // a second holder waits until the first lets go
        Lock second = redis.getLock("RedisTest-lock", "second");
        assertTrue(second.tryLock());
        Future<Boolean> waiting = other.submit(() -> redis.getLock("RedisTest-lock", "waiter").tryLock(3000, TimeUnit.MILLISECONDS));
        // Lets the waiter start trying before the key is freed.
        Thread.sleep(300);
        second.unlock();
        assertTrue(waiting.get());
        // Releases the waiter's hold through a new lock object with the same owner name.
        other.submit(() -> redis.getLock("RedisTest-lock", "waiter").unlock()).get();
        other.shutdown();
    }
}
