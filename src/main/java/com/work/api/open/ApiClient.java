/*
 * Runs HTTP requests on a shared four-thread pool and hands each finished response to a listener
 * on the main thread. requestGet and requestPost both go through execute, which encodes the
 * request fields, sends them as a query string or a form body with a token header, and fills the
 * response object from the returned text. requestDownFile streams a URL into a file instead. Both
 * success and caught failures end in post.
 */
package com.work.api.open;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口请求：在后台线程访问 {baseUrl}{method}，请求对象的字段作为参数，
 * 返回的 {code, message, data} 填入响应对象后在主线程回调
 */
public class ApiClient {

    /**
     * Up to four requests run at once; later ones wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * The system property api.url overrides the default base; setBaseUrl can change it later, and
     * the method name is appended to it directly.
     */
    private static String sBaseUrl = System.getProperty("api.url", "http://127.0.0.1:8088/api/");
    private static String sToken = "";

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static void setToken(String token) {
        // Null is stored as an empty string, so the token header is always sent.
        sToken = token == null ? "" : token;
    }

    protected void requestGet(String method, RequestWork request, ResponseWork response, OnResultDataListener listener, Object... params) {
        execute(method, false, request, response, listener, params);
    }

    protected void requestPost(String method, RequestWork request, ResponseWork response, OnResultDataListener listener, Object... params) {
        execute(method, true, request, response, listener, params);
    }

    protected void requestDownFile(DownFileReq request, DownFileResp response, OnResultDataListener listener, Object... params) {
        // The extra params ride on the response object so the listener can tell calls apart.
        response.setPositionParams(params);
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(request.getDownloadUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                File dir = new File(request.getDirFile());
                // Creates missing parent folders; an existing file with the same name is
                // overwritten.
                dir.mkdirs();
                File file = new File(dir, request.getFileName());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out);
                }
                response.setSaveFilePath(file.getAbsolutePath());
                response.setCode(ResponseWork.SUCCESS);
            } catch (Exception e) {
                response.setCode(-1);
                response.setMessage("文件下载失败");
            }
            post(request, response, listener);
        });
    }

    private void execute(String method, boolean post, RequestWork request, ResponseWork response, OnResultDataListener listener, Object[] params) {
        // Same as the download path: the params travel with the response back to the listener.
        response.setPositionParams(params);
        EXECUTOR.execute(() -> {
            try {
                String query = encode(request);
                // GET adds ?query only when the request has fields; POST keeps the URL bare and
                // sends the query as the body.
                URL url = new URL(sBaseUrl + method + (post || query.isEmpty() ? "" : "?" + query));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("token", sToken);
                if (post) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                    }
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // HttpURLConnection throws here for error statuses such as 404 or 500, so those
                // land in the failure branch with code -1.
                try (InputStream in = connection.getInputStream()) {
                    copy(in, body);
                }
                // update fills the existing response object from the returned text instead of
                // building a new one, so the caller's instance carries the result.
                ObjectMapperFactory.getObjectMapper().update(response, body.toString("UTF-8"));
            } catch (Exception e) {
                Log.e("ApiClient", method, e);
                response.setCode(-1);
                response.setMessage("网络连接失败，请稍后重试");
            }
            post(request, response, listener);
        });
    }

    /**
     * 请求字段编码为 a=1&b=2，列表等嵌套值编为 JSON
     */
    static String encode(RequestWork request) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : ObjectMapperFactory.getObjectMapper().model2Map(request).entrySet()) {
            Object value = entry.getValue();
            String text = value instanceof Map || value instanceof Iterable
                    ? ObjectMapperFactory.getObjectMapper().model2JsonStr(value) : String.valueOf(value);
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(text, "UTF-8"));
        }
        return query.toString();
    }

    private static void post(RequestWork request, ResponseWork response, OnResultDataListener listener) {
        if (listener == null) return;
        // A new main-thread handler on each call; an exception from onResult is logged so it does
        // not reach the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onResult(request, response);
            } catch (Exception e) {
                Log.e("ApiClient", "onResult", e);
            }
        });
    }

    /**
     * Copies in 8 KB chunks until read returns -1; it closes neither stream, which the callers'
     * try-with-resources do.
     */
    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
