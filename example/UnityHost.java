import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.android.billingclient.api.PlayStore;
import com.taltevel.helper.OKGameLauncherActivity;
import com.taltevel.helper.PropertyUtils;
import com.taltevel.helper.UnityPluginInterface;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import stubs.server.GameServer;

/**
 * Does Unity's part, and no more: starts the game as the device does, creates UnityPluginInterface
 * as Unity does, then calls each line of the calls file on it by name, as AndroidJavaObject.Call
 * does. A line is a method name and its string arguments, tab-separated; "${userId}" stands for the
 * userId of the last login result, as the game would pass it on.
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=FILE (example/calls.txt by default)
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        // Reuses a server already accepting connections on the login URL's port, so one left
        // running by an earlier run is not started twice. Only a failed connection starts a new
        // one.
        int port = URI.create(PropertyUtils.getCfgByKey("login.url")).getPort();
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            System.out.println("Game server already listening on " + port);
        } catch (Exception nothingListens) {
            GameServer.start(port);
        }
        // Prices are in micros: 990000 is 0.99 USD and 4990000 is 4.99, matching the display
        // strings.
        PlayStore.addProduct("gem_100", "100 gems", "A pile of gems", "$0.99", 990000, "USD");
        PlayStore.addProduct("gem_500", "500 gems", "A chest of gems", "$4.99", 4990000, "USD");

        Activity game = launchGame();
        UnityPluginInterface unity = new UnityPluginInterface();
        // Stays empty until a login result arrives, so ${userId} expands to nothing in lines
        // before the first login.
        String userId = "";
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Substitution happens before splitting. Limit -1 keeps trailing empty fields, so
            // "pay\tgem_100\t" gives two arguments, the second one empty.
            String[] parts = line.replace("${userId}", userId).split("\t", -1);
            Object[] args = new Object[parts.length - 1];
            System.arraycopy(parts, 1, args, 0, args.length);
            System.out.println("> " + String.join(" ", parts));
            // Every argument is a String, so the matched method must take only String parameters.
            call(unity, parts[0], args);
            String[] result = awaitResult();
            // Element 1 of the message is compared as the callback name and element 2 is parsed as
            // JSON. A result without userId keeps the previous one.
            if (result != null && "onLoginFinish".equals(result[1])) {
                userId = new JSONObject(result[2]).optString("userId", userId);
            }
        }
        System.out.println("Game activity: " + game.getClass().getName());
    }

    /** Launches the launcher activity, allows what it asks for, and follows it to the game activity. */
    private static Activity launchGame() throws Exception {
        OKGameLauncherActivity launcher = Robolectric.buildActivity(OKGameLauncherActivity.class).setup().get();
        // Two seconds of main-looper time let the launcher post its permission request and any
        // delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        if (request != null) {
            Application app = RuntimeEnvironment.getApplication();
            // Permissions are granted to the application and also reported to the activity, as the
            // system dialog would do.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher started " + next.getComponent().getClassName());
        Class<? extends Activity> gameClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The launcher's intent is passed on so its extras reach the game activity.
        return Robolectric.buildActivity(gameClass, next).setup().get();
    }

    private static void call(UnityPluginInterface unity, String name, Object[] args) throws Exception {
        for (Method method : UnityPluginInterface.class.getMethods()) {
            // The first public method with this name and argument count wins. Overloads that
            // differ only in parameter types are not told apart.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.invoke(unity, args);
                return;
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Runs the main looper until the call's result arrives, or for two seconds for calls that send none. */
    private static String[] awaitResult() throws InterruptedException {
        // Only growth after this point counts, so messages from earlier calls are not taken as
        // this call's result.
        int before = UnityPlayer.MESSAGES.size();
        // A call that sends no result costs the full two seconds.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (UnityPlayer.MESSAGES.size() > before) {
                // Returns as soon as any message is added, taking the newest one.
                return UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1);
            }
            Thread.sleep(20);
        }
        return null;
    }
}
