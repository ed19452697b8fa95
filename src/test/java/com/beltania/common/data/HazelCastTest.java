/*
 * Runs one embedded Hazelcast member for the whole class, after checking that a missing config
 * file makes start return false. Both tests share that member: one submits tasks to a named
 * executor and runs a map transaction, the other checks per-thread lock ownership and how
 * LockHelper drives an HZMapLock and its listener.
 */
package com.beltania.common.data;

import com.beltania.common.concurrency.HZMapLock;
import com.beltania.common.util.LockHelper;
import com.hazelcast.config.MapConfig;
import com.hazelcast.core.IMap;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;

import static org.junit.Assert.*;

/** An embedded Hazelcast member started from the test's XML config. */
public class HazelCastTest {

    static HazelCast hazelCast;
    /**
     * Counts Count runs; a static counter works because the single member runs the tasks in this
     * JVM.
     */
    static final AtomicInteger ran = new AtomicInteger();

    @BeforeClass
    public static void start() {
        assertFalse(new HazelCast("missing.xml").start());
        hazelCast = new HazelCast("src/test/resources/hazelcast.xml");
        assertTrue(hazelCast.start());
    }

    @AfterClass
    public static void stop() {
        hazelCast.stop();
        assertFalse(hazelCast.isRunning());
    }

    /**
     * Tasks are Serializable because the executor service serializes what it is given.
     */
    static class Count implements Runnable, java.io.Serializable {
        public void run() {
            ran.incrementAndGet();
        }
    }

    static class Answer implements Callable<String>, java.io.Serializable {
        public String call() {
            return "answer";
        }
    }

    @Test
    public void clusterRunsTasksAndTransactions() throws Exception {
        assertEquals(1, hazelCast.getMembers().size());
        assertEquals(hazelCast.getLocalMember(), hazelCast.getMembers().get(0));
        assertEquals("answer", hazelCast.submit("exec", new Answer()).get());
        assertEquals("answer", hazelCast.submit("exec", new Answer(), hazelCast.getLocalMember()).get());
        hazelCast.submit("exec", new Count(), hazelCast.getLocalMember()).get();
        hazelCast.submit("exec", new Count()).get();
        // Two Count runs, one on an explicit member and one on any member, give 2.
        assertEquals(2, ran.get());

        hazelCast.configure(new MapConfig("configured").setBackupCount(0));
        Integer size = hazelCast.executeTransaction(context -> {
            context.getMap("tx").put("k", "v");
            // The transaction sees its own uncommitted put, so size is 1.
            return context.getMap("tx").size();
        });
        assertEquals(Integer.valueOf(1), size);
        // After commit the entry is visible through the plain map.
        assertEquals("v", hazelCast.getMap("tx").get("k"));

    }

    @Test
    public void locksRefuseASecondHolder() throws Exception {
        ExecutorService other = Executors.newSingleThreadExecutor();
        Lock lock = hazelCast.getLock("lock");
        lock.lock();
        // Hazelcast locks belong to a thread, so another thread cannot take the one held here.
        assertFalse(other.submit(() -> hazelCast.getLock("lock").tryLock()).get());
        lock.unlock();

        IMap<String, String> map = hazelCast.getMap("locks");
        List<String> events = new ArrayList<>();
        HZMapLock<String, String> mapLock = new HZMapLock<>(map, "key", new HZMapLock.Listener<String>() {
            public void onLock(String key) {
                events.add("lock " + key);
            }

            public void onUnLock(String key) {
                events.add("unlock " + key);
            }
        });
        new LockHelper(mapLock, 100) {
            protected void onLockSuccess() {
                assertTrue(mapLock.isLock());
                throw new IllegalStateException("boom");
            }

            protected void onException(Exception e) {
                events.add(e.getMessage());
            }
        }.execute();
        // The order shows onException runs while the key is still locked and the unlock follows
        // even after the failure.
        assertEquals(List.of("lock key", "boom", "unlock key"), events);

        // Another thread now holds the key, so the helper's attempt gives up and only onLockFail
        // runs.
        other.submit(() -> map.lock("key")).get();
        final boolean[] failed = {false};
        new LockHelper(mapLock, 100) {
            protected void onLockSuccess() {
                fail("locked twice");
            }

            protected void onLockFail() {
                failed[0] = true;
            }
        }.execute();
        assertTrue(failed[0]);
        // forceUnlock releases the lock though this thread is not its holder.
        mapLock.forceUnlock();
        assertFalse(mapLock.isLock());
        other.shutdown();
    }
}
