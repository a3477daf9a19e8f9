package servidor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Routes of the local server for the package and parameters (pptlj-m.api): the current parameters and
 * the package of each version it holds, from data/pacote_versoes.json.
 */
public final class Pacote {

    /** While true the package service is down and answers 503 to every call. */
    public static volatile boolean foraDoAr;

    /** While true only the package of a version fails (503); the parameters still answer. */
    public static volatile boolean pacoteForaDoAr;

    /** While set, the package of a version is answered only once this is counted down (a slow network). */
    public static volatile CountDownLatch pacoteRetido;

    private Pacote() {
    }

    static void registrar(ServidorLocal servidor) {
        servidor.rota("GET", ".*/governosp/parametro/0", req -> foraDoAr ? ServidorLocal.Resposta.texto(503, "Serviço indisponível")
                : ServidorLocal.Resposta.json(200, versoes().get("parametro")));
        servidor.rota("GET", ".*/governosp/parametro/0/([^/]+)", req -> {
            CountDownLatch retido = pacoteRetido;
            if (retido != null) {
                retido.await(15, TimeUnit.SECONDS);
            }
            if (foraDoAr || pacoteForaDoAr) {
                return ServidorLocal.Resposta.texto(503, "Serviço indisponível");
            }
            JsonElement pacote = versoes().getAsJsonObject("pacotes").get(req.parte(1));
            return pacote == null ? ServidorLocal.Resposta.texto(404, "Versão não encontrada")
                    : ServidorLocal.Resposta.json(200, pacote);
        });
    }

    private static JsonObject versoes() {
        return JsonParser.parseString(ServidorLocal.dados("pacote_versoes.json")).getAsJsonObject();
    }
}
