/*
 * Singleton scheduled task that periodically reads the buffered XML files in the data directory
 * and uploads products, feature info and feature usage to the hub through an
 * APConnectorToHubBroker. call() creates a one-thread scheduler that runs run() at a fixed rate,
 * then triggers auto-discovery once. Each run() flushes the writer, takes the usage buffer write
 * lock, copies the connector property file, retries auto-discovery, then processes the product,
 * feature info and usage roller files in that order, releasing the lock in finally. Failed usage
 * records stay in the roller while inside the history window, and requestStop() shuts the
 * scheduler down and clears the singleton.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.task.scheduler.RequestStop;
import com.hp.autopassj.core.connector.buffer.APConnectorXMLBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoList;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList;
import com.hp.autopassj.core.connector.buffer.beans.ProductInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.ProductList;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorPropertyManager;
import com.hp.autopassj.core.connector.util.UsageBufferLock;
import com.cytalia.licensej.common.Logger;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class XMLBufferFileReader implements Callable, Runnable, RequestStop {

	public static long prodLastModifiedTime;
	public static long licLastModifiedTime;
	public static long featureInfoLastModifiedTime;
	private long usageLastModifiedTime;
	public static long featureUsageInfoLastModifiedTime;

	static boolean isCreated = false;
	private static final Package PACKAGE = XMLBufferFileReader.class
			.getPackage();
	private static final MessageImpl MESSAGES = MessageFactory
			.getMessageSource(PACKAGE);
	private static final Logger LOG = Logger.getLogger(XMLBufferFileReader.class.getName());
	private static final String CLASS = XMLBufferFileReader.class.getName();
	/**
	 * Created by call(); shut down either by run() once stopTask is set or by requestStop(), which
	 * also nulls it.
	 */
	ScheduledExecutorService timer;
	/**
	 * Set only by requestStop(); once true, call() schedules nothing and the next scheduled run()
	 * shuts the scheduler down instead of uploading.
	 */
	private boolean stopTask = false;
	/**
	 * Created lazily by call() or run() and reused across runs; the process methods read the hub
	 * URL it discovered through the static APConnectorToHubBroker.hubUrl.
	 */
	private APConnectorToHubBroker apcHubBroker = null;
	/**
	 * Base directory for ProductBuffer.xml, FeatureInfoBuffer.xml and FeatureUsageInfoRoller.xml,
	 * so it must be set before any process method runs.
	 */
	private String dataDir;
	/**
	 * Only stored and returned by its accessors; scheduling in call() and isSendToHubRequired()
	 * read the period from ConnectorConfiguration instead.
	 */
	private int schedulerSendToHubTimePeriodInMins;

	/**
	 * Volatile so a fully constructed instance published by one thread is seen by the
	 * unsynchronized first check in getInstance().
	 */
	private static volatile XMLBufferFileReader s_XMLBufferFileReader;

	/**
	 * 
	 * Private Constructor
	 * 
	 */
	private XMLBufferFileReader() {

	}

	/**
	 * 
	 * Method returns the singleton instance of (@link XMLBufferFileReader)
	 * @return (@link XMLBufferFileReader) singleton instance
	 */
	public static XMLBufferFileReader getInstance() {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner check stops two threads that both passed the outer check from each creating one.
		if (null == s_XMLBufferFileReader) {
			synchronized (XMLBufferFileReader.class) {
				if (null == s_XMLBufferFileReader) {
					s_XMLBufferFileReader = new XMLBufferFileReader();
				}
			}
		}
		return s_XMLBufferFileReader;
	}

	@Override
	public Object call() throws Exception {

		try {

			/**
			 * calling XMLBufferFileReader run method after every interval
			 * defined by SCHEDULER_SENDTOHUB_TIME_PERIOD_MINUTES
			 */
			if (!stopTask) {

				// The single thread means scheduled runs never overlap. With a period of 15
				// minutes the first run starts after 5000 + 900000 = 905000 ms and then repeats
				// every 900000 ms.
				timer = Executors.newScheduledThreadPool(1);
				LOG.debug("call", "APConnector XML Buffer File Reader.");

				/*
				 * Timer to call Task in every interval defined by
				 * SCHEDULER_SENDTOHUB_TIME_PERIOD_MINUTES
				 */
				timer.scheduleAtFixedRate(this, 5000
						+ (ConnectorConfiguration.getInstance().getSchedulerSendToHubTimePeriodInMins() * 60 * 1000),
						(ConnectorConfiguration.getInstance().getSchedulerSendToHubTimePeriodInMins() * 60 * 1000),
						TimeUnit.MILLISECONDS);

				// The broker is created once here and reused by every later run().
				if (apcHubBroker == null) {
					apcHubBroker = new APConnectorToHubBroker();
				}

				// Scheduling has already happened, so if auto-discovery throws, the catch below
				// only logs it and the periodic runs still go ahead.
				apcHubBroker.runAutoDiscovery();
				stopTask = false;
			}

		} catch (Exception exp) {
			// no needs to show exception to user,will be
			// handled internally
			LOG.info(XMLBufferFileReader.CLASS + "Callable:CALL Implementation :",
					"Connector could not add Buffer Reader Task to scheduler properly, may result into data not being sent to HUB..");

			LOG.debug(XMLBufferFileReader.CLASS + "Callable:CALL Implementation",
					exp.getMessage());
			// Each stack frame is logged at debug level and the exception is swallowed, so call()
			// still returns normally.
			for (java.lang.StackTraceElement type : exp.getStackTrace()) {
				LOG.debug("File Name : " + type.getFileName() + "Class Name : "
						+ type.getClassName() + "Class Name : "
						+ type.getMethodName() + "Line Number : " + type
						.getLineNumber(), "");
			}

		}

		// The Callable result carries no value; callers get null whether scheduling succeeded or
		// failed.
		return null;

	}

	@Override
	public void run() {

		try {

			try {
				// Its return value is discarded, and a NullPointerException from it is ignored so
				// the run carries on.
				APConnectorPropertyManager.isSwitchFlag();

			} catch (java.lang.NullPointerException npe) {
				// no needs to show exception to user,will be
				// handled internally
			}

			// A static flag on CoreClient gates every upload; when it is false the run only logs
			// and still reaches the finally block.
			if (CoreClient.masterFlagForUsageCollection) {

				// The writer's flush runs before the write lock is taken, and the lock is then
				// held for the property copy, auto-discovery and all three uploads until the
				// finally block.
				if (!stopTask) {
					/*
					 * Roll over the server data if it exists
					 */
					XMLBufferFileWriter.getInstance().processFlush();

					/*
					 * Locking Done on Usage Buffer .
					 */
					UsageBufferLock.getInstance().getWriteLock();

					LOG.trace("XMLBuffer READER - run() -",
							"Found buffer ready, Starting send data");
					LOG.trace("XMLBuffer READER - run() -",
							"Setting state to IS_READING");

					APConnectorXMLBuffer.getInstance()
							.copyConnectorPropertyFile();
					// The broker is still null if run() executes without call() having been
					// invoked first.
					if (apcHubBroker == null) {
						apcHubBroker = new APConnectorToHubBroker();
					}
					/*
					 * Trying to auto-discover the HUB URL during the reader's
					 * task as well
					 */
					try {

						// Failure here is only logged; the process methods below then fall back to
						// the hub URL from APConnectorPropertyManager.
						apcHubBroker.runAutoDiscovery();

					} catch (Exception exp) {
						// Auto-discover failed, but try for other sources to
						// read
						// hubUrl
						LOG.info(XMLBufferFileReader.CLASS + "TIMER TASK:RUN Implementation",
								"Connector could not auto-discover during the reader task properly, may result into data not being sent to HUB");

						LOG.debug(XMLBufferFileReader.CLASS + "TIMER TASK:RUN Implementation",
								"Auto-discovery failed", exp);

					}

					// ProductInfo
					processProductBuffer();

					// FeatureInfo
					processFeatureInfoBuffer();

					// FeatureUsageInfo Roller
					processFeatureUsageInfoRoller();

					// The returned flag is discarded.
					APConnectorPropertyManager.getAutoDiscoveryFlag();
				} else {

					// Unlike requestStop(), this leaves the timer field set after shutting it
					// down.
					if (timer != null) {
						timer.shutdownNow();

					}

				}
			} else {
				LOG.info("XMLBuffer READER - run() - ",
						"Analytics is turned OFF");
			}

		} catch (Exception exp) {
			// no needs to show exception to user,will be
			// handled internally
			LOG.info(XMLBufferFileReader.CLASS + "TIMER TASK:RUN Implementation :",
					"Connector could not run the reader task properly, may result into data not being sent to HUB");
			LOG.debug(XMLBufferFileReader.CLASS + "TIMER TASK:RUN  Implementation",
					exp.getMessage());
			for (java.lang.StackTraceElement type : exp.getStackTrace()) {
				LOG.debug("File Name : " + type.getFileName() + "Class Name : "
						+ type.getClassName() + "Class Name : "
						+ type.getMethodName() + "Line Number : " + type
						.getLineNumber(), "");
			}
		} finally {

			/*
			 * Always release the lock .
			 */
			UsageBufferLock.getInstance().releaseWriteLock();
			LOG.trace("XMLBuffer READER - run() -", "Setting state to IS_READY");
		}

	}

	/**
	 * 
	 * Method will read the ProductBuffer.xml & send products to HUB
	 * 
	 */
	public void processProductBuffer() {

		// Uploads are skipped only when both hub URL sources are blank: the discovered URL (or the
		// broker is missing) and the configured property. For example, a null discovered URL with
		// a configured value of "  " trims to length 0, so the method returns.
		if ((this.apcHubBroker == null || APConnectorToHubBroker.hubUrl == null || APConnectorToHubBroker.hubUrl
				.toString().trim().length() <= 0)
				&& (APConnectorPropertyManager.getHubURL() == null || APConnectorPropertyManager
				.getHubURL().trim().length() <= 0)) {
			LOG.info("processProductBuffer",
					"HubUrl either not configured (or) AutoDiscovery failed (or) Invalid Url specified, please check various options to configure HubUrl");
			return;
		}
		String fileName = getDataDir() + File.separator + "ProductBuffer.xml";
		File file = new File(fileName);

		// With no buffer file nothing is sent and nothing is logged.
		if (file.exists()) {

			// The product list comes from APConnectorXMLBuffer; the file check only decides
			// whether it is read.
			ProductList prodList = APConnectorXMLBuffer.getInstance()
					.getProductDetailsFromBuffer();

			if (!prodList.getPrducts().isEmpty()) {
				for (ProductInBuffer prodInBuff : prodList.getPrducts()) {

					// Stays 0 when the send throws, so an exception is reported below as a
					// response of 0.
					int responseCode = 0;

					try {
						responseCode = apcHubBroker.sendProductDataToHUB(prodInBuff
								.getProduct());
					} catch (Exception exp1) {

						LOG.info(
								"processProductBuffer - EXCEPTION SENDING PRODUCT TO HUB",
								exp1.getMessage());

						LOG.debug(XMLBufferFileReader.CLASS + "processProductBuffer Implementation",
								exp1.getMessage());
						for (java.lang.StackTraceElement type : exp1.getStackTrace()) {
							LOG.debug("File Name : " + type.getFileName()
									+ "Class Name : " + type.getClassName()
									+ "Class Name : " + type.getMethodName()
									+ "Line Number : "
									+ type.getLineNumber(), "");
						}
					}

					// Only HTTP 200 counts as success, and this method never rewrites
					// ProductBuffer.xml, whatever the outcome.
					if (responseCode == 200) {
						LOG.info("processProductBuffer",
								"Success - Server returned response 200");

					} else {

						LOG.info(
								"processProductBuffer",
								"Connector could not upload product : Server responded with: "
										+ responseCode
										+ " Product Buffer ID : "
										+ prodInBuff.getProductBufferID());

					}
				}
			}
		}
	}

	/**
	 * 
	 * Method will read the FeatureInfoBuffer.xml & send FeatureInfoList to HUB
	 * 
	 */
	public void processFeatureInfoBuffer() {

		// Same hub URL guard as processProductBuffer(): return only when neither URL source holds
		// a non-blank value.
		if ((this.apcHubBroker == null || APConnectorToHubBroker.hubUrl == null || APConnectorToHubBroker.hubUrl
				.toString().trim().length() <= 0)
				&& (APConnectorPropertyManager.getHubURL() == null || APConnectorPropertyManager
				.getHubURL().trim().length() <= 0)) {
			LOG.info("processFeatureInfoBuffer",
					"HubUrl either not configured (or) AutoDiscovery failed (or) Invalid Url specified, please check various options to configure HubUrl");
			return;
		}
		String fileName = getDataDir() + File.separator + "FeatureInfoBuffer.xml";
		File file = new File(fileName);

		if (file.exists()) {

			FeatureInfoList featureInfoList = APConnectorXMLBuffer.getInstance()
					.getFeatureInfoDetailsFromBuffer();

			if (!featureInfoList.getFeatureInfoInBufferList().isEmpty()) {

				for (FeatureInfoInBuffer featureInfoInBuffer : featureInfoList
						.getFeatureInfoInBufferList()) {

					// Stays 0 when the send throws, which logs the entry as an upload failure with
					// its buffer ID.
					int responseCode = 0;
					try {
						responseCode = apcHubBroker
								.sendFeatureInfoDataToHUB(featureInfoInBuffer
										.getFeatureInfo());
					} catch (Exception exp1) {

						LOG.info(
								"processFeatureInfoBuffer - EXCEPTION SENDING FEATUREINFO TO HUB",
								exp1.getMessage());

						LOG.debug(XMLBufferFileReader.CLASS + "processFeatureInfoBuffer Implementation",
								exp1.getMessage());
						for (java.lang.StackTraceElement type : exp1.getStackTrace()) {
							LOG.debug("File Name : " + type.getFileName()
									+ "Class Name : " + type.getClassName()
									+ "Class Name : " + type.getMethodName()
									+ "Line Number : "
									+ type.getLineNumber(), "");
						}
					}

					if (responseCode == 200) {
						LOG.info("processFeatureInfoBuffer",
								"Success - Server returned response 200");

					} else {

						LOG.info(
								"processFeatureInfoBuffer",
								"Connector could not upload featureInfo : Server responded with: "
										+ responseCode
										+ " Feature Buffer ID : "
										+ featureInfoInBuffer
										.getFeatureInfoBufferID());

					}
				}
			}
		}
	}

	/**
	 * 
	 * Method will read the FeatureUsageInfoRoller.xml & send its usage data to
	 * HUB, keeping failed records that are still within the usage history
	 * 
	 */
	public void processFeatureUsageInfoRoller() {

		// Unlike the product and feature info methods, a missing hub URL does not return early,
		// because the roller still has to be pruned and rewritten.
		boolean sendDataOnURL = false;

		if ((this.apcHubBroker == null || APConnectorToHubBroker.hubUrl == null || APConnectorToHubBroker.hubUrl
				.toString().trim().length() <= 0)
				&& (APConnectorPropertyManager.getHubURL() == null || APConnectorPropertyManager
				.getHubURL().trim().length() <= 0)) {

			sendDataOnURL = false;
		} else {
			sendDataOnURL = true;
		}

		String fileName = getDataDir() + File.separator + "FeatureUsageInfoRoller.xml";
		File file = new File(fileName);

		if (file.exists()) {

			// Collects the records to keep; it replaces the whole roller content at the end, so
			// any record not added here is dropped.
			FeatureUsageInfoList newFeatureUsageInfoRoller = new FeatureUsageInfoList();
			FeatureUsageInfoList featureUsageInfoList = APConnectorXMLBuffer
					.getInstance().getFeatureUsageInfoDetailsFromRoller();

			// Keeps the previous roll-over time, but stamps the send time as now even when no
			// record is actually sent, which restarts the interval checked by
			// isSendToHubRequired().
			newFeatureUsageInfoRoller
					.setLastRollOverUsageTimeInMillis(featureUsageInfoList
							.getLastRollOverUsageTimeInMillis());
			//Setting the last send to hub time
			newFeatureUsageInfoRoller.setLastSendToHubTimeInMillis(System.currentTimeMillis());
			
			if (!featureUsageInfoList.getFeatureUsageInfoInBufferList()
					.isEmpty()) {

				for (FeatureUsageInfoInBuffer featureUsageInfoInBuffer : featureUsageInfoList
						.getFeatureUsageInfoInBufferList()) {

					int responseCode = 0;
					try {

						// Without a hub URL responseCode stays 0, so every record goes through the
						// failure branch and the retention check.
						if (sendDataOnURL) {
							responseCode = apcHubBroker.sendFeatureUsageInfoDataToHUB(featureUsageInfoInBuffer
									.getFeatureUsageInfoType());
						} else {

							/*
							 * 
							 * If hubURL is not found , then no need to try on
							 * each object upload failure
							 */
							LOG.info("processFeatureUsageInfoRoller",
									"HubUrl either not configured (or) AutoDiscovery failed (or) Invalid Url specified, please check various options to configure HubUrl");
						}

					} catch (Exception exp1) {

						LOG.info(
								"processFeatureUsageInfoRoller - EXCEPTION SENDING FEATUREUSAGEINFO TO HUB",
								exp1.getMessage());

						LOG.debug(XMLBufferFileReader.CLASS + "processFeatureUsageInfoRoller Implementation",
								exp1.getMessage());
						for (java.lang.StackTraceElement type : exp1.getStackTrace()) {
							LOG.debug("File Name : " + type.getFileName()
									+ "Class Name : " + type.getClassName()
									+ "Class Name : " + type.getMethodName()
									+ "Line Number : "
									+ type.getLineNumber(), "");
						}
					}

					if (responseCode == 200) {
						LOG.info("processFeatureUsageInfoRoller",
								"Success - Server returned response 200");

					} else {

						LOG.info(
								"processFeatureUsageInfoRoller",
								"Connector could not upload featureUsageInfo : Server responded with: "
										+ responseCode
										+ " Feature UsageInfo Roller ID : "
										+ featureUsageInfoInBuffer
										.getFeatureUsageInfoBufferID());

						// With 24 history hours, a failed record that started 3 hours ago is kept
						// for the next attempt, while one that started 30 hours ago is dropped.
						if (!canDeleteRecordFromRoller(featureUsageInfoInBuffer
								.getFeatureUsageInfoType()
								.getStartTimeMillis())) {

							/*
							 * 
							 * Keep the record in the Roller
							 */
							newFeatureUsageInfoRoller
									.getFeatureUsageInfoInBufferList()
									.add(featureUsageInfoInBuffer);
						}
					}
				}
			}

			// Runs even when the list was empty or every record was sent, leaving a roller with no
			// records and the new send time.
			APConnectorXMLBuffer.getInstance().updateFeatureUsageInfoRoller(
					newFeatureUsageInfoRoller);

		}

	}

	/**
	 * 
	 * Method decides whether a record can be deleted from
	 * FeatureUsageInfoRoller.xml: it is kept only while its start time lies
	 * within the configured usage history hours
	 * 
	 */
	private boolean canDeleteRecordFromRoller(Long startTimeInRoller) {

		// Converts the configured history hours to milliseconds; for example, 24 hours gives
		// 86400000.
		long historyInMillis = TimeUnit.HOURS.toMillis(ConnectorConfiguration
				.getInstance().getConnectorUsageHistoryHours());

		long durationInMillis = System.currentTimeMillis() - startTimeInRoller;

		// The record is kept only while its age lies in [0, history); a start time in the future
		// gives a negative age and counts as deletable.
		if (durationInMillis >= 0 && durationInMillis < historyInMillis) {

			return false;

		} else {
			return true;
		}

	}

	/**
	 * Decides whether the usage roller is due for upload, from the last send time stored in the
	 * roller and the configured send-to-hub period.
	 */
	public boolean isSendToHubRequired() {
		
		FeatureUsageInfoList featureUsageInfoList = APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromRoller();
		
		boolean sendToHubFlag = false;

		Long lastSentToHubTime = 0L;
		
		// With no stored time the result is already true, and lastSentToHubTime stays 0, so the
		// difference below is the current epoch time, which also passes the check.
		if(featureUsageInfoList.getLastSendToHubTimeInMillis()!=null)
		{
			lastSentToHubTime = featureUsageInfoList.getLastSendToHubTimeInMillis();
		}else
		{
			sendToHubFlag=true;
		}
		
		Long diffSinceSendToHubMillis = System.currentTimeMillis()-lastSentToHubTime;
		
		// A negative difference (the clock moved back) forces a send. With a 15 minute period
		// (900000 ms) and a last send 10 minutes ago, 600000 < 900000, so the result is false.
		if ( diffSinceSendToHubMillis < 0 ||  diffSinceSendToHubMillis >= ConnectorConfiguration
				.getInstance().getSchedulerSendToHubTimePeriodInMins()*60*1000) {
			sendToHubFlag = true;
		} 
		return sendToHubFlag;
	}
	/*
	 * 
	 * Sends the buffered product, feature and (when due) usage data to HUB.
	 */
	public void processFlush() {
		LOG.trace("XMLBufferFileReader.processFlush", "Flushing Product");
		processProductBuffer();
		LOG.trace("XMLBufferFileReader.processFlush", "Flushing FeatureInfo");
		processFeatureInfoBuffer();
		LOG.trace("XMLBufferFileReader.processFlush", "Flushing FeatureUsageInfo");

		// Product and feature info are sent on every flush, but usage only once the send-to-hub
		// period has elapsed.
		if(isSendToHubRequired())
		{
			processFeatureUsageInfoRoller();
		}
		
	}

	/**
	 * 
	 * Method will stop the schedular task for reading the the data from file
	 * 
	 */
	@Override
	public void requestStop() {

		// shutdownNow() also interrupts a run in progress, and nulling the field makes a later
		// call() build a fresh scheduler.
		if (timer != null) {

			timer.shutdownNow();

			// SETTING TIMER TO NULL
			timer = null;

		}
		// A scheduled run that still fires after this sees the flag and shuts the timer down
		// instead of uploading.
		stopTask = true;

		/*
		 * 
		 * Reset the singleton so that the next getInstance() call creates a
		 * new instance
		 */
		s_XMLBufferFileReader = null;

	}

	/**
	 * Should be set before call() schedules the task, since every process method builds its file
	 * path from it.
	 */
	public void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}

	public String getDataDir() {
		return this.dataDir;
	}

	public void setSchedulerSendToHubTimePeriodInMins(
			int schedulerTimePeriodInMins) {

		this.schedulerSendToHubTimePeriodInMins = schedulerTimePeriodInMins;
	}

	public int getSchedulerSendToHubTimePeriodInMins() {

		return this.schedulerSendToHubTimePeriodInMins;
	}

}
