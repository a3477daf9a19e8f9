package br.gov.sp.prodesp.spservicos.ouvidoria.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Alert;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity home do modulo da ouvidoria
 */
public class HomeActivity extends Activity implements View.OnClickListener {

    /**
     * Holds the screen chosen by the last tap, so that onRequestPermissionsResult can still open
     * it after the permission dialog returns. It stays set between taps and is never cleared.
     */
    private Intent intent = null;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS_PHONE_STATE = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ouvidoria);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)) );
        LinearLayout linearLayoutAbrirManifestacao =(LinearLayout) findViewById(R.id.linearLayoutAbrirManifestacao);
        LinearLayout linearLayoutAbrirVerHistorico =(LinearLayout) findViewById(R.id.linearLayoutAbrirVerHistorico);
        TextView txtAviso =(TextView) findViewById(R.id.txtAviso);
        txtAviso.setText(Html.fromHtml(getResources().getString(R.string.aviso_prazos_ouvidoria)));
        linearLayoutAbrirManifestacao.setOnClickListener(this);
        linearLayoutAbrirVerHistorico.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linearLayoutAbrirManifestacao:
                // Only these two views are registered as listeners, so one of the two cases always
                // sets intent before the permission check below.
                intent = new Intent(this, AbrirManifestacaoActivity.class);

                break;
            case R.id.linearLayoutAbrirVerHistorico:
                intent = new Intent(this, HistoricoActivity.class);
                break;
        }

        // Below API 23 the permission is granted at install, so the screen opens without any
        // runtime check.
        if (Build.VERSION.SDK_INT >= 23){
            /**
             * A permissão de acesso ao telefone só é solicitada em tempo de execução
             * a partir do Android 6.0 (API 23).
             */
            if (checkAndRequestPermissionsPhoneState()) {
                // If the check had to ask the user, nothing opens here; the screen is opened later
                // from onRequestPermissionsResult if the user grants it.
                if (intent != null) {

                    startActivity(intent);
                }
            }

        }else {

            if (intent != null) {

                startActivity(intent);
            }
        }
    }

    //-------------------------------------------------------------------------------
    // PHONE DEVICES
    //-------------------------------------------------------------------------------

    DialogInterface.OnClickListener onClickListenerPermissionsPhoneState =
            new DialogInterface.OnClickListener() {
                // Used both as the "yes" and the "no" listener of the rationale dialog, so which
                // button was pressed is told apart by the which argument.
                public void onClick(DialogInterface dialog, int which) {

                    switch (which){

                        case DialogInterface.BUTTON_POSITIVE:
                            /*
                             * Solicita novamente a permissão ao usuario.
                             */
                            checkAndRequestPermissionsPhoneState();
                            // The new request is sent before the dialog is closed, and its answer
                            // comes back through onRequestPermissionsResult.
                            dialog.dismiss();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }

                }
            };

    /**
     * Verifica se a permissão de acesso ao estado do telefone foi liberado solicita
     * liberação ao usuario caso a permissão não tenha sido concedida.
     * @return true para o caso a permissão está liberada, e false para quando precisou solicitar
     * liberação ao usuario
     */
    private boolean checkAndRequestPermissionsPhoneState() {

        // Always asks the system for the current state instead of keeping a flag, because the user
        // can revoke the permission in the settings at any time.
        int phoneStatePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);

        if (phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.READ_PHONE_STATE },
                REQUEST_ID_MULTIPLE_PERMISSIONS_PHONE_STATE);

        return false;
    }

    /**
     * Verifica se a permissão de acesso ao estado do telefone foi autorizada e, nesse caso, abre
     * a tela selecionada. Se a permissão foi recusada, pergunta ao usuario se deseja habilitá-la e
     * solicita novamente; caso o sistema não permita nova solicitação, orienta o usuario a
     * habilitar a permissão nas configurações.
     * @param requestId identificador de solicitação de permissões. Deve ser 1.
     * @param permissions permissões solicitas ao usuario
     * @param grantResults resultado das permissões
     */
    @Override
    public void onRequestPermissionsResult(int requestId, String[] permissions, int[] grantResults) {

        if(requestId ==  REQUEST_ID_MULTIPLE_PERMISSIONS_PHONE_STATE) {
            // The map is seeded with GRANTED for READ_PHONE_STATE, so if the result arrays leave
            // it out, it counts as granted.
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
            // An empty grantResults means the request was interrupted with no answer; nothing is
            // opened and no dialog is shown.
            if (grantResults.length > 0) {

                // Assumes permissions and grantResults have the same length, which is how the
                // platform delivers them.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                boolean isPhoneStateGranted = (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);

                if (isPhoneStateGranted) {

                    if (intent != null) {

                        startActivity(intent);
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)){
                    String message = "Essa permissão é necessária para abrir manifestações e visualizar o histórico. Deseja habilitar?";
                    Alert.mostrarDialogSimNao(message, this, onClickListenerPermissionsPhoneState, onClickListenerPermissionsPhoneState);

                }else{

                    Alert.mostrarDialogSimples("Vá até as configurações e habilite a permissão de Telefone",this);
                }
            }
        }
    }

    //-------------------------------------------------------------------------------
    // NAVIGATION BEHAVIOR
    //-------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                voltar();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        voltar();
    }

    private void voltar() {
        // Clears the task and starts the app's main home screen, so Back and Up never return to an
        // older screen of this module.
        Intent intent = new Intent(HomeActivity.this, br.gov.sp.prodesp.spservicos.app.activity.HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
