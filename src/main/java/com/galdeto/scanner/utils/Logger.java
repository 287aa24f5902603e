/*
 * Static logging wrappers around android.util.Log that write only when DEBUG_ENABLED is set. They
 * pass the same tag and message on to logToFile when Log reports a positive byte count.
 */
package com.galdeto.scanner.utils;

import android.util.Log;

public class Logger {
    private static boolean DEBUG_ENABLED;
    private static String PATH = "ApplicationLog.txt";

    public Logger()
    {
    }

    public static void debug (String Tag, String strMessage)
    {
        if(Logger.DEBUG_ENABLED)
        {
            if (android.util.Log.d (Tag, strMessage) > 0)
            {
                Logger.logToFile (Tag, strMessage);
            }
        }
    }

    public static void warning (String Tag, String strMessage, Throwable ex)
    {
        if(Logger.DEBUG_ENABLED)
        {
            if (android.util.Log.w (Tag, strMessage, ex) > 0)
            {
                // The entry for logToFile adds a CRLF and the exception's stack trace after the
                // message.
                Logger.logToFile (Tag, strMessage + "\r\n" + android.util.Log.getStackTraceString (ex));
            }
        }
    }

    private static void logToFile (String Tag, String strMessage)
    {
    }
}
