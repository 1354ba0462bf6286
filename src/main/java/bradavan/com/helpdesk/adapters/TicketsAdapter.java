/*
 * Builds each row of a ticket list from a Ticket. getView inflates item_ticket only when no row is
 * being recycled, keeps the row's TextViews in a ViewHolder stored as the view's tag, and refills
 * every text on each call. Status, folio, level, branch, allowed minutes, creation date and
 * technician come straight from the ticket. The elapsed-time text is colored by comparing elapsed
 * minutes against allowed minutes. Supervisor status and the activity label come from the shared
 * AppController singleton.
 */
package bradavan.com.helpdesk.adapters;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bradavan.com.helpdesk.AppController;
import bradavan.com.helpdesk.R;
import bradavan.com.helpdesk.interfaces.SeeMoreListener;
import bradavan.com.helpdesk.vo.Ticket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TicketsAdapter extends ArrayAdapter<Ticket> {

    SeeMoreListener listener;

    public TicketsAdapter(Context context, ArrayList<Ticket> tickets, SeeMoreListener listener) {
        // Passes 0 as the layout resource because getView inflates item_ticket itself instead of
        // using ArrayAdapter's default row.
        super(context, 0, tickets);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Ticket ticket = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. Recycled rows reuse the holder from the tag, so scrolling does
        // not repeat findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_ticket, parent, false);
            viewHolder.folioPadreTextView = (TextView) convertView.findViewById(R.id.folio_padre);
            viewHolder.folioTextView = (TextView) convertView.findViewById(R.id.folio_tv);
            viewHolder.nivelTextView = (TextView) convertView.findViewById(R.id.nivel_tv);
            viewHolder.clienteTextView = (TextView) convertView.findViewById(R.id.cliente_tv);
            viewHolder.tiempoTextView = (TextView) convertView.findViewById(R.id.tiempo_tv);
            viewHolder.tiempoTranscurridoTextView = (TextView) convertView.findViewById(R.id.tiempo_transcurrido_tv);
            viewHolder.fechaTextView = (TextView) convertView.findViewById(R.id.fecha_tv);
            viewHolder.estatusTextView = (TextView) convertView.findViewById(R.id.status_txt);
            viewHolder.asignadoTextView = (TextView) convertView.findViewById(R.id.asignado_txt);

            // Only supervisors see the assigned technician
            if(AppController.getInstance().isSupervisor()){
                // Visibility is set only when a row is first inflated, so a recycled row keeps the
                // visibility it was given at inflation.
                viewHolder.asignadoTextView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Log.i("OS_TEST", "STATUS STRING "+ticket.getId_ticket()+" "+AppController.getInstance().getCurrentFolio());
        Log.i("OS_TEST", "STATUS STRING - "+ticket.getId_ticket()+" "+ticket.getId_estatus());

        String status_string = "Estatus: "+ticket.getEstatus() + "     Actividad: "+ AppController.getStatusStringFromService(ticket.getIdEstatusTracking());
        viewHolder.estatusTextView.setText(status_string);

        // A parent folio of "" or "0" counts as none and hides the line. Both branches set
        // visibility because a recycled row may still show a previous ticket's parent folio.
        // getFolioPadre() must not be null.
        if(!ticket.getFolioPadre().equalsIgnoreCase("") && !ticket.getFolioPadre().equalsIgnoreCase("0")){
            viewHolder.folioPadreTextView.setText("Folio Padre: "+ticket.getFolioPadre());
            viewHolder.folioPadreTextView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.folioPadreTextView.setVisibility(View.GONE);
        }
        viewHolder.folioTextView.setText("Folio: "+ticket.getFolio());
        viewHolder.nivelTextView.setText("Nivel: "+ ticket.getNivel() );
        viewHolder.fechaTextView.setText("Alta: "+ ticket.getFecha() );
        viewHolder.clienteTextView.setText("Sucursal: "+ ticket.getCliente() );
        viewHolder.tiempoTextView.setText("Tiempo: "+ ticket.getTiempo() + " mins." );
        viewHolder.asignadoTextView.setText("Técnico asignado: "+ticket.getTecnico());

        // The date must match dd/MM/yyyy HH:mm:ss, and diff becomes whole minutes from that date
        // to now. For example, a ticket created at 10:00:00 and shown at 10:30:45 gives 1,845,000
        // ms, then 1845 s, then 30. If parsing fails, the trace is printed and diff stays 0.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        long diff = 0;
        Calendar currentTimeCalendar = Calendar.getInstance();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(ticket.getFecha()));
            currentTimeCalendar = Calendar.getInstance();
            diff = currentTimeCalendar.getTimeInMillis() - calendar.getTimeInMillis();
            diff = diff/1000/60;
        }catch (Exception e){
            e.printStackTrace();
        }
        currentTimeCalendar.setTime(new Date());

        // Blue is kept when either value is not an integer, because the parse throws. Otherwise
        // the text is amber while elapsed is below allowed and red once it reaches or passes it.
        // For example, 45 of 60 gives amber and 60 of 60 gives red.
        String colorVal = "#0000FF";
        try{
            int valueTranscurrido = Integer.parseInt(ticket.getTiempoTranscurrido());
            int valueTiempoPermitido  = Integer.parseInt( ticket.getTiempo() );
            if(valueTranscurrido < valueTiempoPermitido){
                colorVal="#e6b800";
            }else{
                colorVal="#CC0000";
            }
        }catch(Exception e){
        }
        // Html.fromHtml turns the font tag into a colored span, so only the elapsed number takes
        // the chosen color.
        viewHolder.tiempoTranscurridoTextView.setText(Html.fromHtml("<p>Transcurrido: <font color=\""+colorVal+"\">"+ticket.getTiempoTranscurrido()+"</font> mins.</p>"));
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Holds the row's nine TextViews, found once at inflation and attached with setTag, so a
     * recycled row can be refilled without new lookups.
     */
    private static class ViewHolder {
        TextView folioPadreTextView;
        TextView folioTextView;
        TextView nivelTextView;
        TextView fechaTextView;
        TextView clienteTextView;
        TextView tiempoTextView;
        TextView tiempoTranscurridoTextView;
        TextView estatusTextView;
        TextView asignadoTextView;
    }
}
