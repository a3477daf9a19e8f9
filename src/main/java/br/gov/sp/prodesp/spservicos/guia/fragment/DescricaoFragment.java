/*
 * Fills the description tab of a service ficha and wires two buttons: one starts or reviews a
 * scheduling, and the other opens the service's notices. The ficha and citizen come from the
 * hosting FichaServicoGuiaActivity, and id_servico and titulo_menu come from the arguments.
 * Scheduling first stores the ficha JSON locally through FichaServicoDAO, then moves to the agenda
 * screens. The next screen depends on how many agenda services the ficha lists.
 */
package br.gov.sp.prodesp.spservicos.guia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.HomeAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.NovoAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.TipoBuscaAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.util.AgendamentoHelper;
import br.gov.sp.prodesp.spservicos.app.util.TipoComunicadoEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.application.AgendaApp;
import br.gov.sp.prodesp.spservicos.guia.activity.ComunicadoActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.dao.FichaServicoDAO;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServicoDTO;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.CondicaoParaSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.Descricao;
import br.gov.sp.prodesp.spservicos.login.activity.StatusLoginEnum;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.List;

public class DescricaoFragment extends Fragment {

    /**
     * Set in onCreateView and read later by the click listeners, so they rely on the view having
     * been created first.
     */
    private FichaServico fs;
    /**
     * Built only when the ficha reports notices. The notice button is hidden otherwise, so its
     * listener runs only once this is set.
     */
    private Intent intentComunicado;
    private String idServicoStr;
    private CidadaoEntity cidadao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.guia_fragment_descricao, container, false);

        TextView textViewInstDesc = (TextView) view.findViewById(R.id.textViewInstDesc);
        TextView textViewOrgDesc = (TextView) view.findViewById(R.id.textViewOrgDesc);
        TextView textViewSerOque = (TextView) view.findViewById(R.id.textViewSerOque);

        final Button button = (Button) view.findViewById(R.id.btnDescricaoAgendar);
        Button btComunicado = (Button) view.findViewById(R.id.btnDescricaoComunicado);

        idServicoStr = this.getArguments().getString("id_servico");

        FichaServicoGuiaActivity fichaActivity = ((FichaServicoGuiaActivity) getActivity());

        fs = fichaActivity.getFichaServico();
        cidadao = fichaActivity.getCidadao();

        Descricao d = fs.getDescricao();

        textViewInstDesc.setText(d.getInstDesc());
        textViewOrgDesc.setText(d.getOrgDesc());
        textViewSerOque.setText(Html.fromHtml(d.getSerOque()));

        List<CondicaoParaSolicitar> condicoes = fs.getCondicoesParaSolicitar();

        // The scheduling button shows only when the citizen is logged in, the ficha has at least
        // one condition and serAgeID is non-empty. The scheduling listener reads the first
        // condition, and this check guarantees that it exists.
        if (usuarioLogado() && condicoes != null && condicoes.size() != 0 && d.getSerAgeID() != null && !d.getSerAgeID().equals("")) {

            button.setVisibility(View.VISIBLE);

            // If a scheduling already exists on the device, the button is relabelled to open the
            // existing protocol instead of starting a new one.
            if (!AgendamentoHelper.verificaAgendamentoExiste(getActivity().getApplicationContext())) {
                button.setOnClickListener(mOnClickListenerAgendar);
            } else {
                button.setText("Protocolo");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(),
                                HomeAgendaActivity.class);
                        // Together these flags make HomeAgendaActivity the root of a fresh task,
                        // so going back does not return to this ficha.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });
            }

        } else {
            button.setVisibility(View.GONE);
        }

        // The listener reads intentComunicado at click time, so assigning it after this line still
        // works.
        btComunicado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intentComunicado);
            }
        });

        // The notice count is parsed as an integer, so any non-zero value such as "2" shows the
        // button; a non-numeric value throws NumberFormatException.
        if (fs != null && Integer.parseInt(fs.getParametros().getExisteComunicadoServico()) != 0) {
            btComunicado.setVisibility(Button.VISIBLE);
            intentComunicado = new Intent(view.getContext(),ComunicadoActivity.class);
            intentComunicado.putExtra("tipoComunicado", TipoComunicadoEnum.SERVICO);
            intentComunicado.putExtra("ficha_key", Integer.parseInt(idServicoStr));
        } else {
            btComunicado.setVisibility(Button.GONE);
        }

        String titulo = this.getArguments().getString("titulo_menu");
        getActivity().setTitle(titulo);

        return view;
    }

    /**
     * Logged in means a citizen is present and its status equals the LOGADO enum value; a null
     * citizen counts as logged out.
     */
    private boolean usuarioLogado() {
        int status = StatusLoginEnum.LOGADO.getValor();
        return cidadao != null && cidadao.getStatusLogin() == status;
    }

    /**
     * Created as a field initializer, before onCreateView runs. fs, idServicoStr and cidadao are
     * read only when the button is clicked.
     */
    private View.OnClickListener mOnClickListenerAgendar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Agenda agenda = new Agenda();
            agenda.setFichaGuia(fs.getCondicoesParaSolicitar()
                    .get(0).getSerID());

            AgendaApp agendaApp = new AgendaApp();
            agendaApp.setListServicosAgenda(Util.splitServico(fs.getDescricao().getSerAgeID()));

            // The row is keyed by the numeric id_servico argument; a non-numeric argument throws
            // NumberFormatException here.
            salvarFichaServicoLocal(Integer.parseInt(idServicoStr), fs.getJsonFichaServico());

            // With exactly one agenda service, that service is preset on the Agenda and the user
            // goes straight to the search-type screen. With any other count, the user first picks
            // a service in NovoAgendaActivity.
            if(agendaApp.getListServicosAgenda().size() == 1){
                agenda.setIdServico(agendaApp.getListServicosAgenda().get(0));

                Intent intent = TipoBuscaAgendaActivity.newIntent(v.getContext(),
                        agenda, agendaApp, cidadao);
                startActivity(intent);
            } else {
                startActivity(
                        NovoAgendaActivity.newIntent(v.getContext(), cidadao, agendaApp));
            }
        }
    };

    private void salvarFichaServicoLocal(Integer idServico, String jsonFicha) {
        // Null or blank JSON is not stored. Otherwise the row is inserted, or overwritten if the
        // id already exists, with an empty data field.
        if (jsonFicha != null && !jsonFicha.trim().isEmpty()) {
            FichaServicoDAO fichaServicoDao = new FichaServicoDAO (getActivity().getApplicationContext());
            FichaServicoDTO fichaServicoDto = new FichaServicoDTO();
            fichaServicoDto.setId(idServico);
            fichaServicoDto.setJsonficha(jsonFicha);
            fichaServicoDto.setData("");

            fichaServicoDao.salvar(fichaServicoDto);
        }
    }

}
