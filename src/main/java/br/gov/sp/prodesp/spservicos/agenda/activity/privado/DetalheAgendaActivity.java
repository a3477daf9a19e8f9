/*
 * Shows the details of one scheduled appointment and lets the citizen cancel it or open its
 * document guide. onCreate reads the appointment, the citizen and the citizen's token from the
 * extras that newIntent writes, fills the views and wires two buttons. The cancel button asks for
 * confirmation when online and starts an AgendaCancelarTask with this activity as delegate, and
 * onTaskCompleteCancelar receives the result. The documents button forwards either the guide sheet
 * id or the service id to DocumentoAgendaActivity.
 */
package br.gov.sp.prodesp.spservicos.agenda.activity.privado;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.AgendaEntity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.AgendaCancelarDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.AgendaCancelarTask;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.util.CommonNetworkExceptionMessages;
import br.gov.sp.prodesp.spservicos.util.StringUtils;

public class DetalheAgendaActivity extends AbstractLifecycleStateActivity implements
        AgendaCancelarDelegate {

    /**
     * Groups the detail views looked up once in onCreate; the holder is a local there and is not
     * kept afterwards.
     */
    static class ViewHolder {
        TextView txtServico;
        TextView txtOrgao;
        TextView txtPosto;
        TextView txtEndereco;
        TextView txtProtocolo;
        TextView txtHorario;
        TextView txtDataNasc;
        ImageView iconeAgenda;
    }

    /**
     * These keys are shared by newIntent and onCreate. The citizen entity uses the literal
     * "cidadao_key" instead, written and read under that same string, and it is also forwarded to
     * DocumentoAgendaActivity.
     */
    private static final String AGENDA_SELECIONADA_KEY = "AGENDA_SELECIONADA";
    private static final String CIDADAO_TOKEN_KEY = "CIDADAO_KEY";

    private CidadaoEntity cidadao;
    private AgendaEntity agenda;
    /**
     * Last started cancel task; its result comes back through onTaskCompleteCancelar because the
     * activity is passed as delegate.
     */
    private AgendaCancelarTask cancelaTask;

    private String cidadaoToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.agenda_privado_activity_detalhe_agenda);

        // Extras are expected as built by newIntent; agenda is dereferenced below without a check,
        // so it must be present.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cidadao = (CidadaoEntity) extras.getSerializable("cidadao_key");
            agenda = (AgendaEntity) extras.get(AGENDA_SELECIONADA_KEY);
            cidadaoToken = (String) extras.get(CIDADAO_TOKEN_KEY);
        }

        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.txtServico = (TextView) findViewById(R.id.txtAgendaServico);
        viewHolder.txtOrgao = (TextView) findViewById(R.id.txtAgendaOrgao);
        viewHolder.txtPosto = (TextView) findViewById(R.id.txtAgendaPosto);

        viewHolder.txtEndereco = (TextView) findViewById(R.id.txtAgendaEndereco);
        viewHolder.txtProtocolo = (TextView) findViewById(R.id.txtAgendaProtocolo);
        viewHolder.txtHorario = (TextView) findViewById(R.id.txtAgendaHorario);
        viewHolder.txtDataNasc = (TextView) findViewById(R.id.txtAgendaDataNasc);
        viewHolder.iconeAgenda = (ImageView) findViewById(R.id.imageAgenda);

        viewHolder.txtServico.setText(agenda.getDescricaoServico());
        viewHolder.txtOrgao.setText(agenda.getNomeOrgao());
        viewHolder.txtPosto.setText(agenda.getNomeLocal());
        viewHolder.txtEndereco.setText(agenda.getEndereco());
        viewHolder.txtProtocolo.setText(agenda.getNumeroProtocoloFormatado());

        // Start time and the citizen's birth date are converted to display text by the Util
        // formatters; the birth date goes through toString first.
        viewHolder.txtHorario.setText(Util.getDataHoraFormatado(agenda.getHoraIni()));
        viewHolder.txtDataNasc.setText(Util.getDataFormatadoPorDataHora(agenda
                .getDataNascimentoCidadao().toString()));

        // Organ id 2 selects one icon; every other id gets the other one.
        if(agenda.getIdOrgao() == 2)
        	viewHolder.iconeAgenda.setImageResource(R.drawable.icon_detran);
        else
        	viewHolder.iconeAgenda.setImageResource(R.drawable.icon_iirgd);

        Button btnCancelarAgenda = (Button) findViewById(R.id.btnCancelarAgenda);
        btnCancelarAgenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before asking, so offline the user only sees a message
                // and no task is started.
                if (Util.isOnline(v.getContext())) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                    builder.setMessage("Deseja cancelar o agendamento?");

                    builder.setPositiveButton("SIM", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // A new task is built on every confirmation, carrying the token
                            // received through newIntent.
                            cancelaTask = new AgendaCancelarTask(DetalheAgendaActivity.this,
                                    cidadaoToken);
                            // Sends the attendance id and then the citizen id of the selected
                            // appointment.
                            cancelaTask.execute(agenda.getSa_id_atendimento(),
                                    agenda.getSa_id_cidadao());

                        }
                    });
                    // A null listener lets "NÃO" just close the dialog.
                    builder.setNegativeButton("NÃO", null);
                    builder.show();

                } else {
                    AlertDialog dialog = Util.gerarMensagem(v.getContext(),
                            "\u00c9 necess\u00e1rio estar conectado para excluir o agendamento", "Mensagem",
                            "OK", null);
                    dialog.show();
                }
            }
        });
        
        Button btnDocumentos = (Button) findViewById(R.id.btnDocsGuia);
        
        /**
         * Sem ficha (nula ou "0"), exibe apenas as informacoes sobre o servico.
         */
        
        if(agenda.getFichaGuia() == null || agenda.getFichaGuia().intValue() == 0){
        	// The label changes only for null or 0. A negative value keeps the default label, yet
        	// the click handler below still treats it as having no sheet.
        	btnDocumentos.setText("Informações sobre o serviço");
        } 
        
        btnDocumentos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		if (Util.isOnline(DetalheAgendaActivity.this)) {
	                Intent intent = new Intent(v.getContext(), DocumentoAgendaActivity.class);
	                // Uses the sheet id only when it is positive, else the service id. Example:
	                // sheet 15 sends 15 with fichaGuia true; a null sheet sends getIdServico()
	                // with fichaGuia false.
	                intent.putExtra("intentServico", agenda.getFichaGuia()!= null && agenda.getFichaGuia().intValue() > 0 ? agenda.getFichaGuia().intValue() : agenda.getIdServico() );//intent de id de Servico
	                intent.putExtra("fichaGuia", agenda.getFichaGuia()!= null && agenda.getFichaGuia().intValue() > 0);//intent de ficha Guia
	                intent.putExtra("cidadao_key", cidadao);
	                v.getContext().startActivity(intent);
        		}else{
        			AlertDialog dialog = Util.gerarMensagem(DetalheAgendaActivity.this, "\u00c9 necess\u00e1rio estar conectado para ver os documentos", "Mensagem", "OK", null);
        			dialog.show();
        		}
            }
        });
    }
    
    @Override
    public void onTaskCompleteCancelar(Retorno retorno) {

        // Status 204 counts as a successful cancel: the caller gets RESULT_OK and this screen
        // closes.
        if (retorno.getStatusCode() == 204) {
            setResult(RESULT_OK);
            finish();
        } else if (!isFinishingOrFinished()) {
            // A task exception is turned into a friendly network message; otherwise
            // StringUtils.opt chooses between the server error text and the HTTP response message.
            AlertDialog dialog = Util.gerarMensagem(this, retorno.getException() != null ? CommonNetworkExceptionMessages
                            .buildUserFriendlyErrorMessage(this, retorno.getException()) : StringUtils.opt
                            (retorno.getMsgErro(), retorno.getResponseMessage()), "ERRO", "OK",
                    null);
            dialog.show();
        }
    }

    /**
     * Builds the launch intent: the appointment, the citizen's token under its own key, and the
     * whole citizen entity.
     */
    public static Intent newIntent(Context context, AgendaEntity agendaEntity,
            CidadaoEntity cidadao) {
        Intent intent = new Intent(context, DetalheAgendaActivity.class);
        intent.putExtra(AGENDA_SELECIONADA_KEY, agendaEntity);
        intent.putExtra(CIDADAO_TOKEN_KEY, cidadao.getToken());
        intent.putExtra("cidadao_key", cidadao);
        return intent;
    }
}
