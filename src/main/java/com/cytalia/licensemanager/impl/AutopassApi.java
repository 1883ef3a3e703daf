/*
 * Wraps one AutopassJ instance to give the application its license operations: reading the license
 * model, checking implicit features, checking features in and out against a concurrent license
 * server, and listing, installing and removing local licenses. The constructor builds the library
 * instance, writes the locking code into the shared Lock, and loads settings through the inner
 * LicensingSettings. LicensingSettings picks the license model and, for the concurrent model,
 * fetches the concurrent instance and configures the primary and secondary servers. The Lock is
 * passed to the library calls that take one. Two caches, implicit features by id and the
 * consumed-license list, are dropped on explicit check-out and whenever the publisher notifies
 * this observer of an Autopass event or a floating license action.
 */
package com.cytalia.licensemanager.impl;

import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.AutopassJConcurrent;
import com.hp.autopassj.core.FeatureDetails;
import com.hp.autopassj.core.Result;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.ls.web.service.bean.ClientConfiguration;
import com.hp.autopassj.core.ls.web.service.bean.ProductProperties;
import com.hp.autopassj.core.ls.web.service.bean.Status;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;
import com.cytalia.licensej.common.Logger;
import com.cytalia.licensej.common.MessageFactory;
import com.cytalia.licensej.common.Resources;
import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.IAutopassApi;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.models.CheckOutResult;
import com.cytalia.licensemanager.models.LicenseFeature;
import com.cytalia.licensemanager.models.LicenseInfo;
import com.cytalia.licensemanager.models.PdFeature;
import com.cytalia.licensemanager.models.exceptions.InvalidLicenseServerException;
import com.cytalia.licensemanager.models.exceptions.LicenseException;
import com.cytalia.licensemanager.settings.ApplicationSettings;
import com.cytalia.licensemanager.settings.AutopassCheckoutProperties;
import com.cytalia.licensemanager.settings.AutopassProperties;
import com.cytalia.licensemanager.settings.AutopassServerSideParameters;
import com.cytalia.licensemanager.settings.StartLicenseSettings;
import com.cytalia.licensemanager.util.AutopassLockingCode;
import com.cytalia.licensemanager.util.AutopassMapper;
import com.cytalia.licensemanager.util.IPredicate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

/**
 * Implements the java.util Observer interface, which is deprecated, so the class receives events
 * from AutopassPublisher through update().
 */
@SuppressWarnings("deprecation")
public class AutopassApi  implements IAutopassApi, Observer
{
	/* Error codes from Autopass */
	private final int LicenseServerUnavailableErrorCode = 6002;
	/**
	 * These codes are compared with ErrorDetails.getErrorCode(). 301 and 303 are skipped in
	 * getExistingLicensesOnServer, 304 maps to LicenseIsNotAvailable on check-out, and 6002 maps
	 * to ServerIsNotAvailable when check-out throws.
	 */
	private final int LicenseIsSupportedNotAvailable = 301;
	private final int LicenseIsNotAvailableButFeatureSupported = 303;
	private final int LicenseIsNotAvailableErrorCode = 304;
	private final int LicenseUnsupportedCheckoutDays = 305;
	private final int LicenseIsAlreadyCheckInErrorCode = 563;
	private final int InvalidLicenseErrorCode = 5999;

	private static Logger _log = Logger.getLogger(AutopassApi.class.getName());

	/**
	 * Holds the locking code written by LicensingSettings.setLockingCode and is handed to library
	 * calls, so it must be filled before any license query.
	 */
	private Lock _lock;
	private AutopassJ _autopass;
	/**
	 * Assigned only in the concurrent branch of LicensingSettings.loadSettings, so the check-in,
	 * check-out and server methods depend on that branch having run.
	 */
	private AutopassJConcurrent _apjConcurrent;
	private AutopassPublisher _autopassPublisher;
	/**
	 * Keyed by feature id and filled only for version "X" lookups in getProductFeature; entries
	 * stay until clearImplicitFeaturesCache runs.
	 */
	private HashMap<Integer, ProductFeature> _implicitFeaturesCache = new HashMap<Integer, ProductFeature>();
	/**
	 * Null means "not loaded"; getConsumedLicenses fills it, and clearImplicitFeaturesCache resets
	 * it to null.
	 */
	private List<LicenseInfo> _consumedLicensesCache = null;
	private LicensingSettings settings;

	/**
	 * The order of steps matters. _lock and _autopass must exist before LicensingSettings runs,
	 * because setLockingCode writes into the lock and loadSettings calls setLicenseModel on the
	 * library. The publisher is attached last. Library errors are rethrown as a plain Exception
	 * carrying the custom message, IOException is rethrown unchanged, and anything else is wrapped
	 * by its message. Failures inside loadSettings never reach this constructor, because
	 * loadSettings logs them itself.
	 */
	public AutopassApi(StartLicenseSettings startupSettings) throws Exception
	{
		try
		{
			_lock = new Lock();

			Properties properties =	(new AutopassProperties()).createProperties();

			_autopass = new AutopassJ(properties);

			AutopassLockingCode lockCode = SingletonContainer.INST.getSingleton(AutopassLockingCode.class);
			settings = new LicensingSettings();
			settings.setLockingCode(lockCode.getLockingValue(), lockCode.getLockingType());
			settings.loadSettings(startupSettings);
			
			_autopassPublisher = new AutopassPublisher();
			_autopassPublisher.registerListener(_autopass);
			_autopassPublisher.addObserver(this);
		}
		catch (AutopassJException e)
		{
			String msg = e.getAutopassJErrorDetails().getCustomMessage();
			_log.fatal("const()", msg, e);
			throw new Exception(msg);
		}
		catch (IOException e)
		{
			_log.fatal("const()", e.getMessage(), e);
			throw e;
		}
		catch (Throwable e)
		{
			_log.fatal("const()",e.getMessage(), e);
			throw new Exception(e.getMessage());
		}
	}

	@Override
	public void update(Observable observable, Object arg)
	{
		//Update implicit features cache when any autopass event occured
		if (arg instanceof AutopassEvent) //Handle autopass events
		{
			AutopassEvent ev = (AutopassEvent) arg;
			// Each listed event type clears both caches, so the next isLicensed or
			// getConsumedLicenses call queries the library again; any other event type leaves the
			// caches as they are.
			switch (ev.getEventType())
			{
				case LICENSE_ADDED :
				case LICENSE_DELETED :
				case LICENSE_EXPIRY :
				case LICENSE_JUST_EXPIRED :
				case FLOATING_CHECKIN :
				case FLOATING_CHECKOUT :
				case FLOATING_REVOKE :
				case COMMUTER_CHECKIN :
				case COMMUTER_CHECKOUT :
				case REMOTE_COMMUTER_CHECKIN :
				case REMOTE_COMMUTER_CHECKOUT :
				case REMOTE_COMMUTER_LICENSE_ADDED :
				case IMPLICIT_FEATURE_EXPIRY :
				case EXPLICIT_FEATURE_EXPIRY :
				case IMPLICIT_FEATURE_ACTIVATION :
				case EXPLICIT_FEATURE_ACTIVATION :
					clearImplicitFeaturesCache();
				default:
			}
          } else {
        	  // Floating-license status actions arrive as a different argument type and also
        	  // invalidate the caches.
        	  if (arg instanceof FloatingLicenseStatusManager.LicenseAction) {
        		  clearImplicitFeaturesCache();
        	  }
          }
	}

	///Check license model and establish type of license.
	@Override
	public Enums.LicenseType getLicenseType()
	{
		// Models 1 and 3 map to Seat, and 2 and 4 to Concurrent. loadSettings sets 1 for seat, 2
		// for concurrent and 3 for commuter mode, so commuter mode reports Seat.
		switch (_autopass.getLicenseModel())
		{
			case 1:
			case 3:
				return Enums.LicenseType.Seat;
			case 2:
			case 4:
				return Enums.LicenseType.Concurrent;
			default:
				return Enums.LicenseType.None;
		}
	}

	///User and enviroment specific properties to be transferred to the license server. Like user name, host name e.t.c.
	@Override
	public AutopassCheckoutProperties getCheckoutProperties()
	{
		// Null until loadSettings has taken the concurrent branch, the only place this field is
		// assigned.
		return settings._checkoutProperties;
	}

	///Read and set autopass settings from application settings
	@Override
	public void readSettings()
	{
		// Reloads from the StartLicenseSettings singleton rather than from a caller-supplied
		// object.
		settings.loadSettings();
	}

	///Set autopass settings from the given start settings
	@Override
	public void loadSettings(StartLicenseSettings startSettings)
	{
		settings.loadSettings(startSettings);
	}

	///Check featureId license status. Cache valid state for subsequent check
	@Override
	public Boolean isLicensed(int implicitFeatureId)
	{
		try
		{
			// Version "X" routes the lookup through the implicit-feature cache, so repeated checks
			// of the same id reuse one ProductFeature until an event or a check-out clears it.
			ProductFeature result = getProductFeature(implicitFeatureId, "X");

			// An expired feature that cannot run is turned into an exception only so the catch
			// below logs its description; the caller just gets false, as for any other failure.
			if (!result.canRun() && result.isExpired())
			{
				throw new Exception(String.format("license %1s has expired", result.getFeatureDescription()));
			}

			return result.canRun();
		}
		catch(Exception ex)
		{
			_log.error("isLicensed()",ex.getMessage());
			return false;
		}
	}

	@Override
	public AutopassServerSideParameters getAutopassServerSideParameters()
	{
		// Like the checkout properties, this is set only by the concurrent branch of loadSettings.
		return settings._autopassServerSideParameters;
	}

	private ClientConfiguration getServerSideParameters()
	{
		// Returns null in four cases: the model is not concurrent, no primary server is set, the
		// server status is not SUCCESS, or the request throws. Failures are logged at debug level
		// only, and the null goes into the AutopassServerSideParameters constructor in
		// loadSettings.
		if (getLicenseType() != Enums.LicenseType.Concurrent)
		{
			return null;
		}

		LicenseServer srv = settings.getPrimaryLicenseServer();
		if (srv == null)
		{
			return null;
		}	

		try
		{	
			ProductProperties config = _apjConcurrent.getProductProperties(srv);
			if (config.getStatus() != Status.SUCCESS)
			{
				return null;
			}
			return config.getClientConfiguration();
		}
		catch (AutopassJException ex) 
		{
			_log.debug("getServerSideParameters()", "Cannot get the parameter values from license server. Old license server version used?" +
								ex.getAutopassJErrorDetails().getErrorMessage());
			return null;
		}
		catch (Exception e)
		{
			_log.debug("getServerSideParameters()", "Cannot get the parameter values from license server" + e.getMessage());
			return null;
		}
	}
	
	///Get effective licenses from AutopassJ
	@Override
	public Iterable<LicenseInfo> getEffectiveLicenses()
	{
		try
		{
			// Library errors are logged and turned into an empty list, so callers cannot tell "no
			// licenses" from "query failed".
			return toLicenseInfos(_autopass.getLicenseDetailSet(_lock, true));
		}
		catch(AutopassJException e)
		{
			_log.warn("getEffectiveLicenses()", autopassErrorMessage(e.getAutopassJErrorDetails()));
			return new ArrayList<LicenseInfo>();
		}
	}

	///Get consumed licenses info from AutopassJ
	@Override
	public List<LicenseInfo> getConsumedLicenses()
	{
		try
		{
			// Returns the cached list object itself, so every caller shares one instance until the
			// cache is cleared.
			if (_consumedLicensesCache != null)
				return _consumedLicensesCache;

			// Only a successful query is cached; after an error the empty list is returned and the
			// next call queries again.
			_consumedLicensesCache = toLicenseInfos(_autopass.reportLicenseSet(_lock, false));
		}
		catch(AutopassJException e)
		{
			_log.info("getConsumedLicenses()", e.getAutopassJErrorDetails().getCustomMessage());
			return new ArrayList<LicenseInfo>();
		}

		return _consumedLicensesCache;
	}

	///Get all installed and consumed local licenses info from AutopassJ
	@Override
	public List<LicenseInfo> getAllLocalLicenses()
	{
		List<LicenseInfo> ls = new ArrayList<LicenseInfo>();

		try
		{
			// Same query as getConsumedLicenses but with true instead of false, and never cached;
			// on error the empty list created above is returned.
			ls = toLicenseInfos(_autopass.reportLicenseSet(_lock, true));
		}
		catch (AutopassJException e)
		{
			_log.info("getAllLocalLicenses()", e.getAutopassJErrorDetails().getCustomMessage());
		}

		return ls;
	}

	///Get expieres local licenses info from AutopassJ
	@Override
	public Iterable<LicenseInfo> getExpieredLicenses()
	{
		List<LicenseInfo> expieredLicenses = new ArrayList<LicenseInfo>();
		try
		{

			List<LicenseInfo> allLicenses = toLicenseInfos(_autopass.reportLicenseSet(_lock, true));

			for (LicenseInfo licInfo : allLicenses)
			{
				licInfo.getExtExpiryDate();
				// A license counts as expired when its extended expiry time in milliseconds is
				// strictly before now; for example, expiry 1000 against a current time of 2000
				// adds it, while equal values do not.
				if (licInfo.getExtExpiryDate() < Calendar.getInstance().getTimeInMillis())
				{
					expieredLicenses.add(licInfo);
				}
			}

			return expieredLicenses;
		}
		catch(AutopassJException e)
		{
			_log.error("getExpieredLicenses()", e.getAutopassJErrorDetails().getCustomMessage());
			// Only reportLicenseSet can throw here, before the loop starts, so this path returns
			// an empty list.
			return expieredLicenses;
		}
	}

	///Check-in explicit feature
	@Override
	public Boolean checkInExplicitFeature(int featureId, String featureVersion)
	{
		_log.trace("checkInExplicitFeature()", String.format("featureId %1d", featureId));
		try
		{		  
			// Every returned Result must be valid for true; with three results and one invalid the
			// method returns false, and an empty result list gives true. Any exception also yields
			// false.
			List<Result> results =_apjConcurrent.checkIn(true, true, _lock, featureId, featureVersion);
			boolean isValid = true;
			
			for (Result res : results)
			{
				if (!res.isValid())
				{
					isValid = false;
				}
			}
			
			_log.debug("checkInExplicitFeature()", String.format("%1d:%2s. Status %3s", featureId, featureVersion, String.valueOf(isValid)));
			
			return isValid;
		}
		catch (Exception ex)
		{
			_log.error("checkInExplicitFeature()", String.format("%1d:%2s", featureId, featureVersion), ex);
			return false;
		}			
	}

	///Check-out explicit(named-user) feature
	@Override
	public CheckOutResult checkOutExplicitFeature(int featureId, String featureVersion)
	{
		// An anonymous subclass with an instance initializer fills the request; the expiry of
		// Integer.MAX_VALUE minutes is passed to the library as is.
		FeatureDetails featureDetails = new FeatureDetails() {{
			setFeatureID(featureId);
			setFeatureVersion(featureVersion);
			setExpiryInMinutes(Integer.MAX_VALUE);
		}};
		
		try
		{
			// Reads _checkoutProperties, which exists only after a concurrent-model load.
			com.hp.autopassj.common.interfaces.Properties clientProperties = settings._checkoutProperties.collect(); 
			Result result = _apjConcurrent.checkOut(true, _lock, featureDetails, clientProperties);

			// The caches are cleared after every check-out call that returns, valid or not, so
			// later isLicensed checks see the server's new state.
			clearImplicitFeaturesCache();

			boolean isValid = result.isValid();

			_log.debug("checkOutExplicitFeature()", String.format("Check out feature %1d:%2s. IsValid=%3s", featureDetails.getFeatureID(), featureDetails.getFeatureVersion(), String.valueOf(isValid)));

			if (result.isValid())
			{
				return new CheckOutResult(CheckOutResult.CheckOutStatus.Successfull, "", 0);
			}
			else
			{
				ErrorDetails errorDetails = result.getErrorDetails();
				CheckOutResult.CheckOutStatus status ;

				// Only code 304 becomes LicenseIsNotAvailable; every other code becomes
				// CustomError, carrying the formatted message and the raw code.
				if ( errorDetails.getErrorCode() == LicenseIsNotAvailableErrorCode)
					status = CheckOutResult.CheckOutStatus.LicenseIsNotAvailable;
				else
					status = CheckOutResult.CheckOutStatus.CustomError;

				return new CheckOutResult(status, autopassErrorMessage(errorDetails), errorDetails.getErrorCode());
			}	
		}
		catch (AutopassJException ex)
		{
			_log.error("checkOutExplicitFeature()", ex.getMessage(), ex);
			// A thrown 6002 becomes ServerIsNotAvailable and any other code becomes CustomError;
			// non-library exceptions below report code -1.
			CheckOutResult.CheckOutStatus status = ex.getAutopassJErrorDetails().getErrorCode() == LicenseServerUnavailableErrorCode ? CheckOutResult.CheckOutStatus.ServerIsNotAvailable : CheckOutResult.CheckOutStatus.CustomError;
			ErrorDetails errDetails = ex.getAutopassJErrorDetails();
			return new CheckOutResult(status, errDetails.getErrorMessage() + " " + errDetails.getCustomMessage(), errDetails.getErrorCode());
		}
		catch (Exception ex)
		{
			_log.error("checkOutExplicitFeature()", ex.getMessage(), ex);
			return new CheckOutResult(CheckOutResult.CheckOutStatus.CustomError, ex.getMessage() , -1);
		}
	}

	///Get all features from autopass
	@Override
	public List<PdFeature> getAllFeatures()
	{
		// Maps each library Feature to a PdFeature and keeps the library's order.
		return toPdFeatures(_autopass.getAllFeatures());
	}

	///Get features from autopass matching the predicate
	@Override
	public List<PdFeature> getFeatures(IPredicate<PdFeature> predicate)
	{
		List<PdFeature> ls = new ArrayList<PdFeature>();

		List<Feature> allFeatures = _autopass.getAllFeatures();

		for (Feature feat : allFeatures)
		{
			// Mapping happens before the test, so the predicate works on PdFeature values; matches
			// keep the library's order.
			PdFeature pdFeat =	AutopassMapper.toPdFeature(feat);

			if (predicate.test(pdFeat))
			{
				ls.add(pdFeat);
			}
		}
		return ls;
	}

	///Filter featureList leaving the only feature which has a license available on the server.
	@Override
	public List<LicenseFeature> getExistingLicensesOnServer(Iterable<LicenseFeature> features) throws Exception
	{
		// Throws when no primary server is configured, before any feature is checked.
		LicenseServer licenseServer = settings.getPrimaryLicenseServer();
		if (licenseServer == null)
		{
			throw new Exception("Primary server not set");
		}

		List<LicenseFeature> resultList = new ArrayList<LicenseFeature>();

		for (LicenseFeature feature : features)
		{
			try
			{			
				// A feature is kept only when the server reports it supported; a false answer
				// drops it silently.
				if (_apjConcurrent.isFeaturedSupported(true, feature.getId(), feature.getVersion(), licenseServer))
				{
					resultList.add(feature);
				}
			}
			catch (AutopassJException ex)
			{
				int error = ex.getAutopassJErrorDetails().getErrorCode();
				// Codes 301 and 303 only skip this feature. Any other code aborts the whole loop
				// with a LicenseException, so no partial list is returned.
				if (error == LicenseIsNotAvailableButFeatureSupported || error ==	LicenseIsSupportedNotAvailable)
					continue;
				
				// The message is chosen by whether the primary server has secondary servers: the
				// singular message when the list is empty, the plural otherwise.
				String errMessage = licenseServer.getSecondaryList().isEmpty() ?
					MessageFactory.getMessager().getString(Resources.ErrorLicenseServerNotAvailable): 
					MessageFactory.getMessager().getString(Resources.ErrorPluralLicenseServerNotAvailable);
					
				throw new LicenseException(errMessage);
			}
		}
		
		return resultList;
	}

	///Return LicenseInfo if succeded.
	@Override
	public LicenseInfo getLicenseFromString(String licenseKey)
	{
		_log.trace("getLicenseFromString", "entry");
		try
		{
			// The key is parsed locally; the loop then copies the description from the first
			// installed feature with the same id and an equal version string.
			License result = new License(licenseKey);
			Feature feature = null;

			for (Feature feat : _autopass.getAllFeatures())
			{
				if (feat.getFeatureID() == result.getFeatureID() && feat.getFeatureVersion().equals(result.getFeatureVersion()))
				{
					feature = feat;
					break;
				}
			}

			if (feature != null)
			{
				result.setFeatureDescription(feature.getFeatureDescription());
			}

			// Without a matching feature the parsed License is mapped with its own description;
			// any exception makes the method return null.
			return AutopassMapper.toLicenseInfo(result);
		}
		catch(AutopassJException ex)
		{
			_log.error("getLicenseFromString()", autopassErrorMessage(ex.getAutopassJErrorDetails()), ex);
		}
		catch (Exception ex)
		{
			_log.error("getLicenseFromString()", ex.getMessage(), ex);
		}
		
		return null;
	}

	/// Install licenseKey in storage.
	@Override
	public boolean installLicenseKey(String licenseKey)
	{
		// Only the first five characters are logged, or the whole key when shorter.
		_log.info("installLicenseKey()", licenseKey.substring(0, Math.min(5, licenseKey.length())));

		ArrayList<String> licenses = new ArrayList<String>();
		licenses.add(licenseKey);
		try
		{
			AddLicenseResult result = _autopass.addLicenses(licenses, _lock);
			// Valid only when exactly one license was added and none was rejected, since a single
			// key is submitted.
			boolean isValid = (result.getNoOfLicensesAdded() == 1 && result.getNoOfLicensesNotAdded()==0);

			if (!isValid)
			{
				// The first rejected entry's value is cast and thrown so that the catch below logs
				// its error details and returns false.
				AutopassJException ex = (AutopassJException) result.getNotAddedLicenseList().values().iterator().next();
				if (ex != null) throw ex;
			}

			_log.debug("installLicenseKey()", "installation finished");

			return isValid;
		}
		catch (AutopassJException ex)
		{
			_log.error("installLicenseKey()", autopassErrorMessage(ex.getAutopassJErrorDetails()));
			return false;
		}
	}

	/// Perform autopass cleanup with the given key.
	@Override
	public String installCleanupLicense(String key)
	{
		String result;

		try
		{
			// Returns the library's string on success, or on failure the error's custom message,
			// so callers get a string either way.
			result = _autopass.performCleanup(key);
		}
		catch (AutopassJException e)
		{
			_log.error("installCleanupLicense", autopassErrorMessage(e.getAutopassJErrorDetails()));
			result = e.getAutopassJErrorDetails().getCustomMessage();
		}

		return  result;
	}

	///Install autopass DemoLicense.
	@Override
	public boolean installDemoLicense()
	{
		try
		{
			_autopass.installInstantOnLicense();
		}
		catch (AutopassJException e)
		{
			_log.error("installDemoLicense()", autopassErrorMessage(e.getAutopassJErrorDetails()));
			return false;
		}

		// This local settings is the StartLicenseSettings singleton and shadows the
		// LicensingSettings field. Storing Seat and then calling readSettings makes loadSettings
		// set model 1. A failed install returns false before any setting changes.
		StartLicenseSettings settings = SingletonContainer.INST.getSingleton(StartLicenseSettings.class);
		settings.setLicenseType(Enums.LicenseType.Seat);
		settings.storeSettings();
		readSettings();

		_log.info("installInstantOnLicense()", "InstantOn license installed");

		return true;
	}

	///Remove AutoPass license by featureID and featureVersion
	@Override
	public boolean removeLicense(int id, String version)
	{
		try
		{
			ArrayList<License> licenses = _autopass.removeLicense(_lock, id, version);

			// True when at least one license was removed, so a call matching nothing returns
			// false.
			return licenses.size() > 0;
		}
		catch (AutopassJException e)
		{
			_log.error("removeLicense()", e.getAutopassJErrorDetails().getCustomMessage());
			return false;
		}
	}

	/// Delete all autopass caches from autopass data folder  
	@Override
	public void cleanupCaches()
	{
	   // Delete <dataFolder>\.FonMBttp
	   // Delete <dataFolder>\.bmmYo8CaoYoXiFVtoyYJ
	   // Delete <dataFolder>\log\.7UAVRxxoxNaS6kts

		String dataFolder = SingletonContainer.INST.getSingleton(ApplicationSettings.class).getAutopassDataFolder();

		// File.delete returns false instead of throwing when a file is missing, and all three
		// results are ignored, so the method never reports whether anything was removed.
		File tmp1 = new File(dataFolder, ".FonMBttp");
		tmp1.delete();

		File tmp2 = new File(dataFolder, ".bmmYo8CaoYoXiFVtoyYJ");

		tmp2.delete();

		Path log = Paths.get(dataFolder, "log", ".7UAVRxxoxNaS6kts");

		File tmp3 = log.toFile();
		tmp3.delete();
	}

	/// Unregister listeners, stops autopass
	@Override
	public void exitAutoPass()
	{
		try
		{
			if (_autopass != null)
			{
				// Listeners are unregistered before the library exits, with a 500 ms pause in
				// between. Setting _autopass to null makes a second call skip the shutdown, and
				// any exception, including an interrupted sleep, is logged only.
				_autopassPublisher.unregisterListeners();
				Thread.sleep(500);
				AutopassJ.exitAutoPass();
				_autopass = null;
			}
		}
		catch(Exception ex)
		{
			_log.error("exitAutoPass()", ex.getMessage());
		}
	}

	private ProductFeature getProductFeature(int featureId, String featureVersion) throws AutopassJException
	{
		// Only the implicit version "X" is cached; any other version goes to the library on every
		// call.
		if (featureVersion.equals("X"))
		{
			if (_implicitFeaturesCache.containsKey(featureId))
			{
				ProductFeature result = _implicitFeaturesCache.get(featureId);
				_log.debug("getProductFeature()", String.format("Feature for %1d returned from cache. canRun()=%2b",featureId, result.canRun()));
				return result;
			}

			ProductFeature result = _autopass.getProductFeature(_lock, featureId, "X");

			_log.debug("getProductFeature()", String.format("product featru %1d canRun %2s", featureId, result.canRun().toString()));

			// Cached results, including ones where canRun() is false, persist until
			// clearImplicitFeaturesCache; a thrown exception propagates and leaves nothing cached.
			_implicitFeaturesCache.put(featureId, result);

			return result;
		}

		return _autopass.getProductFeature(_lock, featureId, featureVersion);
	}

	private void clearImplicitFeaturesCache()
	{
		// Both caches are dropped together; the consumed list is rebuilt on the next
		// getConsumedLicenses call.
		_implicitFeaturesCache.clear();
		_consumedLicensesCache = null;
		_log.debug("clearImplicitFeaturesCache()", "");
	}

	private String autopassErrorMessage(ErrorDetails details)
	{ 
		// For example, code 304 yields "AutopassException. Error code: 304; Error message: ..."
		// followed by the custom message; a width of 1 adds no padding.
		return String.format("AutopassException. Error code: %1d; Error message: %2s; Custom error message: %3s", 
				details.getErrorCode(), details.getErrorMessage(), details.getCustomMessage()) ; 
	}

	private List<LicenseInfo> toLicenseInfos(List<License> licenses)
	{
		// Presizes the list and keeps the input order, one LicenseInfo per License.
		List<LicenseInfo> infos = new ArrayList<LicenseInfo>(licenses.size());
		for (License lic : licenses)
		{
			infos.add(AutopassMapper.toLicenseInfo(lic));
		}

		return infos;
	}

	private List<PdFeature> toPdFeatures(List<Feature> features)
	{
		List<PdFeature> pdFeatures = new ArrayList<PdFeature>(features.size());

		for (Feature feature : features)
		{
			pdFeatures.add(AutopassMapper.toPdFeature(feature));
		}

		return pdFeatures;
	}

	/* LicensingSettings */
	class LicensingSettings
	{
		/**
		 * Both fields are assigned only in the concurrent branch of loadSettings, and the outer
		 * class reads them directly through its getters.
		 */
		private AutopassCheckoutProperties  _checkoutProperties;
		private AutopassServerSideParameters _autopassServerSideParameters;

		void loadSettings()
		{
			// Delegates to the overload with the shared StartLicenseSettings singleton.
			loadSettings(SingletonContainer.INST.getSingleton(StartLicenseSettings.class));
		}
		
		void loadSettings(StartLicenseSettings startSettings)
		{
			try
			{
				// Commuter mode is checked first, so it sets model 3 even when the license type is
				// concurrent. Switching to seat or commuter does not reset _apjConcurrent or the
				// checkout properties left from an earlier concurrent load.
				if (!startSettings.isCommuterMode())
				{
					if (startSettings.getLicenseType() == Enums.LicenseType.Seat)
					{
						_autopass.setLicenseModel(1);
					}
					else
					{
						_autopass.setLicenseModel(2);
						_apjConcurrent = _autopass.getAutopassJConcurrentInstance();
						_checkoutProperties = new AutopassCheckoutProperties();

						// The primary must be set before the secondary, because
						// setSecondaryLicenseServerInternal throws InvalidLicenseServerException
						// when no primary exists.
						setPrimaryLicenseServerInternal(startSettings.getPrimaryServerName(), startSettings.getPrimaryServerPort(), startSettings.getPrimaryServerProtocol());
						setSecondaryLicenseServerInternal(startSettings.getSecondaryServerName(), startSettings.getSecondaryServerPort(), startSettings.getSecondaryServerProtocol());

						_autopassServerSideParameters = new AutopassServerSideParameters(getServerSideParameters());

						// When the server defines an autorelease interval, it is copied back into
						// the start settings passed in.
						if (_autopassServerSideParameters != null && _autopassServerSideParameters.isAutoreleseDefined())
						{
							startSettings.setLicenseAutoReleaseInterval(_autopassServerSideParameters.getAutoreleseInterval());
						}
					}
				}
				else
				{
					_autopass.setLicenseModel(3);
				}
			}
			catch (AutopassJException ex) {
				// Errors are logged, not rethrown, so steps completed before a failure stay in
				// effect; for example, a failing secondary leaves the primary configured and the
				// server parameters unset.
				_log.fatal("loadSettings()", ex.getAutopassJErrorDetails().getCustomMessage(), ex);
			}
			catch (Exception ex) {
				_log.fatal("loadSettings()", ex.getMessage(), ex);
			}
		}

		void setLockingCode(String lockingValue, Enums.LockingType lockingType)
		{
			// DeviceId stores the value under key 4, CloudId under key 16, and any other type
			// falls back to key 4.
			switch (lockingType)
			{
			case DeviceId:
				_lock.putValue(4, lockingValue);
				break;
			case CloudId:
				_lock.putValue(16, lockingValue);
				break;
			default:
				_lock.putValue(4, lockingValue);
				break;
			}
		}

		private void setPrimaryLicenseServerInternal(String serverName, int port, String protocol) throws AutopassJException
		{
			// Replaces the whole server list with this single server, which
			// getPrimaryLicenseServer then reads as element 0.
			LicenseServer server = new LicenseServer(serverName, port, protocol);

			List<LicenseServer> lstServers = new ArrayList<LicenseServer>();
			lstServers.add(server);

			_apjConcurrent.setLicenseServers(lstServers, false);
		}

		private void setSecondaryLicenseServerInternal(String serverName, int port, String protocol) throws AutopassJException, InvalidLicenseServerException
		{
			LicenseServer primaryServer = getPrimaryLicenseServer();
			if (primaryServer == null)
			{
				throw new InvalidLicenseServerException("Primary license server must be defined already.");
			}

			// A null list is replaced by a fresh one; the clear happens before the name check, and
			// a null or empty name returns without calling setLicenseServers.
			List<LicenseServer> secondServ = primaryServer.getSecondaryList();
			if (secondServ == null)
			{
				secondServ = new ArrayList<LicenseServer>();
			}
			secondServ.clear();

			if(serverName == null || serverName.isEmpty())
				return;

			secondServ.add(new LicenseServer(serverName, port, protocol));
			// Re-submits the list returned by getLicenseServers to the library after the secondary
			// entry has been added.
			_apjConcurrent.setLicenseServers(_apjConcurrent.getLicenseServers(), false);
		}

		public LicenseServer getPrimaryLicenseServer()
		{		
			// Reads _apjConcurrent, which is set only in the concurrent branch of loadSettings.
			// Returns null for a null or empty list, otherwise the first server.
			List<LicenseServer> servers = _apjConcurrent.getLicenseServers();
			
			if (servers == null || servers.size() == 0)
			{
				return null;
			}
			
			return servers.get(0);
		}

	}/* End LicensingSettings */

}
