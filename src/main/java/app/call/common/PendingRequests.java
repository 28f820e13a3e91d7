/*
 * Static fields only, so every client in the process reads and writes the same request state.
 */
package app.call.common;

import com.milatro.listener.StatusListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * State shared by every client: the request id counter (taken under lock), the listeners waiting
 * for a reply by request id (a null listener may be stored) and the number of calls with media.
 */
public class PendingRequests {
    /**
     * Guards requestCounter; the listeners map has its own lock, which any iteration over it must
     * also hold.
     */
    public static final Object lock = new Object();
    public static int requestCounter;
    public static final Map<Integer, StatusListener> listeners = Collections.synchronizedMap(new HashMap<Integer, StatusListener>());
    public static volatile int activeCalls;
}
