/*
 * Drives the lost-and-found search screen through its widgets, against the local server. The cases
 * are one match opening ResultadoFinal, two matches listed in ResultadoMultiplos with back
 * navigation, and the validation, no-result and offline messages. Each test gets a fresh server
 * and home screen from abrir. The helpers pick the document type through its dialog, fill the
 * fields and press search. They then wait for the next started activity, or read the latest alert
 * message.
 */
package br.gov.sp.prodesp.spservicos.achadosperdidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.achadosperdidos.activity.HomeAchadosPerdidosActivity;
import br.gov.sp.prodesp.spservicos.achadosperdidos.activity.ResultadoFinal;
import br.gov.sp.prodesp.spservicos.achadosperdidos.activity.ResultadoMultiplos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Achados e perdidos, pela tela de pesquisa como o usuário a usa, contra o servidor local. */
@RunWith(RobolectricTestRunner.class)
public class AchadosPerdidosTest {

    /**
     * Rebuilt before every test, so no search state carries between tests.
     */
    private HomeAchadosPerdidosActivity home;

    @Before
    public void abrir() {
        // Hospedeiro.iniciar comes before the activity is built, so its first reads see the local
        // server and a validated network.
        Hospedeiro.iniciar();
        home = Robolectric.buildActivity(HomeAchadosPerdidosActivity.class).setup().get();
    }

    @Test
    public void umResultadoMostraOndeEAteQuandoRetirar() {
        // The name, place, type and deadline asserted below are what the local server answers for
        // this query.
        Intent intent = pesquisar("RG", "Maria Aparecida", "234567891");
        assertEquals(ResultadoFinal.class.getName(), intent.getComponent().getClassName());
        ResultadoFinal tela = Robolectric.buildActivity(ResultadoFinal.class, intent).setup().get();
        // Polls until the address text is filled, up to 15 s, before asserting the other fields.
        Hospedeiro.esperar(() -> texto(tela, R.id.txtGuiaEndereco).length() > 0);
        assertEquals("MARIA APARECIDA DOS SANTOS", texto(tela, R.id.txtNome));
        assertEquals("SE", texto(tela, R.id.txtLocal));
        assertEquals("RG", texto(tela, R.id.txtTipoDoc));
        assertEquals("10/02/2027", texto(tela, R.id.txtDtdLimite));
        assertFalse(texto(tela, R.id.txtGuiaHorario).isEmpty());
    }

    @Test
    public void variosResultadosDeixamEscolherEVoltarALista() {
        // An empty document number with this name matches two entries, so the list screen opens
        // instead of the result.
        Intent intent = pesquisar("RG", "Jose Carlos da Silva", "");
        assertEquals(ResultadoMultiplos.class.getName(), intent.getComponent().getClassName());
        ResultadoMultiplos lista = Robolectric.buildActivity(ResultadoMultiplos.class, intent).setup().get();
        ListView nomes = lista.findViewById(R.id.ltvNomesMultiplos);
        assertEquals(2, nomes.getCount());
        // The second entry's data travels in the intent extras, checked here before the result
        // screen is built from it.
        shadowOf(nomes).performItemClick(1);
        Intent escolhido = esperarTela(lista);
        assertEquals("JOSE CARLOS DA SILVA FILHO", escolhido.getStringExtra("nome"));
        assertNotNull(escolhido.getStringExtra("guiaPoupaTempoID"));
        ResultadoFinal tela = Robolectric.buildActivity(ResultadoFinal.class, escolhido).setup().get();
        assertEquals("ITAQUERA", texto(tela, R.id.txtLocal));
        // Back from a result reached through the list starts ResultadoMultiplos again and finishes
        // the result screen.
        tela.onBackPressed();
        assertEquals(ResultadoMultiplos.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void pesquisaSemResultadoAvisaERegrasDaPesquisa() {
        // The checks come in this order. A missing type gives a dialog. A single name gives a
        // field error, not a dialog. A full name with no match gives a dialog and starts no
        // screen.
        home.findViewById(R.id.btnPesquisar).performClick();
        assertEquals("Selecione o tipo de documentos!", mensagem());
        escolherTipo("RG");
        ((EditText) home.findViewById(R.id.edtNome)).setText("Ana");
        home.findViewById(R.id.btnPesquisar).performClick();
        assertEquals("Favor, informar o nome e sobrenome!", ((EditText) home.findViewById(R.id.edtNome)).getError().toString());
        ((EditText) home.findViewById(R.id.edtNome)).setText("Fulano de Tal");
        home.findViewById(R.id.btnPesquisar).performClick();
        Hospedeiro.esperar(() -> mensagem().contains("Não temos registro do documento informado"));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // With the active network removed, a newly created home screen reports the missing
        // connection at startup.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeAchadosPerdidosActivity.class).setup();
        assertEquals("É necessária uma conexão de rede!", mensagem());
    }

    private Intent pesquisar(String tipo, String nome, String numDoc) {
        escolherTipo(tipo);
        ((EditText) home.findViewById(R.id.edtNome)).setText(nome);
        ((EditText) home.findViewById(R.id.edtNumDoc)).setText(numDoc);
        home.findViewById(R.id.btnPesquisar).performClick();
        return esperarTela(home);
    }

    private void escolherTipo(String tipo) {
        // The type list can still be empty when the dialog opens, so an empty dialog is dismissed
        // and the next poll retries. If no item equals tipo, the poll still ends and the assertion
        // below fails.
        Hospedeiro.esperar(() -> {
            home.findViewById(R.id.selectTipoDoc).performClick();
            AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (dialogo.getListView() == null || dialogo.getListView().getCount() == 0) {
                dialogo.dismiss();
                return false;
            }
            for (int i = 0; i < dialogo.getListView().getCount(); i++) {
                if (tipo.equals(dialogo.getListView().getItemAtPosition(i).toString())) {
                    shadowOf(dialogo).clickOnItem(i);
                }
            }
            return true;
        });
        assertEquals(tipo, texto(home, R.id.selectTipoDoc));
    }

    /**
     * peek waits without consuming the intent; get then removes it, so later checks only see
     * screens started afterwards.
     */
    private static Intent esperarTela(Activity tela) {
        Hospedeiro.esperar(() -> shadowOf(tela).peekNextStartedActivity() != null);
        return shadowOf(tela).getNextStartedActivity();
    }

    /**
     * Reads the latest alert dialog shown, whether or not it is still open.
     */
    private static String mensagem() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }
}
