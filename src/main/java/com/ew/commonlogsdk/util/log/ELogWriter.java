/*
 * Writes SDK debug logs to external storage through one shared instance. init turns logging on
 * only for secondary channel "10000" or when the log directory already exists, and then removes
 * entries older than seven days. writeLog does nothing before that, and also whenever storage
 * permission is missing. Each entry carries a timestamp and the app key with a masked secret. It
 * is appended to log/yyyy-MM-dd/HH.eLog, so logs split by day and by hour.
 */
package com.ew.commonlogsdk.util.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ew.commonlogsdk.bean.AppConfig;
import com.ew.commonlogsdk.core.SdkContext;
import com.ew.commonlogsdk.util.permission.PermissionChecker;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ELogWriter {
    private static ELogWriter instance;
    private Context context;
    private boolean enabled = false;

    private String logDir = "";


    private String appKey = "";
    private String maskedAppSec = "";

    private ELogWriter() {

    }

    public static synchronized ELogWriter getInstance() {
        if (instance == null)
            instance = new ELogWriter();
        return instance;
    }

    /**
     * init must run before writeLog: enabled starts false, so earlier writes are dropped.
     */
    public void init(AppConfig appConfig) {
        this.context = SdkContext.getContext();
        this.logDir = Environment.getExternalStorageDirectory().getPath()
                + File.separator + "EEventSdk" + File.separator + "log";

        // 指定渠道或日志目录已存在时开启日志落地
        if (appConfig.getSecondChannel().equals("10000") || new File(this.logDir).exists()) {
            this.enabled = true;
            if (PermissionChecker.hasStoragePermission(this.context)) {
                try {
                    deleteOldLogs();
                } catch (Exception e) {
                    Log.d("ELogUtils", "deleteOldLog error "+e.getMessage());
                }
            }
            this.appKey = appConfig.getAppkey();
            // The app secret is not read; a fixed mask takes its place in each entry header.
            this.maskedAppSec = "*****";
        }

    }

    /**
     * synchronized so concurrent callers append whole entries to the hour file without
     * interleaving.
     */
    public synchronized void writeLog(String logStr) {
        if (!this.enabled) {
            return;
        }

        if (!PermissionChecker.hasStoragePermission(this.context)) {
            return;
        }

        if (this.logDir.equals("")) {
            this.logDir = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + "EEventSdk" + File.separator + "log";
        }

        //以当前毫秒数，格式化yyyy-MM-dd为文件名
        long timestamp = System.currentTimeMillis();
        // fileName names a directory: writeToFile creates the folder and puts HH.eLog inside it.
        String fileName = formatTime(timestamp, "yyyy-MM-dd");
        String logName = formatTime(timestamp, "yyyy年MM月dd日 HH:mm:ss");

        final String paramInfo = "appid: " + this.appKey + "\nappsec: " + this.maskedAppSec;
        // An entry reads: a blank line, the date-time, "appid: <key>", "appsec: *****", then the
        // message.
        final String log = "\n" + logName + "\n" + paramInfo + "\n" + logStr;
        File file = new File(this.logDir, fileName);

        writeToFile(file.getPath(), log, true);
    }

    private void deleteOldLogs() {
        File file = new File(this.logDir);
        if (file.exists() && file.isDirectory()) {
            if (file.listFiles().length > 0) {
                for (File subFile : file.listFiles()) {
                    // 7*24*3600*1000L is 604,800,000 ms; the long factor makes the product long.
                    // Whole day folders older than this are removed.
                    if (System.currentTimeMillis() - subFile.lastModified() > 7 * 24 * 3600 * 1000L) {
                        deleteRecursively(subFile);
                    }
                }
            }
        }
    }


    private void writeToFile(String filePath, String log, boolean append) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdirs also creates the log directory and any missing parents on first write.
                file.mkdirs();
            }

            //以当前毫秒数，格式化HH 为文件名 为了将一天的日志按小时分割
            String subFileName = formatTime(System.currentTimeMillis(), "HH") + ".eLog";

            //文件是yyyy-MM-dd/HH.eLog

            File logFile = new File(filePath, subFileName);
            if (!logFile.exists()) {
                //创建文件
                logFile.createNewFile();
            }
            //写入日志
            try (FileWriter fileWriter = new FileWriter(logFile.getPath(), append)) {
                // append is true, so each entry is added to the end of the hour file. Any failure
                // is only logged to logcat and the entry is lost.
                fileWriter.write(log);
            }
        } catch (Exception e) {
            Log.d("ELogUtils", "wirteFile error "+e.getMessage());
        }
    }

    public static String formatTime(long timestamp, String format) {
        Date date = new Date(timestamp);
        // A new formatter per call, using the device's default time zone and locale; e.g. "HH" at
        // 9 AM gives "09".
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }


    /**
     * Children are deleted first and the folder last, because File.delete fails on a non-empty
     * directory.
     */
    public static void deleteRecursively(File file) {
        try {
            File[] files = file.listFiles();
            for (File child : files) {
                if (child.isFile())
                    child.delete();
                else {
                    deleteRecursively(child);
                }
            }
            file.delete();
        } catch (Exception e) {
            Log.d("ELogUtils", "deleteFile error "+e.getMessage());
        }
    }

}
