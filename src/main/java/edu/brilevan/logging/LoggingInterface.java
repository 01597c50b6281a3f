/*
 * Contract for log sinks: one method per severity, each taking a tag and a message.
 */
package edu.brilevan.logging;

public interface LoggingInterface {
    public void error(String tag, String msg);
    public void warning(String tag, String msg);
    public void debug(String tag, String msg);
}
