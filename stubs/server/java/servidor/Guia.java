package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Routes of the local server for the service guide directory (Service1.svc/web): trees and their
 * branches, text search, coverage rules and their validation, service sheets, posts (fixed and
 * mobile), notices and occurrences. The data come from data/guia.json, data/guia_fichas.json and
 * data/guia_postos.json; counters, flags and a sheet's posts are worked out from them per request.
 */
final class Guia {

    private static final String BASE = ".*/Service1\\.svc/web/";

    private static JsonObject guia;
    private static JsonObject fichas;
    private static JsonArray postos;

    private Guia() {
    }

    static void registrar(ServidorLocal servidor) {
        guia = ServidorLocal.GSON.fromJson(ServidorLocal.dados("guia.json"), JsonObject.class);
        fichas = ServidorLocal.GSON.fromJson(ServidorLocal.dados("guia_fichas.json"), JsonObject.class);
        postos = ServidorLocal.GSON.fromJson(ServidorLocal.dados("guia_postos.json"), JsonArray.class);

        servidor.rota("GET", BASE + "ListarServicosMaisSolicitados", req -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : guia.getAsJsonArray("arvores")) {
                JsonObject arvore = e.getAsJsonObject();
                if ("S".equals(texto(arvore, "MaisSolicitado"))) {
                    JsonObject item = new JsonObject();
                    item.add("ArvID", arvore.get("ArvId"));
                    item.add("ArvOrdDestPortal", arvore.get("ArvOrdDestPortal"));
                    item.add("ArvRotulo", arvore.get("NomeServico"));
                    lista.add(item);
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        servidor.rota("GET", BASE + "ListarArvores", req -> ServidorLocal.Resposta.json(200, arvores("")));
        servidor.rota("GET", BASE + "ListarArvoresAssunto/(.+)", req -> ServidorLocal.Resposta.json(200, arvores(req.parte(1))));
        servidor.rota("GET", BASE + "ListarRamos(Agenda)?/(\\d+)", req -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : guia.getAsJsonArray("arvores")) {
                if (e.getAsJsonObject().get("ArvId").getAsString().equals(req.parte(2))) {
                    JsonObject ramo = ramo(e.getAsJsonObject().getAsJsonObject("ramo"), 0, req.parte(1) != null);
                    if (ramo != null) {
                        lista.add(ramo);
                    }
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        servidor.rota("GET", BASE + "ListarRegrasAbrangenciaRamo/(\\d+)", req -> {
            JsonObject regra = regra(req.parte(1));
            if (regra == null) {
                return ServidorLocal.Resposta.texto(404, "Regra não encontrada");
            }
            JsonObject resposta = new JsonObject();
            JsonObject dados = new JsonObject();
            for (String campo : new String[]{"RegID", "RegNome", "RegPergunta", "RegMensagem", "RegRestringePostos",
                    "RegCriterio1RotuloWeb", "RegCriterio2RotuloWeb", "RegCriterio3RotuloWeb"}) {
                dados.add(campo, regra.get(campo));
            }
            JsonArray regras = new JsonArray();
            regras.add(dados);
            resposta.add("RegrasAbrangencia", regras);
            for (int i = 0; i < 3; i++) {
                JsonArray criterios = new JsonArray();
                for (JsonElement valor : regra.getAsJsonArray("criterios").get(i).getAsJsonArray()) {
                    JsonObject criterio = new JsonObject();
                    criterio.add("CriterioSite", valor);
                    criterios.add(criterio);
                }
                resposta.add("Criterios" + (i + 1), criterios);
            }
            return ServidorLocal.Resposta.json(200, resposta);
        });
        servidor.rota("GET", BASE + "ListarValidacoesRegrasAbrangencia/(\\d+)/([^/]+)/([^/]+)/([^/]+)", req -> {
            JsonObject regra = regra(req.parte(1));
            JsonArray postosAtendem = new JsonArray();
            int critId = 0;
            for (JsonElement e : regra == null ? new JsonArray() : regra.getAsJsonArray("abrangencias")) {
                JsonObject abrangencia = e.getAsJsonObject();
                boolean atende = true;
                for (int i = 0; i < 3; i++) {
                    if (regra.getAsJsonArray("criterios").get(i).getAsJsonArray().size() > 0
                            && !contem(abrangencia.getAsJsonArray("valores").get(i).getAsJsonArray(), req.parte(i + 2))) {
                        atende = false;
                    }
                }
                if (atende) {
                    critId = abrangencia.get("CritID").getAsInt();
                    for (JsonElement id : abrangencia.getAsJsonArray("postos")) {
                        postosAtendem.add(posto(id.getAsInt()));
                    }
                    break;
                }
            }
            JsonObject resultado = new JsonObject();
            resultado.addProperty("CritID", critId);
            JsonArray resultados = new JsonArray();
            resultados.add(resultado);
            JsonObject resposta = new JsonObject();
            resposta.add("Postos", postosAtendem);
            resposta.add("Resultados", resultados);
            return ServidorLocal.Resposta.json(200, resposta);
        });
        servidor.rota("GET", BASE + "PesquisarFichaServico(ProtocAgendamento)?/(\\d+)", req -> {
            JsonObject ficha = ficha(req.parte(2));
            return ficha == null ? ServidorLocal.Resposta.texto(404, "Ficha não encontrada") : ServidorLocal.Resposta.json(200, ficha);
        });
        servidor.rota("GET", BASE + "PesquisarInformacoesPosto/(\\d+)", req -> {
            JsonObject posto = posto(Integer.parseInt(req.parte(1)));
            return posto == null ? ServidorLocal.Resposta.texto(404, "Posto não encontrado") : ServidorLocal.Resposta.json(200, posto);
        });
        servidor.rota("GET", BASE + "PesquisarInformacoesRoteiroPostoMovel/(\\d+)/(\\d+)", req -> {
            for (JsonElement e : guia.getAsJsonArray("roteiros")) {
                JsonObject roteiro = e.getAsJsonObject();
                if (texto(roteiro, "PostID").equals(req.parte(1)) && texto(roteiro, "RotID").equals(req.parte(2))) {
                    return ServidorLocal.Resposta.json(200, roteiro);
                }
            }
            return ServidorLocal.Resposta.texto(404, "Roteiro não encontrado");
        });
        servidor.rota("GET", BASE + "ListarComunicados(Servico|Posto|Ramo)/(\\d+)", req -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : guia.getAsJsonArray("comunicados")) {
                if (req.parte(2).equals(texto(e.getAsJsonObject(), req.parte(1).toLowerCase(Locale.ROOT)))) {
                    lista.add(e);
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        servidor.rota("GET", BASE + "ListarOcorrenciasComunicados/(\\d+)/(\\d+)", req -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : guia.getAsJsonArray("ocorrencias")) {
                JsonObject ocorrencia = e.getAsJsonObject();
                if (req.parte(1).equals(texto(ocorrencia, "posto")) && req.parte(2).equals(texto(ocorrencia, "servico"))) {
                    lista.add(ocorrencia);
                }
            }
            JsonObject resposta = new JsonObject();
            resposta.add("Ocorrencias", lista);
            return ServidorLocal.Resposta.json(200, resposta);
        });
    }

    /** The trees whose name or any branch label holds every word of the query ("" gives all). */
    private static JsonArray arvores(String consulta) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : guia.getAsJsonArray("arvores")) {
            JsonObject arvore = e.getAsJsonObject();
            String textos = normalizar(texto(arvore, "NomeServico") + " " + rotulos(arvore.getAsJsonObject("ramo")));
            boolean achou = true;
            for (String palavra : normalizar(consulta).split("\\s+")) {
                achou &= textos.contains(palavra);
            }
            if (achou) {
                JsonObject item = new JsonObject();
                item.add("ArvId", arvore.get("ArvId"));
                item.add("NomeServico", arvore.get("NomeServico"));
                item.add("MaisSolicitado", arvore.get("MaisSolicitado"));
                lista.add(item);
            }
        }
        return lista;
    }

    private static String rotulos(JsonObject ramo) {
        StringBuilder texto = new StringBuilder(texto(ramo, "Rotulo"));
        if (ramo.has("Filhos")) {
            for (JsonElement filho : ramo.getAsJsonArray("Filhos")) {
                texto.append(' ').append(rotulos(filho.getAsJsonObject()));
            }
        }
        return texto.toString();
    }

    /**
     * A copy of a branch and its children with what the app reads filled in: parent, notice count,
     * coverage rule. For the agenda, only the leaves of services that can be booked are kept
     * (null when none is left).
     */
    private static JsonObject ramo(JsonObject dados, int idPai, boolean soAgenda) {
        JsonObject ramo = dados.deepCopy();
        int id = ramo.get("IDRamo").getAsInt();
        ramo.addProperty("IDPai", idPai);
        ramo.addProperty("IdServico", texto(ramo, "IdServico"));
        ramo.addProperty("Pergunta", texto(ramo, "Pergunta"));
        ramo.addProperty("ComunicadoRamo", contar(guia.getAsJsonArray("comunicados"), "ramo", String.valueOf(id), null, null));
        JsonObject regra = regra(String.valueOf(id));
        ramo.addProperty("RegraAbrangencia", regra == null ? 0 : regra.get("RegID").getAsInt());
        if (dados.has("Filhos")) {
            JsonArray filhos = new JsonArray();
            for (JsonElement filho : dados.getAsJsonArray("Filhos")) {
                JsonObject copia = ramo(filho.getAsJsonObject(), id, soAgenda);
                if (copia != null) {
                    filhos.add(copia);
                }
            }
            ramo.add("Filhos", filhos);
            return soAgenda && filhos.size() == 0 ? null : ramo;
        }
        JsonObject ficha = fichas.getAsJsonObject(texto(ramo, "IdServico"));
        boolean agendavel = ficha != null && !texto(ficha.getAsJsonObject("Descricao"), "SerAgeID").isEmpty();
        return soAgenda && !agendavel ? null : ramo;
    }

    private static JsonObject regra(String idRamo) {
        for (JsonElement e : guia.getAsJsonArray("regras")) {
            if (texto(e.getAsJsonObject(), "IDRamo").equals(idRamo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A service sheet with its notice flag and the posts of "Onde solicitar" (fixed and mobile) with their counters. */
    private static JsonObject ficha(String idServico) {
        if (!fichas.has(idServico)) {
            return null;
        }
        JsonObject ficha = fichas.getAsJsonObject(idServico).deepCopy();
        ficha.getAsJsonObject("Parametros").addProperty("ExisteComunicadoServico",
                String.valueOf(contar(guia.getAsJsonArray("comunicados"), "servico", idServico, null, null)));
        JsonArray onde = new JsonArray();
        for (JsonElement id : lista("fichaPostos", idServico)) {
            JsonObject posto = posto(id.getAsInt());
            onde.add(ondeSolicitar(idServico, posto.get("PostID").getAsInt(), texto(posto, "PostNome"), texto(posto, "Municipio"), "F", 0));
        }
        for (JsonElement id : lista("fichaRoteiros", idServico)) {
            for (JsonElement e : guia.getAsJsonArray("roteiros")) {
                JsonObject roteiro = e.getAsJsonObject();
                if (roteiro.get("RotID").getAsInt() == id.getAsInt()) {
                    JsonObject item = ondeSolicitar(idServico, roteiro.get("PostID").getAsInt(), texto(roteiro, "PostNome"),
                            texto(roteiro, "NomeMunicipio"), "M", id.getAsInt());
                    item.add("IDMunicipio", roteiro.get("IDMunicipio"));
                    onde.add(item);
                }
            }
        }
        for (JsonElement opcao : ficha.getAsJsonArray("OpcoesMenu")) {
            if (opcao.getAsJsonObject().get("SecaoID").getAsInt() == 6) {
                opcao.getAsJsonObject().add("OndeSolicitarPostos", onde);
            }
        }
        return ficha;
    }

    private static JsonObject ondeSolicitar(String idServico, int idPosto, String nome, String municipio, String tipo, int idRoteiro) {
        JsonObject item = new JsonObject();
        item.addProperty("PostoID", idPosto);
        item.addProperty("PostNome", nome);
        item.addProperty("MunNome", municipio);
        item.addProperty("PostTipo", tipo);
        item.addProperty("RoteiroID", idRoteiro);
        JsonArray ocorrencias = guia.getAsJsonArray("ocorrencias");
        for (String contador : new String[]{"EsgotamentoSenhaNormal", "EsgotamentoSenhaPreferencial", "QuedaOcorrencias", "OutrasOcorrencias"}) {
            item.addProperty(contador, String.valueOf(contar(ocorrencias, "posto", String.valueOf(idPosto), idServico, contador)));
        }
        item.addProperty("QtdComunicados", String.valueOf(contar(guia.getAsJsonArray("comunicados"), "posto", String.valueOf(idPosto), null, null)));
        return item;
    }

    /** How many items have chave = valor (and, when given, servico = idServico and tipo = tipo). */
    private static int contar(JsonArray itens, String chave, String valor, String idServico, String tipo) {
        int total = 0;
        for (JsonElement e : itens) {
            JsonObject item = e.getAsJsonObject();
            if (valor.equals(texto(item, chave)) && (idServico == null || idServico.equals(texto(item, "servico")))
                    && (tipo == null || tipo.equals(texto(item, "tipo")))) {
                total++;
            }
        }
        return total;
    }

    private static JsonArray lista(String mapa, String chave) {
        JsonObject objeto = guia.getAsJsonObject(mapa);
        return objeto.has(chave) ? objeto.getAsJsonArray(chave) : new JsonArray();
    }

    private static JsonObject posto(int id) {
        for (JsonElement e : postos) {
            if (e.getAsJsonObject().get("PostID").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contem(JsonArray valores, String valor) {
        for (JsonElement e : valores) {
            if (normalizar(e.getAsString()).equals(normalizar(valor))) {
                return true;
            }
        }
        return false;
    }

    private static String texto(JsonObject objeto, String campo) {
        return objeto.has(campo) && !objeto.get(campo).isJsonNull() ? objeto.get(campo).getAsString() : "";
    }

    /** Lower case, no accents, single spaces. */
    private static String normalizar(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).trim().replaceAll("\\s+", " ");
    }
}
