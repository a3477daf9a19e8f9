/*
 * Sets up process-wide state when the app starts. On the first launch it copies two bundled asset
 * packages into local storage: the parameters, plus a package of products and categories. It then
 * marks that load as done in private shared preferences so later launches skip it. Next it creates
 * the Google Analytics instance and a tracker held in static fields, which other code reaches
 * through getTracker(). attachBaseContext installs MultiDex before onCreate runs.
 */
package br.gov.sp.prodesp.spservicos.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDex;
import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.converter.PacoteConverter;
import br.gov.sp.prodesp.spservicos.app.converter.ParametroConverter;
import br.gov.sp.prodesp.spservicos.app.model.PacoteEntity;
import br.gov.sp.prodesp.spservicos.app.util.PersistenceUtil;
import br.gov.sp.prodesp.spservicos.app.util.Util;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;

public class LojaApplication extends Application {

    private static final String BASE_LOCAL_CARREGADA = "baseLocalCarregada";
    private SharedPreferences preferences;
    public static GoogleAnalytics analytics;
    private static Tracker tracker;

    //PERIODO ELEITORAL
    public static final Boolean periodoEleitoral = true;


    public static Tracker getTracker() {
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before initBaseLocal, which reads the load flag from this same
        // preferences file.
        preferences = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);

        initBaseLocal();

        // Obtain the GoogleAnalytics instance. Use a singleton pattern so that
        // other activities can use the same instance of GoogleAnalytics.
        analytics = GoogleAnalytics.getInstance(this);

        // Determine the frequency of dispatch for the local Google Analytics
        // cache.
        analytics.setLocalDispatchPeriod(1800);
        analytics.setDryRun(false);

        // Get a Tracker (should auto-report)
        tracker = analytics.newTracker("UA-00000000-0");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    //INICIA BASE LOCAL
    public void initBaseLocal() {

        // The flag is written only after both save steps finish, so if a save throws, the next
        // launch repeats the whole load.
        if (!preferences.getBoolean("baseLocalCarregada", false)) {
            String parametroString = "";
            String conteudo = "";

            try {
                InputStream parametro = getAssets().open("pacote/parametro_android_v1");
                // Both assets are decoded as ISO-8859-1; a failed read is logged rather than
                // rethrown, and the conversion and save steps below still run.
                parametroString = Util.getStringFromInputStream(parametro, "ISO-8859-1");

                InputStream inputstream = getAssets().open("pacote/pacote_android_v1");
                conteudo = Util.getStringFromInputStream(inputstream, "ISO-8859-1");

            } catch (IOException e) {
                Log.e("LojaApplication", "", e);
            }

            //===========================
            //grava parametros
            //===========================
            PersistenceUtil.gravarParametro(getApplicationContext(), new ParametroConverter().get(parametroString));

            PacoteEntity pacote = PacoteConverter.get(conteudo);

            PersistenceUtil.gravarProdutos(getApplicationContext(), pacote.getProdutos());
            PersistenceUtil.gravarCategorias(getApplicationContext(), pacote.getCategorias());

            registraBaseLocal();
        }
    }

    private void registraBaseLocal() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("baseLocalCarregada", true);


        // commit writes the flag synchronously before returning, so it is stored before onCreate
        // goes on to set up analytics.
        editor.commit();
    }

    //FIM DA BASE LOCAL

    /** Guarda o id de registro do aparelho no push, como o recebedor de mensagens. */
    public void lidaComRespostaDoRegistroNoServidor(String idDevice) {
        preferences.edit().putString("REGISTRATION_ID_SPSERVICOS", idDevice).commit();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded by everything that runs afterwards.
        MultiDex.install(this);
    }

}
