/*
 * Command-line driver for the AutopassJ licensing library. It builds one AutopassJ context from a
 * configuration file. It then maps integer API numbers to private methods that read positional
 * string arguments, call AutopassJ or AutopassJConcurrent, and print what comes back. Contexts are
 * held in m_productContextsMap under their product definition path, and m_productContext selects
 * the one executeAPI uses; API 2 can add and switch contexts. Index 1 of every argument list holds
 * the API number and API-specific values follow it. Shared helpers parse lock and custom-property
 * strings, and runAllAPI replays API lines read from a file through executeAPI.
 */
package com.hp.autopassj.core.demo;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.cloud.Cloud;
import com.hp.autopassj.common.cloud.CloudFactory;
import com.hp.autopassj.common.impl.PropertiesImpl;
import com.hp.autopassj.common.impl.PropertyImpl;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.common.util.Utilities;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.AutopassJConcurrent;
import com.hp.autopassj.core.AutopassJProductActivation;
import com.hp.autopassj.core.AutopassJServer;
import com.hp.autopassj.core.FeatureDetails;
import com.hp.autopassj.core.LicenseDetails;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.config.DefaultValues;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.LicenseDataSource;
import com.hp.autopassj.core.license.LicenseDataSourceScheduler;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.LockUnit;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.license.ReleasedUnit;
import com.hp.autopassj.core.license.UnReportedLicenseType;
import com.hp.autopassj.core.license.concurrent.CheckOutBean;
import com.hp.autopassj.core.license.concurrent.RemoteCommuterCheckOutBean;
import com.hp.autopassj.core.license.server.ExplicitImplicitStore;
import com.hp.autopassj.core.license.server.FloatingLicense;
import com.hp.autopassj.core.ls.web.service.bean.ClientConfiguration;
import com.hp.autopassj.core.ls.web.service.bean.ProductProperties;
import com.hp.autopassj.core.ls.web.service.bean.Status;
import com.hp.autopassj.core.notify.FloatingLicenseStatusListener;
import com.hp.autopassj.core.notify.LicenseServerStatusListener;
import com.hp.autopassj.core.pa.Result;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionConstants;
import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.ProductLock;
import com.hp.autopassj.core.secretkey.SecretKeyScheduler;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.hp.autopassj.exception.ExceptionUtility;
import com.hp.autopassj.exception.config.PathConfigureFailedException;
import com.hp.autopassj.exception.crypto.CryptoException;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/** This is class is used for AutoPass.
 * 
 */
public class AutopassJAPI
{
	/**
	 * Key of the context executeAPI uses. init sets it to the product definition path reported by
	 * the first AutopassJ, and initAutopassJ (API 2) replaces it. It must always be a key present
	 * in m_productContextsMap, because executeAPI dereferences the looked-up context without a
	 * null check.
	 */
	private String 							m_productContext		= null;
	/**
	 * Index of the API number in every argument list; most parsers read their first value at
	 * m_apiArgReference+1. Several methods instead use fixed indices such as 2, 4, 5 or 7, which
	 * match those offsets only while this stays 1. Changing it would shift the first group of
	 * methods but not the second.
	 */
	public int 								m_apiArgReference		= 1;
	/**
	 * One AutopassJ per product definition path. init stores the first entry, and initAutopassJ
	 * adds an entry only when its path is not already a key, so an existing context is reused
	 * rather than rebuilt.
	 */
	private HashMap<String, AutopassJ> 		m_productContextsMap	= new HashMap<String, AutopassJ>();
	
	/** Initialized during class loading.
	 */
	private static final Package PACKAGE		= AutopassJAPI.class.getPackage();
	/** Instance of MessageSource. */
	public static final MessageImpl MESSAGES	= MessageFactory.getMessageSource(PACKAGE);
	
	/**
	 * Callback impl for multi-threaded scenario
	 */
	private FloatingLicenseStatusListener licListener = new LicenseStatusNotificationImpl();
	
	/**
	 * Callback impl for License Server Discovery status
	 */
	private LicenseServerStatusListener licenseServerNotify = new LicenseServerStatusNotificationImpl();
	
	/**
	 * All work happens in init. Only the configuration path is required; each of the other five
	 * strings may be null, which skips that optional collaborator or falls back to its default
	 * delay.
	 */
	public AutopassJAPI(String argConfigFilePath, String argCallbackDataSourceClassName,  String argSchedulerClassName , String argScheduler_delay, String argSecretKeySchedulerClassName , String argSecretKeyScheduler_delay) throws AutopassJException
	{
		init(argConfigFilePath, argCallbackDataSourceClassName, argSchedulerClassName , argScheduler_delay, argSecretKeySchedulerClassName, argSecretKeyScheduler_delay);	
	}
	
	/** Runs one API: args are laid out as executeAPI reads them, 0 the configuration file, 1 the API number, then the API's arguments.
	 */
	public static void main(String[] args) throws AutopassJException, ParseException
	{
		// The whole args array becomes the argument list, so args[1] is both the parsed API number
		// and the entry at index m_apiArgReference. For example, "app.properties 4 1001 1.0" runs
		// API 4 with feature ID 1001 and version 1.0 at indices 2 and 3.
		new AutopassJAPI(args[0], null, null, null, null, null).executeAPI(Integer.parseInt(args[1]), new ArrayList<String>(Arrays.asList(args)));
	}
	/** Method accept configuration file path and initializes AutopassJ
	 * 
	 * @param argConfigFilePath
	 * @throws AutopassJException in case one req param is missing or autopass is already initialized
	 */
	
	
	private void init(String argConfigFilePath, String argCallbackDataSourceClassName, String argSchedulerClassName , String argScheduler_delay, String argSecretKeySchedulerClassName, String argSecretKeyScheduler_delay) throws AutopassJException
	{
		// Utilities.getProperties returning null is taken to mean the configuration file could not
		// be read. That case fails with code 2011 before any class is loaded.
		Properties theProperties	= Utilities.getProperties(argConfigFilePath);
		if (theProperties ==null)
		{
			throw new PathConfigureFailedException(2011,MESSAGES.getFormattedMessage("exception.config.file.missing",argConfigFilePath));
		}
		
		Class 					CallBackDataSourceClass		= null;
		LicenseDataSource 		CallBackDataSourceObj		= null;

		// The callback data source is optional; when no class name is given, AutopassJ receives
		// null for it.
		if (argCallbackDataSourceClassName!=null)
		{
			try
			{
				// The class is resolved by name on the current class path. A missing class is
				// printed and then rethrown as code 5801.
				CallBackDataSourceClass	= Class.forName(argCallbackDataSourceClassName);
			}
			catch(ClassNotFoundException e)
			{
				System.out.println(MESSAGES.getFormattedMessage("info.call.back.data.source.class.not.found", argCallbackDataSourceClassName));
				throw new AutopassJException(5801, (MESSAGES.getMessage("exception.Product.call.back.data.source.class.not.found")));
			}
		
			try
			{
				// newInstance needs an accessible no-argument constructor. The generic catch also
				// takes a ClassCastException when the class is not a LicenseDataSource, so every
				// instantiation problem becomes code 5801 as well.
				CallBackDataSourceObj	= (LicenseDataSource) CallBackDataSourceClass.newInstance();
			}
			catch(Exception e)
			{
				System.out.println(MESSAGES.getMessage("info.call.back.data.source.class.instantiation.failed"));
				throw new AutopassJException(5801, MESSAGES.getMessage("exception.Product.callback.data.source.class.instantiation.failed"));
			}
		}
		
		Class 					DataSourceSchedulerClass	= null;
		LicenseDataSourceScheduler 		DataSourceSchedulerObj			= null;
		// The data source scheduler is optional and loaded the same way as the data source. Its
		// failures use code 5809.
		if(argSchedulerClassName!=null)
		{
			try
			{
				DataSourceSchedulerClass	= Class.forName(argSchedulerClassName);
			}
			catch(ClassNotFoundException e)
			{
				System.out.println(MESSAGES.getFormattedMessage("info.license.data.source.scheduler.class.not.found", argSchedulerClassName));
				throw new AutopassJException(5809, (MESSAGES.getMessage("exception.product.license.data.source.scheduler.class.not.found")));
			}
		
			try
			{
				DataSourceSchedulerObj	=  (LicenseDataSourceScheduler) DataSourceSchedulerClass.newInstance();
				// A given delay string is converted by StringUtils.getLongValue; without one the
				// scheduler delay is set to 10. Any exception from the conversion or the setter
				// falls into the catch below and ends as code 5809.
				if (argScheduler_delay!=null)
				{
					DataSourceSchedulerObj.setLicenseSchedulerDelay(StringUtils.getLongValue(argScheduler_delay));
				}
				else
					DataSourceSchedulerObj.setLicenseSchedulerDelay(10);
			}
			catch(Exception e)
			{
				System.out.println(MESSAGES.getMessage("info.Product.license.data.source.scheduler.class.instantiation.failed"));
				throw new AutopassJException(5809, MESSAGES.getMessage("info.Product.license.data.source.scheduler.class.instantiation.failed"));
			}
		}
		
		Class 					SecretKeySchedulerClass	= null;
		SecretKeyScheduler 	    SecretKeySchedulerObj			= null;
		// The secret key scheduler is optional and loaded the same way as the other two. Without a
		// delay string its delay is 21600, and all failures use code 5810.
		if(argSecretKeySchedulerClassName!=null)
		{
			try
			{
				SecretKeySchedulerClass	= Class.forName(argSecretKeySchedulerClassName);
			}
			catch(ClassNotFoundException e)
			{
				System.out.println(MESSAGES.getFormattedMessage("info.secretkey.scheduler.class.not.found", argSecretKeySchedulerClassName));
				throw new AutopassJException(5810, (MESSAGES.getMessage("exception.product.secretkey.scheduler.class.not.found")));
			}
		
			try
			{
				SecretKeySchedulerObj	=  (SecretKeyScheduler) SecretKeySchedulerClass.newInstance();
				if (argSecretKeyScheduler_delay!=null)
				{
					SecretKeySchedulerObj.setSecretKeySchedulerDelay(StringUtils.getLongValue(argSecretKeyScheduler_delay));
				}
				else
					SecretKeySchedulerObj.setSecretKeySchedulerDelay(21600);
			}
			catch(Exception e)
			{
				System.out.println(MESSAGES.getMessage("info.secretkey.scheduler.class.instantiation.failed"));
				throw new AutopassJException(5810, MESSAGES.getMessage("exception.Products.secretkey.scheduler.class.instantiation.failed"));
			}
		}
		
		// Each of the three collaborators may still be null here; AutopassJ is built from the
		// properties and whatever was created.
		AutopassJ autopassJ=new AutopassJ(theProperties,CallBackDataSourceObj, DataSourceSchedulerObj, SecretKeySchedulerObj);
		// The product definition path becomes the map key and the current context. setContext at
		// the end must use this same value, or executeAPI would find nothing.
		m_productContext = autopassJ.getProductDefinitionPath();
		// The floating-license listener is bound to this context's group here, before API 57 can
		// register it with the concurrent instance.
		licListener.init(autopassJ.getAutopassGroup());
		
		
		Properties properties = new Properties();
		Map<String, String> rewrittenProperties = new HashMap<String, String>();
		 try 
		 {
			 BufferedReader in;
			 in = new BufferedReader(new InputStreamReader(this.getClass().getClassLoader().getResourceAsStream("log4j.properties")));
			 properties.load(in);
			 in.close();

			 Iterator itr = properties.entrySet().iterator();
 
			 while (itr.hasNext()) 
			 {
				  Map.Entry e = (Map.Entry)itr.next();	
				  String key = e.getKey().toString();
				  String value = e.getValue().toString();
				  if(key.contains(".File"))
				  {
					  if(!value.contains("/")&& !value.contains("\\"))
					  {
						  if(m_productContext.contains("\\"))
						  {
							  
							  value= m_productContext.substring(0,m_productContext.lastIndexOf("\\"))+"\\data\\log\\"+value ;
						  }
						  else if(m_productContext.contains("/"))
						  {
							  value=  m_productContext.substring(0,m_productContext.lastIndexOf("/"))+"\\data\\log\\"+value;
							 
						  }
					  }
				  }
				  rewrittenProperties.put(key,value);
			 }
			 
			 properties.putAll(rewrittenProperties);
			}
			catch(Exception e)
			{
			}
		
	
		// The context is stored only after every earlier step succeeded. If anything above throws,
		// no context is registered and the constructor fails.
		setContext(m_productContext,autopassJ);
	}
	
	/**
	 * HashMap.put replaces any AutopassJ already stored under the same path.
	 */
	private void setContext(String argProductContext,AutopassJ argAutopassJ)
	{
		m_productContextsMap.put(argProductContext,argAutopassJ);
	}
	
	/**
	 * Returns null for a path that was never registered.
	 */
	private AutopassJ getContext(String argproductContext)
	{
		return m_productContextsMap.get(argproductContext);
	}
	
	/**
	 * Central dispatcher used by main and, recursively, by runAllAPI. argApiArgs must hold the API
	 * number at index m_apiArgReference; each handler checks its own argument count and throws
	 * AutopassJException when it does not match.
	 */
	public void executeAPI(int argApiNumber, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		// The context is looked up before the switch. A switch made by API 2 therefore takes
		// effect on the next call, not on the one that made it.
		AutopassJ autopassJ	= getContext(m_productContext);
		
		// The context banner is skipped for 0 (exit) and -1. It dereferences autopassJ, so every
		// other number needs a registered context.
		if ( (argApiNumber != -1) && (argApiNumber != 0))
			System.out.println(MESSAGES.getFormattedMessage("info.product.context",autopassJ.getProductDefinitionPath()));
	
		// The numbers are not contiguous. Values with no case, such as 1, 63, 69 or 99, reach the
		// default branch and only print a not-found message.
		switch(argApiNumber)
		{
			case 2:
			{
				initAutopassJ(argApiArgs);
				break;
			}
			case 3:
			{
				getLicenseStatus(autopassJ, argApiArgs);
				break;
			}
			case 4:
			{
				getLicenseStatusDetail(autopassJ, argApiArgs);
				break;
			}
			case 5:
			{
				getLicenseStatusDetailSet(autopassJ, argApiArgs);
				break;
			}
			case 6:
			{
				reportLicense(autopassJ, argApiArgs);
				break;
			}
			case 7:
			{
				reportLicenseSet(autopassJ, argApiArgs);
				break;
			}
			case 8:
			{
				removeLicense(autopassJ, argApiArgs);
				break;
			}
			case 9:
			{
				removeLicenseSet(autopassJ, argApiArgs);
				break;
			}
			case 10:
			{
				installLicense(autopassJ, argApiArgs);
				break;
			}
			case 11:
			{
				launchUI(autopassJ, argApiArgs);
				break;
			}
			case 12:
			{
				backupLicense(autopassJ, argApiArgs);
				break;
			}
			case 13:
			{
				getLicenseDetailForDate(autopassJ, argApiArgs);
				break;
			}
			case 14:
			{
				getExplicitFeaturesList(autopassJ);
				break;
			}
			case 15:
			{
				productFeatureCanRun(autopassJ, argApiArgs);
				break;
			}
			case 16:
			{
				productFeatureIsExist(autopassJ, argApiArgs);
				break;
			}
			case 17:
			{
				productFeatureIsExpired(autopassJ, argApiArgs);
				break;
			}
			case 18:
			{
				productFeatureIsValidNode(autopassJ, argApiArgs);
				break;
			}
			case 19:
			{
				productFeatureIsBeforeStartDate(autopassJ, argApiArgs);
				break;
			}
			case 20:
			{
				productFeatureIsOveridden(autopassJ, argApiArgs);
				break;
			}
			case 21:
			{
				addLicenses(autopassJ, argApiArgs);
				break;
			}
			 
			case 22:
			{
				getEnabledExplicitLicenses(autopassJ, argApiArgs);
				break;
			}
			case 23:
			{
				getEnabledExplicitLicensesWithLock(autopassJ, argApiArgs);
				break;
			}
			case 24:
			{
				getAllExplicitLicense(autopassJ, argApiArgs);
				break;
			}
			case 25:
			{
				performCleanup(autopassJ, argApiArgs);
				break;
			}
			case 26:
			{
				getAllClockTamperedLicenseKeys(autopassJ, argApiArgs);
				break;
			}
			case 27:
			{
				discover(autopassJ, argApiArgs);
				break;
			}
			case 28:
			{
				isFeatureByLicenseServer(autopassJ, argApiArgs);
				break;
			}
			case 29:
			{
				commuterCheckOut(autopassJ, argApiArgs);
				break;
			}
			case 30:
			{
				commuterCheckIn(autopassJ, argApiArgs);
				break;
			}
			case 31:
			{
				remoteCommuterCheckOut(autopassJ, argApiArgs);
				break;
			}
			case 32:
			{
				addCommuterLicensesFromString(autopassJ, argApiArgs);
				break;
			}
			case 33:
			{
				addCommuterLicensesFromFile(autopassJ, argApiArgs);
				break;
			}
			case 34:
			{
				remoteCommuterCheckIn(autopassJ, argApiArgs);
				break;
			}
			case 35:
			{
				reportLicensePerMode(autopassJ, argApiArgs);
				break;
			}
			case 36:
			{
				reportLicenseSetPerMode(autopassJ, argApiArgs);
				break;
			}
			case 37:
			{
				reportCommuterLicensePerDescription(autopassJ, argApiArgs);
				break;
			}
			case 38:
			{
				reportCommuterLicensePerUniqueId(autopassJ, argApiArgs);
				break;
			}
			case 39:
			{
				remoteCommuterCheckOutForOtherClient(autopassJ, argApiArgs);
				break;
			}
			case 40:
			{
				getErrorDetail(autopassJ, argApiArgs);
				break;
			}
			case 41:
			{
				getErrorDetailsForGivenAPI(autopassJ, argApiArgs);
				break;
			}
			case 42:
			{
				getErrorDetails(autopassJ, argApiArgs);
				break;
			}
			case 43:
			{
				reIssueConcurrentLicenses(autopassJ, argApiArgs);
				break;
			}
			case 44:
			{
				checkOutWithValidation(autopassJ, argApiArgs);
				break;
			}
			case 45:
			{
				addLicenseServers(autopassJ, argApiArgs);
				break;
			}
			case 46:
			{
				getLicenseServers(autopassJ);
				break;
			}
			case 47:
			{
				validateLicenseServers(autopassJ, argApiArgs);
				break;
			}
			case 48:
			{
				remoteCommuterCheckInForOthers(autopassJ, argApiArgs);
				break;
			}
			case 49:
			{
				removeLicenseServers(autopassJ, argApiArgs);
				break;
			}
			case 50:
			{
				removeAllLicenseServers(autopassJ);
				break;
			}
			case 51:
			{
				getAllCheckedOutDescriptions(autopassJ, argApiArgs);
				break;
			}
			case 52:
			{
				getUinqueIdPerDescription(autopassJ, argApiArgs);
				break;
			}
			case 53:
			{
				getAllImplicitLicenses(autopassJ, argApiArgs);
				break;
			}
			case 54:
			{
				// getSequence returns text instead of printing, so this case prints it.
				System.out.println(getSequence(autopassJ));
				break;
			}
			case 55:
			{
				setSequence(autopassJ, argApiArgs);
				break;
			}
			case 56:
			{
				setLicenseServers(autopassJ, argApiArgs);
				break;
			}
			case 57:
			{
				registerFloatingLicenseStatusListener(autopassJ);
				break;
			}
			case 58:
			{
				unregisterFloatingLicenseStatusListener(autopassJ);
				break;
			}
			case 59:
			{
				unregisterAllFloatingLicenseStatusListener(autopassJ);
				break;
			}
			case 60:
			{
				registerLicenseServerStatusListener(autopassJ);
				break;
			}
			case 61:
			{
				unregisterLicenseServerStatusListener(autopassJ);
				break;
			}
			case 62:
			{
				unregisterAllLicenseServerStatusListener(autopassJ);
				break;
			}
			case 64:
			{
				releaseAll(autopassJ,argApiArgs);
				break;
			}
			case 65:
			{
				setClientId(autopassJ,argApiArgs);
				break;
			}
			case 66:
			{
				getClientId(autopassJ);
				break;
			}
			case 67:
			{
				getAllExplicitFeatures(autopassJ,argApiArgs);
				break;
			}
			case 68:
			{
				activate(autopassJ,argApiArgs);
				break;
			}
			case 70:
			{
				getUnsuportedLicenses(autopassJ, argApiArgs);
				break;
			}
			case 100:
			{
				checkOut(autopassJ, argApiArgs);
				break;
			}
			case 101:
			{
				refreshCloud(autopassJ);
				break;
			}
			case 102:
			{
				getMetaData(autopassJ, argApiArgs);
				break;
			}
			case 103:
			{
				getAllCloudID(autopassJ);
				break;
			}
			case 111:
			{
				setTimeDifference(autopassJ, argApiArgs);
				break;
			}
			case 112:
			{
				getAutoPassVersion(autopassJ, argApiArgs);
				break;
			}
			case 127:
			{
				getAllDiscoveredLS(autopassJ, argApiArgs);
				break;
			}
			case 150:
			{
				acquireCapacity(autopassJ, argApiArgs);
				break;
			}
			case 151:
			{
				releaseCapacity(autopassJ, argApiArgs);
				break;
			}
			case 200:
			{
				checkIn(autopassJ, argApiArgs);
				break;
			}
			case 300:
			{
				renew(autopassJ, argApiArgs);
				break;
			}
			case 301:
			{
				renewCommuter(autopassJ, argApiArgs);
				break;
			}
			case 400:
			{
				setLicenseMode(autopassJ, argApiArgs);
				break;
			}
			case 500:
			{
				getLicenseMode(autopassJ, argApiArgs);
				break;
			}
			case 600:
			{
				checkInLicense(autopassJ, argApiArgs);
				break;
			}
			case 700:
			{
				renewLicense(autopassJ, argApiArgs);
				break;
			}
			case 701:
			{
				renewCommuterLicense(autopassJ, argApiArgs);
				break;
			}
			case 777:
			{
				getExplicitImplicitMappings(autopassJ);
				break;
			}
			case 800:
			{
				checkOutWithLock(autopassJ, argApiArgs);
				break;
			}
			case 900:
			{
				commuterCheckOutWithLock(autopassJ, argApiArgs);
				break;
			}
			case 1000:
			{
				checkOutWithCustomProperties(autopassJ, argApiArgs);
				break;
			}
			case 1001:
			{
				checkOutWithLockAndCustomProperties(autopassJ, argApiArgs);
				break;
			}
			case 1002:
			{
				commuterCheckOutWithCustomProperties(autopassJ,argApiArgs);
				break;
			}
			case 1003:
			{
				commuterCheckOutWithLockAndCustomProperties(autopassJ,argApiArgs);
				break;
			}
			case 1004:
			{
				checkOutWithValidationWithCustomProperties(autopassJ,argApiArgs);
				break;
			}
			case 1005:
			{
				remoteCommuterCheckOutWithCustomProperties(autopassJ,argApiArgs);
				break;
			}
			case 1006:
			{
				getProdProperties(autopassJ,argApiArgs);
				break;
			}
			case 1007:
			{
				getProdDefinition(autopassJ,argApiArgs);
				break;
			}
			case 1103:
			{
				getAllInstantOnPasswords(autopassJ);
				break;
			}
			case 1104:
			{
				installInstantOn(autopassJ,argApiArgs);
				break;
			}
			case 1300:
			{
				usedFeatureDetails(autopassJ,argApiArgs);
				break;
			}
			// Reads a file of API lines and calls this method once per line, so every case here is
			// reachable from a script.
			case 3663:
			{
				runAllAPI(autopassJ,argApiArgs);
				break;
			}
			case 0:
			{
				// exitAutoPass shuts the library down and then terminates the JVM with status 0.
				exitAutoPass(autopassJ);
				System.out.println(MESSAGES.getMessage("info.exited.successfully"));
				break;
			}
			default:
			{
				System.out.println("\n"+ MESSAGES.getMessage("info.api.not.found"));
				break;
			}
		}
	}
	
	
	/**
	 * Lists commuter settings for product features fetched through the concurrent instance. An
	 * optional license server string at index 2 selects the server; without it, null is passed to
	 * getProductFeatures.
	 */
	private void getProdDefinition(AutopassJ argAutopassJ,
			ArrayList<String> argApiArgs) {
		
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		LicenseServer licenseServer=null;
		
		String input = null;
		int count = m_apiArgReference+1;
		try{
			// With no argument at index 2, getValue throws IndexOutOfBoundsException. The catch
			// absorbs it and any parse failure, leaving licenseServer null.
			input = getValue(argApiArgs, count++);
			licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(input);
		}catch(Exception e){
			//will catch exception if host is not provided. 
		}
		
		List<Feature> prodFeatures = null;
		
		try{
			// On failure the error details are printed and prodFeatures stays null, so the loop
			// below prints nothing.
			prodFeatures = autopassJConcurrent.getProductFeatures(licenseServer);
		}catch(AutopassJException e){
			AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
		}
		
		if(prodFeatures!=null){
			
			for(Feature feature : prodFeatures){
				// Only features whose license model equals 1 are printed. Features with any other
				// model are skipped silently.
				if(feature.getLicenseModel()==1){
					
					System.out.println("Feature :: "+feature.getFeatureID()+":"+feature.getFeatureVersion());
					System.out.println("Commuter Days :: "+feature.getCommuterNoOfDays());
					
					// Commuter flag values 1 to 4 each map to a fixed text. Any other value prints
					// no flag line, but the feature, its days and the blank line still appear.
					switch(feature.getCommuterFlag()){
						case 1 : System.out.println("Commuter is enabled");break;
						case 2 : System.out.println("Commuter is disabled");break;
						case 3 : System.out.println("Commuter is disabled by admin");break;
						case 4 : System.out.println("Commuter enabled by admin");break;
						default : break;
					}
					System.out.println("\n");
				}
			}
		}
	}
	
	/**
	 * Fetches product properties, optionally from the server named at index 2 as in
	 * getProdDefinition. It prints either the error triple or every client configuration entry.
	 */
	private void getProdProperties(AutopassJ argAutopassJ,
			ArrayList<String> argApiArgs) {
		
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		LicenseServer licenseServer=null;
		
		String input = null;
		int count = m_apiArgReference+1;
		try{
			input = getValue(argApiArgs, count++);
			licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(input);
				
		}catch(Exception e){
			//will catch exception if host is not provided. 
		}
		
		ProductProperties productConfiguration = null;
		try {
			// A thrown AutopassJException is printed and leaves productConfiguration null, which
			// makes both branches below skip.
			productConfiguration = autopassJConcurrent.getProductProperties(licenseServer);
		} catch (AutopassJException e) {
			AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
		}
		
		// A non-SUCCESS status prints the error code, message and custom message on one line.
		// Otherwise entries are printed only when the configuration and its entry list are both
		// present.
		if(productConfiguration!=null && productConfiguration.getStatus()!=Status.SUCCESS){
			System.out.println(productConfiguration.getErrorDetail().getErrorCode() +" "+productConfiguration.getErrorDetail().getErrorMessage() +" "+productConfiguration.getErrorDetail().getCustomMessage());
		}else if(productConfiguration!=null && 
				productConfiguration.getClientConfiguration()!= null && 
				productConfiguration.getClientConfiguration().getEntry()!= null){
			for(ClientConfiguration.Entry prop : productConfiguration.getClientConfiguration().getEntry()){
				System.out.println(prop.getKey() +": "+prop.getValue());
			}
		}
	}
	
	/**
	 * The version comes from a static AutopassJ method, so the context is only tested for null and
	 * never used.
	 */
	private void getAutoPassVersion(AutopassJ argAutopassJ, ArrayList<String> argApiArgs)
	{
		if(argAutopassJ!=null)
			System.out.println(AutopassJ.getVersion());
	}
	
	/**
	 * Reads an activation string at index 2 and an integer at index 3. Integer.parseInt and
	 * missing arguments throw unchecked exceptions that are not caught here. executeAPI discards
	 * the returned Result.
	 */
	private Result activate(AutopassJ argAutopassJ, ArrayList<String> argApiArgs)
	{
		Result result = null;
		AutopassJProductActivation pa = argAutopassJ.getProductActivationtInstance();
		int count = m_apiArgReference+1;
		
		try{
			result = pa.activate(argApiArgs.get(count),Integer.parseInt(argApiArgs.get(count+1)));
		}catch(AutopassJException e){
			AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
		
		}
		
		return result;
	}
	
	/**
	 * Needs at least four entries, laid out as [config, 67, featureID, version]. The ID goes
	 * through Integer.parseInt, so a non-numeric value throws NumberFormatException. Each inner
	 * list of the result is printed by printExplicitFeatures as one alternative.
	 */
	private void getAllExplicitFeatures(AutopassJ apj, ArrayList<String> apiArgs) throws AutopassJException{
		
		int argsSize = apiArgs.size();
		int count = m_apiArgReference+1;
		
		if (argsSize < 4)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		String featureID 	= apiArgs.get(count);
		String featureVersion	= apiArgs.get(count+1);
		
		com.hp.autopassj.core.Feature feature = new com.hp.autopassj.core.Feature(Integer.parseInt(featureID),featureVersion);
		
		List<ArrayList<com.hp.autopassj.core.Feature>> allExpFeatures = apj.getAllExplicitFeature(feature);
		
		printExplicitFeatures(allExpFeatures);
	}
	
	/**
	 * Needs at least three entries; the client ID at index 2 is passed unchanged to the concurrent
	 * instance.
	 */
	private void setClientId(AutopassJ apj, ArrayList<String> apiArgs) throws AutopassJException{
		
		AutopassJConcurrent autopassJConcurrent	= apj.getAutopassJConcurrentInstance();
		
		int argsSize = apiArgs.size();
		if (argsSize < 3)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		int count = m_apiArgReference+1;
		
		String clientID 	= apiArgs.get(count);
		
		autopassJConcurrent.setClientId(clientID);
	}
	
	/**
	 * Prints whatever the concurrent instance returns, including null when no ID was set.
	 */
	private void getClientId(AutopassJ apj) throws AutopassJException{
		
		AutopassJConcurrent autopassJConcurrent	= apj.getAutopassJConcurrentInstance();

		String clientID = autopassJConcurrent.getClientId();
		
		System.out.println("Client ID set is "+clientID);
	}
	
	/**
	 * releaseAll returns one Result per released license. An empty list prints the "no licenses"
	 * banner; otherwise printLicenses splits valid licenses from failures.
	 */
	private void releaseAll(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		List<com.hp.autopassj.core.Result> results = autopassJConcurrent.releaseAll();
		
		System.out.println();
		System.out.println();
		System.out.println(" /*********** RELEASED LICENSES ARE ************/");
		if(results.size()!=0)
			printLicenses(results);
		else{
			System.out.println();
			System.out.println();
			System.out.println(" /*********** NO LICENSES ARE RELEASED************/");
		}
	}
	
	/**
	 * Registers the instance field licListener, the same object init bound to the group. API 58
	 * removes this same object, so registration and removal pair up within one AutopassJAPI.
	 */
	private void registerFloatingLicenseStatusListener(AutopassJ argAutopassJ)
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		autopassJConcurrent.registerFloatingLicenseListener(this.licListener);
	}
	
	/**
	 * Removes the listener registered by API 57. It relies on the field holding the same instance.
	 */
	private void unregisterFloatingLicenseStatusListener(AutopassJ argAutopassJ)
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		autopassJConcurrent.unregisterFloatingLicenseListener(this.licListener);
	}
	
	/**
	 * Removes every floating-license listener on the concurrent instance, not only the one held
	 * here.
	 */
	private void unregisterAllFloatingLicenseStatusListener(AutopassJ argAutopassJ)
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		autopassJConcurrent.unregisterAllFloatingLicenseListener();
	}
	
	/**
	 * Registers the licenseServerNotify field. APIs 61 and 62 undo it, one instance or all.
	 */
	private void registerLicenseServerStatusListener(AutopassJ argAutopassJ)
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		autopassJConcurrent.registerLicenseServerStatusListener(this.licenseServerNotify);
	}
	
	private void unregisterLicenseServerStatusListener(AutopassJ argAutopassJ)
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		autopassJConcurrent.unregisterLicenseServerStatusListener(this.licenseServerNotify);
	}
	
	/**
	 * Removes every license server status listener on the concurrent instance.
	 */
	private void unregisterAllLicenseServerStatusListener(AutopassJ argAutopassJ)
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		autopassJConcurrent.unregisterAllLicenseServerStatusListener();
	}
	
	
	/**
	 * Reads the explicit-to-implicit feature map from this context's group configuration. It
	 * prints each explicit feature key followed by the keys of the implicit features mapped to it.
	 */
	private void getExplicitImplicitMappings(AutopassJ argAutopassJ)
	{
		ExplicitImplicitStore explicitImplicitStore = ConfigurationManager.getConfiguration(argAutopassJ.getAutopassGroup()).getExplicitImplicitStore();
	    Map<Feature, Set<Feature>> mapping = explicitImplicitStore.getAllMapppings();
	    if(mapping.isEmpty())
	    {
	    	System.out.println("No Explicit to Implicit Mapping found in the Store...");
	    }
	    else
	    {
	    	Set<Map.Entry<Feature, Set<Feature>>> entrySet = mapping.entrySet();
	    	for (Map.Entry<Feature,Set<Feature>> entry : entrySet) {
				Feature explicit = entry.getKey();
				Set<Feature> impFeatureSet = entry.getValue();
			    System.out.println("********************************* *********************************\n");
			    System.out.println("The Explicit Feature is : "+explicit.getKey());
			    System.out.println("");
			    for (Iterator<Feature> iterator2 = impFeatureSet.iterator(); iterator2.hasNext();) {
					Feature feature = iterator2.next();
					System.out.println("The Implicit Feature is : "+feature.getKey());
				}
			    System.out.println("\n********************************* *********************************");
			} 
	    }
	}
	
	/**
	 * Drops every configured license server and prints a success message. Failures propagate as
	 * AutopassJException.
	 */
	private void removeAllLicenseServers(AutopassJ argAutopassJ) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		autopassJConcurrent.removeAllLicenseServer();
		System.out.println("\n"+MESSAGES.getMessage("info.license.servers.removed.succfully"));
	}
	
	/**
	 * Parses every argument from index 2 to the end as a license server string and passes the
	 * collected list to removeLicenseServer. Parse failures print the input and reason. A failed
	 * removal prints the library's error details instead of the success line.
	 */
	private void removeLicenseServers(AutopassJ argAutopassJ, ArrayList<String> argApiArgs)
	{
		List<LicenseServer> licenseServerList = new ArrayList<LicenseServer>();
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		LicenseServer licenseServer = null;
		String input = null;
		int argsSize = argApiArgs.size();
		int count = m_apiArgReference+1;
		// i only bounds the loop. count advances in step with it and is the index actually read.
		for(int i=count; i<argsSize ; i++){
			input = getValue(argApiArgs, count++);
			try{
				licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(input);
			}catch(Exception e){
				System.out.println("Could not remove - "+input);
				System.out.println("Reason  - "+e.getMessage());
			}

			licenseServerList.add(licenseServer);
		}

		try
		{
			autopassJConcurrent.removeLicenseServer(licenseServerList);
			System.out.println(" License Server(s) has been removed Successfully");
		}
		catch(AutopassJException e)
		{
			AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
		}
	}
	
	/**
	 * Validates the license servers given from index 2 onward. Strings that cannot be parsed are
	 * reported and skipped. The validated list returned by the library is printed one server per
	 * line.
	 */
	private void validateLicenseServers(AutopassJ argAutopassJ, ArrayList<String> argApiArgs)
	{
		List<LicenseServer> licenseServerList = new ArrayList<LicenseServer>();
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		LicenseServer licenseServer = null;
		String input = null;
		int argsSize = argApiArgs.size();
		int count = m_apiArgReference+1;
		for(int i=count; i<argsSize ; i++){
			input = getValue(argApiArgs, count++);
			try{
				licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(input);
			}catch(Exception e){
				System.out.println("Could not Form License Server Object for - "+input);
				continue;
			}			
			
			licenseServerList.add(licenseServer);
		}
		
		// When no argument parsed, including when none was given, every configured server is
		// validated instead. If none are configured either, nothing is printed.
		if(licenseServerList.isEmpty())
			licenseServerList.addAll(autopassJConcurrent.getLicenseServers());
		
		if (!licenseServerList.isEmpty())
		{
			List<LicenseServer> servers = autopassJConcurrent.validateLicenseServers(licenseServerList);
			for(LicenseServer ls : servers)
			{
				System.out.println("\t"+ls.toString());
			}
		}
	}
	
	/**
	 * Reissues concurrent licenses for a lock. Layout: [config, 43, queryFlag, lockTypes,
	 * lockValues] with a server string at index 5 when queryFlag is 1. Exactly 5 or 6 entries are
	 * expected for the two modes; a mismatch prints a message without calling the library.
	 */
	private void reIssueConcurrentLicenses(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		
		if (argApiArgs.size()<5)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		// A flag of 1 sends the request to one named server. Any other integer uses the overload
		// without a server.
		boolean queryByLicenseServer 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1))==1;
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
		List<com.hp.autopassj.core.Result> results = new ArrayList<com.hp.autopassj.core.Result>();
		if (queryByLicenseServer)
		{
			if (argApiArgs.size()==6)
			{
				String licenseServerString = getValue(argApiArgs, m_apiArgReference+4);
				try
				{
					com.hp.autopassj.bean.LicenseServer licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(licenseServerString);
					results = autopassJConcurrent.reIssueLicenses(lock, licenseServer);
					printLicenses(results);
				}
				catch(AutopassJException e)
				{
					AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
				}
			}
			else
			{
				System.out.println("\t Enter License Server String");
			}
		}
		else
		{
			if (argApiArgs.size()==5)
			{
				try
				{
					results = autopassJConcurrent.reIssueLicenses(lock);
					printLicenses(results);
				}
				catch(AutopassJException e)
				{
					AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
				}
			}
			else
			{
				System.out.println("\t Invalid Inputs");
			}
		}
	}
	
	/**
	 * Prints each configured primary server, then its secondary list. A secondary is printed only
	 * when its host name is non-null, non-empty and not the literal text "null" in any case.
	 */
	private void getLicenseServers(AutopassJ argAutopassJ)
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		List<LicenseServer> licenseServerList = autopassJConcurrent.getLicenseServers();
		
		if (licenseServerList !=null && !licenseServerList.isEmpty())
		{
			System.out.println("License Servers Configured :-" +"\n");
			for(LicenseServer licenseServer : licenseServerList)
			{
				System.out.println("\t" + licenseServer.display());
				List<LicenseServer> redundantServers = licenseServer.getSecondaryList();
				if(redundantServers!=null && !redundantServers.isEmpty())
				{
					System.out.print("\t Redundant Server(s) - ");
					for(LicenseServer redundantServer : redundantServers)
					{
						if (redundantServer.getHostName()!=null && !redundantServer.getHostName().equalsIgnoreCase("null") && !redundantServer.getHostName().isEmpty())
						{
							System.out.print("\t\t" + redundantServer.display() + "\n");
						}
					}
				}
			}
		}
		else
		{
			System.out.println("No License Servers Configured");
		}
	}
	
	/**
	 * Adds license servers given as one comma-separated argument at index 2; an optional index 3
	 * equal to 1 asks for validation. The library returns the servers it did not add, and both
	 * groups are printed. For input "a,b" where b is rejected, a appears under success and b under
	 * not added.
	 */
	private void addLicenseServers(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		List<LicenseServer> licenseServerList = new ArrayList<LicenseServer>();
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		LicenseServer licenseServer = null;
		String input = null;
		int argsSize = argApiArgs.size();
		
		if(argsSize<3)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		// license servers are passed as one comma separated argument
		StringTokenizer strTok = new StringTokenizer(argApiArgs.get(2),",");
		while(strTok.hasMoreTokens()){
			input = strTok.nextToken();
			try{
				// Each token is parsed alone. A token that fails is printed with its exception and
				// left out, so the others are still sent.
				licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(input);
			}catch(Exception e){
				System.out.println("Could not add - "+input+e.toString());
				continue;
			}			
			licenseServerList.add(licenseServer);
		}
		
		boolean validate = false;
		if(argsSize>3){
			try{
				// Any value other than integer 1 at index 3, including non-numeric text, leaves
				// validation off.
				int val = Integer.parseInt(argApiArgs.get(3));
				validate = val==1;
			}catch(Exception e){
				//we are not worried about exception
				validate = false;
			}
			
		}
		
		try
		{
			List<LicenseServer> notAddedServers= autopassJConcurrent.addLicenseServers(licenseServerList,validate);
			
			// The success list is the input minus the returned list, matched with contains and
			// therefore LicenseServer.equals. The header is printed only when at least one server
			// was added.
			if (notAddedServers.size() != licenseServerList.size()) {
				System.out.println("  ");
				System.out.println("Successfully Added servers : ");
				for (LicenseServer lic : licenseServerList) {
					if (!notAddedServers.contains(lic)) {
						System.out.println(lic.toString());
					}
				}
			}
			
			if (notAddedServers.size() != 0) {
				System.out.println("  ");
				System.out.println("Not Added servers : ");
				for (LicenseServer lic : notAddedServers) {
					System.out.println(lic.toString());
				}
			}
			
		}
		catch(AutopassJException e)
		{
			AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
		}
	}
	
	/**
	 * Parses its input exactly like addLicenseServers but passes the list to setLicenseServers.
	 * The library again returns the servers not taken, and the same success and failure listing
	 * follows.
	 */
	private void setLicenseServers(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		List<LicenseServer> licenseServerList = new ArrayList<LicenseServer>();
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		LicenseServer licenseServer = null;
		String input = null;
		int argsSize = argApiArgs.size();
		
		if(argsSize<3)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		StringTokenizer strTok = new StringTokenizer(argApiArgs.get(2),",");
		while(strTok.hasMoreTokens()){
			input = strTok.nextToken();
			try{
				licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(input);
			}catch(Exception e){
				System.out.println("Could not add - "+input+e.toString());
				continue;
			}			
			licenseServerList.add(licenseServer);
		}
		
		boolean validate = false;
		if(argsSize>3){
			try{
				int val = Integer.parseInt(argApiArgs.get(3));
				validate = val==1;
			}catch(Exception e){
				//we are not worried about exception
				validate = false;
			}
			
		}
		
		try
		{
			List<LicenseServer> notAddedServers= autopassJConcurrent.setLicenseServers(licenseServerList,validate);
			
			if (notAddedServers.size() != licenseServerList.size()) {
				System.out.println("  ");
				System.out.println("Successfully Added servers : ");
				for (LicenseServer lic : licenseServerList) {
					if (!notAddedServers.contains(lic)) {
						System.out.println(lic.toString());
					}
				}
			}
			
			if (notAddedServers.size() != 0) {
				System.out.println("  ");
				System.out.println("Not Added servers : ");
				for (LicenseServer lic : notAddedServers) {
					System.out.println(lic.toString());
				}
			}
		}
		catch(AutopassJException e)
		{
			AutopassJDemoConstants.printException(e.getAutopassJErrorDetails());
		}
	}
	
	/**
	 * Needs exactly six entries: [config, 38, includeExpired, lockType, lockValue, uniqueId]. The
	 * lock takes one type and one raw value through putValue, with no tilde or comma splitting.
	 * Any exception, including parse and index errors, is rethrown as an AutopassJException built
	 * from its text.
	 */
	private void reportCommuterLicensePerUniqueId(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		
		if(argsSize!=(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		try
		{
			AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
			Lock lock = new Lock();
	
			// 1 includes expired licenses; any other integer excludes them.
			boolean includeExpiredLicenses	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1))==1;
			int lockType	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
			String lockValue = getValue(argApiArgs, m_apiArgReference+3);
			lock.putValue(lockType, lockValue);
			String argValue	= getValue(argApiArgs, m_apiArgReference+4);
			List<License> licenseList = autopassJConcurrent.reportCommuterLicensesPerUniqueId(includeExpiredLicenses, lock, argValue);
			printLicenseList(licenseList);
		}
		catch(Exception e)
		{
			throw new AutopassJException(e.toString());
		}
	}
	
	/**
	 * Same six-entry layout as the unique-ID report, with the description at index 5. Here the
	 * lock is built by getLockTypeValueMap, so several tilde-separated types and comma lists are
	 * allowed.
	 */
	private void reportCommuterLicensePerDescription(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		
		if(argsSize!=(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		try
		{
			AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
			
			boolean includeExpiredLicenses	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1))==1;
			Lock lock = new Lock();
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
			String argValue	= getValue(argApiArgs, m_apiArgReference+4);
			List<License> licenseList = autopassJConcurrent.reportCommuterLicensesPerDescription(includeExpiredLicenses, lock, argValue);
			printLicenseList(licenseList);
		}
		catch(Exception e)
		{
			throw new AutopassJException(e.toString());
		}
	}
	
	/**
	 * Needs at least seven entries: [config, 34, fileName, lockTypes, lockValues, descFlag,
	 * value]. A flag of 1 checks in by description; anything else checks in by unique ID. The path
	 * of the file the library returns replaces fileName for the final message.
	 */
	private void remoteCommuterCheckIn(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		if(argsSize<(m_apiArgReference+6))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		String fileName = getValue(argApiArgs, m_apiArgReference+1);
		Lock lock = new Lock();
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
		boolean isCheckInOnDescription = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+4))==1;
		String argValue	= getValue(argApiArgs, m_apiArgReference+5);
		try
		{
			if(isCheckInOnDescription)
				fileName = autopassJConcurrent.remoteCheckInOnDescription(lock,argValue ,fileName).getAbsolutePath();
			else
				fileName = autopassJConcurrent.remoteCheckInOnUniqueId(lock, argValue, fileName).getAbsolutePath();
			
		}
		catch(CryptoException e)
		{
			// Only CryptoException is converted here. AutopassJException from the calls propagates
			// unchanged.
			throw new AutopassJException(e.toString());
		}
		System.out.println("Key is generated and stored in - " + fileName);
		
	}
	
	/**
	 * Renews concurrent licenses. Layout: [config, 300, explicitFlag, lockTypes, lockValues]
	 * followed by (featureID, version) pairs. Size 9 gives two features. Size 5 passes with an
	 * empty feature list. Size 4 fails because (4-5)%2 is -1 in Java, not 0.
	 */
	private void renew(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		if(argsSize<(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}

		if ((argsSize-5)%2 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<com.hp.autopassj.core.Feature> featureList = new ArrayList<com.hp.autopassj.core.Feature>();
		int count; 
		
		int isExp 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
		// Pairs start at the fixed index 5, just after the lock values at index 4.
		count = 5;
		
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			
			count++;
			String featureVersion = getValue(argApiArgs, count);
			count++;
			com.hp.autopassj.core.Feature feature = new com.hp.autopassj.core.Feature(featureID, featureVersion);
			featureList.add(feature);
		}
		
		boolean isExplicit = isExp==1;
		List<com.hp.autopassj.core.Result> licenseList = autopassJConcurrent.renew(isExplicit, lock, featureList);
		printLicenses(licenseList);
	}
	
	/**
	 * Renews commuter licenses with (featureID, version, days) triples after the same five-entry
	 * header. (size-5)%3 must be 0, so size 8 carries one triple and size 11 carries two.
	 */
	private void renewCommuter(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException{
		
		AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		if(argsSize<(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}

		if ((argsSize-5)%3 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<FeatureDetails> featureList = new ArrayList<FeatureDetails>();
		int count; 
		
		int isExp 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
		count = 5;
		
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			String featureVersion = getValue(argApiArgs, count);
			count++;
			
			int noOfCommuterDays = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			FeatureDetails feature = new FeatureDetails();
			feature.setNoOfCommuterDays(noOfCommuterDays);
			feature.setFeatureID(featureID);
			feature.setFeatureVersion(featureVersion);
			
			featureList.add(feature);
		}
		
		boolean isExplicit = isExp==1;
		List<com.hp.autopassj.core.Result> licenseList = autopassJConcurrent.renewCommuter(isExplicit, lock, featureList);
		printLicenses(licenseList);
	}
	
	/**
	 * Layout: [config, 200, simpleFlag, explicitFlag, forceFlag, lockTypes, lockValues] then
	 * (featureID, version) pairs from index 7. At least seven entries are needed and the remainder
	 * must be even, so size 9 names one feature.
	 */
	private void checkIn(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+6))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		if ((argsSize-7)%2 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<com.hp.autopassj.core.Feature> featureList = new ArrayList<com.hp.autopassj.core.Feature>();
		
		int count; 
		
		int isSimple 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		int isExp 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		int isForce 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+3));
		
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);
		count = 7;
		
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			
			count++;
			String featureVersion = getValue(argApiArgs, count);
			count ++;
			
			com.hp.autopassj.core.Feature feature = new com.hp.autopassj.core.Feature(featureID, featureVersion);
			featureList.add(feature);
		}
		
		boolean isExplicit = isExp==1;
		boolean isForceCheckIn = isForce==1;
		boolean isSimpleCheckIn = isSimple ==1;
		List<com.hp.autopassj.core.Result> licenseList = new ArrayList<com.hp.autopassj.core.Result>();
		// simpleFlag 1 selects a plain check-in that honours forceFlag. Any other value selects a
		// commuter check-in, which takes no force argument, so forceFlag is then ignored.
		if (isSimpleCheckIn)
			licenseList = autopassJConcurrent.checkIn(isExplicit, isForceCheckIn, lock, featureList);
		else
			licenseList = autopassJConcurrent.checkInCommuter(isExplicit, lock, featureList);

		printLicenses(licenseList);
	}
	
	/**
	 * Layout: [config, 600, lockTypes, lockValues] then one or more license strings. Each
	 * remaining argument is wrapped in a FloatingLicense. At least five entries are required, so
	 * one license is the minimum.
	 */
	private void checkInLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		Lock lock = new Lock();
		List<FloatingLicense> licenseList = new ArrayList<FloatingLicense>();
		
		int count;
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		count=4;
		while(count < argsSize)
		{
			String license = getValue(argApiArgs, count);
			FloatingLicense floatingLicense = new FloatingLicense(license);
			count++;
			licenseList.add(floatingLicense);
		}
		
		List<com.hp.autopassj.core.Result> resultList = autopassJConcurrent.checkIn(lock, licenseList);
		printLicenses(resultList);
	}
	
	/**
	 * Takes no API arguments (exactly two entries) and prints the name of the context's current
	 * license model.
	 */
	private void getLicenseMode(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if(argsSize==(m_apiArgReference+1))
			displayModel(argAutopassJ.getLicenseModel());
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	}
	
	private String getSequence(AutopassJ argAutopassJ){
		return (argAutopassJ.getAutopassJConcurrentInstance().getSequence()).toString();
	}
	
	/**
	 * Needs exactly three entries. The integer at index 2 picks PRIMARY when it is 1 and SECONDARY
	 * for any other value. Any exception while reading or setting it is rethrown with the
	 * illegal-argument message prefixed.
	 */
	private void setSequence(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		AutopassJConcurrent concurrent = argAutopassJ.getAutopassJConcurrentInstance();
		if(argsSize==(m_apiArgReference+2))
		{
			try
			{
				int sequenceType = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
				
			    if(sequenceType == 1)
			    {
			    	concurrent.setSequence(LicenseServer.Sequence.PRIMARY);
			    }
			    else
			    {
			    	concurrent.setSequence(LicenseServer.Sequence.SECONDARY);
			    }
			}
			catch(Exception e)
			{
				throw new AutopassJException(MESSAGES.getMessage("exception.illegal.argument") + e.toString());
			}
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	}
	
	/**
	 * Needs exactly three entries. Models above 7 are rejected with code 9505. Values of 0 or
	 * below are stored and then shown by displayModel as INVALID.
	 */
	private void setLicenseMode(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if(argsSize==(m_apiArgReference+2))
		{
			int licenseModel = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
			if (licenseModel > 7)
			{
				throw new AutopassJException(9505, MESSAGES.getMessage("exception.invalid.mode"));
			}
			argAutopassJ.setLicenseModel(licenseModel);
			displayModel(licenseModel);
		}
		else	
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	}
	
	/**
	 * Converts a day count at index 2 into milliseconds for a new AutopassJServer wrapped around
	 * the context. days is a long, so the product is computed in long arithmetic: 2 days gives
	 * 2*24*60*60*1000 = 172,800,000 ms without int overflow.
	 */
	private void setTimeDifference(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		long days;
		
		if(argsSize==(m_apiArgReference+2))
		{
			days = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		AutopassJServer autopassJServer = new AutopassJServer(argAutopassJ);
		autopassJServer.setClientServerTimeDifference(days*24*60*60*1000);
		
		System.out.println("\n Time difference in days is : " + days + " days");
		
		System.out.println("\n Time difference in Milli Seconds is : " + autopassJServer.getClientServerTimeDifference());
	}
	
	/**
	 * Prints the constant name for models 1 to 7 and an INVALID line for anything else.
	 */
	private String displayModel(int model)
	{
		String modelName = null;
		switch(model)
		{
			case 1:
				System.out.println("\n License Model is set to - SEAT_LICENSE_MODEL");
				break;
			case 2:
				System.out.println("\n License Model is set to - LIVE_CONCURRENT_LICENSE_MODEL");
				break;
			case 3:
				System.out.println("\n License Model is set to - COMMUTER_CONCURRENT_LICENSE_MODEL");
				break;
			case 4:
				System.out.println("\n License Model is set to - ALL_CONCURRENT_LICENSE_MODEL");
				break;
			case 5:
				System.out.println("\n License Model is set to - SEAT_LIVE_CONCURRENT_LICENSE_MODEL");
				break;
			case 6:
				System.out.println("\n License Model is set to - SEAT_COMMUTER_CONCURRENT_LICENSE_MODEL");
				break;		
			case 7:
				System.out.println("\n License Model is set to - SEAT_ALL_CONCURRENT_LICENSE_MODEL");
				break;
			default:
				System.out.println("\n License Model is INVALID Please Enter valid model");
				break;
		}
		return modelName;
	}
	
	/**
	 * Acquires capacity for one implicit feature. Layout: [config, 150, implicitID,
	 * implicitVersion, lockTypes, lockValues, capacity] then (featureID, version) pairs of
	 * explicit features. At least seven entries are needed with an even remainder; size 9 carries
	 * one explicit feature.
	 */
	private void acquireCapacity(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		int count;
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+6))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		if ((argsSize-7)%2 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<com.hp.autopassj.core.Feature> featureDetailList = new ArrayList<com.hp.autopassj.core.Feature>();
		
		count = 2;
		int impFeatureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
		count++;
		String impFeatureVersion 	= getValue(argApiArgs, count);
		count++;
		
		FeatureDetails impFeatureDetails = new FeatureDetails();
		impFeatureDetails.setFeatureID(impFeatureID);
		impFeatureDetails.setFeatureVersion(impFeatureVersion);
		
		
		// Arguments are evaluated left to right, so this passes indices 4 and 5 and leaves count
		// at 6, where capacity is read.
		lock	= getLockTypeValueMap(argApiArgs, count++, count++);
		
		int capacity 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
		count++;
		
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			
			count++;
			String featureVersion = getValue(argApiArgs, count);
			count++;
			
			com.hp.autopassj.core.Feature featureDetails = new com.hp.autopassj.core.Feature(featureID, featureVersion);
			featureDetailList.add(featureDetails);
		}
		
		LockUnit lockUnit = new LockUnit(impFeatureID,impFeatureVersion,featureDetailList, lock, capacity);
		
		autopassJConcurrent.acquireCapacity(lockUnit);
		
		// After acquiring, the licenses for the same lock are read back with isExplicit false.
		// They are then grouped by reportLicenseType so each license type gets its own printer.
		ArrayList<License> licenseList = argAutopassJ.getLicenseDetailSet(lock, false);
		HashMap<String, ArrayList<License>> mapLicenses=argAutopassJ.reportLicenseType(licenseList);
		
		// Group keys are fixed strings from reportLicenseType. Null or empty keys are skipped, and
		// keys other than the five listed are never printed.
		for (Map.Entry<String, ArrayList<License>> entry : mapLicenses.entrySet()) {
			if(entry.getKey()!=null && !entry.getKey().equals(""))
			{
				if(entry.getKey().equals("VUD_LICENSE"))
					printVUDLicense(entry.getValue());
				else if(entry.getKey().equals("CONSUMABLE_LICENSE"))
					printConsumableLicense(entry.getValue());
				else if(entry.getKey().equals("LC_LICENSE"))
					printLCLicense(entry.getValue());
				else if(entry.getKey().equals("FLOATING_LICENSE"))
					printTrackerLicense(entry.getValue());
				else if(entry.getKey().equals("OTHER_LICENSES"))
					printLicenseList(entry.getValue());
			}
		}
	}
	
	
	/**
	 * Layout: [config, 151, lockTypes, lockValues] then (featureID, version, capacity) triples. At
	 * least five entries are required and (size-4)%3 must be 0, so the smallest accepted size is
	 * 7, with one triple.
	 */
	private void releaseCapacity(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		int count;
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		if ((argsSize-4)%3 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		
	
		count = 2;
		
		// count++ twice passes indices 2 and 3 and leaves count at 4, the first triple.
		lock	= getLockTypeValueMap(argApiArgs, count++, count++);
		int capacity = 0;
		
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			
			count++;
			String featureVersion = getValue(argApiArgs, count);
			count++;
			capacity 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			FeatureDetails featureDetails = new FeatureDetails();
			featureDetails.setFeatureID(featureID);
			featureDetails.setFeatureVersion(featureVersion);
			featureDetails.setCapacity(capacity);
						
			featureDetailList.add(featureDetails);
		}
		List<ReleasedUnit> releasedCapacityList = autopassJConcurrent.releaseCapacity(lock, featureDetailList);
		
		// An empty result prints one line. Otherwise each ReleasedUnit prints its implicit feature
		// and a table of explicit feature to released amount, or a no-capacity line when that
		// table is empty.
		if(releasedCapacityList.isEmpty())
		{
			System.out.println("No Capacity to release");
		}
		else
		{
			for (ReleasedUnit releasedUnit : releasedCapacityList) {
				System.out.println("Release Details for Feature "+ releasedUnit.getImplicitFeature().getFeatureID() +
						":" + releasedUnit.getImplicitFeature().getFeatureVersion() + ".");
				if(releasedUnit.getReleaseMap().isEmpty())
				{
					System.out.println("No Capacity to release.");
				}
				else
				{
					System.out.println("FeatureId:Feature Version\t\t\t\tCapacity Released.");
					for(Map.Entry<com.hp.autopassj.core.Feature, Long> entry: releasedUnit.getReleaseMap().entrySet())	
					{
						System.out.println( entry.getKey().getFeatureID() + "\t\t:" + entry.getKey().getFeatureVersion() + "\t\t\t\t" + entry.getValue());
					}
				}
			}
		}
	}
	
	/**
	 * Live concurrent check-out. Layout: [config, 100, explicitFlag, lockTypes, lockValues] then
	 * (featureID, version, capacity, minutes) quads from index 5. Size 9 carries one feature and
	 * size 5 passes with none. Sizes 3 and 4 fail the modulo test because Java's % keeps the
	 * negative sign.
	 */
	private void checkOut(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		int count;
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		if ((argsSize-5)%4 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		
		int isExp 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
		count = 5;
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			String featureVersion = getValue(argApiArgs, count);
			count++;
			
			// Capacity is read as a long here, while the lock-based check-out variants read it as
			// an int.
			long capacity 	= StringUtils.getLongValue(getValue(argApiArgs, count));
			count++;
			
			int noOfMinutes = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			FeatureDetails featureDetails = new FeatureDetails();
			featureDetails.setFeatureID(featureID);
			featureDetails.setFeatureVersion(featureVersion);
			featureDetails.setCapacity(capacity);
			featureDetails.setNoOfCommuterDays(0);//dummy set - no use
			// The minutes value is stored as the expiry of the checked-out license request.
			featureDetails.setExpiryInMinutes(noOfMinutes);
			
			
			featureDetailList.add(featureDetails);
		}
		boolean isExplicit = isExp==1;
		List<com.hp.autopassj.core.Result> licenseList = autopassJConcurrent.checkOut(isExplicit, lock, featureDetailList);
		printLicenses(licenseList);
	}
	
	/**
	 * Same as checkOut with custom properties inserted. Layout: [config, 1000, explicitFlag,
	 * lockTypes, lockValues, propertyKeys, propertyValues] then quads from index 7. At least seven
	 * entries are needed with (size-7)%4 equal to 0.
	 */
	private void checkOutWithCustomProperties(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
    {
	     AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
	     int count;
	     int argsSize = argApiArgs.size();
	     if (argsSize < (m_apiArgReference+6))
	     {
	    	 throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));	     
	     }
	     if ((argsSize-7)%4 != 0)
	     {
	    	 throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	     }
	     Lock lock = new Lock();
	     List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
	     int isExp = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference + 1));
	     lock = getLockTypeValueMap(argApiArgs, m_apiArgReference + 2, m_apiArgReference + 3);
	     com.hp.autopassj.common.interfaces.Properties localProperties = getCustomProperties(argApiArgs, m_apiArgReference + 4, m_apiArgReference + 5);
	     count = 7;
	     while(count < argsSize)
	     {
	    	 int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	    	 count++;
	         String featureVersion = getValue(argApiArgs, count);
	         count++;
	         long capacity = StringUtils.getLongValue(getValue(argApiArgs, count));
	         count++;
	         int noOfMinutes = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	         count++;
	         FeatureDetails featureDetails = new FeatureDetails();
	         featureDetails.setFeatureID(featureID);
	         featureDetails.setFeatureVersion(featureVersion);
	         featureDetails.setCapacity(capacity);
	         featureDetails.setNoOfCommuterDays(0);
	         featureDetails.setExpiryInMinutes(noOfMinutes);
	         featureDetailList.add(featureDetails);
	    }
	    boolean isExplicit = isExp == 1;
	    List<com.hp.autopassj.core.Result> licenseList = autopassJConcurrent.checkOut(isExplicit, lock, featureDetailList, localProperties);
	    printLicenses ( licenseList );
    }
	
	/**
	 * Builds custom properties the way getLockTypeValueMap builds locks. Keys and value groups are
	 * split on '~' and must match in count, or an exception with the not-enough-arguments message
	 * is thrown. Each value group is split on ',' and entries equal to "0" (any case) are dropped.
	 * Keys "region~tier" with values "x,y~0" give region=[x,y] and tier=[].
	 */
	private com.hp.autopassj.common.interfaces.Properties getCustomProperties(ArrayList<String> argApiArgs, int argCustomKey, int argCustomValue) throws AutopassJException
	{
		String customKeys = getValue(argApiArgs, argCustomKey);
		String [] customKeyList=customKeys.split("~");
		String customValue = getValue(argApiArgs, argCustomValue);
		String [] customValueList =customValue.split("~");
		
		List<com.hp.autopassj.common.interfaces.Properties.Property> properties = new ArrayList<com.hp.autopassj.common.interfaces.Properties.Property>();
		
		if(customKeyList!=null && customValueList !=null){
			if(customKeyList.length != customValueList.length){
				throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
			}else{
				List<String> argListValueList = null; 
				
				for(int i=0; i<customValueList.length ; i++){
					argListValueList = new ArrayList<String>();
					String valueList[] = customValueList[i].split(",");
					for(int j=0;j<valueList.length;j++){
						if(valueList[j]!=null && !(valueList[j].equalsIgnoreCase("0"))){
							argListValueList.add(valueList[j]);
						}
					}
					com.hp.autopassj.common.interfaces.Properties.Property aproperty = new PropertyImpl(customKeyList[i],argListValueList.toArray(new String[]{}));
					properties.add(aproperty);
				}
			}
		}
		
		if(properties!=null && properties.size()>0){
			
			return new PropertiesImpl(properties.toArray(new com.hp.autopassj.common.interfaces.Properties.Property[]{}));
		}
		
		return null;
	}
	
	/**
	 * Check-out bound to a lock, always non-explicit. Layout: [config, 800, lockTypes, lockValues]
	 * then quads from index 4, so size 8 carries one feature. It calls the checkOut overload that
	 * takes an extra boolean, passed as true.
	 */
	private void checkOutWithLock(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		int count;
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		if ((argsSize-4)%4 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		
		int isExp= 0;
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		count = 4;
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			String featureVersion = getValue(argApiArgs, count);
			count++;
			
			int capacity 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			int noOfMinutes = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			FeatureDetails featureDetails = new FeatureDetails();
			featureDetails.setFeatureID(featureID);
			featureDetails.setFeatureVersion(featureVersion);
			featureDetails.setCapacity(capacity);
			featureDetails.setNoOfCommuterDays(0);//dummy set - no use
			featureDetails.setExpiryInMinutes(noOfMinutes);
			
			
			featureDetailList.add(featureDetails);
		}
		boolean isExplicit = isExp==1;
		List<com.hp.autopassj.core.Result> licenseList = autopassJConcurrent.checkOut(isExplicit, lock, featureDetailList,true);
		printLicenses(licenseList);
	}
	
	/**
	 * Lock-bound check-out with custom properties. Layout: [config, 1001, lockTypes, lockValues,
	 * propertyKeys, propertyValues] then quads from index 6. (size-6)%4 must be 0, so size 10
	 * carries one feature.
	 */
	private void checkOutWithLockAndCustomProperties(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
    {
	     AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
	     int count;
	     int argsSize = argApiArgs.size();
	     if (argsSize < (m_apiArgReference+2))
	     {
	    	 throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));	     
	     }
	     if ( (argsSize-6) % 4 != 0)
	     {
	    	 throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	     }
	     Lock lock = new Lock();
	     List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
	     int isExp = 0;
	     lock = getLockTypeValueMap(argApiArgs, m_apiArgReference + 1, m_apiArgReference + 2);
	     com.hp.autopassj.common.interfaces.Properties localProperties = getCustomProperties(argApiArgs, m_apiArgReference + 3, m_apiArgReference + 4);
	     count = 6;
	     while(count < argsSize)
	     {
	    	 int featureID = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	    	 count++;
	         String featureVersion = getValue(argApiArgs, count);
	         count++;
	         int capacity = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	         count++;
	         int noOfMinutes = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	         count++;
	         FeatureDetails featureDetails = new FeatureDetails();
	         featureDetails.setFeatureID(featureID);
	         featureDetails.setFeatureVersion(featureVersion);
	         featureDetails.setCapacity(capacity);
	         featureDetails.setNoOfCommuterDays(0);
	         featureDetails.setExpiryInMinutes(noOfMinutes);
	         featureDetailList.add(featureDetails);
	    }
	    boolean isExplicit = isExp == 1;
	    List<com.hp.autopassj.core.Result> licenseList = autopassJConcurrent.checkOut ( isExplicit,  lock ,  featureDetailList , true , localProperties);
	    printLicenses(licenseList);
    }
	/**
	 * Validation check-out through AutopassJ.getLicenseDetail rather than the concurrent instance.
	 * Layout: [config, 44, lockTypes, lockValues, lockFlag] then quads from index 5. A lockFlag of
	 * 1 sets the lock-to-license flag passed to the library.
	 */
	private void checkOutWithValidation(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int count;
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		if ((argsSize-5)%4 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		
		int lockToCheckOut = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+3));
		boolean lockToLicenseFlag = lockToCheckOut == 1;
		
		count = 5;
		
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			String featureVersion = getValue(argApiArgs, count);
			count++;
			
			int capacity 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			int noOfMinutes = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			FeatureDetails featureDetails = new FeatureDetails();
			featureDetails.setFeatureID(featureID);
			featureDetails.setFeatureVersion(featureVersion);
			featureDetails.setCapacity(capacity);
			featureDetails.setNoOfCommuterDays(0);//dummy set - no use
			featureDetails.setExpiryInMinutes(noOfMinutes);
			
			featureDetailList.add(featureDetails);
		}
		
		List<com.hp.autopassj.core.Result> licenseList = argAutopassJ.getLicenseDetail( lock, featureDetailList,lockToLicenseFlag);
		printLicenses(licenseList);
	}
	/**
	 * Same as checkOutWithValidation with custom properties at indices 5 and 6. Feature quads
	 * therefore start at index 7, and (size-7)%4 must be 0.
	 */
	private void checkOutWithValidationWithCustomProperties(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int count;
		int argsSize = argApiArgs.size();
		
		if(argsSize<(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		if ((argsSize-7)%4 != 0)
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock = new Lock();
		List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		
		int lockToCheckOut = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+3));
		boolean lockToLicenseFlag = lockToCheckOut == 1;
		
		com.hp.autopassj.common.interfaces.Properties localProperties = getCustomProperties(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);		
		
		count = 7;
		
		while(count < argsSize)
		{
			int featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			String featureVersion = getValue(argApiArgs, count);
			count++;
			
			int capacity 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			int noOfMinutes = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			FeatureDetails featureDetails = new FeatureDetails();
			featureDetails.setFeatureID(featureID);
			featureDetails.setFeatureVersion(featureVersion);
			featureDetails.setCapacity(capacity);
			featureDetails.setNoOfCommuterDays(0);//dummy set - no use
			featureDetails.setExpiryInMinutes(noOfMinutes);
			
			featureDetailList.add(featureDetails);
		}
		
		List<com.hp.autopassj.core.Result> licenseList = argAutopassJ.getLicenseDetail( lock, featureDetailList,lockToLicenseFlag , localProperties);
		printLicenses(licenseList);
	}
	
	/**
	 * Splits results in two: a Result carrying a license and reporting isValid goes to the license
	 * list, and every other Result goes to the failure list. All valid licenses print first, then
	 * the failures.
	 */
	private void printLicenses(List<com.hp.autopassj.core.Result> argLicenseList)
	{
		ArrayList<License> licenses = new ArrayList<License>();
		ArrayList<com.hp.autopassj.core.Result> resultsList = new ArrayList<com.hp.autopassj.core.Result>();
		License license;
		
		for (com.hp.autopassj.core.Result result : argLicenseList) {
			license = result.getLicense();
			if (license!=null && result.isValid())
			{
				licenses.add(license);
			}
			else
			{
				resultsList.add(result);
			}
		}
		
		if(!licenses.isEmpty())
			printLicenseList(licenses);
		if(!resultsList.isEmpty())
			printResults(resultsList);
	}
	
	/**
	 * Only failures with a non-empty error message are printed, with feature ID and version when
	 * known and the check-out ID when set. Results without an error message print nothing.
	 */
	private void printResults(ArrayList<com.hp.autopassj.core.Result> argResultsList)
	{
		ErrorDetails errorDetails;
		

		for (com.hp.autopassj.core.Result result : argResultsList) {
			errorDetails = result.getErrorDetails();
			FeatureDetails featureDetails= result.getFeatureDetails();

			if (errorDetails !=null && errorDetails.getErrorMessage() !=null && errorDetails.getErrorMessage().length()>0)
			{
				if (featureDetails!=null)
				{
					System.out.println("FeatureID        : " + featureDetails.getFeatureID() );
					System.out.println("FeatureVersion   : " + featureDetails.getFeatureVersion() );
				}
				if (result.getCheckOutId() !=null)
					System.out.println("Description      : "+ result.getCheckOutId());
				AutopassJDemoConstants.printException(errorDetails);
			}
		}
	}
	
	/**
	 * Asks whether one license server supports a feature. Needs exactly six entries: [config, 28,
	 * explicitFlag, featureID, version, serverString]. The ID is read with Integer.parseInt, so
	 * non-numeric text throws NumberFormatException before the try block.
	 */
	private void isFeatureByLicenseServer(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		
		int argsSize = argApiArgs.size();
		int featureId=0;
		String featureVersion = "X";
		String licenseServerString = null;
		
		if(argsSize==(m_apiArgReference+5))
		{
			boolean status = false;
			int isExp 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
			boolean isExplicit = isExp == 1;
			featureId = Integer.parseInt(getValue(argApiArgs, m_apiArgReference+2)); 
			featureVersion =  getValue(argApiArgs, m_apiArgReference+3);
			licenseServerString = getValue(argApiArgs, m_apiArgReference+4);
			
			if(StringUtils.isNullOrWhitespace(licenseServerString))
			{
				System.out.println("\t Invalid Inputs");
			}
			
			try
			{
				AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
				
				status = false;
				try{
					LicenseServer licenseServer = com.hp.autopassj.bean.LicenseServer.getInstanceFromString(licenseServerString);
					// A parse or query failure prints the exception and counts as unsupported. An
					// unsupported feature prints nothing at all.
					status = floatingLic.isFeaturedSupported(isExplicit, featureId, featureVersion, licenseServer);
				}
				catch(AutopassJException e)
				{
					System.out.println(e);
					status = false;
				}	
			    
				if (status)
				{
					System.out.println("***************Ls \t" + licenseServerString + "\t Support Feature id - " + featureId +" & Feature Version - "+ featureVersion);
				}
			}
			catch(Exception e)
			{
				System.out.println(e);
			}
		}
		else
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
	}
	
	/**
	 * Starts asynchronous discovery with a listener, then sleeps so replies can arrive. The sleep
	 * lasts the configured discover timeout in milliseconds, or 5000 ms when the configured value
	 * is 0 or less. The listener's collected list is checked only after the sleep.
	 */
	private void discover(AutopassJ autopassJ, ArrayList<String> argApiArgs)
	{
		List<LicenseServer> configuredLicenseServers = null;
		AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
		System.out.println("--------------------Discovering Started--------------------"+"\n");
		try
		{
			DiscoverListenerDemoImpl discoverListener = new DiscoverListenerDemoImpl();
			floatingLic.discover(discoverListener);
			long defaultTimeOut = 5000;
			long timeOut = StringUtils.getLongValue((ConfigurationManager.getConfiguration(autopassJ.getAutopassGroup()).getAutopassJConfigData().getAutopassPropertyValue("autopassj.license.server.discover.timeOut")));
			try {
				if(timeOut > 0){
					Thread.sleep(timeOut);
				}
				else
					Thread.sleep(defaultTimeOut);
			} catch (InterruptedException argException) {
				// An interrupt is turned into AutopassJException, so it takes the same fallback
				// path as a discovery failure.
				throw new AutopassJException(argException.getMessage());
			}
			if(discoverListener.getDiscoveredLS().getLicenseServerList().isEmpty())
				System.out.println("\n"+"No License servers were discovered ");
		}
		catch(AutopassJException e)
		{
			System.out.println(e);
			// On failure the configured servers are listed instead, numbered from 1.
			configuredLicenseServers = floatingLic.getLicenseServers();
			int i=1;
			if(configuredLicenseServers!=null)
			{
				System.out.println("\n" + "Number of Lincense Servers Configured = "+configuredLicenseServers.size());
				for (LicenseServer ls : configuredLicenseServers)
				{
					System.out.println(i++ + " - "+ ls.toString());
				}
			}
		}
		System.out.println("\n"+"--------------------Discovering Completed--------------------");
		}
	
	/**
	 * Uses the blocking discover() instead of a listener and prints each server found. On failure
	 * it prints the configured servers. The counter i is shared, so fallback numbering continues
	 * after any servers already printed.
	 */
	private void getAllDiscoveredLS(AutopassJ autopassJ, ArrayList<String> argApiArgs)
	{
		List<LicenseServer> configuredLicenseServers = null;
		AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
		System.out.println("\n");
		int i=1;
		try
		{
			configuredLicenseServers = floatingLic.discover();
			if(configuredLicenseServers.size() == 0)
				System.out.println(" No License Servers discoverd");
			for (LicenseServer ls : configuredLicenseServers)
			{
				System.out.println(i++ + " - " + ls.toString());
			}
		}
		catch(AutopassJException e)
		{
			System.out.println(e);
			configuredLicenseServers = floatingLic.getLicenseServers();
			
			if(configuredLicenseServers!=null)
			{
				System.out.println("Number of Lincense Servers Configured = "+configuredLicenseServers.size());
				for (LicenseServer ls : configuredLicenseServers)
				{
					System.out.println(i++ + " - "+ ls.toString());
				}
			}
		}	
	}
	
	/**
	 * Reads the sub-node types of the CLOUD_ID lock from this context's product definition. Those
	 * names are then used as metadata IDs for the cloud query.
	 */
	private void getAllCloudID(AutopassJ autopassJ) throws AutopassJException, ParseException
	{
		ProductDefinition productDefinition = ProductDefinitionStore.getInstance().getProductDefinition(autopassJ.getProductDefinitionPath());
		List<String> subNodeTypes = productDefinition.getSubNodeType(ProductLock.LockType.CLOUD_ID);
		getMetaData(subNodeTypes);
	}
	
	/**
	 * Everything from index 2 onward is treated as a metadata ID. With no extra arguments the
	 * sublist is empty and the default ID is queried.
	 */
	private void getMetaData(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException, ParseException
	{
		int argsSize = argApiArgs.size();
	
		
		if(argsSize<(m_apiArgReference+1))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		List<String> listArgs = argApiArgs.subList(2, argApiArgs.size());
		getMetaData(listArgs);
	}
	
	/**
	 * With a null or empty list, only the "product-codes" metadata is fetched. Explicit IDs are
	 * queried only when the cloud type is Cloud.CloudType.AMAZON; for other types they print
	 * nothing. A null cloud from CloudFactory prints a not-initialized message.
	 */
	private void getMetaData(List<String> argCloudIDList) throws AutopassJException, ParseException
	{
		Cloud cloud 			= CloudFactory.getCloud();
		String defaultMetadataID	= null;
		if(cloud !=null)
		{
			if (argCloudIDList == null || argCloudIDList.isEmpty())
			{
				defaultMetadataID="product-codes";
				List<String> metadataList	= cloud.getMetaData(defaultMetadataID);
				if(metadataList==null || metadataList.isEmpty())
				{
					System.out.println("\nNo Meta data found for cloud id : " + defaultMetadataID);
				}
				else
				{
					System.out.println("\nMeta data for the cloud id  : " + defaultMetadataID);
					for (String metadata : metadataList) {
						System.out.println(metadata);
					}
				}
			}
			else
			{
				for (String metadataID : argCloudIDList) {
					if(cloud.getCloudType()== Cloud.CloudType.AMAZON)
					{
						List<String> metadataList	= cloud.getMetaData(metadataID);
						if(metadataList==null || metadataList.isEmpty())
						{
							System.out.println("\nNo Meta data found for cloud id : " + metadataID);
						}
						else
						{
							System.out.println("\nMeta data for the cloud id  : " + metadataID);
							for (String metadata : metadataList) {
								System.out.println(metadata);
							}
						}
					}
				}
			}
		} 
		else
		{
			System.out.println("\nCloud Not initialized");
		}
	}
	
	private void refreshCloud(AutopassJ autopassJ) throws AutopassJException
	{
		System.out.println("\nRefreshing cloud");
		// The refresh is static on AutopassJ, so the context argument is not used.
		AutopassJ.refreshCloud();
		System.out.println("\nRefreshed cloud");
	}
	
	/**
	 * Runs every API line of a script file. Layout: [config, 3663, file]. Each line is split on
	 * spaces and its second token is the API number, so a line follows the command-line layout.
	 * For example "x 4 1001 1.0" runs API 4 with feature 1001 and version 1.0.
	 */
	private void runAllAPI(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		String apiFile 							= null;
		ArrayList<String> apiListFromFile		= null;
		
		if(argsSize<(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		apiFile = getValue(argApiArgs, m_apiArgReference+1);
		apiListFromFile = readPropertiesFile(apiFile);
		
		// readPropertiesFile returns an empty list both for a file with no API lines and for a
		// file it could not read. Either way this throws.
		if(apiListFromFile.isEmpty())
			throw new AutopassJException(MESSAGES.getFormattedMessage("exception.no.api.found",apiFile));
		
		int size = apiListFromFile.size();
		ArrayList<String> tokens = null;
		String api = null;
		int apiNumber = -1;
		for (int i = 0 ; i < size ; i++)
		{
			api = getValue(apiListFromFile, i);
			tokens = StringUtils.getTokens(api," ");
			apiNumber = StringUtils.getIntegerValue(tokens.get(1));
			System.out.println(MESSAGES.getFormattedMessage("info.executing.api",AutopassJDemoConstants.getAPIName(apiNumber)));
			
			try
			{
				// Each line runs inside its own try, so an AutopassJException on one line is
				// reported and the following lines still run.
				executeAPI(apiNumber, tokens);
			}
			catch(AutopassJException autopassJException)
			{
				ErrorDetails errorDetails	= autopassJException.getAutopassJErrorDetails();
				// The custom message is compared with the not-enough-arguments text to choose
				// between printing usage help and printing the error details.
				if (errorDetails.getCustomMessage()==MESSAGES.getMessage("exception.args.not.enough"))
				{
					System.out.println(MESSAGES.getMessage("exception.param.missing"));
					AutopassJDemoConstants.printAPIUsage();
					continue;
				}
				else
				{
					System.out.println(MESSAGES.getMessage("exception.in.call"));
					AutopassJDemoConstants.printException(errorDetails);
				}
			}
		}
	}
	
	/**
	 * Static shutdown of the library followed by System.exit(0). Nothing after a call to this
	 * method in the same thread runs.
	 */
	private void exitAutoPass(AutopassJ argAutopassJ) throws AutopassJException
	{
		AutopassJ.exitAutoPass();
		System.exit(0);
	}
	
	/**
	 * With exactly two entries, every instant-on license is installed. With four, only the feature
	 * at indices 2 (ID) and 3 (version) is installed. Other sizes throw.
	 */
	private void installInstantOn(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int featureID;
		String featureVersion;
		
		if(argApiArgs.size()==2)
			argAutopassJ.installInstantOnLicense();
		else if(argApiArgs.size()==4){
			featureID = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
			featureVersion = getValue(argApiArgs, m_apiArgReference+2);
			
			argAutopassJ.installInstantOnLicense(featureID, featureVersion);
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
			
			
		System.out.println(MESSAGES.getMessage("info.installed.io"));
	}
	
	private void getAllInstantOnPasswords(AutopassJ argAutopassJ) throws AutopassJException
	{
		List<License> licenses = argAutopassJ.getAllInstantOnPassword();
		printLicenseList (licenses);		
	}
	
	/**
	 * Layout: [config, 12, backupFile, (append)]. The append flag defaults to 0; only 1 appends,
	 * and any other value passes false.
	 */
	private void backupLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		String backUpFile 							= null;
		
		if(argsSize>=(m_apiArgReference+2))
		{
			backUpFile = getValue(argApiArgs, m_apiArgReference+1);
			int append = 0;
			if(argsSize>=(m_apiArgReference+3))
				append = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
			
			argAutopassJ.backUpLicenseFile(backUpFile,append==1);
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
			
			
		System.out.println(MESSAGES.getMessage("info.backup.license"));
	}
	
	/**
	 * Installs licenses from a file. The entry count picks the overload: 3 entries install without
	 * validation, 4 read a validation flag at index 3, and 5 read lock types and values at indices
	 * 3 and 4. Sizes of 6 or more match no branch, so nothing is installed and 0 is reported.
	 */
	private void installLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize 							= argApiArgs.size();
		String passwordFile 					= null;
		
		if(argsSize>=(m_apiArgReference+2))
		{
			passwordFile = getValue(argApiArgs, m_apiArgReference+1);
			int validation=0;
			int licenseCount = 0;
			if(argsSize == (m_apiArgReference+2))
				licenseCount = argAutopassJ.addLicenseFromFile(passwordFile,validation==1);
			if(argsSize == (m_apiArgReference+3))
			{
				validation = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
				licenseCount = argAutopassJ.addLicenseFromFile(passwordFile,validation==1);
			}
			if(argsSize == (m_apiArgReference+4))
			{
				Lock lock = new Lock();
				lock = getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
				licenseCount = argAutopassJ.addLicenseFromFile(passwordFile,lock);
			}
			System.out.println(MESSAGES.getFormattedMessage("info.installed.license",licenseCount));
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	}
		
	/**
	 * Same size-based dispatch as installLicense, but it uses addLicenses, which reports failures
	 * per license. Each rejected license key is printed with its error and custom messages.
	 */
	private void addLicenses(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize 							= argApiArgs.size();
		String passwordFile 					= null;
		
		if(argsSize>=(m_apiArgReference+2))
		{
			passwordFile = getValue(argApiArgs, m_apiArgReference+1);
			int validation=0;
			AddLicenseResult addLicenseResultObj = new AddLicenseResult();
			if(argsSize == (m_apiArgReference+2))
				addLicenseResultObj = argAutopassJ.addLicenses(passwordFile,validation==1);
			if(argsSize == (m_apiArgReference+3))
			{
				validation = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
				addLicenseResultObj = argAutopassJ.addLicenses(passwordFile,validation==1);
			}
			if(argsSize == (m_apiArgReference+4))
			{
				Lock lock = new Lock();
				lock = getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
				addLicenseResultObj = argAutopassJ.addLicenses(passwordFile,lock);
			}
			
			for (Map.Entry<String, AutopassJException> entry : addLicenseResultObj.getNotAddedLicenseList().entrySet())
			{
				System.out.println("\n" + entry.getKey());
				System.out.println(entry.getValue().getAutopassJErrorDetails().getErrorMessage());
				System.out.println(entry.getValue().getAutopassJErrorDetails().getCustomMessage());
			}
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	}
	
	/**
	 * Prints a hint naming the separate UI demo class; no library call is made.
	 */
	public void launchUI(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		System.out.println("\n"+"Use AutpassJUIDemo to invoke GUI."+"\n");
	}
	
	/**
	 * Layout: [config, 6, featureID, version, (lockTypes, lockValues, (includeExpired))]. Sizes 4,
	 * 6 and 7 are the intended forms; size 5 is rejected because a lock type needs its values. At
	 * size 4 the lock stays empty and expired licenses are excluded.
	 */
	private void reportLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;

		if(argsSize<(m_apiArgReference+3) || argsSize==(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		boolean includeExpiredPasswords	= false;
		
		if(argsSize>=(m_apiArgReference+3))
		{
			featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
			featureVersion = getValue(argApiArgs, m_apiArgReference+2);
			
			if(argsSize>=(m_apiArgReference+5))
				lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+3, m_apiArgReference+4);
			if(argsSize==(m_apiArgReference+6))
			{
				includeExpiredPasswords = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+5))==1;
			}
			
			ArrayList<License> licenseList = argAutopassJ.reportLicense(lock, includeExpiredPasswords,featureID, featureVersion);
			
			// Groups the report by license type key so each type gets its own printer. The
			// dispatch below repeats the one in acquireCapacity.
			HashMap<String, ArrayList<License>> mapLicenses=argAutopassJ.reportLicenseType(licenseList);
			
			for (Map.Entry<String, ArrayList<License>> entry : mapLicenses.entrySet()) {
				if(entry.getKey()!=null && !entry.getKey().equals(""))
				{
					if(entry.getKey().equals("VUD_LICENSE"))
						printVUDLicense(entry.getValue());
					else if(entry.getKey().equals("CONSUMABLE_LICENSE"))
						printConsumableLicense(entry.getValue());
					else if(entry.getKey().equals("LC_LICENSE"))
						printLCLicense(entry.getValue());
					else if(entry.getKey().equals("FLOATING_LICENSE"))
						printTrackerLicense(entry.getValue());
					else if(entry.getKey().equals("OTHER_LICENSES"))
						printLicenseList(entry.getValue());
				}
			}
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	}
	
	/**
	 * Reports the whole license set. Accepted sizes are 2 (no lock), 4 (lock) and 5 (lock plus
	 * includeExpired flag); size 3 is rejected. Sizes above 5 read the lock but leave the flag
	 * false.
	 */
	private void reportLicenseSet(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		Lock lock;

		if(argsSize<(m_apiArgReference+1) || argsSize==(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		boolean includeExpiredPasswords	= false;
		
		if(argsSize>=(m_apiArgReference+3))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		if(argsSize==(m_apiArgReference+4))
			includeExpiredPasswords	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+3))==1;
		
		ArrayList<License> licenseList = argAutopassJ.reportLicenseSet(lock,includeExpiredPasswords);
		HashMap<String, ArrayList<License>> mapLicenses=argAutopassJ.reportLicenseType(licenseList);
		
		for (Map.Entry<String, ArrayList<License>> entry : mapLicenses.entrySet()) {
			if(entry.getKey()!=null && !entry.getKey().equals(""))
			{
				if(entry.getKey().equals("VUD_LICENSE"))
					printVUDLicense(entry.getValue());
				else if(entry.getKey().equals("CONSUMABLE_LICENSE"))
					printConsumableLicense(entry.getValue());
				else if(entry.getKey().equals("LC_LICENSE"))
					printLCLicense(entry.getValue());
				else if(entry.getKey().equals("FLOATING_LICENSE"))
					printTrackerLicense(entry.getValue());
				else if(entry.getKey().equals("OTHER_LICENSES"))
					printLicenseList(entry.getValue());
			}
		}
	}
	
	/**
	 * Accepted sizes are 5, 7 and 8; size 6 is rejected because a lock type needs its value.
	 * Unlike reportLicense, the lock takes one integer type and one raw value through putValue,
	 * with no tilde or comma splitting.
	 */
	private void reportLicensePerMode(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		ArrayList<License> licenseList = null;
		
		

		if(argsSize<(m_apiArgReference+4) || argsSize==(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		boolean includeExpiredPasswords	= false;
		// Layout: 2 mode, 3 ID, 4 version, 5 single lock type, 6 raw lock value, 7 include-expired
		// flag. Only modes 2-4 pass; they fill the list.
		int argLicenseMode = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		
		if ((argLicenseMode<2) || (argLicenseMode>4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
		featureVersion = getValue(argApiArgs, m_apiArgReference+3);
		
		if(argsSize>=(m_apiArgReference+6))
		{
			int nodeType = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+4));
			String nodeValue = getValue(argApiArgs, m_apiArgReference+5);
			lock.putValue(nodeType, nodeValue);
		}
		if(argsSize==(m_apiArgReference+7))
		{
			includeExpiredPasswords = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+6))==1;
		}
		
		// Mode 2 selects live licenses, 3 commuter licenses and 4 all concurrent licenses. Each
		// fills a fresh list that is printed below.
		if (argLicenseMode == 2)
		{
			licenseList = new ArrayList<License>();
			List<License> concurrentLic= autopassJConcurrent.reportLiveConcurrentLicense(lock,includeExpiredPasswords,featureID,featureVersion);
			licenseList.addAll(concurrentLic);
		}
		else if (argLicenseMode == 3)
		{
			licenseList = new ArrayList<License>();
			List<License> concurrentLic= autopassJConcurrent.reportCommuterConcurrentLicense(lock,includeExpiredPasswords,featureID,featureVersion);
			licenseList.addAll(concurrentLic);
		}
		else if (argLicenseMode == 4)
		{
			licenseList = new ArrayList<License>();
			List<License> concurrentLic= autopassJConcurrent.reportAllConcurrentLicense(lock,includeExpiredPasswords,featureID,featureVersion);
			licenseList.addAll(concurrentLic);	
		}
		printLicenseList(licenseList);
	}
	
	/**
	 * Set variant of reportLicenseSetPerMode's sibling. Layout: [config, 36, mode, (lockType,
	 * lockValue, (includeExpired))]. Accepted sizes are 3, 5 and 6. Modes outside 2 to 4 are
	 * rejected with the not-enough-arguments message.
	 */
	private void reportLicenseSetPerMode(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		AutopassJConcurrent autopassJConcurrent	= argAutopassJ.getAutopassJConcurrentInstance();
		ArrayList<License> licenseList = null;

		if(argsSize<(m_apiArgReference+2) || argsSize==(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		int licenseMode = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		
		if ((licenseMode<2) || (licenseMode>4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		
		Lock lock = new Lock();
		boolean includeExpiredPasswords	= false;
		
		if(argsSize>=(m_apiArgReference+4))
		{
			int nodeType = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+2));
			String nodeValue = getValue(argApiArgs, m_apiArgReference+3);
			lock.putValue(nodeType, nodeValue);
		}
		if(argsSize==(m_apiArgReference+5))
		{
			includeExpiredPasswords = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+4))==1;
		}
		
		if (licenseMode == 2)
		{
			licenseList = new ArrayList<License>();
			List<License> concurrentLic= autopassJConcurrent.reportLiveConcurrentLicenseSet(lock,includeExpiredPasswords);
			licenseList.addAll(concurrentLic);
		}
		else if (licenseMode == 3)
		{
			licenseList = new ArrayList<License>();
			List<License> concurrentLic= autopassJConcurrent.reportCommuterConcurrentLicenseSet(lock,includeExpiredPasswords);
			licenseList.addAll(concurrentLic);
		}
		else if (licenseMode == 4)
		{
			licenseList = new ArrayList<License>();
			List<License> concurrentLic= autopassJConcurrent.reportAllConcurrentLicenseSet(lock,includeExpiredPasswords);
			licenseList.addAll(concurrentLic);	
		}
		printLicenseList(licenseList);
	}
	
	/**
	 * Removes licenses for one feature. Layout: [config, 8, featureID, version, (lockTypes,
	 * lockValues)]. Size 4 uses an empty lock and size 6 reads the lock. Size 5 is rejected, and
	 * sizes above 6 pass but use an empty lock.
	 */
	private void removeLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;

		if(argsSize<(m_apiArgReference+3) || argsSize==(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		
		if(argsSize == (m_apiArgReference+5))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+3, m_apiArgReference+4);

		List<License> licenseList = argAutopassJ.removeLicense(lock,featureID,featureVersion);
		printLicenseList(licenseList);
	}
	
	/**
	 * Removes every license matching a lock. Size 2 uses an empty lock and size 4 reads lock types
	 * and values. Size 3 is rejected, and sizes of 5 or more are accepted with an empty lock.
	 */
	private void removeLicenseSet(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		Lock lock;

		if(argsSize == (m_apiArgReference+1) || argsSize>=(m_apiArgReference+3))
		{
			lock = new Lock();
			if(argsSize==(m_apiArgReference+3))
			{
				lock = getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
			}
			List<License> licenseList = argAutopassJ.removeLicenseSet(lock);
			printLicenseList(licenseList);
		}
		else
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
	}
	
	/**
	 * Lists license details for the whole set. Layout: [config, 5, (explicitFlag), (lockTypes,
	 * lockValues)]. Size 2 means non-explicit with no lock, size 3 reads the flag, and size 5 adds
	 * the lock. Size 4 is rejected.
	 */
	private void getLicenseStatusDetailSet(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();

		if(argsSize < (m_apiArgReference+1))
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));

		if(argsSize == (m_apiArgReference+3))
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		
		Lock lock;
		lock = new Lock();
		boolean isExplicit = false;
		
		if(argsSize>=(m_apiArgReference+2))
		{
			isExplicit	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1))==1;
			
		}
	
		if(argsSize == (m_apiArgReference+4))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
	    
		ArrayList<License> licenseList = argAutopassJ.getLicenseDetailSet(lock, isExplicit);
		printLicenseList(licenseList);
	}
	
	/**
	 * Lists license details for one feature. Layout: [config, 4, featureID, version, (lockTypes,
	 * lockValues)]. Sizes 4 and 6 are the working forms; size 5 is rejected.
	 */
	private void getLicenseStatusDetail(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+3) || argsSize==(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		
		if(argsSize == (m_apiArgReference+5))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+3, m_apiArgReference+4);
	    
		List<License> licenseList = argAutopassJ.getLicenseDetail(lock,featureID ,featureVersion);
		printLicenseList(licenseList);
	}
	
	/**
	 * Records feature usage through the context's event accessor. Layout: [config, 1300,
	 * featureID, version, lockTypes, lockValues, usedCapacity]. At sizes 7 and 8 the lock and used
	 * capacity are read. At sizes 4 and 6 the call goes out with an empty lock and 0 used.
	 */
	private void usedFeatureDetails(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+3) || argsSize==(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		
		int usedCapacity = 0;
		com.hp.autopassj.core.Feature feature = new com.hp.autopassj.core.Feature(featureID, featureVersion);
		if(argsSize == (m_apiArgReference+6))
		{	
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+3, m_apiArgReference+4);
			usedCapacity = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+5));
	    }
		if(argsSize == (m_apiArgReference+7))
		{
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+3, m_apiArgReference+4);
			usedCapacity = StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+5));
		}
		String concateDateTime = "20/03/2013 08:30 IST";
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm");
		System.out.println("**********************"+concateDateTime);
		Date dt = new Date();
		try {
			dt = sdf.parse(concateDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The feature, used capacity and lock are the only inputs to the event call.
		argAutopassJ.getEventAccessor().useFeature(feature ,usedCapacity ,lock);
	}
	
	/**
	 * Prints a not-found message for an empty list, then prints each license through the shared
	 * demo printer.
	 */
	private void printLicenseList(List<License> argLicenseList)
	{
		
		if(argLicenseList.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		}
		
		
		for (License license : argLicenseList) 
		{
			AutopassJDemoConstants.printLicenseObject(license);
		}
	}
	
	/**
	 * Same empty-list handling as printLicenseList, using the floating-license (tracker) printer
	 * for each entry.
	 */
	private void printTrackerLicense(List<License> argLicenseList)
	{
		
		if(argLicenseList.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		}
		
		
		for (License license : argLicenseList) 
		{
			AutopassJDemoConstants.printTrackerObject(license);
		}
	}
	
	/**
	 * Same empty-list handling, printing Feature objects instead of License objects.
	 */
	private void printExplicitFeature(List<com.hp.autopassj.core.Feature> argLicenseList)
	{
		
		if(argLicenseList.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		}
		
		
		for (com.hp.autopassj.core.Feature feature : argLicenseList) 
		{
			AutopassJDemoConstants.printFeatureObject(feature);
		}
	}
	
	/**
	 * Each inner list is one set of explicit features. A set with more than one feature is printed
	 * under a needs-all heading. A single-feature set prints its own heading before the feature.
	 * An empty inner list prints nothing.
	 */
	private void printExplicitFeatures(List<ArrayList<com.hp.autopassj.core.Feature>> argFeatureList)
	{
		
		if(argFeatureList.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		}
		
		for(Iterator iterator = argFeatureList.iterator(); iterator.hasNext(); )
		{
		    List<com.hp.autopassj.core.Feature> features = (ArrayList) iterator.next();
		    if(features.size()>1)
		    {
		    	System.out.println("Feature needs all following feature licenses");
		    	for (com.hp.autopassj.core.Feature feature : features) 
				{
					AutopassJDemoConstants.printFeatureObject(feature);
				}
		    }
		    else
		    {
		    	for (com.hp.autopassj.core.Feature feature : features) 
				{
		    		System.out.println("Following single featire is required to enable this feature");
					AutopassJDemoConstants.printFeatureObject(feature);
				}
		    }
		}
	}
	
	/**
	 * Same empty-list handling, using the VUD license detail printer.
	 */
	private void printVUDLicense(List<License> argLicenseList)
	{
		if(argLicenseList.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		}
		
		for (License license : argLicenseList) 
		{
			AutopassJDemoConstants.printVUDLicenseDetails(license);
		}
	}
	
	/**
	 * Same empty-list handling, using the consumable license detail printer.
	 */
	private void printConsumableLicense(List<License> argLicenseList)
	{
		if(argLicenseList.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		}
		
		for (License license : argLicenseList) 
		{
			AutopassJDemoConstants.printConsumableLicensDetails(license);
		}
	}
	
	/**
	 * Same empty-list handling, using the LC license detail printer.
	 */
	private void printLCLicense(List<License> argLicenseList)
	{
		if(argLicenseList.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.license.found"));
		}
		
		for (License license : argLicenseList) 
		{
			AutopassJDemoConstants.printLCLicenseDetailsSet(license);
		}
	}
	
	/**
	 * Accepts exactly 2 or 4 entries; the range test in the condition collapses to size equal 4.
	 * Only the four-entry form, with lock types and values at indices 2 and 3, queries and prints
	 * a status. The two-entry form passes the check and prints nothing.
	 */
	private void getLicenseStatus(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		
		Lock lock;

		if(argsSize!=(m_apiArgReference+1) && !(argsSize>=(m_apiArgReference+3) && argsSize<=(m_apiArgReference+3)))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
	
		lock = new Lock();
		License license;
	
		if(argsSize == (m_apiArgReference+3))
		{
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
			license = argAutopassJ.getLicenseStatus(lock);
			
			AutopassJDemoConstants.printLicenseObject(license);
		}
	}
	
	/**
	 * Builds a Lock from two parallel tilde-separated arguments: lock types and lock value groups.
	 * Counts must match, or an exception with the not-enough-arguments message is thrown. Each
	 * group is split on ',' and entries equal to "0" are dropped, so "0" stands for no values.
	 * Types "1~3" with values "h1,h2~0" give type 1 → [h1, h2] and type 3 → [].
	 */
	private Lock getLockTypeValueMap(ArrayList<String> argApiArgs, int argLockTypeArgIndex, int argLockValueArgIndex) throws AutopassJException
	{
		Lock lock = new Lock();
		String lockTypes = getValue(argApiArgs, argLockTypeArgIndex);
		String lockTypesList[]=lockTypes.split("~");
		String nodeValue=getValue(argApiArgs, argLockValueArgIndex);
		String lockTypevalueList[]=nodeValue.split("~");
		if(lockTypesList!=null && lockTypevalueList !=null){
			if(lockTypesList.length != lockTypevalueList.length){
				throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
			}else{
				List<String> argListValueList = null; 
				
				int nodeType=0;
				for(int i=0; i<lockTypevalueList.length ; i++){
					argListValueList = new ArrayList<String>();
					String lockvalueList[] = lockTypevalueList[i].split(",");
					for(int j=0;j<lockvalueList.length;j++){
						if(lockvalueList[j]!=null && !(lockvalueList[j].equalsIgnoreCase("0"))){
							argListValueList.add(lockvalueList[j]);
						}
					}
					// Each type string is converted by StringUtils.getIntegerValue. The Lock
					// receives it with its list of values.
					nodeType=StringUtils.getIntegerValue(lockTypesList[i]);
					lock.putValue(nodeType,argListValueList);
				}
			}
		}
		
		return lock;
	}
	
	/**
	 * The result maps a feature ID to its version strings. The empty message and the
	 * found-features header are both printed when the map is empty.
	 */
	private void getExplicitFeaturesList(AutopassJ argAutopassJ) throws AutopassJException
	{
		HashMap<Integer,ArrayList<String>> explicitFeatures = argAutopassJ.getExplicitFeaturesList();
		
		if(explicitFeatures.size()==0)
		{
			System.out.println(MESSAGES.getMessage("info.no.features.found"));
		}
		
		System.out.println(MESSAGES.getMessage("info.features.found.are"));
		for (int key : explicitFeatures.keySet())
		{
			System.out.print("\n" + key + ": "+ explicitFeatures.get(key));
		}
	}
	
	/**
	 * Layout: [config, 13, featureID, version, date, (lockTypes, lockValues)]. The date must match
	 * MM/dd/yyyy, for example 03/20/2013, or ParseException propagates. Accepted sizes are 5 and
	 * 7; size 6 is rejected.
	 */
	private void getLicenseDetailForDate(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+4) || argsSize==(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		String strDate = getValue(argApiArgs, m_apiArgReference+3);
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
		
		Date argDate = df.parse(strDate);
		
		if(argsSize == (m_apiArgReference+6))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);
	    
		List<License> licenseList = argAutopassJ.getLicenseDetail(lock,featureID ,featureVersion , argDate);
		printLicenseList(licenseList);
	}
	
	/**
	 * Layout: [config, 15, featureID, version, date, time, (lockTypes, lockValues)]. Date and time
	 * are joined with a space and parsed as MM/dd/yyyy hh:mm:ss. hh is the 1 to 12 hour field, so
	 * "03/20/2013 08:30:00" parses. Accepted sizes are 6 and 8.
	 */
	private void productFeatureCanRun(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+5) || argsSize==(m_apiArgReference+6))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		String strDate = getValue(argApiArgs, m_apiArgReference+3);
		String strTime = getValue(argApiArgs, m_apiArgReference+4);
		String strDateTime = strDate + " " + strTime;
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss"); 
		
		Date argDate = df.parse(strDateTime);
		
		if(argsSize == (m_apiArgReference+7))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+5, m_apiArgReference+6);
		
		// The ProductFeature is evaluated at the given instant, and only its canRun answer is
		// printed.
		ProductFeature prodFtr = argAutopassJ.getProductFeature(lock,featureID ,featureVersion , argDate);
		boolean canRun = prodFtr.canRun();
		if( canRun == true)
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",canRun));
		}
		else
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",canRun));
		}
	}
	
	/**
	 * Same layout and size rules as getLicenseDetailForDate. It prints the isExist answer of the
	 * ProductFeature for that date.
	 */
	private void productFeatureIsExist(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+4) || argsSize==(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		String strDate = getValue(argApiArgs, m_apiArgReference+3);
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
		
		Date argDate = df.parse(strDate);
		
		if(argsSize == (m_apiArgReference+6))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);
		
		ProductFeature prodFtr = argAutopassJ.getProductFeature(lock,featureID ,featureVersion , argDate);
		boolean isExist = prodFtr.isExist();
		if( isExist == true)
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isExist));
		}
		else
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isExist));
		}
	}
	
	/**
	 * Same layout and size rules as getLicenseDetailForDate. It prints the isExpired answer for
	 * the given date.
	 */
	private void productFeatureIsExpired(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+4) || argsSize==(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		String strDate = getValue(argApiArgs, m_apiArgReference+3);
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
		
		Date argDate = df.parse(strDate);
		
		if(argsSize == (m_apiArgReference+6))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);
		
		ProductFeature prodFtr = argAutopassJ.getProductFeature(lock,featureID ,featureVersion , argDate);
		boolean isExpired = prodFtr.isExpired();
		if( isExpired == true)
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isExpired));
		}
		else
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isExpired));
		}
	}
	
	/**
	 * Same layout and size rules as getLicenseDetailForDate. It prints the isValidNode answer for
	 * the given date and lock.
	 */
	private void productFeatureIsValidNode(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+4) || argsSize==(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		String strDate = getValue(argApiArgs, m_apiArgReference+3);
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
		
		Date argDate = df.parse(strDate);
		
		if(argsSize == (m_apiArgReference+6))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);
		
		ProductFeature prodFtr = argAutopassJ.getProductFeature(lock,featureID ,featureVersion , argDate);
		boolean isValidNode = prodFtr.isValidNode();
		if( isValidNode == true)
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isValidNode));
		}
		else
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isValidNode));
		}
	}
	
	/**
	 * Same layout and size rules as getLicenseDetailForDate. It prints the isBeforeStartDate
	 * answer for the given date.
	 */
	private void productFeatureIsBeforeStartDate(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+4) || argsSize==(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		String strDate = getValue(argApiArgs, m_apiArgReference+3);
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
		
		Date argDate = df.parse(strDate);
		
		if(argsSize == (m_apiArgReference+6))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);
		
		ProductFeature prodFtr = argAutopassJ.getProductFeature(lock,featureID ,featureVersion , argDate);
		boolean isBeforeStDt = prodFtr.isBeforeStartDate();
		if( isBeforeStDt == true)
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isBeforeStDt));
		}
		else
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isBeforeStDt));
		}
	}
	
	/**
	 * Same layout and size rules as getLicenseDetailForDate. It prints the isOveridden answer for
	 * the given date.
	 */
	private void productFeatureIsOveridden(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException,ParseException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+4) || argsSize==(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		String strDate = getValue(argApiArgs, m_apiArgReference+3);
		DateFormat df = new SimpleDateFormat("MM/dd/yyyy"); 
		
		Date argDate = df.parse(strDate);
		
		if(argsSize == (m_apiArgReference+6))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+4, m_apiArgReference+5);
		
		ProductFeature prodFtr = argAutopassJ.getProductFeature(lock,featureID ,featureVersion , argDate);
		boolean isOverridden = prodFtr.isOveridden();
		if( isOverridden == true)
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isOverridden));
		}
		else
		{
			System.out.println(MESSAGES.getFormattedMessage("info.result",isOverridden));
		}
	}
	
	/**
	 * Switches to, or creates, the context for a product definition path. Layout: [config, 2,
	 * path, (mode)], with at least three entries. The mode defaults to "1", which
	 * getProductDefinitionMode maps to Text.
	 */
	private void initAutopassJ(ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		
		String  productDefinitionMode = "1";

		if(argsSize<=(m_apiArgReference+1))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		if(argsSize>=(m_apiArgReference+3))
			productDefinitionMode = getValue(argApiArgs, m_apiArgReference+2);
		
		String productContext = getValue(argApiArgs, m_apiArgReference+1);
		productDefinitionMode		= getProductDefinitionMode(productDefinitionMode);
		// A new context is built only for an unseen path, from just the data source type and file
		// path and with no optional collaborators. A known path keeps its original AutopassJ
		// whatever mode is given now.
		if(!m_productContextsMap.containsKey(productContext))
		{
			Properties properties = new Properties();
			properties.setProperty("autopassj.pd.datasource.type", productDefinitionMode);
			properties.setProperty("autopassj.pd.file.path", productContext);
			setContext(productContext,new AutopassJ(properties,null, null, null));		
		}
		
		// The switch always happens, even when the context already existed. Later executeAPI calls
		// use this context.
		m_productContext = productContext;
		System.out.println(MESSAGES.getFormattedMessage("info.product.context.set",m_productContext));
	}
	
	/**
	 * Needs exactly six entries: [config, 30, descFlag, lockTypes, lockValues, value]. A flag of 1
	 * checks in the commuter license by description; any other value checks in by unique ID.
	 */
	private void commuterCheckIn(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = autopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		
		if(argsSize!=(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		Lock lock = new Lock();
		int isDesc=0;
		
		isDesc 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
		String checkInValue	= getValue(argApiArgs, m_apiArgReference+4);
		
		boolean isCheckInOnDescription = isDesc==1;
		
		List<com.hp.autopassj.core.Result> licenseList = new ArrayList<com.hp.autopassj.core.Result>();
		
		if(isCheckInOnDescription)
			licenseList = autopassJConcurrent.checkInCommuterOnDescription(lock,checkInValue);
		else
			licenseList = autopassJConcurrent.checkInCommuterOnUniqueId(lock,checkInValue);
		
		
		printLicenses(licenseList);
	}
	
	/**
	 * Needs exactly four entries: [config, 39, inputFile, outputFile]. It prints the absolute path
	 * of the generated check-out file, then any per-feature failures carried in the returned bean.
	 */
	private void remoteCommuterCheckOutForOtherClient(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = autopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		
		if(argsSize!=(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		String fileName = getValue(argApiArgs, m_apiArgReference+1);
		String outputFileName = getValue(argApiArgs, m_apiArgReference+2);
		
		try
		{
			RemoteCommuterCheckOutBean bean = autopassJConcurrent.remoteCommuterCheckOutForOtherClient(fileName,outputFileName);
			System.out.println("\n"+"Licenses are generated and stored in - " + bean.getCheckOutfile().getAbsolutePath());
			printResults((ArrayList<com.hp.autopassj.core.Result>) bean.getErrorResults());
		}
		catch(AutopassJException autopassJException)
		{
			throw autopassJException;
		}
	}
	
	/**
	 * Needs exactly three entries: [config, 48, file]. The file's check-in results are printed
	 * through printLicenses. A failure is rethrown as a new AutopassJException built from the
	 * original's text.
	 */
	private void remoteCommuterCheckInForOthers(AutopassJ autopassJ, ArrayList<String> argApiArgs)
	throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = autopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		
		if(argsSize!=(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		String fileName = getValue(argApiArgs, m_apiArgReference+1);
		System.out.println("File name = "+fileName);
		try
		{
			List<com.hp.autopassj.core.Result> resultsList = autopassJConcurrent.remoteCommuterCheckInForOtherClient(fileName);
			printLicenses(resultsList);
		}
		catch(AutopassJException autopassJException)
		{
			throw new AutopassJException(autopassJException.toString());
		}
	}
	/**
	 * Shared body for APIs 32 and 33. It needs exactly three entries, and index 2 is a file path
	 * when isFromFile is true and a license string otherwise. It prints the added and not-added
	 * counts, then the error details of each rejected license.
	 */
	private void addCommuterLicenses(AutopassJ argAutopassJ, ArrayList<String> argApiArgs, boolean isFromFile) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		
		if(argsSize==(m_apiArgReference+2))
		{
			String argSource    = getValue(argApiArgs, m_apiArgReference+1);
			AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
			AddLicenseResult addLicenseResultObj = null;
			if( isFromFile)
				addLicenseResultObj = autopassJConcurrent.installCommuterLicenseFromFile(argSource, true);
			else
				addLicenseResultObj = autopassJConcurrent.installCommuterLicense(argSource, true);
			
			System.out.println( MESSAGES.getFormattedMessage("info.installed.license", addLicenseResultObj.getNoOfLicensesAdded()) );
			System.out.println( MESSAGES.getFormattedMessage("info.license.could.not.installed",addLicenseResultObj.getNoOfLicensesNotAdded()) );
			
			for (Map.Entry<String, AutopassJException> entry : addLicenseResultObj.getNotAddedLicenseList().entrySet())
			{
				AutopassJDemoConstants.printException(entry.getValue().getAutopassJErrorDetails());
			}
			
			
		}
		else
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		
	}
	
	/**
	 * Passes the argument at index 2 as a license string.
	 */
	private void addCommuterLicensesFromString( AutopassJ argAutopassJ, ArrayList<String> argApiArgs ) throws AutopassJException
	{
		addCommuterLicenses(argAutopassJ, argApiArgs ,false );
	}
	
	
	/**
	 * Passes the argument at index 2 as a file path.
	 */
	private void addCommuterLicensesFromFile( AutopassJ argAutopassJ, ArrayList<String> argApiArgs ) throws AutopassJException
	{
		addCommuterLicenses(argAutopassJ, argApiArgs ,true );
	}
	
	/**
	 * Commuter check-out. Layout: [config, 29, description, explicitFlag, lockTypes, lockValues]
	 * then (featureID, version, capacity, days) quads from index 6. Size 10 carries one feature. A
	 * remainder that is not a multiple of four is rejected.
	 */
	private void commuterCheckOut(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		int argsSize = argApiArgs.size();
		int featureId = 0;
		String featureVersion = "X";
		int numberOfDays = 0;
		int capacity = 0;
		
		
		int count;
		count=2;
		String checkOutDescription = getValue(argApiArgs, count);
		count++;
		int isExp= StringUtils.getIntegerValue(getValue(argApiArgs, count));
		count++;
		Lock lock = new Lock();
		// count++ yields 4 for the first argument, and the second argument then sees 5. The
		// count++ that follows moves to 6, the first quad.
		lock = getLockTypeValueMap(argApiArgs, count++, count);
		count++;
		
		if ((argsSize-count)%4 == 0)
		{
			// With whole quads only, count < size-1 stops at the same point as count < size.
			while(count < argsSize-1)
			{
				featureId 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
				
				count++;
				featureVersion = getValue(argApiArgs, count);
				count++;
			
				capacity	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
				count++;
			
				numberOfDays  = StringUtils.getIntegerValue(getValue(argApiArgs, count));
				count++;
				FeatureDetails featureDetails = new  FeatureDetails();
				featureDetails.setFeatureID(featureId);
				featureDetails.setFeatureVersion(featureVersion);
				featureDetails.setCapacity(capacity);
				featureDetails.setNoOfCommuterDays(numberOfDays);	
				
				featureDetailList.add(featureDetails);
		
			}
			AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
			boolean isExplicit = isExp==1;
			CheckOutBean commuterCheckOutBean = floatingLic.checkOutCommuter(checkOutDescription, lock, featureDetailList, isExplicit);
			// The description and unique ID are printed only when the library assigned a check-out
			// ID. The per-feature results are printed either way.
			if(commuterCheckOutBean.getCheckOutId()!=null)
			{
				System.out.println("\n"+"\n"+"\tCommuter Check Out for Description  : "+commuterCheckOutBean.getCheckOutDescription());
				System.out.println("\n"+"\tCheck Out Unique Id   : "+commuterCheckOutBean.getCheckOutId());
			}
			List<com.hp.autopassj.core.Result> licenseList = commuterCheckOutBean.getResults();
			printLicenses(licenseList);
		}
		else
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
	}
	
	/**
	 * Commuter check-out with custom properties. The lock is at indices 4 and 5, property keys and
	 * values at 6 and 7, and quads start at 8. Size 12 carries one feature.
	 */
	private void commuterCheckOutWithCustomProperties(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
	    List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		int argsSize = argApiArgs.size();
		int featureId = 0;
		String featureVersion = "X";
		int numberOfDays = 0;
		int capacity = 0;
		int count;
		count = 2;
		String checkOutDescription = getValue(argApiArgs, count);
		count++;
		int isExp = StringUtils.getIntegerValue(getValue(argApiArgs, count));
		count++;
		Lock lock = new Lock();
		lock = getLockTypeValueMap(argApiArgs, count++, count);
		count++;
		com.hp.autopassj.common.interfaces.Properties localProperties = getCustomProperties(argApiArgs, count++,count);
		count++;
		if ((argsSize - count) %4==0)
		{
			while (count < (argsSize - 1))
			{
				featureId = StringUtils.getIntegerValue(getValue(argApiArgs, count));
				count++;
			    featureVersion = getValue(argApiArgs, count);
			    count++;
			    capacity = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			    
			    count ++;
			    numberOfDays = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			    count++;
			    FeatureDetails featureDetails = new FeatureDetails();
			    featureDetails.setFeatureID(featureId);
			    featureDetails.setFeatureVersion(featureVersion);
			    featureDetails.setCapacity(capacity);
			    featureDetails.setNoOfCommuterDays(numberOfDays);
			    
			    featureDetailList.add(featureDetails);
			    
			}
			AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
			boolean isExplicit = isExp == 1;
			CheckOutBean commuterCheckOutBean = floatingLic.checkOutCommuter ( checkOutDescription, lock, featureDetailList, isExplicit, localProperties);
			if(commuterCheckOutBean.getCheckOutId() !=null)
			{
				System.out.println("\n" +"\n" + "\tCommuter Check Out for Description  : " + commuterCheckOutBean.getCheckOutDescription());
				System.out.println("\n" + "\tCheck Out Unique Id   : " + commuterCheckOutBean.getCheckOutId());
			}
			List<com.hp.autopassj.core.Result> licenseList = commuterCheckOutBean.getResults();
			printLicenses(licenseList);
		}
		else 
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
		   
	}
	
	/**
	 * Lock-bound commuter check-out, always non-explicit. The lock is one type at index 3 and one
	 * raw value at index 4 through putValue, and quads start at 5. The library call gets null and
	 * true as its two extra arguments.
	 */
	private void commuterCheckOutWithLock(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		int argsSize = argApiArgs.size();
		int featureId = 0;
		String featureVersion = "X";
		int numberOfDays = 0;
		int capacity = 0;
		
		
		int count;
		count=2;
		String checkOutDescription = getValue(argApiArgs, count);
		count++;
		int isExp= 0;
		Lock lock = new Lock();
		int lockType= StringUtils.getIntegerValue(getValue(argApiArgs, count));
		count++;
		String lockValue = getValue(argApiArgs, count);
		lock.putValue(lockType, lockValue);
		count++;
		
		if ((argsSize-count)%4 == 0)
		{
			while(count < argsSize-1)
			{
				featureId 	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
				
				count++;
				featureVersion = getValue(argApiArgs, count);
				count++;
			
				capacity	= StringUtils.getIntegerValue(getValue(argApiArgs, count));
				count++;
			
				numberOfDays  = StringUtils.getIntegerValue(getValue(argApiArgs, count));
				count++;
				FeatureDetails featureDetails = new  FeatureDetails();
				featureDetails.setFeatureID(featureId);
				featureDetails.setFeatureVersion(featureVersion);
				featureDetails.setCapacity(capacity);
				featureDetails.setNoOfCommuterDays(numberOfDays);	
				
				featureDetailList.add(featureDetails);
		
			}
			AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
			boolean isExplicit = isExp==1;
			CheckOutBean commuterCheckOutBean = floatingLic.checkOutCommuter(checkOutDescription, lock, featureDetailList, isExplicit, null, true);
			if(commuterCheckOutBean.getCheckOutId()!=null)
			{
				System.out.println("\n"+"\n"+"\tCommuter Check Out for Description  : "+commuterCheckOutBean.getCheckOutDescription());
				System.out.println("\n"+"\tCheck Out Unique Id   : "+commuterCheckOutBean.getCheckOutId());
			}
			List<com.hp.autopassj.core.Result> licenseList = commuterCheckOutBean.getResults();
			printLicenses(licenseList);
		}
		else
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
	}
	
	/**
	 * Lock-bound commuter check-out with custom properties. The single lock type and value are at
	 * indices 3 and 4, property keys and values at 5 and 6, and quads start at 7.
	 */
	private void commuterCheckOutWithLockAndCustomProperties(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException{
	     List<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		 int argsSize = argApiArgs.size();
		 int featureId = 0;
		 String featureVersion = "X";
		 int numberOfDays = 0;
		 int capacity = 0;
		      
		 int count;
	     count = 2;
	     String checkOutDescription = getValue(argApiArgs, count);
	     count++;
	     int isExp = 0;
	     Lock lock = new Lock();
	     int lockType = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	     count++;
	            
	     String lockValue = getValue(argApiArgs, count);
	     lock.putValue(lockType, lockValue);
	     count++;
	     com.hp.autopassj.common.interfaces.Properties localProperties = getCustomProperties(argApiArgs, count++,count);
	     count++;
	     if ((argsSize - count) % 4 == 0)
	     {
	    	 while (count < (argsSize - 1))
	         {
	    		 featureId = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	    		 count++;
	             featureVersion = getValue(argApiArgs, count);
	             count++;
	             capacity = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	                    
	             count++;
	             numberOfDays = StringUtils.getIntegerValue(getValue(argApiArgs, count));
	             count++;
	             FeatureDetails featureDetails = new FeatureDetails();
	             featureDetails.setFeatureID(featureId);
	             featureDetails.setFeatureVersion(featureVersion);
	             featureDetails.setCapacity(capacity);
	             featureDetails.setNoOfCommuterDays(numberOfDays);
	                    
	             featureDetailList.add(featureDetails);
	                    
	         }
	     AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
	     boolean isExplicit = isExp == 1;
	     CheckOutBean commuterCheckOutBean = floatingLic.checkOutCommuter ( checkOutDescription, lock, featureDetailList, isExplicit,null, true, localProperties);
	     if(commuterCheckOutBean.getCheckOutId() !=null)
	     {
	    	 System.out.println("\n" +"\n" + "\tCommuter Check Out for Description  : " + commuterCheckOutBean.getCheckOutDescription());
	         System.out.println("\n" + "\tCheck Out Unique Id   : " + commuterCheckOutBean.getCheckOutId());
	     }
	     List<com.hp.autopassj.core.Result> licenseList = commuterCheckOutBean.getResults();
	     printLicenses(licenseList);
	     }
	     else 
	     {
	              
	    	 throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	     }
	}      
	
	

	/**
	 * Remote commuter check-out written to a file. Layout: [config, 31, explicitFlag, description,
	 * fileName, lockTypes, lockValues] then quads from index 7. There is no size check before
	 * reading, so a short list fails in getValue with IndexOutOfBoundsException.
	 */
	private void remoteCommuterCheckOut(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureId = 0;
		String featureVersion = "X";
		int numberOfDays = 0;
		int capacity = 0;
		String checkOutDescription = null;
		
		
		int count;
		count=2;
		int checkOutType	 = StringUtils.getIntegerValue(getValue(argApiArgs, count++));
		boolean isExplicit = checkOutType ==1;
		checkOutDescription = getValue(argApiArgs, count++);
		String fileName = getValue(argApiArgs, count++);
		Lock lock = new Lock();
		// The two count++ arguments pass indices 5 and 6 and leave count at 7.
		lock = getLockTypeValueMap(argApiArgs, count++, count++);
		ArrayList<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
		
		
		
		if ((argsSize-count)%4 == 0)
		{
			while(count < argsSize-1)
			{
				featureId 	= StringUtils.getIntegerValue(getValue(argApiArgs, count++));
				featureVersion = getValue(argApiArgs, count++);
				capacity	= StringUtils.getIntegerValue(getValue(argApiArgs, count++));
				numberOfDays  = StringUtils.getIntegerValue(getValue(argApiArgs, count++));
				FeatureDetails featureDetails = new  FeatureDetails();
				featureDetails.setFeatureID(featureId);
				featureDetails.setFeatureVersion(featureVersion);
				featureDetails.setCapacity(capacity);
				featureDetails.setNoOfCommuterDays(numberOfDays);	
				
				featureDetailList.add(featureDetails);
		
			}
			AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
			// The library returns the file it wrote, and its absolute path replaces the name given
			// for the message.
			fileName = floatingLic.checkOutRemoteCommuter(isExplicit, checkOutDescription, lock, featureDetailList,fileName).getAbsolutePath();
			System.out.println("Key is generated and stored in - " + fileName);
		}
		else
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
		}
	}
	
	/**
	 * Same as remoteCommuterCheckOut with property keys and values at indices 7 and 8, read
	 * through two more count++ arguments. Quads therefore start at index 9.
	 */
	private void remoteCommuterCheckOutWithCustomProperties(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException{
	     int argsSize = argApiArgs.size();
	     int featureId = 0;
	     String featureVersion = "X";
	     int numberOfDays = 0;
	     int capacity = 0;
	     String checkOutDescription = null;
	          
	     int count;
	     count=2;
	     int checkOutType    = StringUtils.getIntegerValue(getValue(argApiArgs, count++));
	     boolean isExplicit = checkOutType ==1;
	     checkOutDescription = getValue(argApiArgs, count++);
	     String fileName = getValue(argApiArgs, count++);
	     Lock lock = new Lock();
	     lock = getLockTypeValueMap(argApiArgs, count++, count++);
	     com.hp.autopassj.common.interfaces.Properties localProperties = getCustomProperties(argApiArgs, count++, count++);
	     ArrayList<FeatureDetails> featureDetailList = new ArrayList<FeatureDetails>();
	            
	     if ((argsSize-count)%4 == 0)
	     {
	    	 while (count < (argsSize - 1))
	         {
	    		 featureId = StringUtils.getIntegerValue(getValue(argApiArgs, count++));
	             featureVersion = getValue(argApiArgs, count++);
	             capacity = StringUtils.getIntegerValue(getValue(argApiArgs, count++));
	             numberOfDays = StringUtils.getIntegerValue(getValue(argApiArgs, count++));
	                    
	             FeatureDetails featureDetails = new FeatureDetails();
	             featureDetails.setFeatureID(featureId);
	             featureDetails.setFeatureVersion(featureVersion);
	             featureDetails.setCapacity(capacity);
	             featureDetails.setNoOfCommuterDays(numberOfDays);
	                    
	             featureDetailList.add(featureDetails);
         }
	     AutopassJConcurrent floatingLic = autopassJ.getAutopassJConcurrentInstance();
	     fileName = floatingLic.checkOutRemoteCommuter (isExplicit, checkOutDescription, lock, featureDetailList, fileName, localProperties).getAbsolutePath();
	     System.out.println("Key is generated and stored in - " + fileName);
	     }
	     else 
	     {
	              
	    	 throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough"));
	     }
	}
		  

	/**
	 * Takes no arguments and prints every description under which commuter licenses are currently
	 * checked out.
	 */
	private void getAllCheckedOutDescriptions(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		List<String> descriptionList =null ;
		descriptionList = autopassJ.getAutopassJConcurrentInstance().getAllCheckedOutDescriptions();
		if(descriptionList.isEmpty())
			System.out.println("No Descriptions available");
		else
		{
			System.out.println("Checked Out Descriptions are:");
			for (String description : descriptionList) {
				System.out.println("\t"+description);
			}
			
		}
	}
	
	/**
	 * Layout: [config, 52, description]. It prints the unique check-out IDs recorded for that
	 * description, or a not-found line.
	 */
	private void getUinqueIdPerDescription(AutopassJ autopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		List<String> uniqueIdList =null ;
		int argsSize = argApiArgs.size();

		if(argsSize<(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		String description	= getValue(argApiArgs, m_apiArgReference+1);
		uniqueIdList = autopassJ.getAutopassJConcurrentInstance().getAllCheckedOutDetails(description);
		if(uniqueIdList.isEmpty())
			System.out.println("No Unique ids found for - "+ description);
		else
		{
			System.out.println("Checked Out UniqueIDs are:");
			for (String uniqueId : uniqueIdList) {
				System.out.println("\t"+uniqueId);
			}
			
		}
	}
	
	/**
	 * Maps 1 to the Text mode name, 2 to XML and 3 to DB. Any other integer keeps the library's
	 * default product definition mode.
	 */
	private String getProductDefinitionMode(String argMode)
	{
		String productDefinitionMode = DefaultValues.getDefaultProductDefinitionMode();
		int mode = StringUtils.getIntegerValue(argMode);
		
		if(mode==1)
		{
			productDefinitionMode = ProductDefinitionConstants.ProductDefinitionMode.Text.name();
		}
		else if(mode==2)
		{
			productDefinitionMode = ProductDefinitionConstants.ProductDefinitionMode.XML.name();
		}
		else if(mode==3)
		{
			productDefinitionMode = ProductDefinitionConstants.ProductDefinitionMode.DB.name();
		}
		
		return productDefinitionMode;
	}
	
	/**
	 * Every parser reads arguments through here, so surrounding spaces are always removed. An
	 * index past the end throws IndexOutOfBoundsException, which is why most callers check the
	 * size first.
	 */
	public String getValue(ArrayList<String> argApiArgs, int argIndex){
		return argApiArgs.get(argIndex).trim();
	}
	
	/**
	 * Collects the lines of a script file, skipping empty lines and lines that start with '#' or
	 * '!'. Any exception prints a read error and returns the lines gathered so far, which may be
	 * none.
	 */
	private ArrayList<String> readPropertiesFile(String argPropertiesFile)
	{
		ArrayList<String> list = new ArrayList<String>();
		try
		{
			FileInputStream fileInputStream = new FileInputStream(argPropertiesFile);
			DataInputStream dataInputStream = new DataInputStream(fileInputStream);
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(dataInputStream));
			String apiLine = null;
			//lines starting with # or ! and empty lines are skipped
			while ((apiLine = bufferedReader.readLine()) != null)
			{
				if(!(apiLine.startsWith("#") || apiLine.startsWith("!") || apiLine.equals("")))
					list.add(apiLine);
			}

			//Close the input stream
			fileInputStream.close();
			dataInputStream.close();
			bufferedReader.close();
		}
		catch (Exception e)
		{
			System.out.println(MESSAGES.getFormattedMessage("exception.error.reading.file",argPropertiesFile));
		}
		return list;
	}
	
	/**
	 * Layout: [config, 22, featureID, version]. Sizes 4 and 6 or more pass the check. Lock
	 * arguments, when given, are not read; the query uses only the feature.
	 */
	private void getEnabledExplicitLicenses(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+3) || argsSize==(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		boolean includeExpiredPasswords	= false;
		
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		
		List<com.hp.autopassj.core.Feature> licenseList = argAutopassJ.getEnabledExplicitLicenses(featureID,featureVersion);
			
		printExplicitFeature(licenseList);
	}
	
	/**
	 * Same size rules as getEnabledExplicitLicenses, but a lock given at indices 4 and 5 is parsed
	 * and passed to the library.
	 */
	private void getEnabledExplicitLicensesWithLock(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+3) || argsSize==(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		boolean includeExpiredPasswords	= false;
		
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		
		if(argsSize>=(m_apiArgReference+5))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+3, m_apiArgReference+4);
				
		List<com.hp.autopassj.core.Feature> licenseList = argAutopassJ.getEnabledExplicitLicensesWithLock(featureID,featureVersion,lock);
			
		printExplicitFeature(licenseList);
	}
	
	
	
	
	/**
	 * Layout: [config, 24, featureID, version]. Lists every explicit feature the library reports
	 * for the given feature.
	 */
	private void getAllExplicitLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int featureID;
		String featureVersion;
		Lock lock;
		
		if(argsSize<(m_apiArgReference+3) || argsSize==(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		lock = new Lock();
		boolean includeExpiredPasswords	= false;
		
		
		featureID 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		featureVersion = getValue(argApiArgs, m_apiArgReference+2);
		
		List<com.hp.autopassj.core.Feature> licenseList = argAutopassJ.getAllExplicitFeature(featureID,featureVersion);
		
		printExplicitFeature(licenseList);
	}
	
	/**
	 * Layout: [config, 25, licenseKey]. Size 3 or 5 and above pass, size 4 is rejected. The
	 * message returned by the cleanup call is printed as is.
	 */
	public void performCleanup(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if(argsSize<(m_apiArgReference+2) || argsSize==(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		String argLicenseKey = getValue(argApiArgs, m_apiArgReference+1);
		// Call API
		String message = argAutopassJ.performCleanup(argLicenseKey);
		System.out.println(message);
	}
	/**
	 * Size 2 uses an empty lock and size 4 reads lock types and values. The returned list is cast
	 * to ArrayList before printing.
	 */
	public void getAllClockTamperedLicenseKeys(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();

		if(argsSize!=(m_apiArgReference+1) && argsSize!=(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		Lock lock = new Lock();
		if(argsSize==(m_apiArgReference+3))
		{
			lock = getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		}
		List<License> licenselist = (ArrayList<License>)argAutopassJ.getAllClockTamperedLicenseKeys(lock);
		printLicenseList(licenselist);
	}
	
	/**
	 * Layout: [config, 700, lockTypes, lockValues] then one or more floating license strings from
	 * index 4. Each license is renewed for the lock.
	 */
	private void renewLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		if(argsSize<(m_apiArgReference+4))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		Lock lock = new Lock();
		
		List<FloatingLicense> licenseList = new ArrayList<FloatingLicense>();
		
		int count;
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		
		count = 4;
	
		while(count < argsSize)
		{
			String license = getValue(argApiArgs, count);
			
			FloatingLicense floatingLicense = new FloatingLicense(license);
			count++;
			licenseList.add(floatingLicense);
		}
		
		List<com.hp.autopassj.core.Result> resultList = autopassJConcurrent.renew(lock, licenseList);
		printLicenses(resultList);
	}
	
	/**
	 * Layout: [config, 70, type]. 0 selects DEPENDS_ON, 1 OVERRIDDEN and any other integer ALL.
	 * The returned groups are printed in the order DEPENDS_ON, OVERRIDDEN, INVALID_LICENSE, and
	 * absent groups are skipped.
	 */
	private void getUnsuportedLicenses(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		if(argsSize<(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		int type 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		UnReportedLicenseType unReportedLicenseType = type == 0 ?UnReportedLicenseType.DEPENDS_ON: type == 1 ?UnReportedLicenseType.OVERRIDDEN:UnReportedLicenseType.ALL;
		Map<UnReportedLicenseType, List<License>> licenseList = argAutopassJ.getUnReportedLicenses(unReportedLicenseType);
		
		if(licenseList.containsKey(UnReportedLicenseType.DEPENDS_ON))
			printLicenseList(licenseList.get(UnReportedLicenseType.DEPENDS_ON));
		if(licenseList.containsKey(UnReportedLicenseType.OVERRIDDEN))
			printLicenseList(licenseList.get(UnReportedLicenseType.OVERRIDDEN));
		if(licenseList.containsKey(UnReportedLicenseType.INVALID_LICENSE))
			printLicenseList(licenseList.get(UnReportedLicenseType.INVALID_LICENSE));
		
		
	}
	
	/**
	 * Layout: [config, 701, lockTypes, lockValues] then (license, commuterDays) pairs. At least
	 * six entries are needed and the total must be even, so size 6 carries one pair and size 8
	 * two.
	 */
	private void renewCommuterLicense(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException{

		AutopassJConcurrent autopassJConcurrent = argAutopassJ.getAutopassJConcurrentInstance();
		int argsSize = argApiArgs.size();
		if(argsSize<(m_apiArgReference+5))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		if(argsSize%2!=0)
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		Lock lock = new Lock();
		
		List<FloatingLicense> licenseList = new ArrayList<FloatingLicense>();
		
		int count;
		lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+1, m_apiArgReference+2);
		
		count = 4;
	
		List<LicenseDetails> licenseDetails = new ArrayList<LicenseDetails>();
		while(count < argsSize)
		{
			String license = getValue(argApiArgs, count);
			FloatingLicense floatingLicense = new FloatingLicense(license);
			count++;
			licenseList.add(floatingLicense);
			int commuterDays = StringUtils.getIntegerValue(getValue(argApiArgs, count));
			count++;
			
			LicenseDetails ld = new LicenseDetails();
			ld.setFloatingLicense(floatingLicense);
			ld.setCommuterNoOfDays(commuterDays);
			
			licenseDetails.add(ld);
		}
		
		List<com.hp.autopassj.core.Result> resultList = autopassJConcurrent.renewCommuter(lock, licenseDetails);
		printLicenses(resultList);
		
	}
	
	/**
	 * Looks up and prints the code and message for the error code at index 2.
	 */
	private void getErrorDetail(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int errorCode;
		if(argsSize<(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		errorCode 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		ErrorDetails errordetails = ExceptionUtility.getErrorDetail(errorCode);
		System.out.println("Error Code : "+errordetails.getErrorCode());
		System.out.println("Error Message : "+errordetails.getErrorMessage());
		
		
	}
	
	/**
	 * Prints the code and message of every error known to ExceptionUtility.
	 */
	private void getErrorDetails(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException
	{
		List<ErrorDetails> errordetails = ExceptionUtility.getErrorDetails();
		for (ErrorDetails error : errordetails) {
			System.out.println("Error Code : "+error.getErrorCode());
			System.out.println("Error Message : "+error.getErrorMessage());
		}
	}
	
	/**
	 * The integer at index 2 is passed to ExceptionUtility.getApiErrorDetails, and each returned
	 * error's code and message is printed.
	 */
	private void getErrorDetailsForGivenAPI(AutopassJ argAutopassJ, ArrayList<String> argApiArgs)
	throws AutopassJException
	{
		int argsSize = argApiArgs.size();
		int errorCode;
		if(argsSize<(m_apiArgReference+2))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		errorCode 	= StringUtils.getIntegerValue(getValue(argApiArgs, m_apiArgReference+1));
		for (ErrorDetails error : ExceptionUtility.getApiErrorDetails(errorCode))
		{
			System.out.println("Error Code : "+error.getErrorCode());
			System.out.println("Error Message : "+error.getErrorMessage());
		}
	}
	
	/**
	 * Layout: [config, 53, date, (lockTypes, lockValues)]. The date must match MM/dd/yyyy. Size 3
	 * uses an empty lock, size 4 is rejected, and sizes 5 and above read the lock.
	 */
	public void getAllImplicitLicenses(AutopassJ argAutopassJ, ArrayList<String> argApiArgs) throws AutopassJException, ParseException
	{
		int argsSize = argApiArgs.size();
		Lock lock = new Lock();
		
		if(argsSize<(m_apiArgReference+2) || argsSize==(m_apiArgReference+3))
		{
			throw new AutopassJException(MESSAGES.getMessage("exception.args.not.enough")); 
		}
		
		
		String strDate = getValue(argApiArgs, m_apiArgReference+1);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date argDate = dateFormat.parse(strDate);
		
		if(argsSize >= (m_apiArgReference+4))
			lock	= getLockTypeValueMap(argApiArgs, m_apiArgReference+2, m_apiArgReference+3);
		
		ArrayList<License> licenseList = argAutopassJ.getAllImplicitLicenses(argDate, lock);
		
		// Implicit licenses are grouped and printed by type with the same five-key dispatch used
		// by the other report methods.
		HashMap<String, ArrayList<License>> mapLicenses=argAutopassJ.reportLicenseType(licenseList);
		
		for (Map.Entry<String, ArrayList<License>> entry : mapLicenses.entrySet()) {
			if(entry.getKey()!=null && !entry.getKey().equals(""))
			{
				if(entry.getKey().equals("VUD_LICENSE"))
					printVUDLicense(entry.getValue());
				else if(entry.getKey().equals("CONSUMABLE_LICENSE"))
					printConsumableLicense(entry.getValue());
				else if(entry.getKey().equals("LC_LICENSE"))
					printLCLicense(entry.getValue());
				else if(entry.getKey().equals("FLOATING_LICENSE"))
					printTrackerLicense(entry.getValue());
				else if(entry.getKey().equals("OTHER_LICENSES"))
					printLicenseList(entry.getValue());
			}
		}
		
	}
	
}
