/*
 * Wraps a one-shard Jedis connection pool as a service that hands out Redis-backed string maps and
 * Redis-backed locks. start() reads a JSON config file through Encoder into RedisConfig, builds
 * the pool, and starts a background task that every five minutes drops released locks from a
 * per-thread lock cache. stop() closes both. getMap and getLock throw IllegalStateException before
 * start() and after stop(). Each IMap call and each ILock attempt borrows one pooled connection
 * and returns it before finishing, and both reach the pool only through a weak reference.
 */
package com.beltania.common.data;

import com.beltania.common.Service;
import com.beltania.common.io.Encoder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * redis service. It provides synchronized (hash) map and (distributed) lock implement
 */
public class Redis implements Service {

    private static final Logger logger = LoggerFactory.getLogger(Redis.class);

    /**
     * Fields are filled by Encoder from JSON keys of the same names. A file such as
     * {"redisHost":"h"} sets only the host, keeps port 6379 and pool size 128, and any extra keys
     * are ignored.
     */
    public static class RedisConfig {

        private RedisConfig() {
        }

        private String redisHost = null;
        private int redisPort = 6379;
        public int redisConnectionPoolSize = 128;

        public String getRedisHost() {
            return redisHost;
        }

        public int getRedisPort() {
            return redisPort;
        }

        public int getRedisConnectionPoolSize() {
            return redisConnectionPoolSize;
        }
    }

    /**
     * True only between a successful start() and the closing of the pool.
     */
    @Override
    public boolean isRunning() {
        return mJedisPool != null && !mJedisPool.isClosed();
    }

    private ShardedJedisPool mJedisPool = null;
    private RedisConfig mConfig = null;
    private String mConfigFilePath = "";
    /**
     * Keys have the form "<thread id>:<name>", so each thread gets its own ILock per name. The
     * map's monitor is shared with the cleanup task that iterates it.
     */
    private final Map<String, ILock> mLockMap = new HashMap<>();

    public Redis(@NotNull String configFile) {
        mConfigFilePath = configFile;
    }

    /**
     * A new view is built on every call. Views with the same name read and write the same Redis
     * hash, and none holds data of its own.
     */
    public Map<String, String> getMap(String name) {
        if (mJedisPool == null) {
            throw new IllegalStateException("Jedis was not initiated or shutdown");
        }
        IMap result = new IMap(mJedisPool, name);
        return result;
    }

    private ScheduledExecutorService mScheduler = null;

    /**
     * The cached lock is reused until its unlock() marks it unusable. For example, thread 7 asking
     * twice for "order" before unlocking gets one instance, and after unlocking it gets a fresh
     * one.
     */
    public Lock getLock(String name, String info) {
        synchronized (mLockMap) {
            if (mJedisPool == null) {
                throw new IllegalStateException("Jedis was not initiated or shutdown");
            }
            ILock result = mLockMap.get(Thread.currentThread().getId() + ":" + name);
            if (result == null || !result.isMUsable()) {
                result = new ILock(name, info, mJedisPool);
                mLockMap.put(Thread.currentThread().getId() + ":" + name, result);
            }
            return result;
        }
    }

    /**
     * A second call creates nothing new, because the task and the pool are each built only when
     * absent.
     */
    @Override
    public boolean start() {

        // The first run is five minutes after start and then every five minutes. It removes cached
        // locks that have been unlocked, and it holds mLockMap so it cannot interleave with
        // getLock.
        if (mScheduler == null) {
            mScheduler = Executors.newSingleThreadScheduledExecutor();
            mScheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    synchronized (mLockMap) {//sync these two threads
                        Iterator<Map.Entry<String, ILock>> it = mLockMap.entrySet().iterator();
                        while (it.hasNext()) {
                            java.util.Map.Entry<String, ILock> entry = it.next();
                            if (entry != null && !entry.getValue().isMUsable()) {
                                it.remove();
                            }
                        }
                    }
                }
            }, 5, 5, TimeUnit.MINUTES);
        }

        if (mJedisPool == null) {
            logger.info("Connecting to redis");
            try {
                mConfig = Encoder.jsonDecode(FileUtils.readFileToString(new File(mConfigFilePath)), RedisConfig.class);
                // maxTotal caps open connections at the configured size. A borrow that finds all
                // of them in use waits up to 10000 ms.
                JedisPoolConfig poolConfig = new JedisPoolConfig();
                poolConfig.setMaxTotal(mConfig.getRedisConnectionPoolSize());
                poolConfig.setMaxIdle(60000);
                poolConfig.setMaxWaitMillis(10000L);

                mJedisPool = new ShardedJedisPool(poolConfig, Arrays.asList(new JedisShardInfo(mConfig.getRedisHost(), mConfig.getRedisPort())));
                logger.info("Connected to redis");
            } catch (IOException e) {
                // A file that cannot be read leaves the pool null, so later getMap and getLock
                // calls throw.
                logger.error("Reading config failed", e);
            }
        }
        return true;
    }

    @Override
    public void stop() {
        // Once the pool is closed, existing IMap views throw IllegalStateException on every call.
        if (mJedisPool != null) {
            logger.info("Disconnecting from redis");
            mJedisPool.close();
            mJedisPool = null;
            logger.info("Disconnected from redis");
        }
        if (mScheduler != null) {
            mScheduler.shutdown();
            mScheduler = null;
        }
    }

    /**
     * Map view of one Redis hash. Keys and values are the hash's fields and values, and nothing is
     * cached locally, so every call is a round trip.
     */
    public static class IMap implements Map<String, String> {
        /**
         * The reference is weak, so the view does not keep the pool alive. A collected or closed
         * pool makes operations throw IllegalStateException.
         */
        private WeakReference<ShardedJedisPool> mPool = null;
        private String mMapName = null;

        public IMap(ShardedJedisPool pool, String map) {
            mPool = new WeakReference<>(pool);
            mMapName = map;
        }

        /**
         * HLEN gives 0 for a missing hash. 0 is also returned when no connection or count was
         * obtained.
         */
        @Override
        public int size() {
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        Long result = jedis.hlen(mMapName);
                        if (result != null) {
                            return result.intValue();
                        }
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return size() == 0;
        }

        /**
         * Keys are sent as String.valueOf(key), so containsKey(5) checks field "5" and a null key
         * checks field "null". get and remove do the same.
         */
        @Override
        public boolean containsKey(Object key) {
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        return jedis.hexists(mMapName, String.valueOf(key));
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
            return false;
        }

        @Override
        public boolean containsValue(Object value) {
            throw new IllegalStateException("Not implemented");
        }

        @Override
        public String get(Object key) {
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        return jedis.hget(mMapName, String.valueOf(key));
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
            return null;
        }

        /**
         * Reads the old value and then writes the new one as two commands on one connection.
         * Returns null when the field did not exist.
         */
        @Override
        public String put(String key, String value) {
            String existingValue = null;
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        existingValue = jedis.hget(mMapName, key);
                        jedis.hset(mMapName, key, value);
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
            return existingValue;
        }

        @Override
        public String remove(Object key) {
            String existingValue = null;
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        existingValue = jedis.hget(mMapName, String.valueOf(key));
                        jedis.hdel(mMapName, String.valueOf(key));
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
            return existingValue;
        }

        /**
         * Each entry is written with its own HSET over one borrowed connection. An empty map sends
         * nothing.
         */
        @Override
        public void putAll(Map<? extends String, ? extends String> m) {
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        for (java.util.Map.Entry<? extends String, ? extends String> entry : m.entrySet()) {
                            jedis.hset(mMapName, entry.getKey(), entry.getValue());
                        }
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
        }

        /**
         * Deletes the whole hash key, so a following size() returns 0.
         */
        @Override
        public void clear() {
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        jedis.del(mMapName);
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
        }

        /**
         * Returns the field names present at this moment. The set is not linked to the hash, so
         * changing it leaves Redis untouched.
         */
        @NotNull
        @Override
        public Set<String> keySet() {
            ShardedJedisPool pool = mPool.get();
            if (pool != null && !pool.isClosed()) {
                ShardedJedis jedis = pool.getResource();
                if (jedis != null) {
                    try {
                        return jedis.hkeys(mMapName);
                    } finally {
                        jedis.close();
                    }
                }
            } else {
                throw new IllegalStateException("Not connected to redis");
            }
            return new HashSet<>();
        }

        @NotNull
        @Override
        public Collection<String> values() {
            throw new IllegalStateException("Not implemented");
        }

        @NotNull
        @Override
        public Set<java.util.Map.Entry<String, String>> entrySet() {
            throw new IllegalStateException("Not implemented");
        }
    }

    /**
     * The lock is a Redis key "<name>_lock" created with SETNX. Its value "<timestamp>:<info>"
     * identifies the holder, and the key expires after EXPIRE seconds. Each instance serves one
     * lock-unlock cycle, because unlock() marks it unusable and Redis.getLock then replaces it.
     */
    public static class ILock implements Lock {
        public static final long DEFAULT_TIME_OUT = 5 * 1000L;
        /**
         * Seconds the key lives. If the holder keeps the lock longer than this, the key can vanish
         * and another client can take it.
         */
        public static final int EXPIRE = 30;

        private String mKey;
        private boolean mLocked;
        private WeakReference<ShardedJedisPool> mPool;
        /**
         * Set at the start of each tryLock. Together with mInfo it forms the value that unlock()
         * compares before deleting the key.
         */
        private long mLockTimestamp;

        public boolean isMUsable() {
            return mUsable;
        }

        private boolean mUsable;
        private String mInfo;

        public ILock(String key, String info, ShardedJedisPool shardedJedisPool) {
            mKey = key + "_lock";
            mLocked = false;
            mPool = new WeakReference<>(shardedJedisPool);
            mUsable = true;
            mInfo = info;
        }

        /**
         * Polls SETNX every 50 ms and takes 50 off the budget each round until the budget drops
         * below zero, so 5000 ms allows up to 101 attempts. On success it sets the expiry and
         * returns true. If this instance already holds the lock, the loop never runs and false is
         * returned. A missing pool or connection also gives false. Redis errors, and an interrupt
         * during the sleep, come out as InterruptedException("Locking error").
         */
        @Override
        public synchronized boolean tryLock(long timeout, @NotNull TimeUnit unit) throws InterruptedException {
            boolean result = true;
            timeout = unit.toMillis(timeout);
            mLockTimestamp = System.currentTimeMillis();
            logger.debug("Info of this trylock: " + mInfo + ":T=" + Thread.currentThread().getId());
            ShardedJedisPool pool = mPool.get();
            if (pool != null) {
                ShardedJedis jedis = pool.getResource();
                try {
                    while (jedis != null && timeout >= 0 && !mLocked) {
                        if (jedis.setnx(mKey, (mLockTimestamp + ":" + mInfo)) == 1) {
                            jedis.expire(mKey, EXPIRE);
                            mLocked = true;
                            return result;
                        } else {
                            timeout -= 50;
                            Thread.sleep(50);
                        }
                    }
                } catch (Exception e) {
                    throw new InterruptedException("Locking error");
                } finally {
                    // On failure, the current holder's value is logged before the connection goes
                    // back to the pool.
                    if (jedis != null) {
                        if (!mLocked) {
                            logger.error("Existing lock = <" + mKey + ">" + jedis.get(mKey));
                        }
                        jedis.close();
                    }
                }
            }
            return false;
        }

        /**
         * An InterruptedException is printed and reported as false, not thrown.
         */
        @Override
        public synchronized boolean tryLock() {
            boolean locked = false;
            try {
                locked = tryLock(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return locked;
        }

        /**
         * Repeats 50-second tryLock rounds until one succeeds. An error in any round ends the wait
         * with IllegalStateException.
         */
        @Override
        public synchronized void lock() {
            try {
                while (!tryLock(10 * DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)) {
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException("Locking failed", e);
            }
        }

        @Override
        public synchronized void lockInterruptibly() throws InterruptedException {
            throw new IllegalStateException("Not implemented");
        }

        /**
         * The key is deleted only if its value still equals this instance's "<timestamp>:<info>",
         * so a key that expired and was taken by another holder is left alone. Whatever happens in
         * Redis, the instance ends up unlocked and unusable.
         */
        @Override
        public synchronized void unlock() {
            logger.debug("Info of this unlock: " + mInfo + ":T=" + Thread.currentThread().getId());
            ShardedJedisPool pool = mPool.get();
            if (pool != null) {
                ShardedJedis jedis = pool.getResource();

                if (jedis != null) {
                    try {
                        if (mLocked) {
                            String lock = jedis.get(mKey);
                            if (lock != null && lock.equals((mLockTimestamp + ":" + mInfo))) {
                                jedis.del(mKey);
                            }
                        }
                    } finally {
                        jedis.close();
                    }
                }
            }
            mLocked = false;
            mUsable = false;
        }

        @NotNull
        @Override
        public Condition newCondition() {
            throw new IllegalStateException("Not implemented");
        }
    }
}
