/*
 * Checks the global logging front end through the system-stream logger while System.out and
 * System.err are swapped for in-memory buffers. Errors and warnings must reach stderr and debug
 * output must reach stdout, each as tag, colon, space and message, and nothing may print once
 * logging is disabled.
 */
package edu.brilevan.logging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LoggingSystemTest {
    @Test
    public void messagesGoToTheirStreamsAsTagAndMessageUntilDisabled() {
        PrintStream out = System.out, err = System.err;
        LoggingInterface old = LoggingSystem.getLoggingInterface();
        ByteArrayOutputStream printed = new ByteArrayOutputStream(), errors = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(errors, true));
        try {
            LoggingSystem.setLoggingInterface(new SystemLoggingInterface());
            LoggingSystem.error("Tag", "broken");
            LoggingSystem.warning("Tag", "odd");
            LoggingSystem.debug("Tag", "fine");
            LoggingSystem.setEnabled(false);
            LoggingSystem.error("Tag", "silent");
            LoggingSystem.debug("Tag", "silent");
        } finally {
            // Restoring the enabled flag, the previous interface and the real streams in finally
            // keeps this global state from leaking into other tests, even if a call throws.
            LoggingSystem.setEnabled(true);
            LoggingSystem.setLoggingInterface(old);
            System.setOut(out);
            System.setErr(err);
        }
        String nl = System.lineSeparator();
        assertEquals("Tag: broken" + nl + "Tag: odd" + nl, errors.toString());
        assertEquals("Tag: fine" + nl, printed.toString());
    }
}
