/*
 * Runs a desktop tray icon whose picture, tooltip and Exit menu show whether startup on the given
 * port succeeded. main sets up logging, reads a port and a busy flag from the arguments, and
 * builds the tray. The constructor loads both icons, shows the tray, and then starts a
 * TrayIconService that is given this object. The update methods only store values. Those values
 * appear when updateNotifierUI rebuilds the tooltip. invalidateNotifierUI instead shows the
 * failure icon with a title supplied by the caller.
 */
package com.cytalia.leanft.trayicon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.xml.parsers.FactoryConfigurationError;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;

public class LeanFTTray {

    /**
     * A formatter logger, so messages use printf-style placeholders such as %d and %s.
     */
    private static Logger log = LogManager.getFormatterLogger(LeanFTTray.class.getName());

    /**
     * These are static, so every instance shares the license text. It stays null until
     * updateLicenseData runs, and until then the tooltip falls back to PRODUCT_NAME.
     */
    private static String licenseTypeString = null;
    private static String licenseModeString = null;
    private static String licenseExpiryString = null;

    private Icon validLicenseIcon;
    private Icon engineNotOKIcon;

    /**
     * Zero or less means no port is known. In that case the tooltip leaves out the port line, or
     * on failure tells the user to check the logs.
     */
    private int leanFTPortNumber = 0;
    private String leanFTPortInfo;
    private boolean portIsBusy;
    private TrayIconService trayIconService;


    private static final String PRODUCT_NAME = "LeanFT";


    /**
     * Obtained while the object is constructed. On an unsupported OS getDesktopSysTray throws, and
     * the tray is never built.
     */
    OsDesktopSysTray sys = OsDesktop.getDesktopSysTray();
    JPopupMenu menu;
    JMenuItem menuItem1AboutItem;
    JMenuItem menuItem3QuitItem;


    /**
     * Reads an image from the classpath. An IOException is rethrown unchecked, so a bad icon
     * aborts the constructor.
     */
    ImageIcon loadImage(String path) {
        try (InputStream is = getClass().getResourceAsStream(path)) {
            BufferedImage bmp = ImageIO.read(is);
            return new ImageIcon(bmp);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Both handlers are empty, so clicking the icon does nothing; only the popup menu acts.
     */
    OsDesktopSysTray.Listener ml = new OsDesktopSysTray.Listener() {
        @Override
        public void mouseLeftClick() {
        }

        @Override
        public void mouseLeftDoubleClick() {
        }
    };


    /**
     * A busy port replaces the license text completely. Example: with no license data, port 5095
     * and not busy, the result is PRODUCT_NAME, a newline, then "Using Port: 5095". With busy set
     * and port 0, it is the check-the-logs message. It also stores the port line in
     * leanFTPortInfo.
     */
    public String getTooltipInfoString()
    {
        String notifierToolTip = PRODUCT_NAME;
        if (licenseTypeString != null) notifierToolTip = licenseTypeString;

        if ( portIsBusy )
        {
            if (leanFTPortNumber > 0) {
                notifierToolTip = PRODUCT_NAME + " - Initialization Failed. Check if LeanFT port " + String.valueOf(leanFTPortNumber) + " is busy.";
            } else {
                notifierToolTip = PRODUCT_NAME + " - Initialization Failed. Check the logs for errors.";
            }
        }
        else if (leanFTPortNumber > 0) {
            leanFTPortInfo = "\nUsing Port: " + String.valueOf(leanFTPortNumber);
            notifierToolTip += leanFTPortInfo;
        }
        return notifierToolTip;
    }


    /**
     * Only stores the value; the tooltip changes on the next updateNotifierUI.
     */
    public void updatePortNumber(int portNumber) {
        log.debug("updatePortNumber called with portNumer = %d", portNumber);
        this.leanFTPortNumber = portNumber;
    }

    /**
     * Only stores the flag. While it is true, updateNotifierUI leaves the icon and tooltip as they
     * are.
     */
    public void updatePortIsBusy(boolean portIsBusy)
    {
        log.debug("updatePortIsBusy called with portIsBusy = %b", portIsBusy);
        this.portIsBusy = portIsBusy;
    }

    /**
     * A null mode keeps the previous mode. A null type resets the type text to PRODUCT_NAME. The
     * expiry is always overwritten, even with null.
     */
    public void updateLicenseData(String licenseMode, String licenseType, String expiry)
    {
        log.debug("Entering updateLicenseData()");
        if (log.isDebugEnabled()) log.debug("updateLicenseData called with licenseMode = '%s', licenseType = '%s', expiry = '%s'", licenseMode, licenseType, expiry);
        if (licenseMode != null) {
            licenseModeString = licenseMode;
        }

        if (licenseType != null) {
            // DEMO in any letter case, for example demo, becomes PRODUCT_NAME followed by " - Demo
            // License".
            if (licenseType.compareToIgnoreCase("DEMO") == 0) licenseTypeString = PRODUCT_NAME + " - Demo License";
            else licenseTypeString = licenseType;
        } else {
            licenseTypeString = PRODUCT_NAME;
        }

        licenseExpiryString= expiry;
        log.debug("Leaving updateLicenseData()");
    }


    /**
     * Order matters here. The icons load first, and the tooltip reflects the constructor
     * arguments. trayIconService.init() runs only after the tray is shown, and any exception it
     * throws propagates to main.
     */
    public LeanFTTray(int leanFTPort, boolean portIsBusy) throws Exception {

        log.debug("Entering LeanFTTray ctor");
        leanFTPortNumber = leanFTPort;
        this.portIsBusy = portIsBusy;
        validLicenseIcon = loadImage("/ServerIcon-OK.png");
        engineNotOKIcon = loadImage("/ServerIcon-NO.png");
        trayIconService = new TrayIconService(this);

        String notifierToolTip = getTooltipInfoString();

        // menu
        menu = new JPopupMenu();
        menuItem3QuitItem = new JMenuItem("Exit");
        menuItem3QuitItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The tray is closed before the service is told to exit.
                sys.close();
                if (trayIconService != null)
                    trayIconService.Exit();
            }
        });

        menu.add(menuItem3QuitItem);



        // show sys tray
        sys.addListener(ml);

        // The starting icon depends only on the busy flag, not on license data.
        if (!this.portIsBusy)
        {
            sys.setIcon(validLicenseIcon);
        }
        else
        {
            sys.setIcon(engineNotOKIcon);
        }

        sys.setTitle(notifierToolTip);
        sys.setMenu(menu);

        sys.show();
        log.debug("Leaving LeanFTTray ctor");

        trayIconService.init();
    }


    /**
     * Synchronized so that two calls cannot interleave their icon, title and update steps.
     */
    public synchronized void updateNotifierUI()
    {
        log.debug("Entering updateNotifierUI()");
        String tooltipInfoString = getTooltipInfoString();
        log.debug("tooltipInfoString is: '%s'", tooltipInfoString);

        // A busy port keeps the failure icon and the startup tooltip. The tooltip computed above
        // is only logged.
        if ( portIsBusy )
        {
            log.debug("Leaving updateNotifierUI() - portIsBusy is true");
            return;
        }

        sys.setIcon(validLicenseIcon);
        sys.setTitle(tooltipInfoString);
        sys.update();
        log.debug("Leaving updateNotifierUI()");
    }


    /**
     * Applies whatever the busy flag is. A later updateNotifierUI with busy set to false restores
     * the valid icon.
     */
    public void invalidateNotifierUI(String title)
    {
        log.debug("Entering invalidateNotifierUI()");
        sys.setIcon(engineNotOKIcon);
        sys.setTitle(title);
        sys.update();
        log.debug("Leaving invalidateNotifierUI()");
    }


    /**
     * Example: the arguments 5095 BUSY give port 5095 with busy true, and abc gives port 0. Any
     * second word other than busy, in any letter case, leaves busy false.
     */
    public static void main(String[] args) throws Exception {

        // Runs first, so the constructor's logging goes to the configured output or nowhere.
        initLoggingSystem();

        int port = 0;
        boolean portIsBusy = false;
        if ((args != null) && (0 < args.length)) {
            port = getPortFromFirstCmdLineArg( args[0], port );

            if (args.length > 1 && args[1] != null && args[1].compareToIgnoreCase("busy") == 0) portIsBusy = true;
        }

        new LeanFTTray(port, portIsBusy);

    }

    private static void initLoggingSystem()
    {
        // Looks for notifier_log4j2.json in the working directory. If the file is missing or fails
        // to load, all logging is switched off.
        String log4jConfigFile = System.getProperty("user.dir" ) + File.separator + "notifier_log4j2.json";
        File configFile = new File(log4jConfigFile);
        if(configFile.isFile())
        {
            try
            {
                if (Configurator.initialize( null, log4jConfigFile) == null) disableLogging();
            }
            catch(FactoryConfigurationError error )
            {
                disableLogging();
            }
        }
        else
        {
            disableLogging();
        }

        log.debug("LeanFT Notifier started");
    }

    private static void disableLogging()
    {
        // Sets the root level to OFF, then calls updateLoggers so that loggers already created,
        // including the static log, pick up the change.
        LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
        Configuration config = ctx.getConfiguration();
        LoggerConfig loggerConfig = config.getRootLogger();
        loggerConfig.setLevel(Level.OFF);
        ctx.updateLoggers();
    }

    /**
     * A null argument returns the given default, and non-numeric text gives 0. Negative numbers
     * pass through and are treated as no port.
     */
    private static int getPortFromFirstCmdLineArg( String passedArg, int port )
    {
        if (passedArg != null)
            try { port = Integer.parseInt(passedArg); } catch (NumberFormatException nfe) { port = 0; }
        return port;
    }
}
