package servidor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes of the local server for the push service (pusher.api): the device's list of installed apps
 * (appfinal), kept in memory as it was sent.
 */
public final class Push {

    /** Each app-final report received, as sent: app, idDevice, plataforma, listAppFinal. */
    public static final List<JsonObject> appsFinais = new CopyOnWriteArrayList<>();

    private Push() {
    }

    static void registrar(ServidorLocal servidor) {
        servidor.rota("POST", ".*/push/appfinal", req -> {
            JsonObject relatorio = JsonParser.parseString(req.corpo).getAsJsonObject();
            if (!relatorio.has("listAppFinal") || !relatorio.has("app")) {
                return ServidorLocal.Resposta.texto(400, "app e listAppFinal são obrigatórios");
            }
            appsFinais.add(relatorio);
            return ServidorLocal.Resposta.texto(200, "Aplicativos atualizados");
        });
    }
}
