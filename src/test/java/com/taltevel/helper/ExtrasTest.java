/*
 * Robolectric tests of the plugin's smaller services: delayed local notifications and the switch
 * that stops them, popups chosen by string resource name, achievements, Facebook event logging,
 * installed-package checks, copying an asset folder tree, and unzipping an archive. Each test
 * calls PluginInterface or the Unity bridge directly and checks a visible effect, such as a posted
 * notification, a dialog, a started intent, a logged event, or files under a JUnit temporary
 * folder that is removed after each test.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.games.AchievementsClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExtrasTest extends ChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns what the notification manager holds under the given id; null means nothing was
     * posted with that id.
     */
    private Notification posted(int id) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void pushEventIsPostedAfterItsDelayUnlessTheServiceIsOff() {
        PluginInterface plugin = PluginInterface.getInstance();
        // The delay of 5 for id 7 is in seconds: nothing is posted after 4 s, and the text appears
        // once 5 s in total have passed.
        plugin.setNormalClientPushEvent(activity, 5, "text", 7, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(posted(7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("text", shadowOf(posted(7)).getContentText());

        // Id 8 is scheduled before the service is switched off and id 9 after. Neither appears
        // within 10 s, so switching off also drops notifications that were already waiting.
        plugin.setNormalClientPushEvent(activity, 5, "pending", 8, true);
        plugin.enableService(activity, false);
        plugin.setNormalClientPushEvent(activity, 1, "new", 9, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(posted(8));
        assertNull(posted(9));

        plugin.enableService(activity, true);
        // With the service back on, a last argument of true yields an ongoing notification, which
        // carries FLAG_ONGOING_EVENT.
        plugin.setNormalClientPushEvent(activity, 1, "again", 10, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue((posted(10).flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void popUpShowsTheNamedString() {
        // The second argument is a string resource name, and the dialog shows that resource's
        // text.
        PluginInterface.getInstance().showPopUp(activity, "lksea_confirm_exit");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lksea_confirm_exit), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void achievementsUnlockAndShow() {
        // UNLOCKED is static and shared across tests, so it is cleared first to keep an earlier
        // test's unlocks from making this one pass.
        AchievementsClient.UNLOCKED.clear();
        PluginInterface.getInstance().googleAchievement(activity, "ach_first_win");
        assertTrue(AchievementsClient.UNLOCKED.contains("ach_first_win"));
        PluginInterface.getInstance().showAchievements(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void trackEventLogsAFacebookEventWithThePairs() {
        unity.TALTEVELTrackEvent("level_up", "{\"k\":\"v\"}");
        // LOGGED records the event name followed by each JSON pair as key=value. The list is also
        // the assertion message, so a failure shows what was logged.
        assertTrue(AppEventsLogger.LOGGED.toString(), AppEventsLogger.LOGGED.contains("level_up k=v"));
    }

    @Test
    public void checkAppKnowsInstalledPackagesOnly() {
        PluginInterface plugin = PluginInterface.getInstance();
        assertTrue(plugin.checkApp(activity, activity.getPackageName()));
        assertFalse(plugin.checkApp(activity, "com.example.not.installed"));
        // An empty package name gives false rather than an exception.
        assertFalse(plugin.checkApp(activity, ""));
    }

    @Test
    public void copyRecreatesTheAssetFolderTree() throws Exception {
        File out = new File(tmp.getRoot(), "tree");
        unity.TALTEVELCopy("tree", out.getPath());
        assertTrue(new File(out, "a/b").isDirectory());
        assertTrue(new File(out, "c").isDirectory());
        assertFalse(new File(out, "a/z.txt").exists());
    }

    @Test
    public void unZipExtractsNestedEntriesAndSkipsEscapingOnes() throws Exception {
        File zip = tmp.newFile("data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a/b/c.txt"));
            out.write("inner".getBytes());
            // An entry named with ../ would land beside the target folder. The test checks that
            // nothing is written there, while the nested entry is extracted with its folders
            // created.
            out.putNextEntry(new ZipEntry("../escape.txt"));
            out.write("outside".getBytes());
        }
        File dir = tmp.newFolder("out");
        unity.TALTEVELUnZipFile(zip.getPath(), dir.getPath());
        assertArrayEquals("inner".getBytes(), Files.readAllBytes(new File(dir, "a/b/c.txt").toPath()));
        assertFalse(new File(tmp.getRoot(), "escape.txt").exists());
        try {
            // A missing archive must throw, and the exception message must name the missing path.
            unity.TALTEVELUnZipFile(new File(tmp.getRoot(), "missing.zip").getPath(), dir.getPath());
            fail("a missing archive must throw");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("missing.zip"));
        }
    }
}
