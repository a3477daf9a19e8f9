package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the local server for the lost and found service (cidadao.web.achadosWS) and the guide's list of
 * posts it is joined with. Documents and types come from data/achados.json, the posts from data/guia_postos.json.
 */
final class Achados {

    private Achados() {
    }

    static void registrar(ServidorLocal servidor) {
        JsonObject dados = ServidorLocal.GSON.fromJson(ServidorLocal.dados("achados.json"), JsonObject.class);
        servidor.rota("GET", ".*/AchadosWS/buscarTiposDocumentos", req -> ServidorLocal.Resposta.json(200, dados.get("tiposDocumentos")));
        servidor.rota("GET", ".*/AchadosWS/consultaAchados/(\\d+)", req -> {
            String nome = normalizar(req.consulta.get("nome"));
            String numDoc = normalizar(req.consulta.get("numDoc")).replaceAll("[^0-9A-Z]", "");
            List<Map<String, Object>> achados = new ArrayList<>();
            for (JsonElement e : dados.getAsJsonArray("documentos")) {
                JsonObject doc = e.getAsJsonObject();
                if (doc.get("tipo").getAsString().equals(req.parte(1))
                        && normalizar(doc.get("nome").getAsString()).contains(nome)
                        && (numDoc.isEmpty() || normalizar(doc.get("numDoc").getAsString()).replaceAll("[^0-9A-Z]", "").equals(numDoc))) {
                    Map<String, Object> achado = new LinkedHashMap<>();
                    achado.put("nome", doc.get("nome").getAsString());
                    achado.put("posto", doc.get("posto").getAsString());
                    achado.put("data", LocalDate.parse(doc.get("retirarAte").getAsString())
                            .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    achados.add(achado);
                }
            }
            return achados.isEmpty() ? ServidorLocal.Resposta.vazia(204) : ServidorLocal.Resposta.json(200, achados);
        });
        servidor.rota("GET", ".*/Service1\\.svc/web/ListarPostosPoupaTempo",
                req -> ServidorLocal.Resposta.json(200, ServidorLocal.GSON.fromJson(ServidorLocal.dados("guia_postos.json"), JsonArray.class)));
    }

    /** Upper case, no accents, no surrounding blanks or single quotes (the app quotes the name when it sends a number too). */
    private static String normalizar(String texto) {
        String semAcento = Normalizer.normalize(texto == null ? "" : texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return semAcento.trim().replaceAll("^'|'$", "").trim().toUpperCase();
    }
}
