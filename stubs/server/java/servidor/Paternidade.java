package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Routes of the local server for the paternity-recognition requests: the requests of a CPF, from
 * stubs/server/data/paternidade.json (requests by CPF); 404 with an empty list when the CPF has none.
 */
final class Paternidade {

    private Paternidade() {
    }

    static void registrar(ServidorLocal servidor) {
        servidor.rota("GET", "/reconhecimentopaternidade\\.api/api/solicitacoes/cpf/(\\d+)", req -> {
            JsonArray solicitacoes = ServidorLocal.GSON.fromJson(ServidorLocal.dados("paternidade.json"), JsonObject.class)
                    .getAsJsonArray(req.parte(1));
            if (solicitacoes == null || solicitacoes.size() == 0) {
                return ServidorLocal.Resposta.json(404, "[]");
            }
            return ServidorLocal.Resposta.json(200, solicitacoes);
        });
    }
}
