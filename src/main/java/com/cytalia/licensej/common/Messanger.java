/*
 * Loads the English "Messages" resource bundle, then prints or returns its entries, falling back
 * to the key text itself when the bundle lacks it. The constructor is package-private, so only
 * code in this package, such as MessageFactory, creates instances.
 */
package com.cytalia.licensej.common;

import java.util.Locale;
import java.util.ResourceBundle;

public class Messanger {
	 private ResourceBundle bundle;
	 
	 Messanger(){
		 Locale currentLocale = Locale.ENGLISH;
		 bundle = ResourceBundle.getBundle("Messages", currentLocale);		 
	 }
	 
	 public void show(String msg)
	 {
		 System.out.println(msg);
	 }
	 
	 public void showResource(String resource)
	 {
		 if (this.bundle.containsKey(resource))
		 {
			 System.out.println(this.bundle.getString(resource));
		 }
		 else
		 {
			 System.out.println(resource);
		 }
	 }
	 
	 public String getString(String resource)
	 {
		 if (this.bundle.containsKey(resource))
		 {
			 return this.bundle.getString(resource);
		 }
		 else
		 {
			 return resource;
		 }
	 }
}
