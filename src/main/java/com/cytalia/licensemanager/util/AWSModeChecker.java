/*
 * Detects whether the process runs on an Amazon machine and reads its product codes, using HTTP
 * GET requests to the instance metadata service. Every public call first checks the application's
 * AWS setting, and when that setting is off no request is made. The base path comes from
 * metaDataRoot, which a system property can redirect. sendRequest performs each request and turns
 * failures into an empty answer.
 */
package com.cytalia.licensemanager.util;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.settings.ApplicationSettings;
import com.hp.autopassj.common.cloud.amazon.Amazon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class AWSModeChecker {
    /**
     * True only when the ami-id request returns non-empty text; a disabled setting or a failed
     * request gives false.
     */
    public static boolean IsAmazonMachine() {
        String awsAimId = getAwsAmiId();
        return awsAimId != null && !awsAimId.isEmpty();
    }

    /**
     * Returns null when AWS mode is disabled, and the empty string when the request fails.
     */
    public static String getProductCode() {
        String productCode = null;
        if(isAWSRunEnabled()) {
            try {
                productCode = sendRequest(metaDataRoot() + "product-codes");
            } catch (Exception e) {
            }
        }
        return productCode;
    }

    private static String getAwsAmiId() {
        String id = null;
        if(isAWSRunEnabled()) {
            try {
                id = sendRequest(metaDataRoot() + "ami-id");
            } catch (Exception e) {
            }
        }
        return id;
    }

    /**
     * Body lines are joined with no separator, so a body with the lines a and b comes back as ab.
     * getResponseCode sends the request, and getInputStream then throws for error statuses, which
     * the IOException branch turns into an empty result.
     */
    private static String sendRequest(String httpPath)
    {
        String response = "";
        if(isAWSRunEnabled())
        {
            try {
                URL url = new URL(httpPath);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.getResponseCode();
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer strBuff = new StringBuffer();
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    strBuff.append(inputLine);
                }

                in.close();

                response = strBuff.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return  response;
    }

    private static final String rootApiPath = "http://169.254.169.254/latest/meta-data/";

    /**
     * rootApiPath, or the same path on the metadata service that the system property
     * "autopassj.cloud.metadata.url" names (such as http://127.0.0.1:8111).
     */
    private static String metaDataRoot() {
        String url = System.getProperty(Amazon.METADATA_URL);
        return url == null ? rootApiPath : Amazon.costructAmazonLatestMetaDataURL(url);
    }

    /**
     * Reads the flag from the shared ApplicationSettings singleton on every call, so each request
     * sees the current value.
     */
    private static boolean isAWSRunEnabled()
    {
        ApplicationSettings settings = SingletonContainer.INST.getSingleton(ApplicationSettings.class);
        boolean isEnabled = settings.isAwsEnable();
        return isEnabled;
    }
}
