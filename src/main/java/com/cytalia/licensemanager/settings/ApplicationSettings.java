/*
 * Keeps the license manager's own settings in a config.properties file resolved against the
 * working directory, using java.util.Properties for both reading and writing. Construction only
 * creates the file with default values when it is missing and never reads it, so callers must call
 * load() to pick up saved values. After that, fields are shared through getters and setters. Only
 * setAwsEnable and setLockingCode write the file at once; the other setters change memory until
 * store() is called. store() rewrites every key from the current fields.
 */
package com.cytalia.licensemanager.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ApplicationSettings
{
    private boolean silentMode;
    private boolean awsEnable;
    private String lockingCode;
    private String settingsFilePath;
    private String autopassDataFolder;
    private String licensePfPath;
    private String autopassPropertiesFile;

    /**
     * This is a relative name, so the file used depends on the process's current directory.
     */
    private final String configFile = "config.properties";
    
    private final String fieldName_silentMode = "silentMode";
    private final String fieldName_awsEnable = "awsEnable";
    private final String fieldName_lockingCode = "lockingCode";
    private final String fieldName_settingsFilePath = "settingsFilePath";
    private final String fieldName_autopassDataFolder = "autopassDataFolder";
    private final String fieldName_autopassPropertiesFile = "autopassPropertiesFile";
    private final String fieldName_licensePfPath = "licensePfPath";
    
    public ApplicationSettings()
    {
    	File configFileHandle = new File(configFile);
    	
    	// An existing file is left untouched, and the fields stay at their Java defaults (false
    	// and null) until load() runs.
    	if(!configFileHandle.exists()) {
    		fillDefaults();
    		// Writes the defaults at once so that a later load() finds every key.
    		store();
    	}
    }

    public void setSettingsFilePath(String settPath)
    {
        settingsFilePath = settPath;
    }

    public void setAutopassDataFolder(String dataDir)
    {
        autopassDataFolder = dataDir;
    }

    public void setLicensePfPath(String licPd)
    {
        licensePfPath = licPd;
    }

    public String getSettingsFilePath()
    {
        return settingsFilePath;
    }

    public String getAutopassDataFolder()
    {
        return autopassDataFolder;
    }

    public String getLicensePfPath()
    {
        return licensePfPath;
    }

    public boolean isSilentMode() {
	return silentMode;
    }

    public boolean isAwsEnable() {
	return awsEnable;
    }
    
    public String getLockingCode() {
	return lockingCode;
    }
    
    public void setSilentMode(boolean silentMode) {
	this.silentMode = silentMode;
    }

    public void setAwsEnable(boolean awsEnable) {
	this.awsEnable = awsEnable;
	// Because store() writes all fields, this also saves any pending change made through the
	// setters that don't persist.
	store();
    }

    public void setLockingCode(String lockingCode) {
	this.lockingCode = lockingCode;
	store();
    }

    /**
     * Reads the file over the current fields. The two boolean fields keep their previous value
     * when their key is absent, while each string field becomes null because getProperty returns
     * null for a missing key. A read failure, including a missing file, is only printed and leaves
     * every field unchanged, since all assignments come after prop.load.
     */
    public void load() {
    	
    	Properties prop = new Properties();
    	InputStream input = null; 
    	 
    	try{
	 
    		input = new FileInputStream(configFile);
    		prop.load(input);
    		
    		if(prop.containsKey(fieldName_silentMode)) {
    			this.silentMode = toBoolean(prop.getProperty(fieldName_silentMode));
    		}
    		if(prop.containsKey(fieldName_awsEnable)) {
    			this.awsEnable = toBoolean(prop.getProperty(fieldName_awsEnable));
    		}
    		
    		this.lockingCode = prop.getProperty(fieldName_lockingCode);
            this.settingsFilePath = prop.getProperty(fieldName_settingsFilePath);
            this.autopassDataFolder = prop.getProperty(fieldName_autopassDataFolder);
            this.licensePfPath = prop.getProperty(fieldName_licensePfPath);
            this.autopassPropertiesFile = prop.getProperty(fieldName_autopassPropertiesFile);    		
            
    	} catch(IOException ex) {
    		ex.printStackTrace();
    	} finally{
    		if(input!=null){
    			try {
    				input.close();
    			} catch (IOException e){
    				e.printStackTrace();
    			}
    		}
        }
    }
    
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; null, "1" and "yes" all
     * give false.
     */
    private boolean toBoolean(String boolVal) {
    	
    	try {
			return Boolean.parseBoolean(boolVal);
		} catch (Exception e) {
			return false;
		}
    }

    /**
     * Sets the values written on first run, so a change here only reaches installs whose config
     * file does not yet exist.
     */
    private void fillDefaults() {
    	silentMode = true; // default is silent mode.
    	awsEnable = false; // default is AWS disabled.
    	lockingCode = "";
        autopassDataFolder = "common";
        settingsFilePath = "LicenseSettings.xml";
        // Joins the folder and file name with the platform's separator, so the path stays relative
        // to the working directory.
        licensePfPath = "LicensesData" + System.getProperty("file.separator") + "10027_1.0_HPE UFT_14.00.pd";
        autopassPropertiesFile = "autopass.txt";
    }
    
    /**
     * Rewrites the whole file from the current fields. Every string field must be non-null here,
     * since Properties rejects null values with NullPointerException, which is not caught; the file
     * is then left as it was. Write failures are only printed.
     */
    public void store() {

    	Properties prop = new Properties();
    	OutputStream output = null;
    	 
    	try {
	 
    		// set the properties value
    		prop.setProperty(fieldName_silentMode, Boolean.toString(silentMode));
		prop.setProperty(fieldName_awsEnable, Boolean.toString(awsEnable));
    		prop.setProperty(fieldName_lockingCode,lockingCode);
    		prop.setProperty(fieldName_settingsFilePath,settingsFilePath);
    		prop.setProperty(fieldName_autopassDataFolder,autopassDataFolder);
    		prop.setProperty(fieldName_licensePfPath,licensePfPath);
    		prop.setProperty(fieldName_autopassPropertiesFile,autopassPropertiesFile);
 
    		// save properties to the config file
    		output = new FileOutputStream(configFile);
    		prop.store(output, null);
 
    	} catch (IOException io) {
    		io.printStackTrace();
    	} finally {
    		if (output != null) {
    			try {
    				output.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
        }
    }

	public String getAutopassProperties() {
		return autopassPropertiesFile;
	}

	public void setAutopassProperties(String autopassProperties) {
		this.autopassPropertiesFile = autopassProperties;
	}
}
