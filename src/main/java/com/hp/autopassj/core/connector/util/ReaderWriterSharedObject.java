package com.hp.autopassj.core.connector.util;

/**
 * Singleton holding the shared start and end times.
 *
 */
public class ReaderWriterSharedObject
{

	/**
	 * Static fields, so every caller shares the same start and end times whether or not it uses
	 * getInstance.
	 */
	public static long startTime;
	public static long endTime;
	private static ReaderWriterSharedObject readerWriterSharedObject=null;
	
	private ReaderWriterSharedObject()
	{
		
	}
	/**
	 * This method return the object of current singleton class.  
	 * @return an singleton object of this class.
	 */
	public static ReaderWriterSharedObject getInstance()
	{
		if(readerWriterSharedObject==null)
			readerWriterSharedObject= new ReaderWriterSharedObject();
		return readerWriterSharedObject;
	}
		
}
