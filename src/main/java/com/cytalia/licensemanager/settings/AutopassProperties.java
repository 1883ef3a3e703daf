/*
 * Assembles the java.util.Properties set used to configure the autopassj client.
 * createProperties() builds a fresh set on each call in three ordered steps. First it fills paths
 * taken from the ApplicationSettings held by SingletonContainer, creating the data folder and
 * cache file on disk. Next it copies in every "autopassj." key from the user-editable properties
 * file, which overrides any path key of the same name. Finally it fills defaults and range-checks
 * two numeric keys, then sets four keys last so the file cannot change them.
 */
package com.cytalia.licensemanager.settings;

import com.cytalia.licensej.common.Logger;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.util.SystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;

import sun.management.VMManagement;

public class AutopassProperties {

	   private static Logger _logger = Logger.getLogger(AutopassProperties.class.getName());
	   private Properties _properties;
	   
	   /**
	    * Throws if the pd file is missing or a file operation fails; the returned object is the
	    * same one kept in _properties.
	    */
	   public Properties createProperties() throws IOException
	    {
	        
	       // Must run first, because it replaces _properties with a new instance and discards
	       // anything left from an earlier call.
	       createRequeredProperties();
	       
	       //load properties from file
	       loadPropertiesFromFile();
	       
	       // set default value for properties which are not set
	       InitializeClientProperties();
	       
	       return _properties;
	    
	    }
	    
	    private void createRequeredProperties() throws IOException {
	    	
	        _properties = new Properties();
	        ApplicationSettings appSettings = SingletonContainer.INST.getSingleton(ApplicationSettings.class);
	        
	        // Autopass data folder
	        File dataDirPath = new File(appSettings.getAutopassDataFolder());
	        
	        // Runs before mkdirs, so on a first run the folder does not exist yet and the logged
	        // result is false; the mkdirs result itself is not checked.
	        boolean res = dataDirPath.setWritable(true, false);
	        _logger.info("createProperties", "autopass data folder setWritable :" + res);
	        
            dataDirPath.mkdirs();
            _logger.info("createProperties", "autopass data folder created :" + dataDirPath.getAbsolutePath());
	        
	        _properties.setProperty("autopassj.data.dir", dataDirPath.getPath());
	        
	        // The cache file sits inside the data folder; createNewFile leaves an existing file
	        // alone and just returns false.
	        File licFile = new File(dataDirPath.getPath(), "cache.text");
	                
	        licFile.createNewFile();
	        
	        _properties.setProperty("autopassj.license.file", licFile.getPath());

	        // pd file path
	        File pdfFilePath = new File(appSettings.getLicensePfPath()); 

	        // Checked only after the folder and cache file exist, so a missing pd file aborts with
	        // those left on disk.
	        if(!pdfFilePath.exists()) {
	        	throw new FileNotFoundException("pd file not found in path" + appSettings.getLicensePfPath());
	        }
	        
	        _logger.info("createProperties()", "pd file path :" + pdfFilePath.getAbsolutePath());
	        _properties.setProperty("autopassj.pd.file.path", pdfFilePath.getPath());  	
	    } 
	    
	    /**
	     * Reads the options file named by ApplicationSettings. When that file does not exist, it
	     * is created from a template and nothing is loaded, so its settings only take effect from
	     * the next call. Exceptions other than a failed close propagate to createProperties.
	     */
	    private Properties loadPropertiesFromFile() throws IOException{
	        
	        InputStream input = null;  
	        String propertiesFile = SingletonContainer.INST.getSingleton(ApplicationSettings.class).getAutopassProperties();
	                
	         try {
	    
	            if (checkOrCreatePropertiesFile(propertiesFile))
	            {
	                
	                input = new FileInputStream(propertiesFile);
	                
	                Properties props = new Properties();
	                props.load(input);

	                Enumeration<?> e = props.propertyNames();
	                while (e.hasMoreElements()) 
	                {
	                    String key = (String) e.nextElement();
	                    // Keys without the "autopassj." prefix are ignored; a matching key
	                    // replaces a value set earlier, such as the data folder path.
	                    if(key.startsWith("autopassj."))
	                        _properties.setProperty(key, props.getProperty(key));
	                }
	            }
	            
	        } finally{
	                if(input!=null){
	                        try {
	                                input.close();
	                        } catch (IOException e) {
	                                e.printStackTrace();
	                        }
	                }
	        }
	        
	        
	        return _properties;
	        
	    }
	    
	    /**
	     * Runs after the file has been loaded, so the string defaults only fill keys the file left
	     * out.
	     */
	    private void InitializeClientProperties()
	    {
	        // Initialize AutoDiscovery off, auto renew on, Heartbeat on
	        setPropertyDefaultValue("autopassj.license.server.autodiscover", "OFF"); // Auto discovery for licence server 
	        setPropertyDefaultValue("autopassj.concurrent.license.auto.renew", "ON"); // Auto renew concurrent license
	        setPropertyDefaultValue("autopassj.concurrent.license.heartbeat",  "ON");
	        setPropertyDefaultValue("autopassj.concurrent.license.auto.renew.time", 75, 30, 95); // When to start the automatic renewal process
	        setPropertyDefaultValue("autopassj.license.server.heartbeat.frequency", 60000, 5000, 250000);

	        // These four assignments are unconditional and always overwrite whatever the file
	        // supplied.
	        _properties.setProperty("autopassj.user.context", this.getUserContext());
	        _properties.setProperty("autopassj.connector.usage.analytics.switch.flag", "false");
	        _properties.setProperty("autopassj.enable.crypto.type", "0");
	        _properties.setProperty("autopassj.allow.apsc.license.key", "Y");
	    }

	    
	    private void setPropertyDefaultValue(String name, String value)
	    {
	        if(!(_properties.containsKey(name)))
	        {
	            _properties.setProperty(name, value);
	        }
	    }
	    
	    /**
	     * Sets the default when the key is absent. Otherwise it parses the current value and
	     * replaces it with the default when it is not an integer or lies outside min..max
	     * inclusive. For example, auto.renew.time "120" exceeds 95 and becomes "75" with a
	     * warning, "50" is kept, and "abc" becomes "75". The value is always rewritten in its
	     * parsed form, so "+50" is stored as "50".
	     */
	    private void setPropertyDefaultValue(String name, int value, int min, int max)
	    {
	        if(!(_properties.containsKey(name)))
	        {
	            _properties.setProperty(name, String.valueOf(value));
	        }
	        else{
	            String val = _properties.getProperty(name);
	            
	            int iVal;
	            try{
	                iVal = Integer.parseInt(val);
	                if (iVal < min || iVal > max){
	                    iVal = value;
	                    _logger.warn("setPropertyDefaultValue()", String.format("Property %1$s out of limit, value changed to default %2$d", name, value));
	                }
	            }
	            catch(NumberFormatException e)
	            {
	                iVal = value;
	                _logger.warn("setPropertyDefaultValue()", String.format("Invalid format for %1$s property, value changed to default %2$d", name, value));
	            }
	            
	            _properties.setProperty(name, String.valueOf(iVal));
	        }
	    }
	    
	    /**
	     * Returns true only if the file already existed. A missing file is created and filled with
	     * a commented template whose two active entries match the defaults in
	     * InitializeClientProperties. It then returns false so the caller skips loading it.
	     */
	    private boolean checkOrCreatePropertiesFile(String optionsFileName)
	            throws IOException
	    {
	        File file = (new File(optionsFileName));
	        
	        if(!(file.exists()))
	        {
	            // create file and write default text into it
	            file.createNewFile();
	            StringBuilder defaultText = new StringBuilder("#Autopass License Configuration\n");
	            defaultText.append("#Use this file to configure license behavior for UFT.\n");
	            
	            defaultText.append("\n#Define when to start the automatic renewal process.\n");
	            defaultText.append("#The value is a percentage of 10 minutes, counting backwards from your license expiry time.\n");
	            defaultText.append("#For example, 75 means that the automatic renewal process starts 7.5 minutes before your license expires.\n");
	            defaultText.append(String.format("%1$s=%2$d\n\n", "autopassj.concurrent.license.auto.renew.time", 75));
	            
	            defaultText.append("#Define how often to test the license server heartbeat, in milliseconds.\n");
	            defaultText.append(String.format("%1$s=%2$d\n\n", "autopassj.license.server.heartbeat.frequency", 60000));
	            
	            defaultText.append("#Use the following parameters to enable a proxy.\n");
	            defaultText.append("#Proxy authorization is not supported.\n");
	            defaultText.append("\n#Determine whether to use a proxy connection using one of the following values:\n");
	            defaultText.append("#TRUE. Use a direct connection, and ignore the proxy connection parameters below.\n");
	            defaultText.append("#FALSE. Use a proxy connection with the address and port defined below.\n");
	            // Written with a leading '#', so the proxy entries stay commented out and are not
	            // loaded unless a user removes it.
	            defaultText.append(String.format("#%1$s=%2$s\n\n", "autopassj.client.proxy.use.direct.connection", "FALSE"));
	            defaultText.append("#Define the name of the proxy server.\n");
	            defaultText.append(String.format("#%1$s=\n", "autopassj.client.proxy.address"));
	            defaultText.append("\n#Define the number of the proxy server port.\n");
	            defaultText.append(String.format("#%1$s=\n", "autopassj.client.proxy.port"));
	            
	            // try-with-resources closes the stream even if printing fails; the text is written
	            // in the platform default encoding.
	            try (PrintStream out = new PrintStream(new FileOutputStream(optionsFileName))) {
	                out.print(defaultText);
	            }
	        }
	        else {
	            return true;
	        }
	        return false;
	    }

	    /**
	     * Builds "computer_domain_user_pid" from SystemUtil values and the process id. The id is
	     * read by reflection from the RuntimeMXBean's internal "jvm" field and its getProcessId
	     * method. If any of the caught reflection steps fails, the exception is printed and the id
	     * stays 0.
	     */
	    private String getUserContext()
	    {
	        Field jvm;
	        int pid = 0;
	        try {
	            RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
	            jvm = runtime.getClass().getDeclaredField("jvm");
	            jvm.setAccessible(true);
	            VMManagement mgmt = (VMManagement) jvm.get(runtime);
	            Method pid_method = mgmt.getClass().getDeclaredMethod("getProcessId");
	            pid_method.setAccessible(true);
	            
	            pid = (Integer)pid_method.invoke(mgmt);
	        } catch (NoSuchFieldException e) {
	            e.printStackTrace();
	        } catch (NoSuchMethodException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        } catch (InvocationTargetException e) {
	            e.printStackTrace();
	        }
	        String computerName = SystemUtil.getComputerName();
	        // "%1s" sets a one-character minimum width, which pads only an empty value to a single
	        // space, so non-empty parts are joined as they are.
	        return String.format("%1s_%2s_%3s_%4d", computerName, SystemUtil.getDomainName(), SystemUtil.getUserName(), pid);
	    }
}
