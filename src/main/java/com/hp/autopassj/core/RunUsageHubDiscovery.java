/*
 * Drives the connector's XML buffer by hand from a command-line entry point. main fills a
 * Properties object with file locations and options, builds an AutopassJ instance from it, then
 * calls testFeatureInfo, which reads the buffered feature details, resets one buffered entry and
 * forces an immediate flush. testFeatureUsageInfo works on usage data instead: it buffers one
 * record, prints the buffer, updates it from a new list, prints the feature details and flushes.
 * Both routines reach the buffer and the flusher only through their getInstance singletons.
 */
package com.hp.autopassj.core;

import com.hp.autopassj.core.connector.buffer.APConnectorXMLBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoList;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileReader;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;

import java.util.Properties;

public class RunUsageHubDiscovery {
	
	
	public static void main(String[] args) throws AutopassJException {
		AutopassJ autopassInstance = null;
		Properties autopassProperties = new Properties();
		
		
		// Windows-style paths, so each backslash is doubled in the literal; the license file sits
		// inside the data directory set two lines below.
		autopassProperties.setProperty("autopassj.pd.file.path", "C:\\connectorTest\\2005_1.0_DemoHP-APLS_4.1.pd");
		autopassProperties.setProperty("autopassj.license.file", "C:\\connectorTest\\data\\LicFile.txt");
		autopassProperties.setProperty("autopassj.data.dir", "C:\\connectorTest\\data");	
		
		autopassProperties.setProperty("autopassj.allow.apsc.license.key", "Y");
		autopassProperties.setProperty("autopassj.enable.crypto.type", "0");
		autopassProperties.setProperty("autopassj.usage.hub.url","203.0.113.10");
		// The constructor is called only after every setProperty above, so all six settings are
		// already in the object it receives.
		autopassInstance = new AutopassJ(autopassProperties);
		
		
		testFeatureInfo ();		
		
	}
	
	
	private static void testFeatureUsageInfo(){
		
		
		   FeatureUsageInfoType featureUsageInfo = new  FeatureUsageInfoType();
		   FeatureUsageInfoList oldFeatureUsageInfoList = null;
		   
		   
		   FeatureUsageInfoType newFeatureUsageInfo= new FeatureUsageInfoType();
		   FeatureUsageInfoInBuffer newFeatureUsageInfoInBuffer = new FeatureUsageInfoInBuffer();
		   FeatureUsageInfoList newFeatureUsageInfoList = new FeatureUsageInfoList();
		  
		  
		  featureUsageInfo.setFeatureId("1234");
		  featureUsageInfo.setFeatureVersion("1");
		  
		  // Adds a usage record for feature 1234, version 1, then reads the whole buffer back and
		  // prints the id and version of each entry.
		  APConnectorXMLBuffer.getInstance().bufferFeatureUsageInfoDetails(featureUsageInfo);
		  
		  oldFeatureUsageInfoList = APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer();
		  
		  for (FeatureUsageInfoInBuffer featureUsageInfoInBuffer : oldFeatureUsageInfoList.getFeatureUsageInfoInBufferList()) {
			  System.out.println ("Feature ID = "+ featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureId());
			  System.out.println ("Feature Version = "+ featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureVersion());
		   }
		  
		  
		  newFeatureUsageInfo.setFeatureId("5678");
		  newFeatureUsageInfo.setFeatureVersion("2");
		  
		  // Wraps the second record, feature 5678 version 2, in a buffer entry inside a new list,
		  // the form in which updateFeatureUsageInfoBuffer is given it.
		  newFeatureUsageInfoInBuffer.setFeatureUsageInfoType(newFeatureUsageInfo);
		  
		  newFeatureUsageInfoList.getFeatureUsageInfoInBufferList().add(newFeatureUsageInfoInBuffer);
		  
		  APConnectorXMLBuffer.getInstance().updateFeatureUsageInfoBuffer(newFeatureUsageInfoList);
		  
		  // Prints capacity and description from the feature-info side of the buffer, not the
		  // usage records just updated.
		  for (FeatureInfoInBuffer featureInfoInBuffer : APConnectorXMLBuffer.getInstance().getFeatureInfoDetailsFromBuffer().getFeatureInfoInBufferList()) {
					  System.out.println ("Available Capacity = "+ featureInfoInBuffer.getFeatureInfo().getAvailableCapacity());
					  System.out.println ("Feature Description = "+ featureInfoInBuffer.getFeatureInfo().getFeatureDescription());
		   }
		  
		  
		   //To flush the data Immediately use below code 
				
				XMLBufferFileReader.getInstance().processFlush();
			
	}
	
	
	
	private static void  testFeatureInfo (){
		
		FeatureInfoList oldFeatureInfoList = null;		
		oldFeatureInfoList = APConnectorXMLBuffer.getInstance().getFeatureInfoDetailsFromBuffer();
		// Resets the buffered feature info for the arguments "9503" and "2"; the flush that
		// follows writes the buffer out at once rather than leaving it for a later flush.
		APConnectorXMLBuffer.getInstance().resetFeatureInfoBuffer("9503", "2");
		  
		  //To flush the data Immediately use below code 
		
		XMLBufferFileReader.getInstance().processFlush();
		
		
	}

	
}
