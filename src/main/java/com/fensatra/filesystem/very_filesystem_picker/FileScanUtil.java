/*
 * Collects a file listing on a background thread and returns it to a Flutter method channel as
 * JSON. startGetFile stores the context, extensions, result and path in fields, then starts a
 * thread that either queries MediaStore for external files whose path ends in one of the
 * extensions, or lists a directory's plain files. The list goes into the map under "data", and the
 * handler, on the looper of the thread that constructed this object, serializes the map with Gson
 * and completes the result; exceptions are posted to the same handler as an error.
 */
package com.fensatra.filesystem.very_filesystem_picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileScanUtil {
    final String TAG ="安卓原生";
    private Map<String, List<FileModel>> map = new HashMap<>();
    private Context context;
    private List<String> type = new ArrayList<>();
    private MethodChannel.Result result;
    private String path;

    public FileScanUtil() {

    }

    /**
     * Builds one "DATA LIKE ?" clause per extension joined with OR, so {"pdf","doc"} gives "_data
     * LIKE ? OR _data LIKE ?" with args "%.pdf" and "%.doc"; rows come back newest-added first.
     */
    private List<FileModel> scan(String[] fileTypes) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date modifiedDate = new Date();
        List<FileModel> fileModels = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Uri fileUri = MediaStore.Files.getContentUri("external");

        String selection = "";
        String[] selectionArgs = new String[fileTypes.length];
        for (int i = 0; i < fileTypes.length; i++) {
            if (i != 0)
                selection = selection + " OR ";
            selection = selection + MediaStore.Files.FileColumns.DATA +
                    " LIKE ?";
            selectionArgs[i] = "%." + fileTypes[i];
        }
        Log.d(TAG,"扫描条件："+selection);
        Log.d(TAG,"开始扫描");
        Cursor cursor = resolver.query(fileUri, new String[]{MediaStore.Files.FileColumns.DATA,MediaStore.Files.FileColumns.DATE_ADDED}, selection, selectionArgs, "date_added DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FileModel fileModel = new FileModel();
                int index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                String path = cursor.getString(index);
                File file = new File(path);
                // modifiedDate is reused for every row. The date shown is the file's last-modified
                // time on disk, not the DATE_ADDED column.
                modifiedDate.setTime(file.lastModified());
                fileModel.setFileName(file.getName());
                fileModel.setFilePath(file.getPath());
                // Size is whole kilobytes by integer division, so a 1500-byte file reports "1" and
                // anything under 1024 bytes reports "0".
                fileModel.setFileSize(String.valueOf(file.length()/1024));
                fileModel.setFileDate(formatter.format(modifiedDate));
                fileModels.add(fileModel);
            }
            Log.d(TAG,"查询数量："+cursor.getCount());
            cursor.close();
        }
        return fileModels;
    }

    // 获取指定目录下所有文件
    public List<FileModel> listFiles(String filePath) {
        // Only direct children that are not directories are kept, with no recursion, and unlike
        // scan the date is the raw lastModified milliseconds as a string, not formatted text.
        File file = new File(filePath);
        File[] tempList = file.listFiles();
        List<FileModel> fileModels = new ArrayList<>();
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].isDirectory()) {
                continue;
            } else {
                FileModel fileModel = new FileModel();
                fileModel.setFileName(tempList[i].getName());
                fileModel.setFilePath(tempList[i].getPath());
                fileModel.setFileSize(String.valueOf(tempList[i].length()/1024));
                fileModel.setFileDate(String.valueOf(tempList[i].lastModified()));
                fileModels.add(fileModel);
            }
        }
        return fileModels;
    }
    //线程操作对象
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only what == 0 is answered; the whole map is serialized, giving JSON of the form
            // {"data":[...]}.
            if (message.what == 0) {
                Log.d(TAG,"线程结束，收到通知，返回flutter");
                result.success(new Gson().toJson(map));
            }
            return false;
        }
    });

    public void startGetFile(Context ct, List<String> type, MethodChannel.Result result, String path) {
        // The fields must be set before the thread starts, because the handler callback reads
        // result and the worker reads path from them.
        this.result = result;
        this.context = ct;
        this.type = type;
        this.path = path;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"进入子线程");
                try {
                    // A null or empty path chooses the MediaStore extension scan; any other path
                    // lists that directory instead and ignores the extensions.
                    if (path == null || path.isEmpty()) {
                        map.put("data",scan(type.toArray(new String[type.size()])));
                    } else {
                       map.put("data",listFiles(FileScanUtil.this.path));
                    }

                    // Success is delivered through a message so result.success runs on the
                    // handler's thread rather than on this worker thread.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Errors take the same route, replying with code "getFiles" and the
                    // exception's text as the message.
                    handler.post(() -> result.error("getFiles", e.toString(), null));
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
