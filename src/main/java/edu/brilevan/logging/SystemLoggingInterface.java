/*
 * Writes each message as "tag: msg" followed by the platform line separator, sending errors and
 * warnings to standard error and debug output to standard out.
 */
package edu.brilevan.logging;

public class SystemLoggingInterface implements LoggingInterface {

    @Override
    public void error(String tag, String msg) {
        System.err.format("%s: %s%n", tag, msg);
    }

    @Override
    public void warning(String tag, String msg) {
        System.err.format("%s: %s%n", tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        System.out.format("%s: %s%n", tag, msg);
    }
    
}
