/*
 * Checks the version update flow. MainActivity asks the server for the newest version and opens
 * VersionUpdateDialogActivity when the answer differs. That screen's button hands the APK to
 * DownloadManager. UpdataController then compares the finished download's package name and
 * signature with the installed app before offering it for install. Before each test, Robolectric
 * is given a mounted storage card and an installed downloads provider package. A test may change
 * server.catalogue before the screen starts.
 */
package com.daltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.daltalin.activity.VersionUpdateDialogActivity;
import com.daltalin.bean.UpdataVersionInfo;
import com.daltalin.utils.UpdataController;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends AppTest {

    @Before
    public void deviceCanDownload() {
        // A storage card and the downloads app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Registering a package info under the downloads provider's name makes that package appear
        // installed to the app's package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    @Test
    public void newerVersionOpensTheUpdateScreenWhoseButtonDownloads() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] update = new Intent[1];
        // Same one-slot array as in the splash tests, so the lambda can hand back the started
        // Intent.
        waitFor(() -> (update[0] = nextStarted()) != null);
        assertEquals(VersionUpdateDialogActivity.class.getName(), update[0].getComponent().getClassName());
        VersionUpdateDialogActivity screen = open(VersionUpdateDialogActivity.class, update[0]);
        // "1.1" and the description text come from the test server's version catalogue.
        assertEquals("1.1", ((TextView) screen.findViewById(R.id.version_code)).getText().toString());
        assertEquals("新增套路库分类，修复已知问题", ((TextView) screen.findViewById(R.id.version_desc)).getText().toString());

        click(screen, R.id.btn_update);
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        assertTrue(enqueued.moveToFirst());
        // The enqueued URI is the server's address plus the APK path, so the download goes to the
        // same host that answered the version request.
        assertEquals(server.url() + "/download/daltalin-1.1.apk", enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The download lands where UpdataController checks it.
        assertEquals(Environment.getExternalStorageDirectory() + "/btgames/BT游戏盒.apk",
                Uri.parse(enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        // Cancel only closes the update screen; the queued download is not checked again after it.
        click(screen, R.id.btn_cancel);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sameVersionOpensNothing() throws Exception {
        // The catalogue is changed before MainActivity starts. Per the test's name, version_val 1
        // matches the running app, so no update screen should follow.
        server.catalogue.getAsJsonObject("version").addProperty("version_val", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the version request first makes sure the check has run before asserting that
        // nothing was started.
        waitForRequest("/share/get_android_version_new");
        assertNull(nextStarted());
    }

    @Test
    public void downloadOfAnotherPackageOrSignatureIsDeletedAndTheSameIsInstalled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The installed app is given signature 0a0b, which the downloaded archives are compared
        // against.
        Signature ours = new Signature("0a0b");
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{ours};
        File apk = new File(Environment.getExternalStorageDirectory() + "/btgames/BT游戏盒.apk");
        // Three rounds, in order: another package with our signature, our package with another
        // signature, then our package and signature. Only the last should be installed.
        String[][] archives = {{"com.other", "0a0b"}, {app.getPackageName(), "0c0d"}, {app.getPackageName(), "0a0b"}};
        for (String[] archive : archives) {
            // Each round uses a fresh controller, so its downloadId is the one the broadcast below
            // carries.
            UpdataController controller = new UpdataController(new Handler(), app, server.url() + "/download/daltalin-1.1.apk");
            controller.startLoad();
            apk.getParentFile().mkdirs();
            // createNewFile must return true, so no file may survive the previous round. The else
            // branch checks it was deleted, and the last round deletes it itself.
            assertTrue(apk.createNewFile());
            PackageInfo info = new PackageInfo();
            info.packageName = archive[0];
            info.signatures = new Signature[]{new Signature(archive[1])};
            // Robolectric then answers getPackageArchiveInfo for this path with the fake package
            // name and signature.
            shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), info);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, controller.downloadId));
            // The completion broadcast is delivered through the main looper, so idling it lets the
            // controller react before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            // Unregistering here stops this controller from reacting to the next round's
            // broadcast.
            controller.unregisterBroadCast();
            Intent install = nextStarted();
            // Reference comparison is enough because archive is the very array held in archives.
            if (archive == archives[2]) {
                assertEquals("application/vnd.android.package-archive", install.getType());
                assertTrue(apk.delete());
            } else {
                assertNull(install);
                assertFalse(apk.exists());
                assertEquals("更新文件校验失败", ShadowToast.getTextOfLatestToast());
            }
        }
        // Each controller let go of what it was watching.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://downloads/")).isEmpty());
    }
}
