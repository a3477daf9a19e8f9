/*
 * Runs the notification list for one device token against the local server. abrir stores the
 * token, opens the home and follows its intent to the list, then waits until the BADGE preference
 * turns -1, the value the list leaves once the server's answer is handled. Tests seed the server
 * through Push.enviar per app and device, then read the rows, open a detail that marks its row
 * read, and delete selected rows and then all of them, each deletion confirmed by confirmar.
 */
package br.gov.sp.prodesp.spservicos.app.notificacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ActionMode;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.markupartist.android.widget.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.DetalheNotificacaoActivity;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.NotificacoesActivity;
import br.gov.sp.prodesp.spservicos.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.spservicos.app.model.Notificacao;
import br.gov.sp.prodesp.spservicos.app.util.CustomLinkMovementMethod;
import servidor.Push;
import servidor.ServidorLocal;

/** Issue 11, jobs 1-3: the device's notifications listed, opened (read) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotificacoesTest {

    /**
     * Package name, used as the preferences file name and as appFinal of each seeded notification.
     */
    private static final String APP = "br.gov.sp.prodesp.spservicos";
    private ServidorLocal servidor;
    private SharedPreferences prefs;

    @Before
    public void iniciar() {
        servidor = Hospedeiro.iniciar();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(APP, Context.MODE_PRIVATE);
    }

    /** The list as the home opens it for this device (its token stored), once the server answered. */
    private NotificacoesActivity abrir(String aparelho, Intent paraHome) {
        // commit writes at once, so the home and the list read this device's token.
        prefs.edit().putString("REGISTRATION_ID_FCM", aparelho).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, paraHome).setup().get();
        // With IS_NOTIFICATION the home opens the list by itself; otherwise the test picks the
        // notifications menu item.
        if (!paraHome.getBooleanExtra("IS_NOTIFICATION", false)) {
            home.onOptionsItemSelected(new RoboMenuItem(R.id.action_notifications));
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificacoesActivity.class.getName(), intent.getComponent().getClassName());
        NotificacoesActivity lista = Robolectric.buildActivity(NotificacoesActivity.class, intent).setup().get();
        // Works as long as BADGE held something other than -1 before; the default 0 also
        // qualifies.
        Hospedeiro.esperar(() -> prefs.getInt("BADGE", 0) == -1);
        return lista;
    }

    private static PullToRefreshListView lista(NotificacoesActivity a) {
        return a.findViewById(R.id.lvMinhasMensagens);
    }

    private static JsonObject notificacao(String data, String mensagem) {
        JsonObject n = new JsonObject();
        n.addProperty("data", data);
        // lida 0 marks the notification unread; mensagemLonga is HTML with one link, which the
        // detail screen turns into a span.
        n.addProperty("lida", 0);
        n.addProperty("mensagem", mensagem);
        n.addProperty("mensagemLonga", "<p>" + mensagem + " <a href=\"https://www.sp.gov.br\">Saiba mais</a></p>");
        n.addProperty("appFinal", APP);
        return n;
    }

    @Test
    public void toqueNoPushListaAsNotificacoesDoAparelho() {
        prefs.edit().putInt("BADGE", 3).commit();
        // This device already has three notifications on the server, as the row count shows.
        NotificacoesActivity a = abrir("aparelho-maria",
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("IS_NOTIFICATION", true));
        ListView lv = lista(a);
        assertEquals(4, lv.getAdapter().getCount()); // the refresh header and three rows, newest first
        assertEquals("Novo serviço disponível: emissão de atestado de antecedentes.",
                ((Notificacao) lv.getAdapter().getItem(1)).getMensagem());
        assertEquals("Sua manifestação na Ouvidoria foi respondida.", ((Notificacao) lv.getAdapter().getItem(3)).getMensagem());
        TextView data = lv.getAdapter().getView(1, null, lv).findViewById(R.id.txtData);
        assertEquals("05/03/2026 14:40", data.getText().toString());
        // An unread row shows its date in bold.
        assertEquals(Typeface.BOLD, data.getTypeface().getStyle());

        // pulling fetches again: the server has nothing new, nothing is doubled
        prefs.edit().putInt("BADGE", 5).commit();
        // BADGE is set to 5 first so the wait below sees a fresh -1 from this refresh, not the old
        // one.
        lista(a).onRefresh();
        Hospedeiro.esperar(() -> prefs.getInt("BADGE", 0) == -1);
        // Still three rows in the base: rows fetched again are not stored twice.
        assertEquals(3, new NotificacaoDAO(a).getListNotificacao().size());
    }

    @Test
    public void semNotificacoesOServidorResponde404EAListaFicaVazia() {
        prefs.edit().putInt("BADGE", 2).commit();
        NotificacoesActivity a = abrir("aparelho-sem-notificacoes", new Intent());
        // The list asks the server with page 0, the app and the device token in the path.
        assertTrue(servidor.recebidas.contains("GET /pusher.api/api/mobile/push/notification/read/0/" + APP + "/aparelho-sem-notificacoes"));
        // The list's adapter wraps the rows behind the refresh header; the wrapped adapter holds
        // no rows.
        assertEquals(0, ((android.widget.HeaderViewListAdapter) lista(a).getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void abrirUmaNotificacaoMostraOTextoEAMarcaComoLida() {
        Push.enviar(APP, "aparelho-detalhe", notificacao("2026-04-10 11:30:00", "Sua CNH está pronta."));
        NotificacoesActivity a = abrir("aparelho-detalhe", new Intent());
        ListView lv = lista(a);
        // Position 1 is the first row, since the header takes position 0.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, lv.getAdapter().getItemId(1));
        Intent intent = shadowOf(a).getNextStartedActivity();
        DetalheNotificacaoActivity d = Robolectric.buildActivity(DetalheNotificacaoActivity.class, intent).setup().get();

        // The stored "yyyy-MM-dd HH:mm:ss" text is shown as day/month/year and hours:minutes.
        assertEquals("10/04/2026 11:30", ((TextView) d.findViewById(R.id.txtDataNotificacao)).getText().toString());
        assertEquals("Sua CNH está pronta.", ((TextView) d.findViewById(R.id.txtNotificacao)).getText().toString());
        TextView completa = d.findViewById(R.id.txtNotificacaoCompleta);
        URLSpan[] links = ((Spanned) completa.getText()).getSpans(0, completa.length(), URLSpan.class);
        assertEquals("https://www.sp.gov.br", links[0].getURL());
        assertTrue(completa.getMovementMethod() instanceof CustomLinkMovementMethod);
        // Opening the detail sets lida to 1 in the base.
        assertEquals(1, new NotificacaoDAO(d).getListNotificacao().get(0).getLida());
    }

    @Test
    public void excluirAsSelecionadasEDepoisTodas() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Days 1 to 3 give the order Aviso 3, Aviso 2, Aviso 1, newest first.
            Push.enviar(APP, "aparelho-exclusao", notificacao("2026-05-0" + i + " 08:00:00", "Aviso " + i));
        }
        NotificacoesActivity a = abrir("aparelho-exclusao", new Intent());
        ListView lv = lista(a);
        // Position 2, past the header, selects Aviso 2, the middle row.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 0);
        // The action mode callback is a private field, reached by reflection to press delete.
        Field campo = NotificacoesActivity.class.getDeclaredField("mActionModeCallback");
        campo.setAccessible(true);
        ((ActionMode.Callback) campo.get(a)).onActionItemClicked(null, new RoboMenuItem(R.id.item_delete));
        confirmar();
        List<Notificacao> restantes = new NotificacaoDAO(a).getListNotificacao();
        assertEquals(2, restantes.size());
        assertEquals("Aviso 3", restantes.get(0).getMensagem());
        assertEquals("Aviso 1", restantes.get(1).getMensagem());
        // Header plus the two remaining rows.
        assertEquals(3, lv.getAdapter().getCount());

        a.onOptionsItemSelected(new RoboMenuItem(R.id.remover));
        confirmar();
        assertEquals(0, new NotificacaoDAO(a).getListNotificacao().size());
        // Only the refresh header is left.
        assertEquals(1, lv.getAdapter().getCount());
    }

    /** Answers "Sim" to the confirmation, then sees the code's notice. */
    private static void confirmar() {
        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button is "Sim"; the success notice then becomes the latest dialog.
        pergunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Hospedeiro.esperar(() -> true);
        assertEquals("Notificação(ões) removida(s) com sucesso!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
