/*
 * Shows the details of a service post, either fixed or mobile. onCreate reads ids and flags from
 * the intent extras. When isPostoMovel is set it starts a PostoMovelTask with the post and route
 * ids, which answers through onTaskCompletePostoMovel. Otherwise it starts a PostoTask with only
 * the post id, which answers through onTaskComplete. Both callbacks fill the same text views and
 * connect the notices button to ComunicadoActivity, hiding the button when hasComunicado is false.
 * The options menu offers Up, return to the guide home and logout.
 */
package br.gov.sp.prodesp.spservicos.guia.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.util.TipoComunicadoEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.guia.model.Posto;
import br.gov.sp.prodesp.spservicos.guia.model.PostoMovel;
import br.gov.sp.prodesp.spservicos.guia.task.AsyncTaskListener;
import br.gov.sp.prodesp.spservicos.guia.task.PostoMovelDelegate;
import br.gov.sp.prodesp.spservicos.guia.task.PostoMovelTask;
import br.gov.sp.prodesp.spservicos.guia.task.PostoTask;

import java.util.concurrent.ExecutionException;

public class PostoActivity extends AbstractLifecycleStateActivity implements AsyncTaskListener<Posto>, PostoMovelDelegate {
    private Integer idPosto;
    private Integer idServico;
    private Integer idRoteiro;
    /**
     * Decides which task onCreate starts. It stays false when there are no extras or the
     * "isPostoMovel" key is absent.
     */
    private boolean isPostoMovel = false;
    /**
     * Defaults to false, so a launch without this extra hides the notices button.
     */
    private boolean hasComunicado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guia_activity_posto);
        setTitle("Informações do posto:");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent))); //ajuste dos icones

        // A missing bundle leaves the id null. A bundle without the key gives 0 from getInt.
        idPosto = null;
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            idPosto = extra.getInt("idPosto");
            idServico = extra.getInt("idSrv");
            extra.getBoolean("hasOcor");
            hasComunicado = extra.getBoolean("hasComunicado");
            isPostoMovel = extra.getBoolean("isPostoMovel", false);
            // getInt gives 0 when "idRoteiro" is missing. The value is only sent to the task on
            // the mobile-post path.
            idRoteiro = extra.getInt("idRoteiro");

        }
        if (isPostoMovel) {
            new PostoMovelTask(this).execute(idPosto, idRoteiro);
        } else {
            new PostoTask(this).execute(idPosto);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_generico, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes this screen and returns to the activity that started it.
                finish();
                return true;

            case R.id.btnMenuInicio:
                Intent it = new Intent(this, HomeGuiaActivity.class);
                // Forwards the citizen extra this screen received so the home screen gets the same
                // user. FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeGuiaActivity forward and
                // removes the activities above it. finish() removes this screen as well.
                it.putExtra("cidadao_key", getIntent().getSerializableExtra("cidadao_key"));
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                finish();
                return true;

            case R.id.btnMenuSair:
                //deslogando
                Util.logout(this, null);
                return true;// Returum true quando uma ação for feita

            default:
                return super.onOptionsItemSelected(item);

        }
    }


    @Override
    public void onTaskComplete(Posto posto) {
        // Fills the fixed-post views. The address line joins street and neighbourhood with a
        // comma. The last line is municipality, UF and CEP joined by " - ", so M, SP and C give "M
        // - SP - C".
        TextView textViewPostoNome = (TextView) findViewById(R.id.textViewPostoNome);
        TextView textViewPostoHorario = (TextView) findViewById(R.id.textViewPostoHorario);
        TextView textViewPostoEndereco = (TextView) findViewById(R.id.textViewPostoEndereco);
        TextView textViewPostoReferencia = (TextView) findViewById(R.id.textViewPostoReferencia);
        TextView textViewPostoCEP = (TextView) findViewById(R.id.textViewPostoCEP);
        TextView textViewPeriodo = (TextView) findViewById(R.id.textViewPeriodo);
        TextView textViewRetirada = (TextView) findViewById(R.id.textViewRetirada);
        TextView labelPeriodo = (TextView) findViewById(R.id.labelPeriodo);
        TextView labelRetirada = (TextView) findViewById(R.id.labelRetirada);

        textViewPostoNome.setText(posto.getPostNome());
        textViewPostoHorario.setText(posto.getPostHorarioAtend());
        textViewPostoEndereco.setText(posto.getPostEndereco() + ", " + posto.getPostBairro());
        textViewPostoReferencia.setText(posto.getPostReferencia());
        textViewPostoCEP.setText(posto.getMunicipio() + " - " + posto.getPostUF() + " - " + posto.getPostCep());

        // The period and pickup views are reused here for optional sections. Their labels are
        // retitled as ATMs and support services, and the content is rendered as HTML. An empty
        // string hides both the label and the value with GONE, which also frees their space.
        if (!posto.getPostCxEletronico().equals("")) {
            labelPeriodo.setText("Caixas Eletrônicos");
            textViewPeriodo.setText(Html.fromHtml(posto.getPostCxEletronico()));
        } else {
            labelPeriodo.setVisibility(View.GONE);
            textViewPeriodo.setVisibility(View.GONE);
        }

        if (!posto.getPostServApoio().equals("")) {
            labelRetirada.setText("Serviços de apoio");
            textViewRetirada.setText(Html.fromHtml(posto.getPostServApoio()));
        } else {
            labelRetirada.setVisibility(View.GONE);
            textViewRetirada.setVisibility(View.GONE);
        }

        // The listener is attached even when the button ends up hidden.
        Button btnComunicados = (Button) findViewById(R.id.btnComunicados);
        btnComunicados.setOnClickListener(mOnClickListenerComunicado);
        if (!hasComunicado)
            btnComunicados.setVisibility(View.GONE);

    }

    private View.OnClickListener mOnClickListenerOcorrencia = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the occurrence screen with the post and service ids under the "idPosto" and
            // "idSrv" keys that OcorrenciaActivity reads.
            Intent intent = new Intent(v.getContext(), OcorrenciaActivity.class);
            intent.putExtra("idPosto", idPosto);
            intent.putExtra("idSrv", idServico);
            startActivity(intent);
        }
    };

    private View.OnClickListener mOnClickListenerComunicado = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the post id as "idPosto" and TipoComunicadoEnum.POSTO as the "tipoComunicado"
            // extra.
            Intent intent = new Intent(v.getContext(), ComunicadoActivity.class);
            intent.putExtra("idPosto", idPosto);
            intent.putExtra("tipoComunicado", TipoComunicadoEnum.POSTO);
            startActivity(intent);
        }
    };

    @Override
    public void onTaskCompletePostoMovel(PostoMovel posto) throws ExecutionException {
        // This callback returns early once the activity is finishing, so a late result touches no
        // views.
        if (isFinishingOrFinished()) return;

        TextView textViewPostoNome = (TextView) findViewById(R.id.textViewPostoNome);
        TextView textViewPostoHorario = (TextView) findViewById(R.id.textViewPostoHorario);
        TextView textViewPostoEndereco = (TextView) findViewById(R.id.textViewPostoEndereco);
        TextView textViewPostoReferencia = (TextView) findViewById(R.id.textViewPostoReferencia);
        TextView textViewPostoCEP = (TextView) findViewById(R.id.textViewPostoCEP);
        TextView textViewPeriodo = (TextView) findViewById(R.id.textViewPeriodo);
        TextView textViewRetirada = (TextView) findViewById(R.id.textViewRetirada);

        // The mobile post takes its schedule, address and CEP from the route (Rot) fields and uses
        // the same "M - UF - CEP" format. Unlike the fixed-post path, the period and pickup fields
        // are set as plain text and their labels keep the layout's text and stay visible.
        textViewPostoNome.setText(posto.getPostNome());
        textViewPostoHorario.setText(posto.getRotHorarioAtend());
        textViewPostoEndereco.setText(posto.getRotEndereco() + ", " + posto.getRotBairro());
        textViewPostoReferencia.setText(posto.getRotReferencia());
        textViewPostoCEP.setText(posto.getNomeMunicipio() + " - " + posto.getRotUF() + " - " + posto.getRotCep());
        textViewPeriodo.setText(posto.getRotPeriodoExtenso());
        textViewRetirada.setText(posto.getRotRetirada());


        Button btnComunicados = (Button) findViewById(R.id.btnComunicados);
        btnComunicados.setOnClickListener(mOnClickListenerComunicado);
        if (!hasComunicado)
            btnComunicados.setVisibility(View.GONE);
    }
}
