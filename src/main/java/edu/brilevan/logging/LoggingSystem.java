/*
 * Static front for logging that forwards each message to the LoggingInterface installed with
 * setLoggingInterface. Messages are dropped while no sink is set or while setEnabled(false) is in
 * effect. Logging starts enabled but with no sink, so nothing is written until one is installed.
 */
package edu.brilevan.logging;

public final class LoggingSystem {
    private static LoggingInterface loggingInterface = null;

    public static LoggingInterface getLoggingInterface() {
        return loggingInterface;
    }

    public static void setLoggingInterface(LoggingInterface loggingInterface) {
        LoggingSystem.loggingInterface = loggingInterface;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LoggingSystem.enabled = enabled;
    }
    
    private static boolean enabled = true;
    
    /**
     * Private constructor; only the static members are meant to be used.
     */
    private LoggingSystem() { }
    
    public static void error(String tag, String msg) {
        if (enabled && loggingInterface != null) {
            loggingInterface.error(tag, msg);
        }
    }
    
    public static void warning(String tag, String msg) {
        if (enabled && loggingInterface != null) {
            loggingInterface.warning(tag, msg);
        }
    }
    
    public static void debug(String tag, String msg) {
        if (enabled && loggingInterface != null) {
            loggingInterface.debug(tag, msg);
        }
    }
}
