/*
 * Callbacks for one conference room: connecting to it or failing, and streams being added,
 * published, subscribed, unpublished or unsubscribed.
 */
package com.milatro.listener;

import com.milatro.conference.MilatroRoom;
import com.milatro.conference.MilatroStream;
import com.milatro.exception.MilatroError;

public interface MilatroRoomListener {
    void onRoomConnected(MilatroRoom room);

    void onRoomError(MilatroRoom room, MilatroError error);

    void onStreamAdded(MilatroStream stream);

    void onStreamPublished(MilatroStream stream, boolean repeated);

    void onStreamSubscribed(MilatroStream stream, boolean repeated);

    void onStreamUnPublished(MilatroStream stream);

    void onStreamUnSubscribed(MilatroStream stream);
}
