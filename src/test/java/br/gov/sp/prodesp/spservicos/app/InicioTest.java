/*
 * Checks the home screen reached through the splash while the device has no network, so its drawer
 * and grid come only from the stored package. Each test first resets the host with
 * Hospedeiro.iniciar, then clears the active network with TelaInicial.semRede, then opens splash
 * and home with TelaInicial.abrir, in that order. The tests compare drawer labels, grid names and
 * the action bar title, follow the start notice's button to a view intent, and filter by category,
 * one of them holding rows the test writes itself.
 */
package br.gov.sp.prodesp.spservicos.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.dao.AppDAO;
import br.gov.sp.prodesp.spservicos.app.dao.CategoriaDAO;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.model.CategoriaEntity;
import br.gov.sp.prodesp.spservicos.app.util.SituacaoEnum;

/** Issue 2: the start shows the bundled package in the drawer and the grid; a category filters the grid. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    /**
     * Home opened by iniciar and shared by the first two tests; the third opens its own after
     * writing to the base.
     */
    private HomeActivity home;

    @Before
    public void iniciar() {
        // The network is removed only after the reset and before the splash starts, so the home
        // begins offline and reads the stored package.
        Hospedeiro.iniciar();
        TelaInicial.semRede();
        home = TelaInicial.abrir();
    }

    @Test
    public void inicioMostraGavetaGradeEAviso() {
        assertEquals(Arrays.asList("Categorias", "TODOS", "Serviços", "Portais", "Informações", "Ouvidoria"),
                TelaInicial.gaveta(home));
        assertEquals(Arrays.asList("Guia de Serviços", "Agendamento", "Achados e Perdidos",
                "Reconhecimento de Paternidade", "Portal do Cidadão", "Trânsito SP"), TelaInicial.aplicativos(home));
        assertEquals("SP Serviços - (TODOS)", home.getActionBar().getTitle().toString());

        // the notice of every start: its second button opens the store page of the new app
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aviso!", shadowOf(aviso).getTitle().toString());
        // clicar idles the main looper, so the activity start posted by the button exists when
        // getNextStartedActivity reads it.
        TelaInicial.clicar(aviso.getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent loja = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=br.gov.sp.prodesp.pptdigital", loja.getDataString());
    }

    @Test
    public void categoriaMostraSoSeusAplicativos() {
        TelaInicial.escolherCategoria(home, "Portais");
        // Only the one app listed by "Portais" is left, and the title follows the chosen label.
        assertEquals(Arrays.asList("Portal do Cidadão"), TelaInicial.aplicativos(home));
        assertEquals("SP Serviços - (Portais)", home.getActionBar().getTitle().toString());

        // category 10 holds the four services of the app besides its own entries
        TelaInicial.escolherCategoria(home, "Serviços");
        // "Portal do Cidadão" drops out here, since the grid keeps only the apps whose ids the
        // category lists.
        assertEquals(Arrays.asList("Guia de Serviços", "Agendamento", "Achados e Perdidos",
                "Reconhecimento de Paternidade", "Trânsito SP"), TelaInicial.aplicativos(home));
    }

    /**
     * The id 300 is above 127, the highest value a Java byte holds, so this checks that the
     * category's product list keeps such ids and still matches them to the app.
     */
    @Test
    public void categoriaComIdsAcimaDe127MostraSeusAplicativos() {
        Context app = RuntimeEnvironment.getApplication();
        AppEntity metro = new AppEntity();
        metro.setId(300);
        metro.setNomeAndroid("Metrô SP");
        metro.setUrlAndroid("https://www.metro.example/");
        metro.setVersaoAndroid("1.0");
        metro.setSituacao(SituacaoEnum.INSTALADO);
        // App and category go straight into the base through their DAOs, before any home reads
        // them.
        new AppDAO(app).inserir(metro);
        CategoriaEntity transporte = new CategoriaEntity();
        transporte.setId(12);
        transporte.setNome("Transporte");
        transporte.setIcone("");
        transporte.setListIdProdutos(Arrays.asList(300));
        new CategoriaDAO(app).inserir(transporte);

        // A new home is opened because the one from iniciar built its drawer before these rows
        // existed.
        HomeActivity nova = TelaInicial.abrir();
        TelaInicial.escolherCategoria(nova, "Transporte");
        assertEquals(Arrays.asList("Metrô SP"), TelaInicial.aplicativos(nova));
    }
}
