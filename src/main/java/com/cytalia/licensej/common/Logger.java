/*
 * Wraps Apache Commons Logging so each message is prefixed with the class name given to getLogger
 * and a method name supplied by the caller. log4j is configured from "log4j.properties" once, in
 * the static block, when the class is first initialized and before any instance exists. If
 * LogFactory throws LogConfigurationException, LOG stays null and every logging method does
 * nothing. Each method checks that its level is enabled before building the string, so calls at a
 * disabled level do no concatenation.
 */
package com.cytalia.licensej.common;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogConfigurationException;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

public class Logger {

    /**
     * Null when LogFactory failed; every method checks this first, so a Logger without a backing
     * log is silent rather than throwing.
     */
    private Log LOG = null;
    private String m_className;

    static {
        // PropertyConfigurator.configure(String) takes a file name rather than a classpath
        // resource, so where the file is found depends on how that name resolves.
        PropertyConfigurator.configure("log4j.properties");
    }

    /**
     * Private, so getLogger is the only way to obtain an instance.
     */
    private Logger(final String argClassName) {
        this.m_className = argClassName;
        try{
            LOG = LogFactory.getLog(this.m_className);
        }
        catch (LogConfigurationException e)
        {
            // Logging stays disabled when no log implementation can be created
        }

    }

    /**
     * Builds a new Logger on every call with no caching, so two calls with the same name give
     * distinct objects that share the same underlying Log.
     */
    public static Logger getLogger(final String argClasssName) {
        return new Logger(argClasssName);
    }

    public void debug(final String argMethodName, final String argLogMessage) {
        // The prefix is the class name and method name, then the message; for class "A", method
        // "run" and message "x" the logged text is "[A : run] :: x".
        if(LOG != null && LOG.isDebugEnabled())
            LOG.debug("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage);
    }

    /**
     * Same prefix as the two-argument form; the Throwable goes to Commons Logging, which records
     * it alongside the message.
     */
    public void debug(final String argMethodName, final String argLogMessage, final Throwable t) {
        if(LOG != null && LOG.isDebugEnabled())
            LOG.debug("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage, t);
    }

    public void info(final String argMethodName, final String argLogMessage) {
        if(LOG != null && LOG.isInfoEnabled())
            LOG.info("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage);
    }

    public void info(final String argMethodName, final String argLogMessage, final Throwable t) {
        if(LOG != null && LOG.isInfoEnabled())
            LOG.info("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage, t);
    }

    public void error(final String argMethodName, final String argLogMessage) {
        if(LOG != null && LOG.isErrorEnabled())
            LOG.error("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage);
    }

    public void error(final String argMethodName, final String argLogMessage, final Throwable t) {
        if(LOG != null && LOG.isErrorEnabled())
            LOG.error("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage, t);
    }

    /**
     * Fatal is Commons Logging's highest level, checked with isFatalEnabled just like the other
     * levels.
     */
    public void fatal(final String argMethodName, final String argLogMessage) {
        if(LOG != null && LOG.isFatalEnabled())
            LOG.fatal("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage);
    }

    public void fatal(final String argMethodName, final String argLogMessage, final Throwable t) {
        if(LOG != null && LOG.isFatalEnabled())
            LOG.fatal("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage, t);
    }

    public void warn(final String argMethodName, final String argLogMessage) {
        if(LOG != null && LOG.isWarnEnabled())
            LOG.warn("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage);
    }

    public void warn(final String argMethodName, final String argLogMessage, final Throwable t) {
        if(LOG != null && LOG.isWarnEnabled())
            LOG.warn("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage, t);
    }

    /**
     * Trace is the most detailed level and is usually disabled, so the isTraceEnabled guard avoids
     * building strings that would be thrown away.
     */
    public void trace(final String argMethodName, final String argLogMessage) {
        if(LOG != null && LOG.isTraceEnabled())
            LOG.trace("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage);
    }

    public void trace(final String argMethodName, final String argLogMessage, final Throwable t) {
        if(LOG != null && LOG.isTraceEnabled())
            LOG.trace("[" + this.m_className + " " + ":" + " " + argMethodName + "]" + " :: " + argLogMessage, t);
    }

}
