/*
 * Routes tagged or default-tagged messages, with "enter" and "exit" prefixes, to logInternal. Its
 * body is empty, so no call produces any output.
 */
package vn.ralrerio.onecontact.util;

public class Logger {

    public static void log(String message) {
        logInternal("OneContact", message);
    }
    
    public static void log(String tag, String message) {
        logInternal(tag, message);
    }

    public static void logInternal(String tag, String logMessage) {
    }
    
    public static void logEnter(String tag, String logMessage) {
        logInternal(tag, "enter " + logMessage);
    }
    
    public static void logExit(String tag, String logMessage) {
        logInternal(tag, "exit " + logMessage);
    }
}
