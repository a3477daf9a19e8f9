package br.gov.sp.prodesp.spservicos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import servidor.ServidorLocal;

/**
 * The host's part for the start and the tests (DESIGN.md §6): the local server with the setting pointed at
 * it, WorkManager's provider created as Android would, a validated network; and waiting, as a user does,
 * for the app's background work and the main looper.
 */
public final class Hospedeiro {

    private Hospedeiro() {
    }

    /** posts a form to the local server, as a page or the login does, and gives back the reply's body */
    public static String postar(String url, String formulario) throws IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
        conexao.setRequestMethod("POST");
        conexao.setDoOutput(true);
        try (OutputStream saida = conexao.getOutputStream()) {
            saida.write(formulario.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(conexao.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** Call first in each test (before the app reads Constantes). */
    public static ServidorLocal iniciar() {
        ServidorLocal servidor = ServidorLocal.iniciar();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capacidades = ShadowNetworkCapabilities.newInstance();
        shadowOf(capacidades).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capacidades).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capacidades);
        limpar(WorkManagerImpl.class, "sDelegatedInstance");
        limpar(WorkManagerImpl.class, "sDefaultInstance");
        limpar(AppInitializer.class, "sInstance");
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        return servidor;
    }

    /** Runs the main looper until the condition holds (background threads go on meanwhile); fails after 15 s. */
    public static void esperar(BooleanSupplier condicao) {
        long fim = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("a condição não foi atingida em 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void limpar(Class<?> classe, String campo) {
        try {
            Field f = classe.getDeclaredField(campo);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
