/*
 * Drives the sign-in screen: unless the intro tutorial is still pending, it validates the e-mail
 * and password, runs LoginUserTask, and on receiving a token runs BuscarUserTask to fetch the
 * citizen record. Results come back through the delegate callbacks in order. onTaskCompleteLogin
 * keeps the token in mToken. onTaskCompleteBuscar stores the citizen with that token and the typed
 * password, fires a login event, opens the screen named by proxTela and queues a device-key update
 * job. mToken, proxTela and the two input views are the state shared between these steps, and Back
 * and the action-bar home button both lead to HomeActivity.
 */
package br.gov.sp.prodesp.spservicos.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.HomeAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginDelegate;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoLoginTask;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.model.Device;
import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;
import br.gov.sp.prodesp.spservicos.app.task.AtualizarChavesWorker;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.login.model.ErroEntity;
import br.gov.sp.prodesp.spservicos.login.task.BuscarUserDelegate;
import br.gov.sp.prodesp.spservicos.login.task.BuscarUserTask;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserDelegate;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserTask;
import br.gov.sp.prodesp.spservicos.login.tutorial.TutorialLoginActivity;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity.MinhasSolicitacoesActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

/**
 * Activity de Login
 */
public class LoginActivity extends AbstractLifecycleStateActivity implements LoginUserDelegate, BuscarUserDelegate, EventoLoginDelegate {

    /** Chaves para leitura e escrita no SharedPreferences */
    public static final String SPSERVICOS_SHARED_PREFS = "SPSERVICOS_SHARED_PREFS";
    /**
     * checkForPreferences reads this key with a default of true, so the tutorial opens until the
     * key holds false.
     */
    public static final String SHOW_INTRO_AGENDA_PREFS_KEY = "SHOW_INTRO_AGENDA_PREFS_KEY";

    /**
     * Target screen after a successful login, taken from the PROX_TELA_LOGIN_SUCESSO extra; null
     * or an unknown value leads to HomeActivity.
     */
    private String proxTela;

    // Elementos da view que precisam ser manipulados individualmente
    private AutoCompleteTextView mEmailView;
    private EditText mPasswordView;

    /**
     * Access token from a successful login response, kept between onTaskCompleteLogin and
     * onTaskCompleteBuscar so it can be saved with the citizen record.
     */
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getActionBar().setDisplayHomeAsUpEnabled(true); //show back button
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // Exibe o tutorial enquanto ele ainda não foi visto
        if(checkForPreferences()) {
            // When the tutorial is pending, none of the form below is set up, so the view fields
            // stay null and this activity only sits under the tutorial.
            Intent intent = new Intent(this, TutorialLoginActivity.class);

            startActivity(intent);
        }else{

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                proxTela = extras.getString("PROX_TELA_LOGIN_SUCESSO");
            }

            // Set up the login form.
            mEmailView = (AutoCompleteTextView)findViewById(R.id.email);

            mPasswordView = (EditText)findViewById(R.id.password);
            mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                    // R.id.login is the password field's IME action and IME_NULL covers the Enter
                    // key, so both submit the form; returning true consumes the event.
                    if (id == R.id.login || id == EditorInfo.IME_NULL) {
                        attemptLogin();
                        return true;
                    }
                    return false;
                }
            });

            // Set up the submit button click handler
            View btnEntrar = findViewById(R.id.email_sign_in_button);
            btnEntrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attemptLogin();
                }
            });

            // Set up the cadastro button click handler
            View btnCadastro = findViewById(R.id.btn_cadastro);
            btnCadastro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(LoginActivity.this, CadastroActivity.class));
                }
            });

            // Set up esqueceu senha click handler
            View btnEsqueciSenha = findViewById(R.id.bt_esqueci_senha);
            btnEsqueciSenha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(LoginActivity.this, CadastroActivity.class );
                    // The same CadastroActivity serves password recovery when this flag is true.
                    i.putExtra("EXTRA_ESQUECI_SENHA_FLAG", true);
                    startActivity(i);
                }
            });

        }

    }

    private boolean checkForPreferences() {
        SharedPreferences customSharedPreference = getSharedPreferences(SPSERVICOS_SHARED_PREFS,
                Activity.MODE_PRIVATE);
        // True means the tutorial should open: either there is no preferences object, or the key
        // is unset or true.
        return customSharedPreference == null || customSharedPreference.getBoolean(SHOW_INTRO_AGENDA_PREFS_KEY, true);
    }

    /**
     * Validates locally before any network call; LoginUserTask starts only when both checks pass
     * and the device is online, and it reports back through onTaskCompleteLogin.
     */
    private void attemptLogin() {

        // Reseta os erros.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        // Armazena os valores de login e senha
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Validação do requisitado pela senha
        if (!isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        // Validação do requisitado pelo login
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            // Ocorrências de erros na validação, informa ao usuário.
            focusView.requestFocus();

        } else {
            // Tudo ok executa a task logar usuário.
            if (Util.isOnline(this.getApplicationContext())) {
                // The activity is passed both as the context and as the LoginUserDelegate that
                // receives the result.
                new LoginUserTask(this, email, password, this).execute((Void) null);
            }else{
                Util.gerarMensagem(this, getString(R.string.msg_device_disconnected), "ATENÇÃO", "OK", null).show();
            }
        }

    }

    private boolean isPasswordValid(String password) {
        // Only length is checked: "abc12" (5 characters) fails and "abc123" (6) passes.
        return password.length() >= 6;
    }


    @Override
    public void onTaskCompleteLogin(Retorno result) {

        // A null result shows nothing at all.
        if(result != null) {
            if (result.getStatusCode() == 200) {

                // A 200 with an empty body is treated as wrong credentials rather than as a server
                // error.
                if (result.getJson() != null && !result.getJson().isEmpty()) {

                    mToken = result.getJson();

                    // The user lookup needs the token, so it can only start here, after the login
                    // call succeeds.
                    new BuscarUserTask(this, mToken).execute((Void) null);

                } else {
                    mPasswordView.setError(getString(R.string.error_incorrect_password));
                    mPasswordView.requestFocus();
                }

            } else if (result.getStatusCode() == 99) {
                // Skips the dialog when the activity is going away, since the task can finish
                // after the user has left the screen.
                if (isFinishingOrFinished()) return;
                Util.gerarMensagem(this, result.getMsgErro(), "ERRO", "OK", null).show();
            } else {
                Type tipo = new TypeToken<ErroEntity>() {
                }.getType();

                Gson gson = new GsonBuilder().create();

                ErroEntity resposta = null;
                try {
                    // Other statuses are expected to carry an ErroEntity JSON, and its
                    // error_description is shown to the user.
                    resposta = gson.fromJson(result.getMsgErro(), tipo);
                } catch (JsonParseException e) {
                    // Uma página de erro (sem JSON) não traz a descrição, como um corpo vazio: vale a mensagem geral.
                }
                if (isFinishingOrFinished()) return;
                Util.gerarMensagem(this, resposta != null ? resposta.getError_description() : "Erro ao autenticar!", "ERRO", "OK", null).show();
            }
        }

    }


    @Override
    public void onTaskCompleteBuscar(String result) {

        // An empty result means there is no user data, and the screen stays as it is.
        if(!result.equals("")) {
            CidadaoDAO cidadaoDAO = new CidadaoDAO(this);

            GsonBuilder gsonb = new GsonBuilder();

            Gson gson = gsonb.create();

            Type tipo = new TypeToken<CidadaoEntity>() {}.getType();

            CidadaoEntity cidadao = gson.fromJson(result, tipo);

            if (cidadao != null) {

                Log.i("TESTE: ", "Nome do cidadao: " + cidadao.getNome());

                cidadao.setToken(mToken);
                // The password is read back from the field at this moment, so it is whatever the
                // field holds when the lookup finishes.
                cidadao.setSenha(mPasswordView.getText().toString());
                // Clears every stored citizen first, so only the one who just signed in stays on
                // the device.
                new CidadaoDAO(this).deletarTodos();
                cidadaoDAO.persist(cidadao);

                try {
                    // Registers a "login" event with the citizen id and token; any exception from
                    // creating or starting the task is swallowed, so navigation still happens.
                    new EventoLoginTask(this, cidadao.getId(), "", cidadao.getToken(), "login").execute((Void) null);

                } catch (Exception e) {

                }

                Intent intentProxTela;

                // Maps proxTela to the screen to open; SPSERVICOS_HOME and any other value,
                // including null, go to HomeActivity.
                if ("AGENDA_HOME".equals(proxTela)) {
                    intentProxTela = new Intent(this, HomeAgendaActivity.class);
                } else if ("RECONHECIMENTO_HOME".equals(proxTela)) {
                    intentProxTela = new Intent(this, MinhasSolicitacoesActivity.class);
                } else if ("SPSERVICOS_HOME".equals(proxTela)) {
                    intentProxTela = new Intent(this, HomeActivity.class);
                } else {
                    intentProxTela = new Intent(this, HomeActivity.class);
                }

                startActivity(intentProxTela);
                // finish() does not stop this method, so the device registration below still runs
                // after the next screen is started.
                finish();

                LoginDevice loginDevice = new LoginDevice();
                loginDevice.setPlataforma("0");

                Device[] devices = new Device[1];
                Device device = new Device();
                SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                // The device id is the FCM registration id kept in the package-named preferences;
                // it is null when none was saved.
                device.setDeviceId(preferences.getString("REGISTRATION_ID_FCM", null));

                loginDevice.setCpf(cidadao.getCPF());
                devices[0] = device;
                loginDevice.setDevices(devices);
                loginDevice.setApp(getApplicationInfo().packageName);
                loginDevice.setAppFinal(getApplicationInfo().packageName);

                // Only fields marked @Expose go into the JSON body, which is passed to
                // AtualizarChavesWorker under body_key.
                Data inputData = new Data.Builder().putString("body_key", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(loginDevice)).build();

                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build();

                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AtualizarChavesWorker.class)
                        .setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
                        .setInputData(inputData)
                        .build();

                WorkManager.getInstance().enqueue(request);

            }
        }
    }

    @Override
    public void onTaskCompleteEvento(String id) {
        System.out.println(id);
        // Closes this activity once the login event reports back; the id is only printed.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to HomeActivity in a new task instead of returning to the previous
        // screen.
        Intent i = new Intent(this, HomeActivity.class);

        // set the new task flag
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Reads the whole stream as UTF-8 text in chunks of up to 1024 chars and closes the stream
     * even if reading fails; a null stream yields an empty string.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));

                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }

            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The action-bar up arrow behaves exactly like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.itemSobre:
                String mensagem = "Utilize somente números para informar CPF, RG (com dígito) e telefone (com DDD). Utilize o login e senha cadastrados no Portal Poupatempo.";
                Util.gerarMensagem(this, mensagem, "Sobre", "OK", null).show();
                // After the help dialog this case falls through to the superclass handler, while
                // the home case returns early.
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
