/*
 * Runs the in-app update flow. A dialog listener posts a download message to the manager's
 * handler, and the handler starts a DownloadAsyncTask on a shared thread pool. downloadApk then
 * streams the APK into the download directory while moving the progress dialog, and
 * DownloadResultCallback posts an install message back to the same handler once the file's MD5
 * matches. Because files are named <md5>_<version>.apk, a matching file from an earlier run is
 * reused without downloading. The progress dialog and the notification builder live on the manager
 * and are read by both the download thread and the callbacks.
 */
package app.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.oblevel.topic.R;
import com.oblevel.topic.data.model.UpdateResponse;
import com.oblevel.topic.update.view.ProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.util.ApiCallHelper;

/**
 * 应用更新：下载APK、显示下载通知并安装。
 */
public class UpdateManager {
    public UpdateHandler handler = null;
    /**
     * Static, so every manager shares one pool, which is created on the first download request.
     */
    public static Executor executor;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Set only for forced updates. When present, the download loop moves its seek bar and the
     * install step marks it complete.
     */
    public ProgressDialog progressDialog;
    public Context context;

    public UpdateManager(Context context) {
        this.context = context;
        // UpdateHandler uses Handler's no-argument constructor, which binds to the calling
        // thread's Looper. The manager must therefore be built on a thread that has one, and
        // download starts and installs then run on that thread.
        handler = new UpdateHandler(context);
    }

    public class UpdateHandler extends Handler {
        static final int HANDLE_DOWNLOAD_APP = 1001;
        static final int HANDLE_INSTALL_APP = 1002;

        public UpdateHandler(Context context) {
            new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message message) {  //Handles download messages
            // HANDLE_DOWNLOAD_APP carries the UpdateResponse to download, and HANDLE_INSTALL_APP
            // carries the verified APK File. Any other what value is ignored.
            switch (message.what) {
                case HANDLE_DOWNLOAD_APP: {
                    UpdateResponse info = (UpdateResponse) message.obj;
                    // Each download gets its own callback bound to this manager and response.
                    // downloadApk uses it to reach the progress dialog and to report the result.
                    AsyncTask<UpdateResponse, Void, Void> task = new DownloadAsyncTask(context, new DownloadResultCallback(UpdateManager.this, info));
                    // The outer check skips locking once the pool exists, and the inner check
                    // under the class lock stops two first requests from each building a pool.
                    if (executor == null) {
                        synchronized (UpdateManager.class) {
                            if (executor == null) {
                                // With an unbounded queue, a ThreadPoolExecutor never grows beyond
                                // its core size. At most two downloads run at once, later ones
                                // wait, and the maximum of 3 and the 30-second keep-alive never
                                // apply.
                                executor = new ThreadPoolExecutor(2, 3, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                            }
                        }
                    }
                    task.executeOnExecutor(executor, info);
                    break;
                }
                case HANDLE_INSTALL_APP: {
                    // The dialog is filled to 100 and its finished text shown before the installer
                    // starts, whether the file came from a new download or from the cache.
                    if (progressDialog != null) {
                        if (progressDialog.finishedTextView != null){
                            progressDialog.finishedTextView.setVisibility(View.VISIBLE);
                        }
                        if (progressDialog.seekBar != null){
                            progressDialog.seekBar.setProgress(100);
                        }
                    }
                    File apkFile = (File) message.obj;
                    Intent installIntent = new Intent("android.intent.action.VIEW");
                    // NEW_TASK is needed because the stored context may not be an Activity.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri apkUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 在Android 7.0上 不可以对file://URI 进行文件授权
                        apkUri = FileProvider.getUriForFile(context, context.getPackageName()+".youliaofileprovider", apkFile);
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }else{
                        apkUri = Uri.fromFile(apkFile);
                    }
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    context.startActivity(installIntent);
                    break;
                }
                default:
                    break;
            }
        }
    }


    //设置通知栏
    public static void setupNotification(UpdateManager updateManager, Context context) {
        // Posts notification id 0 with the download title. DownloadResultCallback later updates
        // the same builder and id, so this must run before the download finishes.
        updateManager.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            CharSequence name = "最新资讯";
            int  importance = NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists does not add a second one, so calling
            // this again for a later update reuses the channel.
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            if(updateManager.notificationManager != null){
                updateManager.notificationManager.createNotificationChannel(channel);
            }
            updateManager.notificationBuilder = new NotificationCompat.Builder(updateManager.context, channelId);
            updateManager.notificationBuilder.setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.ic_launcher)
                    .setOnlyAlertOnce(true).setAutoCancel(true)//设置通知被点击一次是否被自动清除
                    .setContentTitle(context.getResources().getString(R.string.DownloadTitle));  //设置通知栏标题
            updateManager.notificationManager.notify(0, updateManager.notificationBuilder.build());
        } else {
            // Before API 26 the platform ignores the channel id given to the builder.
            String channelId = "default";
            updateManager.notificationBuilder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setContentTitle(context.getResources().getString(R.string.DownloadTitle));
            updateManager.notificationManager.notify(0, updateManager.notificationBuilder.build());
        }
    }


    /**
     * 下载 APK（在后台线程中调用），结果通过回调通知；已有校验通过的缓存文件时直接使用
     */
    public static void downloadApk(UpdateResponse info, Context context, UpdateCallback updateCallback) {
        // updateCallback must be a DownloadResultCallback, because every result report and the
        // progress-dialog lookup go through that cast. An empty or null URL fails at once: the
        // response is marked FAIL and a failure toast is posted through the handler.
        if (TextUtils.isEmpty(info.getFileUrl())) {
            ((DownloadResultCallback) updateCallback).onDownloadFinished(false, null);
            ((DownloadResultCallback) updateCallback).updateManager.handler.post(() -> ApiCallHelper.INSTANCE.showToast(context, context.getString(R.string.DownloadFailTitle)));
            return;
        }

        File dirFile = new File(UpdateManager.getDownloadDir());
        if (dirFile.exists()) {
            // For example, md5 abc and version 2.0 give abc_2.0.apk. If that file exists with
            // digest abc, it is reported as finished without touching the network.
            String apkName = info.getFileMd5() + "_" + info.getVersion() + ".apk";
            File apkFile = new File(dirFile, apkName);
            Log.e("YLUpdateManager", "getFileMD5=" + computeFileMd5(apkFile) + " md5=" + info.getFileMd5());
            if (apkFile.exists() && computeFileMd5(apkFile).equals(info.getFileMd5())) {
                ((DownloadResultCallback) updateCallback).onDownloadFinished(true, apkFile);
                return;
            }
        } else {
            // If the directory still cannot be created, opening the output file below throws and
            // the catch reports failure.
            dirFile.mkdir();
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            URL url = new URL(info.getFileUrl());
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            inputStream = httpURLConnection.getInputStream();

            // getContentLength returns -1 when the server sends no length, and completion then
            // accepts whatever arrived. Otherwise the byte count must equal this value, so a
            // connection that closes early is reported as failed.
            int totalSize = httpURLConnection.getContentLength();
            long downloadedSize = 0;
            // A file with the same name, such as a copy whose digest did not match, is overwritten
            // from the start.
            File apkFile = new File(dirFile, info.getFileMd5() + "_" + info.getVersion() + ".apk");
            outputStream = new FileOutputStream(apkFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                downloadedSize += len;
                // Example: 500000 of 2000000 bytes gives 500000*100/2000000 = 25. Multiplying
                // before dividing yields whole percentages instead of 0 until the end.
                int progress = (int) (downloadedSize * 100L / totalSize);

                ProgressDialog progressDialog = ((DownloadResultCallback) updateCallback).updateManager.progressDialog;
                if (progressDialog != null) {
                    if (progressDialog.seekBar != null){
                        progressDialog.seekBar.setProgress(progress);
                    }
                }
            }
            //判断是否下载完整
            if (totalSize < 0 || downloadedSize == totalSize) {
                ((DownloadResultCallback) updateCallback).onDownloadFinished(true, apkFile);
            } else {
                ((DownloadResultCallback) updateCallback).onDownloadFinished(false, null);
            }
        } catch (Exception e) {
            ((DownloadResultCallback) updateCallback).onDownloadFinished(false, null);
            // Network and file errors land here, including a malformed URL or an HTTP error status
            // raised by getInputStream, and each is reported as a failure with a null file.
            Log.e(context.getClass().toString(), "err=" + e.getMessage());
        } finally {
            // Each close has its own try, so a failure closing the input stream still lets the
            // output file close and the connection be released.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ignored) {
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }


    /**
     * 计算文件的md5值
     *
     * @param fileName 要计算的文件
     * @return 十六进制的md5值，不是文件时返回null，出错时返回空串
     */
    public static String computeFileMd5(File fileName) {
        try {
            // isFile is false for a path that does not exist, so a missing cached APK yields null
            // here.
            if (!fileName.isFile()) {
                return null;
            }

            MessageDigest digest = null;
            FileInputStream in = null;
            byte[] buffer = new byte[1024];
            int len;
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(fileName);
            try {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 lowercase
            // hex digits. A digest starting with 0x0f prints as 0f… rather than f….
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            Log.e("YLUpdateManager", "getFileMD5 err=" + e.getMessage());
        }
        // Reached only after an exception. The empty string compares unequal to any expected MD5
        // instead of throwing in callers that call equals on it.
        return "";
    }

    /**
     * Uses the external storage root when it is mounted, and the data directory root otherwise. It
     * appends a dot-prefixed folder name and a trailing separator, and callers pass the result to
     * new File as the parent directory.
     */
    static public String getDownloadDir() {
        String SD_PATH;
        String dirName = ".OblevelDownload";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            SD_PATH = Environment.getDataDirectory().getAbsolutePath();
        }
        return SD_PATH + File.separator + dirName + File.separator;
    }
}
