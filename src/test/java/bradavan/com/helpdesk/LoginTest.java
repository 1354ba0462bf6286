package bradavan.com.helpdesk;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void startOpensLoginThenASavedSessionOpensTheDashboard() throws Exception {
        LoginActivity login = start();
        login(login, "supervisor", "super123");
        next(login, HomeSupervisorDashboardActivity.class);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, HomeSupervisorDashboardActivity.class);
    }

    @Test
    public void goodUserLandsOnTheDashboardWithItsName() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("tecnico1", "tec123");
        assertEquals("Carlos Ruiz", text(dashboard, R.id.name_user));
        assertEquals("201", AppController.getInstance().getLoginVO().getId_user());
    }

    @Test
    public void emptyFieldOrWrongPasswordGivesAToastAndNoDashboard() throws Exception {
        LoginActivity login = start();
        login(login, "supervisor", "");
        assertEquals(login.getString(R.string.not_text), toast());
        assertEquals(0, server.calls.size());

        login(login, "supervisor", "mala");
        assertEquals("Usuario o contraseña incorrectos", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(AppController.getInstance().getLoginVO() == null);
    }
}
