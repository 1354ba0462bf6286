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
    HomeSupervisorActivity list;
    TicketActivity ticket;
    CloseTicketActivity close;

    /** From the seguimiento's "Liberando Servicio", through the dialog's button, to the close screen. */
    void liberar(int button) throws Exception {
        list = list("tecnico1", "tec123", R.id.asignadosabiertos);
        ticket = open(list, "HD-1001");
        View view = fragment(ticket, FollowingFormFragment.class).getView();
        view.findViewById(R.id.status_button).performClick();
        settle();
        view.findViewById(R.id.status_button).performClick();
        settle();
        view.findViewById(R.id.material_no_requerido).performClick();
        view.findViewById(R.id.viatico_no_requerido).performClick();
        view.findViewById(R.id.status_button).performClick();
        clickDialog(button);
        close = next(ticket, CloseTicketActivity.class);
        settle();
    }

    void pick(String typed, int position) throws Exception {
        AutoCompleteTextView material = (AutoCompleteTextView) close.findViewById(R.id.material_autocomplete);
        material.setText(typed);
        settle();
        assertTrue(material.getAdapter().getCount() > position);
        material.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    void fill(String contacto) throws Exception {
        ((Spinner) close.findViewById(R.id.causa_spinner)).setSelection(1);
        ((EditText) close.findViewById(R.id.contacto_et)).setText(contacto);
        ((EditText) close.findViewById(R.id.email_et)).setText("jsalas@bancodelnorte.mx");
        close.findViewById(R.id.cerrar_button).performClick();
        settle();
    }

    @Test
    public void manualClosesTheTicketWithItsDataAndItLeavesTheList() throws Exception {
        liberar(DialogInterface.BUTTON_NEUTRAL);
        pick("sensor", 2);
        pick("Tornillos", 0);
        fill("Jorge Salas");
        String sent = lastCall("CierreTicket");
        assertTrue(sent.contains("\"TipoCierre\":\"1\""));
        assertTrue(sent.contains("\"idCasoCausa\":\"51\""));
        assertTrue(sent.contains("\"nombreContacto\":\"Jorge Salas\""));
        assertTrue(sent.contains("\"id_articulo\":\"1001\""));
        assertTrue(sent.contains("\"descripcion\":\"Tornillos\",\"id_linea\":\"-1\""));
        assertTrue(close.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
        assertEquals("", AppController.getInstance().getCurrentFolio());
        assertFalse(AppController.getInstance().getPreferences().contains("following_list1001"));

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
        fill("Jorge Salas");
        assertTrue(lastCall("CierreTicket").contains("\"TipoCierre\":\"2\""));
    }

    @Test
    public void aPickedSuggestionIsListedWithItsLineaAndSublinea() throws Exception {
        liberar(DialogInterface.BUTTON_NEUTRAL);
        pick("cable", 1);
        ListView materiales = (ListView) close.findViewById(R.id.materiales_cierre);
        assertEquals(1, materiales.getAdapter().getCount());
        String row = ((TextView) materiales.getAdapter().getView(0, null, materiales).findViewById(R.id.comment_tv)).getText().toString();
        assertTrue(row, row.contains("Linea: 11") && row.contains("Sublinea: 110") && row.contains("Material: Cable UTP cat 6"));
    }

    @Test
    public void aMissingContactIsRefused() throws Exception {
        liberar(DialogInterface.BUTTON_NEUTRAL);
        fill("");
        assertEquals("Llena los campos correspondientes (Contacto)", toast());
        assertNull(lastCall("CierreTicket"));
        assertFalse(close.isFinishing());
    }
}
