/*
 * Hands an appointment to the device's calendar app as a new event. onCreate reads an AgendaEntity
 * from the "AGENDA" extra and fills an ACTION_INSERT intent for CalendarContract events with its
 * address, service, organ, location and protocol. It then starts that intent. If no activity can
 * handle it, a dialog is shown, and its OK button finishes this activity.
 */
package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.Menu;
import android.view.MenuItem;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.AgendaEntity;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.CalendarProviderHelper;
import br.gov.sp.prodesp.spservicos.util.FinishOnClickListener;

public class CalendarioLocalAgendaActivity extends AbstractLifecycleStateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_activity_calendario_local);

        // Starts as an empty entity and is replaced only when the intent carries extras.
        AgendaEntity agenda = new AgendaEntity();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            agenda = (AgendaEntity) extras.get("AGENDA");
        }

        // The start and end times both come from getHoraIni, so the event is created with the same
        // start and end time, and it is marked busy.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(Events.CONTENT_URI)
                .putExtra(Events.EVENT_LOCATION, agenda.getEndereco())
                .putExtra(Events.TITLE,"Agendamento do Poupatempo: " + agenda.getDescricaoServico())
                .putExtra(Events.DESCRIPTION,"Agendamento: \n"+ agenda.getDescricaoServico() + "\n" + agenda.getNomeOrgao() + "\n" + agenda.getNomeLocal() + "\nProtocolo: "+ agenda.getNumeroProtocoloFormatado())
                .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                        CalendarProviderHelper.getDate(agenda.getHoraIni()))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME,
                        CalendarProviderHelper.getDate(agenda.getHoraIni()));


        // Checks for a matching calendar activity before starting the intent. The catch still
        // covers a failed launch, and both paths show the same dialog.
        if (getPackageManager().queryIntentActivities(intent, 0).size()>0){
            try{
                startActivity(intent);
            }catch(ActivityNotFoundException ex){
                showNenhumAplicativoCalendario();
            }
        }else{
            showNenhumAplicativoCalendario();
        }
    }

    /**
     * The dialog's OK button finishes this activity, which then shows nothing else.
     */
    private void showNenhumAplicativoCalendario(){
        new AlertDialog.Builder(this)
                .setTitle("Atenção")
                .setMessage("Nenhum aplicativo de calendario está instalado no seu dispositivo")
                .setPositiveButton("OK",
                        new FinishOnClickListener(this))
                .show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calendario_local_agenda, menu);
        return true;
    }

    /**
     * The settings item is consumed without any action; all other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
