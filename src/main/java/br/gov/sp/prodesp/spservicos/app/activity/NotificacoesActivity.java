/*
 * Shows the notifications kept in the local database in a pull-to-refresh list and keeps them in
 * step with a remote fetch. lerNotificacoesWS builds a request and runs a LerNotificacoes task.
 * onTaskComplete saves what comes back through NotificacaoDAO, rebuilds the list from the database
 * and resets the badge. A long press switches the list to multiple choice and opens an action mode
 * whose delete item asks for confirmation before removing the checked items from both the database
 * and the adapter; the options menu does the same for every item. The acionarVisualizacao flag is
 * shared by the tap, long-press and action-mode code. A receiver registered between onResume and
 * onPause triggers a new fetch.
 */
package br.gov.sp.prodesp.spservicos.app.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.adapter.NotificacaoAdapter;
import br.gov.sp.prodesp.spservicos.app.dao.NotificacaoDAO;
import br.gov.sp.prodesp.spservicos.app.model.Device;
import br.gov.sp.prodesp.spservicos.app.model.LerNotificacao;
import br.gov.sp.prodesp.spservicos.app.model.Notificacao;
import br.gov.sp.prodesp.spservicos.app.task.AsyncTaskListenerLerNotificacoes;
import br.gov.sp.prodesp.spservicos.app.task.LerNotificacoes;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;

import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own item click listener and as the listener that LerNotificacoes hands its results
 * to.
 */
public class NotificacoesActivity extends AbstractLifecycleStateActivity implements
        AdapterView.OnItemClickListener, AsyncTaskListenerLerNotificacoes {
    private PullToRefreshListView lvMinhasMensagens;
    /**
     * True while browsing; a long press sets it false when selection mode starts, and
     * onDestroyActionMode sets it back to true. While it is false, taps don't open the detail
     * screen and further long presses are ignored.
     */
    private boolean acionarVisualizacao = true;
    /**
     * Recreated on every onResume, so the instance unregistered in onPause is always the one
     * registered last.
     */
    private NotificationReceiver notificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minhas_mensagens);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        // A transparent drawable as the action bar icon hides the icon but keeps the up arrow
        // enabled above.
        ColorDrawable colorDrawable = new ColorDrawable(getResources()
                .getColor(android.R.color.transparent));
        getActionBar().setIcon(colorDrawable);

        lvMinhasMensagens = (PullToRefreshListView) findViewById(R.id.lvMinhasMensagens);
        lvMinhasMensagens.setOnItemClickListener(this);
        lvMinhasMensagens.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull refresh passes page 1, while the first load in onCreate and the receiver
                // pass 0. The value goes unchanged to the LerNotificacoes constructor.
                lerNotificacoesWS(1);
            }
        });
        lvMinhasMensagens
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                public boolean onItemLongClick(final AdapterView<?> adapter,
                                                   final View view, final int pos, final long id) {

                        // This guard stops a second long press from opening another action mode
                        // while one is active. Returning true in every case consumes the long
                        // press, so onItemClick is not also fired for it.
                        if (acionarVisualizacao) {
                            acionarVisualizacao = false;
                            // The choice mode must be set before setItemChecked, because ListView
                            // ignores checks while in CHOICE_MODE_NONE.
                            lvMinhasMensagens
                                    .setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            lvMinhasMensagens.setItemChecked(pos, true);
                            adapter.startActionMode(mActionModeCallback);
                        }

                        return true;
                    }
                });

        lerNotificacoesWS(0);
    }

    /**
     * Fills a LerNotificacao with platform "0", this package as both app and appFinal, and a
     * single Device, then runs it asynchronously. Results arrive later in onTaskComplete.
     */
    private void lerNotificacoesWS(int pagina) {
        LerNotificacao ler = new LerNotificacao();
        ler.setPlataforma("0");
        ler.setApp(getApplicationInfo().packageName);
        ler.setAppFinal(getApplicationInfo().packageName);

        Device device = new Device();
        SharedPreferences preferences = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        // The FCM registration id is read from the package-named preferences. If none is stored,
        // the Device is sent without its id set.
        if (preferences.getString("REGISTRATION_ID_FCM", null) != null) {
            device.setDeviceId(preferences.getString(
                    "REGISTRATION_ID_FCM", null));
        }

        ler.setDevices(new Device[]{device});
        LerNotificacoes lerNot = new LerNotificacoes(this, this, pagina);
        lerNot.execute(ler);
    }

    /**
     * Handles three cases. With a non-empty list, each item is saved and the list is reloaded from
     * the database. For example, 3 returned items mean 3 salvar calls, and the reload then shows
     * every stored row, not only those 3. With an empty list, the list is reloaded and the badge
     * reset. With null, nothing is stored and the badge is left as it was.
     */
    @Override
    public void onTaskComplete(List<Notificacao> result) {
        if (result != null && result.size() > 0) {
            NotificacaoDAO dao = new NotificacaoDAO(this);
            for (int i = 0; i < result.size(); i++) {
                dao.salvar(result.get(i));
            }

            // The DAO is closed before setAdapterNotificacoes opens its own DAO to read the saved
            // rows.
            dao.closeDB();

            // The adapter is rebuilt only while the activity is still alive, since the task can
            // finish after the user has left.
            if (!this.isFinishingOrFinished()) {
                setAdapterNotificacoes();
            }

            SharedPreferences preferences = getSharedPreferences(
                    getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // BADGE is stored as -1 before the broadcast, so receivers of
            // BADGE_NOTIFICATION_RECEIVER read the new value; setBadge is then called with 0.
            editor.putInt("BADGE", -1);
            editor.commit();

            sendBroadcast(new Intent("BADGE_NOTIFICATION_RECEIVER"));
            LojaGovernoHelper.setBadge(this, 0);

        } else if (result != null && result.size() == 0) {
            // Set adapter vazio
            setAdapterNotificacoes();

            SharedPreferences preferences = getSharedPreferences(
                    getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("BADGE", -1);
            editor.commit();

            sendBroadcast(new Intent("BADGE_NOTIFICATION_RECEIVER"));
            LojaGovernoHelper.setBadge(this, 0);
        }

        // AO finalizer libero tela
        lvMinhasMensagens.onRefreshComplete();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The item is read through the parent's adapter, which is the header-wrapping one, so the
        // position passed in is used as the ListView gives it.
        Notificacao notificacao = (Notificacao) parent.getAdapter().getItem(
                position);
        if (notificacao != null) {

            // Taps open the detail screen only outside selection mode. The Notificacao goes as the
            // "NOTIFICACAO" extra.
            if (acionarVisualizacao) {
                Intent intent = new Intent(this,
                        DetalheNotificacaoActivity.class);
                intent.putExtra("NOTIFICACAO", notificacao);
                startActivity(intent);
            }
        }
    }

    /**
     * Runs the selection mode that a long press starts. Its only action is delete, and closing it
     * restores normal browsing.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.historico_context, menu);

            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.item_delete:

                    // Checked positions are mapped to Notificacao objects. The confirmation only
                    // appears if at least one is checked, and the action mode stays open either
                    // way, because mode.finish is never called.
                    List<Notificacao> listNotificacoes = getListNotificacoesChecked(lvMinhasMensagens
                            .getCheckedItemPositions());

                    if (listNotificacoes.size() != 0) {
                        AlertDialog.Builder builderRemover = new AlertDialog.Builder(
                                NotificacoesActivity.this);
                        builderRemover
                                .setMessage("Deseja remover esta(s) notifica\u00e7\u00e3o(\u00f5es)?")
                                .setPositiveButton("Sim", dialogClickListenerRemover)
                                .setNegativeButton("N\u00e3o", dialogClickListenerRemover)
                                .show();
                    }
                    return true;
                default:
                    return false;
            }

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets the choice mode and rebuilds the adapter from the database, which drops the
            // check marks. It then enables taps again.
            lvMinhasMensagens.setChoiceMode(ListView.CHOICE_MODE_NONE);
            setAdapterNotificacoes();
            acionarVisualizacao = true;

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }
    };

    /**
     * Only BUTTON_POSITIVE does anything; the negative button just lets the dialog dismiss. The
     * checked items are read again when the button is clicked, not reused from when the dialog
     * opened.
     */
    DialogInterface.OnClickListener dialogClickListenerRemover = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    List<Notificacao> listNotificacoes = getListNotificacoesChecked(lvMinhasMensagens
                            .getCheckedItemPositions());

                    // Deleta as notificacoes selecionadas no banco
                    NotificacaoDAO dao = new NotificacaoDAO(
                            NotificacoesActivity.this);
                    for (int i = 0; i < listNotificacoes.size(); i++) {
                        dao.deletar(listNotificacoes.get(i));
                    }
                    dao.closeDB();

                    // Remove do adapter
                    NotificacaoAdapter adapter = (NotificacaoAdapter) ((HeaderViewListAdapter) lvMinhasMensagens
                            .getAdapter()).getWrappedAdapter();

                    for (int i = 0; i < listNotificacoes.size(); i++) {
                        // adapter.remove matches by List.remove(Object). The objects came from
                        // this same adapter list, so each one is found.
                        adapter.remove(listNotificacoes.get(i));
                    }

                    // Clearing the check states matters because later rows shift into freed
                    // positions. For example, if positions 2 and 3 were checked and removed, the
                    // rows that move into 2 and 3 would otherwise show as checked.
                    lvMinhasMensagens.getCheckedItemPositions().clear();

                    adapter.notifyDataSetChanged();
                    LojaGovernoHelper helper = new LojaGovernoHelper();
                    helper.gerarAlertDialog("Aviso",
                            "Notifica\u00e7\u00e3o(\u00f5es) removida(s) com sucesso!",
                            NotificacoesActivity.this).show();
                    break;
            }
        }
    };


    /**
     * Deletes every row in the database, then empties the current adapter's list in place rather
     * than reloading it from the database.
     */
    DialogInterface.OnClickListener dialogClickListenerRemoverTodas = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:

                    // Deleta todas as notificacoes no banco
                    NotificacaoDAO dao = new NotificacaoDAO(
                            NotificacoesActivity.this);
                    dao.deleteAll();
                    dao.closeDB();

                    // Remove do adapter
                    NotificacaoAdapter adapter = (NotificacaoAdapter) ((HeaderViewListAdapter) lvMinhasMensagens
                            .getAdapter()).getWrappedAdapter();
                    adapter.removeAll();

                    LojaGovernoHelper helper = new LojaGovernoHelper();
                    helper.gerarAlertDialog("Aviso",
                            "Notifica\u00e7\u00e3o(\u00f5es) removida(s) com sucesso!",
                            NotificacoesActivity.this).show();

                    break;
            }
        }
    };

    /**
     * Walks every position of the list's adapter and collects the items whose position is true in
     * checked. Positions missing from the SparseBooleanArray read as false. For example, {1:true,
     * 3:true} yields the items at 1 and 3.
     */
    private List<Notificacao> getListNotificacoesChecked(
            SparseBooleanArray checked) {
        List<Notificacao> listNotificacoes = new ArrayList<Notificacao>();
        for (int i = 0; i < lvMinhasMensagens.getAdapter().getCount(); i++) {
            if (checked.get(i)) {
                Notificacao elementCurrent = (Notificacao) lvMinhasMensagens
                        .getAdapter().getItem(i);
                listNotificacoes.add(elementCurrent);
            }
        }

        return listNotificacoes;
    }

    /**
     * Replaces the adapter with a new one over the full database list. This runs on resume, after
     * a fetch and when selection mode ends.
     */
    private void setAdapterNotificacoes() {
        NotificacaoDAO dao = new NotificacaoDAO(this);
        NotificacaoAdapter adapter = new NotificacaoAdapter(this,
                dao.getListNotificacao());
        dao.closeDB();
        lvMinhasMensagens.setAdapter(adapter);
    }

    /**
     * When a notification broadcast arrives, it posts a fetch of page 0 to the UI thread.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificacoesActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    lerNotificacoesWS(0);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        notificationReceiver = new NotificationReceiver();
        // Registered only while the activity is resumed, paired with the unregister in onPause.
        registerReceiver(notificationReceiver, new IntentFilter(
                "NOTIFICATION_RECEIVER_SPSERVICOS"));

        // Reloading here means changes made on the detail screen show up on return.
        setAdapterNotificacoes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(notificationReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remover, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.remover:
                AlertDialog.Builder builderRemoverTodas = new AlertDialog.Builder(
                        NotificacoesActivity.this);
                builderRemoverTodas
                        .setMessage("Deseja remover todas as notifica\u00e7\u00f5es?")
                        .setPositiveButton("Sim", dialogClickListenerRemoverTodas)
                        .setNegativeButton("N\u00e3o", dialogClickListenerRemoverTodas)
                        .show();
                return true;


            default:
                // Anything other than up or remover is left to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }
}
