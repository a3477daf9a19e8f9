/*
 * Builds and submits a manifestação from a form with name, email, phones, identity fields, subject
 * and message. Pressing Enviar first needs READ_PHONE_STATE. Then validarCampos checks the fields,
 * and montarManifestacao copies them into the shared manifestacao field, folding every extra field
 * into the description. A yes/no dialog then starts CadastroManifestacaoTask, whose result either
 * shows an error message or opens ResultadoSolicitacaoActivity. At startup CidadeTask fills the
 * city autocomplete, and the birth date comes from DatePickerFragment through setDataNascimento.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.ActivityI;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Cidade;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.CidadeRes;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.ManifestacaoCasosSpServicos;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.RetornoCadastroManifestacao;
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
import br.gov.sp.prodesp.spservicos.util.DismissDialogOnClickListener;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.TelefoneMaskUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CasosSpServicosActivity    extends FragmentActivity
                                     implements View.OnClickListener,
                                                CadastroManifestacaoDelegate,
                                                DatePickerFragment.OnDateSetDialogListener,
                                                CidadeDelegate,
                                                ActivityI {

	/**
	 * Request code that ties the READ_PHONE_STATE request to its branch in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSION_PHONE_STATE = 121;
	private EditText edtNome;
	private EditText edtEmail;
	private EditText edtTelefone;
	private EditText edtCelular;
	private EditText edtRG;
	private EditText edtRgDigito;
	private EditText edtOrgaoEmissor;
	private EditText edtCPF;
	private EditText edtDataNasc;
	private AutoCompleteTextView edtCidade;
	private EditText edtAssunto;
	private EditText edtComentario;
	private RadioGroup rgDemanda;
	private RadioButton rbtnCadastro;
	private RadioButton rbtnOutros;
	/**
	 * Filled by montarManifestacao in prepararEnvio and read later by the confirm dialog's
	 * listener, so it always holds the last validated form.
	 */
	private ManifestacaoCasosSpServicos manifestacao;

	/**
	 * Used for both buttons of the rationale dialog: "yes" asks for the permission again, and "no"
	 * just closes the dialog.
	 */
	DialogInterface.OnClickListener onClickListenerPermissionsPhoneState = new DialogInterface.OnClickListener() {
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
	/**
	 * Used for both buttons of the confirmation dialog shown by prepararEnvio.
	 */
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// The activity is passed to the task twice; as a CadastroManifestacaoDelegate it
				// has onTaskComplete(RetornoCadastroManifestacao) to receive the outcome.
				new CadastroManifestacaoTask(CasosSpServicosActivity.this, CasosSpServicosActivity.this).execute(manifestacao);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				dialog.dismiss();
				break;
			}
		}
	};
	/**
	 * Set in onDestroy so isFinishingOrFinished stays true after the activity is gone, not only
	 * while finish is pending.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casos_spservicos);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        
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
        edtAssunto = (EditText) findViewById(R.id.edtAssunto);
        edtComentario = (EditText) findViewById(R.id.edtComentario);
        rgDemanda = (RadioGroup) findViewById(R.id.rgDemanda);
        rbtnCadastro = (RadioButton) findViewById(R.id.rbtnCadastro);
        rbtnOutros = (RadioButton) findViewById(R.id.rbtnOutros);
        
        // Cadastro starts selected, so by default validarCampos also requires RG, issuer, CPF,
        // birth date and city.
        rbtnCadastro.setChecked(true);
        
        edtTelefone.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefone, true));
        edtCelular.addTextChangedListener(TelefoneMaskUtil.insert(edtCelular, true));
        TextWatcher cpfMask = MaskCpfCnpj.insert(edtCPF);
        edtCPF.addTextChangedListener(cpfMask);
        // 14 fits a masked CPF laid out as ddd.ddd.ddd-dd: 11 digits, two dots and a dash.
        setMaxLengthEditText(edtCPF,14);
        edtDataNasc.setOnClickListener(this);
      
        findViewById(R.id.btnEnviar).setOnClickListener(this);
        
        // The city list is requested once at startup and reaches the autocomplete only through
        // onTaskComplete(CidadeRes).
        carregaCidade();
	}
	
	/**
	 * Atribui os valores dos campos para um objeto de Manifestação
	 */
	private void montarManifestacao() {
		manifestacao = new ManifestacaoCasosSpServicos();
		manifestacao.setNomeCidadao(edtNome.getText().toString());
		manifestacao.setEmailCidadao(edtEmail.getText().toString());
		manifestacao.setAssunto(edtAssunto.getText().toString());
		manifestacao.setDescricao(montarDescricao());
		manifestacao.setCanal(Constantes.ECanalManifestacaoProdesp);
		// The device id is sent as udid; this step runs only after READ_PHONE_STATE has been
		// granted.
		manifestacao.setUdid(OuvidoriaHelper.getImei(this));
	}
	
	/**
	 * Retorna a concatenação da mensagem-descrição da manifestação e do sufixo
	 * de identificação do usuário
	 */
	private String montarDescricao(){
		// The comment text comes first, then ", Label: value" pairs. For example, comment "Oi"
		// with only a cellphone X and an RG 1234-5 gives "Oi, Celular: X, RG: 1234-5, " followed
		// by the suffix.
		String descricao = edtComentario.getText().toString();
		
		if( !edtTelefone.getText().toString().trim().equals("") ){
			descricao += ", Telefone: " + edtTelefone.getText().toString();
		}
		
		// Cellphone is appended even when empty, because validarCampos already requires it.
		descricao += ", Celular: " + edtCelular.getText().toString() ;
		
		// O campo de RG não é obrigatório
		if( !edtRG.getText().toString().trim().equals("") ){
			// The check digit is taken as is, so an empty digit leaves a trailing dash.
			descricao += ", RG: " + edtRG.getText().toString() + "-" + edtRgDigito.getText().toString();
		}
		
		// O campo do Órgão emissor do RG não é obrigatório
		if( !edtOrgaoEmissor.getText().toString().trim().equals("") ){
			descricao += ", Orgao Emissor: " + edtOrgaoEmissor.getText().toString().toUpperCase();
		}
		
		// O campo de CPF não é obrigatório 
		if( !edtCPF.getText().toString().trim().equals("") ){
			descricao += ", CPF: " +  edtCPF.getText().toString();
		}
		
		// O campo da data de nascimento não é obrigatório
		if( !edtDataNasc.getText().toString().trim().equals("") ){
			descricao += ", Data Nasc.: " + edtDataNasc.getText().toString();
		}
		
		// O campo da cidade não é obrigatório
		if( !edtCidade.getText().toString().trim().equals("") ){
			// Both branches end the text with ", " so the suffix from Util is always separated the
			// same way.
			descricao += ", Cidade: " + edtCidade.getText().toString() + ", ";
		}else {
			descricao += ", ";
		}
		 
		descricao += (Util.getSufixoMensagem(this));
		
		return descricao;
	}
	
	/**
	 * Verifica se os campos foram preenchidos e retorna uma mensagem de alerta com os 
	 * campos faltantes.
	 */
	private String validarCampos(){
		String campos = "";
		String mensagem="";
		 
		// Missing fields are collected as "Name, " pieces, and the list is turned into one
		// sentence at the end.
		if (edtNome.getText().toString().isEmpty())
			campos += "Nome, ";
		if (edtEmail.getText().toString().isEmpty()){
			campos += "Email, ";
		}else if (!OuvidoriaHelper.isValidEmail(edtEmail.getText().toString())) {
			// An invalid email or CPF returns at once with its own message, so other missing
			// fields are not reported in that case.
			return "Favor informar um e-mail válido.";
		}
		// A phone counts as missing when it has fewer than 6 characters after unmask, even if the
		// field is not empty.
		if (edtTelefone.getText().toString().isEmpty()
				|| TelefoneMaskUtil.unmask(edtTelefone.getText().toString()).length() < 6)
			campos += "Telefone, ";
		if (edtCelular.getText().toString().isEmpty()
				|| TelefoneMaskUtil.unmask(edtCelular.getText().toString()).length() < 6)
			campos += "Celular, ";
		// RG, issuer, CPF, birth date and city are required only for the Cadastro demand type.
		if (rbtnCadastro.isChecked()) {
			if (edtRG.getText().toString().isEmpty())
				campos += "RG, ";
			if (edtOrgaoEmissor.getText().toString().isEmpty())
				campos += "Orgão Emissor, ";
			if (edtCPF.getText().toString().isEmpty()) {
				campos += "CPF, ";
			} else if (!ValidaCPF.ValidaCPF(edtCPF.getText().toString().replace(".","").replace("-",""))) {
				return "Digite um CPF válido.";
			}
			if (edtDataNasc.getText().toString().isEmpty())
				campos += "Data de Nascimento, ";
			if (edtCidade.getText().toString().isEmpty())
				campos += "Cidade, ";
		}
		if (edtAssunto.getText().toString().isEmpty())
			campos += "Assunto, ";
		
		if (edtComentario.getText().toString().isEmpty())
			campos += "Mensagem, ";
		
		if(!campos.isEmpty()) { 
			// Drops the trailing ", ". Example: "Nome, Email, " becomes "Nome, Email". The split
			// gives 2 parts, so mensagem becomes "Nome e" plus " Email", which reads "Nome e Email
			// são obrigatórios.". A single field gives "Nome é obrigatório.".
			campos = campos.substring(0,  campos.length() - 2);	
			if (campos.split(", ").length > 1) {
				mensagem = campos.substring(0, campos.lastIndexOf(",")) + " e";
				campos = campos.substring(campos.lastIndexOf(",") + 1, campos.length());
				mensagem += campos + " são obrigatórios.";
			} else {
				mensagem = campos + " é obrigatório.";
			}
		}		
		// An empty string means every check passed.
		return mensagem;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.btnEnviar):
				// Without the permission, the request runs and sending resumes from
				// onRequestPermissionsResult once it is granted.
				if (checkOrRequestReadPhonePermission()) {
					prepararEnvio();
				}
				break;
			case (R.id.edtDataNasc):
				DatePickerFragment datePicker = new DatePickerFragment();
     			datePicker.setListener(this);
	     		datePicker.setCampo(edtDataNasc);
	     		if (!edtDataNasc.getText().toString().isEmpty()) {
		          	// Reads the field as dd/MM/yyyy by position. Calendar months are zero-based,
		          	// so "05/03/1990" gives day 5, month 2 and year 1990.
		          	datePicker.setDay(Integer.valueOf(edtDataNasc.getText().toString().substring(0, 2)));
		          	datePicker.setMonth(Integer.valueOf(edtDataNasc.getText().toString().substring(3, 5)) - 1);
		          	datePicker.setYear(Integer.valueOf(edtDataNasc.getText().toString().substring(6,10)));
	     		}
        		datePicker.show(getSupportFragmentManager(), "datePickerNascimento");
                // Tapping the field must not leave the keyboard over the date dialog.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtDataNasc.getWindowToken(), 0);
				break;
		}
	}

	/**
	 * Returns true only when the permission is already granted. Otherwise it starts the request
	 * and returns false, and the answer arrives in onRequestPermissionsResult.
	 */
	private boolean checkOrRequestReadPhonePermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
				PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_PHONE_STATE},
					REQUEST_PERMISSION_PHONE_STATE);
			return false;
		}
	}

	private void prepararEnvio() {
		String msg = validarCampos();
		if(!msg.isEmpty()){
			Alert.mostrarDialogSimples(msg, this);
		}else {
			montarManifestacao();
			// The dialog asks the user to confirm the reply address before anything is sent.
			msg = "O email de resposta será enviado para '" + manifestacao.getEmailCidadao()+"'. confirma?";
			Alert.mostrarDialogSimNao(msg, this, onClickListener, onClickListener);
		}
	}
	
	@Override
	public void onTaskComplete(RetornoCadastroManifestacao result) {
		// Status 99 keeps the user on the form with the server's message. Any other status moves
		// on to the result screen with the whole return object.
		if (result.getStatusCode() == 99) {
			new AlertDialog.Builder(this).setTitle("Atenção").setMessage(result.getMensagem())
				.setPositiveButton("OK", new DismissDialogOnClickListener()).show();
			return;
		}
		Intent it = new Intent(this, ResultadoSolicitacaoActivity.class);
		it.putExtra(Constantes.PARAM_RESULT_SOLICITACAO, result);
		startActivity(it);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION_PHONE_STATE: {
				boolean accepted = false;
				// An empty permissions array, as when the request is interrupted, leaves accepted
				// false.
				for (int i = 0; i < permissions.length; ++i) {
					if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)){
						accepted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
					}
				}
				if (accepted) {
					prepararEnvio();
				} else {
					// The rationale dialog offers another try; when the system won't ask again,
					// the user is sent to settings instead.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.READ_PHONE_STATE)) {
						Alert.mostrarDialogSimNao("Essa permissão é necessária para abrir manifestações e visualizar o histórico. Deseja habilitar?",
								this, onClickListenerPermissionsPhoneState, onClickListenerPermissionsPhoneState);
					} else {
						Alert.mostrarDialogSimples("Vá até as configurações e habilite a permissão de Telefone", this);
					}
				}
				break;
			}
		}
	}

	/**
	 * setFilters replaces every existing filter on the field with this single length filter.
	 */
	public void setMaxLengthEditText(EditText v, int length){
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(length);
        v.setFilters(FilterArray);
	}
	
	@Override
	public void setDataNascimento(int year, int month, int day, EditText campo) {	
		// The picked day, month and year are set on a Calendar that starts from the current time;
		// the rest of that time is left unchanged.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);

		if(!validaData( OuvidoriaHelper.simpleDateTimeToStr(c.getTime())))
		{
			// A future date leaves the field unchanged.
			Alert.mostrarDialogSimples("Data superior a data Atual", this, null);
		}
		else{
			campo.setText(OuvidoriaHelper.simpleDateTimeToStr(c.getTime()));
		}
	}
    
	/**
	 * Compares the date against now and is false only when it parses as later than now; a string
	 * that fails to parse counts as valid.
	 */
	private boolean validaData(String dataPesquisa) {
	
		boolean dataValida = true;
		try {
		  SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		  Date dataDigitada = formato.parse(dataPesquisa);
		  Date dataAtual = new Date();
			if (dataDigitada.compareTo(dataAtual) > 0) {
				dataValida = false;
			}
		} catch (ParseException ex) {
		}
		 
		return dataValida;
	}
	
	/**
	 * rotina para carregamento das cidades na internet
	 */
	private void carregaCidade() {

		CidadeTask task = new CidadeTask(this, this);
		task.execute();
	}
	
	@Override
	public void onTaskComplete(CidadeRes result) {

		// A null result leaves the city field as plain text with no suggestions.
		if (result != null) {
			List<String> cidades = new ArrayList<>();
			// loop para retirar o nome da cidade do objeto cidade
			for (int i = 0; i < result.getCidade().size(); i++) {
				Cidade objCidade = result.getCidade().get(i);
				cidades.add(objCidade.getLocalidade());
			}
			ArrayAdapter<String> enderecoAdapter = new ArrayAdapter<>(this,
					android.R.layout.simple_list_item_1, cidades);

			// Suggestions appear after the first typed character.
			edtCidade.setThreshold(1);
			edtCidade.setAdapter(enderecoAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean isFinishingOrFinished() {
		return destroyed || isFinishing();
	}
}
