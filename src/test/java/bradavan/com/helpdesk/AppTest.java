/*
 * Abstract Robolectric base class whose helpers drive the app screen by screen: start, login,
 * dashboard, list and open each use next() to build the activity the previous one launched. After
 * each user action, settle() runs the main looper until Volley has no request in flight.
 * Activities opened by next() keep their ActivityController in a map, which pauseAndResume needs.
 * lastCall reads what the HelpDeskServer recorded. Before each test the FileProvider cache is
 * cleared and the server is started; after each test every queued request is cancelled and the
 * server is stopped.
 */
package bradavan.com.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.HelpDeskServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from SplashActivity against the stand-in service of stubs/, started fresh from its
 * seed for every test on the port of the app's base_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HelpDeskServer server;
    /**
     * Only activities built through next() are in this map, so pauseAndResume gets no controller
     * for the splash screen.
     */
    final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the folders of the first test's storage in a static cache
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, and reading it fails without setAccessible.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        server = new HelpDeskServer(new File("stubs/seed.json"));
        server.start(8087);
    }

    @After
    public void stopServer() {
        // The filter accepts every request, so nothing left in the app's queue is delivered once
        // the server has stopped.
        AppController.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        server.stop();
    }

    /** Lets the main looper and the clock run until the condition holds (10 s at most). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, unlike the simulated looper time advanced below.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 20 ms forward and runs the tasks that are due,
            // such as delayed posts and Volley deliveries. The 10 ms sleep after it gives the
            // network threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // fail throws AssertionError, ending the test.
        fail("condition not met in time");
    }

    /** Clicks a button of the dialog on screen. */
    protected void clickDialog(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs what the click posted to the main thread, such as the dialog's listener and any
        // follow-up UI work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests in flight come back, and those their answers send. */
    protected void settle() throws Exception {
        // Volley keeps requests that are not yet finished in this private set of the queue.
        Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
        field.setAccessible(true);
        final Set<?> inFlight = (Set<?>) field.get(AppController.getInstance().getRequestQueue());
        // The counter is a one-element array so the lambda can change it.
        final int[] quiet = {0};
        waitFor(() -> {
            synchronized (inFlight) {
                // Quiet checks must follow one another. Empty, empty, then busy resets the count
                // to 0, and only a sixth empty check in a row (count 6 > 5) ends the wait, which
                // catches a request sent from another request's callback.
                quiet[0] = inFlight.isEmpty() ? quiet[0] + 1 : 0;
            }
            return quiet[0] > 5;
        });
    }

    /** The activity that the given one started, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, so the test fails when the screen launched another activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned activity is on
        // screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen goes to the background and comes back. */
    protected void pauseAndResume(Activity activity) {
        controllers.get(activity).pause().resume();
    }

    protected LoginActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, LoginActivity.class);
    }

    protected void login(LoginActivity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.user_login)).setText(user);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        settle();
    }

    protected HomeSupervisorDashboardActivity dashboard(String user, String password) throws Exception {
        LoginActivity login = start();
        login(login, user, password);
        HomeSupervisorDashboardActivity dashboard = next(login, HomeSupervisorDashboardActivity.class);
        settle();
        return dashboard;
    }

    /** Opens a status row of the dashboard. */
    protected HomeSupervisorActivity list(String user, String password, int statusRow) throws Exception {
        return list(dashboard(user, password), statusRow);
    }

    protected HomeSupervisorActivity list(HomeSupervisorDashboardActivity dashboard, int statusRow) throws Exception {
        dashboard.findViewById(statusRow).performClick();
        HomeSupervisorActivity list = next(dashboard, HomeSupervisorActivity.class);
        settle();
        return list;
    }

    /** Opens the ticket with the folio from a list. */
    protected TicketActivity open(HomeActivity list, String folio) throws Exception {
        // Scans in list order, so if two tickets share a folio the first one is opened.
        for (int i = 0; i < list.tickets.size(); i++) {
            if (list.tickets.get(i).getFolio().equals(folio)) {
                ((ListView) list.findViewById(R.id.list_tickets)).performItemClick(null, i, i);
                TicketActivity ticket = next(list, TicketActivity.class);
                settle();
                return ticket;
            }
        }
        fail("no ticket " + folio);
        // Not reached, because fail throws. The return satisfies the compiler.
        return null;
    }

    protected TicketActivity ticket(String user, String password, int statusRow, String folio) throws Exception {
        return open(list(user, password, statusRow), folio);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T fragment(TicketActivity activity, Class<T> type) {
        // Returns the first attached fragment that is an instance of the type, subclasses
        // included.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        fail("no " + type.getSimpleName());
        return null;
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The Param of the last call of a method that reached the stand-in, or null. */
    protected String lastCall(String method) {
        String result = null;
        // Locks the same list object while iterating over it.
        synchronized (server.calls) {
            for (String[] call : server.calls) {
                if (call[0].equals(method)) {
                    // Later matches overwrite earlier ones, so the last recorded call of the
                    // method wins. call[0] holds the method and call[1] its Param.
                    result = call[1];
                }
            }
        }
        return result;
    }
}
