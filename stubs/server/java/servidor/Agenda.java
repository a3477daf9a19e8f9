/*
 * Registers HTTP routes on a ServidorLocal for appointment booking, each wrapped so that a request
 * whose Authorization header Login.doToken does not resolve gets an empty 401. Every request
 * re-reads agenda.json, and free slots are derived from each place's day offsets counted from
 * today and its time list, minus slots already held in the shared agendamentos list. A PUT books a
 * slot only if it is still free (else 409), numbers it from a counter raised under a class lock as
 * the year plus six digits (for example 2024001001 for counter 1001), and stores it in both lists.
 * DELETE removes a booking only from agendamentos, so the place-history route still counts
 * cancelled bookings.
 */
package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes of the local server for the appointment service (eagenda.api) and the events API's place
 * history. Stand-in written from the app's calls: organs, services and places come from
 * stubs/server/data/agenda.json, whose free days are offsets from today and free times "HHmm" per place;
 * a booking (PUT) takes its slot (place, service, day and time), is listed for its citizen and freed by
 * its cancel (DELETE). Every call needs a Bearer token that the sign-in issued; any other gives 401.
 */
final class Agenda {

    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final String BASE = "/eagenda\\.api/v1";

    /** bookings held, in order */
    static final List<JsonObject> agendamentos = new CopyOnWriteArrayList<>();
    /** every booking ever made, for the place history */
    private static final List<JsonObject> historico = new CopyOnWriteArrayList<>();
    private static int protocolo = 1000;

    private Agenda() {
    }

    private static String texto(JsonObject o, String chave) {
        JsonElement e = o.get(chave);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject dados() {
        return ServidorLocal.GSON.fromJson(ServidorLocal.dados("agenda.json"), JsonObject.class);
    }

    private static JsonObject porId(JsonObject dados, String lista, int id) {
        for (JsonElement e : dados.getAsJsonArray(lista)) {
            if (e.getAsJsonObject().get("identificador").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject servicoTO(JsonObject dados, JsonObject s) {
        JsonObject to = new JsonObject();
        to.addProperty("identificador", s.get("identificador").getAsInt());
        to.addProperty("nome", s.get("nome").getAsString());
        to.add("orgaoTO", porId(dados, "orgaos", s.get("orgao").getAsInt()));
        return to;
    }

    private static boolean atende(JsonObject local, JsonObject servico) {
        for (JsonElement o : local.getAsJsonArray("orgaos")) {
            if (o.getAsInt() == servico.get("orgao").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    private static boolean ocupado(int local, int servico, String diaHora) {
        for (JsonObject a : agendamentos) {
            if (a.get("idLocal").getAsInt() == local && a.get("idServico").getAsInt() == servico
                    && a.get("horaIni").getAsString().equals(diaHora)) {
                return true;
            }
        }
        return false;
    }

    /** free days ("yyyyMMdd") of a place for a service, each mapped to its free times */
    private static Map<String, List<String>> livres(JsonObject local, JsonObject servico) {
        Map<String, List<String>> dias = new LinkedHashMap<>();
        if (servico == null || !atende(local, servico)) {
            return dias;
        }
        for (JsonElement d : local.getAsJsonArray("dias")) {
            String dia = LocalDate.now().plusDays(d.getAsInt()).format(DIA);
            List<String> horas = new ArrayList<>();
            for (JsonElement h : local.getAsJsonArray("horarios")) {
                if (!ocupado(local.get("identificador").getAsInt(), servico.get("identificador").getAsInt(), dia + h.getAsString())) {
                    horas.add(h.getAsString());
                }
            }
            if (!horas.isEmpty()) {
                dias.put(dia, horas);
            }
        }
        return dias;
    }

    private static JsonObject local(JsonObject l, List<String> horas) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"identificador", "nome", "endereco", "latitude", "longitude"}) {
            o.add(k, l.get(k));
        }
        if (horas != null) {
            o.add("listaHorarios", ServidorLocal.GSON.toJsonTree(horas));
        }
        return o;
    }

    private static boolean autorizado(ServidorLocal.Requisicao req) {
        return Login.doToken(req.cabecalho("Authorization")) != null;
    }

    private static void rota(ServidorLocal s, String metodo, String padrao, ServidorLocal.Rota rota) {
        s.rota(metodo, padrao, req -> autorizado(req) ? rota.tratar(req) : ServidorLocal.Resposta.texto(401, ""));
    }

    static void registrar(ServidorLocal s) {
        rota(s, "GET", BASE + "/servicos", req -> {
            JsonObject dados = dados();
            JsonArray lista = new JsonArray();
            for (JsonElement e : dados.getAsJsonArray("servicos")) {
                lista.add(servicoTO(dados, e.getAsJsonObject()));
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        rota(s, "GET", BASE + "/servicos/(\\d+)", req -> {
            JsonObject dados = dados();
            JsonObject servico = porId(dados, "servicos", Integer.parseInt(req.parte(1)));
            return servico == null ? ServidorLocal.Resposta.texto(404, "Serviço não encontrado.")
                    : ServidorLocal.Resposta.json(200, servicoTO(dados, servico));
        });
        rota(s, "GET", BASE + "/locais/orgaos/(\\d+)", req -> {
            JsonArray lista = new JsonArray();
            for (JsonElement e : dados().getAsJsonArray("locais")) {
                for (JsonElement o : e.getAsJsonObject().getAsJsonArray("orgaos")) {
                    if (o.getAsString().equals(req.parte(1))) {
                        lista.add(local(e.getAsJsonObject(), null));
                    }
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        // days of any place offering the service, between two days
        rota(s, "GET", BASE + "/datas/servicos/(\\d+)/datas/(\\d{8})/(\\d{8})/?", req -> {
            JsonObject dados = dados();
            JsonObject servico = porId(dados, "servicos", Integer.parseInt(req.parte(1)));
            TreeSet<String> dias = new TreeSet<>();
            for (JsonElement e : dados.getAsJsonArray("locais")) {
                for (String dia : livres(e.getAsJsonObject(), servico).keySet()) {
                    if (dia.compareTo(req.parte(2)) >= 0 && dia.compareTo(req.parte(3)) <= 0) {
                        dias.add(dia);
                    }
                }
            }
            return ServidorLocal.Resposta.json(200, dias);
        });
        rota(s, "GET", BASE + "/datas/orgaos/(\\d+)/locais/(\\d+)/servicos/(\\d+)", req -> {
            JsonObject dados = dados();
            JsonObject local = porId(dados, "locais", Integer.parseInt(req.parte(2)));
            JsonObject servico = porId(dados, "servicos", Integer.parseInt(req.parte(3)));
            return ServidorLocal.Resposta.json(200, local == null ? new ArrayList<String>() : livres(local, servico).keySet());
        });
        rota(s, "GET", BASE + "/locais/servicos/(\\d+)/datas/(\\d{8})", req -> {
            JsonObject dados = dados();
            JsonObject servico = porId(dados, "servicos", Integer.parseInt(req.parte(1)));
            JsonArray lista = new JsonArray();
            for (JsonElement e : dados.getAsJsonArray("locais")) {
                List<String> horas = livres(e.getAsJsonObject(), servico).get(req.parte(2));
                if (horas != null) {
                    lista.add(local(e.getAsJsonObject(), horas));
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        rota(s, "GET", BASE + "/datas/horarios/orgaos/(\\d+)/locais/(\\d+)/servicos/(\\d+)/datas/(\\d{8})", req -> {
            JsonObject dados = dados();
            JsonObject local = porId(dados, "locais", Integer.parseInt(req.parte(2)));
            JsonArray lista = new JsonArray();
            List<String> horas = local == null ? null
                    : livres(local, porId(dados, "servicos", Integer.parseInt(req.parte(3)))).get(req.parte(4));
            if (horas != null) {
                for (String h : horas) {
                    JsonObject o = new JsonObject();
                    o.addProperty("horario", h);
                    lista.add(o);
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        rota(s, "PUT", BASE + "/agendas", req -> {
            JsonObject pedido = req.json(JsonObject.class);
            JsonObject dados = dados();
            JsonObject local = porId(dados, "locais", pedido.get("idLocal").getAsInt());
            JsonObject servico = porId(dados, "servicos", pedido.get("idServico").getAsInt());
            String horario = pedido.get("horario").getAsString();
            List<String> horas = local == null ? null : livres(local, servico).get(horario.substring(0, 8));
            if (horas == null || !horas.contains(horario.substring(8))) {
                return ServidorLocal.Resposta.texto(409, "Horário indisponível, escolha outro horário.");
            }
            JsonObject agenda = pedido.deepCopy();
            synchronized (Agenda.class) {
                protocolo++;
            }
            String numero = LocalDate.now().getYear() + String.format("%06d", protocolo);
            agenda.addProperty("idAgenda", protocolo);
            agenda.addProperty("horaIni", horario);
            agenda.addProperty("descricaoServico", servico.get("nome").getAsString());
            agenda.addProperty("nomeOrgao", porId(dados, "orgaos", servico.get("orgao").getAsInt()).get("nome").getAsString());
            agenda.addProperty("nomeLocal", local.get("nome").getAsString());
            agenda.addProperty("endereco", local.get("endereco").getAsString());
            agenda.addProperty("numeroProtocolo", numero);
            agenda.addProperty("numeroProtocoloFormatado", numero.substring(0, 4) + "." + numero.substring(4, 7) + "." + numero.substring(7));
            JsonElement nascimento = dados.getAsJsonObject("nascimentos").get(texto(agenda, "sa_id_cidadao"));
            agenda.addProperty("dataNascimentoCidadao", nascimento == null ? 0L : nascimento.getAsLong());
            agendamentos.add(agenda);
            historico.add(agenda);
            return ServidorLocal.Resposta.json(200, agenda);
        });
        rota(s, "DELETE", BASE + "/agendas/([^/]+)/cidadaos/([^/]+)/MOBILE", req -> {
            for (JsonObject a : agendamentos) {
                if (texto(a, "sa_id_atendimento").equals(req.parte(1))
                        && texto(a, "sa_id_cidadao").equals(req.parte(2))) {
                    agendamentos.remove(a);
                    return ServidorLocal.Resposta.vazia(204);
                }
            }
            return ServidorLocal.Resposta.texto(404, "Agendamento não encontrado.");
        });
        rota(s, "GET", BASE + "/agendas/cidadaos/([^/]+)", req -> {
            JsonArray lista = new JsonArray();
            for (JsonObject a : agendamentos) {
                if (texto(a, "sa_id_cidadao").equals(req.parte(1))) {
                    lista.add(a);
                }
            }
            return ServidorLocal.Resposta.json(200, lista);
        });
        // the citizen's most booked place ({"nome": ...}), or {} without history
        rota(s, "POST", "/sa\\.evento\\.api/api/v1/pesquisa/historico_posto_agendamento", req -> {
            String cidadao = req.json(JsonObject.class).get("id_cidadao").getAsString();
            Map<String, Integer> vezes = new LinkedHashMap<>();
            for (JsonObject a : historico) {
                if (texto(a, "sa_id_cidadao").equals(cidadao)) {
                    vezes.merge(a.get("nomeLocal").getAsString(), 1, Integer::sum);
                }
            }
            JsonObject mais = new JsonObject();
            vezes.entrySet().stream().max(Map.Entry.comparingByValue())
                    .ifPresent(e -> mais.addProperty("nome", e.getKey()));
            return ServidorLocal.Resposta.json(200, mais);
        });
    }
}
