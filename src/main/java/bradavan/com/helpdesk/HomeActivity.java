/*
 * Lists tickets fetched from ListadoTickets and opens the chosen one. Each onResume posts the
 * request again, so returning from a ticket shows fresh data. The answer is parsed, stored in
 * AppController for other screens and passed through filterTickets; subclasses override that
 * method together with getIdEmpleado and getTipo. A row click goes through seeMore, which makes
 * the ticket current and starts TicketActivity.
 */
package bradavan.com.helpdesk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import bradavan.com.helpdesk.adapters.TicketsAdapter;
import bradavan.com.helpdesk.interfaces.SeeMoreListener;
import bradavan.com.helpdesk.util.JSONParser;
import bradavan.com.helpdesk.vo.Ticket;
import bradavan.com.helpdesk.vo.TicketsResponse;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Tickets of the technician chosen on the dashboard ("tecn", "tipo"); a row opens the ticket.
 */
public class HomeActivity extends AppCompatActivity implements SeeMoreListener {
    private static String URL_TICKETS = "WebServices/WS_HelpDesk/wsListadoTickets.svc/ListadoTickets";
    ListView list_tickets;
    ArrayList<Ticket> tickets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.header_home);
        setSupportActionBar(toolbar);
        list_tickets = (ListView) findViewById(R.id.list_tickets);
        list_tickets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seeMore(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show as well, since onResume follows onCreate.
        getTickets();
    }

    public String getIdEmpleado() {
        return getIntent().getStringExtra("tecn");
    }

    public String getTipo() {
        return getIntent().getStringExtra("tipo");
    }

    public ArrayList<Ticket> filterTickets(TicketsResponse response) {
        // Uses index 0 of the parsed response; HomeSupervisorActivity maps its filters onto other
        // indexes.
        return response.getTicketsBy(0);
    }

    public void getTickets() {
        JSONObject param = new JSONObject();
        try {
            param.put("IdEmpleado", getIdEmpleado());
            param.put("Tipo", getTipo());
            // Supervisors also ask for status 20.
            param.put("IdEstatus", AppController.getInstance().isSupervisor() ? "20,21,22,23" : "21,22,23");
            param.put("FiltroIdTecnico", "0");
            param.put("FiltroIdNivelServicio", "0");
        } catch (Exception e) {
            Log.i("OS_TEST", "ERROR " + e.toString());
        }
        AppController.getInstance().sendToService(URL_TICKETS, AppController.toRequestBody(param), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                response = response.replace("\\", "");
                try {
                    // The answer is a quoted string. After the backslashes are dropped, cutting
                    // the first and last characters removes the outer quotes, so "{"tickets":[]}"
                    // becomes {"tickets":[]}.
                    JSONObject jsonObject = new JSONObject(response.substring(1, response.length() - 1));
                    TicketsResponse ticketsResponse = JSONParser.getTicketsResponse(jsonObject.getJSONArray("tickets"));
                    AppController.getInstance().setTicketsVO(ticketsResponse);
                    tickets = filterTickets(ticketsResponse);
                } catch (Exception e) {
                    Log.i("OS_TEST", "ERROR " + e.toString());
                    Toast.makeText(getApplicationContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
                    // On a parse failure, the list and adapter keep the last good data.
                    return;
                }
                // A new adapter is built on each load, and this activity also serves as its
                // SeeMoreListener.
                list_tickets.setAdapter(new TicketsAdapter(HomeActivity.this, tickets, HomeActivity.this));
                if (tickets.size() == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.tickets_empty), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("OS_TEST", "Error: " + error.getMessage());
                Toast.makeText(HomeActivity.this, "Por el momento no se encuentra disponible el servicio de tickets.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void seeMore(int position) {
        // position indexes tickets, the same list the adapter was given, so each row matches its
        // ticket.
        AppController.getInstance().setCurrentTicket(tickets.get(position));
        startActivity(new Intent(this, TicketActivity.class));
    }
}
