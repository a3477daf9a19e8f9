/*
 * Form for filing a manifestation about a service location. The type and location arrive as intent
 * extras, city suggestions load asynchronously, and the phone and CPF fields get input masks. Send
 * runs only once READ_PHONE_STATE is granted. It validates the fields, builds a Manifestacao into
 * a shared field, asks the user to confirm the reply e-mail, and then runs
 * CadastroManifestacaoTask on that field. A non-null result opens ResultadoSolicitacaoActivity.
 * The destroyed flag and isFinishingOrFinished let the tasks learn whether this screen is gone.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.ActivityI;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.CidadeRes;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Local;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Manifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoCadastroManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.TipoManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.CadastroManifestacaoDelegate;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.CadastroManifestacaoTask;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.CidadeDelegate;
import br.gov.sp.prodesp.spservicos.ouvidoria.task.CidadeTask;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Alert;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.DatePickerFragment;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.MaskCpfCnpj;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.OuvidoriaHelper;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Util;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.ValidaCPF;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.TelefoneMaskUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CasosPoupatempoActivity extends FragmentActivity implements View.OnClickListener, CadastroManifestacaoDelegate, DatePickerFragment.OnDateSetDialogListener, CidadeDelegate, ActivityI {

    /**
     * Request code matched in onRequestPermissionsResult to resume the send flow.
     */
    private static final int REQUEST_PERMISSION_PHONE_STATE = 121;
    private EditText edtTelefone;
    private EditText edtCelular;
    private EditText edtEmail;
    private AutoCompleteTextView edtCidade;
    private TextView txtTitulo;
    private TextView txtTipoManifestacao;
    private TextView txtLocalManifestacao;
    private EditText edtNome;
    private EditText edtRG;
    private EditText edtRgDigito;
    private EditText edtOrgaoEmissor;
    private EditText edtCPF;
    private EditText edtDataNasc;
    private RadioGroup rgDemanda;
    private RadioButton rbtnCadastro;
    private RadioButton rbtnOutros;
    private EditText edtAssunto;
    private EditText edtComentario;
    private TipoManifestacao tipoManifestacao;
    private Local local;
    private Manifestacao manifestacao;
    /**
     * Set in onDestroy and combined with isFinishing in isFinishingOrFinished.
     */
    private boolean destroyed = false;
    /**
     * Used for both buttons of the confirmation dialog. The positive button sends the manifestacao
     * field, so montarManifestacao must have run first, which prepararEnvio guarantees.
     */
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    new CadastroManifestacaoTask(CasosPoupatempoActivity.this, CasosPoupatempoActivity.this).execute(manifestacao);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Handles the rationale dialog shown after a denial. The positive button asks for the
     * permission again.
     */
    DialogInterface.OnClickListener onClickListenerPermissionsPhoneState = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    checkOrRequestReadPhonePermission();
                    dialog.dismiss();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casos_poupatempo);

        //Exibir icone de voltar
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        //Inicializa e recupera as informações da tela
        txtTitulo = (TextView) findViewById(R.id.txtTitulo);
        txtTipoManifestacao = (TextView) findViewById(R.id.txtTipoManifestacao);
        txtLocalManifestacao = (TextView) findViewById(R.id.txtLocalManifestacao);
        edtNome = (EditText) findViewById(R.id.edtNome);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtTelefone = (EditText) findViewById(R.id.edtTelefone);
        edtCelular = (EditText) findViewById(R.id.edtCelular);
        edtRG = (EditText) findViewById(R.id.edtRG);
        edtRgDigito = (EditText) findViewById(R.id.edtRgDigito);
        edtOrgaoEmissor = (EditText) findViewById(R.id.edtOrgaoEmissor);
        edtCPF = (EditText) findViewById(R.id.edtCpf);
        edtDataNasc = (EditText) findViewById(R.id.edtDataNasc);
        edtCidade = (AutoCompleteTextView) findViewById(R.id.edtCidade);

        rgDemanda = (RadioGroup) findViewById(R.id.rgDemanda);
        rbtnCadastro = (RadioButton) findViewById(R.id.rbtnCadastro);
        rbtnOutros = (RadioButton) findViewById(R.id.rbtnOutros);
        // Registration is the default demand. This makes RG, issuing body, CPF, birth date and
        // city required until rbtnOutros is chosen.
        rbtnCadastro.setChecked(true);

        edtAssunto = (EditText) findViewById(R.id.edtAssunto);
        edtComentario = (EditText) findViewById(R.id.edtComentario);

        //INICIAR MÁSCARAS
        edtTelefone.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefone, true));
        edtCelular.addTextChangedListener(TelefoneMaskUtil.insert(edtCelular, true));
        // CPF mask plus a 14-character cap. A masked CPF is 11 digits, two dots and a hyphen, e.g.
        // 000.000.000-00, which is 14 characters.
        TextWatcher mtw = MaskCpfCnpj.insert(edtCPF);     //Mascara
        edtCPF.addTextChangedListener(mtw);                     //Aplica mascara
        setMaxLengthEditText(edtCPF, 14);            //Seta limites de caracteres para o CPF

        // The birth date is picked through a dialog opened on click rather than typed.
        edtDataNasc.setOnClickListener(this);

        //Define ação do botão
        findViewById(R.id.btnEnviar).setOnClickListener(this);

        // carregaCidade only starts an async task. recuperarParametros must run before
        // carregarInformacoes, which reads the tipoManifestacao and local it sets.
        carregaCidade();
        recuperarParametros();
        carregarInformacoes();

    }

    /**
     * Recuperar os parametros da tela anterior para exibir na tela
     */
    private void recuperarParametros() {

        // Both extras are optional. When one is absent, its field stays null.
        if(getIntent().getExtras()!=null&&getIntent().getExtras().get(Constantes.PARAM_TIPO_MANIFESTACAO)!=null){
            tipoManifestacao = getIntent().getExtras().getParcelable(Constantes.PARAM_TIPO_MANIFESTACAO);
        }
        if(getIntent().getExtras()!=null&&getIntent().getExtras().get(Constantes.PARAM_LOCAL)!=null){
            local = getIntent().getExtras().getParcelable(Constantes.PARAM_LOCAL);
        }
    }

    /**
     * Carrega informações para serem exibidos na tela
     */
    private void carregarInformacoes(){

        String texto = "Monitoramento condicionado ao princípio do sigilo - Dec. 440/99 - <font color=\"#2156ab\">Lei 10294/99</font>";
        // Html.fromHtml renders the font tag, so only the law reference is coloured.
        txtTitulo.setText(Html.fromHtml(texto));
        if(tipoManifestacao!=null){
            // The description is appended to the label's existing text from the layout. A null
            // description replaces the whole label with "Não informado".
            txtTipoManifestacao.setText(tipoManifestacao.getDescricao()==null?"Não informado":txtTipoManifestacao.getText() + tipoManifestacao.getDescricao());
            txtLocalManifestacao.setText(local.getDescricao()!=null?txtLocalManifestacao.getText() + local.getDescricao():"Não informado");
        }
    }

    private void montarManifestacao(){

        // setando os dados da manifestação
        manifestacao = new Manifestacao();
        // Requires non-null tipoManifestacao and local. Both come only from the intent extras.
        manifestacao.setTipoManifestacao(tipoManifestacao.getCodigo());
        manifestacao.setPosto(local.getCodigo());
        manifestacao.setNomeCidadao(edtNome.getText().toString());
        manifestacao.setEmailCidadao(edtEmail.getText().toString());
        // The first two characters of the unmasked phone become the DDD and the rest the number.
        // For an unmasked "11912345678" that gives "11" and "912345678". With fewer than two
        // characters, neither is set.
        String telefone = TelefoneMaskUtil.unmask(edtTelefone.getText().toString());
        if (telefone.length() >= 2) {
            manifestacao.setDddTelefone(telefone.substring(0, 2));
            manifestacao.setTelefoneCidadao(telefone.substring(2));
        }
        manifestacao.setAssunto(edtAssunto.getText().toString());
        // Extra form data goes into the free-text description, since the model only receives name,
        // e-mail, phone, subject and description here.
        manifestacao.setDescricao(montarDescricao());
        manifestacao.setCanal(Constantes.ECanalManifestacaoPoupatempo);
        // The device identifier attached here is why sending requires READ_PHONE_STATE.
        manifestacao.setUdid(OuvidoriaHelper.getImei(this));

    }

    /**
     * Monta descrição da manifestação a partir dos campos de dados no formulário
     */
    private String montarDescricao(){

        // Builds "comment, Telefone: …, Celular: …, RG: n-d, …". Telefone, RG, issuing body, CPF,
        // birth date and city are added only when non-blank. Celular is always added.
        String descricao = edtComentario.getText().toString();

        if(!edtTelefone.getText().toString().trim().equals("")) {

            descricao += ", Telefone: " + edtTelefone.getText().toString();
        }

        descricao += ", Celular: " + edtCelular.getText().toString();

        if(!edtRG.getText().toString().trim().equals(""))
            descricao +=  ", RG: " + edtRG.getText().toString()+ "-" + edtRgDigito.getText().toString();

        if(!edtOrgaoEmissor.getText().toString().trim().equals(""))
            descricao +=  ", Orgao Emissor: " + edtOrgaoEmissor.getText().toString().toUpperCase();

        if(!edtCPF.getText().toString().trim().equals(""))
            descricao += ", CPF: " + edtCPF.getText().toString();

        if(!edtDataNasc.getText().toString().trim().equals(""))
            descricao += ", Data Nasc.: " + edtDataNasc.getText().toString();

        if(!edtCidade.getText().toString().trim().equals(""))
            descricao += ", Cidade: " + edtCidade.getText().toString()+ ", ";
        else
            descricao += ", ";

        // The description always ends with the suffix from Util.getSufixoMensagem.
        descricao += Util.getSufixoMensagem(this);
        return descricao;

    }

    /**
     * Verifica se todos os campos foram preenchidos corretamente
     */
    private String validarCampos(){

        // Returns an empty string when everything is valid. Otherwise it returns one message: a
        // single-issue text from an early return (null code, invalid e-mail, invalid CPF) or a
        // list of the missing required fields.
        String erro = "";
        String mensagem = "";
        /** Verifica se o Código do Tipo da Manifestação é nulo */
        if (tipoManifestacao != null && tipoManifestacao.getCodigo() == null)
            return erro + "Código do Tipo da Manifestação inválido.";

        /** Verifica se o Código do local é nulo */
        if (local != null && local.getCodigo() == null)
            return erro + "Código do local da manifestação inválido.";

        if(edtNome.getText().toString().isEmpty())
            erro+="Nome, ";

        // An empty e-mail is listed as missing. A non-empty but invalid one returns at once,
        // dropping any fields already collected.
        if(edtEmail.getText().toString().isEmpty())
            erro+="Email, ";
        else if(!OuvidoriaHelper.isValidEmail(edtEmail.getText().toString()))
            return "Favor informar um e-mail válido.";

        // Adiciona a validação do Telefone
        if(edtTelefone.getText().toString().isEmpty() || TelefoneMaskUtil.unmask(edtTelefone.getText().toString()).length() < 6)
            erro+="Telefone, ";

        // valida campo celular
        if(edtCelular.getText().toString().isEmpty() || TelefoneMaskUtil.unmask(edtCelular.getText().toString()).length() < 6)
            erro+="Celular, ";

        // These fields are required only for the registration demand.
        if (rbtnCadastro.isChecked()) {
            if(edtRG.getText().toString().isEmpty())
                erro+="RG, ";

            if(edtOrgaoEmissor.getText().toString().isEmpty())
                erro+="Orgão Emissor, ";

            if(edtCPF.getText().toString().isEmpty())
                erro+="CPF, ";
            else if(!ValidaCPF.ValidaCPF(edtCPF.getText().toString().replace(".", "").replace("-", "")))
                return "Digite um CPF válido.";

            if(edtDataNasc.getText().toString().isEmpty())
                erro+="Data de Nascimento, ";

            if(edtCidade.getText().toString().isEmpty())
                erro+="Cidade, ";
        }

        if(edtAssunto.getText().toString().isEmpty())
            erro+="Assunto, ";

        if(edtComentario.getText().toString().isEmpty())
            erro+="Comentário, ";

        // The trailing ", " is cut, and with two or more names the last comma becomes " e". "Nome,
        // Email, CPF, " becomes "Nome, Email e CPF são obrigatórios.". A single "Nome, " becomes
        // "Nome é obrigatório.".
        if(!erro.isEmpty()){
            erro= erro.substring(0, erro.length()-2);
            if(erro.split(", ").length>1){
                int lastIndex = erro.lastIndexOf(",");
                mensagem +=erro.substring(0, lastIndex) + " e";
                lastIndex = erro.lastIndexOf(",");
                mensagem += erro.substring(lastIndex+1, erro.length());
                mensagem +=" são obrigatórios.";
            }else
                mensagem+=erro+" é obrigatório.";

        }
        return mensagem;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnEnviar:

                // When the permission must still be requested, sending stops here. The flow
                // resumes in onRequestPermissionsResult, which calls prepararEnvio once the
                // permission is granted.
                if (!checkOrRequestReadPhonePermission()) {
                    return;
                }

                prepararEnvio();
                break;

            case R.id.edtDataNasc:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setListener(this);
                datePickerFragment.setCampo(edtDataNasc);
                // Pre-fills the picker from dd/MM/yyyy text. "25/12/1990" gives day 25, month 11
                // (Calendar months start at 0) and year 1990.
                if (!edtDataNasc.getText().toString().isEmpty()){
                    datePickerFragment.setDay(Integer.valueOf(edtDataNasc.getText().toString().substring(0, 2)));
                    datePickerFragment.setMonth(Integer.valueOf(edtDataNasc.getText().toString().substring(3, 5)) - 1);
                    datePickerFragment.setYear(Integer.valueOf(edtDataNasc.getText().toString().substring(6, 10)));
                }
                datePickerFragment.show(getSupportFragmentManager(), "datePickerNascimento");
                //Sempre que abrir o Dialog fechar o Teclado
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard, which the click on the text field may have opened.
                imm.hideSoftInputFromWindow(edtDataNasc.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Returns true only if the permission is already granted. Otherwise it fires the system
     * request and returns false, so callers must wait for the result callback.
     */
    private boolean checkOrRequestReadPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION_PHONE_STATE);
            return false;
        }

        return true;
    }

    /**
     * Validation errors show a simple alert. The actual send happens only from the positive button
     * of the confirmation dialog.
     */
    private void prepararEnvio() {
        String erro = validarCampos();

        if(!erro.isEmpty()) {

            Alert.mostrarDialogSimples(erro, this);

        } else {
            montarManifestacao();

            // The user confirms the address that will receive the reply before anything is sent.
            String mensagem = String.format("O email de resposta será enviado para '%s'. confirma?", manifestacao.getEmailCidadao());
            Alert.mostrarDialogSimNao(mensagem, this, onClickListener, onClickListener);

        }
    }

    @Override
    public void onTaskComplete(RetornoCadastroManifestacao resultado) {
        // A null result does nothing, leaving the form open with its data.
        if (resultado != null) {

            // Abrir tela de resposta com o resultado
            Intent intent = new Intent(this, ResultadoSolicitacaoActivity.class);

            intent.putExtra(Constantes.PARAM_RESULT_SOLICITACAO, resultado);

            startActivity(intent);
        }
    }

    /**
     * Evento do botao de voltar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_PHONE_STATE:

                boolean autorizado = false;
                // Looks up READ_PHONE_STATE among the results. Empty arrays, as when the request
                // is interrupted, leave autorizado false.
                for (int i = 0; i < permissions.length; i++) {

                    String permission = permissions[i];
                    if (permission.equals(android.Manifest.permission.READ_PHONE_STATE)) {
                        autorizado = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    }

                }

                if (autorizado) {
                    prepararEnvio();
                } else {

                    // If a rationale should be shown, the user is offered to retry. If not, the
                    // system will not ask again, so the user is sent to the settings instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
                        Alert.mostrarDialogSimNao(
                                "Essa permissão é necessária para abrir manifestações e visualizar o histórico. Deseja habilitar?",
                                this, onClickListenerPermissionsPhoneState, onClickListenerPermissionsPhoneState);
                    } else {
                        Alert.mostrarDialogSimples(
                                "Vá até as configurações e habilite a permissão de Telefone",
                                this);
                    }

                }


                break;
        }
    }

    public void setMaxLengthEditText(EditText campo, int tamanhoMaximo){
        // setFilters replaces any existing filters with this one length filter. The CPF mask is a
        // TextWatcher, so it is unaffected.
        campo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(tamanhoMaximo)});
    }

    /**
     * Define a data de nascimento e validar se não e superior a data atual
     * @param anoSelecionado
     * @param mesSelecionado
     * @param diaSelecionado
     * @param edtDataNasc
     */
    @Override
    public void setDataNascimento(int anoSelecionado, int mesSelecionado, int diaSelecionado, EditText edtDataNasc) {
        // Instaciando o calendário com a data selecionada
        final Calendar calendar = Calendar.getInstance();
        // The month is used as given, in Calendar's zero-based form. A future date shows an alert
        // and leaves the field unchanged.
        calendar.set(Calendar.YEAR, anoSelecionado);
        calendar.set(Calendar.MONTH, mesSelecionado);
        calendar.set(Calendar.DAY_OF_MONTH, diaSelecionado);
        if(!validaData(OuvidoriaHelper.simpleDateTimeToStr(calendar.getTime()))){

            Alert.mostrarDialogSimples("Data superior a data Atual", this, null);
        }else
            edtDataNasc.setText(OuvidoriaHelper.simpleDateTimeToStr(calendar.getTime()));

    }

    /**
     * Parses as dd/MM/yyyy and returns false only when the date is strictly after now. A
     * ParseException is swallowed and returns true.
     */
    private boolean validaData( String dtNasc){

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date dataNasc;
        try {
            dataNasc = simpleDateFormat.parse(dtNasc);
            if (dataNasc.compareTo(new Date()) > 0) {
                return false;
            }
        } catch (ParseException e) {}
        return true;
    }

    /**
     * Preenchendo as sugestões de de cidades
     */
    private void carregaCidade(){

        // Async. Suggestions arrive later in onTaskComplete(CidadeRes).
        CidadeTask task = new CidadeTask(this, this);
        task.execute();
    }

    /**
     * This overload receives city results. The RetornoCadastroManifestacao overload receives
     * registration results, and the parameter type tells them apart.
     */
    @Override
    public void onTaskComplete(CidadeRes cidades) {
        if (cidades != null) {
            List<String> lista = new ArrayList<>();
            // The locality text of each city becomes one suggestion.
            for (int i = 0; i < cidades.getCidade().size(); i++) {
                lista.add(cidades.getCidade().get(i).getLocalidade());
            }
            // Instanciando o ArrayAdapter
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, lista);
            //Definindo o threshold para 1, ou seja, apartir de 1 letra digitada irá mostrar as sugestões
            edtCidade.setThreshold(1);
            //Setando o ArrayAdapter
            edtCidade.setAdapter(adapter);

        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isFinishingOrFinished() {
        return destroyed || this.isFinishing();
    }

}
