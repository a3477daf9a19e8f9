package br.gov.sp.prodesp.spservicos.ouvidoria.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Patterns;

import br.gov.sp.prodesp.spservicos.ouvidoria.model.Retorno;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static br.gov.sp.prodesp.spservicos.app.util.Constantes.CONNECT_TIMEOUT;
import static br.gov.sp.prodesp.spservicos.app.util.Constantes.READ_TIMEOUT;

/**
 * Acesso aos servicos da ouvidoria e utilitarios do modulo.
 */
public class OuvidoriaHelper {

    public OuvidoriaHelper() {
    }

    public Boolean verificarConexao(Context context) {
        return br.gov.sp.prodesp.spservicos.app.util.Util.isOnline(context);
    }

    /**
     * Faz a requisicao e devolve o codigo HTTP, o corpo da resposta e, fora da faixa 2xx, a mensagem
     * de erro (o corpo, ou a descricao do codigo quando nao ha corpo).
     *
     * @param usuario e senha, quando informados, vao na autenticacao Basic
     * @param token e cabecalhos nao sao usados (os chamadores passam null)
     * @param corpo JSON enviado, pode ser null
     */
    public Retorno request(String url, String metodo, String usuario, String senha, String token,
                           Map<String, String> cabecalhos, String corpo) throws IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexao.setRequestMethod(metodo);
            conexao.setConnectTimeout(CONNECT_TIMEOUT);
            conexao.setReadTimeout(READ_TIMEOUT);
            conexao.setRequestProperty("Accept", "application/json");
            if (usuario != null && senha != null) {
                String credenciais = Base64.encodeToString((usuario + ":" + senha).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                conexao.setRequestProperty("Authorization", "Basic " + credenciais);
            }
            if (corpo != null) {
                conexao.setDoOutput(true);
                conexao.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream saida = conexao.getOutputStream();
                saida.write(corpo.getBytes(StandardCharsets.UTF_8));
                saida.close();
            }

            Retorno retorno = new Retorno();
            retorno.setStatusCode(conexao.getResponseCode());
            boolean sucesso = retorno.getStatusCode() >= 200 && retorno.getStatusCode() < 300;
            String resposta = ler(sucesso ? conexao.getInputStream() : conexao.getErrorStream());
            retorno.setStrRetorno(resposta);
            if (!sucesso) {
                retorno.setMensagem(resposta.isEmpty() ? conexao.getResponseMessage() : resposta);
            }
            return retorno;
        } finally {
            conexao.disconnect();
        }
    }

    private static String ler(InputStream entrada) throws IOException {
        if (entrada == null) {
            return "";
        }
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int lidos;
        while ((lidos = entrada.read(buffer)) > 0) {
            saida.write(buffer, 0, lidos);
        }
        entrada.close();
        return new String(saida.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Identificador do aparelho que liga as manifestacoes ao historico. Sem acesso ao IMEI (negado,
     * ou a partir do Android 10), usa o ANDROID_ID, que tambem nao muda entre as chamadas.
     */
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager telefonia = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = Build.VERSION.SDK_INT >= 26 ? telefonia.getImei() : telefonia.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        return id != null && !id.isEmpty() ? id : br.gov.sp.prodesp.spservicos.app.util.Util.getIdDevice(context);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String simpleDateTimeToStr(Date data) {
        return new SimpleDateFormat("dd/MM/yyyy").format(data);
    }
}
