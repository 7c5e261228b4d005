/*
 * Sends HTTP POST requests with the Apache HttpClient and returns the reply body as a string with
 * line breaks removed, or null when a request fails. The map-based parsedResponseData is the path
 * the service classes use. It adds an operating_key to the caller's map, turns the entries into
 * URL-encoded form fields, and has two fallbacks for non-200 replies. uploadFile sends files and
 * text fields as multipart, and the URL-only overload posts with no body. All three read the reply
 * through inputStreamToString.
 */
package com.quavaza.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequestUtils {
    private static final String TAG = LogUtils.makeLogTag(HttpRequestUtils.class.getSimpleName());
    /**
     * A non-empty map gets operating_key inserted, which changes the caller's map. An empty map
     * adds no fields, like null, but unlike null it does not trigger the GET retry on a non-200
     * reply.
     */
    public static String parsedResponseData(String url, Map<String, String> paramsMap) {
        List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
        if (paramsMap != null && paramsMap.size() > 0) {
            // Put into the map before the loop, so the key is posted as a form field as well as in
            // the header set below.
            paramsMap.put("operating_key", StringUtils.getOperatingKey());
            Set<String> keySet = paramsMap.keySet();
            LogUtils.LOGD(TAG,"Http请求工具类 :  url : " + url);
            for (String key : keySet) {
                // Logs every field but masks operating_key as asterisks.
                LogUtils.LOGD(TAG,key + "=" + ("operating_key".equals(key) ? "***" : paramsMap.get(key)));
                if (paramsMap.get(key) != null) {
                    // A value with the array: prefix becomes repeated fields. For example, ids
                    // mapped to array:3,5,7 posts ids=3, ids=5 and ids=7. Entries with null values
                    // are skipped entirely.
                    if (paramsMap.get(key).startsWith("array:")) {
                        // 6 is the length of the array: prefix.
                        String value = paramsMap.get(key).substring(6);
                        String[] value_arr = value.split(",");
                        for (int i = 0; i < value_arr.length; i++) {
                            httpParams.add(new BasicNameValuePair(key, value_arr[i]));
                        }
                    } else {
                        httpParams.add(new BasicNameValuePair(key, paramsMap.get(key)));
                    }
                }
            }
        } else {
            LogUtils.LOGD(TAG, "Http请求工具类 : paramsMap null");
        }
        String result;
        try {
            result = null;
            HttpClient client = new DefaultHttpClient();
            // Both connect and read timeouts are 30000 ms.
            client.getParams().setParameter("http.connection.timeout", 30000);
            client.getParams().setParameter("http.socket.timeout", 30000);

            HttpPost post = new HttpPost();
            post.setHeader("operating_key", StringUtils.getOperatingKey());
            post.setURI(new URI(url));

            // Fields are encoded as UTF-8. With an empty list the body is empty but the POST is
            // still sent.
            UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
                    httpParams, "UTF-8");
            post.setEntity(urlEncodedFormEntity);
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = inputStreamToString(response.getEntity().getContent());
                if (!StringUtils.isNull(result)) {
                    // Removes every CR and LF, including CRLF and LFCR pairs, so a multi-line
                    // reply arrives as one line.
                    result = result.replaceAll("\n\r|\r\n|\r|\n", "");
                }
                LogUtils.LOGD(TAG, "result = : " + result);
            } else {
                // Only calls made with a null map, such as the version check, retry with a plain
                // GET through URL.openStream. The lines read there are joined with \r, and those
                // breaks are kept.
                if (paramsMap == null) {
                    StringBuffer sb = new StringBuffer();
                    InputStream streamObj;
                    InputStreamReader readerObj;
                    BufferedReader buffObj = null;
                    try {
                        streamObj = new URL(url).openStream();
                        //解决读取URI访问内存中文字符乱码问题
                        readerObj = new InputStreamReader(streamObj, "UTF-8");
                        buffObj = new BufferedReader(readerObj);
                        String strLine;
                        while ((strLine = buffObj.readLine()) != null) {
                            sb.append(strLine + "\r");
                        }
                        buffObj.close();
                    } catch (MalformedURLException e) {
                        System.err.println("url error");
                    } catch (IOException e) {
                        System.err.println("IO error");
                    } finally {
                        if (buffObj != null) {
                            try {
                                buffObj.close();
                            } catch (IOException e) {
                                System.err.println("IO error");
                            }
                        }
                    }
                    // If the GET fails, sb stays empty, so an empty string is returned rather than
                    // null.
                    result = sb.toString();
                } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_GATEWAY_TIMEOUT) {
                    // A gateway timeout with params gives the marker time_out. Any other non-200
                    // status leaves result null.
                    result = "time_out";
                }
            }
        } catch (Exception e) {
            // Bad URI syntax, connection errors and timeouts all end here and give null.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * paramsMap must be non-null; a null map throws inside the try and ends as a null result. Each
     * file becomes its own part under the same inputName, so three files give three parts with
     * that name.
     */
    public static String uploadFile(String url, String inputName, File[] file,
                                    Map<String, String> paramsMap) {
        String result = null;
        HttpClient httpClient = new DefaultHttpClient();
        //设置访问超时
        httpClient.getParams().setParameter("http.connection.timeout", 10000);
        //设置传输超时
        httpClient.getParams().setParameter("http.socket.timeout", 60000);
        // 设置http协议版本
        httpClient.getParams().setParameter("http.protocol.version",
                HttpVersion.HTTP_1_1);
        // 设置http响应信息统一为UTF-8
        httpClient.getParams().setParameter("http.protocol.content-charset",
                Charset.forName("UTF-8"));
        MultipartEntity mpEntity = new MultipartEntity();
        try {

            // Files are attached only when the array is non-empty and inputName is not flagged by
            // StringUtils.isNull.
            if (file != null && !StringUtils.isNull(inputName) && file.length > 0) {
                for (int i = 0; i < file.length; i++) {
                    ContentBody cbFile = new FileBody(file[i]);
                    mpEntity.addPart(inputName, cbFile);
                }
            }
            Set<String> keySet = paramsMap.keySet();
            for (String key : keySet) {
                // Text fields go in as UTF-8 parts, and values flagged by StringUtils.isNull are
                // left out. No operating_key is added on this path.
                if (paramsMap.get(key) != null && !StringUtils.isNull(paramsMap.get(key))) {
                    mpEntity.addPart(key, new StringBody(paramsMap.get(key), Charset.forName("UTF-8")));
                }
            }
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(mpEntity);
            HttpResponse response = httpClient.execute(httpPost);
            // A non-200 reply leaves result null; this method has no fallback.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity responsEntity = response.getEntity();
                InputStream in = responsEntity.getContent();
                result = inputStreamToString(in);
                if (!StringUtils.isNull(result)) {
                    result = result.replaceAll("\n\r|\r\n|\r|\n", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // 当HttpEntity实现类常用EntityUtils.consume(HttpEntity entity)
            // 来确保实体内容全部被消耗/或者调用HttpEntity#consumeContent()方法
            if (mpEntity != null) {
                try {
                    // Releases the multipart content before the connection manager below is shut
                    // down. Both steps run on success and on failure.
                    mpEntity.consumeContent();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 连接管理器，管理基础的HttpClient
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Posts to the URL with no body and no operating_key header, using a 10 s connect timeout and
     * a 60 s read timeout.
     */
    public static String parsedResponseData(String url){
        String result;
        HttpClient client = new DefaultHttpClient();
        try {
            result = null;
            //访问超时
            client.getParams().setParameter(
                    "http.connection.timeout", 10000);
            //传输超时
            client.getParams().setParameter(
                    "http.socket.timeout", 60000);
            HttpPost post = new HttpPost();
            post.setURI(new URI(url));
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity responsEntity = response.getEntity();
                InputStream in = responsEntity.getContent();
                result = inputStreamToString(in);
                if (!StringUtils.isNull(result)) {
                    result = result.replaceAll("\n\r|\r\n|\r|\n", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            // Shuts the client down whether or not the call succeeded.
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
     * platform default charset. A read error gives null, and any bytes already read are discarded.
     */
    public static String inputStreamToString(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
        } catch (IOException e) {
            return null;
        }
        return new String(baos.toByteArray());
    }
}
