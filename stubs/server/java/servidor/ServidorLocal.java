package servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's remote services (DESIGN.md §3): one small HTTP server on loopback, on a free
 * port, that answers each path the app calls from the data files in stubs/server/data and from what the
 * app sent it. It is no part of the app: the start and the tests start it before the app and point the
 * setting "servidor" at it. Each part of the app registers its own routes (classes beside this one).
 */
public final class ServidorLocal {

    /** Answers one request. */
    public interface Rota {
        Resposta tratar(Requisicao requisicao) throws Exception;
    }

    /** What the app sent. */
    public static final class Requisicao {
        public final String metodo;
        public final String caminho;
        public final Map<String, String> consulta;
        public final Map<String, List<String>> cabecalhos;
        public final String corpo;
        /** the groups of the route's pattern, from 1 */
        public final List<String> partes = new ArrayList<>();

        Requisicao(String metodo, String caminho, Map<String, String> consulta, Map<String, List<String>> cabecalhos, String corpo) {
            this.metodo = metodo;
            this.caminho = caminho;
            this.consulta = consulta;
            this.cabecalhos = cabecalhos;
            this.corpo = corpo;
        }

        public String parte(int i) {
            return partes.get(i - 1);
        }

        public String cabecalho(String nome) {
            for (Map.Entry<String, List<String>> e : cabecalhos.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(nome) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** the body as a form (application/x-www-form-urlencoded) */
        public Map<String, String> formulario() {
            return decodificar(corpo);
        }

        public <T> T json(Class<T> tipo) {
            return GSON.fromJson(corpo, tipo);
        }
    }

    /** What the server answers. */
    public static final class Resposta {
        public final int status;
        public final String corpo;
        public final String tipo;
        public final Map<String, String> cabecalhos = new LinkedHashMap<>();

        public Resposta(int status, String corpo, String tipo) {
            this.status = status;
            this.corpo = corpo;
            this.tipo = tipo;
        }

        public static Resposta json(int status, Object objeto) {
            return new Resposta(status, objeto instanceof String ? (String) objeto : GSON.toJson(objeto), "application/json; charset=utf-8");
        }

        public static Resposta texto(int status, String texto) {
            return new Resposta(status, texto, "text/plain; charset=utf-8");
        }

        public static Resposta html(String html) {
            return new Resposta(200, html, "text/html; charset=utf-8");
        }

        public static Resposta vazia(int status) {
            return new Resposta(status, null, null);
        }
    }

    public static final Gson GSON = new GsonBuilder().create();

    private static ServidorLocal instancia;

    private final HttpServer http;
    private final List<Object[]> rotas = new ArrayList<>();
    /** every request received, "METHOD path", in order */
    public final List<String> recebidas = new java.util.concurrent.CopyOnWriteArrayList<>();

    private ServidorLocal() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "servidor-local");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::atender);
        Pacote.registrar(this);
        Push.registrar(this);
        Guia.registrar(this);
        Login.registrar(this);
        Agenda.registrar(this);
        Ouvidoria.registrar(this);
        Achados.registrar(this);
        Paternidade.registrar(this);
        http.start();
    }

    /** Starts the server once per class loader and points the setting "servidor" at it. */
    public static synchronized ServidorLocal iniciar() {
        if (instancia == null) {
            try {
                instancia = new ServidorLocal();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("servidor", instancia.endereco());
        return instancia;
    }

    public String endereco() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a route: the method ("GET", "POST", … or "*") and a pattern matched against the whole path. */
    public void rota(String metodo, String padrao, Rota rota) {
        rotas.add(new Object[]{metodo, Pattern.compile(padrao), rota});
    }

    /** A data file of stubs/server/data, as text. */
    public static String dados(String nome) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs", "server", "data", nome)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, String> decodificar(String texto) {
        Map<String, String> mapa = new LinkedHashMap<>();
        if (texto == null || texto.isEmpty()) {
            return mapa;
        }
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            try {
                String chave = URLDecoder.decode(i < 0 ? par : par.substring(0, i), "UTF-8");
                mapa.put(chave, i < 0 ? "" : URLDecoder.decode(par.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return mapa;
    }

    private void atender(HttpExchange troca) throws IOException {
        Resposta resposta;
        try {
            String caminho = troca.getRequestURI().getRawPath();
            String decodificado = URLDecoder.decode(caminho.replace("+", "%2B"), "UTF-8");
            Requisicao requisicao = new Requisicao(troca.getRequestMethod(), decodificado,
                    decodificar(troca.getRequestURI().getRawQuery()), troca.getRequestHeaders(), ler(troca.getRequestBody()));
            recebidas.add(requisicao.metodo + " " + decodificado);
            resposta = null;
            for (Object[] r : rotas) {
                String metodo = (String) r[0];
                Matcher m = ((Pattern) r[1]).matcher(decodificado);
                if ((metodo.equals("*") || metodo.equalsIgnoreCase(requisicao.metodo)) && m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) {
                        requisicao.partes.add(m.group(i));
                    }
                    resposta = ((Rota) r[2]).tratar(requisicao);
                    break;
                }
            }
            if (resposta == null) {
                resposta = Resposta.texto(404, "Not Found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resposta = Resposta.texto(500, String.valueOf(e));
        }
        byte[] corpo = resposta.corpo == null ? new byte[0] : resposta.corpo.getBytes(StandardCharsets.UTF_8);
        if (resposta.tipo != null) {
            troca.getResponseHeaders().set("Content-Type", resposta.tipo);
        }
        for (Map.Entry<String, String> e : resposta.cabecalhos.entrySet()) {
            troca.getResponseHeaders().set(e.getKey(), e.getValue());
        }
        boolean semCorpo = corpo.length == 0 || resposta.status == 204 || resposta.status == 304;
        troca.sendResponseHeaders(resposta.status, semCorpo ? -1 : corpo.length);
        if (!semCorpo) {
            try (OutputStream saida = troca.getResponseBody()) {
                saida.write(corpo);
            }
        }
        troca.close();
    }

    private static String ler(InputStream entrada) throws IOException {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = entrada.read(buf)) > 0) {
            saida.write(buf, 0, n);
        }
        return new String(saida.toByteArray(), StandardCharsets.UTF_8);
    }
}
