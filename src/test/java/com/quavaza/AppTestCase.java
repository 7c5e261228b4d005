package com.quavaza;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.quavaza.config.BusinessConfig;
import com.quavaza.config.ThreePartyConfig;
import com.quavaza.config.VersionConfig;
import com.quavaza.control.database.helper.BusinessHelper;
import com.quavaza.pojo.Business;
import com.quavaza.service.BusinessService;
import com.quavaza.utils.MD5Util;
import com.quavaza.views.CustomListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the API server stand-in on the port that the app's
 * settings name; each test starts from the seed data, logged out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    private static ApiServer server;

    @Before
    public void startFromSeed() throws Exception {
        if (server == null) {
            server = new ApiServer(ApiServer.DEFAULT_PORT);
            server.start();
        }
        server.reset();
        BusinessConfig.business = null;
        ThreePartyConfig.USER_APP_GETUI_CLIENT_ID = "";
        VersionConfig.UPDATE_TYPE = 0;
        VersionConfig.NEW_VERSION_NUM = null;
        VersionConfig.UPDATE_INFO = new ArrayList<String>();
        VersionConfig.UPDATE_APK_URL = "http://127.0.0.1:" + ApiServer.DEFAULT_PORT + "/business/update.apk";
        // ButterKnife turns clicks back on at the next loop; a test that ended before that left them off.
        Field enableAgain = DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
        enableAgain.setAccessible(true);
        ((Runnable) enableAgain.get(null)).run();
    }

    /** The API stand-in, to read back what the app sent it. */
    protected static ApiServer server() {
        return server;
    }

    /** Logs the seed merchant in, as LoginActivity does: keeps the business and saves the account. */
    protected static Business login() {
        BusinessConfig.business = new BusinessService(RuntimeEnvironment.getApplication())
                .login(PHONE, MD5Util.MD5Encode(PASSWORD), "test-uuid", "");
        BusinessHelper.getInstance(RuntimeEnvironment.getApplication())
                .addUser(BusinessConfig.business.getBusinessAccount());
        return BusinessConfig.business;
    }

    /** Runs the main looper until the worker threads' answers have made condition true. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the app's worker threads (new Thread(...) names them Thread-N) have ended and their answers are handled. */
    protected static void waitForWorkers() throws Exception {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Thread-")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen and leaves it while its first query waits at the API server, checks that its
     * loading dialog went with it, then lets the answer come.
     */
    protected static <T extends Activity> T leaveWhileLoading(ActivityController<T> screen) throws Exception {
        synchronized (server) {
            screen.setup().pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        waitForWorkers();
        return screen.get();
    }

    /** Scrolls the list to its end while the API server is down, so the load-more it starts fails. */
    protected static void failALoadMore(ListView list) throws Exception {
        server.stop();
        try {
            ((CustomListView) list).onScroll(list, 0, 5, 5);
            waitForWorkers();
        } finally {
            server.start();
        }
    }

    /** For a caller that holds server(), which holds every answer back: waits until a request waits for it. */
    protected static void waitForHeldRequest() throws Exception {
        int held = System.identityHashCode(server);
        waitFor(() -> Arrays.stream(ManagementFactory.getThreadMXBean().dumpAllThreads(false, false))
                .anyMatch(t -> t.getLockInfo() != null && t.getLockInfo().getIdentityHashCode() == held));
    }
}
