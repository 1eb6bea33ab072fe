package com.example.pathtrack;

import org.jivesoftware.smack.packet.Message;

/** Receives the messages of a shared-location chat room. */
public interface XmppMessageListener {
    void onMessageReceive(Message message);

    void onConnectionLost();
}
