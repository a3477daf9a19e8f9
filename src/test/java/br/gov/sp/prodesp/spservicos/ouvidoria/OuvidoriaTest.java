/*
 * Drives the ombudsman screens under Robolectric the way a user would, against the local server
 * that `Hospedeiro.iniciar` returns, and then reads that server's history endpoint to check what
 * was stored. Each test builds one activity at a time from the intent the previous screen queued
 * in its shadow. Results are handed back by hand with `receiveResult`, and dialogs are read
 * through `ShadowAlertDialog`. The device id set through the telephony shadow selects which
 * history the screens and the `historico` helper see. A test that swaps it, or denies the phone
 * permission, does so after `iniciar` has run.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.AbrirManifestacaoActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.CasosPoupatempoActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.CasosSpServicosActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.DetalheHistoricoActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.HistoricoActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.LocalActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.ResultadoSolicitacaoActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.SelecionarLocalActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.activity.TipoManifestacaoActivity;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.Local;
import br.gov.sp.prodesp.spservicos.ouvidoria.model.TipoManifestacao;
import br.gov.sp.prodesp.spservicos.ouvidoria.util.Constantes;
import servidor.ServidorLocal;

/** The ombudsman's jobs against the local server, through the screens as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class OuvidoriaTest {

    /** the device of stubs/server/data/ouvidoria.json, which already has an answered manifestation */
    private static final String APARELHO_COM_HISTORICO = "358240051111110";
    private ServidorLocal servidor;
    /**
     * Each test instance gets its own device id, so the server history for it starts empty and
     * holds only what that test sent. There is no zero padding: a nanoTime ending in 6789012345678
     * gives "356789012345678", and a remainder with leading zeros gives a shorter id.
     */
    private final String imei = "35" + System.nanoTime() % 10000000000000L;

    @Before
    public void iniciar() {
        // The returned server is kept because the tests read `servidor.recebidas` and build
        // history URLs from `servidor.endereco()`.
        servidor = Hospedeiro.iniciar();
        // Granted before any screen is built, because the entry links are checked against this
        // permission. The first test denies it again on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Must run after the grant and before any activity, so every screen reads this test's
        // fresh id.
        aparelho(imei);
    }

    @Test
    public void homeAbreAsEntradasSoComPermissaoDeTelefone() {
        // Denied after `iniciar` granted it, so the home screen is built without the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(texto(home, R.id.txtAviso).contains("30 dias"));

        home.findViewById(R.id.linearLayoutAbrirManifestacao).performClick();
        // Robolectric records the permission request as a started activity with this action, which
        // is how the test sees that a prompt was asked for instead of a screen being opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer the request itself, so the denial is fed back with the
        // request code the activity used.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Vá até as configurações e habilite a permissão de Telefone", mensagem());

        // Once granted, the same clicks open the screens directly; each `getNextStartedActivity`
        // consumes the intent it checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home.findViewById(R.id.linearLayoutAbrirManifestacao).performClick();
        assertEquals(AbrirManifestacaoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.linearLayoutAbrirVerHistorico).performClick();
        assertEquals(HistoricoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void abrirManifestacaoLevaAosDoisCanais() {
        AbrirManifestacaoActivity canal = Robolectric.buildActivity(AbrirManifestacaoActivity.class).setup().get();
        canal.findViewById(R.id.linearLayoutPoupatempo).performClick();
        assertEquals(TipoManifestacaoActivity.class.getName(), shadowOf(canal).getNextStartedActivity().getComponent().getClassName());
        canal.findViewById(R.id.linearLayoutSpServicos).performClick();
        assertEquals(CasosSpServicosActivity.class.getName(), shadowOf(canal).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void canalPoupatempoTipoLocalFormularioEProtocolo() {
        TipoManifestacaoActivity tipos = Robolectric.buildActivity(TipoManifestacaoActivity.class).setup().get();
        ListView lvTipos = tipos.findViewById(R.id.lvTiposManifestacao);
        // The types list is filled from the server, so the adapter is checked only after `esperar`
        // sees it set.
        Hospedeiro.esperar(() -> lvTipos.getAdapter() != null);
        assertEquals(5, lvTipos.getAdapter().getCount());
        // "Solicitação" goes straight to the form, with no place
        clicarItem(lvTipos, 4);
        Intent semLocal = shadowOf(tipos).getNextStartedActivity();
        assertEquals(CasosPoupatempoActivity.class.getName(), semLocal.getComponent().getClassName());
        // The form still gets a `Local`, whose description is the `TIPO_MANIFESTACAO_LOCAL`
        // constant rather than a real place.
        assertEquals(Constantes.TIPO_MANIFESTACAO_LOCAL, ((Local) semLocal.getParcelableExtra(Constantes.PARAM_LOCAL)).getDescricao());
        // Position 0 is "Reclamação", as the next screen's title shows.
        clicarItem(lvTipos, 0);
        Intent paraLocal = shadowOf(tipos).getNextStartedActivity();

        SelecionarLocalActivity selecionar = Robolectric.buildActivity(SelecionarLocalActivity.class, paraLocal).setup().get();
        assertEquals("Reclamação", texto(selecionar, R.id.txtTipoManifestacao));
        selecionar.findViewById(R.id.btnAvancar).performClick();
        // Advancing before a place is picked shows this alert and starts nothing.
        assertEquals("Por favor, selecionar o local", mensagem());
        selecionar.findViewById(R.id.btnSelecionarLocal).performClick();
        // The place list is opened for a result, so the request intent is taken from the
        // for-result queue.
        Intent pedido = shadowOf(selecionar).getNextStartedActivityForResult().intent;
        LocalActivity locais = Robolectric.buildActivity(LocalActivity.class, pedido).setup().get();
        ListView lvLocal = locais.findViewById(R.id.lvLocal);
        Hospedeiro.esperar(() -> lvLocal.getAdapter() != null);
        // Row 1 of the server's place list is "Poupatempo Itaquera", which the button label below
        // confirms.
        clicarItem(lvLocal, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(locais).getResultCode());
        // Activities built separately are not linked, so `LocalActivity`'s result is delivered to
        // the selection screen explicitly.
        shadowOf(selecionar).receiveResult(pedido, Activity.RESULT_OK, shadowOf(locais).getResultIntent());
        assertEquals("Local: Poupatempo Itaquera", texto(selecionar, R.id.btnSelecionarLocal));
        selecionar.findViewById(R.id.btnAvancar).performClick();

        CasosPoupatempoActivity form = Robolectric.buildActivity(CasosPoupatempoActivity.class, shadowOf(selecionar).getNextStartedActivity()).setup().get();
        assertEquals("Tipo de manifestação: Reclamação", texto(form, R.id.txtTipoManifestacao));
        assertEquals("Local: Poupatempo Itaquera", texto(form, R.id.txtLocalManifestacao));
        AutoCompleteTextView cidade = form.findViewById(R.id.edtCidade);
        Hospedeiro.esperar(() -> cidade.getAdapter() != null);
        // The city field's suggestions come from the server; five entries are expected.
        assertEquals(5, cidade.getAdapter().getCount());
        // `preencher` types raw digits, and the form's masks format them: "11912345678" becomes
        // "(11) 91234-5678" and "52998224725" becomes "529.982.247-25".
        preencher(form, "52998224725");
        assertEquals("(11) 91234-5678", texto(form, R.id.edtCelular));
        assertEquals("529.982.247-25", texto(form, R.id.edtCpf));
        // the birth date comes from the picker; a future date is refused
        escolherData(form, 2099, 0, 1);
        assertEquals("Data superior a data Atual", mensagem());
        escolherData(form, 1985, 4, 10);
        assertEquals("10/05/1985", texto(form, R.id.edtDataNasc));

        // `enviar` returns only the protocol digits, so they can be matched inside the server's
        // JSON below.
        String protocolo = enviar(form);
        // The server logs each request line it received; the send must have hit this path.
        assertTrue(servidor.recebidas.contains("POST /Api/Manifestacao"));
        assertTrue(historico(imei).contains("\"NumeroProtocolo\":\"" + protocolo + "\""));
        // The city typed by `preencher` is stored in the manifestation text that history returns.
        assertTrue(historico(imei).contains("Cidade: Campinas"));
    }

    @Test
    public void canalAplicativoRegistraEApareceNoHistoricoComODetalhe() {
        CasosSpServicosActivity form = Robolectric.buildActivity(CasosSpServicosActivity.class).setup().get();
        // `preencher` types a city too, so the test waits for the suggestions list first, as the
        // Poupatempo form does.
        Hospedeiro.esperar(() -> ((AutoCompleteTextView) form.findViewById(R.id.edtCidade)).getAdapter() != null);
        preencher(form, "52998224725");
        ((EditText) form.findViewById(R.id.edtDataNasc)).setText("10/05/1985");
        String protocolo = enviar(form);

        ResultadoSolicitacaoActivity resultado = Robolectric.buildActivity(ResultadoSolicitacaoActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        resultado.findViewById(R.id.btnVerHistorico).performClick();
        Intent paraHistorico = shadowOf(resultado).getNextStartedActivity();
        HistoricoActivity historico = Robolectric.buildActivity(HistoricoActivity.class, paraHistorico).setup().get();
        ListView lista = historico.findViewById(R.id.lvHistorico);
        Hospedeiro.esperar(() -> lista.getAdapter() != null);
        // The device id is fresh for this test, so the history holds only the manifestation just
        // sent.
        assertEquals(1, lista.getAdapter().getCount());
        clicarItem(lista, 0);
        DetalheHistoricoActivity detalhe = Robolectric.buildActivity(DetalheHistoricoActivity.class,
                shadowOf(historico).getNextStartedActivity()).setup().get();
        // The answer is written into the WebView asynchronously; the test waits for the first
        // `loadDataWithBaseURL` before reading it.
        Hospedeiro.esperar(() -> shadowOf((WebView) detalhe.findViewById(R.id.wvResposta)).getLastLoadDataWithBaseURL() != null);
        assertTrue(texto(detalhe, R.id.txtPergunta).startsWith("Quero registrar uma sugestão"));
        assertEquals("Sem resposta", shadowOf((WebView) detalhe.findViewById(R.id.wvResposta)).getLastLoadDataWithBaseURL().data);
        assertTrue(historico(imei).contains(protocolo));
        // leaving a history opened from the result goes back to the ombudsman's home
        historico.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(historico).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historicoDoAparelhoComRespostaOuSemHistorico() {
        // Set before the history screen is built, since the screen reads the id when it loads.
        aparelho(APARELHO_COM_HISTORICO);
        HistoricoActivity historico = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
        ListView lista = historico.findViewById(R.id.lvHistorico);
        Hospedeiro.esperar(() -> lista.getAdapter() != null);
        // This device has two stored items; item 0 is the one with an answer.
        assertEquals(2, lista.getAdapter().getCount());
        clicarItem(lista, 0);
        DetalheHistoricoActivity detalhe = Robolectric.buildActivity(DetalheHistoricoActivity.class,
                shadowOf(historico).getNextStartedActivity()).setup().get();
        WebView resposta = detalhe.findViewById(R.id.wvResposta);
        Hospedeiro.esperar(() -> shadowOf(resposta).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(resposta).getLastLoadDataWithBaseURL().data.contains("reforçamos a equipe do posto Sé"));

        // An id the server has no history for, which makes the screen show an alert instead of a
        // list.
        aparelho("359999999999999");
        HistoricoActivity vazio = Robolectric.buildActivity(HistoricoActivity.class).setup().get();
        Hospedeiro.esperar(() -> "Não existe histórico para exibição!".equals(mensagem()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the dialog button run, which finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vazio.isFinishing());
    }

    @Test
    public void semConexaoFormularioAbreSemCidadesEResultadoMostraOErro() {
        ConnectivityManager conexao = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form still builds, but the city suggestions come back empty
        // (0 entries).
        shadowOf(conexao).setActiveNetworkInfo(null);
        Local local = new Local();
        local.setCodigo(101);
        local.setDescricao("Poupatempo Sé");
        TipoManifestacao tipo = new TipoManifestacao();
        tipo.setCodigo(2);
        tipo.setDescricao("Elogio");
        // The intent is built by hand with a type and a place, as the selection screen would send,
        // because this test starts at the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CasosPoupatempoActivity.class)
                .putExtra(Constantes.PARAM_TIPO_MANIFESTACAO, tipo).putExtra(Constantes.PARAM_LOCAL, local);
        CasosPoupatempoActivity form = Robolectric.buildActivity(CasosPoupatempoActivity.class, intent).setup().get();
        AutoCompleteTextView cidade = form.findViewById(R.id.edtCidade);
        Hospedeiro.esperar(() -> cidade.getAdapter() != null);
        assertEquals(0, cidade.getAdapter().getCount());
        preencher(form, "52998224725");
        ((EditText) form.findViewById(R.id.edtDataNasc)).setText("10/05/1985");
        form.findViewById(R.id.btnEnviar).performClick();
        // The e-mail confirmation still appears without a connection. Accepting it leads to the
        // result screen, which carries the connection error instead of a protocol.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Hospedeiro.esperar(() -> shadowOf(form).peekNextStartedActivity() != null);
        ResultadoSolicitacaoActivity resultado = Robolectric.buildActivity(ResultadoSolicitacaoActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("Erro de conexão, verifique sua conexão de dados!", texto(resultado, R.id.txtProtocolo));
    }

    @Test
    public void cpfInvalidoNaoEnvia() {
        CasosSpServicosActivity form = Robolectric.buildActivity(CasosSpServicosActivity.class).setup().get();
        // The same digits as the valid CPF with a different last check digit, so validation
        // refuses it before any send.
        preencher(form, "52998224726");
        form.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Digite um CPF válido.", mensagem());
    }

    @Test
    public void campoObrigatorioNaoEnvia() {
        CasosSpServicosActivity form = Robolectric.buildActivity(CasosSpServicosActivity.class).setup().get();
        preencher(form, "52998224725");
        ((EditText) form.findViewById(R.id.edtNome)).setText("");
        form.findViewById(R.id.btnEnviar).performClick();
        assertEquals("Nome e Data de Nascimento são obrigatórios.", mensagem());
    }

    private void aparelho(String id) {
        // The Telephony shadow reports this IMEI to the app, and the asserts on `historico(imei)`
        // show that sends and history are keyed by it.
        TelephonyManager telefonia = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telefonia).setImei(id);
    }

    private static void preencher(Activity form, String cpf) {
        // Ids are given by resource name and resolved with `getIdentifier`. Every field is cast to
        // `EditText`, so each name must exist in the form's layout.
        String[][] campos = {{"edtNome", "Maria da Silva"}, {"edtEmail", "maria@exemplo.com.br"}, {"edtTelefone", "1133334444"},
                {"edtCelular", "11912345678"}, {"edtRG", "123456789"}, {"edtRgDigito", "0"}, {"edtOrgaoEmissor", "ssp"},
                {"edtCpf", cpf}, {"edtCidade", "Campinas"}, {"edtAssunto", "Atendimento"},
                {"edtComentario", "Quero registrar uma sugestão sobre o atendimento"}};
        for (String[] campo : campos) {
            ((EditText) form.findViewById(form.getResources().getIdentifier(campo[0], "id", form.getPackageName()))).setText(campo[1]);
        }
    }

    /** Send, confirm the e-mail, and return the protocol that the result screen shows. */
    private static String enviar(Activity form) {
        // Drains the intents the form queued earlier, such as the one from the date picker test,
        // so the peek after sending sees only the result screen.
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the screens started before
        }
        form.findViewById(R.id.btnEnviar).performClick();
        // The confirmation quotes the e-mail typed by `preencher`; nothing is sent until its
        // positive button is clicked.
        assertEquals("O email de resposta será enviado para 'maria@exemplo.com.br'. confirma?", mensagem());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The send finishes off the main thread, so the helper waits until a screen start is
        // queued. It peeks, leaving the intent for the caller.
        Hospedeiro.esperar(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent intent = shadowOf(form).peekNextStartedActivity();
        ResultadoSolicitacaoActivity resultado = Robolectric.buildActivity(ResultadoSolicitacaoActivity.class, intent).setup().get();
        String protocolo = texto(resultado, R.id.txtProtocolo);
        // The message is used as the failure text, so a mismatch shows what the screen displayed;
        // the pattern is a fixed four-digit prefix and six digits.
        assertTrue(protocolo, protocolo.matches("Protocolo: 2026\\d{6}"));
        // Strips the label, so "Protocolo: " followed by digits returns just the digits.
        return protocolo.substring("Protocolo: ".length());
    }

    private static void escolherData(CasosPoupatempoActivity form, int ano, int mes, int dia) {
        form.findViewById(R.id.edtDataNasc).performClick();
        // The click posts the picker, so the looper is idled before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(ano, mes, dia);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled again so the date-set callback runs and either fills the field or shows the
        // future-date alert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String historico(String udid) {
        try {
            // Queries the server directly by device id, independently of the app's screens.
            java.net.URL url = new java.net.URL(servidor.endereco() + "/Api/manifestacao/situacao/udid/" + udid);
            java.net.HttpURLConnection conexao = (java.net.HttpURLConnection) url.openConnection();
            // The endpoint needs HTTP Basic authorization, built as Base64 of a user:password
            // pair.
            conexao.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("API_USER:API_PASSWORD".getBytes()));
            return new String(conexao.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Any I/O error fails the test through an `AssertionError` instead of being declared.
            throw new AssertionError(e);
        }
    }

    private static void clicarItem(ListView lista, int posicao) {
        // A fresh row view from the adapter is passed, with id 0, so the list's item-click
        // listener runs without any layout pass.
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, 0);
    }

    private static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String mensagem() {
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert has been shown. `String.valueOf` turns the message
        // `CharSequence` into text for `equals` checks.
        return dialogo == null ? null : String.valueOf(shadowOf(dialogo).getMessage());
    }
}
