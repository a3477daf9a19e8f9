/*
 * Shows the service posts passed in the fragment arguments as a list, marks the post the citizen
 * uses most and the one nearest the device, and lets a tap choose a post for the booking.
 * onCreateView decodes the arguments and gets the nearest post from calcularDistancia. It then
 * flags both entries, sorts them with ordenarLista and binds the adapter. A tap writes the chosen
 * post into the Agenda of the host LocalAgendaActivity and opens the calendar, so that activity
 * must host this fragment.
 */
package br.gov.sp.prodesp.spservicos.agenda.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.CalendarAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.LocalAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.adapter.privado.LocalAgendaAdapter;
import br.gov.sp.prodesp.spservicos.agenda.model.Agenda;
import br.gov.sp.prodesp.spservicos.agenda.model.privado.LocalEntity;
import br.gov.sp.prodesp.spservicos.agenda.util.GPSTracker;
import br.gov.sp.prodesp.spservicos.app.util.TipoBuscaEnum;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.application.AgendaApp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListaLocalAgendaFragment extends Fragment {

    private ListView listViewLocal;
    private List<LocalEntity> listLocal;
    private LocalEntity localFrequente;
    private LocalEntity localProximo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agenda_privado_fragment_lista_local, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            localFrequente = (LocalEntity) bundle.getSerializable("LOCAL_FREQUENTE");

            String listaPostosJson = bundle.getString("LISTA_POSTOS");
            // The anonymous TypeToken keeps the generic element type, so Gson builds LocalEntity
            // objects rather than plain maps.
            Type listType = new TypeToken<ArrayList<LocalEntity>>() {
            }.getType();
            Gson g = new GsonBuilder().create();
            listLocal = g.fromJson(listaPostosJson, listType);
        }

        GPSTracker gps = new GPSTracker(getContext());
        gps.stopUsingGPS();

        // Without a location fix, no entry is flagged as nearest and the list is ordered only by
        // frequency and name.
        if (gps.getLocation() != null) {
            localProximo = calcularDistancia(gps.getLocation());
        }

        for (LocalEntity localEntity : listLocal) {
            if (localFrequente != null) {
                // An identifier of 0 counts as unknown, so the frequent post is matched by name
                // instead, and every entry with that name gets the flag.
                if (localFrequente.getIdentificador() != 0) {
                    if (localEntity.getIdentificador() == localFrequente.getIdentificador()) {
                        localEntity.setMaisFrequente(true);
                    }
                } else {
                    if (localEntity.getNome().equals(localFrequente.getNome())) {
                        localEntity.setMaisFrequente(true);
                    }
                }
            }

            if (localProximo != null) {
                if (localProximo.getIdentificador() == localEntity.getIdentificador()) {
                    localEntity.setMaisProximo(true);
                }
            }
        }

        // This must run after the flags are set, because the comparator sorts on them.
        ordenarLista(listLocal);


        listViewLocal = (ListView) view.findViewById(R.id.listViewPrivadoLocal);
        LocalAgendaAdapter adapter = new LocalAgendaAdapter(listLocal, getActivity());
        listViewLocal.setAdapter(adapter);
        listViewLocal.setOnItemClickListener(mOnClickListenerLocal);

        return view;
    }

    /**
     * Sorts on three keys in turn: the nearest post first, then the most frequent, then name
     * ascending. With nearest "B", frequent "C" and others "D" and "A", the order is B, C, A, D. A
     * post that is both nearest and most frequent comes first.
     */
    private void ordenarLista(List<LocalEntity> listLocal) {

        Collections.sort(listLocal, new Comparator<LocalEntity>() {
            @Override
            public int compare(LocalEntity arg0, LocalEntity arg1) {

                if (arg0.isMaisProximo() && !arg1.isMaisProximo()) {
                    return -1;
                }

                if (!arg0.isMaisProximo() && arg1.isMaisProximo()) {
                    return 1;
                }

                if (arg0.isMaisFrequente() && !arg1.isMaisFrequente()) {
                    return -1;
                }

                if (!arg0.isMaisFrequente() && arg1.isMaisFrequente()) {
                    return 1;
                }

                return arg0.getNome().compareTo(arg1.getNome());
            }
        });
    }

    private AdapterView.OnItemClickListener mOnClickListenerLocal = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no connection, only the warning dialog appears and the Agenda is left
            // unchanged.
            if (Util.isOnline(getContext())) {
                LocalEntity local = (LocalEntity) listViewLocal.getItemAtPosition(position);

                AgendaApp agendaApp;
                LocalAgendaActivity localAgendaActivity = (LocalAgendaActivity) getActivity();
                // The chosen post's id, name and address go into the host's Agenda, and the search
                // type is set to LOCAL, before the calendar opens with them.
                Agenda agenda = localAgendaActivity.getAgenda();
                agenda.setIdLocal(local.getIdentificador());
                agenda.setNomeLocal(local.getNome());
                agenda.setEndereco(local.getEndereco());

                agendaApp = localAgendaActivity.getAgendaApp();
                agendaApp.setTipoBusca(TipoBuscaEnum.LOCAL);

                startActivity(CalendarAgendaActivity.newIntent(view.getContext(), agenda, agendaApp, localAgendaActivity.getCidadao()));

            } else {
                displayDialogOffline();
            }
        }
    };

    private void displayDialogOffline() {
        Util.gerarMensagem(getActivity(), this.getString(R.string.msg_device_disconnected), "ATENÇÃO", "OK", null).show();
    }

    /**
     * Sets each post's distance from the device in metres, sorts listLocal by that distance
     * ascending, and returns the first post that has coordinates. It returns null when no post has
     * any. A latitude or longitude of 0.0 counts as missing. Example: posts at 1200 m and 300 m
     * plus one without coordinates give the 300 m post, even if the one without coordinates sorts
     * ahead of it.
     */
    private LocalEntity calcularDistancia(Location localPosition) {

        Log.i("GPS: ", localPosition.getLatitude() + " - " + localPosition.getLongitude());

        for (LocalEntity local : listLocal) {

            if (local.getLatitude() != null && local.getLongitude() != null
                    && local.getLatitude() != 0.0 && local.getLongitude() != 0.0) {

                // Location needs a provider name, and an empty one is enough for a point used only
                // with distanceTo.
                Location remoteLocation = new Location("");
                remoteLocation.setLatitude(local.getLatitude());
                remoteLocation.setLongitude(local.getLongitude());

                float distance = localPosition.distanceTo(remoteLocation);
                Log.i("DISTANCIA: ", "(" + distance + ")" + local.getNome() + " - " + local.getLatitude() + " - " + local.getLongitude());

                local.setDistancia(distance);
            }
        }

        // This reorders the fragment's own list. ordenarLista sorts it again later, and because
        // Collections.sort is stable, the distance order survives only between posts with equal
        // names.
        Collections.sort(listLocal, new Comparator<LocalEntity>() {
            @Override
            public int compare(LocalEntity arg0, LocalEntity arg1) {

                if (arg0.getDistancia() > arg1.getDistancia()) {
                    return 1;
                } else if (arg0.getDistancia() < arg1.getDistancia()) {
                    return -1;
                } else {
                    return 0;
                }

            }
        });

        // The nearest entry that actually has coordinates
        for (LocalEntity local : listLocal) {

            Log.i("DISTANCIA ORDENADA: ", "(" + local.getDistancia() + ")" + local.getNome() + " - " + local.getLatitude() + " - " + local.getLongitude());
            if (local.getLatitude() != null && local.getLongitude() != null
                    && local.getLatitude() != 0.0 && local.getLongitude() != 0.0) {
                return local;
            }

        }

        return null;
    }
}
