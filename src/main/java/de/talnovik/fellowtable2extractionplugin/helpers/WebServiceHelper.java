package de.talnovik.fellowtable2extractionplugin.helpers;

import de.talnovik.fellowtable2extractionplugin.dao.WebServiceCredentials;

import java.io.File;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebServiceHelper {

    /**
     * General method to send arbitrary POST request to endpoint as specified with credentials.
     * Automatically closes http objects.
     *
     *
     * @param serverurl
     * @param apiKey
     * @param payloadEntity the http entity to be sent
     * @return
     * @throws Exception
     */
    public static String doPost(String serverurl,
                                String apiKey,
                                HttpEntity payloadEntity)
            throws Exception {

        HttpPost request = new HttpPost(serverurl);
        // The key goes into the header unchanged, so a null key becomes the text "Bearer null".
        String bearerAuth = "Bearer " + apiKey;
        request.addHeader("Authorization",bearerAuth);
        request.setEntity(payloadEntity);

        // Every call creates its own client. Try-with-resources closes the response first and then
        // the client.
        try ( CloseableHttpClient httpClient = HttpClients.createDefault();
              CloseableHttpResponse response = httpClient.execute(request); )
        {

            HttpEntity responseEntity = response.getEntity();
            // The body must be read inside the try block, because closing the response ends its
            // stream. UTF-8 applies only when the response declares no charset.
            String responseString = EntityUtils.toString(responseEntity, "UTF-8");
            System.out.println(responseString);

            // The status code is never checked, so error bodies are returned just like successful
            // ones.
            return responseString;
        }

    }

    
    /**
     * Perform a GET request with the bearer token and return the response body.
     *
     * @param serverurl
     * @param apiKey
     * @return
     * @throws Exception
     */
    public static String doGet(String serverurl,
                               String apiKey)
            throws Exception {

        HttpGet request = new HttpGet(serverurl);
        String bearerAuth = "Bearer " + apiKey;
        request.addHeader("Authorization", bearerAuth);

        try (CloseableHttpClient httpClient = HttpClients.createDefault();
             CloseableHttpResponse response = httpClient.execute(request)) {

            HttpEntity entity = response.getEntity();
            // A response without a body returns null, which callers that parse the result must be
            // able to handle.
            if (entity == null) {
                return null;
            }
            // apache http entity util to print http client response
            String result = EntityUtils.toString(entity);
            System.out.println(result);
            return result;
        }
    }


    /**
     *  Perform a GET request with specified params.
     *  Expects a JSONObject as a response body
     *
     * @param serverurl
     * @param apiKey
     * @return
     * @throws Exception
     */
    public static JSONObject getJSONObject(String serverurl,
                                           String apiKey)
            throws Exception {

        String response = doGet(serverurl, apiKey);
        // The body must be a JSON object. An array or non-JSON text throws JSONException.
        return new JSONObject(response);
    }

    /**
     * Perform a GET request with specified params.
     * Expects a JSONArray as a response body
     *
     * @param serverurl
     * @param apiKey
     * @return
     * @throws Exception
     */
    public static JSONArray getJSONArray(String serverurl,
                                           String apiKey)
            throws Exception {

        String response = doGet(serverurl, apiKey);
        // The body must be a JSON array. An object or non-JSON text throws JSONException.
        return new JSONArray(response);
    }


    /**
     * Construct the appropriate http entity to post the file + form-data and do a post request.
     *
     * @param wsc
     * @param fileToSend
     * @return
     * @throws Exception
     */
    public static String sendFile(WebServiceCredentials wsc,
                                  File fileToSend,
                                  HashMap<String,String> values)
            throws Exception {

        return sendFile( wsc.getServiceURL(), wsc.getApiKey(), fileToSend, values);
    }

    public static String sendFile(String serverurl,
                                  String apiKey,
                                  File fileToSend,
                                  HashMap<String,String> values)
            throws Exception {

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        FileBody fileBody = new FileBody(fileToSend);

        // The file part is always named "file". A "file" key in values adds a second part with the
        // same name.
        builder.addPart("file", fileBody);
        if (values != null) {
            for (String key : values.keySet()) {
                // ContentType.TEXT_PLAIN carries ISO-8859-1, so characters outside that set may
                // not survive in these form values.
                builder.addPart(key, new StringBody(values.get(key), ContentType.TEXT_PLAIN));
            }
        }
        HttpEntity payloadEntity = builder.build();

        return doPost(serverurl, apiKey, payloadEntity);
    }


    public static String sendJSONRequest( String serverurl,
                                  String apiKey,
                                  JSONObject rootObject)
            throws Exception {

        // ContentType.APPLICATION_JSON declares UTF-8 for the serialized body.
        StringEntity params = new StringEntity( rootObject.toString(),ContentType.APPLICATION_JSON);
        return doPost(serverurl, apiKey, params);

    }



    /**
     * helper for get .
     *
     * @param username
     * @param password
     * @return
     */
    private static HttpClientContext getCredentialsLocalContext(String username, String password){


        CredentialsProvider provider = new BasicCredentialsProvider();
        // If either the username or the password is null, the provider stays empty. Otherwise
        // AuthScope.ANY offers the credentials to every host and realm.
        if (username != null && password != null){
            UsernamePasswordCredentials credentials  = new UsernamePasswordCredentials(username, password);
            provider.setCredentials(AuthScope.ANY, credentials);
        }

        HttpClientContext localContext = HttpClientContext.create();
        localContext.setCredentialsProvider(provider);

        return localContext;

    }


}
