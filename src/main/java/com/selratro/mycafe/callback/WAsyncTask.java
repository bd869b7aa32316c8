/*
 * Runs one form POST per execute. doInBackground URL-encodes every entry of the first Hashtable as
 * key=value pairs joined by &, writes them as the body, and reads the reply as UTF-8 text only on
 * status 200. onPostExecute then passes the body together with the URL, so a single delegate can
 * tell apart replies from different endpoints.
 */
package com.selratro.mycafe.callback;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

/**
 * POSTs a table as form fields to url off the main thread, then hands the reply body and url to
 * the delegate on the main thread. Any failure gives "" as the body.
 */
public class WAsyncTask extends AsyncTask<Hashtable, Void, String> {
    ConnectDataDelegate delegate;
    String url;

    public WAsyncTask(ConnectDataDelegate delegate, String url) {
        this.delegate = delegate;
        this.url = url;
    }

    @Override
    protected String doInBackground(Hashtable... params) {
        try {
            StringBuilder form = new StringBuilder();
            // Only params[0] is read. Hashtable iteration does not follow insertion order, so the
            // order of fields in the body can vary. A table {a=x y} is sent as a=x+y.
            for (Object entry : params[0].entrySet()) {
                Map.Entry field = (Map.Entry) entry;
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(field.getKey().toString(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue().toString(), "UTF-8"));
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Every status other than 200 is treated as a failure, including other 2xx codes and
            // redirects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String data) {
        delegate.doFinish(data, url);
    }
}
