/*
 * Checks how the home refreshes its package from the local server started by Hospedeiro.iniciar
 * and reports the installed apps. Static switches on Pacote make the server fail or hold its
 * answer; religar resets them after each test and iniciar clears Push.appsFinais, since static
 * state would otherwise carry into later tests. Requests are counted from the server's recebidas
 * list by path suffix, which tells a version query apart from a package download. Some tests open
 * the home through TelaInicial.abrir and wait for its grid; others build it directly and wait on a
 * dialog or on the progress dialog closing.
 */
package br.gov.sp.prodesp.spservicos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.dao.CategoriaDAO;
import br.gov.sp.prodesp.spservicos.app.dao.ParametroDAO;
import br.gov.sp.prodesp.spservicos.app.model.ParametroEntity;
import br.gov.sp.prodesp.spservicos.app.util.PersistenceUtil;
import servidor.Pacote;
import servidor.Push;
import servidor.ServidorLocal;

/** Issue 3: the home screen refreshes its package from the server and reports the installed apps. */
@RunWith(RobolectricTestRunner.class)
public class PacoteServidorTest {

    /**
     * Fresh server for each test; its recebidas list records every request line, read by pedidos.
     */
    private ServidorLocal servidor;

    @Before
    public void iniciar() {
        servidor = Hospedeiro.iniciar();
        Push.appsFinais.clear();
    }

    @After
    public void religar() {
        // A switch left on would make every later test see a server that fails or stalls.
        Pacote.foraDoAr = false;
        Pacote.pacoteForaDoAr = false;
        Pacote.pacoteRetido = null;
    }

    /**
     * Counts by suffix: "/parametro/0" matches the version query but not "/parametro/0/2", which
     * ends in "/2", so the two requests are counted apart.
     */
    private long pedidos(String sufixo) {
        return servidor.recebidas.stream().filter(r -> r.endsWith(sufixo)).count();
    }

    @Test
    public void versaoNovaDoServidorAtualizaAGrade() {
        HomeActivity home = TelaInicial.abrir();
        assertEquals(Arrays.asList("Guia de Serviços", "Agendamento", "Achados e Perdidos",
                "Reconhecimento de Paternidade", "Portal de Serviços SP", "Trânsito SP", "Saúde SP"),
                TelaInicial.aplicativos(home));
        // After the download the stored version is the server's 2; the stored package holds 1, as
        // the failed-download test shows.
        assertEquals(2, new ParametroDAO(home).listar().get(0).getVersaoApp().intValue());
    }

    @Test
    public void mesmaVersaoNaoBaixaDeNovo() {
        TelaInicial.abrir();
        long baixados = pedidos("/parametro/0/2");
        long consultas = pedidos("/parametro/0");
        HomeActivity segunda = TelaInicial.abrir();
        // Opening again asks for the version once more, but with stored and server versions equal
        // the package request count stays the same.
        assertEquals(consultas + 1, pedidos("/parametro/0"));
        assertEquals(baixados, pedidos("/parametro/0/2"));
        // The grid still shows the app that came with version 2, now read from the base.
        assertTrue(TelaInicial.aplicativos(segunda).contains("Saúde SP"));
    }

    @Test
    public void pacoteQueNaoChegaNaoGuardaAVersaoNova() {
        Pacote.pacoteForaDoAr = true;
        // Built directly rather than through abrir, which waits for a grid, because this run ends
        // on the error dialog.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Hospedeiro.esperar(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Erro ao recuperar dados"));
        // The version stays 1 because the package never arrived; the next start then downloads it
        // again.
        assertEquals(1, new ParametroDAO(home).listar().get(0).getVersaoApp().intValue());

        // the next start fetches the package again
        Pacote.pacoteForaDoAr = false;
        assertTrue(TelaInicial.aplicativos(TelaInicial.abrir()).contains("Saúde SP"));
    }

    @Test
    public void pacoteQueFalhaDepoisDeSairNaoMostraErro() {
        Pacote.pacoteForaDoAr = true;
        // A latch the test releases only after finish, so the failing answer reaches the task
        // after the activity has ended.
        Pacote.pacoteRetido = new CountDownLatch(1);
        long pedidos = pedidos("/parametro/0/2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the package request has reached the server, so the task is in flight when
        // the home finishes.
        Hospedeiro.esperar(() -> pedidos("/parametro/0/2") > pedidos);
        home.finish(); // the user leaves while the package is on its way
        Pacote.pacoteRetido.countDown();
        // the serial executor runs this once the package's task has posted its result
        AtomicBoolean postado = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> postado.set(true));
        Hospedeiro.esperar(postado::get);
        // Idling the main looper after the executor's marker lets the task's posted result run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a null message into "null", so startsWith still runs when no dialog
        // text is set.
        assertFalse(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith("Erro ao recuperar dados"));
    }

    /** Opens the home and lets the check of the version end, whatever it then shows. */
    private static HomeActivity abrirEsperandoAVerificacao() {
        // The version check is over once no ProgressDialog is showing, whatever the home then
        // displays.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Hospedeiro.esperar(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return home;
    }

    @Test
    public void mesmaVersaoComBaseSemCategoriasNaoDerrubaAHome() {
        // Stored version 2 equals the server's, so nothing is downloaded, and with the categories
        // deleted the drawer has nothing to show.
        ParametroEntity atual = new ParametroEntity();
        atual.setId(2);
        atual.setVersaoApp(2);
        Context app = RuntimeEnvironment.getApplication();
        PersistenceUtil.gravarParametro(app, atual);
        new CategoriaDAO(app).deletarTodos();

        HomeActivity home = abrirEsperandoAVerificacao();
        // The drawer is left without an adapter instead of the home failing.
        assertNull(((ListView) home.findViewById(R.id.left_drawer)).getAdapter());
        // A second open with the server off runs the offline path against the same empty base.
        Pacote.foraDoAr = true;
        home = abrirEsperandoAVerificacao();
        assertNull(((ListView) home.findViewById(R.id.left_drawer)).getAdapter());
    }

    @Test
    public void baseAntigaSemTabelaDeParametrosRefeitaEBaixaOPacote() {
        Context app = RuntimeEnvironment.getApplication();
        // Rebuilds the base in an old layout: version 5, no parameters table, and a TB_APP with
        // only id and nome.
        app.deleteDatabase("LojaGoverno");
        SQLiteDatabase antiga = app.openOrCreateDatabase("LojaGoverno", Context.MODE_PRIVATE, null);
        antiga.execSQL("create table TB_CATEGORIA (id INTEGER PRIMARY KEY, nome TEXT NOT NULL, icone BLOB NULL, idsproduto TEXT NULL);");
        antiga.execSQL("create table TB_APP (id INTEGER PRIMARY KEY, nome TEXT NULL);");
        antiga.setVersion(5);
        antiga.close();

        // Opening must rebuild the tables and download the package, ending at version 2.
        HomeActivity home = TelaInicial.abrir();
        assertTrue(TelaInicial.aplicativos(home).contains("Saúde SP"));
        assertEquals(2, new ParametroDAO(home).listar().get(0).getVersaoApp().intValue());
    }

    @Test
    public void relatorioDeAplicativosEnviadoUmaVez() {
        TelaInicial.abrir();
        // The APPS_INSTALADAS preference being written marks the report as sent.
        Hospedeiro.esperar(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .getString("APPS_INSTALADAS", null) != null);
        assertEquals(1, Push.appsFinais.size());
        // listAppFinal arrives as a JSON text and is parsed with the server's own Gson.
        List<?> lista = ServidorLocal.GSON.fromJson(Push.appsFinais.get(0).get("listAppFinal"), List.class);
        // this app, the four services and the web entry; the outside package is not installed
        assertEquals(Arrays.asList("br.gov.sp.prodesp.spservicos", "prodesp.guiaservicos", "prodesp.agendamento",
                "prodesp.achadosperdidos", "prodesp.reconhecimentopaternidade", "https://www.portal.example/servicos"), lista);

        TelaInicial.abrir();
        // With the preference already set, the second start sends no new report.
        assertEquals(1, Push.appsFinais.size());
    }

    @Test
    public void servidorForaDoArMantemAGradeGuardadaEAtualizarRecarrega() {
        // With the server off the grid comes from the base, which still holds the bundled entries.
        Pacote.foraDoAr = true;
        HomeActivity home = TelaInicial.abrir();
        assertTrue(TelaInicial.aplicativos(home).contains("Portal do Cidadão"));

        Pacote.foraDoAr = false;
        // The refresh item finishes this home and starts a new one, built here from the intent it
        // left.
        shadowOf(home).clickMenuItem(R.id.btnMenuAtualizar);
        assertTrue(home.isFinishing());
        Intent recarga = shadowOf(home).getNextStartedActivity();
        HomeActivity nova = Robolectric.buildActivity(HomeActivity.class, recarga).setup().get();
        // The new home fills its grid later, so the test waits until both the grid and the new app
        // appear.
        Hospedeiro.esperar(() -> TelaInicial.grade(nova) != null
                && TelaInicial.aplicativos(nova).contains("Saúde SP"));
        assertTrue(TelaInicial.aplicativos(nova).contains("Portal de Serviços SP"));
    }
}
