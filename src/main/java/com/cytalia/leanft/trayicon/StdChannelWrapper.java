/*
 * Serves a line-based JSON request protocol over standard input and output. startListen reads one
 * request per line on the calling thread and hands each one to a pool of worker threads. Because
 * of this, responses can come back out of order and are matched by uid. Each handler unwraps a
 * three-level envelope, passes the innermost data and its type to the ChannelEventsListener, and
 * writes back a three-level response line. End of input, a Quit line or a read error ends the loop
 * and calls close.
 */
package com.cytalia.leanft.trayicon;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class StdChannelWrapper {

    private Gson gson;
    private ChannelEventsListener channelEventsListener;

    /**
     * Up to 12 requests run at the same time, and all handlers write through the single writer
     * below.
     */
    ExecutorService executor = Executors.newFixedThreadPool(12);

    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(System.out));

    StdChannelWrapper(ChannelEventsListener channelEventsListener)
    {
        gson = new Gson();
        this.channelEventsListener = channelEventsListener;
    }

    /**
     * Blocks until input ends. Quit is matched ignoring case and is never dispatched.
     */
    void startListen() {

        String message;

        do {
            try
            {
                message = reader.readLine();

                if(message != null)
                    if (message.compareToIgnoreCase("Quit") != 0)
                        executor.execute(new StdMessageHandler(message));
                    else
                        break;
                else
                    break;
            }
            catch(Exception ex)
            {
                break;
            }
        } while ( message != null);

        close();
    }

    /**
     * The listener is notified first. shutdownNow then interrupts running handlers and discards
     * queued ones, so pending requests may get no response. Errors while closing are ignored.
     */
    private void close()
    {
        channelEventsListener.onClose();

        executor.shutdownNow();

        try
        {
            writer.close();
            reader.close();
        }
        catch(IOException ex)
        {
        }
    }


    /**
     * Holds one request. type and requestId are set during run and reused by sendResponse, so each
     * instance serves exactly one request.
     */
    class StdMessageHandler implements Runnable {

        private String messageJSON;

        private String type;

        private int requestId;

        StdMessageHandler(String messageJSON)
        {
            this.messageJSON = messageJSON;
        }

        @Override
        public void run() {

            Map<String,Object> fullMessageMap = mapFromJson(messageJSON);

            // Without a uid no reply can be addressed, so the request is dropped silently. Fields
            // missing further in get a GENERAL_ERROR reply instead.
            if (!fullMessageMap.containsKey("uid")) return;

            // Gson reads untyped numbers as Double, so uid 5 arrives as 5.0 and becomes 5.
            requestId = ((Double) fullMessageMap.get("uid")).intValue();

            if (!fullMessageMap.containsKey("data")) {sendErrorResponse(ErrorCodes.GENERAL_ERROR, "Missing mid level data field in the message"); return; }

            Map<String,Object> midLevelData = (Map<String,Object>)fullMessageMap.get("data");

            if (!midLevelData.containsKey("data")) {sendErrorResponse(ErrorCodes.GENERAL_ERROR, "Missing header data field in the message"); return; }

            Map<String,Object> messageWithHeaderData = (Map<String,Object>)midLevelData.get("data");

            if (!messageWithHeaderData.containsKey("type")) {sendErrorResponse(ErrorCodes.GENERAL_ERROR, "Missing type field in the message"); return; }

            type = messageWithHeaderData.get("type").toString();

            try {
                // Example: for {uid:5, data:{data:{type:t, data:{...}}}} the listener receives the
                // innermost map and t. Its result goes back with status 0.
                Map<String,Object> responseData = channelEventsListener.onMessage((Map<String,Object>)messageWithHeaderData.get("data"), type);
                sendResponse(responseData, 0);
            } catch (TrayIconServiceException ex) { sendErrorResponse(ex.getErrorCode(), ex.getMessage()); }
        }


        /**
         * Mirrors the request envelope. The outer level has type response and the uid. The middle
         * level has a fixed format, version and agentType. The inner level has type, status and
         * data. The trailing newline keeps each response on one line.
         */
        void sendResponse(Map<String,Object> messageData, int status) {

            Map<String,Object> messageWithHeaderData = new HashMap<>();
            messageWithHeaderData.put("type", type);
            messageWithHeaderData.put("status", status);
            messageWithHeaderData.put("data", messageData);

            Map<String,Object> midLevelData = new HashMap<>();
            midLevelData.put("format", "LeanFT");
            midLevelData.put("version", "1");
            midLevelData.put("agentType", "leanFTClient");
            midLevelData.put("data", messageWithHeaderData);

            Map<String,Object> response = new HashMap<>();
            response.put("type", "response");
            response.put("uid", requestId);
            response.put("data", midLevelData);

            String responseString = gson.toJson(response) + "\n";
            try {
                writer.write(responseString);
                writer.flush();
            } catch (IOException e) {
            }
        }


        /**
         * The status field carries the error code. The message is left out when it is null.
         */
        void sendErrorResponse(int errorCode, String errorMessage) {

            Map<String,Object> messageData = new HashMap<>(1);
            if (errorMessage != null) {
                messageData.put("ErrorMessage", errorMessage);
            }

            sendResponse(messageData, errorCode);
        }


        /**
         * With a raw HashMap target, nested objects become maps and numbers become Double.
         * Malformed JSON throws out of run, and no reply is sent.
         */
        private Map<String,Object> mapFromJson(String json)
        {
            return gson.fromJson(json, HashMap.class);
        }
    }

}
