/*
 * Stand-in for the licensing engine, which is the maker's. It refuses every licence: no key is
 * decoded, so installs add nothing and report why, reports and status lists hold no licence,
 * feature checks answer false and no trial is granted; the licence-server calls are refused in
 * AutopassJConcurrent. The rest it does for real: its properties and model, the features of the
 * product definition, the licence file, its listeners and events, and the local usage database.
 */
package com.hp.autopassj.core;

import com.cytalia.licensej.common.Logger;
import com.hp.autopassj.common.cloud.CloudFactory;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.common.util.GuidGenerator;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.config.DefaultValues;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventListener;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.LifeCycleEvent;
import com.hp.autopassj.core.events.ProductEvent;
import com.hp.autopassj.core.hplicense.RawLicenseType;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.LicenseDataSource;
import com.hp.autopassj.core.license.LicenseDataSourceScheduler;
import com.hp.autopassj.core.license.LicenseGlobalStore;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.license.UnReportedLicenseType;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionCacheFactory;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.secretkey.SecretKeyScheduler;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.hp.autopassj.ls.ws.AttributeType;
import com.hp.autopassj.ls.ws.FeatureInfo;
import com.hp.autopassj.ls.ws.FeatureUsage;
import com.hp.autopassj.ls.ws.Product;
import com.hp.autopassj.services.crypto.UnMarshallerFactory;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.bind.JAXBException;

/**
 * A licensing client of one product, as its product definition describes it.
 */
public class AutopassJ {

	private static final Logger LOG = Logger.getLogger(AutopassJ.class.getName());

	private static final int INVALID_LICENSE = 5999;

	private static final int FILE_FAILED = 5802;

	private static final int NO_TRIAL = 5990;

	/** The instances that have not exited. */
	private static final List<AutopassJ> s_instances = new CopyOnWriteArrayList<AutopassJ>();

	private final java.util.Properties m_properties;

	private final ProductDefinition m_productDefinition;

	private final String m_group;

	private final File m_dataDir;

	private final LicenseDataSource m_dataSource;

	private final LicenseGlobalStore m_licenseStore;

	private final AutopassJConcurrent m_concurrent;

	private final EventListenerRegistrar m_registrar = new EventListenerRegistrar();

	private final EventAccessor m_eventAccessor = new EventAccessor(this);

	private final AutopassJProductActivation m_productActivation = new AutopassJProductActivation();

	private volatile int m_licenseModel = 1;

	/** The time of the licence server less the time of this client, in milliseconds. */
	volatile long m_clientServerTimeDifference;

	public AutopassJ(java.util.Properties argProperties) throws AutopassJException {
		this(argProperties, null, null, null);
	}

	/**
	 * Reads the product definition that autopassj.pd.file.path names, in the mode
	 * autopassj.pd.datasource.type, and keeps the licences in the data source, else in the file
	 * autopassj.license.file. The schedulers have nothing to schedule here.
	 *
	 * @throws AutopassJException (2011) when the product definition cannot be read
	 */
	public AutopassJ(java.util.Properties argProperties, LicenseDataSource argDataSource, LicenseDataSourceScheduler argScheduler,
			SecretKeyScheduler argSecretKeyScheduler) throws AutopassJException {
		m_properties = argProperties;
		m_concurrent = new AutopassJConcurrent(this, argProperties.getProperty("autopassj.user.context"));
		m_productDefinition = ConfigurationManager.getProductDefinitionStore().loadProductDefinition(getProductDefinitionPath(),
				argProperties.getProperty("autopassj.pd.datasource.type", DefaultValues.getDefaultProductDefinitionMode()));
		m_group = m_productDefinition.getProductCode() + "_" + m_productDefinition.getProductVersion();
		Map<Feature, Set<Feature>> mappings = ConfigurationManager.addConfiguration(m_group, argProperties).getExplicitImplicitStore().getAllMapppings();
		for (Feature feature : getAllFeatures()) {
			for (List<Feature> group : feature.getEnablingGroups()) {
				for (Feature explicit : group) {
					mappings.computeIfAbsent(explicit, argKey -> new HashSet<Feature>()).add(feature);
				}
			}
		}
		String dataDir = argProperties.getProperty("autopassj.data.dir");
		m_dataDir = dataDir != null ? new File(dataDir) : new File(new File(getProductDefinitionPath()).getAbsoluteFile().getParentFile(), "data");
		m_dataSource = argDataSource;
		String licenseFile = argProperties.getProperty("autopassj.license.file");
		m_licenseStore = argDataSource == null && licenseFile != null ? new LicenseGlobalStore(licenseFile, 0L) : null;
		s_instances.add(this);
		fire(lifeCycleEvent(EventType.AUTOPASS_INST_INIT, this));
		Product.AttributeList attributes = new Product.AttributeList();
		for (Map.Entry<String, String> attribute : m_productDefinition.getAttributes().entrySet()) {
			attributes.getAttributes().add(new AttributeType(attribute.getKey(), attribute.getValue()));
		}
		fire(new ProductEvent(EventType.PRODUCT_DETECTED, m_group, m_productDefinition.getProductCode(), m_productDefinition.getProductVersion(),
				m_productDefinition.getProductDescription(), 0, null, null, null, GuidGenerator.getGuidFromDefault(), System.currentTimeMillis(),
				m_productDefinition, attributes));
	}

	/**
	 * Sends an event to the listeners registered for its type.
	 */
	void fire(AutopassEvent argEvent) {
		for (AutopassEventListener listener : m_registrar.getListeners(argEvent.getEventType())) {
			notify(listener, argEvent);
		}
	}

	private static void notify(AutopassEventListener argListener, AutopassEvent argEvent) {
		try {
			argListener.notifyAutopassEvent(argEvent);
		} catch (RuntimeException e) {
			LOG.error("notify()", "A listener failed on " + argEvent.getEventType(), e);
		}
	}

	private LifeCycleEvent lifeCycleEvent(EventType argType, AutopassJ argAutopassJ) {
		return new LifeCycleEvent(argType, m_group, m_productDefinition.getProductCode(), m_productDefinition.getProductVersion(),
				m_productDefinition.getProductDescription(), 0, null, null, null, GuidGenerator.getGuidFromDefault(), System.currentTimeMillis(), argAutopassJ);
	}

	/**
	 * Ends every instance: each tells its listeners AUTOPASS_INST_EXIT, then all of them are told
	 * AUTOPASS_EXIT once.
	 */
	public static void exitAutoPass() {
		Set<AutopassEventListener> listeners = new LinkedHashSet<AutopassEventListener>();
		AutopassEvent exit = null;
		for (AutopassJ autopassJ : s_instances) {
			s_instances.remove(autopassJ);
			autopassJ.fire(autopassJ.lifeCycleEvent(EventType.AUTOPASS_INST_EXIT, autopassJ));
			listeners.addAll(autopassJ.m_registrar.getListeners(EventType.AUTOPASS_EXIT));
			exit = autopassJ.lifeCycleEvent(EventType.AUTOPASS_EXIT, null);
		}
		for (AutopassEventListener listener : listeners) {
			notify(listener, exit);
		}
	}

	/**
	 * @return the version of this engine, with the protocol it speaks
	 */
	public static String getVersion() {
		return "licensing engine stand-in, protocol " + ConfigurationManager.getVersion().getCommunicationProtocolVersion();
	}

	/**
	 * Drops the cloud found, so that it is looked for again.
	 */
	public static void refreshCloud() {
		CloudFactory.refreshCloud();
	}

	public String getProductDefinitionPath() {
		return m_properties.getProperty("autopassj.pd.file.path");
	}

	/**
	 * @return "productCode_productVersion", the key of this client's configuration
	 */
	public String getAutopassGroup() {
		return m_group;
	}

	ProductDefinition getProductDefinition() {
		return m_productDefinition;
	}

	File getDataDir() {
		return m_dataDir;
	}

	/**
	 * @return 1 seat, 2 live concurrent, 3 commuter concurrent, 4 all concurrent, 5 seat and live,
	 *         6 seat and commuter, 7 seat and all concurrent
	 */
	public int getLicenseModel() {
		return m_licenseModel;
	}

	/**
	 * @param argLicenseModel a model of getLicenseModel; other values are ignored
	 */
	public void setLicenseModel(int argLicenseModel) {
		if (argLicenseModel < 1 || argLicenseModel > 7) {
			LOG.warn("setLicenseModel()", "The licence model " + argLicenseModel + " is not valid; it stays " + m_licenseModel);
			return;
		}
		m_licenseModel = argLicenseModel;
	}

	public AutopassJConcurrent getAutopassJConcurrentInstance() {
		return m_concurrent;
	}

	public AutopassJProductActivation getProductActivationtInstance() {
		return m_productActivation;
	}

	public EventAccessor getEventAccessor() {
		return m_eventAccessor;
	}

	public EventListenerRegistrar getEventListenerRegistrar() {
		return m_registrar;
	}

	/**
	 * @return the features of the product definition
	 */
	public List<Feature> getAllFeatures() {
		return m_productDefinition.getFeatures();
	}

	/**
	 * @return the feature of the product definition; null when it has none of that id and version
	 */
	Feature getFeature(int argFeatureID, String argFeatureVersion) {
		return ProductDefinitionCacheFactory.getInstance().getProductDefinitionCache(m_productDefinition).getFeature(argFeatureID, argFeatureVersion);
	}

	public ProductFeature getProductFeature(Lock argLock, int argFeatureID, String argFeatureVersion) throws AutopassJException {
		return getProductFeature(argLock, argFeatureID, argFeatureVersion, new Date());
	}

	/**
	 * @return whether the feature can run: never, as no licence is valid; whether the product
	 *         definition has it, and the groups of explicit features ("[id:version],...") that
	 *         enable it
	 */
	public ProductFeature getProductFeature(Lock argLock, int argFeatureID, String argFeatureVersion, Date argDate) throws AutopassJException {
		Feature feature = getFeature(argFeatureID, argFeatureVersion);
		List<String> enabling = new ArrayList<String>();
		for (List<com.hp.autopassj.core.Feature> group : getAllExplicitFeature(new com.hp.autopassj.core.Feature(argFeatureID, argFeatureVersion))) {
			List<String> keys = new ArrayList<String>();
			for (com.hp.autopassj.core.Feature explicit : group) {
				keys.add("[" + explicit.getFeatureID() + ":" + explicit.getFeatureVersion() + "]");
			}
			enabling.add(String.join(",", keys));
		}
		return new ProductFeature(Boolean.FALSE, feature != null, false, false, false, false, feature == null ? null : feature.getFeatureDescription(),
				enabling, new ArrayList<License>());
	}

	/**
	 * @return the versions of each explicit feature, by id
	 */
	public HashMap<Integer, ArrayList<String>> getExplicitFeaturesList() {
		HashMap<Integer, ArrayList<String>> features = new HashMap<Integer, ArrayList<String>>();
		for (Feature feature : getAllFeatures()) {
			if (feature.isExplicit()) {
				features.computeIfAbsent(feature.getFeatureID(), argKey -> new ArrayList<String>()).add(feature.getFeatureVersion());
			}
		}
		return features;
	}

	/**
	 * @return the explicit features whose valid licences enable the implicit feature: none
	 */
	public List<com.hp.autopassj.core.Feature> getEnabledExplicitLicenses(int argFeatureID, String argFeatureVersion) {
		return new ArrayList<com.hp.autopassj.core.Feature>();
	}

	public List<com.hp.autopassj.core.Feature> getEnabledExplicitLicensesWithLock(int argFeatureID, String argFeatureVersion, Lock argLock) {
		return getEnabledExplicitLicenses(argFeatureID, argFeatureVersion);
	}

	/**
	 * @return every explicit feature that takes part in enabling the implicit feature
	 */
	public List<com.hp.autopassj.core.Feature> getAllExplicitFeature(int argFeatureID, String argFeatureVersion) {
		Set<com.hp.autopassj.core.Feature> features = new LinkedHashSet<com.hp.autopassj.core.Feature>();
		for (List<com.hp.autopassj.core.Feature> group : getAllExplicitFeature(new com.hp.autopassj.core.Feature(argFeatureID, argFeatureVersion))) {
			features.addAll(group);
		}
		return new ArrayList<com.hp.autopassj.core.Feature>(features);
	}

	/**
	 * @return the groups of explicit features that enable the implicit feature, each needed whole
	 */
	public List<ArrayList<com.hp.autopassj.core.Feature>> getAllExplicitFeature(com.hp.autopassj.core.Feature argFeature) {
		List<ArrayList<com.hp.autopassj.core.Feature>> groups = new ArrayList<ArrayList<com.hp.autopassj.core.Feature>>();
		Feature feature = getFeature(argFeature.getFeatureID(), argFeature.getFeatureVersion());
		for (List<Feature> group : feature == null ? Collections.<List<Feature>>emptyList() : feature.getEnablingGroups()) {
			ArrayList<com.hp.autopassj.core.Feature> explicit = new ArrayList<com.hp.autopassj.core.Feature>();
			for (Feature member : group) {
				explicit.add(new com.hp.autopassj.core.Feature(member.getFeatureID(), member.getFeatureVersion(), true));
			}
			groups.add(explicit);
		}
		return groups;
	}

	/**
	 * @return the attributes of each feature, by "id~version"
	 */
	public HashMap<String, FeatureInfo.AttributeList> getFeatureAttributes() {
		HashMap<String, FeatureInfo.AttributeList> attributes = new HashMap<String, FeatureInfo.AttributeList>();
		for (Feature feature : getAllFeatures()) {
			FeatureInfo.AttributeList list = new FeatureInfo.AttributeList();
			feature.getAttributes().forEach((argName, argValue) -> list.getOptionalAttributes().add(new AttributeType(argName, argValue)));
			attributes.put(feature.getFeatureID() + "~" + feature.getFeatureVersion(), list);
		}
		return attributes;
	}

	/**
	 * @return the attributes of each feature, by "id~version", for its usage
	 */
	public HashMap<String, FeatureUsage.AttributeList> getFeatureUsageAttributes() {
		HashMap<String, FeatureUsage.AttributeList> attributes = new HashMap<String, FeatureUsage.AttributeList>();
		getFeatureAttributes().forEach((argKey, argList) -> {
			FeatureUsage.AttributeList list = new FeatureUsage.AttributeList();
			list.getOptionalAttributes().addAll(argList.getOptionalAttributes());
			attributes.put(argKey, list);
		});
		return attributes;
	}

	public ArrayList<License> getLicenseDetailSet(Lock argLock, boolean argExplicit) throws AutopassJException {
		return new ArrayList<License>();
	}

	public List<License> getLicenseDetail(Lock argLock, int argFeatureID, String argFeatureVersion) {
		return new ArrayList<License>();
	}

	public List<License> getLicenseDetail(Lock argLock, int argFeatureID, String argFeatureVersion, Date argDate) {
		return new ArrayList<License>();
	}

	/**
	 * Checks the features out of the licence server, which refuses them.
	 */
	public List<Result> getLicenseDetail(Lock argLock, List<FeatureDetails> argFeatures, boolean argLockToLicense) {
		return m_concurrent.checkOut(true, argLock, argFeatures, argLockToLicense);
	}

	public List<Result> getLicenseDetail(Lock argLock, List<FeatureDetails> argFeatures, boolean argLockToLicense, Properties argProperties) {
		return m_concurrent.checkOut(true, argLock, argFeatures, argLockToLicense, argProperties);
	}

	/**
	 * @return the licence that runs on the lock: none
	 */
	public License getLicenseStatus(Lock argLock) {
		return null;
	}

	public ArrayList<License> reportLicense(Lock argLock, boolean argIncludeExpired, int argFeatureID, String argFeatureVersion) throws AutopassJException {
		return new ArrayList<License>();
	}

	public ArrayList<License> reportLicenseSet(Lock argLock, boolean argIncludeExpired) throws AutopassJException {
		return new ArrayList<License>();
	}

	public ArrayList<License> getAllImplicitLicenses(Date argDate, Lock argLock) {
		return new ArrayList<License>();
	}

	/**
	 * Groups licences by their model: VUD_LICENSE, CONSUMABLE_LICENSE, LC_LICENSE (local
	 * concurrent), FLOATING_LICENSE, and OTHER_LICENSES, which is always there.
	 */
	public HashMap<String, ArrayList<License>> reportLicenseType(ArrayList<License> argLicenses) {
		HashMap<String, ArrayList<License>> types = new HashMap<String, ArrayList<License>>();
		types.put("OTHER_LICENSES", new ArrayList<License>());
		String[] names = { "OTHER_LICENSES", "FLOATING_LICENSE", "CONSUMABLE_LICENSE", "VUD_LICENSE", "LC_LICENSE" };
		for (License license : argLicenses) {
			int model = license.getLicenseModel();
			types.computeIfAbsent(names[model > 0 && model < names.length ? model : 0], argKey -> new ArrayList<License>()).add(license);
		}
		return types;
	}

	public List<License> getAllClockTamperedLicenseKeys(Lock argLock) throws AutopassJException {
		return new ArrayList<License>();
	}

	public List<String> getAllBlackListedLicenseKeys() {
		return new ArrayList<String>();
	}

	/**
	 * @return for DEPENDS_ON and OVERRIDDEN, no licence, as none is read; for INVALID_LICENSE, each
	 *         key of the licence store, unread (License.unread; a raw licence entry gives its key, any
	 *         other entry its text); ALL gives the three
	 */
	public Map<UnReportedLicenseType, List<License>> getUnReportedLicenses(UnReportedLicenseType argType) throws AutopassJException {
		Map<UnReportedLicenseType, List<License>> licenses = new HashMap<UnReportedLicenseType, List<License>>();
		for (UnReportedLicenseType type : new UnReportedLicenseType[] { UnReportedLicenseType.DEPENDS_ON, UnReportedLicenseType.OVERRIDDEN }) {
			if (argType == type || argType == UnReportedLicenseType.ALL) {
				licenses.put(type, new ArrayList<License>());
			}
		}
		if (argType == UnReportedLicenseType.INVALID_LICENSE || argType == UnReportedLicenseType.ALL) {
			List<License> invalid = new ArrayList<License>();
			for (String key : getStoredLicenses()) {
				invalid.add(License.unread(getRawKey(key)));
			}
			licenses.put(UnReportedLicenseType.INVALID_LICENSE, invalid);
		}
		return licenses;
	}

	/**
	 * @return the key a raw licence entry of the licence store holds; any other entry as it is
	 */
	private static String getRawKey(String argEntry) {
		try {
			return ((RawLicenseType) UnMarshallerFactory.getRawLicenseUnMarshaller().unmarshal(new StringReader(argEntry))).getValue();
		} catch (JAXBException | RuntimeException e) {
			return argEntry;
		}
	}

	/**
	 * @return the keys the data source or the licence file holds
	 */
	private List<String> getStoredLicenses() throws AutopassJException {
		return m_dataSource != null ? m_dataSource.getLicenses() : m_licenseStore != null ? m_licenseStore.getLicenses() : new ArrayList<String>();
	}

	/**
	 * @return the number of licences added from the key file: none
	 */
	public int addLicenseFromFile(String argFile, boolean argValidate) throws AutopassJException {
		return addLicenses(argFile, argValidate).getNoOfLicensesAdded();
	}

	public int addLicenseFromFile(String argFile, Lock argLock) throws AutopassJException {
		return addLicenses(argFile, argLock).getNoOfLicensesAdded();
	}

	/**
	 * @param argFile a file of keys, one a line; empty lines and lines starting with # are skipped
	 * @throws AutopassJException (5802) when the file cannot be read
	 */
	public AddLicenseResult addLicenses(String argFile, boolean argValidate) throws AutopassJException {
		return addLicenses(readKeys(argFile), (Lock) null);
	}

	public AddLicenseResult addLicenses(String argFile, Lock argLock) throws AutopassJException {
		return addLicenses(readKeys(argFile), argLock);
	}

	/**
	 * Tries each key: none is added, and each is reported with why.
	 */
	public AddLicenseResult addLicenses(ArrayList<String> argKeys, Lock argLock) throws AutopassJException {
		AddLicenseResult result = new AddLicenseResult();
		for (String key : argKeys) {
			result.getNotAddedLicenseList().put(key, refuse(key));
			LOG.info("addLicenses()", "The licence key was not added: " + key);
		}
		return result;
	}

	/**
	 * @return why the key is refused: the decoder refuses it, or else this engine does
	 */
	static InvalidLicenseException refuse(String argKey) {
		try {
			new License(argKey);
		} catch (InvalidLicenseException e) {
			return e;
		}
		return new InvalidLicenseException(INVALID_LICENSE, "this licensing engine stand-in accepts no licence");
	}

	private static ArrayList<String> readKeys(String argFile) throws AutopassJException {
		ArrayList<String> keys = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(new File(argFile).toPath())) {
				if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
					keys.add(line.trim());
				}
			}
		} catch (IOException | RuntimeException e) {
			throw new AutopassJException(FILE_FAILED, argFile + ": " + e);
		}
		return keys;
	}

	/**
	 * @return the licences removed: none, as none is read
	 */
	public ArrayList<License> removeLicense(Lock argLock, int argFeatureID, String argFeatureVersion) throws AutopassJException {
		return new ArrayList<License>();
	}

	public List<License> removeLicenseSet(Lock argLock) {
		return new ArrayList<License>();
	}

	/**
	 * Copies the licence file to the backup file, after what it holds or in its place.
	 *
	 * @throws AutopassJException (5802) when there is no licence file, or it cannot be copied
	 */
	public void backUpLicenseFile(String argBackupFile, boolean argAppend) throws AutopassJException {
		try {
			Files.write(new File(argBackupFile).toPath(), Files.readAllBytes(new File(m_properties.getProperty("autopassj.license.file")).toPath()),
					StandardOpenOption.CREATE, argAppend ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
		} catch (IOException | RuntimeException e) {
			throw new AutopassJException(FILE_FAILED, "The licence file could not be backed up to " + argBackupFile + ": " + e);
		}
	}

	/**
	 * @throws AutopassJException (5990) always: no trial licence is granted
	 */
	public void installInstantOnLicense() throws AutopassJException {
		throw new AutopassJException(NO_TRIAL, "this licensing engine stand-in grants no trial licence");
	}

	public void installInstantOnLicense(int argFeatureID, String argFeatureVersion) throws AutopassJException {
		installInstantOnLicense();
	}

	public List<License> getAllInstantOnPassword() {
		return new ArrayList<License>();
	}

	/**
	 * @throws AutopassJException (5999 or the decoder's code) always: the cleanup key is refused
	 */
	public String performCleanup(String argKey) throws AutopassJException {
		throw refuse(argKey);
	}
}
