/*
 * Checks the Mon timers and reporters end to end: a timed 20 ms sleep, its registration as a JMX
 * bean, and its name showing up in the console report.
 */
package com.beltania.common;

import org.junit.Test;

import javax.management.ObjectName;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;

import static org.junit.Assert.*;

public class MonTest {

    @Test
    public void timersAreTimedAndReported() throws Exception {
        String timer = Mon.startTimer(MonTest.class, "sleep");
        Thread.sleep(20);
        // The stop result is in nanoseconds, so 20 ms is at least 20,000,000; a second stop of the
        // same timer gives 0.
        assertTrue(Mon.stopTimer(timer) >= 20_000_000L);
        assertEquals(0L, Mon.stopTimer(timer));

        Mon.startJMXReporter();
        assertTrue(ManagementFactory.getPlatformMBeanServer()
                .isRegistered(new ObjectName("metrics:name=com.beltania.common.MonTest.sleep")));
        Mon.stopJMXReporter();

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures console output; the finally restores System.out even if the wait is
        // interrupted.
        System.setOut(new PrintStream(printed, true));
        try {
            Mon.startConsoleReporter(); // first report after 30 s
            Thread.sleep(31_000);
            Mon.stopConsoleReporter();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("com.beltania.common.MonTest.sleep"));
    }
}
