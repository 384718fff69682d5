/*
 * A single shared logger that prints each message to standard output with a millisecond timestamp;
 * error and debug simply pass their arguments on to info.
 */
package com.peldelia.docserver.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logs {
    private static Logs log = new Logs();

    public static Logs getLogger() {
        return log;
    }

    public void info(Object msg) {
        String fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
                .format(new Date());
        System.out.println(fm + " -- " + msg.toString());
    }

    /**
     * Any Throwable is swallowed, so a null cause ends output quietly after the first stack trace.
     */
    public void info(Object msg, Throwable t) {
        try {
            info(msg);
            t.printStackTrace();
            t.getCause().printStackTrace();
        } catch (Throwable e) {
        }
    }

    public void error(Object msg) {
        info(msg);
    }

    public void error(Object msg, Throwable t) {
        info(msg, t);
    }

    public void debug(Object msg) {
        info(msg);
    }
}
