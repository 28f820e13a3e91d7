// Stands in for the Ok2Curl library: where the interceptor writes each curl command.
package com.moczul.ok2curl;

public interface Loggable {
    void log(String message);
}
