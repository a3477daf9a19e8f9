/*
 * Exercises the paternity-recognition screens under Robolectric against the local server. The list
 * screen decides what to show from the citizen stored through `CidadaoDAO`: with none it opens
 * login, with a code still to confirm it opens the code screen, and when logged in it loads that
 * CPF's requests. `gravarCidadao` writes that state before each screen is built, and `listar`
 * combines it with waiting for the server-filled list. The detail and "Sobre" tests follow the
 * intents those screens queue into the next activity.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.login.activity.CodigoActivity;
import br.gov.sp.prodesp.spservicos.login.activity.LoginActivity;
import br.gov.sp.prodesp.spservicos.login.activity.StatusLoginEnum;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity.MinhasSolicitacoesActivity;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity.SobreReconhecimentoActivity;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity.SolicitacaoDetalheActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Minhas solicitações (atrás do login), o detalhe de uma solicitação e o "Sobre", contra o servidor local. */
@RunWith(RobolectricTestRunner.class)
public class ReconhecimentoPaternidadeTest {

    /**
     * Shared by every test as the context for `CidadaoDAO`, so all tests read and write the same
     * citizen store.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void iniciar() {
        Hospedeiro.iniciar();
    }

    @Test
    public void cidadaoLogadoVeSuasSolicitacoesESemLoginVaiParaOPassoQueFalta() {
        // With no citizen stored, the screen queues a login redirect and finishes itself.
        MinhasSolicitacoesActivity semLogin = Robolectric.buildActivity(MinhasSolicitacoesActivity.class).setup().get();
        Intent login = shadowOf(semLogin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told which screen to open after a successful login.
        assertEquals("RECONHECIMENTO_HOME", login.getStringExtra("PROX_TELA_LOGIN_SUCESSO"));
        assertTrue(semLogin.isFinishing());

        // A stored citizen whose login still awaits the code is sent to the code step instead.
        gravarCidadao("11144477735", StatusLoginEnum.CONFIRMA_CODIGO);
        MinhasSolicitacoesActivity noCodigo = Robolectric.buildActivity(MinhasSolicitacoesActivity.class).setup().get();
        assertEquals(CodigoActivity.class.getName(), shadowOf(noCodigo).getNextStartedActivity().getComponent().getClassName());
        // Empties the citizen store before `listar` saves a logged-in citizen with another CPF.
        new CidadaoDAO(app).deletarTodos();

        ListView lista = listar("12345678909");
        // This CPF has two requests on the server, listed in this order by the interested person's
        // name.
        assertEquals(2, lista.getCount());
        assertEquals("Lucas Souza", ((TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.txtDescricao)).getText().toString());
        assertEquals("Ana Beatriz Souza", ((TextView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.txtDescricao)).getText().toString());
    }

    @Test
    public void cidadaoSemSolicitacoesVeOPainelVazio() {
        gravarCidadao("52998224725", StatusLoginEnum.LOGADO);
        MinhasSolicitacoesActivity tela = Robolectric.buildActivity(MinhasSolicitacoesActivity.class).setup().get();
        View vazio = tela.findViewById(R.id.scrollViewSemSolicitacoes);
        // For a CPF without requests, the empty panel is shown once the server answers, and the
        // list is hidden.
        Hospedeiro.esperar(() -> vazio.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tela.findViewById(R.id.lvMinhasSolicitacoes).getVisibility());
        tela.findViewById(R.id.btnSaibaMais).performClick();
        assertEquals(SobreReconhecimentoActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detalheMostraNomeProtocoloESituacaoMarcada() {
        ListView lista = listar("12345678909");
        // The shadow's item click goes through the list's listener, and the list's context is the
        // activity that queues the detail intent.
        shadowOf(lista).performItemClick(0);
        Intent intent = shadowOf((MinhasSolicitacoesActivity) lista.getContext()).getNextStartedActivity();
        SolicitacaoDetalheActivity detalhe = Robolectric.buildActivity(SolicitacaoDetalheActivity.class, intent).setup().get();
        assertEquals("Lucas Souza", texto(detalhe.findViewById(R.id.txtNomeInteressado)));
        assertEquals("RP-2026-000123", texto(detalhe.findViewById(R.id.txtDescricao)));
        assertEquals("Encaminhado Promotoria Competente", texto(detalhe.findViewById(R.id.txtStatus)));
        int laranja = 0xFFFF8400;
        // The status step views keep their outline colour in a private `strokeColor` field, read
        // by reflection: step 3 is drawn orange (0xFFFF8400) and step 1 is not.
        assertEquals(laranja, (int) ReflectionHelpers.getField(detalhe.findViewById(R.id.txtStatus3), "strokeColor"));
        assertTrue(laranja != (int) ReflectionHelpers.getField(detalhe.findViewById(R.id.txtStatus1), "strokeColor"));
    }

    @Test
    public void sobreTemOLinkEAbreAFicha7515DoGuia() {
        // A logged-in citizen is stored because the guide screen receives it as the serialized
        // "cidadao_key" extra, with its CPF checked below.
        gravarCidadao("12345678909", StatusLoginEnum.LOGADO);
        SobreReconhecimentoActivity sobre = Robolectric.buildActivity(SobreReconhecimentoActivity.class).setup().get();
        Spanned ajuda = (Spanned) ((TextView) sobre.findViewById(R.id.txtSobre)).getText();
        // The help text is a `Spanned` with link spans; the first span's URL is checked.
        URLSpan[] links = ajuda.getSpans(0, ajuda.length(), URLSpan.class);
        assertEquals("http://redirect.sobre.reconhecimento", links[0].getURL());
        sobre.findViewById(R.id.btnDocumentosNecessarios).performClick();
        Intent ficha = shadowOf(sobre).getNextStartedActivity();
        assertEquals(FichaServicoGuiaActivity.class.getName(), ficha.getComponent().getClassName());
        assertEquals(7515, ficha.getIntExtra("intentServico", 0));
        assertTrue(ficha.getBooleanExtra("paramIsReconhecimentoPaternidade", false));
        assertEquals("12345678909", ((CidadaoEntity) ficha.getSerializableExtra("cidadao_key")).getCPF());
        FichaServicoGuiaActivity tela = Robolectric.buildActivity(FichaServicoGuiaActivity.class, ficha).setup().get();
        ListView secoes = tela.findViewById(R.id.left_drawer);
        // The test passes once the guide's section drawer has been filled from the server with at
        // least one entry.
        Hospedeiro.esperar(() -> secoes.getAdapter() != null && secoes.getCount() > 0);
    }

    /**
     * Stores a logged-in citizen with this CPF, opens the list screen, and waits for the
     * server-filled adapter. It also checks that the empty panel stayed hidden.
     */
    private ListView listar(String cpf) {
        gravarCidadao(cpf, StatusLoginEnum.LOGADO);
        MinhasSolicitacoesActivity tela = Robolectric.buildActivity(MinhasSolicitacoesActivity.class).setup().get();
        ListView lista = tela.findViewById(R.id.lvMinhasSolicitacoes);
        Hospedeiro.esperar(() -> lista.getAdapter() != null);
        assertEquals(View.GONE, tela.findViewById(R.id.scrollViewSemSolicitacoes).getVisibility());
        return lista;
    }

    private void gravarCidadao(String cpf, StatusLoginEnum status) {
        CidadaoEntity cidadao = new CidadaoEntity();
        // The id is derived from the CPF, so "12345678909" is stored as "id-12345678909".
        cidadao.setId("id-" + cpf);
        cidadao.setCPF(cpf);
        // The status is stored as the enum's value, which the list screen reads to choose between
        // login, code and the list.
        cidadao.setStatusLogin(status.getValor());
        new CidadaoDAO(app).persist(cidadao);
    }

    private static String texto(View view) {
        return ((TextView) view).getText().toString();
    }
}
