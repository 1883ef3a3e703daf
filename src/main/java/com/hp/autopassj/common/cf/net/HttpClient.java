/*
 * Sends HTTP GET, POST and PUT requests through HttpURLConnection, keeping the cookies each
 * response returns and resending them on later requests from the same instance. POST and PUT go
 * through executeMethod, which tries each preferred communication protocol in turn by calling
 * getServerResponse, rewinding the body between attempts. A request body can be gzip-compressed,
 * encrypted with the chosen protocol, or both. GET methods open one connection directly and never
 * compress or encrypt. Every connection comes from init, which resolves the proxy once per
 * instance and applies timeouts and HTTPS settings.
 */
package com.hp.autopassj.common.cf.net;

import com.hp.autopassj.common.cf.common.HttpMethod;
import com.hp.autopassj.common.cf.common.HttpUtils;
import com.hp.autopassj.common.cf.common.ProxyHandler;
import com.hp.autopassj.common.util.FileUtils;
import com.hp.autopassj.common.xml.XMLUtils;
import com.hp.autopassj.cp.CommunicationProtocol;
import com.hp.autopassj.cp.CommunicationProtocolFactory;
import com.cytalia.licensej.common.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;

public class HttpClient {

    /**
     * Used as the logger name, so log output is tagged with the fully qualified class name.
     */
    private static final String CLASS = HttpClient.class.getName();

    private static final String CONTENT_TYPE = "Content-Type";

    public static final String XML_CONTENT_TYPE = "text/xml";

    private static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    /**
     * Passed to setConnectTimeout and setReadTimeout, which take milliseconds.
     */
    public static final int DEFAULT_CONNECTION_TIME_OUT = 60000; // 60sec
    public static final int DEFAULT_READ_TIME_OUT = 60000; // 60sec

    /**
     * Default proxy for instances built with the no-argument constructor; when it is null, init
     * detects a proxy from each instance's first URL.
     */
    private static Proxy s_proxy = Proxy.NO_PROXY;
    /**
     * A null value here is resolved on the first connection in init and then kept for every later
     * request, even to other hosts.
     */
    private Proxy m_proxy;

    /**
     * Cookie name to value, filled from every response's headers; a later cookie with the same
     * name overwrites the earlier value.
     */
    private final Map<String, String> m_cookieMap;

    private boolean m_zipEnabled = false;

    private boolean m_encryptionEnabled = false;

    private int m_connectionTimeOut;

    private int m_readTimeOut;

    /**
     * Defaults for the per-instance zip and encryption flags; both stay true unless the system
     * properties below are set.
     */
    private static boolean s_zipEnabled = true;

    private static boolean s_encryptionEnabled = true;

    private static final String ZIP_ENABLED = "com.hp.autopass.zip.enabled";

    private static final String ENCRYPTION_ENABLED = "com.hp.autopass.encryption.enabled";

    private static final Logger LOG;

    static {
        // Boolean.getBoolean is true only for the text "true" in any case, so a property set to
        // anything else, such as "yes", turns the feature off.
        if (System.getProperty(ZIP_ENABLED) != null) {
            s_zipEnabled = Boolean.getBoolean(ZIP_ENABLED);
        }

        if (System.getProperty(ENCRYPTION_ENABLED) != null) {
            s_encryptionEnabled = Boolean.getBoolean(ENCRYPTION_ENABLED);
        }

        LOG = Logger.getLogger(CLASS);
    }

    /**
     * Each shorter constructor fills in one default and delegates, ending at the five-argument
     * one: 60 000 ms timeouts and the static zip and encryption flags read at class load.
     */
    public HttpClient(Proxy argProxy) {
        this(argProxy, DEFAULT_CONNECTION_TIME_OUT);
    }

    public HttpClient(Proxy argProxy, int argConnectionTimeOut) {
        this(argProxy, argConnectionTimeOut, DEFAULT_READ_TIME_OUT);
    }

    public HttpClient(Proxy argProxy, int argConnectionTimeOut, int argReadTimeOut) {
        this(argProxy, argConnectionTimeOut, argReadTimeOut, s_zipEnabled);
    }

    public HttpClient(Proxy argProxy, int argConnectionTimeOut, int argReadTimeOut, boolean argZipEnabled) {
        this(argProxy, argConnectionTimeOut, argReadTimeOut, argZipEnabled, s_encryptionEnabled);
    }

    public HttpClient(Proxy argProxy, int argConnectionTimeOut, int argReadTimeOut, boolean argZipEnabled,
            boolean argEncryptionEnabled) {
        this.m_proxy = argProxy;
        m_cookieMap = new HashMap<String, String>();
        m_connectionTimeOut = argConnectionTimeOut;
        m_readTimeOut = argReadTimeOut;
        m_zipEnabled = argZipEnabled;
        m_encryptionEnabled = argEncryptionEnabled;
    }

    /**
     * Copies the global proxy as it is now; if it is null, the proxy stays unresolved until init
     * runs.
     */
    public HttpClient() {
        this(s_proxy);
    }

    public Proxy getProxy() {
        return m_proxy;
    }

    public void setProxy(Proxy argProxy) {
        m_proxy = argProxy;
    }

    /**
     * Every request method obtains its connection here, so a subclass can override this to supply
     * its own connections.
     */
    protected HttpURLConnection getHttpConnection(URL argURL) throws IOException {
        return init(argURL);
    }

    public void setZipEnable(boolean argZipEnabled) {
        m_zipEnabled = argZipEnabled;
    }

    public boolean isZipEnabled() {
        return m_zipEnabled;
    }

    private HttpURLConnection init(URL argURL) throws IOException {
        HttpURLConnection httpURLConnection = null;

        // Lookup order is this instance's proxy, then the global one, then detection for this URL;
        // the result is stored so detection runs at most once per instance.
        if (m_proxy == null) {
            if (s_proxy == null) {
                m_proxy = ProxyHandler.detectDefaultProxy(argURL);
            } else {
                m_proxy = s_proxy;
            }
        }

        httpURLConnection = (HttpURLConnection) argURL.openConnection(m_proxy);
        httpURLConnection.setConnectTimeout(m_connectionTimeOut);
        httpURLConnection.setReadTimeout(m_readTimeOut);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        // This sets the default shared by URLConnections created afterwards, not only this one.
        httpURLConnection.setDefaultUseCaches(false);
        httpURLConnection.setInstanceFollowRedirects(true);

        httpURLConnection.addRequestProperty("User-Agent", "HP AutopassJ Client");

        // HTTPS connections get the custom socket factory and hostname verifier; if the factory
        // cannot be built, the error is logged at debug level and the connection keeps the JVM
        // defaults.
        if (httpURLConnection instanceof HttpsURLConnection) {
            try {
                SSLSocketFactory sslSocketFactory = CustomSSLSocketFactory.getSSLSocketFactory();
                HttpsURLConnection httpsConn = (HttpsURLConnection) httpURLConnection;
                httpsConn.setSSLSocketFactory(sslSocketFactory);
                httpsConn.setHostnameVerifier(new ClientHostnameVerifier());
            } catch (KeyManagementException exception) {
                LOG.debug("init", exception.getMessage());
            } catch (NoSuchAlgorithmException exception) {
                LOG.debug("init", exception.getMessage());
            }
        }
        return httpURLConnection;
    }

    public HttpResponse executePutMethod(URL argURL, String argContentType, InputStream argInputStream)
            throws IOException {
        return executeMethod(argURL, argContentType, argInputStream, null, HttpMethod.PUT);
    }

    /**
     * The parameters are sent as request headers and, because there is no body stream, also
     * written as the form-encoded body.
     */
    public HttpResponse executePutMethod(URL argURL, List<RequestParam> argRequestParam) throws IOException {
        return executeMethod(argURL, APPLICATION_X_WWW_FORM_URLENCODED, null, argRequestParam, HttpMethod.PUT);
    }

    public HttpResponse executePostMethod(URL argURL, List<RequestParam> argRequestParam) throws IOException {
        return executeMethod(argURL, APPLICATION_X_WWW_FORM_URLENCODED, null, argRequestParam, HttpMethod.POST);
    }

    /**
     * The document is serialized into memory first, so parser and transformer errors surface as
     * IOException. The byte-array stream supports mark and reset, so a retry can resend it.
     */
    public HttpResponse executePostMethod(URL argURL, Document argDocument) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            XMLUtils.writeDocument(argDocument, baos);
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        } catch (TransformerException e) {
            throw new IOException(e);
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return executeMethod(argURL, XML_CONTENT_TYPE, bais, null, HttpMethod.POST);
    }

    public HttpResponse executePostMethod(URL argURL, String argContentType, InputStream argInputStream)
            throws IOException {
        return executeMethod(argURL, argContentType, argInputStream, null, HttpMethod.POST);
    }

    /**
     * When a stream is given, it is written as the body; the parameters then only become request
     * headers.
     */
    public HttpResponse executePostMethod(URL argURL, String argContentType, InputStream argInputStream,
            List<RequestParam> argRequestParam) throws IOException {
        return executeMethod(argURL, argContentType, argInputStream, argRequestParam, HttpMethod.POST);
    }

    private HttpResponse executeMethod(URL argURL, String argContentType, InputStream argInputStream,
            List<RequestParam> argRequestParam, HttpMethod argHttpMethod) throws IOException {
        HttpResponse response = null;
        // If this collection is empty, no request is sent, no exception is recorded and the method
        // returns null.
        Collection<String> protocolNames = CommunicationProtocolFactory.getPreferredCommunicationProtocolsNames();
        IOException lastException = null;
        boolean exception = true;
        // Marks the body's start so that a failed attempt can rewind it; a stream that cannot be
        // marked, such as a file stream, is read through a buffer that can.
        if (argInputStream != null) {
            if (!argInputStream.markSupported()) {
                argInputStream = new BufferedInputStream(argInputStream);
            }
            // The read limit of Integer.MAX_VALUE lets the whole body be replayed, however long it
            // is.
            argInputStream.mark(Integer.MAX_VALUE);
        }
        // Try each preferred protocol until one request succeeds
        for (String protocolName : protocolNames) {
            try {
                response = getServerResponse(argURL, argContentType, argInputStream, argRequestParam, argHttpMethod,
                        protocolName);
                exception = false;
                break;
            } catch (IOException exp) {
                // Rewinds the body to the mark above so the next protocol resends it from the start.
                if (argInputStream != null) {
                    argInputStream.reset();
                }
                lastException = exp;
            }
        }
        // Only the last protocol's failure is thrown; earlier ones are discarded. Example: with
        // protocols A and B, where A fails and B succeeds, B's response is returned and A's error
        // is never seen.
        if (exception && (lastException != null)) {
            throw lastException;
        }
        return response;
    }

    /**
     * Performs one attempt with the named protocol. Every header must be set before connect,
     * because the connection rejects header changes once connected.
     */
    private HttpResponse getServerResponse(URL argURL, String argContentType, InputStream argInputStream,
            List<RequestParam> argRequestParam, HttpMethod argHttpMethod, String argProtocolName) throws IOException {
        HttpURLConnection httpURLConnection = getHttpConnection(argURL);

        httpURLConnection.setRequestMethod(argHttpMethod.toString());

        if (argContentType != null) {
            httpURLConnection.setRequestProperty(CONTENT_TYPE, argContentType);
        }

        // Declares a gzip-compressed request body and asks the server for a gzip-compressed reply.
        if (isZipEnabled()) {
            httpURLConnection.setRequestProperty("Content-Encoding" , "gzip");
            httpURLConnection.addRequestProperty("Accept-Encoding", "gzip");
        }

        CommunicationProtocol cp = null;
        // The chosen protocol's encryption name goes in Content-Encryption, and every preferred
        // protocol name is added as a separate Accepted-Encryption value.
        if (isEncryptionEnabled()) {
            cp = CommunicationProtocolFactory.getCommunicationProtocol(argProtocolName);
            httpURLConnection.setRequestProperty("Content-Encryption", cp.getEncryptionName());

            Collection<String> protocolNames = CommunicationProtocolFactory.getPreferredCommunicationProtocolsNames();
            for (String protocolName : protocolNames) {
                httpURLConnection.addRequestProperty("Accepted-Encryption", protocolName);
            }
        }

        // Only the first value of each parameter is sent, and setRequestProperty replaces an
        // earlier header of the same name, so for duplicate names the last one wins. A parameter
        // with an empty value array throws ArrayIndexOutOfBoundsException.
        if (argRequestParam != null) {
            String paramName = null;
            String[] values = null;
            for (RequestParam requestParam : argRequestParam) {
                paramName = requestParam.getParamName();
                values = requestParam.getParamValues();
                httpURLConnection.setRequestProperty(paramName, values[0]);
            }
        }

        setCookiesInRequest(httpURLConnection);

        httpURLConnection.connect();

        // Streams are stacked with encryption outermost: bytes written to os are encrypted, then
        // gzip-compressed, then sent.
        OutputStream outputStream = httpURLConnection.getOutputStream();
        OutputStream os = outputStream;
        GZIPOutputStream gzip = null;
        EncryptedOutputStream eos = null;
        if (isZipEnabled()) {
            gzip = new GZIPOutputStream(outputStream);
            os = gzip;
        }
        if (isEncryptionEnabled()) {
            eos = new EncryptedOutputStream(os, cp);
            os = eos;
        }
        if (argInputStream != null) {
            FileUtils.copy(argInputStream, os);
        } else if (argRequestParam != null) {
            String requestParam = HttpUtils.buildPostRequestParam(argRequestParam);
            // getBytes uses the platform default charset.
            os.write(requestParam.getBytes());
        }
        // The order matters. The encrypting stream must flush its remaining bytes into gzip before
        // gzip writes its trailer; the reverse order would cut off the body.
        if (eos != null) {
            eos.finish();
        }
        if (gzip != null) {
            gzip.finish();
        }
        HttpResponse response = new HttpResponse(httpURLConnection);

        // Reading the header fields makes the connection send the request and read the response
        // status and headers.
        Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();

        Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
        m_cookieMap.putAll(cookieMap);

        return response;
    }

    /**
     * Sends only the stored cookies; there is no body and no zip or encryption headers, whatever
     * the instance flags say.
     */
    public HttpResponse executeGetMethod(URL argURL) throws IOException {
        HttpURLConnection httpURLConnection = getHttpConnection(argURL);
        httpURLConnection.setRequestMethod(HttpMethod.GET.toString());

        setCookiesInRequest(httpURLConnection);

        httpURLConnection.connect();

        HttpResponse response = new HttpResponse(httpURLConnection);

        Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();

        Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
        m_cookieMap.putAll(cookieMap);

        return response;
    }

    public HttpResponse executeGetMethod(URL argURL, Map<String, String> argHeader) throws IOException {
        HttpURLConnection httpURLConnection = getHttpConnection(argURL);

        httpURLConnection.setRequestMethod(HttpMethod.GET.toString());
        // Asks for a gzip-compressed reply even when zipping is disabled on this instance.
        httpURLConnection.addRequestProperty("Accept-Encoding", "gzip");

        setCookiesInRequest(httpURLConnection);

        httpURLConnection.connect();

        HttpResponse response = new HttpResponse(httpURLConnection);

        Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();

        Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
        m_cookieMap.putAll(cookieMap);

        return response;
    }

    /**
     * Parameters travel as request headers, one header per name with its first value, not as a
     * query string.
     */
    public HttpResponse executeGetMethod(URL argURL, List<RequestParam> argRequestParams) throws IOException {
        HttpURLConnection httpURLConnection = getHttpConnection(argURL);
        httpURLConnection.setRequestMethod(HttpMethod.GET.toString());

        if (argRequestParams != null) {
            String paramName = null;
            String[] values = null;
            for (RequestParam requestParam : argRequestParams) {
                paramName = requestParam.getParamName();
                values = requestParam.getParamValues();
                httpURLConnection.setRequestProperty(paramName, values[0]);
            }
        }

        setCookiesInRequest(httpURLConnection);

        httpURLConnection.connect();

        HttpResponse response = new HttpResponse(httpURLConnection);

        Map<String, List<String>> responseHeader = httpURLConnection.getHeaderFields();

        Map<String, String> cookieMap = HttpUtils.getCookieMap(responseHeader);
        m_cookieMap.putAll(cookieMap);

        return response;
    }

    /**
     * Joins all stored cookies into one header, for example {a=1, b=2} becomes "a=1; b=2". HashMap
     * order decides the sequence. An empty map leaves the header unset.
     */
    private void setCookiesInRequest(HttpURLConnection argHttpURLConnection) {
        if (m_cookieMap.size() > 0) {
            Set<String> cookieKeySet = m_cookieMap.keySet();

            StringBuilder builder = new StringBuilder();
            String cookieValue = null;
            int i = 0;
            for (String cookieKey : cookieKeySet) {
                cookieValue = m_cookieMap.get(cookieKey);

                if (i > 0) {
                    builder.append("; ");
                }
                builder.append(cookieKey);
                builder.append('=');
                builder.append(cookieValue);

                i++;
            }
            argHttpURLConnection.setRequestProperty("Cookie", builder.toString());
        }
    }

    public boolean isEncryptionEnabled() {
        return m_encryptionEnabled;
    }

    /**
     * Takes effect on the next request; getServerResponse reads the flag both when setting headers
     * and when wrapping the body.
     */
    public void setEncryptionEnabled(boolean argEncryptionEnabled) {
        m_encryptionEnabled = argEncryptionEnabled;
    }

    /**
     * Affects instances created later with the no-argument constructor, and any instance whose
     * proxy is still null at its first connection. Setting null makes those instances detect a
     * proxy from their URL.
     */
    public static void setGlobalProxy(Proxy argProxy) {
        s_proxy = argProxy;
    }

    public static Proxy getGlobalProxy() {
        return s_proxy;
    }
}
