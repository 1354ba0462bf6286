/*
 * Checks the supervisor dashboard: the report counts and technician rows, refresh, and where
 * status and technician rows lead. It also covers closing the session, the redirect when no login
 * is stored, and route tracking that keeps failed points for the next send. A last pair of tests
 * covers database creation and the icon font. Each test builds the dashboard through the inherited
 * dashboard helper with a login; the tracking tests use a technician login.
 */
package bradavan.com.helpdesk;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import bradavan.com.helpdesk.util.FeedReaderDbHelper;
import bradavan.com.helpdesk.util.FontManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /**
     * Reads nombre_tecnico from a row view built by the adapter with no recycled view.
     */
    String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.nombre_tecnico)).getText().toString();
    }

    @Test
    public void reportShowsTheCountsAndTechnicianRowsAndRefreshReloads() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("supervisor", "super123");
        assertEquals("Nuevos: 1", text(dashboard, R.id.nuevosabiertos));
        assertEquals("Asignados: 2", text(dashboard, R.id.asignadosabiertos));
        assertEquals("2", text(dashboard, R.id.asignadosentiempo));
        assertEquals("Pendientes: 1", text(dashboard, R.id.pendientesabiertos));
        assertEquals("En Proceso: 1", text(dashboard, R.id.procesoabiertos));
        assertEquals("1", text(dashboard, R.id.procesoretraso));
        assertEquals("Total: 5", text(dashboard, R.id.totalabiertos));
        ListView tecnicos = (ListView) dashboard.findViewById(R.id.list_tecnicos);
        assertEquals(4, tecnicos.getAdapter().getCount());
        assertEquals("Carlos Ruiz: 2", row(tecnicos, 0));
        assertEquals("Ana Torres: 2", row(tecnicos, 1));
        // Technician rows come first, then a "---" row and a Total row; 2 + 2 + 1 = 5 matches the
        // total-open count.
        assertEquals("---: 1", row(tecnicos, 2));
        assertEquals("Total: 5", row(tecnicos, 3));

        ((TextView) dashboard.findViewById(R.id.totalabiertos)).setText("");
        // totalabiertos was blanked first, so seeing "Total: 5" again shows the refresh button
        // really reloaded the report.
        dashboard.findViewById(R.id.update_dashboard).performClick();
        settle();
        assertEquals("Total: 5", text(dashboard, R.id.totalabiertos));
    }

    @Test
    public void statusAndTechnicianRowsOpenTheirTicketsAndTotalOpensNothing() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("supervisor", "super123");
        HomeSupervisorActivity asignados = list(dashboard, R.id.asignadosabiertos);
        assertEquals(2, asignados.tickets.size());
        assertEquals("HD-1001", asignados.tickets.get(0).getFolio());
        assertEquals("HD-1005", asignados.tickets.get(1).getFolio());

        ListView tecnicos = (ListView) dashboard.findViewById(R.id.list_tecnicos);
        // Positions 3 (Total) and 2 ("---") must start nothing; only position 1 opens a
        // HomeActivity with that technician's two tickets.
        tecnicos.performItemClick(null, 3, 3);
        tecnicos.performItemClick(null, 2, 2);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        tecnicos.performItemClick(null, 1, 1);
        HomeActivity ana = next(dashboard, HomeActivity.class);
        settle();
        assertEquals(2, ana.tickets.size());
        assertEquals("HD-1003", ana.tickets.get(0).getFolio());
        assertEquals("Ana Torres", ana.tickets.get(1).getTecnico());
    }

    @Test
    public void closeSessionClearsTheSessionAndShowsLogin() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("supervisor", "super123");
        dashboard.findViewById(R.id.close_sesion).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(dashboard, LoginActivity.class);
        // Closing the session must clear both the in-memory login and the stored "login"
        // preference, and finish the dashboard.
        assertNull(AppController.getInstance().getLoginVO());
        assertFalse(AppController.getInstance().getPreferences().contains("login"));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void withoutALoginTheDashboardSendsToTheSplash() throws Exception {
        // deleteInfo removes the login, so a dashboard built directly must send the user to
        // SplashActivity.
        AppController.getInstance().deleteInfo();
        HomeSupervisorDashboardActivity dashboard = Robolectric.buildActivity(HomeSupervisorDashboardActivity.class).setup().get();
        next(dashboard, SplashActivity.class);
    }

    @Test
    public void regresandoASedeReachesTheServiceAs414() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("tecnico1", "tec123");
        dashboard.findViewById(R.id.regresando_sede).performClick();
        settle();
        assertTrue(lastCall("AddCasoTracking").contains("\"IdEstatus\":\"414\""));
        assertTrue(lastCall("AddCasoTracking").contains("\"IdEmpleado\":\"201\""));
        assertEquals("Regresando a Sede", toast());
    }

    @Test
    public void aFailedTrackingPointIsKeptAndSentWithTheNextSuccess() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("tecnico1", "tec123");
        // With the server stopped, the point from trackRoute must be kept in the "coordinates"
        // preference, and nothing may reach the server's tracking list; waitFor polls until the
        // stored point appears.
        server.stop();
        dashboard.trackRoute();
        waitFor(() -> AppController.getInstance().getPreferences().getString("coordinates", "").contains("\"IdEmpleado\":\"201\""));
        assertEquals(0, server.tracking.size());

        // After a restart on port 8087, the next trackRoute must send the kept point as well as
        // the new one, so tracking holds 2 and "coordinates" is emptied.
        server.start(8087);
        dashboard.trackRoute();
        waitFor(() -> server.tracking.size() == 2);
        settle();
        assertEquals("", AppController.getInstance().getPreferences().getString("coordinates", ""));
    }

    @Test
    public void createDataBaseLeavesTableEntryEmpty() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("supervisor", "super123");
        // After createDataBase the entry table must exist with zero rows; the cursor and helper
        // are closed afterwards to release the database.
        dashboard.createDataBase();
        FeedReaderDbHelper helper = new FeedReaderDbHelper(dashboard);
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT title, subtitle FROM entry", null);
        assertEquals(0, cursor.getCount());
        cursor.close();
        helper.close();
    }

    @Test
    public void theFontViewsDrawWithTheAssetIconFont() throws Exception {
        HomeSupervisorDashboardActivity dashboard = dashboard("supervisor", "super123");
        Typeface font = FontManager.getTypeface(dashboard, "fonts/fontawesome-webfont.ttf");
        // assertSame passes only if both views hold the very Typeface instance that FontManager
        // returns for this asset path.
        assertSame(font, ((Button) dashboard.findViewById(R.id.update_dashboard)).getTypeface());
        assertSame(font, ((TextView) dashboard.findViewById(R.id.name_user)).getTypeface());
    }
}
