/*
 * Reconnects a dropped signaling connection on its own thread. It checks once every RETRY_INTERVAL
 * and restarts a closed connection whose handler is still active.
 */
package app.signaling.connection;

/**
 * Keeps the session up once it has been authenticated: while running, a connection that has
 * closed is opened again, unless its handler was stopped (disconnect or failed authentication).
 * The server then sees a new AUTHEN, and AuthenHandler reports the reconnect.
 */
public class SessionStore implements Runnable {
    /**
     * Milliseconds between checks, so 3 s.
     */
    public static final long RETRY_INTERVAL = 3000;

    public volatile Connection connection;
    public volatile boolean running;
    public boolean started;

    public void start() {
        started = true;
        running = true;
        new Thread(this, "SessionStore").start();
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(RETRY_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            Connection c = connection;
            // running is read again because it may have been cleared during the sleep. A handler
            // whose active flag is false marks a connection that must stay closed.
            if (running && c != null && !c.isOpen() && c.handler.active) {
                try {
                    c.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
