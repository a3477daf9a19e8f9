package br.gov.sp.prodesp.spservicos.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import br.gov.sp.prodesp.spservicos.Hospedeiro;
import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.MainActivity;
import br.gov.sp.prodesp.spservicos.app.adapter.NavDrawerItem;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;

/** The app started as a user starts it (splash, then home), and what its home screen shows. */
final class TelaInicial {

    private TelaInicial() {
    }

    /** Without network (Hospedeiro.iniciar first): the home screen comes from what is stored. */
    static void semRede() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Splash, its 5 s, then the home screen it opens, once its grid is built. */
    static HomeActivity abrir() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent proxima = shadowOf(app).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, proxima).setup().get();
        Hospedeiro.esperar(() -> grade(home) != null && grade(home).getAdapter() != null);
        return home;
    }

    static AdapterView<?> grade(HomeActivity home) {
        return home.findViewById(R.id.gridview);
    }

    static List<String> aplicativos(HomeActivity home) {
        List<String> nomes = new ArrayList<>();
        AdapterView<?> grade = grade(home);
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            nomes.add(((AppEntity) grade.getAdapter().getItem(i)).getNomeAndroid());
        }
        return nomes;
    }

    static List<String> gaveta(HomeActivity home) {
        ListView lista = home.findViewById(R.id.left_drawer);
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            nomes.add(((NavDrawerItem) lista.getAdapter().getItem(i)).getLabel());
        }
        return nomes;
    }

    /** Taps a view (a button of a dialog too) and lets the main looper run what it posted. */
    static void clicar(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the entry of the drawer with that name. */
    static void escolherCategoria(HomeActivity home, String nome) {
        ListView lista = home.findViewById(R.id.left_drawer);
        int i = gaveta(home).indexOf(nome);
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, lista.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the grid entry with that name. */
    static void tocar(HomeActivity home, String nome) {
        AdapterView<?> grade = grade(home);
        int i = aplicativos(home).indexOf(nome);
        grade.performItemClick(grade.getAdapter().getView(i, null, grade), i, grade.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
