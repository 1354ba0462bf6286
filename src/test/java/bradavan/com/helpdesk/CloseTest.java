/*
 * Drives a technician's ticket from the seguimiento status button to the close screen, fills that
 * screen, and checks the CierreTicket request, the activity result and what is cleared afterwards.
 * The liberar helpers log in, open a folio from the asignados list, step the status button and
 * answer its dialog. They leave the list, ticket and close fields set, and pick and fill then act
 * on close. Each test therefore calls liberar before anything else.
 */
package bradavan.com.helpdesk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bradavan.com.helpdesk.fragments.FollowingFormFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloseTest extends AppTest {
    /**
     * Set by liberar and read by the later helpers and assertions within the same test; they stay
     * null until liberar has run.
     */
    HomeSupervisorActivity list;
    TicketActivity ticket;
    CloseTicketActivity close;

    /** From the seguimiento's "Liberando Servicio", through the dialog's button, to the close screen. */
    void liberar(int button) throws Exception {
        // The default path uses tecnico1's login and clicks both the material and viático
        // not-required boxes before the last press.
        liberar("tecnico1", "tec123", "HD-1001", button, R.id.material_no_requerido, R.id.viatico_no_requerido);
    }

    void liberar(String user, String password, String folio, int button, int... noRequeridos) throws Exception {
        list = list(user, password, R.id.asignadosabiertos);
        ticket = open(list, folio);
        View view = fragment(ticket, FollowingFormFragment.class).getView();
        // The first two presses each settle before the next, so every status step has finished;
        // only the third press, after the not-required boxes, leads to the dialog that clickDialog
        // answers.
        view.findViewById(R.id.status_button).performClick();
        settle();
        view.findViewById(R.id.status_button).performClick();
        settle();
        // Each given id is clicked once; passing only material_no_requerido covers a login whose
        // viático section is hidden.
        for (int id : noRequeridos) view.findViewById(id).performClick();
        view.findViewById(R.id.status_button).performClick();
        clickDialog(button);
        // The close screen is expected as the next activity the ticket starts, and settle lets it
        // finish loading before pick or fill touch it.
        close = next(ticket, CloseTicketActivity.class);
        settle();
    }

    /**
     * Types text into the material autocomplete, settles so suggestions exist, checks there are
     * more than position of them, then calls the item click listener directly, with position used
     * for both position and id.
     */
    void pick(String typed, int position) throws Exception {
        AutoCompleteTextView material = (AutoCompleteTextView) close.findViewById(R.id.material_autocomplete);
        material.setText(typed);
        settle();
        assertTrue(material.getAdapter().getCount() > position);
        material.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    /**
     * Chooses causa index 1 and sets contacto and email before pressing cerrar; passing an empty
     * contacto exercises the refusal path.
     */
    void fill(String contacto) throws Exception {
        ((Spinner) close.findViewById(R.id.causa_spinner)).setSelection(1);
        ((EditText) close.findViewById(R.id.contacto_et)).setText(contacto);
        ((EditText) close.findViewById(R.id.email_et)).setText("jsalas@bancodelnorte.mx");
        close.findViewById(R.id.cerrar_button).performClick();
        settle();
    }

    @Test
    public void manualClosesTheTicketWithItsDataAndItLeavesTheList() throws Exception {
        // The neutral dialog button is expected to produce TipoCierre 1, and the request must also
        // carry causa 51 and both picked materials.
        liberar(DialogInterface.BUTTON_NEUTRAL);
        pick("sensor", 2);
        pick("Tornillos", 0);
        fill("Jorge Salas");
        String sent = lastCall("CierreTicket");
        assertTrue(sent.contains("\"TipoCierre\":\"1\""));
        assertTrue(sent.contains("\"idCasoCausa\":\"51\""));
        assertTrue(sent.contains("\"nombreContacto\":\"Jorge Salas\""));
        assertTrue(sent.contains("\"id_articulo\":\"1001\""));
        // The pick at position 0 is expected in the request with its descripción and id_linea -1,
        // beside the id_articulo 1001 from the first pick.
        assertTrue(sent.contains("\"descripcion\":\"Tornillos\",\"id_linea\":\"-1\""));
        assertTrue(close.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
        // Once closed, the current folio is emptied and the following_list1001 key is gone, so no
        // stored seguimiento for folio 1001 is left behind.
        assertEquals("", AppController.getInstance().getCurrentFolio());
        assertFalse(AppController.getInstance().getPreferences().contains("following_list1001"));

        // The ticket started the close screen for a result; delivering RESULT_OK must finish the
        // ticket, and resuming the list must reload it with only HD-1002 left.
        Intent request = shadowOf(ticket).getNextStartedActivityForResult().intent;
        shadowOf(ticket).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(ticket.isFinishing());
        pauseAndResume(list);
        settle();
        assertEquals(1, AppController.getInstance().getTicketsVO().getTickets().size());
        assertEquals("HD-1002", AppController.getInstance().getTicketsVO().getTickets().get(0).getFolio());
    }

    @Test
    public void conFirmasElectronicasSendsType2() throws Exception {
        liberar(DialogInterface.BUTTON_POSITIVE);
        fill("Jorge \"Inge\" Salas");
        assertTrue(lastCall("CierreTicket").contains("\"TipoCierre\":\"2\""));
        // A quote in the contacto name must reach the JSON escaped as a backslash and quote.
        assertTrue(lastCall("CierreTicket").contains("\"nombreContacto\":\"Jorge \\\"Inge\\\" Salas\""));
    }

    @Test
    public void aPickedSuggestionIsListedWithItsLineaAndSublinea() throws Exception {
        liberar(DialogInterface.BUTTON_NEUTRAL);
        pick("cable", 1);
        ListView materiales = (ListView) close.findViewById(R.id.materiales_cierre);
        assertEquals(1, materiales.getAdapter().getCount());
        String row = ((TextView) materiales.getAdapter().getView(0, null, materiales).findViewById(R.id.comment_tv)).getText().toString();
        // The row text must join Linea 11, Sublinea 110 and the material name; the row itself is
        // the failure message.
        assertTrue(row, row.contains("Linea: 11") && row.contains("Sublinea: 110") && row.contains("Material: Cable UTP cat 6"));
    }

    /** tecnico2's login has no viáticos: the hidden section counts as not required. */
    @Test
    public void aTechnicianWithoutViaticosReachesTheCloseScreenAndAMissingContactIsRefused() throws Exception {
        // tecnico2 clicks only the material box, and the close screen must still open.
        liberar("tecnico2", "tec456", "HD-1005", DialogInterface.BUTTON_NEUTRAL, R.id.material_no_requerido);
        // An empty contacto must give the Contacto toast, send no CierreTicket and keep the close
        // screen open.
        fill("");
        assertEquals("Llena los campos correspondientes (Contacto)", toast());
        assertNull(lastCall("CierreTicket"));
        assertFalse(close.isFinishing());
    }
}
