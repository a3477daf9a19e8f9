/*
 * Checks the code the user types against the code stored on the first saved citizen record,
 * ignoring case. On a match it moves that record to the CONFIRMA_SENHA status and opens
 * ConfirmaSenhaActivity. A redo button wipes every saved citizen record and restarts registration
 * in CadastroActivity. The menu offers logout, and both Up and Back lead to HomeActivity.
 */
package br.gov.sp.prodesp.spservicos.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

import java.util.List;

public class CodigoActivity extends Activity {

    EditText mCodigoCadastro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codigo);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setIcon(
                new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        mCodigoCadastro = (EditText) findViewById(R.id.idCodigoCadastro);

        findViewById(R.id.btn_confirma_codigo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first saved record is used. A null or empty list means no one has
                // started registration on this device.
                List<CidadaoEntity> cidadaos = LojaGovernoHelper.buscarCidadao(v.getContext());

                if (cidadaos == null || cidadaos.size() == 0) {
                    Util.gerarMensagem(v.getContext(), "Você não está logado", "ERRO", "OK", null).show();
                    return;
                }

                CidadaoEntity cidadaoEntity = cidadaos.get(0);

                // Without a stored code there is nothing to compare against, so the user must
                // start over.
                if (cidadaoEntity.getCodigo() == null) {
                    Util.gerarMensagem(v.getContext(), "Impossivel validar código, reinicie o processo", "ERRO", "OK", null).show();
                    return;
                }

                // Both sides are upper-cased, so typing "ab12" matches a stored "AB12".
                String codigoTemp = mCodigoCadastro.getText().toString().toUpperCase();

                if (codigoTemp.equals(cidadaoEntity.getCodigo().toUpperCase())) {
                    CidadaoDAO cidadaoDAO = new CidadaoDAO(v.getContext());
                    // The new status is saved before the next screen opens. This activity is not
                    // finished, so it stays beneath it on the back stack.
                    cidadaoEntity.setStatusLogin(StatusLoginEnum.CONFIRMA_SENHA.getValor());
                    cidadaoDAO.update(cidadaoEntity);
                    v.getContext().startActivity(new Intent(v.getContext(), ConfirmaSenhaActivity.class));
                } else {
                    Util.gerarMensagem(v.getContext(), getString(R.string.error_codigo_invalido), "ERRO", "OK", null).show();
                }

            }
        });

        findViewById(R.id.btn_cadastro_refazer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is deleted, so a later confirm here would report that the user is not
                // logged in.
                new CidadaoDAO(CodigoActivity.this).deletarTodos();
                Intent intent = new Intent(CodigoActivity.this, CadastroActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.btnMenuSair:
                Util.logout(this, null);
                return true;

            // Up opens Home without NEW_TASK, unlike Back, and then finishes.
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
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

}
