/*
 * Receives typed messages from a standard channel and turns them into updates on the tray icon.
 * The constructor hands a new StdChannelWrapper this object as its ChannelEventsListener, and init
 * then starts listening. onMessage dispatches on the message type to license, invalidation or port
 * handling. Each of these updates LeanFTTray data and then refreshes or invalidates the notifier
 * UI. Failures surface as TrayIconServiceException carrying an error code, and onClose ends the
 * whole process.
 */
package com.cytalia.leanft.trayicon;

import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TrayIconService implements ChannelEventsListener {

    /**
     * This is a formatter logger, so printf-style placeholders such as the %s in the expiry
     * message are filled in from the arguments.
     */
    private static Logger logger = LogManager.getFormatterLogger(TrayIconService.class.getName());
    private LeanFTTray leanFTTray;
    private StdChannelWrapper stdChannelWrapper;

    public TrayIconService(LeanFTTray leanFTTray) throws Exception {
        this.leanFTTray = leanFTTray;
        // The wrapper gets this instance as its listener, but nothing is read from the channel
        // until init calls startListen.
        this.stdChannelWrapper = new StdChannelWrapper(this);
    }

    public void init() {
        // start listening on the channel
        stdChannelWrapper.startListen();

    }

    /*
     * ChannelEventsListener methods
     * */
    @Override
    public Map<String, Object> onMessage(Map<String, Object> messageData, String messageType) throws TrayIconServiceException {

        if (logger.isDebugEnabled()) {
            logger.debug("onMessage() called with message type: " + messageType);
        }

        if (messageData != null)
            logger.debug("message data is: " + messageData);

        // No branch ever puts anything in this map, so every successful call returns an empty map.
        Map<String, Object> responseData = new HashMap<>();
        String stringToSend = null;
        String expiry = null;

        try {

            // A null messageType makes the string switch throw NullPointerException, which the
            // catch below rethrows as GENERAL_ERROR.
            switch (messageType) {

                case "SET_LICENSE_INFO":

                    // An absent key leaves its value null, and that null is still passed to
                    // updateLicenseData. A key that maps to null throws NullPointerException on
                    // toString and ends up as GENERAL_ERROR.
                    String licenseMode = null;
                    String licenseType = null;

                    if (messageData != null) {
                        if (messageData.containsKey("mode")) {
                            licenseMode = messageData.get("mode").toString();
                            logger.debug("License mode is: '" + licenseMode + "'");
                        }
                        if (messageData.containsKey("type")) {
                            licenseType = messageData.get("type").toString();
                            logger.debug("License type is: '" + licenseType + "'");
                        }
                        if (messageData.containsKey("expiry")) {
                            expiry = messageData.get("expiry").toString();
                            logger.debug("Expiry value is: '%s'", expiry);
                        }
                    }

                    leanFTTray.updateLicenseData(licenseMode, licenseType, expiry);

                    leanFTTray.updateNotifierUI();

                    break;

                case "INVALIDATE_LICENSE":

                    stringToSend = "LeanFT - No Valid License";
                    leanFTTray.invalidateNotifierUI(stringToSend);

                    break;

                case "SET_PORT_INFO":

                    boolean portIsBusy = false;

                    if (messageData != null) {
                        if (messageData.containsKey("SdkPort")) {
                            String sdkPort = messageData.get("SdkPort").toString();
                            int port;

                            // Parsing as float accepts decimal text and truncates it: "8080.9"
                            // gives 8080, and "abc" falls to the catch and gives 0. Values outside
                            // the int range clamp, so "1e10" gives Integer.MAX_VALUE.
                            try {
                                float portValue = Float.parseFloat(sdkPort);
                                port = (int) portValue;
                            } catch (NumberFormatException e) {
                                logger.debug("Port value is not a number. Setting port value to 0.");
                                port = 0;
                            }

                            leanFTTray.updatePortNumber(port);
                        }

                        if (messageData.containsKey("PortIsBusy")) {

                            // A value that is not a Boolean throws ClassCastException here, and a
                            // null value throws NullPointerException on unboxing; both are
                            // rethrown as GENERAL_ERROR.
                            portIsBusy = (Boolean) messageData.get("PortIsBusy");

                            if (portIsBusy == true) {
                                leanFTTray.updatePortIsBusy(true);

                            }
                        }
                    }

                    // Read after the port updates above, so the text reflects the port number and
                    // busy state just set.
                    stringToSend = leanFTTray.getTooltipInfoString();

                    // A busy port shows the tooltip text through the invalid state, while a false
                    // or missing PortIsBusy takes the normal refresh.
                    if (portIsBusy)
                        leanFTTray.invalidateNotifierUI(stringToSend);
                    else
                        leanFTTray.updateNotifierUI();

                    break;

                default:
                    throw new TrayIconServiceException(ErrorCodes.MESSAGE_TYPE_NOT_SUPPORTED, "message type is not supported");
            }

        } catch (Exception e) {

            // Exceptions that already carry a code, such as MESSAGE_TYPE_NOT_SUPPORTED from the
            // default branch, keep it. Anything else becomes GENERAL_ERROR with the original
            // message.
            if (e instanceof TrayIconServiceException)
                throw (TrayIconServiceException) e;

            throw new TrayIconServiceException(ErrorCodes.GENERAL_ERROR, e.getMessage());
        }
        return responseData;
    }

    @Override
    public void onClose() {
        logger.debug("onClose() called - exiting process");
        this.Exit();
    }

    /*
     * custom methods
     * */

    public void Exit() {

        logger.debug("Exit() called");

        // Ends the JVM with status 0, so nothing after this call in any caller runs.
        System.exit(0);

    }
}
