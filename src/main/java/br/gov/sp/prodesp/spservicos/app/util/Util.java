/*
 * Static helpers shared by the app's screens: network and screen checks, alert dialogs, navigation
 * back to the home screens, and conversions of dates and ';'-separated id lists. A catalog entry's
 * status is worked out by verificarSituacaoVersao from its package id and remote version, and
 * launchApp later dispatches on that stored status to open a built-in module, a web page, an
 * installed app, a description screen or an update prompt. The grouping helpers rebuild the
 * guide's service record in place by attaching documents, child requesters and procedures to
 * parent entries. Methods that start activities and then call finish() cast the given Context to
 * Activity, so they must be called from an Activity.
 */
package br.gov.sp.prodesp.spservicos.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import br.gov.sp.prodesp.spservicos.achadosperdidos.activity.HomeAchadosPerdidosActivity;
import br.gov.sp.prodesp.spservicos.agenda.activity.privado.HomeAgendaActivity;
import br.gov.sp.prodesp.spservicos.agenda.model.Usuario;
import br.gov.sp.prodesp.spservicos.app.activity.DescricaoActivity;
import br.gov.sp.prodesp.spservicos.app.activity.HomeActivity;
import br.gov.sp.prodesp.spservicos.app.activity.WebViewActivity;
import br.gov.sp.prodesp.spservicos.app.dao.AppDAO;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.guia.activity.HomeGuiaActivity;
import br.gov.sp.prodesp.spservicos.guia.model.FichaServico;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.CondicaoParaSolicitar;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.DocumentoFormulario;
import br.gov.sp.prodesp.spservicos.guia.model.ficha.SolicitanteCategoria;
import br.gov.sp.prodesp.spservicos.login.model.CidadaoEntity;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.activity.MinhasSolicitacoesActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Normalizer;
import java.text.Normalizer.Form;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Util {

	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network getActiveNetworkInfo returns null and the result is false.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
		// metodo para calcular a polegada da tela do dispositivo.
	    public static Double getDiagonalInch(Activity activity) {
	        
	        // The metrics come from the default display. densityDpi is the display's reported
	        // density bucket, so the result is an estimate of the physical size.
	        DisplayMetrics metrics = new DisplayMetrics();
	        WindowManager wm= (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
	        wm.getDefaultDisplay().getMetrics(metrics);
	        
	        int width = metrics.widthPixels;
	        int height = metrics.heightPixels;
	        // Pythagoras on the pixel size, then divided by dots per inch. Example: 1080x1920
	        // gives 1,166,400 + 3,686,400 = 4,852,800, whose root is about 2202.9; at densityDpi
	        // 480 that is about 4.59 inches.
	        double wi = width*width;
	        double hi = height*height;
	        
	        double dip= 0;
	        dip = metrics.densityDpi;
	        double di = Math.sqrt(wi+hi);
	        return (di/dip); //diagonal inch
	    }

	/**
	 * Builds a dialog with one neutral button but does not show it; the caller must call show().
	 * launchApp passes a null listener, and the button then only dismisses the dialog.
	 */
	public static AlertDialog gerarMensagem(Context ctx, String mensagem,
			String titulo, String texto, DialogInterface.OnClickListener click) {
		Builder alert = new AlertDialog.Builder(ctx);
		alert.setMessage(mensagem);
		alert.setNeutralButton(texto, click);
		AlertDialog dialog = alert.create();
		dialog.setTitle(titulo);
		return dialog;
	}

	/**
	 * Same as gerarMensagem but with a positive and a negative button, each with its own listener;
	 * the dialog is also returned unshown.
	 */
	public static AlertDialog gerarMensagemDuasOpcoes(Context ctx,
			String mensagem, String titulo, String texto1, String texto2,
			DialogInterface.OnClickListener click1,
			DialogInterface.OnClickListener clickNot) {
		Builder alert = new AlertDialog.Builder(ctx);
		alert.setMessage(mensagem);
		alert.setPositiveButton(texto1, click1);
		alert.setNegativeButton(texto2, clickNot);

		AlertDialog dialog = alert.create();
		dialog.setTitle(titulo);
		return dialog;
	}

	/**
	 * The four built-in module ids and any id starting with "http" count as installed without
	 * asking PackageManager. The built-in ids are compared after trim(), but the "http" check is
	 * not.
	 */
	public static SituacaoEnum verificarSituacaoVersao(
			PackageManager pckMgr, String packageId, String versaoRemota) {

		if (packageId != null && "prodesp.guiaservicos".equals(packageId.trim())) {
			return SituacaoEnum.INSTALADO;
		}
		if (packageId != null && "prodesp.agendamento".equals(packageId.trim())) {
			return SituacaoEnum.INSTALADO;
		}
		if (packageId != null && "prodesp.achadosperdidos".equals(packageId.trim())) {
			return SituacaoEnum.INSTALADO;
		}
		if (packageId != null && "prodesp.reconhecimentopaternidade".equals(packageId.trim())) {
			return SituacaoEnum.INSTALADO;
		}
		// verifica se o app e uma url, se for nao precisa verificar se o app
		// esta instalado
		if (packageId != null && packageId.startsWith("http")) {
			return SituacaoEnum.INSTALADO;
		}
		try {
			PackageInfo packageInfo = pckMgr.getPackageInfo(packageId, PackageManager.GET_ACTIVITIES);
			SituacaoEnum sit = SituacaoEnum.INSTALADO;
			// Versions are compared only for string equality, so any difference, older or newer,
			// gives DESATUALIZADO ("1.2" against "1.10" does too). A null on either side leaves
			// the entry INSTALADO.
			if (packageInfo.versionName != null && versaoRemota != null && !packageInfo.versionName.equals(versaoRemota)) {
				sit = SituacaoEnum.DESATUALIZADO;
			}
			return sit;

		} catch (NameNotFoundException e) {
			// Ou ele nao instalou o App ou o packege esta errado (nao existe)
			return SituacaoEnum.NOVO;
		}
	}

	/**
	 * The four built-in ids open internal home screens and finish the caller. Only the guide
	 * receives the cidadao and isParentGuia extras.
	 */
	public static void launchApp(final Context ctx, final AppEntity aplicacao, final boolean isParentGuia, final CidadaoEntity cidadao) {
		final String url = aplicacao.getUrlAndroid();
		SituacaoEnum situacao = aplicacao.getSituacao();
		if ("prodesp.guiaservicos".equals(aplicacao.getUrlAndroid())) {
			Intent intent = new Intent(ctx, HomeGuiaActivity.class);
			intent.putExtra("cidadao_key", cidadao);
			intent.putExtra("apenasAgenda", false);
			intent.putExtra("isParentGuia", isParentGuia);
			ctx.startActivity(intent);
			((Activity) ctx).finish();
		} else if ("prodesp.agendamento".equals(aplicacao.getUrlAndroid())) {
			Intent intent = new Intent(ctx, HomeAgendaActivity.class);
			intent.putExtra("apenasAgenda", false);
			ctx.startActivity(intent);
			((Activity) ctx).finish();
		} else if ("prodesp.achadosperdidos".equals(aplicacao.getUrlAndroid())) {
			Intent intent = new Intent(ctx, HomeAchadosPerdidosActivity.class);
			ctx.startActivity(intent);
			((Activity) ctx).finish();
		} else if ("prodesp.reconhecimentopaternidade".equals(aplicacao.getUrlAndroid())) {
			Intent intent = new Intent(ctx, MinhasSolicitacoesActivity.class);
			ctx.startActivity(intent);
			((Activity) ctx).finish();
		}
		else {
			// Every other entry is dispatched on its stored situacao, which must be non-null,
			// since switching on a null enum throws a NullPointerException.
			switch (situacao) {
			case INSTALADO:
				// substring(0, 4) needs a url of at least four characters. A url starting with
				// "http" is a web entry and is shown inside WebViewActivity under the "S_URL"
				// extra.
				if (url.substring(0, 4).equals("http")) {
					Intent it = new Intent(ctx, WebViewActivity.class);
					it.putExtra("S_URL", url);
					ctx.startActivity(it);
				} else {
					// getLaunchIntentForPackage returns null when the package is absent or has no
					// launcher activity. The NullPointerException this causes in startActivity is
					// turned into an error dialog.
					Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(url);
					try {
						ctx.startActivity(launchIntent);
					} catch (NullPointerException npe) {
						Util.gerarMensagem(ctx, "Verifique se o aplicativo e o Google Play est\u00e3o instalados corretamente e tente novamente.", "Erro", "OK", null).show();
					}
				}
				break;
			case NOVO:
				// Not yet installed, so the description screen is opened and receives the whole
				// entity as the "APLICACAO" extra.
				Intent intent = new Intent(ctx, DescricaoActivity.class);
				intent.putExtra("APLICACAO", aplicacao);
				ctx.startActivity(intent);
				break;
			case DESATUALIZADO:
				// Web entries and installed packages get different update prompts. For a web
				// entry, answering no just closes the dialog.
				if (url.substring(0, 4).equals("http")) {
					Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage("Deseja atualizar esta aplica\u00e7\u00e3o?");
					builder.setPositiveButton("SIM", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// For web entries, "updating" means only marking the stored record
							// INSTALADO. Deleting before inserting keeps a single row for this
							// application; each AppDAO call closes its handle, so the insert
							// takes a new one.
							AppDAO dao = new AppDAO(ctx);
							aplicacao.setSituacao(SituacaoEnum.INSTALADO);
							dao.deletar(aplicacao);
							new AppDAO(ctx).inserir(aplicacao);
						}
					});
					builder.setNegativeButton("N\u00c3O", null);
					builder.show();
				} else {
					Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage("Deseja atualizar esta aplica\u00e7\u00e3o?");
					builder.setPositiveButton("Sim", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Uri uri = Uri.parse("market://details?id=" + url);
							Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
							ctx.startActivity(goToMarket);
						}
					});
					builder.setNegativeButton("N\u00e3o", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining the update still opens the installed version, when it has
							// a launcher activity.
							Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(url);
							if (launchIntent != null) {
								ctx.startActivity(launchIntent);
							}
						}
					});
					builder.show();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Joins the values with ';' and no trailing separator: [3, 7, 12] gives "3;7;12". A null or
	 * empty list gives "".
	 */
	public static String parserIntegerToStringCsv(List<Integer> integers) {
		String value = "";
		if (integers != null) {
			for (int i = 0; i < integers.size(); i++) {
				if (i == integers.size() - 1) {
					value += integers.get(i).toString();
				} else {
					value += integers.get(i).toString() + ";";
				}
			}
			return value;
		} else {
			return value;
		}
	}

	/**
	 * This is the inverse of parserIntegerToStringCsv: "3;7;12" gives [3, 7, 12]. An empty string
	 * splits into [""] and gives an empty list. servicos must be non-null. String.split drops
	 * trailing empty pieces, so "3;7;" gives [3, 7], but an inner empty piece such as "3;;7"
	 * reaches parseInt("") and throws NumberFormatException.
	 */
	public static List<Integer> splitStringCsvToInteger(String servicos) {
		String[] split = servicos.split(";");
		List<Integer> listService = new ArrayList<Integer>();
		if (split != null && split.length != 0) {
			if (!split[0].equals("")) {
				for (int i = 0; i < split.length; i++) {
					listService.add(Integer.parseInt(split[i]));
				}
			}
		}
		return listService;
	}

	/**
	 * Lines are appended without separators, so "a\nb" becomes "ab". A null stream gives "". On an
	 * IOException, including an unsupported charset name, the stack trace is printed and whatever
	 * was read so far is returned.
	 */
	public static String getStringFromInputStream(InputStream is, String charset) {
		StringBuilder result = new StringBuilder();
		if (is != null) {
			String line = "";
			BufferedReader br = null;

			try {
				br = new BufferedReader(new InputStreamReader(is, charset));
				while ((line = br.readLine()) != null) {
					result.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						// Closing the BufferedReader also closes the wrapped InputStreamReader and
						// the caller's stream.
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result.toString();
	}

	/**
	 * Blanks the given user's fields in memory only; nothing here touches storage. A null user
	 * skips this, which is how retornarInicioGuia uses it.
	 */
	public static void logout(final Context context, Usuario usuario) {
		if (usuario != null) {
			usuario.setEmail("");
			usuario.setSenha("");
			usuario.setNome("");
			usuario.setRg("");
			usuario.setCpf("");
		}
		// The class comparison is exact, so a subclass of HomeActivity would still navigate.
		// FLAG_ACTIVITY_CLEAR_TOP brings back an existing HomeActivity and drops the activities
		// above it.
		if (!context.getClass().equals(HomeActivity.class)) {
			Intent i = new Intent(context, HomeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			((Activity)context).finish();
		}
	}

	/**
	 * Método que faz o agrupamento dos pré-requisitos por solicitantes do serviço da guia de serviços
	 */
	public static void associarDocs(FichaServico fichaServico) {
		// Gives each requester a new list of the documents whose idprm matches its own. A
		// requester with no match gets an empty list rather than null, and a document matching
		// several requesters is added to each.
		for (SolicitanteCategoria sol : fichaServico.getSolicitantesCategorias()) {
			List<DocumentoFormulario> d = new ArrayList<DocumentoFormulario>();
			for (DocumentoFormulario f : fichaServico.getDocumentosFormularios()) {

				if (sol.getIdprm() == f.getIdprm()) {
					d.add(f);
				}
			}
			sol.setListDocumentos(d);
		}
	}

	/**
	 * Groups requesters by seqSol in order of first appearance. The first of each seqSol becomes
	 * the parent and its own first child. Example: A(1), B(2), C(1) gives [A, B] with A's filhos
	 * [A, C] and B's filhos [B].
	 */
	public static List<SolicitanteCategoria> agruparSolic(List<SolicitanteCategoria> solicitantesCat) {
		List<SolicitanteCategoria> solicitantesPai = new ArrayList<SolicitanteCategoria>();
		for (SolicitanteCategoria solPai : solicitantesCat) {
			boolean temSolicitante = false;
			// verifica se a lista solicitantesPai já possui um solicitante pai
			// com o seqSol igual ao solPai ou não.

			for (SolicitanteCategoria solicitantePai : solicitantesPai) {
				if (solPai.getSeqSol() == solicitantePai.getSeqSol()) {
					temSolicitante = true;
					break;
				}
			}
			if (!temSolicitante) {
				List<SolicitanteCategoria> filhos = new ArrayList<SolicitanteCategoria>();
				solicitantesPai.add(solPai);
				filhos.add(solPai);
				solPai.setFilhos(filhos);
			} else {
				// Only one parent exists per seqSol, so this appends the requester exactly once.
				for (SolicitanteCategoria s : solicitantesPai) {
					if (solPai.getSeqSol() == s.getSeqSol())
						s.getFilhos().add(solPai);
				}
			}
		}
		return solicitantesPai;
	}

	/**
	 * Entries with procID 0 are top-level conditions. Any other entry is attached to each
	 * top-level entry seen so far with the same preID, or becomes top-level itself when none
	 * exists yet. Input order therefore matters. Example: [P(pre 5, proc 0), Q(pre 5, proc 9)]
	 * gives [P] with P's listProcedimentos [Q], while [Q, P] gives [Q, P].
	 */
	public static List<CondicaoParaSolicitar> agruparCondicoes(List<CondicaoParaSolicitar> condicoes) {
		List<CondicaoParaSolicitar> condicoesPai = new ArrayList<CondicaoParaSolicitar>();

		for (CondicaoParaSolicitar cond : condicoes) {

			if (cond.getProcID() == 0) {

				condicoesPai.add(cond);
			} else {
				boolean encontrou = false;
				for (CondicaoParaSolicitar condPai : condicoesPai) {
					// getPreID() is called with equals, so non-zero procID entries need a non-null
					// preID. A procedure promoted to top level also collects later procedures with
					// the same preID.
					if (cond.getPreID().equals(condPai.getPreID())) {
						encontrou = true;
						if (condPai.getListProcedimentos() == null) {
							condPai.setListProcedimentos(new ArrayList<CondicaoParaSolicitar>());
						}
						condPai.getListProcedimentos().add(cond);
					}
				}
				if (!encontrou) {
					condicoesPai.add(cond);
				}
			}

		}
		return condicoesPai;
	}

	/**
	 * Returns true when the two lists share any id. The == catches two nulls or the same instance,
	 * and equals compares values. A null list gives false.
	 */
	public static boolean verificarServicos(List<Integer> idServicosOffiline, List<Integer> idServicosSolicitante) {
		if (idServicosSolicitante != null && idServicosOffiline != null) {
			for (Integer solicitante : idServicosSolicitante) {
				for (Integer offline : idServicosOffiline) {
					if (offline == solicitante || (offline != null && offline.equals(solicitante))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Unlike splitStringCsvToInteger, this skips every empty piece: ";4;;8" gives [4, 8]. A
	 * non-numeric piece still throws NumberFormatException.
	 */
	public static List<Integer> splitServico(String servico) {
		String[] split = servico.split(";");
		List<Integer> listService = new ArrayList<Integer>();
		for (int i = 0; i < split.length; i++) {
			if (!split[i].equals(""))
				listService.add(Integer.parseInt(split[i]));
		}
		return listService;
	}

	/**
	 * Método que faz a remoção dos segundos do agendamento. Ex: '21/06/2013 09:30:00' para '21/06/2013 09:30'
	 */
	public static String removeSegundoDataHora(String dataHora) {
		// New formatters on each call keep SimpleDateFormat's mutable state out of shared use.
		// Parsing is lenient by default, so "32/01/2013 09:30:00" rolls over to "01/02/2013
		// 09:30". An unparsable input prints the trace and returns "".
		SimpleDateFormat parserSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		SimpleDateFormat formatada = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String dataHoraFormatado = "";
		try {
			dataHoraFormatado = formatada.format(parserSDF.parse(dataHora));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dataHoraFormatado;
	}

	/**
	 * Método que transforma a data e hora passados por parâmetro '21/03/2013 09:30' para 201303210930 (String)
	 */
	public static String getDataHoraFormatadoPorPosicao(String dataHora) {
		// The yyyyMMddHHmm result sorts chronologically as plain text. Both formatters use the
		// default time zone, so the hour is not shifted. Unparsable input gives "".
		SimpleDateFormat parserSDF = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		SimpleDateFormat formatada = new SimpleDateFormat("yyyyMMddHHmm");
		String dataHoraFormatado = "";

		try {
			dataHoraFormatado = formatada.format(parserSDF.parse(dataHora));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dataHoraFormatado;
	}

	/**
	 * Método que transforma a data e hora passados por parâmetro 201303210930 (String) para '21/03/2013 09:30'
	 */
	public static String getDataHoraFormatado(String dataHora) {
		// This is the reverse of getDataHoraFormatadoPorPosicao. Input that does not match
		// yyyyMMddHHmm gives "".
		SimpleDateFormat parserSDF = new SimpleDateFormat("yyyyMMddHHmm");
		SimpleDateFormat formatada = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String dataHoraFormatado = "";

		try {
			dataHoraFormatado = formatada.format(parserSDF.parse(dataHora));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataHoraFormatado;
	}

	/**
	 * Método que transforma a data e hora passados por parâmetro ('201303210930'). Retorna somente a data: '21/03/2013'
	 */
	public static String getDataFormatadoPorDataHora(String dataHora) {
		// The hour and minute are parsed but dropped from the output, so "201303210930" gives
		// "21/03/2013". Unparsable input gives "".
		SimpleDateFormat parserSDF = new SimpleDateFormat("yyyyMMddHHmm");
		SimpleDateFormat formatada = new SimpleDateFormat("dd/MM/yyyy");
		String dataFormatado = "";

		try {
			dataFormatado = formatada.format(parserSDF.parse(dataHora));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dataFormatado;
	}

	// Metodo responsavel em recuperar a data inicial e a data do ultimo dia
	// do mes (yyyyMMdd)

	public static String[] recoverDate(Calendar calendar) {
		Calendar c = Calendar.getInstance();
		String dataInicial = "";
		String dataFinal = "";
		// Only the current month or a later month produces dates; anything in the past returns two
		// empty strings. In the current month the range starts today rather than on day 1; the
		// same month of a later year is a later month.
		// Example: on 15/03/2013 with March passed, the result is {"20130315", "20130331"}.
		if (calendar.get(Calendar.YEAR) >= Calendar.getInstance().get(Calendar.YEAR)) {
			if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
					&& calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
				// The last day comes from the requested calendar, so February 2012 gives 29. The
				// day, month and year come from today's date, which in this branch is in the same
				// month.
				String ultimoDia = Integer.toString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				String primeiroDia = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
				String mes = Integer.toString(c.get(Calendar.MONTH) + 1);
				String ano = Integer.toString(c.get(Calendar.YEAR));
				// Single-digit parts are padded with a zero so both strings keep the
				// eight-character yyyyMMdd shape: March gives "03".
				if (primeiroDia.length() == 1) {
					primeiroDia = "0" + primeiroDia;
				}
				if (mes.length() == 1) {
					mes = "0" + mes;
				}
				if (ultimoDia.length() == 1) {
					ultimoDia = "0" + ultimoDia;
				}
				dataInicial = ano + mes + primeiroDia;
				dataFinal = ano + mes + ultimoDia;

			} else if (calendar.get(Calendar.MONTH) > Calendar.getInstance().get(Calendar.MONTH) || calendar.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)) {
				String ultimoDia = Integer.toString(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				String primeiroDia = Integer.toString(calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
				String mes = Integer.toString(calendar.get(Calendar.MONTH) + 1);
				String ano = Integer.toString(calendar.get(Calendar.YEAR));
				if (ultimoDia.length() == 1) {
					ultimoDia = "0" + ultimoDia;
				}
				if (primeiroDia.length() == 1) {
					primeiroDia = "0" + primeiroDia;
				}
				if (mes.length() == 1) {
					mes = "0" + mes;
				}
				dataInicial = ano + mes + primeiroDia;
				dataFinal = ano + mes + ultimoDia;
			}
		}
		return new String[] { dataInicial, dataFinal };

	}

	/**
	 * Returns the platform's ANDROID_ID string read from Settings.Secure; nothing is generated or
	 * stored here.
	 */
	public static String getIdDevice(final Context context) {
		return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
	}

	/**
	 * Método para tirar quaisquer tipos de acentos.
	 */
	public static String stripAccents(String text) {
		// NFD splits each accented letter into its base letter plus a combining mark, and then
		// every non-ASCII character is removed: "São Paulo" gives "Sao Paulo" and "ação" gives
		// "acao". Non-ASCII symbols with no ASCII base, such as "€", disappear entirely.
		return Normalizer.normalize(text, Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}

	/**
	 * The "INÍCIO" button reopens the guide's home screen when isParentGuia is true and the
	 * agenda's home screen otherwise, passing both extras with FLAG_ACTIVITY_CLEAR_TOP. The "SAIR"
	 * button calls logout with a null user, which only navigates to HomeActivity.
	 */
	public static void retornarInicioGuia(final Context ctx, final boolean isParentGuia, final CidadaoEntity cidadao) {
		Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setMessage("O que deseja fazer?");
		dialog.setPositiveButton("IN\u00cdCIO", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it;
				if (isParentGuia) {
					it = new Intent(ctx, HomeGuiaActivity.class);
				} else {
					it = new Intent(ctx, HomeAgendaActivity.class);
				}
				it.putExtra("isParentGuia", isParentGuia);
				it.putExtra("cidadao_key", cidadao);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((Activity) ctx).finish();
				ctx.startActivity(it);
			}
		});

		dialog.setNegativeButton("SAIR", new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Util.logout(ctx, null);
			}
		});
		dialog.show();
	}

	/**
	 * Does the same navigation as logout but never touches user data. It does nothing when called
	 * from HomeActivity itself.
	 */
	public static void retornarHomeActivity(final Context context) {
		if (!context.getClass().equals(HomeActivity.class)) {
			Intent intent = new Intent(context, HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			((Activity)context).finish();
		}
	}

}
