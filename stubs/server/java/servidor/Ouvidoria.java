package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

/**
 * Routes of the local server for the ombudsman service (/Api: types, places, filing a manifestation,
 * history by device id and by protocol) and the city list. It answers from stubs/server/data/ouvidoria*.json
 * and keeps in memory what the app filed.
 */
final class Ouvidoria {

    private static final String[] OBRIGATORIOS = {"NomeCidadao", "EmailCidadao", "Assunto", "Descricao", "Canal", "Udid"};
    private static final List<JsonObject> manifestacoes = new ArrayList<>();
    private static long ultimoProtocolo;

    private Ouvidoria() {
    }

    static void registrar(ServidorLocal servidor) {
        JsonObject dados = JsonParser.parseString(ServidorLocal.dados("ouvidoria.json")).getAsJsonObject();
        JsonArray tipos = dados.getAsJsonArray("tipos");
        JsonArray locais = dados.getAsJsonArray("locais");
        synchronized (manifestacoes) {
            manifestacoes.clear();
            for (JsonElement m : dados.getAsJsonArray("manifestacoes")) {
                manifestacoes.add(m.getAsJsonObject());
                ultimoProtocolo = Math.max(ultimoProtocolo, m.getAsJsonObject().get("NumeroProtocolo").getAsLong());
            }
        }

        servidor.rota("GET", "(?i)/Api/TipoManifestacao", req -> autorizado(req) ? ServidorLocal.Resposta.json(200, tipos) : negado());
        servidor.rota("GET", "(?i)/Api/Local", req -> autorizado(req) ? ServidorLocal.Resposta.json(200, locais) : negado());
        servidor.rota("POST", "(?i)/Api/Manifestacao", req -> autorizado(req) ? registrarManifestacao(req, tipos, locais) : negado());
        servidor.rota("GET", "(?i)/Api/manifestacao/situacao/udid/(.+)", req -> {
            if (!autorizado(req)) {
                return negado();
            }
            JsonArray lista = new JsonArray();
            synchronized (manifestacoes) {
                for (JsonObject m : manifestacoes) {
                    if (m.get("Udid").getAsString().equals(req.parte(1))) {
                        lista.add(semUdid(m));
                    }
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        servidor.rota("GET", "(?i)/Api/manifestacao/situacao/protocolo/(.+)", req -> {
            if (!autorizado(req)) {
                return negado();
            }
            synchronized (manifestacoes) {
                for (JsonObject m : manifestacoes) {
                    if (m.get("NumeroProtocolo").getAsString().equals(req.parte(1))) {
                        return ServidorLocal.Resposta.json(200, semUdid(m));
                    }
                }
            }
            return ServidorLocal.Resposta.texto(404, "Protocolo " + req.parte(1) + " não encontrado.");
        });
        // the city list answers 202 on success
        servidor.rota("GET", "/cep-api/api/cep/cidades/([A-Za-z]{2})", req -> {
            JsonArray cidades = new JsonArray();
            for (JsonElement c : JsonParser.parseString(ServidorLocal.dados("ouvidoria_cidades.json")).getAsJsonArray()) {
                if (c.getAsJsonObject().get("uf").getAsString().equalsIgnoreCase(req.parte(1))) {
                    cidades.add(c);
                }
            }
            return ServidorLocal.Resposta.json(202, cidades);
        });
    }

    private static ServidorLocal.Resposta registrarManifestacao(ServidorLocal.Requisicao req, JsonArray tipos, JsonArray locais) {
        JsonObject corpo;
        try {
            corpo = JsonParser.parseString(req.corpo).getAsJsonObject();
        } catch (RuntimeException e) {
            return ServidorLocal.Resposta.texto(400, "Manifestação inválida.");
        }
        for (String campo : OBRIGATORIOS) {
            if (!corpo.has(campo) || corpo.get(campo).getAsString().trim().isEmpty()) {
                return ServidorLocal.Resposta.texto(400, "O campo " + campo + " é obrigatório.");
            }
        }
        if (corpo.has("TipoManifestacao") && !contem(tipos, corpo.get("TipoManifestacao").getAsInt())) {
            return ServidorLocal.Resposta.texto(400, "Tipo de manifestação inexistente.");
        }
        if (corpo.has("Posto") && corpo.get("Posto").getAsInt() != 0 && !contem(locais, corpo.get("Posto").getAsInt())) {
            return ServidorLocal.Resposta.texto(400, "Local da manifestação inexistente.");
        }
        JsonObject m = new JsonObject();
        m.addProperty("Udid", corpo.get("Udid").getAsString());
        m.addProperty("Assunto", corpo.get("Assunto").getAsString());
        m.addProperty("Descricao", corpo.get("Descricao").getAsString());
        m.addProperty("DataCadastro", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        m.add("DataResposta", null);
        m.addProperty("Situacao", "Em análise");
        m.add("Resposta", null);
        String protocolo;
        synchronized (manifestacoes) {
            protocolo = String.valueOf(++ultimoProtocolo);
            m.addProperty("NumeroProtocolo", protocolo);
            manifestacoes.add(m);
        }
        return ServidorLocal.Resposta.json(200, "\"" + protocolo + "\"");
    }

    private static boolean contem(JsonArray itens, int codigo) {
        for (JsonElement item : itens) {
            if (item.getAsJsonObject().get("Codigo").getAsInt() == codigo) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject semUdid(JsonObject m) {
        JsonObject copia = m.deepCopy();
        copia.remove("Udid");
        return copia;
    }

    private static boolean autorizado(ServidorLocal.Requisicao req) {
        String cabecalho = req.cabecalho("Authorization");
        return cabecalho != null && cabecalho.startsWith("Basic ")
                && new String(Base64.getDecoder().decode(cabecalho.substring(6))).equals("API_USER:API_PASSWORD");
    }

    private static ServidorLocal.Resposta negado() {
        return ServidorLocal.Resposta.texto(401, "Acesso não autorizado.");
    }
}
