/*
 * Builds and sends a multipart POST that carries one gzip-compressed log payload, taken from a
 * string when one is given or else from a file, and returns the server's JSON reply. upload fills
 * a MultipartBuilder, then works out the boundary, body class and Content-Length itself from the
 * builder's fields, wraps them in a RequestBody and streams it over an HttpURLConnection.
 * readFileBytes supplies the file bytes. The public fields hold the inputs and the built request
 * of the latest call, so each call overwrites them.
 */
package app.log;

import android.util.Log;

import app.net.http.AlternateMultipartBody;
import app.net.http.BrowserCompatibleMultipartBody;
import app.net.http.MultipartBody;
import app.net.http.MultipartBuilder;
import app.net.http.MultipartMode;
import app.net.http.Part;
import app.net.http.RequestBody;
import app.net.http.StrictMultipartBody;
import app.net.http.content.ByteArrayContent;
import app.net.http.entity.ContentType;

import com.michatapp.michat_authorization.data_statistics.HttpsHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpLogUploader {
    public String data;
    public File file;
    public RequestBody requestBody;
    public int logType;

    /**
     * Returns the parsed reply only for HTTP 200 and null for any other status; connection, I/O
     * and JSON parse errors are thrown to the caller. Both timeouts are 30 seconds.
     */
    public final JSONObject upload(String url, int logType, String data, File file, Map<String, String> headers)
            throws Exception {
        Log.e("authSdk", "log url = " + url +  " data = " + data + " file:" + file);
        this.data = data;
        this.file = file;
        this.logType = logType;

        URL requestUrl = new URL(stubserver.StubServer.url(url));
        HttpURLConnection conn = (HttpURLConnection)requestUrl.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(30*1000);
        conn.setReadTimeout(30*1000);

        MultipartBuilder builder = new MultipartBuilder();
        // The mode set here is read back at the switch below, where a null mode would fall back to
        // STRICT.
        builder.mode = MultipartMode.BROWSER_COMPATIBLE;
        builder.addField("logType", String.valueOf(this.logType));

        byte[] fileOrStringData = null;
        // A non-null string wins over the file; both branches gzip the bytes, send them as the
        // binary part named "file" and add isGzip=1, so the server sees the same form shape either
        // way.
        if(this.data != null) {
            fileOrStringData = Gzip.compress(this.data.getBytes("utf-8"));
            builder.addPart("file", new ByteArrayContent(fileOrStringData, ContentType.BINARY, null));
            builder.addField("isGzip", "1");
        } else {
            try {
                fileOrStringData = readFileBytes(this.file);
            }catch(Throwable e) {
                e.printStackTrace();
            }
            fileOrStringData = Gzip.compress(fileOrStringData);
            builder.addPart("file", new ByteArrayContent(fileOrStringData, ContentType.BINARY, null));
            builder.addField("isGzip", "1");
        }

        // A null subtype becomes "form-data", and a null boundary is replaced by 30 to 40 random
        // BOUNDARY_CHARS, since nextInt(11) yields 0 to 10 before 30 is added.
        String subtype = builder.subtype == null ? "form-data" : builder.subtype;
        Charset charset = builder.charset;
        String boundary = builder.boundary;
        if(boundary == null) {
            StringBuilder buffer = new StringBuilder();
            Random rand = new Random();
            int count = rand.nextInt(11) + 30;
            for(int i = 0; i < count; ++i) {
                buffer.append(MultipartBuilder.BOUNDARY_CHARS[rand.nextInt(MultipartBuilder.BOUNDARY_CHARS.length)]);
            }
            boundary = buffer.toString();
        }
        // The parts are copied into a new list so the body does not share the builder's list; a
        // null list gives an immutable empty one.
        List<Part> parts = builder.parts != null ? new ArrayList<Part>(builder.parts):Collections.<Part>emptyList();
        MultipartBody body;
        MultipartMode mode = builder.mode != null ? builder.mode : MultipartMode.STRICT;
        switch(mode) {
            case BROWSER_COMPATIBLE:
                body = new BrowserCompatibleMultipartBody(subtype, charset, boundary, parts);
                break;
            case ALTERNATE:
                body = new AlternateMultipartBody(subtype, charset, boundary, parts);
                break;
            default:
                body = new StrictMultipartBody(subtype, charset, boundary, parts);
        }
        // The header names form-data whatever the subtype is, and a charset parameter is added
        // only when the builder has a charset.
        StringBuilder contentType = (new StringBuilder())
                .append("multipart/form-data; boundary=")
                .append(boundary);
        if(charset != null) {
            contentType.append("; charset=").append(charset.name());
        }

        long contentLength = 0L;

        // 各部分长度之和加上不含内容时写出的头部长度；任一部分长度未知则为 -1
        Iterator<Part> it = body.getParts().iterator();
        while(true){
            if(it.hasNext()){
                Part part = it.next();
                long partLength = part.content.contentLength();
                if(partLength < 0) {
                    contentLength = -1;
                    break;
                }
                // With one gzip part of 500 bytes and 180 bytes of boundaries and part headers,
                // the final length is 680.
                contentLength += partLength;
            }else{
                try {
                    ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
                    body.writeTo(headerBytes, false);
                    contentLength+=headerBytes.toByteArray().length;
                    break;
                }catch(IOException e){
                    // An IOException while measuring leaves the length at -1, the same value used
                    // for a part of unknown size.
                    contentLength = -1;
                }
                break;
            }
        }
        this.requestBody = new RequestBody(body, contentType.toString(), contentLength);

        // Content-Type is set before the caller's headers, which are added with addRequestProperty
        // and so are appended to any value already present for the same key.
        conn.setRequestProperty("Content-Type", requestBody.contentType.getValue());
        if(headers != null) {
            for (String key : headers.keySet()) {
                conn.addRequestProperty(key, headers.get(key));
            }
        }

        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) conn;

            // The helper instance is created on first use before its static socket factory and
            // hostname verifier are installed; plain HTTP connections skip this step.
            if (HttpsHelper.instance == null) {
                HttpsHelper.instance = new HttpsHelper();
            }
            httpsUrlConnection.setSSLSocketFactory(HttpsHelper.socketFactory);
            httpsUrlConnection.setHostnameVerifier(HttpsHelper.hostnameVerifier);
        }
        conn.connect();

        OutputStream out = conn.getOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        try {
            // Passing true writes the parts with their content; an OutOfMemoryError here is
            // printed and the stream is still flushed and closed, so the call goes on to read the
            // response code.
            requestBody.body.writeTo(dout, true);
        }catch(OutOfMemoryError e) {
            e.printStackTrace();
        }
        dout.flush();
        dout.close();

        int responseCode = conn.getResponseCode();
        Log.e("authSdk", "log url = " + url + " responseCode = " + responseCode);
        JSONObject resultObject = null;
        if(responseCode == 200) {
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024];
            // Reads in 1024-byte chunks and stops when read returns -1 or 0.
            while (((len = is.read(buf, 0, 1024)) > 0)) {
                baos.write(buf, 0, len);
            }
            is.close();
            baos.close();
            byte[] responseBytes = baos.toByteArray();
            // The bytes are decoded with the platform default charset, and a body that is not a
            // JSON object makes the JSONObject constructor throw.
            String resultStr = new String(responseBytes);
            Log.e("authSdk", "log response = " + resultStr);

            resultObject = new JSONObject(resultStr);
        }
        conn.disconnect();
        return resultObject;
    }

    /**
     * Reads the whole file into memory with a buffer sized to the file's length; an IOException is
     * printed and rethrown, and the input stream is closed in finally either way.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            int buffSize = 1024;
            byte[] buffer = new byte[buffSize];
            int len = 0;
            while (-1 != (len = inputStream.read(buffer, 0, buffSize))) {
                arrayOutputStream.write(buffer, 0, len);
            }
            return arrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            arrayOutputStream.close();
        }
    }

}
