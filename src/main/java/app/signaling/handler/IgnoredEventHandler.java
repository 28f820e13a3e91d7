/*
 * On the client's executor, parses an event and reads its r and callId fields without using them
 * further. A message missing either field only prints a stack trace.
 */
package app.signaling.handler;

import com.milatro.MilatroClient;

import app.signaling.connection.message.SignalingMessage;

import org.json.JSONException;

public class IgnoredEventHandler extends RequestHandler {
    @Override
    public void handle(final MilatroClient client, final SignalingMessage message) {
        client.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                message.parse();
                try {
                    int r = message.getInt("r");
                    String callId = message.getString("callId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
