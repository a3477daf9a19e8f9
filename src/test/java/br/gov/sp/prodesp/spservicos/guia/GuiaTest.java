/*
 * Drives the service-guide screens under Robolectric in the order a user reaches them. Each test
 * builds an activity from a hand-made Intent with abrir and waits through Hospedeiro.esperar for
 * content that loads after creation. It then clicks a row or button and takes the Intent the
 * screen started with proxima, which becomes the input of the next screen. The sheet helpers open
 * a service sheet and switch its drawer section in place, so one sheet activity serves several
 * section checks in a row. Expected titles, ids and counts are the data the server set up by
 * Hospedeiro.iniciar returns.
 */
package br.gov.sp.prodesp.spservicos.guia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.util.TipoComunicadoEnum;
import br.gov.sp.prodesp.spservicos.guia.activity.ArvoreGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.ComunicadoActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.DocumentosFormDetalhesActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.HomeGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.OcorrenciaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.PostoActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.RamoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.RegraAbrangenciaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.RegraAbrangenciaValidarActivity;
import br.gov.sp.prodesp.spservicos.guia.model.RegraParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** O guia de serviços, tela a tela como o usuário o percorre a partir do item do grid, contra o servidor local. */
@RunWith(RobolectricTestRunner.class)
public class GuiaTest {

    /**
     * Runs before every test so each one starts from the same Hospedeiro setup.
     */
    @Before
    public void iniciar() {
        Hospedeiro.iniciar();
    }

    @Test
    public void maisSolicitadosEmOrdemAbremAArvore() {
        // The test later checks that the isParentGuia flag set here reaches the branch screen.
        Intent inicio = new Intent().putExtra("apenasAgenda", false).putExtra("isParentGuia", true);
        HomeGuiaActivity home = abrir(HomeGuiaActivity.class, inicio);
        ListView lista = home.findViewById(R.id.listViewServicosMaisSolicitados);
        // The list's adapter is absent until the data arrives, so row assertions wait for a
        // non-null adapter first.
        Hospedeiro.esperar(() -> lista.getAdapter() != null);
        assertEquals("RG - Carteira de Identidade", lista.getItemAtPosition(0));
        assertEquals("CNH - Carteira Nacional de Habilitação", lista.getItemAtPosition(1));
        // those without a portal order come after the ordered ones
        assertEquals(4, lista.getCount());
        assertEquals("Veículos - Transferência de propriedade", lista.getItemAtPosition(2));
        assertEquals("Veículos - Transferência por herança", lista.getItemAtPosition(3));
        // Row 1 is the CNH entry. Its click makes home start an Intent that is fed into a second
        // HomeGuiaActivity, and only that screen's started Intent goes to RamoGuiaActivity.
        shadowOf(lista).performItemClick(1);
        Intent ramo = proxima(abrir(HomeGuiaActivity.class, proxima(home)));
        assertEquals(RamoGuiaActivity.class.getName(), ramo.getComponent().getClassName());
        // Tree id 2 is the same CNH tree that the coverage-rule test opens directly.
        assertEquals(2, ramo.getSerializableExtra("idArvore"));
        assertTrue(ramo.getBooleanExtra("isParentGuia", false));
    }

    @Test
    public void buscaPeloHomeListaMaisSolicitadosPrimeiroENadaEncontradoAvisa() {
        ActivityController<HomeGuiaActivity> home = Robolectric.buildActivity(HomeGuiaActivity.class,
                new Intent().putExtra("isParentGuia", true)).setup();
        // newIntent delivers the search to the running home screen, which forwards the query as
        // "str_query".
        home.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nome"));
        Intent busca = proxima(home.get());
        assertEquals("nome", busca.getStringExtra("str_query"));
        ActivityController<ArvoreGuiaActivity> controle = Robolectric.buildActivity(ArvoreGuiaActivity.class, busca).setup();
        ArvoreGuiaActivity arvores = controle.get();
        ListView lista = arvores.findViewById(R.id.listViewArvore);
        Hospedeiro.esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getCount());
        assertEquals("RG - Carteira de Identidade", lista.getItemAtPosition(0));
        assertEquals("Paternidade - Reconhecimento", lista.getItemAtPosition(1));
        // Row 1 is the paternity entry, tree 3, so the started Intent must carry that id rather
        // than the RG tree.
        shadowOf(lista).performItemClick(1);
        assertEquals(3, proxima(arvores).getSerializableExtra("idArvore"));
        // a second search on the results keeps the guide flag for the branches it opens
        controle.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "CNH"));
        Hospedeiro.esperar(() -> lista.getCount() == 1);
        shadowOf(lista).performItemClick(0);
        Intent cnh = proxima(arvores);
        assertEquals(2, cnh.getSerializableExtra("idArvore"));
        assertTrue(cnh.getBooleanExtra("isParentGuia", false));
        // back on the results, the last search is the one repeated; two most requested go by name
        ListAdapter resultado = lista.getAdapter();
        // A full pause-to-resume cycle stands in for coming back to the results. The old adapter
        // is kept beforehand so the wait below can tell when a new one replaces it.
        controle.pause().stop().restart().start().resume();
        Hospedeiro.esperar(() -> lista.getAdapter() != resultado);
        // After the cycle the single row is the CNH result, so the repeated search is "CNH" and
        // not the first query "nome".
        assertEquals("CNH - Carteira Nacional de Habilitação", lista.getItemAtPosition(0));
        // "veiculos" has no accent yet still matches both "Veículos" entries.
        controle.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "veiculos"));
        Hospedeiro.esperar(() -> lista.getCount() == 2);
        assertEquals("Veículos - Transferência de propriedade", lista.getItemAtPosition(0));
        assertEquals("Veículos - Transferência por herança", lista.getItemAtPosition(1));

        // A query with no match leaves the list empty and raises a dialog. mensagem reads "" until
        // a dialog exists, so the wait can poll it safely.
        ArvoreGuiaActivity nada = abrir(ArvoreGuiaActivity.class, new Intent().putExtra("str_query", "passaporte"));
        Hospedeiro.esperar(() -> mensagem().equals("Nenhum serviço encontrado. Tente novamente!"));
        assertEquals(0, ((ListView) nada.findViewById(R.id.listViewArvore)).getCount());
    }

    @Test
    public void ramosAteAFolhaEComunicadosDoRamo() {
        // Tree 1's root has two branches under the question checked below.
        RamoGuiaActivity raiz = abrir(RamoGuiaActivity.class, new Intent().putExtra("idArvore", 1).putExtra("isParentGuia", true));
        ListView lista = raiz.findViewById(R.id.listViewRamos);
        Hospedeiro.esperar(() -> lista.getCount() == 2);
        assertEquals("Qual é o seu caso?", texto(raiz, R.id.textViewPergunta));
        // The options menu is built on a RoboMenu through onCreateOptionsMenu so that its notices
        // item can be looked up and passed to onOptionsItemSelected.
        RoboMenu menu = new RoboMenu(raiz);
        raiz.onCreateOptionsMenu(menu);
        raiz.onOptionsItemSelected(menu.findItem(R.id.btnMenuComunicados));
        Intent comunicados = proxima(raiz);
        // Notices opened from a branch carry TipoComunicadoEnum.RAMO, while those opened from a
        // sheet carry the service id under FICHA_KEY.
        assertEquals(TipoComunicadoEnum.RAMO, comunicados.getSerializableExtra("tipoComunicado"));
        assertComunicado(comunicados, "Segunda via gratuita");

        shadowOf(lista).performItemClick(1);
        // Branch 1 opens a second RamoGuiaActivity with its own question, and its first option
        // leads to a leaf.
        RamoGuiaActivity segundaVia = abrir(RamoGuiaActivity.class, proxima(raiz));
        assertEquals("Por que você precisa da segunda via?", texto(segundaVia, R.id.textViewPergunta));
        shadowOf((ListView) segundaVia.findViewById(R.id.listViewRamos)).performItemClick(0);
        // The leaf's RamoGuiaActivity forwards straight to the service sheet with service 16, the
        // id the sheet tests open directly.
        Intent ficha = proxima(abrir(RamoGuiaActivity.class, proxima(segundaVia)));
        assertEquals(FichaServicoGuiaActivity.class.getName(), ficha.getComponent().getClassName());
        assertEquals(16, ficha.getSerializableExtra("intentServico"));
    }

    @Test
    public void regraDeAbrangenciaLevaAosPostosQueAtendemEAFichaSoComEles() {
        RamoGuiaActivity cnh = abrir(RamoGuiaActivity.class, new Intent().putExtra("idArvore", 2).putExtra("isParentGuia", true));
        ListView ramos = cnh.findViewById(R.id.listViewRamos);
        Hospedeiro.esperar(() -> ramos.getCount() == 2);
        shadowOf(ramos).performItemClick(0);
        // The first CNH branch passes through one more RamoGuiaActivity before reaching the first
        // coverage-rule question.
        RegraAbrangenciaActivity criterio1 = abrir(RegraAbrangenciaActivity.class, proxima(abrir(RamoGuiaActivity.class, proxima(cnh))));
        ListView municipios = criterio1.findViewById(R.id.listViewRegraCriterio1);
        Hospedeiro.esperar(() -> municipios.getAdapter() != null);
        assertEquals("Em qual município você mora?", texto(criterio1, R.id.lblRegraPergunta1));
        assertEquals(4, municipios.getCount());
        assertEquals("Outro(a)", municipios.getItemAtPosition(0));
        // onQueryTextChange is called the way a search box listener would call it. "Camp" narrows
        // the four municipalities to Campinas, the answer later found in param1.
        criterio1.onQueryTextChange("Camp");
        Hospedeiro.esperar(() -> municipios.getCount() == 1);
        shadowOf(municipios).performItemClick(0);

        // The second question is the same activity class built from the first one's Intent. Row 2
        // is category "B".
        RegraAbrangenciaActivity criterio2 = abrir(RegraAbrangenciaActivity.class, proxima(criterio1));
        assertEquals("Qual é a categoria da sua CNH?", texto(criterio2, R.id.lblRegraPergunta1));
        ListView categorias = criterio2.findViewById(R.id.listViewRegraCriterio1);
        assertEquals("B", categorias.getItemAtPosition(2));
        shadowOf(categorias).performItemClick(2);
        // After the last answer the screen forwards once more, and that Intent carries a
        // RegraParam with both answers.
        Intent validar = proxima(abrir(RegraAbrangenciaActivity.class, proxima(criterio2)));
        RegraParam respostas = (RegraParam) validar.getSerializableExtra("regraParam");
        assertEquals("Campinas", respostas.getParam1());
        assertEquals("B", respostas.getParam2());

        RegraAbrangenciaValidarActivity validacao = abrir(RegraAbrangenciaValidarActivity.class, validar);
        ListView postos = validacao.findViewById(R.id.listViewResultadoRegra);
        Hospedeiro.esperar(() -> postos.getAdapter() != null);
        // Only one post serves Campinas with category B. For the same service opened directly, the
        // "where to request" section lists 5 posts, against 1 here.
        assertEquals(1, postos.getCount());
        assertEquals("Poupatempo Campinas Centro", postos.getItemAtPosition(0));
        validacao.findViewById(R.id.btnAvancar).performClick();
        FichaServicoGuiaActivity ficha = ficha(proxima(validacao));
        ListView onde = secao(ficha, 6).findViewById(R.id.listViewOndeSolicitar);
        assertEquals(1, onde.getCount());
    }

    @Test
    public void semAbrangenciaMostraAMensagemDaRegra() {
        // A RegraParam is built by hand with answers for branch 21 that match no post, along with
        // the message the screen must show in that case.
        RegraParam respostas = new RegraParam();
        respostas.setIdRamo(21);
        respostas.setParam1("Outro(a)");
        respostas.setParam2("B");
        respostas.setMsgErro("Não há posto para as respostas dadas.");
        RegraAbrangenciaValidarActivity validacao = abrir(RegraAbrangenciaValidarActivity.class, new Intent().putExtra("regraParam", respostas));
        TextView erro = validacao.findViewById(R.id.textViewRegraErro);
        Hospedeiro.esperar(() -> erro.getVisibility() == View.VISIBLE);
        assertEquals("Não há posto para as respostas dadas.", erro.getText().toString());
        // With no post found, the results layout is hidden and only the error text stays visible.
        assertEquals(View.GONE, validacao.findViewById(R.id.relativeLayoutRegra).getVisibility());

        // a branch whose rule does not come: typing in the search box does nothing
        RegraAbrangenciaActivity semRegra = abrir(RegraAbrangenciaActivity.class, new Intent().putExtra("idRamo", 22));
        // For branch 22 the rule is not returned and the screen raises a "Not Found" dialog.
        Hospedeiro.esperar(() -> mensagem().equals("Not Found"));
        assertTrue(semRegra.onQueryTextChange("Camp"));
    }

    @Test
    public void fichaComAsSecoesDoMenuEOsDocumentosPorSolicitante() {
        // Service 16's sheet has 8 drawer sections. secao selects each one by position on the same
        // activity.
        FichaServicoGuiaActivity ficha = ficha(new Intent().putExtra("intentServico", 16).putExtra("isParentGuia", true));
        assertEquals(8, ((ListView) ficha.findViewById(R.id.left_drawer)).getCount());
        assertEquals("Instituto de Identificação (IIRGD)", texto(secao(ficha, 0), R.id.textViewOrgDesc));
        // The description section's notices button starts ComunicadoActivity with service id 16
        // under FICHA_KEY.
        ficha.findViewById(R.id.btnDescricaoComunicado).performClick();
        Intent comunicados = proxima(ficha);
        assertEquals(16, comunicados.getIntExtra(ComunicadoActivity.FICHA_KEY, 0));
        assertComunicado(comunicados, "Nova Carteira de Identidade");
        assertTrue(texto(secao(ficha, 1), R.id.textViewQdoPeriodo).contains("partir do nascimento"));
        ExpandableListView condicoes = secao(ficha, 2).findViewById(R.id.expandableListViewDocumentoForm);
        // The documents list has 2 condition groups, and the first group has 2 documents.
        assertEquals(2, condicoes.getExpandableListAdapter().getGroupCount());
        assertEquals(2, condicoes.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(texto(secao(ficha, 4), R.id.textViewPagInfHTML).contains("R$ 49,74"));
        // The exemption text is read from the activity while section 4 is still the one shown.
        assertTrue(texto(ficha, R.id.textViewPagCasosIsenHTML).contains("vítimas de roubo"));
        assertTrue(texto(secao(ficha, 5), R.id.textViewInfRetirada).contains("10 dias úteis"));
        assertEquals("0800 772 3633", texto(secao(ficha, 7), R.id.textViewInfTelFax));

        ExpandableListView solicitantes = secao(ficha, 3).findViewById(R.id.expandableListViewSolicCat);
        // The group view is taken straight from the adapter with no convertView.
        assertEquals("Brasileiro nato", ((TextView) solicitantes.getExpandableListAdapter().getGroupView(0, false, null, solicitantes)).getText().toString());
        solicitantes.expandGroup(0);
        View menor = solicitantes.getExpandableListAdapter().getChildView(0, 1, true, null, solicitantes);
        assertEquals("Menor de 18 anos", ((TextView) menor).getText().toString());
        // Flat position 2 with group 0 expanded works out as 0 for the group header, 1 for child 0
        // and 2 for child 1. So this clicks "Menor de 18 anos", whose documents list has 2
        // entries.
        solicitantes.performItemClick(menor, 2, 0);
        DocumentosFormDetalhesActivity documentos = abrir(DocumentosFormDetalhesActivity.class, proxima(ficha));
        ListView lista = documentos.findViewById(R.id.listViewDocumentos);
        assertEquals(2, lista.getCount());
        assertEquals("Documento do responsável", ((TextView) lista.getAdapter().getView(1, null, lista).findViewById(android.R.id.text1)).getText().toString());

        // a sheet without the payment section: the tapped section's title shows at once
        FichaServicoGuiaActivity gratuita = ficha(new Intent().putExtra("intentServico", 7515));
        ListView secoes = gratuita.findViewById(R.id.left_drawer);
        // Without payment the drawer has 7 entries instead of 8. Index 4, which is payment on
        // service 16, becomes "Conclusão e retirada".
        assertEquals(7, secoes.getCount());
        shadowOf(secoes).performItemClick(4);
        // The title is checked right after the click, with no wait.
        assertEquals("Conclusão e retirada", gratuita.getActionBar().getTitle().toString());
    }

    @Test
    public void ondeSolicitarFiltraEAbrePostoFixoEMovelComComunicados() {
        FichaServicoGuiaActivity ficha = ficha(new Intent().putExtra("intentServico", 16));
        ListView onde = secao(ficha, 6).findViewById(R.id.listViewOndeSolicitar);
        // Service 16 lists 5 posts, and the occurrence area is shown for it.
        assertEquals(5, onde.getCount());
        assertEquals(View.VISIBLE, ficha.findViewById(R.id.linearLayoutSobreOcorrencia).getVisibility());
        // The lowercase filter still matches the mobile post "Poupatempo Móvel - Guarulhos".
        onde.setFilterText("guarulhos");
        Hospedeiro.esperar(() -> onde.getCount() == 1);
        shadowOf(onde).performItemClick(0);
        PostoActivity movel = abrir(PostoActivity.class, proxima(ficha));
        // The post screen fills its fields after loading, so the test waits for the period text to
        // appear before asserting.
        Hospedeiro.esperar(() -> texto(movel, R.id.textViewPeriodo).length() > 0);
        assertEquals("Poupatempo Móvel - Guarulhos", texto(movel, R.id.textViewPostoNome));
        assertEquals("De 5 a 30 de janeiro", texto(movel, R.id.textViewPeriodo));

        // The previous filter is cleared so that "Sé" is matched against all 5 posts.
        onde.clearTextFilter();
        onde.setFilterText("Sé");
        Hospedeiro.esperar(() -> onde.getCount() == 1);
        shadowOf(onde).performItemClick(0);
        PostoActivity fixo = abrir(PostoActivity.class, proxima(ficha));
        Hospedeiro.esperar(() -> texto(fixo, R.id.textViewPostoNome).length() > 0);
        assertEquals("Praça do Carmo, s/n, Sé", texto(fixo, R.id.textViewPostoEndereco));
        // For a fixed post, the label in the period's place reads "Caixas Eletrônicos".
        assertEquals("Caixas Eletrônicos", texto(fixo, R.id.labelPeriodo));
        fixo.findViewById(R.id.btnComunicados).performClick();
        assertComunicado(proxima(fixo), "Reforma no 2º andar");
    }

    @Test
    public void marcadorDeOcorrenciaAbreAsOcorrenciasDoPostoNoServico() {
        FichaServicoGuiaActivity ficha = ficha(new Intent().putExtra("intentServico", 16));
        ListView onde = secao(ficha, 6).findViewById(R.id.listViewOndeSolicitar);
        int itaquera = 3; // Campinas, Guarulhos e, de São Paulo, Sé, Itaquera e Santo Amaro (ordem estável)
        View linha = onde.getAdapter().getView(itaquera, null, onde);
        assertEquals("Poupatempo Itaquera", texto(linha, R.id.textViewOndeNome));
        // Row 0 has no occurrence marker, while Itaquera's row does, and its click opens
        // OcorrenciaActivity.
        assertEquals(View.GONE, onde.getAdapter().getView(0, null, onde).findViewById(R.id.imageViewOcorrencia).getVisibility());
        linha.findViewById(R.id.imageViewOcorrencia).performClick();
        Intent intent = proxima(ficha);
        assertEquals(OcorrenciaActivity.class.getName(), intent.getComponent().getClassName());
        OcorrenciaActivity ocorrencias = abrir(OcorrenciaActivity.class, intent);
        ListView lista = ocorrencias.findViewById(R.id.listViewOcorrencia);
        Hospedeiro.esperar(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getCount());
        // The occurrence list for Itaquera in service 16 has 2 entries, with this headline first.
        assertEquals("Senhas do dia esgotadas", texto(lista.getAdapter().getView(0, null, lista), android.R.id.text1));
    }

    /**
     * Opens a service sheet and waits until textViewInstDesc exists, since the sheet's layout
     * appears only once the service data has arrived.
     */
    private static FichaServicoGuiaActivity ficha(Intent intent) {
        FichaServicoGuiaActivity ficha = abrir(FichaServicoGuiaActivity.class, intent);
        Hospedeiro.esperar(() -> ficha.findViewById(R.id.textViewInstDesc) != null);
        return ficha;
    }

    /** Escolhe no menu lateral a seção da posição dada e devolve a tela com ela à mostra. */
    private static FichaServicoGuiaActivity secao(FichaServicoGuiaActivity ficha, int posicao) {
        shadowOf((ListView) ficha.findViewById(R.id.left_drawer)).performItemClick(posicao);
        Hospedeiro.esperar(() -> true);
        return ficha;
    }

    /**
     * Each notices screen reached in these tests is expected to hold exactly one notice. Its
     * headline is read from text1 of a freshly built row 0 view.
     */
    private static void assertComunicado(Intent intent, String manchete) {
        ComunicadoActivity tela = abrir(ComunicadoActivity.class, intent);
        ListView lista = tela.findViewById(R.id.listViewComunicadoServico);
        Hospedeiro.esperar(() -> lista.getAdapter() != null);
        assertEquals(1, lista.getCount());
        assertEquals(manchete, texto(lista.getAdapter().getView(0, null, lista), android.R.id.text1));
    }

    private static <T extends Activity> T abrir(Class<T> classe, Intent intent) {
        // setup runs create, start and resume, so the returned activity is already visible.
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    private static Intent proxima(Activity tela) {
        // peek leaves the Intent in place while waiting. The get below then removes it, so the
        // next call sees the following started screen.
        Hospedeiro.esperar(() -> shadowOf(tela).peekNextStartedActivity() != null);
        return shadowOf(tela).getNextStartedActivity();
    }

    private static String mensagem() {
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" both with no dialog and with a dialog that has no message, so the check works
        // inside a wait before any dialog appears.
        return dialogo == null || shadowOf(dialogo).getMessage() == null ? "" : shadowOf(dialogo).getMessage().toString();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
