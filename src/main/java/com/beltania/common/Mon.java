/*
 * Times code sections with one shared Dropwizard Metrics registry and can publish that registry to
 * the console or to JMX. startTimer looks up or creates a timer named after a class and method,
 * starts it, and files the running context under a random UUID. The caller must later pass that
 * UUID to stopTimer, which removes the context and stops it. All state is static, so every caller
 * shares one registry and one map of pending timers, guarded by synchronizing on that map.
 */
package com.beltania.common;

import com.codahale.metrics.ConsoleReporter;
import com.codahale.metrics.JmxReporter;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mon {

    private static final Logger logger = LoggerFactory.getLogger(Mon.class);

    private static ConsoleReporter mConsoleReporter = null;

    private static JmxReporter mJmxReporter = null;

    private static MetricRegistry mMetricRegistry = new MetricRegistry();

    /**
     * Running timer contexts keyed by the UUID that startTimer returns; an entry stays until
     * stopTimer removes it, so a timer that is never stopped stays here.
     */
    private static HashMap<String, Timer.Context> mMetricTimerList = new HashMap<>();

    public static String startTimer(@NotNull Class entity)
    {
        // An empty method part is skipped by MetricRegistry.name, so the timer is named by the
        // class alone.
        return startTimer(entity, "");
    }

    public static String startTimer(@NotNull Class entity, @NotNull String method) {
        // Repeated calls with the same class and method reuse one timer, e.g. class Foo with
        // "load" always records into "...Foo.load".
        Timer timer = mMetricRegistry.timer(MetricRegistry.name(entity, method));
        Timer.Context timerContext = timer.time();
        String timerID = UUID.randomUUID().toString();
        synchronized (mMetricTimerList) {
            mMetricTimerList.put(timerID, timerContext);
        }
        return timerID;
    }

    public static long stopTimer(@NotNull String timerKey)
    {
        Timer.Context timerContext;
        synchronized (mMetricTimerList) {
            timerContext = mMetricTimerList.remove(timerKey);
        }
        // An unknown or already stopped key yields 0 instead of failing; otherwise the result is
        // the elapsed time in nanoseconds.
        return (timerContext != null) ? timerContext.stop() : 0L;
    }

    public static void startConsoleReporter()
    {
        mConsoleReporter = ConsoleReporter.forRegistry(mMetricRegistry).convertRatesTo(TimeUnit.SECONDS).convertDurationsTo(TimeUnit.MILLISECONDS).build();
        mConsoleReporter.start(30, TimeUnit.SECONDS);
        logger.info("Console reporter started");
    }

    public static void stopConsoleReporter()
    {
        if( mConsoleReporter != null )
        {
            mConsoleReporter.stop();
            logger.info("Console reporter stopped");
        }
    }

    public static void startJMXReporter()
    {
        if( mJmxReporter == null)
        {
            mJmxReporter = JmxReporter.forRegistry(mMetricRegistry).build();
        }
        mJmxReporter.start();
        logger.info("JMX reporter started");
    }

    public static void stopJMXReporter()
    {
        if( mJmxReporter != null )
        {
            mJmxReporter.stop();
            logger.info("JMX reporter stopped");
        }
    }
}
