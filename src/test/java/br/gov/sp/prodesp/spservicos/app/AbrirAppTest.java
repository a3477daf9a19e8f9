/*
 * Checks what a tap opens for each kind of entry in the home grid: a new native app opens its
 * description and then the store, a web app opens in the WebView or, from the description, in a
 * browser, an outdated app offers an update, and the scheduling entry shows a notice. It also
 * checks that leaving the tutorial records that the intro was seen and opens the home screen.
 * Every test starts the local server and calls TelaInicial.semRede, then opens the screens with
 * TelaInicial.abrir or Robolectric and inspects the intents they start.
 */
package br.gov.sp.prodesp.spservicos.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.DescricaoActivity;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.WebViewActivity;
import br.gov.sp.prodesp.spservicos.app.dao.AppDAO;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.util.SituacaoEnum;
import br.gov.sp.prodesp.spservicos.app.tutorial.TutorialActivity;

/** Issue 4: what a tap on each kind of grid entry opens; the tutorial screen. */
@RunWith(RobolectricTestRunner.class)
public class AbrirAppTest {

    @Before
    public void iniciar() {
        Hospedeiro.iniciar();
        // Runs before every test, after the server has started.
        TelaInicial.semRede();
    }

    private static Intent proxima(HomeActivity home) {
        // Takes the next intent that the home screen started and that no earlier call has taken
        // yet.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aplicativoNovoAbreDescricaoEALoja() {
        HomeActivity home = TelaInicial.abrir();
        TelaInicial.tocar(home, "Trânsito SP");
        Intent it = proxima(home);
        assertEquals(DescricaoActivity.class.getName(), it.getComponent().getClassName());

        DescricaoActivity descricao = Robolectric.buildActivity(DescricaoActivity.class, it).setup().get();
        assertEquals("Trânsito SP", ((TextView) descricao.findViewById(R.id.textViewTituloApp)).getText().toString());
        assertEquals("SERVIÇOS", ((TextView) descricao.findViewById(R.id.textViewCategoria)).getText().toString());
        TelaInicial.clicar(descricao.findViewById(R.id.buttonInstalar));
        Intent loja = shadowOf(descricao).getNextStartedActivity();
        // The store link is built from the app's package name.
        assertEquals("market://details?id=br.gov.sp.exemplo.transito", loja.getDataString());

        // The back item in the menu finishes the description.
        shadowOf(descricao).clickMenuItem(R.id.btnMenuVoltar);
        assertTrue(descricao.isFinishing());
    }

    @Test
    public void instalarAplicativoWebAbreOEndereco() {
        AppEntity portal = new AppDAO(RuntimeEnvironment.getApplication()).buscarPorUrlAndroid("https://www.portal.example/servicos");
        // The entity loaded by URL is marked NOVO, so the install button asks to install it.
        portal.setSituacao(SituacaoEnum.NOVO);
        DescricaoActivity descricao = Robolectric.buildActivity(DescricaoActivity.class,
                new Intent().putExtra("APLICACAO", portal)).setup().get();
        TelaInicial.clicar(descricao.findViewById(R.id.buttonInstalar));
        // The install question is the latest alert; accepting it views the URL with ACTION_VIEW.
        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja instalar esta aplicação?", shadowOf(pergunta).getMessage().toString());
        TelaInicial.clicar(pergunta.getButton(DialogInterface.BUTTON_POSITIVE));

        Intent aberto = shadowOf(descricao).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, aberto.getAction());
        assertEquals("https://www.portal.example/servicos", aberto.getDataString());
    }

    @Test
    public void aplicativoWebAbreNoWebView() {
        HomeActivity home = TelaInicial.abrir();
        TelaInicial.tocar(home, "Portal do Cidadão");
        Intent it = proxima(home);
        assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://www.portal.example/servicos", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aplicativoDesatualizadoOfereceALoja() {
        PackageInfo instalado = new PackageInfo();
        instalado.packageName = "br.gov.sp.exemplo.transito";
        instalado.versionName = "1.0";
        // Installs the same package at version 1.0, so the home screen treats the app as outdated
        // and asks to update it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instalado);

        HomeActivity home = TelaInicial.abrir();
        TelaInicial.tocar(home, "Trânsito SP");
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deseja atualizar esta aplicação?", shadowOf(dialogo).getMessage().toString());
        TelaInicial.clicar(dialogo.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=br.gov.sp.exemplo.transito", proxima(home).getDataString());
    }

    @Test
    public void agendamentoMostraAvisoDeUnidadesFechadas() {
        HomeActivity home = TelaInicial.abrir();
        TelaInicial.tocar(home, "Agendamento");
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the notice is checked; OK is the positive button.
        assertTrue(shadowOf(aviso).getMessage().toString().startsWith("As unidades do Poupatempo estão fechadas"));
        assertEquals("OK", aviso.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button opens the portal address, and the home screen stays open.
        TelaInicial.clicar(aviso.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("https://www.portal.example/", proxima(home).getDataString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void tutorialMostraPaginasESaidaGuardaEAbreHome() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The pager holds eight tutorial pages.
        assertEquals(8, ((ViewPager) tutorial.findViewById(R.id.pager)).getAdapter().getCount());

        TelaInicial.clicar(tutorial.findViewById(R.id.buttonSair));
        // Leaving stores false under SHOW_INTRO_PREFS_KEY; the default of true makes the check
        // fail if nothing was stored.
        assertFalse(tutorial.getSharedPreferences(HomeActivity.SPSERVICOS_SHARED_PREFS, Context.MODE_PRIVATE)
                .getBoolean(HomeActivity.SHOW_INTRO_PREFS_KEY, true));
        Intent home = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both flags are required, so the home screen starts a new task and clears the one holding
        // the tutorial.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(tutorial.isFinishing());
    }
}
