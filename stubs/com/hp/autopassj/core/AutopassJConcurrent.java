/*
 * Part of the stand-in for the licensing engine (see AutopassJ): the licence-server client. It
 * keeps the licence-server list, the sequence, the client id and the listeners, validates servers
 * by connecting to them and discovers them, all for real. It refuses every licence-server request
 * as a server that grants this client nothing would: 6002 when no licence server can be reached,
 * else 304 for check-outs (also commuter, remote commuter, capacity, reissue and the server's
 * product features and properties) and 563 for check-ins and renewals. It holds no licence.
 */
package com.hp.autopassj.core;

import com.cytalia.licensej.common.Logger;
import com.hp.autopassj.bean.AutopassServer;
import com.hp.autopassj.bean.LicenseServer;
import com.hp.autopassj.common.communicator.AutoDiscoverClient;
import com.hp.autopassj.common.communicator.DiscoverListener;
import com.hp.autopassj.common.interfaces.Properties;
import com.hp.autopassj.core.auto.discover.DiscoverListenerImpl;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.license.AddLicenseResult;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.LockUnit;
import com.hp.autopassj.core.license.ReleasedUnit;
import com.hp.autopassj.core.license.concurrent.CheckOutBean;
import com.hp.autopassj.core.license.concurrent.RemoteCommuterCheckOutBean;
import com.hp.autopassj.core.license.server.FloatingLicense;
import com.hp.autopassj.core.ls.web.service.bean.ProductProperties;
import com.hp.autopassj.core.notify.FloatingLicenseStatusListener;
import com.hp.autopassj.core.notify.LicenseServerStatusListener;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.ErrorDetails;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The concurrent (floating and commuter) licensing of an engine instance.
 */
public class AutopassJConcurrent {

	private static final Logger LOG = Logger.getLogger(AutopassJConcurrent.class.getName());

	private static final int NOT_AVAILABLE = 304;

	private static final int CHECKED_IN = 563;

	private static final int SERVER_UNAVAILABLE = 6002;

	private static final int CONNECT_TIME_OUT = 2000;

	private static final String DISCOVERY_GROUP = "224.1.2.3";

	private static final String DISCOVERY_QUERY = "APC8.0~LICENSE_SERVER";

	private final AutopassJ m_autopassJ;

	private final List<LicenseServer> m_servers = new CopyOnWriteArrayList<LicenseServer>();

	private final List<FloatingLicenseStatusListener> m_floatingListeners = new CopyOnWriteArrayList<FloatingLicenseStatusListener>();

	private final List<LicenseServerStatusListener> m_serverListeners = new CopyOnWriteArrayList<LicenseServerStatusListener>();

	private volatile LicenseServer.Sequence m_sequence = LicenseServer.Sequence.PRIMARY;

	private volatile String m_clientId;

	AutopassJConcurrent(AutopassJ argAutopassJ, String argClientId) {
		m_autopassJ = argAutopassJ;
		m_clientId = argClientId;
	}

	/**
	 * Connects to the server, sets its status (ACTIVE or INACTIVE) and poll time, and tells the
	 * server-status listeners when the status changed.
	 *
	 * @return whether the server could be reached
	 */
	private boolean connect(LicenseServer argServer) {
		URI uri = URI.create(argServer.toString());
		AutopassServer.Status status = AutopassServer.Status.INACTIVE;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), CONNECT_TIME_OUT);
			status = AutopassServer.Status.ACTIVE;
			argServer.setLastActiveTime(System.currentTimeMillis());
		} catch (IOException e) {
			LOG.debug("connect()", argServer + " cannot be reached: " + e);
		}
		argServer.setLastPollTime(System.currentTimeMillis());
		if (status != argServer.getStatus()) {
			argServer.setStatus(status);
			for (LicenseServerStatusListener listener : m_serverListeners) {
				listener.notifyLicenseServerStatus(argServer);
			}
		}
		return status == AutopassServer.Status.ACTIVE;
	}

	/**
	 * @return the error of a request to the servers (or, when none is given or only null, the
	 *         configured ones) and their redundant servers: argCode when one of them can be
	 *         reached, else 6002
	 */
	private ErrorDetails refusal(int argCode, LicenseServer... argServers) {
		List<LicenseServer> given = new ArrayList<LicenseServer>(Arrays.asList(argServers));
		given.removeIf(server -> server == null);
		List<LicenseServer> servers = new ArrayList<LicenseServer>();
		for (LicenseServer server : given.isEmpty() ? m_servers : given) {
			servers.add(server);
			servers.addAll(server.getSecondaryList());
		}
		for (LicenseServer server : servers) {
			if (connect(server)) {
				return new AutopassJException(argCode, server + " grants no licence to this client").getAutopassJErrorDetails();
			}
		}
		return new AutopassJException(SERVER_UNAVAILABLE, servers.isEmpty() ? "No licence server is configured" : "No licence server can be reached")
				.getAutopassJErrorDetails();
	}

	/**
	 * @return the error (argCode) of a request that a reachable server refuses
	 * @throws AutopassJException (6002) when no server can be reached
	 */
	private ErrorDetails refusalByReachable(int argCode, LicenseServer... argServers) throws AutopassJException {
		ErrorDetails error = refusal(argCode, argServers);
		if (error.getErrorCode() == SERVER_UNAVAILABLE) {
			throw new AutopassJException(error);
		}
		return error;
	}

	private List<Result> refuse(List<FeatureDetails> argFeatures, int argCode) {
		ErrorDetails error = refusal(argCode);
		List<Result> results = new ArrayList<Result>();
		for (FeatureDetails feature : argFeatures) {
			results.add(new Result(feature, null, null, error));
		}
		return results;
	}

	private List<Result> refuseFeatures(List<Feature> argFeatures, int argCode) {
		List<FeatureDetails> details = new ArrayList<FeatureDetails>();
		for (Feature feature : argFeatures) {
			FeatureDetails detail = new FeatureDetails();
			detail.setFeatureID(feature.getFeatureID());
			detail.setFeatureVersion(feature.getFeatureVersion());
			details.add(detail);
		}
		return refuse(details, argCode);
	}

	public List<LicenseServer> getLicenseServers() {
		return new ArrayList<LicenseServer>(m_servers);
	}

	/**
	 * Puts the servers in place of the configured ones.
	 *
	 * @param argValidate true to leave out the servers that cannot be reached
	 * @return the servers left out
	 */
	public List<LicenseServer> setLicenseServers(List<LicenseServer> argServers, boolean argValidate) throws AutopassJException {
		m_servers.clear();
		return addLicenseServers(argServers, argValidate);
	}

	/**
	 * Adds the servers that are not configured yet.
	 *
	 * @param argValidate true to leave out the servers that cannot be reached
	 * @return the servers left out
	 */
	public List<LicenseServer> addLicenseServers(List<LicenseServer> argServers, boolean argValidate) throws AutopassJException {
		List<LicenseServer> notAdded = argValidate ? validateLicenseServers(argServers) : new ArrayList<LicenseServer>();
		for (LicenseServer server : argServers) {
			if (!notAdded.contains(server) && !m_servers.contains(server)) {
				m_servers.add(server);
			}
		}
		return notAdded;
	}

	public void removeLicenseServer(List<LicenseServer> argServers) throws AutopassJException {
		m_servers.removeAll(argServers);
	}

	public void removeAllLicenseServer() {
		m_servers.clear();
	}

	/**
	 * @return the servers that cannot be reached
	 */
	public List<LicenseServer> validateLicenseServers(List<LicenseServer> argServers) {
		List<LicenseServer> failed = new ArrayList<LicenseServer>();
		for (LicenseServer server : argServers) {
			if (!connect(server)) {
				failed.add(server);
			}
		}
		return failed;
	}

	public LicenseServer.Sequence getSequence() {
		return m_sequence;
	}

	public void setSequence(LicenseServer.Sequence argSequence) {
		m_sequence = argSequence;
	}

	public String getClientId() {
		return m_clientId;
	}

	public void setClientId(String argClientId) {
		m_clientId = argClientId;
	}

	/**
	 * Starts discovering licence servers by multicast, for autopassj.license.server.discover.timeOut
	 * milliseconds, reporting them to the listener; returns at once.
	 */
	public void discover(DiscoverListener argListener) {
		Thread thread = new Thread(() -> discover(argListener, getDiscoverTimeOut()), "licence server discovery");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * @return the licence servers discovered by multicast within
	 *         autopassj.license.server.discover.timeOut milliseconds
	 */
	public List<LicenseServer> discover() throws AutopassJException {
		DiscoverListenerImpl listener = new DiscoverListenerImpl();
		discover(listener, getDiscoverTimeOut());
		return new ArrayList<LicenseServer>(listener.getDiscoverList());
	}

	private void discover(DiscoverListener argListener, int argTimeOut) {
		AutoDiscoverClient client = new AutoDiscoverClient(DISCOVERY_GROUP);
		client.register(argListener);
		client.discover(DISCOVERY_QUERY, argTimeOut, 2);
	}

	private int getDiscoverTimeOut() {
		String timeOut = ConfigurationManager.getConfiguration(m_autopassJ.getAutopassGroup()).getAutopassJConfigData()
				.getAutopassPropertyValue("autopassj.license.server.discover.timeOut");
		try {
			return Integer.parseInt(timeOut.trim());
		} catch (NumberFormatException e) {
			return 5000;
		}
	}

	/**
	 * @throws AutopassJException (304, or 6002 when the server cannot be reached) always
	 */
	public ProductProperties getProductProperties(LicenseServer argServer) throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE, argServer));
	}

	public List<com.hp.autopassj.core.pdf.helper.Feature> getProductFeatures(LicenseServer argServer) throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE, argServer));
	}

	/**
	 * @return false when the server can be reached: it supports no feature for this client
	 * @throws AutopassJException (6002) when it cannot be reached
	 */
	public boolean isFeaturedSupported(boolean argExplicit, int argFeatureID, String argFeatureVersion, LicenseServer argServer) throws AutopassJException {
		refusalByReachable(NOT_AVAILABLE, argServer);
		return false;
	}

	public List<Result> checkOut(boolean argExplicit, Lock argLock, List<FeatureDetails> argFeatures) {
		return refuse(argFeatures, NOT_AVAILABLE);
	}

	public List<Result> checkOut(boolean argExplicit, Lock argLock, List<FeatureDetails> argFeatures, Properties argProperties) {
		return refuse(argFeatures, NOT_AVAILABLE);
	}

	public List<Result> checkOut(boolean argExplicit, Lock argLock, List<FeatureDetails> argFeatures, boolean argLockToLicense) {
		return refuse(argFeatures, NOT_AVAILABLE);
	}

	public List<Result> checkOut(boolean argExplicit, Lock argLock, List<FeatureDetails> argFeatures, boolean argLockToLicense, Properties argProperties) {
		return refuse(argFeatures, NOT_AVAILABLE);
	}

	/**
	 * @throws AutopassJException (6002) when no licence server can be reached; a reachable one
	 *         refuses the feature in the Result (304)
	 */
	public Result checkOut(boolean argExplicit, Lock argLock, FeatureDetails argFeature, Properties argProperties) throws AutopassJException {
		return new Result(argFeature, null, null, refusalByReachable(NOT_AVAILABLE));
	}

	public List<Result> checkIn(boolean argExplicit, boolean argForce, Lock argLock, List<Feature> argFeatures) {
		return refuseFeatures(argFeatures, CHECKED_IN);
	}

	public List<Result> checkIn(boolean argExplicit, boolean argForce, Lock argLock, int argFeatureID, String argFeatureVersion) {
		return refuseFeatures(List.of(new Feature(argFeatureID, argFeatureVersion)), CHECKED_IN);
	}

	public List<Result> checkIn(Lock argLock, List<FloatingLicense> argLicenses) {
		return refuse(featureDetails(argLicenses), CHECKED_IN);
	}

	private static List<FeatureDetails> featureDetails(List<? extends License> argLicenses) {
		List<FeatureDetails> details = new ArrayList<FeatureDetails>();
		for (License license : argLicenses) {
			FeatureDetails detail = new FeatureDetails();
			detail.setFeatureID(license.getFeatureID());
			detail.setFeatureVersion(license.getFeatureVersion());
			details.add(detail);
		}
		return details;
	}

	public List<Result> checkInCommuter(boolean argExplicit, Lock argLock, List<Feature> argFeatures) {
		return refuseFeatures(argFeatures, CHECKED_IN);
	}

	public List<Result> checkInCommuterOnDescription(Lock argLock, String argDescription) {
		return refuse(List.of(new FeatureDetails()), CHECKED_IN);
	}

	public List<Result> checkInCommuterOnUniqueId(Lock argLock, String argUniqueId) {
		return refuse(List.of(new FeatureDetails()), CHECKED_IN);
	}

	public List<Result> renew(boolean argExplicit, Lock argLock, List<Feature> argFeatures) {
		return refuseFeatures(argFeatures, CHECKED_IN);
	}

	public List<Result> renew(Lock argLock, List<FloatingLicense> argLicenses) {
		return refuse(featureDetails(argLicenses), CHECKED_IN);
	}

	public List<Result> renewCommuter(boolean argExplicit, Lock argLock, List<FeatureDetails> argFeatures) {
		return refuse(argFeatures, CHECKED_IN);
	}

	public List<Result> renewCommuter(Lock argLock, List<LicenseDetails> argLicenses) {
		List<FloatingLicense> licenses = new ArrayList<FloatingLicense>();
		for (LicenseDetails details : argLicenses) {
			licenses.add(details.getFloatingLicense());
		}
		return refuse(featureDetails(licenses), CHECKED_IN);
	}

	/**
	 * @return the results of giving back every licence checked out: none, as none is held
	 */
	public List<Result> releaseAll() {
		return new ArrayList<Result>();
	}

	public List<Result> reIssueLicenses(Lock argLock) throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE));
	}

	public List<Result> reIssueLicenses(Lock argLock, LicenseServer argServer) throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE, argServer));
	}

	public void acquireCapacity(LockUnit argLockUnit) throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE));
	}

	/**
	 * @return the capacity given back: none, as none is held
	 */
	public List<ReleasedUnit> releaseCapacity(Lock argLock, List<FeatureDetails> argFeatures) {
		return new ArrayList<ReleasedUnit>();
	}

	public CheckOutBean checkOutCommuter(String argDescription, Lock argLock, List<FeatureDetails> argFeatures, boolean argExplicit) {
		return new CheckOutBean(null, argDescription, refuse(argFeatures, NOT_AVAILABLE));
	}

	public CheckOutBean checkOutCommuter(String argDescription, Lock argLock, List<FeatureDetails> argFeatures, boolean argExplicit, Properties argProperties) {
		return checkOutCommuter(argDescription, argLock, argFeatures, argExplicit);
	}

	/**
	 * @param argReturnDate unused; every caller passes null
	 */
	public CheckOutBean checkOutCommuter(String argDescription, Lock argLock, List<FeatureDetails> argFeatures, boolean argExplicit, Date argReturnDate,
			boolean argLockToLicense) {
		return checkOutCommuter(argDescription, argLock, argFeatures, argExplicit);
	}

	public CheckOutBean checkOutCommuter(String argDescription, Lock argLock, List<FeatureDetails> argFeatures, boolean argExplicit, Date argReturnDate,
			boolean argLockToLicense, Properties argProperties) {
		return checkOutCommuter(argDescription, argLock, argFeatures, argExplicit);
	}

	/**
	 * @throws AutopassJException (304, or 6002) always: no key file is written
	 */
	public File checkOutRemoteCommuter(boolean argExplicit, String argDescription, Lock argLock, List<FeatureDetails> argFeatures, String argFile)
			throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE));
	}

	public File checkOutRemoteCommuter(boolean argExplicit, String argDescription, Lock argLock, List<FeatureDetails> argFeatures, String argFile,
			Properties argProperties) throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE));
	}

	public File remoteCheckInOnDescription(Lock argLock, String argDescription, String argFile) throws AutopassJException {
		throw new AutopassJException(refusal(CHECKED_IN));
	}

	public File remoteCheckInOnUniqueId(Lock argLock, String argUniqueId, String argFile) throws AutopassJException {
		throw new AutopassJException(refusal(CHECKED_IN));
	}

	public RemoteCommuterCheckOutBean remoteCommuterCheckOutForOtherClient(String argRequestFile, String argOutputFile) throws AutopassJException {
		throw new AutopassJException(refusal(NOT_AVAILABLE));
	}

	public List<Result> remoteCommuterCheckInForOtherClient(String argFile) throws AutopassJException {
		throw new AutopassJException(refusal(CHECKED_IN));
	}

	/**
	 * Tries the commuter licence key: it is not added, and is reported with why.
	 */
	public AddLicenseResult installCommuterLicense(String argKey, boolean argValidate) {
		AddLicenseResult result = new AddLicenseResult();
		result.getNotAddedLicenseList().put(argKey, AutopassJ.refuse(argKey));
		return result;
	}

	/**
	 * Tries the commuter licence key the file holds.
	 */
	public AddLicenseResult installCommuterLicenseFromFile(String argFile, boolean argValidate) throws AutopassJException {
		try {
			return installCommuterLicense(new String(Files.readAllBytes(new File(argFile).toPath())).trim(), argValidate);
		} catch (IOException e) {
			throw new AutopassJException(5802, argFile + ": " + e);
		}
	}

	/**
	 * @return the descriptions of the commuter check-outs: none, as none is held
	 */
	public List<String> getAllCheckedOutDescriptions() {
		return new ArrayList<String>();
	}

	public List<String> getAllCheckedOutDetails(String argDescription) {
		return new ArrayList<String>();
	}

	public List<License> reportLiveConcurrentLicense(Lock argLock, boolean argIncludeExpired, int argFeatureID, String argFeatureVersion) {
		return new ArrayList<License>();
	}

	public List<License> reportCommuterConcurrentLicense(Lock argLock, boolean argIncludeExpired, int argFeatureID, String argFeatureVersion) {
		return new ArrayList<License>();
	}

	public List<License> reportAllConcurrentLicense(Lock argLock, boolean argIncludeExpired, int argFeatureID, String argFeatureVersion) {
		return new ArrayList<License>();
	}

	public List<License> reportLiveConcurrentLicenseSet(Lock argLock, boolean argIncludeExpired) {
		return new ArrayList<License>();
	}

	public List<License> reportCommuterConcurrentLicenseSet(Lock argLock, boolean argIncludeExpired) {
		return new ArrayList<License>();
	}

	public List<License> reportAllConcurrentLicenseSet(Lock argLock, boolean argIncludeExpired) {
		return new ArrayList<License>();
	}

	public List<License> reportCommuterLicensesPerDescription(boolean argIncludeExpired, Lock argLock, String argDescription) {
		return new ArrayList<License>();
	}

	public List<License> reportCommuterLicensesPerUniqueId(boolean argIncludeExpired, Lock argLock, String argUniqueId) {
		return new ArrayList<License>();
	}

	/**
	 * @param argListener told of floating licences added and removed: never, as none is checked out
	 */
	public void registerFloatingLicenseListener(FloatingLicenseStatusListener argListener) {
		if (!m_floatingListeners.contains(argListener)) {
			m_floatingListeners.add(argListener);
		}
	}

	public void unregisterFloatingLicenseListener(FloatingLicenseStatusListener argListener) {
		m_floatingListeners.remove(argListener);
	}

	public void unregisterAllFloatingLicenseListener() {
		m_floatingListeners.clear();
	}

	/**
	 * @param argListener told when a licence server's status changes as it is contacted
	 */
	public void registerLicenseServerStatusListener(LicenseServerStatusListener argListener) {
		if (!m_serverListeners.contains(argListener)) {
			m_serverListeners.add(argListener);
		}
	}

	public void unregisterLicenseServerStatusListener(LicenseServerStatusListener argListener) {
		m_serverListeners.remove(argListener);
	}

	public void unregisterAllLicenseServerStatusListener() {
		m_serverListeners.clear();
	}
}
