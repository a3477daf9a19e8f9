/*
 * Lets the user choose a password after code confirmation and then logs them in by chaining three
 * asynchronous tasks through delegate callbacks. ConfirmaSenhaTask sends the saved CPF, code and
 * new password; LoginUserTask then sends the same CPF and password; BuscarUserTask then fetches
 * the user with the token that login returned. The fields userLogin, userPassword and mToken carry
 * values from one step to the next. When the user JSON arrives, it replaces every saved citizen
 * record, the activity opens HomeActivity, and a background job is queued to send this device's
 * push registration ID.
 */
package br.gov.sp.prodesp.spservicos.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.model.Device;
import br.gov.sp.prodesp.spservicos.app.model.LoginDevice;
import br.gov.sp.prodesp.spservicos.app.task.AtualizarChavesWorker;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.login.task.BuscarUserDelegate;
import br.gov.sp.prodesp.spservicos.login.task.BuscarUserTask;
import br.gov.sp.prodesp.spservicos.login.task.ConfirmaSenhaDelegate;
import br.gov.sp.prodesp.spservicos.login.task.ConfirmaSenhaTask;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserDelegate;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserTask;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfirmaSenhaActivity extends AbstractLifecycleStateActivity implements ConfirmaSenhaDelegate, LoginUserDelegate, BuscarUserDelegate {

    /**
     * Token returned by the login step. It is set before BuscarUserTask starts and is stored on
     * the citizen record in onTaskCompleteBuscar.
     */
    private String mToken;
    /**
     * Set when the confirm button is clicked and read later by onTaskCompleteConfirmaSenha and
     * onTaskCompleteBuscar, so both must keep their values until the chain ends.
     */
    private String userLogin = null;
    private String userPassword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirma_senha);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        final EditText mEditTextSenha = (EditText) findViewById(R.id.editTextSenha);
        final EditText mEditTextConfirmaSenha = (EditText) findViewById(R.id.editTextConfirmaSenha);

        findViewById(R.id.btn_confirma_senha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Equality is checked first, then length. For example, "abc12" typed twice passes
                // the match but fails the check because 5 < 6. If no citizen record is saved, the
                // click does nothing and shows no message.
                if (mEditTextSenha.getText().toString().equals(mEditTextConfirmaSenha.getText().toString())) {
                    if (mEditTextSenha.getText().toString().length() >= 6) {
                        List<CidadaoEntity> cidadaos = LojaGovernoHelper.buscarCidadao(v.getContext());
                        if (cidadaos != null && cidadaos.size() > 0) {

                            final CidadaoEntity cidadaoEntity = cidadaos.get(0);
                            userLogin = cidadaoEntity.getCPF();
                            userPassword = mEditTextSenha.getText().toString();

                            // The activity is passed as the delegate, so the result arrives at
                            // onTaskCompleteConfirmaSenha.
                            ConfirmaSenhaTask task = new ConfirmaSenhaTask(ConfirmaSenhaActivity.this, userLogin, cidadaoEntity.getCodigo(), userPassword);
                            task.execute((Void) null);
                        }
                    } else {
                        Toast.makeText(v.getContext(), "A senha deve possuir 6 caracteres ou mais", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(v.getContext(), "As senhas devem ser iguais", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btn_confirmasenha_refazer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the saved records sends the user back to an empty registration flow.
                new CidadaoDAO(ConfirmaSenhaActivity.this).deletarTodos();
                Intent intent = new Intent(ConfirmaSenhaActivity.this, CadastroActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_logar_outra_conta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CidadaoDAO(ConfirmaSenhaActivity.this).deletarTodos();
                Intent intent = new Intent(ConfirmaSenhaActivity.this, LoginActivity.class);
                // CLEAR_TOP removes any activities above an existing LoginActivity in the task
                // before it is shown.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onTaskCompleteConfirmaSenha(Retorno retorno) {
        // Only status 200 starts the login with the CPF and password kept from the click; any
        // other code shows the server's message.
        if (retorno.getStatusCode() == 200) {
            LoginUserTask task = new LoginUserTask(this, userLogin, userPassword, this);
            task.execute((Void) null);
        } else {
            // No dialog is shown once the activity is finishing, because the dialog needs a live
            // window.
            if (!isFinishingOrFinished()) {
                Util.gerarMensagem(this, retorno.getMsgErro(), "ERRO", "OK", null).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.btnMenuSair:
                Util.logout(this, null);
                return true;

            case android.R.id.home:
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onTaskCompleteLogin(Retorno retorno) {
        // A null result ends the flow without any message.
        if (retorno != null) {
            if (retorno.getStatusCode() == 200) {
                // A 200 response with an empty body carries no token, so it is reported as a wrong
                // password.
                if (retorno.getJson() != null && !retorno.getJson().isEmpty()) {
                    mToken = retorno.getJson();
                    BuscarUserTask buscarUserTask = new BuscarUserTask(this, retorno.getJson());
                    buscarUserTask.execute((Void) null);
                    return;
                }

                if (isFinishingOrFinished()) {
                    return;
                }
                Toast.makeText(this, R.string.error_incorrect_password, Toast.LENGTH_SHORT).show();

            } else {
                if (isFinishingOrFinished()) {
                    return;
                }
                Util.gerarMensagem(this, retorno.getMsgErro(), "ERRO", "OK", null).show();

            }
        }
    }

    @Override
    public void onTaskCompleteBuscar(String json) {
        // An empty response does nothing. Any other text is parsed as a CidadaoEntity.
        if (!json.equals("")) {
            try {
                Type tipo = new TypeToken<CidadaoEntity>() {
                }.getType();
                // Desserialização do JSON
                CidadaoEntity cidadao = new GsonBuilder().create().fromJson(json,
                        tipo);

                // The saved record is marked logged in and keeps the password chosen on this
                // screen.
                cidadao.setStatusLogin(StatusLoginEnum.LOGADO.getValor());
                cidadao.setSenha(userPassword);

                // All existing rows are deleted first, so the persisted record becomes the only
                // one, and it is the first that buscarCidadao returns.
                new CidadaoDAO(this).deletarTodos();
                CidadaoDAO cidadaoDAO = new CidadaoDAO(this);
                cidadao.setToken(mToken);
                cidadaoDAO.persist(cidadao);

                // atualiza interface
                Intent intentHome = new Intent(this, HomeActivity.class);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                finish();

                // envia as chaves do dispositivo
                LoginDevice device = new LoginDevice();
                device.setPlataforma("0");
                Device[] listaDevice = new Device[1];
                Device deviceItem = new Device();
                SharedPreferences settings = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                // The ID comes from the app-private preferences under "REGISTRATION_ID_FCM" and is
                // null if it was never stored.
                deviceItem.setDeviceId(settings.getString("REGISTRATION_ID_FCM", null));
                device.setCpf(cidadao.getCPF());
                listaDevice[0] = deviceItem;
                device.setDevices(listaDevice);
                device.setApp(getApplicationInfo().packageName);
                device.setAppFinal(getApplicationInfo().packageName);

                // Only fields marked @Expose are serialized. The worker receives the JSON under
                // the key "body_key".
                Data inputData = new Data.Builder().putString("body_key", new GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation().create().toJson(device)).build();

                // The job waits for a connected network. If the worker asks for a retry, the delay
                // grows linearly from 15 seconds: 15, 30, 45 and so on.
                OneTimeWorkRequest atualizarChavesWorker = new OneTimeWorkRequest
                        .Builder(AtualizarChavesWorker.class)
                        .setConstraints(new Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build())
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 15L, TimeUnit.SECONDS)
                        .setInputData(inputData).build();

                WorkManager.getInstance().enqueue(atualizarChavesWorker);

            } catch (JsonParseException e) {
                // Both catch blocks show the raw response text as the error message.
                Util.gerarMensagem(this, json,
                        "ERRO", "OK",  null).show();

            } catch (Exception e) {
                Util.gerarMensagem(this, json,
                        "ERRO", "OK", null).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // As in the other login screens, Back opens Home in a new task and finishes this activity.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
