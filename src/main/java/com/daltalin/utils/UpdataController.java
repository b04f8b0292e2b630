/*
 * Downloads an update APK through the system download manager, reports progress to a
 * caller-supplied Handler and, once the download finishes, installs it if its package name and
 * signatures match the running app. startLoad checks storage, the URL and whether the download
 * provider is enabled, then load enqueues the request and registers a completion receiver and a
 * content observer on the given context. Both callbacks match events against the shared
 * downloadId. unregisterBroadCast releases both listeners; remove cancels the download.
 */
package com.daltalin.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class UpdataController {

    private DownloadManager manage;
    private Handler handler;
    private Context context;
    /**
     * Id returned by enqueue; the receiver compares completed downloads against it and the
     * observer queries by it, so it stays 0 until load runs.
     */
    public long downloadId;
    private CompleteDownLoadReceiver receiver;
    private DownloadChangeObserver downloadObserver;
    private String url;
    private DownloadManager.Request request;
    //下载保存路径
    private String savePath;

    public UpdataController(Handler handler,Context context,String url){
        this.handler = handler;
        // Must name the same file as the destination set in load, the btgames folder under
        // external storage; the old-file delete and the signature check both read this path.
        this.savePath = Environment.getExternalStorageDirectory()+"/btgames/"+"BT游戏盒.apk";
        this.context = context;
        this.url= url;
    }

    public void startLoad(){
        //判断sd卡
        if (!Tools.isSdCardExist()){
            Toast.makeText(context, "未检测到SD卡，无法更新", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(url)){
            Toast.makeText(context, "更新地址有误", Toast.LENGTH_SHORT).show();
        } else if (checkDownloadManagerIsAvailable()) {
            // Removing the earlier APK first lets the download take this exact name instead of the
            // manager choosing another, which would leave savePath pointing at the old file.
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
            // Stored for remove and for the observer's queries, both of which need it after
            // startLoad returns.
            manage = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            load();
        }else{
            Toast.makeText(context, "请打开下载管理", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断下载管理的可用状态
     * @return
     */
    private boolean checkDownloadManagerIsAvailable(){
        String packageName = "com.android.providers.downloads";
        int state = context.getPackageManager().getApplicationEnabledSetting(packageName);
        boolean abled = false;
        // Any disabled state sends the user to the download provider's app-details screen to
        // re-enable it and reports unavailable; default or enabled counts as available.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            context.startActivity(intent);
        } else {
            abled = true;
        }
        return abled;
    }


    /**
     * 开始下载
     */

    private void load(){
        Log.i("ceshi","更新地址: "+url);
        request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);  //设置网络类型
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE); //设置在通知栏中显示
        request.setTitle("更新");  //设置标题
        request.setDescription("BT游戏盒");
        request.setMimeType("application/com.trinea.download.file"); //设置mimetype
        request.setAllowedOverRoaming(false);
        request.setDestinationInExternalPublicDir("btgames", "BT游戏盒.apk");
        downloadId = manage.enqueue(request); //获取下载的id 用来获取当前下载进度等信息
        // A second start lets go of the first start's receiver and observer before new ones are
        // registered.
        unregisterBroadCast();
        receiver = new CompleteDownLoadReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the given context; unregisterBroadCast must be called before that context
        // is destroyed, and releases the observer too.
        context.registerReceiver(receiver,filter); //注册广播监听系统的下载完成事件
        downloadObserver = new DownloadChangeObserver(handler); //注册内容观察者，实时监听Downlaod数据库的改变
        // notifyForDescendants is true so per-download rows under this URI fire onChange; changes
        // to other downloads fire it too, which is why onChange filters by id.
        context.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
    }

    /**
     * 校验下载的apk与当前应用包名及签名一致
     */
    private boolean matchesInstalledSignature(File apk){
        PackageManager pm = context.getPackageManager();
        // Reads package name and signatures from the downloaded file; null when the file is
        // missing or not a parsable APK.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Passes only when both arrays hold equal signatures in the same order.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void unregisterBroadCast(){
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (downloadObserver != null) {
            context.getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }

    public void remove(){
        if (manage != null) {
            // Cancels the download and deletes its file if any; until startLoad reaches the
            // download manager, manage is null and nothing happens.
            manage.remove(downloadId);
        }
    }



    /**
     * 下载完成
     */
    public class CompleteDownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //如果下载的不是该app的apk，则会过滤掉
            long myDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // -1 is the default when the extra is absent; completions of other downloads fall
            // through here and are ignored.
            if (myDownLoadId != -1 && downloadId == myDownLoadId) {
                File apk = new File(savePath);
                // An APK whose package or signing differs from the installed app is deleted, not
                // installed.
                if (!matchesInstalledSignature(apk)) {
                    apk.delete();
                    Toast.makeText(context, "更新文件校验失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                // NEW_TASK lets the installer start from a context that may not be an activity.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            }
        }
    }

    /**
     * 下载进度观察者
     */
    class DownloadChangeObserver extends ContentObserver {
        private UpdataInfo updataInfo = new UpdataInfo();
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);  //筛选条件（根据id）
            Cursor c = manage.query(query);
            // Filtering by id yields at most one row; none once the download has been removed, in
            // which case nothing is sent.
            if (c.moveToNext()) {
                int currentSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // The total reads -1 while the size is still unknown.
                int totalSize = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // The status column holds an integer code, so this is its decimal text, e.g. "8"
                // for STATUS_SUCCESSFUL or "2" for STATUS_RUNNING.
                String status = c.getString(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (updataInfo == null){
                    updataInfo = new UpdataInfo();
                }
                updataInfo.setCurrentSize(currentSize);
                updataInfo.setTotalSize(totalSize);
                updataInfo.setStatus(status);
                // what = 1 marks a progress message; the same UpdataInfo object is reused for
                // every change, so a queued message sees fields overwritten by later changes.
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = updataInfo;
                handler.sendMessage(msg);
            }
            c.close();
        }
    }



    public class UpdataInfo{
        private int currentSize;
        private int totalSize;
        private String status;

        public UpdataInfo(){}

        public int getCurrentSize() {
            return currentSize;
        }

        public void setCurrentSize(int currentSize) {
            this.currentSize = currentSize;
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(int totalSize) {
            this.totalSize = totalSize;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
