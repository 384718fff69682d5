/*
 * Redirects System.out and System.err into byte buffers to check that Logs writes timestamped
 * lines to standard output and the stack trace of a logged exception to standard error.
 */
package com.peldelia.docserver.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogsTest {

    @Test
    public void printsTimestampedLinesAndStackTraces() {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(outBytes, true));
            System.setErr(new PrintStream(errBytes, true));
            Logs.getLogger().info("hello");
            // No cause: the log call must not throw.
            Logs.getLogger().error("failed", new IllegalStateException("boom"));
        } finally {
            // Restored in finally so that a failing log call cannot leave the JVM's streams
            // captured for later tests.
            System.setOut(out);
            System.setErr(err);
        }
        String[] lines = outBytes.toString().split("\\R");
        // Expects a date, then hours, minutes, seconds and three-digit milliseconds joined by
        // colons, then " -- " and the message.
        assertTrue(lines[0], lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d:\\d{3} -- hello"));
        assertTrue(lines[1], lines[1].endsWith(" -- failed"));
        assertTrue(errBytes.toString().contains("IllegalStateException: boom"));
    }
}
