/*
 * Exercises login, sign-up through the web page, code and password confirmation, and the first-run
 * tutorial under Robolectric against the local server from Hospedeiro.iniciar. Tests fill fields,
 * click buttons and follow screens through the Intents they start. Outcomes are checked in the
 * citizen records read with CidadaoDAO, in dialogs and toasts, in Login.eventos and in the
 * requests the server lists in recebidas. abrirLogin turns the intro preference off so the form
 * shows, while the tutorial test leaves it unset to see the first-run redirect.
 */
package br.gov.sp.prodesp.spservicos.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.HomeAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.login.activity.CadastroActivity;
import br.gov.sp.prodesp.spservicos.login.activity.CodigoActivity;
import br.gov.sp.prodesp.spservicos.login.activity.ConfirmaSenhaActivity;
import br.gov.sp.prodesp.spservicos.login.activity.LoginActivity;
import br.gov.sp.prodesp.spservicos.login.activity.StatusLoginEnum;
import br.gov.sp.prodesp.spservicos.login.activity.WebAppInterface;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.login.task.LoginUserTask;
import br.gov.sp.prodesp.spservicos.login.tutorial.TutorialLoginActivity;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity.MinhasSolicitacoesActivity;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servidor.Login;
import servidor.ServidorLocal;

/** Login, cadastro pela página, confirmação de código e senha e o tutorial, contra o servidor local. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so tests can check the requests the local server received.
     */
    private ServidorLocal servidor;
    /**
     * Application context shared by CidadaoDAO and the shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void iniciar() {
        servidor = Hospedeiro.iniciar();
    }

    @Test
    public void entrarComCpfESenhaGravaOCidadaoEnviaOEventoEVaiParaAProximaTela() {
        // Cleared so that index 0 read below is the event from this login.
        Login.eventos.clear();
        // A record for the same CPF, left at CONFIRMA_CODIGO, is stored beforehand. After login
        // exactly one record must remain, logged in and holding the server's name and token.
        CidadaoEntity cadastroInterrompido = new CidadaoEntity();
        cadastroInterrompido.setCPF("12345678909");
        cadastroInterrompido.setStatusLogin(StatusLoginEnum.CONFIRMA_CODIGO.getValor());
        new CidadaoDAO(app).persist(cadastroInterrompido);
        // "RECONHECIMENTO_HOME" as the next-screen extra leads to MinhasSolicitacoesActivity after
        // success.
        LoginActivity login = abrirLogin("RECONHECIMENTO_HOME");
        entrar(login, "12345678909", "maria123");
        Intent proxima = esperarTela(login);
        assertEquals(MinhasSolicitacoesActivity.class.getName(), proxima.getComponent().getClassName());
        List<CidadaoEntity> gravados = new CidadaoDAO(app).listar();
        assertEquals(1, gravados.size());
        CidadaoEntity cidadao = gravados.get(0);
        assertEquals("Maria Aparecida Souza", cidadao.getNome());
        assertEquals("12345678909", cidadao.getCPF());
        assertEquals("maria123", cidadao.getSenha());
        assertNotNull(cidadao.getToken());
        assertEquals(StatusLoginEnum.LOGADO.getValor().intValue(), cidadao.getStatusLogin());
        // The event and the push-key update can arrive after the screen change, so both are waited
        // for together.
        Hospedeiro.esperar(() -> !Login.eventos.isEmpty()
                && servidor.recebidas.contains("POST /pusher.api/api/mobile/push/logoutdevice/atualizarchave"));
        assertEquals("c0a8f1e2-0001", Login.eventos.get(0).get("id_cidadao").getAsString());
        assertEquals("login", Login.eventos.get(0).get("tipo").getAsString());
    }

    @Test
    public void senhaErradaEValidacoesMostramSuasMensagens() {
        LoginActivity login = abrirLogin(null);
        entrar(login, "12345678909", "errada1");
        esperarMensagem("Usuário ou senha inválidos.");
        // A rejected login stores no citizen.
        assertTrue(new CidadaoDAO(app).listar().isEmpty());

        // An empty user and a short password both set field errors in the same attempt.
        entrar(login, "", "123");
        assertEquals(login.getString(R.string.error_invalid_password), ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertEquals(login.getString(R.string.error_field_required), ((EditText) login.findViewById(R.id.email)).getError().toString());

        // uma página de erro do servidor, sem JSON, vira mensagem; um token que não passa na verificação dá null
        Retorno paginaDeErro = new Retorno();
        paginaDeErro.setStatusCode(500);
        paginaDeErro.setMsgErro("<html><body>Erro interno</body></html>");
        // onTaskCompleteLogin is called directly with a 500 Retorno whose message is HTML instead
        // of JSON.
        login.onTaskCompleteLogin(paginaDeErro);
        assertEquals("Erro ao autenticar!", mensagem());
        assertNull(LoginUserTask.validarToken("token-expirado"));

        // Reset so the message read next comes from the offline attempt and not from the earlier
        // dialog.
        ShadowAlertDialog.reset();
        // With no active network, the attempt ends in the device-disconnected message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        entrar(login, "12345678909", "maria123");
        assertEquals(login.getString(R.string.msg_device_disconnected), mensagem());
    }

    @Test
    public void cadastroPelaPaginaConfirmaCodigoESenhaEEntra() throws Exception {
        LoginActivity login = abrirLogin(null);
        login.findViewById(R.id.bt_esqueci_senha).performClick();
        Intent esqueci = shadowOf(login).getNextStartedActivity();
        CadastroActivity paginaEsqueci = Robolectric.buildActivity(CadastroActivity.class, esqueci).setup().get();
        // The forgot-password button opens the same CadastroActivity, loading a different URL.
        assertEquals(Constantes.URL_AUTH_ESQUECI_MINHA_SENHA, shadowOf((WebView) paginaEsqueci.findViewById(R.id.wvCadastro)).getLastLoadedUrl());

        login.findViewById(R.id.btn_cadastro).performClick();
        CadastroActivity cadastro = Robolectric.buildActivity(CadastroActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        WebView webView = cadastro.findViewById(R.id.wvCadastro);
        assertEquals(Constantes.URL_AUTH_CADASTRO, shadowOf(webView).getLastLoadedUrl());
        // um link para outro site não abre no WebView (onde está a interface "Prodesp"): vai para o navegador
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.exemplo.com.br/"));
        assertEquals(Constantes.URL_AUTH_CADASTRO, shadowOf(webView).getLastLoadedUrl());
        assertEquals(Intent.ACTION_VIEW, shadowOf(cadastro).getNextStartedActivity().getAction());
        // o que a página faz no WebView: o usuário envia o formulário e o script chama a interface "Prodesp"
        String pagina = Hospedeiro.postar(Constantes.URL_AUTH_CADASTRO, "cpf=111.444.777-35&nome=Ana+Lima&email=ana.lima%40exemplo.com.br");
        String codigo = global(pagina, "codigo");
        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("Prodesp"))
                .sendMobileEvent(global(pagina, "numCPF"), global(pagina, "emailCidadao"), codigo);
        // After the page's event, the stored citizen waits at CONFIRMA_CODIGO.
        assertEquals(StatusLoginEnum.CONFIRMA_CODIGO.getValor().intValue(), new CidadaoDAO(app).listar().get(0).getStatusLogin());

        Intent paraCodigo = shadowOf(cadastro).getNextStartedActivity();
        assertEquals(CodigoActivity.class.getName(), paraCodigo.getComponent().getClassName());
        CodigoActivity telaCodigo = Robolectric.buildActivity(CodigoActivity.class, paraCodigo).setup().get();
        ((EditText) telaCodigo.findViewById(R.id.idCodigoCadastro)).setText(codigo.toLowerCase());
        telaCodigo.findViewById(R.id.btn_confirma_codigo).performClick();
        Intent paraSenha = shadowOf(telaCodigo).getNextStartedActivity();
        assertEquals(ConfirmaSenhaActivity.class.getName(), paraSenha.getComponent().getClassName());

        ConfirmaSenhaActivity telaSenha = Robolectric.buildActivity(ConfirmaSenhaActivity.class, paraSenha).setup().get();
        ((EditText) telaSenha.findViewById(R.id.editTextSenha)).setText("Conceição1");
        ((EditText) telaSenha.findViewById(R.id.editTextConfirmaSenha)).setText("Conceição1");
        telaSenha.findViewById(R.id.btn_confirma_senha).performClick();
        assertEquals(HomeActivity.class.getName(), esperarTela(telaSenha).getComponent().getClassName());
        CidadaoEntity cidadao = new CidadaoDAO(app).listar().get(0);
        assertEquals("Ana Lima", cidadao.getNome());
        assertEquals(StatusLoginEnum.LOGADO.getValor().intValue(), cidadao.getStatusLogin());
        assertNotNull(cidadao.getToken());
    }

    @Test
    public void codigoErradoESenhasDiferentesSaoRecusados() {
        CidadaoEntity pendente = new CidadaoEntity();
        pendente.setCPF("11144477735");
        pendente.setCodigo("ABC234");
        pendente.setStatusLogin(StatusLoginEnum.CONFIRMA_CODIGO.getValor());
        new CidadaoDAO(app).persist(pendente);

        // Opened with no Intent, the code screen works from the stored pending record. Its code
        // ABC234 differs from XYZ999, so an error shows and no screen is started.
        CodigoActivity telaCodigo = Robolectric.buildActivity(CodigoActivity.class).setup().get();
        ((EditText) telaCodigo.findViewById(R.id.idCodigoCadastro)).setText("XYZ999");
        telaCodigo.findViewById(R.id.btn_confirma_codigo).performClick();
        assertEquals(telaCodigo.getString(R.string.error_codigo_invalido), mensagem());
        assertEquals(null, shadowOf(telaCodigo).getNextStartedActivity());

        ConfirmaSenhaActivity telaSenha = Robolectric.buildActivity(ConfirmaSenhaActivity.class).setup().get();
        ((EditText) telaSenha.findViewById(R.id.editTextSenha)).setText("senha123");
        ((EditText) telaSenha.findViewById(R.id.editTextConfirmaSenha)).setText("senha124");
        telaSenha.findViewById(R.id.btn_confirma_senha).performClick();
        // Different passwords are caught on the screen with a toast.
        assertEquals("As senhas devem ser iguais", ShadowToast.getTextOfLatestToast());
        ((EditText) telaSenha.findViewById(R.id.editTextConfirmaSenha)).setText("senha123");
        // o código gravado não é o que o servidor gerou: o servidor recusa e a tela mostra o motivo
        telaSenha.findViewById(R.id.btn_confirma_senha).performClick();
        esperarMensagem("Não há cadastro pendente para este CPF.");
    }

    @Test
    public void tutorialNaPrimeiraVezEDepoisOFormulario() {
        // With no intro preference set, opening login goes straight to the 3-page tutorial.
        LoginActivity primeira = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent paraTutorial = shadowOf(primeira).getNextStartedActivity();
        assertEquals(TutorialLoginActivity.class.getName(), paraTutorial.getComponent().getClassName());
        TutorialLoginActivity tutorial = Robolectric.buildActivity(TutorialLoginActivity.class, paraTutorial).setup().get();
        assertEquals(3, ((ViewPager) tutorial.findViewById(R.id.pager)).getAdapter().getCount());
        tutorial.onBackPressed();
        Intent saida = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(HomeAgendaActivity.class.getName(), saida.getComponent().getClassName());
        // Leaving the tutorial by back starts the agenda home as a new task that clears the old
        // one, and finishes the tutorial.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, saida.getFlags());
        assertTrue(tutorial.isFinishing());
        // A second opening starts nothing and shows the form, so the tutorial is not shown twice.
        LoginActivity depois = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(null, shadowOf(depois).getNextStartedActivity());
        assertNotNull(depois.findViewById(R.id.email_sign_in_button));
    }

    private LoginActivity abrirLogin(String proximaTela) {
        // commit writes the preference before the activity is built, so it reads the intro as
        // already seen.
        app.getSharedPreferences(LoginActivity.SPSERVICOS_SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(LoginActivity.SHOW_INTRO_AGENDA_PREFS_KEY, false).commit();
        Intent intent = new Intent(app, LoginActivity.class);
        if (proximaTela != null) {
            intent.putExtra("PROX_TELA_LOGIN_SUCESSO", proximaTela);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void entrar(LoginActivity login, String usuario, String senha) {
        ((EditText) login.findViewById(R.id.email)).setText(usuario);
        ((EditText) login.findViewById(R.id.password)).setText(senha);
        login.findViewById(R.id.email_sign_in_button).performClick();
    }

    private static Intent esperarTela(Activity tela) {
        Intent[] proxima = new Intent[1];
        // The one-slot array lets the lambda keep the Intent it consumed, since a local captured
        // by a lambda must be effectively final.
        Hospedeiro.esperar(() -> (proxima[0] = shadowOf(tela).getNextStartedActivity()) != null);
        return proxima[0];
    }

    private static String mensagem() {
        // Assumes a dialog exists. esperarMensagem checks for null before calling this.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void esperarMensagem(String esperada) {
        Hospedeiro.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && esperada.equals(mensagem()));
    }

    private static String global(String pagina, String nome) {
        // Matches text of the form nome = "value" with nome at a word start, and fails the test
        // with the name when it is absent.
        Matcher m = Pattern.compile("\\b" + nome + " = \"([^\"]*)\"").matcher(pagina);
        assertTrue(nome, m.find());
        return m.group(1);
    }
}
