/*
 * Lazily creates one shared Messanger using double-checked locking; the volatile field makes the
 * fully built instance visible to all threads.
 */
package com.cytalia.licensej.common;

public class MessageFactory {    
	private static volatile Messanger msg;
	private static Object lock = new Object();
	
	public static Messanger getMessager() {		
		if (msg == null)
		{
			synchronized (lock) 
			{
				if (msg == null)
				{
					msg = new Messanger();
				}				
			}			
		}
		return msg;
	}
}
