package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes of the local server for the push service (pusher.api): the device's list of installed apps
 * (appfinal), kept in memory as it was sent; the devices registered and their key (registerdevice,
 * atualizarchave) and the notifications of each device (notification/read).
 */
public final class Push {

    /** Each app-final report received, as sent: app, idDevice, plataforma, listAppFinal. */
    public static final List<JsonObject> appsFinais = new CopyOnWriteArrayList<>();

    /** Devices known (push_notificacoes.json, registerdevice), by idDevice: the last body sent for it. */
    public static final Map<String, JsonObject> dispositivos = new ConcurrentHashMap<>();

    /** Notifications not yet read, by "app/idDevice": the data's, then any sent. */
    private static final Map<String, List<JsonObject>> pendentes = new ConcurrentHashMap<>();

    /** Sends a notification to a device of an app: its next read returns it. */
    public static void enviar(String app, String idDevice, JsonObject notificacao) {
        pendentes.computeIfAbsent(app + "/" + idDevice, k -> new CopyOnWriteArrayList<>()).add(notificacao);
    }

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
        for (JsonElement e : JsonParser.parseString(ServidorLocal.dados("push_notificacoes.json")).getAsJsonArray()) {
            JsonObject dispositivo = e.getAsJsonObject();
            String id = dispositivo.get("idDevice").getAsString();
            for (JsonElement n : (JsonArray) dispositivo.remove("notificacoes")) {
                enviar(dispositivo.get("app").getAsString(), id, n.getAsJsonObject());
            }
            dispositivos.put(id, dispositivo);
        }
        // each read hands the device its pending notifications once: 202 with them, 404 when there are none
        servidor.rota("GET", ".*/push/notification/read/[^/]+/([^/]+)/([^/]+)", req -> {
            List<JsonObject> lista = pendentes.remove(req.parte(1) + "/" + req.parte(2));
            if (lista == null || lista.isEmpty()) {
                return ServidorLocal.Resposta.texto(404, "Nenhuma notificação");
            }
            return ServidorLocal.Resposta.json(202, lista);
        });
        servidor.rota("POST", ".*/push/registerdevice", req -> {
            JsonObject corpo = JsonParser.parseString(req.corpo).getAsJsonObject();
            String id = idDevice(corpo);
            if (id == null || !corpo.has("app")) {
                return ServidorLocal.Resposta.texto(400, "app e devices[].idDevice são obrigatórios");
            }
            dispositivos.put(id, corpo);
            return ServidorLocal.Resposta.texto(202, "Dispositivo registrado");
        });
        servidor.rota("POST", ".*/push/logoutdevice/atualizarchave", req -> {
            JsonObject corpo = JsonParser.parseString(req.corpo).getAsJsonObject();
            String id = idDevice(corpo);
            JsonObject dispositivo = id == null ? null : dispositivos.get(id);
            if (dispositivo == null || !corpo.has("chave")) {
                return ServidorLocal.Resposta.texto(404, "Dispositivo não registrado");
            }
            dispositivo.add("chave", corpo.get("chave"));
            return ServidorLocal.Resposta.texto(201, "Chave atualizada");
        });
    }

    private static String idDevice(JsonObject corpo) {
        JsonArray devices = corpo.has("devices") ? corpo.getAsJsonArray("devices") : null;
        JsonObject device = devices == null || devices.size() == 0 ? null : devices.get(0).getAsJsonObject();
        return device == null || !device.has("idDevice") ? null : device.get("idDevice").getAsString();
    }
}
