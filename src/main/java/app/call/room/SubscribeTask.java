/*
 * Hands one remote stream to the connector's subscribe, so the request runs on whichever thread
 * executes this task.
 */
package app.call.room;

import com.milatro.conference.MilatroStream;

public class SubscribeTask implements Runnable {
    public final RoomConnector connector;
    public final MilatroStream stream;

    public SubscribeTask(RoomConnector connector, MilatroStream stream) {
        this.connector = connector;
        this.stream = stream;
    }

    @Override
    public void run() {
        connector.subscribe(stream);
    }
}
