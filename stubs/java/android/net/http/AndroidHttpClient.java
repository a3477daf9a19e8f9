/*
 * Stand-in for android.net.http.AndroidHttpClient, gone from the Android API since level 23:
 * only getUngzippedContent, which unzips an entity sent with Content-Encoding gzip.
 */
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream conteudo = entity.getContent();
        if (conteudo == null) {
            return null;
        }
        Header codificacao = entity.getContentEncoding();
        if (codificacao != null && codificacao.getValue() != null
                && codificacao.getValue().toLowerCase().contains("gzip")) {
            return new GZIPInputStream(conteudo);
        }
        return conteudo;
    }
}
