/*
 * Shows the apps of one category in a grid. At attach time the app and category lists are taken by
 * reference from the HomeActivity host. onCreateView reads id_categoria, picks the banner from the
 * election-period flag, and calls createAdapter. createAdapter stamps each app with its category
 * name, narrows the list unless the id is 0, sorts by ordem and binds a ListaAdapter. A tap
 * launches the app through Util and logs an analytics event, except for one app, which shows a
 * two-button notice dialog instead.
 */
package br.gov.sp.prodesp.spservicos.app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.adapter.ListaAdapter;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.model.CategoriaEntity;
import br.gov.sp.prodesp.spservicos.app.util.Util;
import br.gov.sp.prodesp.spservicos.application.LojaApplication;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppFragment extends Fragment {

    private GridView gridView;
    /**
     * These two fields are filled only when the host is a HomeActivity and otherwise stay null;
     * they point at the activity's own lists.
     */
    private List<AppEntity> listApp;
    private List<CategoriaEntity> listCategoria;
    private int idCategoria;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home, container, false);
        // The arguments must carry id_categoria; a missing key reads as 0, which shows every app.
        idCategoria = getArguments().getInt("id_categoria");

        // Seta a view que está sendo utilizada
        gridView = (GridView) view.findViewById(R.id.gridview);

        final ImageView ivBanner = (ImageView) view.findViewById(R.id.imageViewBanner);
        ivBanner.setImageResource(LojaApplication.periodoEleitoral ? R.drawable.banner_eleitoral :
                R.drawable.banner); // Banner da aplicação

        // The fields used here are filled in onAttach, which the fragment lifecycle always runs
        // before onCreateView.
        createAdapter(listApp, listCategoria);

        return view;
    }

    /**
     * On newer platforms the framework's onAttach(Context) also invokes onAttach(Activity), so
     * myOnAttach can run twice; the second run just reassigns the same references.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        myOnAttach(activity);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity); // API < 23
        myOnAttach(activity);
    }

    private void myOnAttach(Context activity) {
        if (activity instanceof HomeActivity) {
            listApp = ((HomeActivity) activity).getListApp();
            listCategoria = ((HomeActivity) activity).getListCategoria();
        }
    }

    @SuppressWarnings("unchecked")
    private void createAdapter(List<AppEntity> lista, final List<CategoriaEntity> listaCat) {
        final List<AppEntity> listaFiltrada = new ArrayList<>();

        // Each app takes the upper-cased name of every category that lists its id; when it belongs
        // to several, the last matching category in listaCat decides the label.
        for (CategoriaEntity cat : listaCat) {
            for (AppEntity app : lista) {
                if (cat.getListIdProdutos() != null && cat.getListIdProdutos().size() != 0) {
                    for (int i = 0; i < cat.getListIdProdutos().size(); i++) {
                        if (cat.getListIdProdutos().get(i).equals(app.getId())) {
                            app.setNomeCategoria(cat.getNome().toUpperCase());
                        }
                    }
                }
            }
        }

        if (idCategoria != 0) { // Não é Todos

            // For category 10 four apps, chosen by urlAndroid, are added before the category's own
            // members; an app that is also a member is then added twice.
            if (idCategoria == 10) {

                for (AppEntity app : lista) {
                    if (app.getUrlAndroid().equals("prodesp.agendamento")
                            || app.getUrlAndroid().equals("prodesp.guiaservicos")
                            || app.getUrlAndroid().equals("prodesp.achadosperdidos")
                            || app.getUrlAndroid().equals("prodesp.reconhecimentopaternidade"))
                        listaFiltrada.add(app);
                }
            }

            // Apps are added in the order of lista, once for every matching product id in the
            // category.
            for (CategoriaEntity cat : listaCat) {
                if (cat.getId() == idCategoria && cat.getListIdProdutos() != null) {
                    for (AppEntity app : lista) {
                        for (Integer p : cat.getListIdProdutos()) {
                            if (p.equals(app.getId())) {
                                listaFiltrada.add(app);
                            }
                        }
                    }
                }
            }

            // Only a non-zero category replaces lista with the filtered copy; for 0 the full list
            // is sorted and shown.
            lista = listaFiltrada;
        }

        // Ascending by getOrdem via compareTo; Collections.sort is stable, so apps with equal
        // ordem keep their filtered order.
        Collections.sort(lista, new Comparator<AppEntity>() {
            public int compare(AppEntity v1, AppEntity v2) {
                return v1.getOrdem().compareTo(v2.getOrdem());
            }
        });

        // ListaAdapter - Adapter para a Grid da Home
        gridView.setAdapter(new ListaAdapter(getActivity(), lista));
        gridView.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> adapterview, View view,
                                int position, long id) {

            // The adapter returns the AppEntity at the tapped position, so the cast holds for
            // ListaAdapter data.
            AppEntity app = (AppEntity) adapterview.getItemAtPosition(position);
            boolean abrirApp = true;

            // Only this urlAndroid turns off the normal launch, so every other app goes through
            // Util.launchApp.
            if (app.getUrlAndroid().equals("prodesp.agendamento")) {
                abrirApp = false;
            }

            if (abrirApp) {
                // The host is cast to HomeActivity to pass the current citizen; the launch happens
                // before the analytics hit is sent.
                Util.launchApp(view.getContext(), app, abrirApp, ((HomeActivity) getActivity()).getCidadao());

                Tracker t = LojaApplication.getTracker(); // Recuperar a instância.
                //Enviar um HitBuilder para ser enviado ao Analytics.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Aplicacao")    //Categoría do evento.
                        .setAction("click")  //Ação que está sendo executada.
                        .setLabel(app.getNomeAndroid())  //Rótulo do evento.
                        .build());
            } else {

                // The first button only closes the dialog; the second opens the portal in an
                // external browser.
                Util.gerarMensagemDuasOpcoes(AppFragment.this.getActivity(),
                        "As unidades do Poupatempo estão fechadas. \n\nNo Portal Poupatempo e aqui no SP Serviços você pode acessar os mais de 40 serviços digitais, sem sair de casa, pelo computador ou celular.",
                        "Aviso!", "OK", "Ir para o site do Poupatempo",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                return;
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                Uri uri = Uri.parse("https://www.portal.example/");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }
                        }).show();
            }

        }
    };
}
