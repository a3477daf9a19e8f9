/*
 * Starts the app as a launcher would, under Robolectric and against the local server. It builds
 * MainActivity from the launch intent, advances the main looper five seconds and builds the
 * activity that MainActivity started as HomeActivity. It then waits for the app grid to fill and
 * prints the action bar title, the drawer texts, the grid texts and any alert dialog that is
 * showing. Finally it renders the window, with those dialogs drawn over it, to a PNG.
 */
package br.gov.sp.prodesp.spservicos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.MainActivity;

/**
 * The start (README): the app as a user starts it, under Robolectric, against the local server. It
 * prints what the user sees on the home screen and writes its picture to target/tela-inicial.png.
 * Run on its own: mvn -B test -Dtest=Iniciar
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        // Must run first, so that the app reads the local server's address and sees a validated
        // network.
        String servidor = Hospedeiro.iniciar().endereco();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Servidor local: " + servidor);

        Intent lancador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, lancador).setup();
        // idleFor moves the looper clock forward, so delayed work posted by MainActivity runs.
        // Robolectric does not launch the activity it started, so the test takes that intent and
        // builds the activity itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent proxima = shadowOf(app).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, proxima).setup().get();
        AdapterView<?> grade = home.findViewById(R.id.gridview);
        // The grid's adapter is filled by background work, so the test polls until it has at least
        // one entry, failing after 15 s.
        Hospedeiro.esperar(() -> {
            AdapterView<?> g = home.findViewById(R.id.gridview);
            return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
        });
        grade = home.findViewById(R.id.gridview);

        System.out.println("Tela: " + home.getActionBar().getTitle());
        System.out.println("Menu lateral: " + textos(home.findViewById(R.id.left_drawer)));
        System.out.println("Aplicativos: " + textos(grade));
        View raiz = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the w400dp-h780dp qualifier sets.
        Bitmap tela = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tela);
        raiz.draw(canvas);
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo.isShowing() && dialogo instanceof AlertDialog) {
                System.out.println("Diálogo: " + shadowOf((AlertDialog) dialogo).getTitle() + " - "
                        + shadowOf((AlertDialog) dialogo).getMessage() + " " + botoes((AlertDialog) dialogo));
                View janela = dialogo.getWindow().getDecorView();
                // Each showing dialog gets a half-transparent black dim and is centred by the size
                // difference. A 400-pixel root and a 300-pixel dialog shift it by 50. save and
                // restore keep one translation from carrying over to the next dialog.
                canvas.drawARGB(120, 0, 0, 0);
                canvas.save();
                canvas.translate((raiz.getWidth() - janela.getWidth()) / 2f, (raiz.getHeight() - janela.getHeight()) / 2f);
                janela.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory the test runs in.
        try (FileOutputStream saida = new FileOutputStream("target/tela-inicial.png")) {
            tela.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem da tela: target/tela-inicial.png");
    }

    /**
     * Lists the visible button labels in negative, neutral, positive order, skipping buttons that
     * are absent or hidden.
     */
    private static List<String> botoes(AlertDialog dialogo) {
        List<String> botoes = new ArrayList<>();
        for (int b : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE}) {
            if (dialogo.getButton(b) != null && dialogo.getButton(b).getVisibility() == View.VISIBLE) {
                botoes.add(dialogo.getButton(b).getText().toString());
            }
        }
        return botoes;
    }

    /** The texts of each entry of a list, as its adapter draws it. */
    static List<String> textos(AdapterView<?> lista) {
        List<String> textos = new ArrayList<>();
        Adapter adapter = lista.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            juntar(adapter.getView(i, null, lista), sb);
            textos.add(sb.toString().trim());
        }
        return textos;
    }

    /**
     * Walks the views depth-first in layout order. A non-empty TextView, buttons included, is
     * taken whole, and an empty one adds nothing.
     */
    private static void juntar(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " / " : "").append(((TextView) v).getText());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                juntar(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
