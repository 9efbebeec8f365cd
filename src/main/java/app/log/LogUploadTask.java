/*
 * Performs one log upload: it sends the payload's in-memory data to the realtime endpoint and,
 * once that succeeds, uploads the files found in LogWriter's log directory and deletes each one
 * that was accepted. When the network is unavailable or the realtime upload fails, the payload is
 * handed to LogWriter instead and no files are sent.
 */
package app.log;

import app.context.NetworkStatus;

import java.io.File;

import org.json.JSONObject;

public class LogUploadTask implements Runnable {

    public LogPayload request;

    public LogUploadTask(LogPayload request) {
        this.request = request;
    }

    @Override
    public void run() {
        if(!NetworkStatus.isAvailable()) {
            LogWriter.INSTANCE.writeLog(request);
            return;
        }
        try {
            //上传新日志
            HttpLogUploader uploader = new HttpLogUploader();
            JSONObject result = null;
            try {
                // A thrown error leaves result null, so it counts as a failure just like a
                // non-zero resultCode and the payload is written out instead of the stored files
                // being sent.
                result = uploader.upload("https://logs.example/logs/v2/realtime", request.logType, request.data, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if(result == null || result.getInt("resultCode") != 0) {
                LogWriter.INSTANCE.writeLog(request);
                return;
            }
            //上传文件日志
            File logDir = LogWriter.INSTANCE.getLogDir();
            if(logDir == null) {
                return;
            }
            File[] files = logDir.listFiles();
            if(files == null) {
                return;
            }
            for (File file : files) {
                if(file != null && file.exists() && file.length() != 0) {
                    // This try keeps a bad reply for one file, such as one missing resultCode,
                    // from stopping the loop; a file is deleted only on resultCode 0 and otherwise
                    // stays for a later run.
                    try {
                        result = null;
                        try {
                            HttpLogUploader fileUploader = new HttpLogUploader();
                            result = fileUploader.upload("https://logs.example/logs/v2/file", request.logType, null, file, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if(result != null && result.getInt("resultCode") == 0) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
