/*
 * Runs the agenda screens under Robolectric against the local server that Hospedeiro.iniciar
 * starts. Each test signs a fresh citizen in at the server's token endpoint and stores the citizen
 * through CidadaoDAO when the screens must see a login. It then opens activities from intents,
 * follows each started intent to the next screen, and answers alert dialogs by their message text.
 * The helpers agendar and buscar call the service directly through WebClientAgenda, to seed
 * bookings and to read back what the screens booked. The only shared state is the fields servidor
 * and cidadao, which @Before rebuilds for every test.
 */
package br.gov.sp.prodesp.spservicos.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CalendarContract;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.CalendarAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.CalendarioLocalAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.DetalheAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.DocumentoAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.HomeAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.LocalAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.LocalHorarioAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.NovoAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.ResumoAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.TipoBuscaAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.AgendaEntity;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.Retorno;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.EventoHistoricoTask;
import br.gov.sp.prodesp.spservicos.agenda.task.privado.WebClientAgenda;
import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.TipoBuscaEnum;
import br.gov.sp.prodesp.spservicos.application.AgendaApp;
import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.activity.RamoGuiaActivity;
import br.gov.sp.prodesp.spservicos.login.activity.LoginActivity;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import servidor.ServidorLocal;

/** The agenda's jobs against the local server, through the screens as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /**
     * Handle returned by Hospedeiro.iniciar; semTokenEntraDeNovoERepete counts the request paths
     * in its recebidas list.
     */
    private ServidorLocal servidor;
    /**
     * Citizen for the current test; screens only see it once logar has stored it.
     */
    private CidadaoEntity cidadao;

    @Before
    public void iniciar() {
        servidor = Hospedeiro.iniciar();
        cidadao = new CidadaoEntity();
        // The nanoTime suffix gives each test its own id, so /agendas/cidadaos/{id} returns only
        // this test's bookings; detalheECancelamento replaces it with a fixed id.
        cidadao.setId("cidadao-" + System.nanoTime());
        cidadao.setNome("Maria Aparecida Souza");
        cidadao.setCPF("12345678909");
        cidadao.setSenha("maria123");
        // The token is fetched before any screen opens, so agendar and buscar can send it;
        // semTokenEntraDeNovoERepete sets it back to null afterwards.
        cidadao.setToken(entrar(cidadao.getCPF(), cidadao.getSenha()));
        // Status is set explicitly before logar stores the entity, so the stored row always
        // carries a login status.
        cidadao.setStatusLogin(0);
    }

    /** signs in at the token endpoint, as the login does, for a token that the server issued */
    private static String entrar(String cpf, String senha) {
        try {
            // Posts a form-encoded password grant and reads access_token from the JSON reply; the
            // values go in without encoding, so they must hold only characters that need none, as
            // the digits and letters used here do.
            return ServidorLocal.GSON.fromJson(Hospedeiro.postar(Constantes.URL_AUTH_TOKEN,
                    "grant_type=password&username=" + cpf + "&password=" + senha), JsonObject.class).get("access_token").getAsString();
        } catch (java.io.IOException e) {
            // The IOException is wrapped unchecked, so @Before and the tests need not declare it.
            throw new IllegalStateException(e);
        }
    }

    private void logar() {
        // Stores the citizen in the app's local database, where the screens look for the logged-in
        // user; a HomeAgendaActivity opened before this call starts LoginActivity instead.
        new CidadaoDAO(RuntimeEnvironment.getApplication()).persist(cidadao);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T abrir(Intent intent) {
        try {
            // The class comes from the intent's component name; the cast is unchecked, so a caller
            // whose T does not match gets a ClassCastException where it assigns the result.
            Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start and resume, so its onCreate
            // requests have already begun when this returns.
            return Robolectric.buildActivity(classe, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Activity> T proxima(Activity origem, Class<T> classe) {
        // Takes the next intent that origem started and that no earlier call has taken yet.
        Intent intent = shadowOf(origem).getNextStartedActivity();
        // Fails right away with both class names when the flow went to a different screen than
        // expected.
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        return abrir(intent);
    }

    private static AlertDialog dialogo(String trecho) {
        // Polls for up to 750 rounds, each an esperar pass plus a 20 ms sleep, which is at least
        // 750 × 20 ms = 15 s, looking for a showing alert whose message contains trecho.
        for (int i = 0; i < 750; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // getShownDialogs keeps dialogs that were already dismissed, so isShowing skips
                // them; String.valueOf turns a null message into text so contains cannot throw.
                if (d instanceof AlertDialog && d.isShowing() && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(trecho)) {
                    return (AlertDialog) d;
                }
            }
            Hospedeiro.esperar(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // AssertionError makes JUnit report a failure rather than an error.
        throw new AssertionError("diálogo não mostrado: " + trecho);
    }

    private static void clicar(AlertDialog dialogo, int botao) {
        // botao is one of the AlertDialog.BUTTON_* constants; esperar afterwards gives the work
        // started by the click a pass before the caller goes on.
        dialogo.getButton(botao).performClick();
        Hospedeiro.esperar(() -> true);
    }

    private static void tocar(AbsListView lista, int posicao) {
        Adapter adapter = lista.getAdapter();
        // Builds the row view and passes position and id the way a real tap does, so the list's
        // item-click listener receives the same arguments.
        lista.performItemClick(adapter.getView(posicao, null, lista), posicao, adapter.getItemId(posicao));
    }

    private static Adapter lista(Activity a, int id) {
        // Screens set their adapter only after a server reply, so this waits for it and looks the
        // view up again on each check.
        Hospedeiro.esperar(() -> ((AbsListView) a.findViewById(id)).getAdapter() != null);
        return ((AbsListView) a.findViewById(id)).getAdapter();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** chooses the first free day of the calendar, moving on a month when this one has none */
    private static LocalHorarioAgendaActivity escolherDia(CalendarAgendaActivity calendario) {
        while (true) {
            // The calendar fills adapter once the month's free days arrive.
            Hospedeiro.esperar(() -> calendario.adapter != null);
            android.widget.GridView grade = (android.widget.GridView) calendario.findViewById(R.id.gridview);
            for (int i = 0; i < grade.getAdapter().getCount(); i++) {
                TextView dia = (TextView) grade.getAdapter().getView(i, null, grade).findViewById(R.id.date);
                // A cell counts as a free day when it has text, since blank cells pad the grid,
                // and a background color that is not 0 (transparent).
                if (!dia.getText().toString().isEmpty() && ((android.graphics.drawable.ColorDrawable) dia.getBackground()).getColor() != 0) {
                    tocar(grade, i);
                    return proxima(calendario, LocalHorarioAgendaActivity.class);
                }
            }
            // Clearing adapter before pressing next makes the wait at the top of the loop hold
            // until the new month loads, instead of passing at once on the old month's adapter;
            // the loop ends only when some month has a free day.
            calendario.adapter = null;
            calendario.findViewById(R.id.next).performClick();
        }
    }

    private static ResumoAgendaActivity escolherHorario(LocalHorarioAgendaActivity horarios) {
        ExpandableListView lista = (ExpandableListView) horarios.findViewById(R.id.expandableListViewLocalHorario);
        Hospedeiro.esperar(() -> lista.getExpandableListAdapter() != null);
        // Once the first group is expanded, flat position 0 is its header and position 1 is its
        // first child, so the click below picks the earliest time of the first group.
        lista.expandGroup(0);
        Hospedeiro.esperar(() -> true);
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 0);
        return proxima(horarios, ResumoAgendaActivity.class);
    }

    private JsonArray buscar(String caminho) {
        // GET on URL_AGENDA_MOBILE + "/v1" + caminho with the citizen's token; any status other
        // than 200 fails the test.
        Retorno r = new WebClientAgenda(Constantes.URL_AGENDA_MOBILE + "/v1" + caminho, cidadao.getToken(), null, null).get();
        assertEquals(200, r.getStatusCode());
        // The body must be a JSON array; any other shape fails the parse.
        return ServidorLocal.GSON.fromJson(r.getJson(), JsonArray.class);
    }

    /** books, through the service itself, the first free time of a place for a service */
    private AgendaEntity agendar(int orgao, int local, int servico) {
        // Takes the first offered date; dia is yyyyMMdd and hora is HHmm, so dia "20300102" plus
        // hora "1430" gives the horario "203001021430", the same form as horaIni.
        String dia = buscar("/datas/orgaos/" + orgao + "/locais/" + local + "/servicos/" + servico).get(0).getAsString();
        String hora = buscar("/datas/horarios/orgaos/" + orgao + "/locais/" + local + "/servicos/" + servico + "/datas/" + dia)
                .get(0).getAsJsonObject().get("horario").getAsString();
        JsonObject pedido = new JsonObject();
        pedido.addProperty("canalEvento", "MOBILE");
        pedido.addProperty("horario", dia + hora);
        pedido.addProperty("idOrgao", orgao);
        pedido.addProperty("idLocal", local);
        pedido.addProperty("idServico", servico);
        // A fresh attendance id on each call, so two bookings in one test never share it.
        pedido.addProperty("sa_id_atendimento", "atendimento-" + System.nanoTime());
        pedido.addProperty("sa_id_cidadao", cidadao.getId());
        pedido.addProperty("nomeCidadao", cidadao.getNome());
        // A PUT on /agendas creates the booking; the 200 reply carries the booked entity,
        // including horaIni and the protocol number.
        Retorno r = new WebClientAgenda(Constantes.URL_AGENDA_MOBILE + "/v1" + "/agendas", cidadao.getToken(), null, null).put(pedido.toString());
        assertEquals(200, r.getStatusCode());
        return ServidorLocal.GSON.fromJson(r.getJson(), AgendaEntity.class);
    }

    /** the calendar of a service's free days, as booking by date opens it */
    private CalendarAgendaActivity calendarioPorData(int servico) {
        Agenda agenda = new Agenda();
        agenda.setIdServico(servico);
        AgendaApp app = new AgendaApp();
        // Search by date makes the calendar ask for the service's free days without a place;
        // semTokenEntraDeNovoERepete counts those requests by their /datas/servicos/{id}/ path.
        app.setTipoBusca(TipoBuscaEnum.DATA);
        return abrir(CalendarAgendaActivity.newIntent(RuntimeEnvironment.getApplication(), agenda, app, cidadao));
    }

    private TipoBuscaAgendaActivity tipoBusca(int servico) {
        Agenda agenda = new Agenda();
        agenda.setIdServico(servico);
        TipoBuscaAgendaActivity tipo = abrir(TipoBuscaAgendaActivity.newIntent(RuntimeEnvironment.getApplication(), agenda, new AgendaApp(), cidadao));
        // The label starts as "Serviço" and changes when the service's name has loaded, so tests
        // can press a button on a filled screen.
        Hospedeiro.esperar(() -> !texto(tipo, R.id.txtServicoTipoBusca).equals("Serviço"));
        return tipo;
    }

    @Test
    public void homeListaOsAgendamentosOuPedeLogin() {
        // No citizen is stored yet, so the home screen starts LoginActivity and names AGENDA_HOME
        // as the screen to show after a successful login.
        HomeAgendaActivity semLogin = Robolectric.buildActivity(HomeAgendaActivity.class).setup().get();
        Intent login = shadowOf(semLogin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("AGENDA_HOME", login.getStringExtra("PROX_TELA_LOGIN_SUCESSO"));

        logar();
        // Seeds exactly one booking, so the list has one row; each row is a map with the keys
        // servico and quando.
        AgendaEntity feito = agendar(2, 10, 17);
        HomeAgendaActivity home = Robolectric.buildActivity(HomeAgendaActivity.class).setup().get();
        Adapter adapter = lista(home, R.id.listViewAgenda);
        assertEquals(1, adapter.getCount());
        assertEquals("CNH - Renovação", ((java.util.Map<?, ?>) adapter.getItem(0)).get("servico"));
        assertTrue(((java.util.Map<?, ?>) adapter.getItem(0)).get("quando").toString().contains(feito.getNumeroProtocoloFormatado()));

        home.findViewById(R.id.btnNovoAgendamento).performClick();
        NovoAgendaActivity novo = proxima(home, NovoAgendaActivity.class);
        // With no filter, the new-booking screen lists four services.
        assertEquals(4, lista(novo, R.id.listViewServico).getCount());
    }

    @Test
    public void agendaPorDataComAsEscolhasDoRg() {
        logar();
        AgendaApp filtro = new AgendaApp();
        // The filter narrows the new-booking list to services 16 and 20, so two rows appear and
        // row 0 is tapped.
        filtro.setListServicosAgenda(new ArrayList<>(java.util.Arrays.asList(16, 20)));
        NovoAgendaActivity novo = abrir(NovoAgendaActivity.newIntent(RuntimeEnvironment.getApplication(), cidadao, filtro));
        ListView servicos = (ListView) novo.findViewById(R.id.listViewServico);
        assertEquals(2, lista(novo, R.id.listViewServico).getCount());
        tocar(servicos, 0);
        TipoBuscaAgendaActivity tipo = proxima(novo, TipoBuscaAgendaActivity.class);
        tipo.findViewById(R.id.btnPorData).performClick();
        // The flow goes calendar, first free day, first time, then summary.
        ResumoAgendaActivity resumo = escolherHorario(escolherDia(proxima(tipo, CalendarAgendaActivity.class)));

        // The two questions appear in this order, and each is declined; declining both leaves
        // fichaGuia equal to idServico (16), whereas accepting both in
        // agendaPorLocalDoMaisProximoAoMaisFrequente gives 50.
        clicar(dialogo("segunda via do RG"), AlertDialog.BUTTON_NEGATIVE);
        clicar(dialogo("nacionalidade"), AlertDialog.BUTTON_NEGATIVE);
        resumo.findViewById(R.id.btnAgendar).performClick();
        // The neutral button on the success dialog moves on to the home screen.
        clicar(dialogo("Agendamento realizado com sucesso!"), AlertDialog.BUTTON_NEUTRAL);

        HomeAgendaActivity home = proxima(resumo, HomeAgendaActivity.class);
        assertEquals(1, lista(home, R.id.listViewAgenda).getCount());
        JsonObject reservado = buscar("/agendas/cidadaos/" + cidadao.getId()).get(0).getAsJsonObject();
        assertEquals(16, reservado.get("idServico").getAsInt());
        assertEquals(16, reservado.get("fichaGuia").getAsInt());
        // Home offers to add the booking to the calendar; accepting starts
        // CalendarioLocalAgendaActivity with the booking under "AGENDA", and its horaIni must
        // match the server's.
        clicar(dialogo("calendário"), AlertDialog.BUTTON_POSITIVE);
        Intent calendario = shadowOf(home).getNextStartedActivity();
        assertEquals(CalendarioLocalAgendaActivity.class.getName(), calendario.getComponent().getClassName());
        assertEquals(reservado.get("horaIni").getAsString(), ((AgendaEntity) calendario.getSerializableExtra("AGENDA")).getHoraIni());
    }

    @Test
    public void agendaPorLocalDoMaisProximoAoMaisFrequente() {
        logar();
        // Seeds an earlier booking before the place list loads; the order expected below follows
        // from the server's data for it and the fake position.
        agendar(2, 11, 20);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Granting the permission, enabling GPS and setting a last known location lets the place
        // screen read a position without a real fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-23.5425);
        aqui.setLongitude(-46.4715);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);

        TipoBuscaAgendaActivity tipo = tipoBusca(16);
        tipo.findViewById(R.id.btnPorLocal).performClick();
        LocalAgendaActivity local = proxima(tipo, LocalAgendaActivity.class);
        Hospedeiro.esperar(() -> local.findViewById(R.id.listViewPrivadoLocal) != null);
        ListView postos = (ListView) local.findViewById(R.id.listViewPrivadoLocal);
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < postos.getAdapter().getCount(); i++) {
            // Each list item is a LocalEntity, and its name is collected to check the order.
            nomes.add(((br.gov.sp.prodesp.spservicos.agenda.model.privado.LocalEntity) postos.getAdapter().getItem(i)).getNome());
        }
        assertEquals(java.util.Arrays.asList("Poupatempo Itaquera", "Poupatempo Santo Amaro", "Poupatempo Sé"), nomes);

        // Taps the third place, whose name must then be the second column of the summary's first
        // row.
        tocar(postos, 2);
        ResumoAgendaActivity resumo = escolherHorario(escolherDia(proxima(local, CalendarAgendaActivity.class)));
        assertEquals("Poupatempo Sé", ((String[]) ((ListView) resumo.findViewById(R.id.listResumo)).getAdapter().getItem(0))[1]);
        // This time both questions are accepted, and the second booking read back has fichaGuia
        // 50.
        clicar(dialogo("segunda via do RG"), AlertDialog.BUTTON_POSITIVE);
        clicar(dialogo("nacionalidade"), AlertDialog.BUTTON_POSITIVE);
        resumo.findViewById(R.id.btnAgendar).performClick();
        dialogo("Agendamento realizado com sucesso!");
        assertEquals(50, buscar("/agendas/cidadaos/" + cidadao.getId()).get(1).getAsJsonObject().get("fichaGuia").getAsInt());
    }

    @Test
    public void agendarPelaFichaDoGuia() {
        logar();
        // The extras intentServico 20 and cidadao_key open the guide sheet for service 20 with a
        // logged-in citizen.
        Intent ficha = new Intent(RuntimeEnvironment.getApplication(), FichaServicoGuiaActivity.class)
                .putExtra("intentServico", 20).putExtra("cidadao_key", cidadao);
        FichaServicoGuiaActivity guia = abrir(ficha);
        // The book button exists and becomes visible only after the sheet has loaded, so the test
        // waits for both.
        Hospedeiro.esperar(() -> guia.findViewById(R.id.btnDescricaoAgendar) != null
                && guia.findViewById(R.id.btnDescricaoAgendar).getVisibility() == android.view.View.VISIBLE);
        guia.findViewById(R.id.btnDescricaoAgendar).performClick();
        TipoBuscaAgendaActivity tipo = proxima(guia, TipoBuscaAgendaActivity.class);
        Hospedeiro.esperar(() -> texto(tipo, R.id.txtServicoTipoBusca).equals("CNH - Segunda via - DETRAN-SP"));
        tipo.findViewById(R.id.btnPorData).performClick();
        Intent calendario = shadowOf(tipo).getNextStartedActivity();
        // The intent for the calendar is only inspected, not opened: it must carry organ id 2 and
        // search by date.
        Agenda seguinte = (Agenda) calendario.getSerializableExtra("agenda_key");
        assertEquals(2, seguinte.getIdOrgao());
        assertEquals(TipoBuscaEnum.DATA, ((AgendaApp) calendario.getSerializableExtra("agenda_app_key")).getTipoBusca());
    }

    @Test
    public void detalheECancelamento() {
        // A fixed id replaces the per-test one before the citizen is stored; after cancelling, the
        // server's list for this id must be empty.
        cidadao.setId("c0a8f1e2-0001");
        logar();
        AgendaEntity feito = agendar(2, 10, 20);
        HomeAgendaActivity home = Robolectric.buildActivity(HomeAgendaActivity.class).setup().get();
        // Taps the last row of the home list, then opens the detail from the intent the home
        // started.
        tocar((ListView) home.findViewById(R.id.listViewAgenda), lista(home, R.id.listViewAgenda).getCount() - 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        DetalheAgendaActivity detalhe = abrir(intent);
        assertEquals("CNH - Segunda via", texto(detalhe, R.id.txtAgendaServico));
        assertEquals(feito.getNumeroProtocoloFormatado(), texto(detalhe, R.id.txtAgendaProtocolo));
        assertEquals("20/03/1985", texto(detalhe, R.id.txtAgendaDataNasc));
        assertEquals("Informações sobre o serviço", texto(detalhe, R.id.btnDocsGuia));

        detalhe.findViewById(R.id.btnCancelarAgenda).performClick();
        clicar(dialogo("Deseja cancelar o agendamento?"), AlertDialog.BUTTON_POSITIVE);
        // The detail finishes after the cancel succeeds, and it must set RESULT_OK.
        Hospedeiro.esperar(detalhe::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detalhe).getResultCode());
        int antes = lista(home, R.id.listViewAgenda).getCount();
        // Handing the result back to home makes it reload, and the wait holds until the list has
        // one row fewer.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        Hospedeiro.esperar(() -> ((ListView) home.findViewById(R.id.listViewAgenda)).getAdapter().getCount() == antes - 1);
        assertEquals(0, buscar("/agendas/cidadaos/" + cidadao.getId()).size());
    }

    @Test
    public void documentosDoServicoAgendado() {
        logar();
        AgendaEntity agenda = agendar(2, 10, 17);
        DetalheAgendaActivity detalhe = abrir(DetalheAgendaActivity.newIntent(RuntimeEnvironment.getApplication(), agenda, cidadao));
        detalhe.findViewById(R.id.btnDocsGuia).performClick();
        DocumentoAgendaActivity documentos = proxima(detalhe, DocumentoAgendaActivity.class);
        Adapter linhas = lista(documentos, R.id.listViewDocsAgenda);
        // Row 0 is a heading row, with the document rows after it.
        assertEquals("Para este atendimento, levar", ((String[]) linhas.getItem(0))[0]);
        assertTrue(linhas.getCount() > 1);
    }

    @Test
    public void documentosDeVeiculoListamCadaArvoreComoUmRamo() {
        logar();
        // For service 35, each document tree is one row, titled by its name, and tapping one opens
        // RamoGuiaActivity at that tree's first question.
        DetalheAgendaActivity detalhe = abrir(DetalheAgendaActivity.newIntent(RuntimeEnvironment.getApplication(), agendar(2, 10, 35), cidadao));
        detalhe.findViewById(R.id.btnDocsGuia).performClick();
        DocumentoAgendaActivity documentos = proxima(detalhe, DocumentoAgendaActivity.class);
        Adapter linhas = lista(documentos, R.id.listViewDocsAgenda);
        assertEquals(2, linhas.getCount());
        assertEquals("Veículos - Transferência de propriedade", linhas.getItem(0));
        assertEquals("Veículos - Transferência por herança", linhas.getItem(1));
        ListView lista = documentos.findViewById(R.id.listViewDocsAgenda);
        lista.performItemClick(null, 0, 0);
        RamoGuiaActivity ramo = proxima(documentos, RamoGuiaActivity.class);
        assertEquals("Onde o veículo está registrado?", texto(ramo, R.id.textViewPergunta));
        assertEquals(2, lista(ramo, R.id.listViewRamos).getCount());
    }

    @Test
    public void adicionaAoCalendarioOuAvisaSemAplicativo() {
        // No login or server call is needed; horaIni "203001021430" reads as yyyyMMddHHmm, 2
        // January 2030 at 14:30, which the hour and year checks confirm.
        AgendaEntity agenda = ServidorLocal.GSON.fromJson("{\"horaIni\":\"203001021430\",\"descricaoServico\":\"RG\",\"endereco\":\"Praça do Carmo\"}", AgendaEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarioLocalAgendaActivity.class).putExtra("AGENDA", agenda);
        abrir(intent);
        // On the first open nothing resolves ACTION_INSERT on the events URI, so the screen warns
        // that no calendar app is installed.
        clicar(dialogo("Nenhum aplicativo de calendario"), AlertDialog.BUTTON_POSITIVE);

        ResolveInfo calendario = new ResolveInfo();
        calendario.activityInfo = new ActivityInfo();
        calendario.activityInfo.packageName = "com.exemplo.calendario";
        calendario.activityInfo.name = "Calendario";
        // Registers a resolver for the insert intent, so the second open starts the event insert
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI), calendario);
        CalendarioLocalAgendaActivity tela = abrir(intent);
        Intent evento = shadowOf(tela).getNextStartedActivity();
        assertEquals("Agendamento do Poupatempo: RG", evento.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Praça do Carmo", evento.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        java.util.Calendar inicio = java.util.Calendar.getInstance();
        // The begin time is read in the default time zone; 0 is the fallback if the extra is
        // missing.
        inicio.setTimeInMillis(evento.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(14, inicio.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(2030, inicio.get(java.util.Calendar.YEAR));
    }

    @Test
    public void semTokenEntraDeNovoERepete() {
        // The stored citizen has no token, so the first calendar request fails; the screen signs
        // in again, stores the new token and repeats, which makes the server see the dates path at
        // least twice.
        cidadao.setToken(null);
        logar();
        CalendarAgendaActivity calendario = calendarioPorData(17);
        Hospedeiro.esperar(() -> calendario.adapter != null);
        String token = new CidadaoDAO(RuntimeEnvironment.getApplication()).listar().get(0).getToken();
        assertNotNull(token);
        assertTrue(servidor.recebidas.stream().filter(r -> r.contains("/datas/servicos/17/")).count() >= 2);
    }

    @Test
    public void reservaLevaOsAcentosEOHistoricoParadoNaoPrende() throws Exception {
        cidadao.setNome("João da Conceição");
        // The accented name must come back from the booking reply unchanged.
        assertEquals("João da Conceição", agendar(2, 10, 17).getNomeCidadao());

        // um servidor que aceita a conexão e nunca responde: o pedido desiste (null) em vez de prender a tela
        try (java.net.ServerSocket parado = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // A one-element array lets the lambda hand its result back to the test thread.
            Retorno[] historico = {new Retorno()};
            Thread pedido = new Thread(() -> historico[0] = EventoHistoricoTask.executePost(
                    "http://127.0.0.1:" + parado.getLocalPort() + "/historico", "{\"id_cidadao\": \"1\"}", cidadao.getToken()));
            // Daemon, so a stuck request cannot keep the JVM alive after the test.
            pedido.setDaemon(true);
            pedido.start();
            // If the thread is still alive after 30 s, the request hung.
            pedido.join(30000);
            assertFalse("o pedido do histórico ficou preso", pedido.isAlive());
            assertNull(historico[0]);
        }
    }

    @Test
    public void mesAnteriorESeguinteAndamUmMes() {
        logar();
        CalendarAgendaActivity calendario = calendarioPorData(17);
        // Moving 31 October on by a month with day overflow would land on 1 December; the check
        // requires November.
        calendario.month.set(2030, java.util.Calendar.OCTOBER, 31);
        calendario.findViewById(R.id.next).performClick();
        assertEquals(java.util.Calendar.NOVEMBER, calendario.month.get(java.util.Calendar.MONTH));
        // 30 March minus a month with overflow would become 2 March in 2030, since February has 28
        // days; the check requires February.
        calendario.month.set(2030, java.util.Calendar.MARCH, 30);
        calendario.findViewById(R.id.previous).performClick();
        assertEquals(java.util.Calendar.FEBRUARY, calendario.month.get(java.util.Calendar.MONTH));
    }

    @Test
    public void horarioOcupadoDeixaDeSerOferecido() {
        logar();
        AgendaEntity feito = agendar(2, 11, 17);
        // horaIni splits into yyyyMMdd and HHmm.
        String dia = feito.getHoraIni().substring(0, 8);
        String hora = feito.getHoraIni().substring(8);
        Agenda agenda = new Agenda();
        agenda.setIdOrgao(2);
        agenda.setIdLocal(11);
        agenda.setIdServico(17);
        agenda.setCanalEvento("MOBILE");
        // Rebuilt as dd/MM/yyyy HH:mm:00, so "203001021430" becomes "02/01/2030 14:30:00".
        agenda.setHorario(dia.substring(6) + "/" + dia.substring(4, 6) + "/" + dia.substring(0, 4) + " " + hora.substring(0, 2) + ":" + hora.substring(2) + ":00");
        ResumoAgendaActivity resumo = abrir(ResumoAgendaActivity.newIntent(RuntimeEnvironment.getApplication(), agenda, cidadao));
        resumo.findViewById(R.id.btnAgendar).performClick();
        // The slot was taken by agendar just before, so booking it again through the summary must
        // report it as unavailable.
        dialogo("Horário indisponível");
    }

    @Test
    public void mesPassadoNaoPodeSerAgendado() {
        logar();
        CalendarAgendaActivity calendario = calendarioPorData(16);
        Hospedeiro.esperar(() -> calendario.adapter != null);
        // Going back from the current month reaches a past month; the screen warns, and after OK
        // it is finishing.
        calendario.findViewById(R.id.previous).performClick();
        clicar(dialogo("Não é possível realizar agendamento em data anterior a atual."), AlertDialog.BUTTON_POSITIVE);
        assertTrue(calendario.isFinishing());
    }
}
