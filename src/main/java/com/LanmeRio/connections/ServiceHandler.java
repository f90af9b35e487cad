/*
 * Performs blocking HTTP GET or POST requests with Apache HttpClient and returns the response body
 * as a String. The two-argument overload first checks connectivity through the Android
 * ConnectivityManager and then delegates to the three-argument overload, which does the network
 * work itself without that check. Failures are not thrown: each is returned as a string containing
 * "!Error!", so callers must inspect the text to tell an error from a body.
 */
package com.LanmeRio.connections;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceHandler
{

    /**
     * Holds the body of the latest call that completed without an exception; it is kept on the
     * instance between calls.
     */
    String response = null;
    public final static int GET = 1;
    public final static int POST = 2;
    private Context mContext;

    public ServiceHandler(Context con)
    {
        mContext = con;

    }

    /*
     * Making service call
     * @url - url to make request
     * @method - http request method
     */
    public String makeServiceCall(String url, int method)
    {
        // With no connected network the request is never attempted and a fixed error string comes
        // back instead of a body.
        if (isOnline())
        {
            return this.makeServiceCall(url, method, null);
        } else
        {
            return "Network Connection !Error!";
        }

    }

    /*
     * Making service call
     * @url - url to make request
     * @method - http request method
     * @params - http request params
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params)
    {
        try
        {
            // http client
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams httpparams = httpClient.getParams();
            // Both timeouts are 15000 ms: one for establishing the connection, one for waiting on
            // data; running past the second raises SocketTimeoutException.
            HttpConnectionParams.setConnectionTimeout(httpparams, 15000);
            HttpConnectionParams.setSoTimeout(httpparams, 15000);
            HttpResponse httpResponse = null;

            // Checking http request method type
            if (method == POST)
            {
                HttpPost httpPost = new HttpPost(url);
                // adding post params
                if (params != null)
                {
                    // Parameters are sent as a UTF-8 form-encoded body; with null params the POST
                    // is sent without a body.
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                }

                httpResponse = httpClient.execute(httpPost);

            } else if (method == GET)
            {
                // appending params to url
                if (params != null)
                {
                    // For GET, parameters are form-encoded into a query string appended after "?",
                    // e.g. url "host/list" with a=1 and b=2 becomes "host/list?a=1&b=2".
                    String paramString = URLEncodedUtils
                            .format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);

                httpResponse = httpClient.execute(httpGet);

            }
            // The entity is read as a string without looking at the HTTP status code, so error
            // pages come back the same way as normal bodies.
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e)
        {
            // UnsupportedEncodingException, ClientProtocolException and SocketTimeoutException all
            // extend IOException, so they must be caught before the IOException clause or they
            // would be unreachable and the code would not compile.
            return "unsuporrtedEncoding !Error! " + e.toString();

        } catch (ClientProtocolException e)
        {
            return "ClientProtocol !Error! " + e.toString();

        } catch (SocketTimeoutException e)
        {
            return "SocketTimeout !Error! " + e.toString();

        } catch (IOException e)
        {

            return "I/O !Error! " + e.toString();

        }
        return response;

    }

    public boolean isOnline()
    {
        // getActiveNetworkInfo returns null when there is no default network, hence the null check
        // before isConnected.
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

}
