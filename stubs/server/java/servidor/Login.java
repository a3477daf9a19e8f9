package servidor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in stand-in (DESIGN.md §3), not the real identity provider: a plain replacement that lets the
 * app's login code run. It knows the citizens of stubs/server/data/login_cidadaos.json and those who
 * sign up through its pages; the token endpoint (password grant) gives an opaque access_token for a
 * right login (CPF, RG with its digit, or phone) and password, and a JSON error with error_description
 * otherwise; userinfo answers for a token it gave. The sign-up and forgot-password pages make a
 * confirmation code (shown on the page, since no e-mail is sent) and hand CPF, e-mail and code to the
 * app's "Prodesp" JavaScript interface; the registration confirm sets the password for a right code.
 * The events API records each event sent with a token it gave.
 */
public final class Login {

    /** citizens by CPF, each as userinfo gives it plus its "senha" */
    private static final Map<String, JsonObject> cidadaos = new ConcurrentHashMap<>();
    /** access token → CPF */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** CPF → sign-up or new password waiting for its code: {CPF, Email, Nome, codigo} */
    private static final Map<String, JsonObject> pendentes = new ConcurrentHashMap<>();
    /** events received, as sent */
    public static final List<JsonObject> eventos = new CopyOnWriteArrayList<>();

    private static final SecureRandom ALEATORIO = new SecureRandom();

    private Login() {
    }

    static void registrar(ServidorLocal servidor) {
        for (JsonElement e : ServidorLocal.GSON.fromJson(ServidorLocal.dados("login_cidadaos.json"), JsonArray.class)) {
            cidadaos.put(texto(e.getAsJsonObject(), "CPF"), e.getAsJsonObject());
        }
        servidor.rota("POST", "/connect/token", req -> token(req.formulario()));
        servidor.rota("GET", "/connect/userinfo", req -> {
            JsonObject cidadao = doToken(req.cabecalho("Authorization"));
            if (cidadao == null) {
                return erro(401, "invalid_token", "Token inválido ou expirado.");
            }
            JsonObject info = cidadao.deepCopy();
            info.remove("senha");
            return ServidorLocal.Resposta.json(200, info);
        });
        servidor.rota("*", "/wps/portal/portal/seguranca/(cadastre2|esqueciMinhaSenha)",
                req -> pagina(req.parte(1).equals("cadastre2"), req.metodo.equals("POST") ? req.formulario() : null));
        servidor.rota("POST", "/wps/PA_cidadao\\.web\\.sguweb/confirmarCad", req -> confirmar(req.json(JsonObject.class)));
        servidor.rota("PUT", "/sa\\.evento\\.api/api/v1/eventos", req -> {
            if (doToken(req.cabecalho("Authorization")) == null) {
                return erro(401, "invalid_token", "Token inválido ou expirado.");
            }
            eventos.add(req.json(JsonObject.class));
            return ServidorLocal.Resposta.json(200, "{}");
        });
    }

    private static ServidorLocal.Resposta token(Map<String, String> form) {
        if (!"password".equals(form.get("grant_type"))) {
            return erro(400, "unsupported_grant_type", "Tipo de concessão não suportado.");
        }
        String usuario = form.getOrDefault("username", "").trim();
        for (JsonObject c : cidadaos.values()) {
            boolean login = usuario.equals(texto(c, "CPF")) || usuario.equals(texto(c, "Telefone"))
                    || usuario.equalsIgnoreCase(texto(c, "RG") + texto(c, "Digito"));
            if (login && !usuario.isEmpty() && texto(c, "senha").equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, texto(c, "CPF"));
                JsonObject resposta = new JsonObject();
                resposta.addProperty("access_token", token);
                resposta.addProperty("token_type", "Bearer");
                // The reply says the token lasts 3600 seconds, but this stub never removes a token
                // from tokens, so doToken keeps accepting it until the process ends, unlike a
                // provider that enforces expires_in and rejects the token once it has expired.
                resposta.addProperty("expires_in", 3600);
                return ServidorLocal.Resposta.json(200, resposta);
            }
        }
        return erro(400, "invalid_grant", "Usuário ou senha inválidos.");
    }

    private static ServidorLocal.Resposta pagina(boolean cadastro, Map<String, String> form) {
        String titulo = cadastro ? "Cadastre-se" : "Esqueci minha senha";
        String cpf = "", email = "", codigo = "", corpo;
        if (form == null) {
            corpo = "<form method='post'><p><input name='cpf' placeholder='CPF'></p>"
                    + (cadastro ? "<p><input name='nome' placeholder='Nome completo'></p><p><input name='email' placeholder='E-mail'></p>" : "")
                    + "<p><button type='submit'>Enviar código</button></p></form>";
        } else {
            String numero = form.getOrDefault("cpf", "").replaceAll("[.-]", "");
            JsonObject cidadao = cidadaos.get(numero);
            if (!numero.matches("\\d{11}")) {
                corpo = "<p>Informe um CPF válido, só com números.</p>";
            } else if (cadastro && cidadao != null) {
                corpo = "<p>CPF já cadastrado. Use \"Esqueci minha senha\".</p>";
            } else if (!cadastro && cidadao == null) {
                corpo = "<p>CPF não cadastrado.</p>";
            } else if (cadastro && !form.getOrDefault("email", "").contains("@")) {
                corpo = "<p>Informe um e-mail válido.</p>";
            } else {
                cpf = numero;
                email = cadastro ? form.get("email").trim() : texto(cidadao, "Email");
                codigo = novoCodigo();
                JsonObject pendente = new JsonObject();
                pendente.addProperty("CPF", cpf);
                pendente.addProperty("Email", email);
                pendente.addProperty("Nome", cadastro ? form.getOrDefault("nome", "").trim() : texto(cidadao, "Nome"));
                pendente.addProperty("codigo", codigo);
                pendentes.put(cpf, pendente);
                corpo = "<p>Código de confirmação enviado para " + html(email) + ": <b>" + codigo + "</b></p>"
                        + "<p><button onclick='Prodesp.sendMobileEvent(numCPF, emailCidadao, codigo)'>Continuar no aplicativo</button></p>";
            }
        }
        return ServidorLocal.Resposta.html("<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + titulo + "</title>"
                + "<script>var numCPF = " + ServidorLocal.GSON.toJson(cpf) + ", emailCidadao = " + ServidorLocal.GSON.toJson(email)
                + ", codigo = " + ServidorLocal.GSON.toJson(codigo) + ";</script></head><body><h1>" + titulo + "</h1>" + corpo + "</body></html>");
    }

    private static ServidorLocal.Resposta confirmar(JsonObject pedido) {
        String cpf = texto(pedido, "identificador");
        JsonObject pendente = pendentes.get(cpf);
        if (pendente == null) {
            return ServidorLocal.Resposta.texto(404, "Não há cadastro pendente para este CPF.");
        }
        if (!texto(pendente, "codigo").equalsIgnoreCase(texto(pedido, "codigo"))) {
            return ServidorLocal.Resposta.texto(400, "Código de confirmação inválido.");
        }
        pendentes.remove(cpf);
        JsonObject cidadao = cidadaos.get(cpf);
        if (cidadao == null) {
            cidadao = new JsonObject();
            cidadao.addProperty("Id", UUID.randomUUID().toString());
            cidadao.addProperty("Nome", texto(pendente, "Nome"));
            cidadao.addProperty("CPF", cpf);
            cidadao.addProperty("Email", texto(pendente, "Email"));
        }
        cidadao.addProperty("senha", texto(pedido, "senha"));
        cidadaos.put(cpf, cidadao);
        return ServidorLocal.Resposta.json(200, "{\"mensagem\":\"Cadastro confirmado.\"}");
    }

    static JsonObject doToken(String autorizacao) {
        if (autorizacao == null || !autorizacao.startsWith("Bearer ")) {
            return null;
        }
        String cpf = tokens.get(autorizacao.substring(7));
        return cpf == null ? null : cidadaos.get(cpf);
    }

    private static String novoCodigo() {
        String letras = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder codigo = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            codigo.append(letras.charAt(ALEATORIO.nextInt(letras.length())));
        }
        return codigo.toString();
    }

    private static ServidorLocal.Resposta erro(int status, String erro, String descricao) {
        JsonObject corpo = new JsonObject();
        corpo.addProperty("error", erro);
        corpo.addProperty("error_description", descricao);
        return ServidorLocal.Resposta.json(status, corpo);
    }

    private static String texto(JsonObject o, String chave) {
        JsonElement e = o.get(chave);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String html(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
