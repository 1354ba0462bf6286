/*
 * Exercises the seguimiento form and its materiales and viáticos tabs. It covers the status
 * button's steps and their tracking calls, the pendiente flow, comments with photos, material,
 * viático and activo entries, how stored lists merge with the service's lists, offline use and a
 * recreated screen. open logs in and opens a folio, and reopen opens it again from the saved list.
 * Both set the view field that click, type, select and status read, so view must point at the
 * fragment being acted on. Failed sends are checked through their preference keys.
 */
package bradavan.com.helpdesk;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import bradavan.com.helpdesk.fragments.FollowingFormFragment;
import bradavan.com.helpdesk.fragments.MaterialsFormFragment;
import bradavan.com.helpdesk.fragments.ViaticsFormFragment;
import bradavan.com.helpdesk.vo.FollowingItem;
import bradavan.com.helpdesk.vo.MaterialItem;
import bradavan.com.helpdesk.vo.ViaticoItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowingTest extends AppTest {
    TicketActivity ticket;
    /**
     * The root view that the helpers act on; it is reassigned when a test moves to another tab's
     * fragment or recreates the activity.
     */
    View view;

    HomeSupervisorActivity list;

    void open(String user, String password, int statusRow, String folio) throws Exception {
        list = list(user, password, statusRow);
        reopen(folio);
    }

    void reopen(String folio) throws Exception {
        ticket = open(list, folio);
        view = fragment(ticket, FollowingFormFragment.class).getView();
    }

    /**
     * Settles after every press so requests and UI updates are done before assertions.
     */
    void click(int id) throws Exception {
        view.findViewById(id).performClick();
        settle();
    }

    /** An internal comment, added. */
    void comment(String text) throws Exception {
        type(R.id.following_comment, text);
        ((CheckBox) view.findViewById(R.id.checkbox_acceso_interno)).setChecked(true);
        // Text is typed and acceso interno is checked before pressing add, so the comment passes
        // both checks that aCommentNeedsTextAndAcceso shows are enforced.
        click(R.id.following_add);
    }

    void type(int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /**
     * Settles so any spinner that depends on this one has refilled.
     */
    void select(int id, int position) throws Exception {
        ((Spinner) view.findViewById(id)).setSelection(position);
        settle();
    }

    String status() {
        return ((Button) view.findViewById(R.id.status_button)).getText().toString();
    }

    /** The camera writes a picture for the button that asked for it. */
    void takePicture(int button) throws Exception {
        ImageButton photo = (ImageButton) view.findViewById(button);
        // The drawable is kept so the end can show that the result handler replaced it.
        Object before = photo.getDrawable();
        photo.performClick();
        Intent camera = shadowOf(ticket).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The activity's photoFileName under its pictures directory is filled with 256 bytes
        // before RESULT_OK is delivered, so the result is handled with a file present.
        FileOutputStream out = new FileOutputStream(new File(ticket.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ticket.photoFileName));
        out.write(new byte[256]);
        out.close();
        shadowOf(ticket).receiveResult(camera, Activity.RESULT_OK, null);
        assertNotSame(before, photo.getDrawable());
    }

    @Test
    public void statusButtonWalksRouteServiceAndReleaseAndEachStepReachesTheService() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        assertEquals("Iniciar Ruta", status());
        // The first press moves to Iniciar Servicio, sends IdEstatus 409 and sets the current
        // folio to 1001; the second sends 410.
        click(R.id.status_button);
        assertEquals("Iniciar Servicio", status());
        assertTrue(lastCall("AddCasoTracking").contains("\"IdEstatus\":\"409\""));
        assertEquals("1001", AppController.getInstance().getCurrentFolio());
        click(R.id.status_button);
        assertEquals("Liberando Servicio", status());
        assertTrue(lastCall("AddCasoTracking").contains("\"IdEstatus\":\"410\""));
    }

    @Test
    public void aFailedStatusIsKeptAndBlocksTheNextStepUntilResent() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        // With the server down, the 409 status must land in status_list and clear
        // isUpdatedAlready; the next press is refused with the sync toast and the label does not
        // move.
        server.stop();
        click(R.id.status_button);
        waitFor(() -> !AppController.getInstance().isUpdatedAlready());
        assertTrue(AppController.getInstance().getPreferences().getString("status_list", "").contains("\"IdEstatus\":\"409\""));
        click(R.id.status_button);
        assertEquals("Para poder continuar es necesario que sincronices tu información con el servidor.", toast());
        assertEquals("Iniciar Servicio", status());

        server.start(8087);
        // After a restart, pause and resume must resend the kept 409, and only once
        // isUpdatedAlready is true again can the status advance.
        pauseAndResume(ticket);
        waitFor(() -> AppController.getInstance().isUpdatedAlready());
        assertTrue(lastCall("AddCasoTracking").contains("\"IdEstatus\":\"409\""));
        click(R.id.status_button);
        assertEquals("Liberando Servicio", status());
    }

    @Test
    public void pendienteNeedsItsDescriptionAndSuspendsTheTicket() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        click(R.id.status_button);
        // Suspend reveals the pendiente buttons; sending without a description must be refused.
        click(R.id.suspend_button);
        assertEquals(View.VISIBLE, view.findViewById(R.id.l_buttons_pendiente).getVisibility());
        click(R.id.suspend_button_send);
        assertEquals("Llena los campos correspondientes (Descripción de la causa)", toast());

        select(R.id.spinner_status_pendiente, 1);
        // The quotes typed here are expected to be absent from the sent comentarios and from the
        // seguimiento text, which joins "(PENDIENTE)", the causa label and the description with "
        // : ".
        type(R.id.descripcion_causa_pendiente, "Falta la \"refacción\"");
        click(R.id.suspend_button_send);
        assertTrue(ticket.isFinishing());
        // suspend_list holds the folio wrapped in dashes, and the current folio is cleared.
        assertEquals("-1001-", AppController.getInstance().getPreferences().getString("suspend_list", ""));
        assertEquals("", AppController.getInstance().getCurrentFolio());
        assertTrue(lastCall("AddCasoTracking").contains("\"IdEstatus\":\"420\""));
        assertTrue(lastCall("AddCasoTracking").contains("\"IdCasoCausa\":\"41\""));
        assertTrue(lastCall("AddCasoTracking").contains("\"comentarios\":\"Falta la refacción\""));
        assertTrue(lastCall("AddSeguimiento").contains("(PENDIENTE) Refacción en tránsito : Falta la refacción"));
    }

    @Test
    public void aPendienteThatFailsIsKeptToBeResent() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        click(R.id.status_button);
        click(R.id.suspend_button);
        type(R.id.descripcion_causa_pendiente, "Sin acceso");
        server.stop();
        // With the server down, status_list must keep the entry with IdEstatus 412 and the typed
        // description.
        click(R.id.suspend_button_send);
        String kept = AppController.getInstance().getPreferences().getString("status_list", "");
        assertTrue(kept.contains("\"IdEstatus\":\"412\""));
        assertTrue(kept.contains("\"comentarios\":\"Sin acceso\""));
    }

    @Test
    public void aCommentNeedsTextAndAccesoAndReachesTheServiceWithItsPhoto() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        // A press with no text, then a press with text but no acceso box, must both give not_text
        // and send nothing.
        click(R.id.following_add);
        assertEquals(ticket.getString(R.string.not_text), toast());
        type(R.id.following_comment, "Se cambió el sensor");
        click(R.id.following_add);
        assertEquals(ticket.getString(R.string.not_text), toast());
        assertNull(lastCall("AddSeguimiento"));

        // With a photo and acceso público, the comment must be sent with Acceso P and the encoded
        // photo.
        takePicture(R.id.following_take_picture);
        ((CheckBox) view.findViewById(R.id.checkbox_acceso_publico)).setChecked(true);
        click(R.id.following_add);
        String sent = lastCall("AddSeguimiento");
        assertTrue(sent.contains("\"Comentario\":\"Se cambió el sensor\""));
        assertTrue(sent.contains("\"Acceso\":\"P\""));
        assertTrue(sent.contains("\"Foto\":\"(base64)\""));
    }

    @Test
    public void materialNeedsAQuantityAndViaticoAnImporte() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        // Material index 1 without a quantity is refused; with quantity 2 it is sent as article
        // 1000.
        select(R.id.material_spinner, 1);
        click(R.id.add_material);
        assertEquals("Llena los campos correspondientes (Cantidad)", toast());
        type(R.id.quantity_material, "2");
        click(R.id.add_material);
        assertTrue(lastCall("AddMaterial").contains("\"IdArticulo\":\"1000\""));
        assertTrue(lastCall("AddMaterial").contains("\"Cantidad\":\"2\""));

        // Changing the material type to index 1 leaves no valid material, so the add is refused on
        // Material even with a quantity.
        select(R.id.material_tipo_spinner, 1);
        type(R.id.quantity_material, "1");
        click(R.id.add_material);
        assertEquals("Llena los campos correspondientes (Material)", toast());

        // Viático index 2 with no importe is refused and nothing is sent; importe 350 then sends
        // Hospedaje.
        select(R.id.viatico_spinner, 2);
        click(R.id.add_viatico);
        assertEquals("Llena los campos correspondientes (Importe)", toast());
        assertNull(lastCall("AddViatico"));
        type(R.id.importe_viatico, "350");
        click(R.id.add_viatico);
        assertTrue(lastCall("AddViatico").contains("\"Tipo\":\"Hospedaje\""));
        assertTrue(lastCall("AddViatico").contains("\"Importe\":\"350\""));
    }

    @Test
    public void activoAndActivoAsignadoReachTheServiceWithTheChosenEstado() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        ((CheckBox) view.findViewById(R.id.checkbox_activo_ticket)).setChecked(true);
        // Checking activo shows its fields; spinner index 1 gives serie 9001, and estado 2 and
        // condiciones 3 are sent as those ids.
        settle();
        select(R.id.activos_spinner, 1);
        select(R.id.activos_estado_spinner, 2);
        select(R.id.activos_condiciones_estado_spinner, 3);
        type(R.id.comentarios_activos, "Pantalla rota");
        takePicture(R.id.activos_foto);
        click(R.id.add_activo);
        String sent = lastCall("AddActivo");
        assertTrue(sent.contains("\"IdActivoSerie\":\"9001\""));
        assertTrue(sent.contains("\"IdEstadoActivo\":\"2\""));
        assertTrue(sent.contains("\"IdCondicionesEstado\":\"3\""));
        assertTrue(sent.contains("\"Foto\":\"(base64)\""));

        // show_activos must list the single activo just added.
        click(R.id.show_activos);
        ListView list = (ListView) view.findViewById(R.id.list_toshow);
        assertEquals(1, list.getAdapter().getCount());

        ((CheckBox) view.findViewById(R.id.checkbox_activo_cliente)).setChecked(true);
        // The activo cliente box shows the asignar section; the same index 1 now gives serie 9002,
        // and getAsignados records it as folio and serie joined by a dash.
        settle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_activos_asignar).getVisibility());
        select(R.id.activos_spinner, 1);
        type(R.id.comentarios_activos_asignar, "Queda en resguardo");
        click(R.id.add_activo_asignar);
        assertTrue(lastCall("AsignaActivo").contains("\"IdActivoSerie\":\"9002\""));
        assertTrue(AppController.getInstance().getAsignados().contains("1001-9002"));
    }

    int count(ListView list, String text) {
        // Counts items whose shown text equals the given text, taking the comment, material or
        // viático label by item class; any other class is cast as a ViaticoItem.
        int found = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String shown = item instanceof FollowingItem ? ((FollowingItem) item).getComment()
                    : item instanceof MaterialItem ? ((MaterialItem) item).getMaterialText() : ((ViaticoItem) item).getItemViaticoText();
            if (shown.equals(text)) {
                found++;
            }
        }
        return found;
    }

    @Test
    public void eachListShowsAStoredItemOnceAfterTheServiceListsIt() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        comment("Revisión terminada");
        select(R.id.material_spinner, 2);
        type(R.id.quantity_material, "3");
        click(R.id.add_material);
        select(R.id.viatico_spinner, 1);
        type(R.id.importe_viatico, "120");
        click(R.id.add_viatico);

        // After finishing and reopening, each list must show its item exactly once, so the stored
        // copy and the service's copy must not both appear.
        ticket.finish();
        reopen("HD-1001");
        ListView list = (ListView) view.findViewById(R.id.list_toshow);
        click(R.id.show_followinglist);
        assertEquals(1, count(list, "Revisión terminada"));
        click(R.id.show_following_materials);
        assertEquals(1, count(list, "Sensor magnético"));
        click(R.id.show_followingviatics);
        assertEquals(1, count(list, "Alimentos"));
    }

    @Test
    public void listsOpenedTwiceKeepWhatTheServiceHasNotListed() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        server.stop();
        comment("Sin señal");
        select(R.id.material_spinner, 1);
        type(R.id.quantity_material, "4");
        click(R.id.add_material);
        ListView list = (ListView) view.findViewById(R.id.list_toshow);
        // Offline, pressing each show button twice must not duplicate items, and the unsent
        // entries stay under their folio-keyed preferences.
        for (int i = 0; i < 2; i++) {
            click(R.id.show_followinglist);
            assertEquals(1, count(list, "Sin señal"));
            click(R.id.show_following_materials);
            assertEquals(1, count(list, "Sensor PIR"));
        }
        assertTrue(AppController.getInstance().getPreferences().getString("following_list1001", "").contains("Sin señal"));
        assertTrue(AppController.getInstance().getPreferences().getString("material_list1001", "").contains("Sensor PIR"));
    }

    @Test
    public void offlineTheListsShowWhatIsStored() throws Exception {
        list = list("tecnico1", "tec123", R.id.asignadosabiertos);
        // With the server stopped before the ticket opens, the lists show only stored items: the
        // new comment, and nothing for materiales or viáticos.
        server.stop();
        reopen("HD-1001");
        comment("Sin red");
        ListView list = (ListView) view.findViewById(R.id.list_toshow);
        click(R.id.show_followinglist);
        assertEquals(1, count(list, "Sin red"));
        click(R.id.show_following_materials);
        assertEquals(0, list.getAdapter().getCount());
        click(R.id.show_followingviatics);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theRebuiltScreenStillSendsFromItsTabs() throws Exception {
        open("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        // The activity is recreated through its controller, so the fragment view is fetched again
        // before sending from the seguimiento and viáticos tabs.
        ticket = (TicketActivity) controllers.get(ticket).recreate().get();
        settle();
        view = fragment(ticket, FollowingFormFragment.class).getView();
        comment("Tras girar");
        assertTrue(lastCall("AddSeguimiento").contains("\"Comentario\":\"Tras girar\""));
        view = fragment(ticket, ViaticsFormFragment.class).getView();
        type(R.id.importe_viatico, "45");
        click(R.id.add_viatico);
        assertTrue(lastCall("AddViatico").contains("\"Importe\":\"45\""));
    }

    @Test
    public void materialesTabShowsItsThreeSpinnersAndViaticosTabAddsAViatico() throws Exception {
        ticket = ticket("tecnico1", "tec123", R.id.asignadosabiertos, "HD-1001");
        View materiales = fragment(ticket, MaterialsFormFragment.class).getView();
        // The materiales tab fills three spinners: 3 lines, the default material "Cable UTP" and 3
        // subaccounts; populateFollowingView leaves its list empty.
        assertEquals(3, ((Spinner) materiales.findViewById(R.id.material_line_spinner)).getAdapter().getCount());
        assertEquals("Cable UTP", ((Spinner) materiales.findViewById(R.id.material_spinner)).getSelectedItem().toString());
        assertEquals(3, ((Spinner) materiales.findViewById(R.id.material_subaccount_spinner)).getAdapter().getCount());
        fragment(ticket, MaterialsFormFragment.class).populateFollowingView();
        assertEquals(0, ((ListView) materiales.findViewById(R.id.list_following_items)).getAdapter().getCount());

        view = fragment(ticket, ViaticsFormFragment.class).getView();
        select(R.id.viatico_spinner, 1);
        type(R.id.importe_viatico, "80");
        takePicture(R.id.viaticos_foto);
        click(R.id.add_viatico);
        String sent = lastCall("AddViatico");
        assertTrue(sent.contains("\"Tipo\":\"Hospedaje\""));
        assertTrue(sent.contains("\"Importe\":\"80\""));
        assertTrue(sent.contains("\"Foto\":\"(base64)\""));
        // Besides the AddViatico call with its photo, the viático must also be kept under
        // viatico_list1001.
        assertTrue(AppController.getInstance().getPreferences().getString("viatico_list1001", "").contains("Hospedaje"));
    }
}
