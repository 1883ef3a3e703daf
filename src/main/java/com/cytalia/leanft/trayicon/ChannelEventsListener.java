/*
 * Receives each decoded request with its type, and the channel shutdown.
 */
package com.cytalia.leanft.trayicon;

import java.util.Map;

interface ChannelEventsListener {

    Map<String,Object> onMessage(Map<String,Object> messageData, String type) throws TrayIconServiceException;
    void onClose();
}
