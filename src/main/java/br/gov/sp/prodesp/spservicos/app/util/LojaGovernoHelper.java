package br.gov.sp.prodesp.spservicos.app.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Base64;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.model.Retorno;
import br.gov.sp.prodesp.spservicos.login.activity.StatusLoginEnum;
import br.gov.sp.prodesp.spservicos.login.dao.CidadaoDAO;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;

/**
 * Funções comuns da loja: conexão, requisições HTTP, datas, cidadão logado, aplicativos internos
 * e contador de notificações do ícone.
 */
public class LojaGovernoHelper {

	/** Formatos aceitos para as datas das notificações (o primeiro é o gravado no banco). */
	private static final String[] FORMATOS_DATA = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy HH:mm", "dd/MM/yyyy"};

	public LojaGovernoHelper() {
		super();
	}

	/** Lê todo o conteúdo do stream como texto UTF-8, mantendo as quebras de linha. */
	public static String convertStreamToString(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int lidos;
		try {
			while ((lidos = is.read(buffer)) != -1) {
				out.write(buffer, 0, lidos);
			}
		} finally {
			is.close();
		}
		return out.toString("UTF-8");
	}

	/**
	 * Mostra o número de notificações no ícone do aplicativo, pelo aviso que os lançadores com
	 * contador recebem; 0 apaga o contador.
	 */
	public static void setBadge(Context context, int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", Math.max(count, 0));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName componente = launch != null ? launch.getComponent() : null;
		if (componente != null) {
			intent.putExtra("badge_count_class_name", componente.getClassName());
		}
		context.sendBroadcast(intent);
	}

	public static AppEntity getGuiaServicos() {
		return criarAppInterno(1, "Guia de Serviços", Constantes.PRODESP_PACKAGE_GUIA_SERVICOS);
	}

	public static AppEntity getAgendamento() {
		return criarAppInterno(2, "Agendamento", Constantes.PRODESP_PACKAGE_AGENDAMENTO);
	}

	public static AppEntity getAchadosPerdidos() {
		return criarAppInterno(3, "Achados e Perdidos", Constantes.PRODESP_PACKAGE_ACHADOSPERDIDOS);
	}

	public static AppEntity getReconhecimentoPaternidade() {
		return criarAppInterno(4, "Reconhecimento de Paternidade", Constantes.PRODESP_PACKAGE_RECONHECIMENTOPATERNIDADE);
	}

	private static AppEntity criarAppInterno(Integer id, String nome, String urlAndroid) {
		AppEntity app = new AppEntity();
		app.setId(id);
		app.setNome(nome);
		app.setNomeAndroid(nome);
		app.setUrlAndroid(urlAndroid);
		app.setVersaoAndroid("1.0");
		app.setSituacao(SituacaoEnum.INSTALADO);
		app.setOrdem(id);
		return app;
	}

	/** "12345678901" → "123.456.789-01"; outro tamanho volta como veio. */
	public static String stringToCpf(String cpf) {
		if (cpf == null) {
			return null;
		}
		String digitos = cpf.replaceAll("\\D", "");
		if (digitos.length() != 11) {
			return cpf;
		}
		return digitos.substring(0, 3) + "." + digitos.substring(3, 6) + "." + digitos.substring(6, 9) + "-"
				+ digitos.substring(9);
	}

	/** Cidadãos gravados no aparelho (lista vazia quando ninguém entrou). */
	public static List<CidadaoEntity> buscarCidadao(Context context) {
		return new CidadaoDAO(context).listar();
	}

	public static boolean checkAuth(Context context) {
		return checkStatusLogin(context) == StatusLoginEnum.LOGADO;
	}

	public static StatusLoginEnum checkStatusLogin(Context context) {
		List<CidadaoEntity> cidadaos = buscarCidadao(context);
		if (cidadaos == null || cidadaos.isEmpty()) {
			return StatusLoginEnum.DESLOGADO;
		}
		return StatusLoginEnum.getStatus(cidadaos.get(0).getStatusLogin());
	}

	public boolean verificarConexao(Context context) {
		return Util.isOnline(context);
	}

	/**
	 * Requisição JSON com autenticação Basic. Devolve o status, o corpo (o de erro a partir de 400)
	 * e a mensagem do status.
	 */
	public Retorno request(String url, String method, String user, String pass, String jsonBody) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(Constantes.CONNECT_TIMEOUT);
			connection.setReadTimeout(Constantes.READ_TIMEOUT);
			connection.setRequestMethod(method);
			connection.setRequestProperty(Constantes.WS_ACCEPT, Constantes.WS_APPLICATION_JSON);
			connection.setRequestProperty(Constantes.WS_CONTENT_TYPE, Constantes.WS_APPLICATION_JSON + "; charset=UTF-8");
			connection.setRequestProperty(Constantes.REQUEST_PROPERTY_USER_AGENT, "Android");
			if (user != null) {
				String credenciais = user + ":" + (pass == null ? "" : pass);
				connection.setRequestProperty(Constantes.REQUEST_PROPERTY_AUTHORIZATION,
						"Basic " + Base64.encodeToString(credenciais.getBytes("UTF-8"), Base64.NO_WRAP));
			}
			if (jsonBody != null) {
				connection.setDoOutput(true);
				OutputStream os = connection.getOutputStream();
				os.write(jsonBody.getBytes("UTF-8"));
				os.close();
			}
			Retorno retorno = new Retorno();
			retorno.setStatusCode(connection.getResponseCode());
			retorno.setMensagem(connection.getResponseMessage());
			retorno.setResponse(convertStreamToString(retorno.getStatusCode() >= 400
					? connection.getErrorStream() : connection.getInputStream()));
			return retorno;
		} finally {
			connection.disconnect();
		}
	}

	/** GET que aceita JSON e resposta compactada (gzip). */
	public HttpUriRequest getHttpGet(String url) {
		HttpGet get = new HttpGet(url);
		get.setHeader(Constantes.WS_ACCEPT, Constantes.WS_APPLICATION_JSON);
		get.setHeader("Accept-Encoding", "gzip");
		get.setHeader(Constantes.REQUEST_PROPERTY_USER_AGENT, "Android");
		return get;
	}

	/** Alerta com título, mensagem e um botão OK que o fecha. */
	public AlertDialog gerarAlertDialog(String titulo, String mensagem, Context context) {
		return new AlertDialog.Builder(context)
				.setTitle(titulo)
				.setMessage(mensagem)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	/** Converte o texto da data (ISO ou dd/MM/yyyy) em Date; null quando não reconhece. */
	public Date toDateTime(String data) {
		if (data == null) {
			return null;
		}
		for (String formato : FORMATOS_DATA) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
				sdf.setLenient(false);
				return sdf.parse(data);
			} catch (ParseException e) {
				// tenta o próximo formato
			}
		}
		return null;
	}

	/** Data no formato de exibição dd/MM/yyyy HH:mm; vazio quando não há data. */
	public String dateTimeToString(Date data) {
		if (data == null) {
			return "";
		}
		return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(data);
	}

	/** Texto do e-mail de contato com os dados do aparelho e da versão do aplicativo. */
	public String getEmailBody(Context context) {
		String versao = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versao = info.versionName;
		} catch (Exception e) {
			// sem versão conhecida
		}
		return "\n\n\n-----\nAparelho: " + Build.MANUFACTURER + " " + Build.MODEL
				+ "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
				+ "\nVersão do aplicativo: " + versao + "\n";
	}
}
