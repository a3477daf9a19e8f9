/*
 * Holds the app's shared constants: service endpoints, HTTP header names and methods, timeouts,
 * menu ids and labels, table names, message texts and schedule ids. Each endpoint wrapped in
 * noServidor is computed once, when the class is initialized. The "servidor" system property
 * therefore redirects those endpoints only if it is set before the class is first used. Constants
 * built by concatenation onto the private bases URL_AUTH and URL_SA_EVENTO get the same
 * redirection, because the base is rewritten before the path is appended.
 */
package br.gov.sp.prodesp.spservicos.app.util;

/**
 * Classe responsável por armazenar constantes
 * do sistema
 * 
 */
public class Constantes {public static final String PRODESP_PACKAGE_AGENDAMENTO = "prodesp.agendamento";
public static final String PRODESP_PACKAGE_GUIA_SERVICOS = "prodesp.guiaservicos";
public static final String PRODESP_PACKAGE_RECONHECIMENTOPATERNIDADE = "prodesp.reconhecimentopaternidade";
public static final String PRODESP_PACKAGE_ACHADOSPERDIDOS = "prodesp.achadosperdidos";

	//get or post
	public static final String REQUEST_METHOD_GET = "GET";
	public static final String REQUEST_METHOD_POST = "POST";
	
	//request property
	public static final String REQUEST_PROPERTY_USER_AGENT = "User-Agent";
	public static final String REQUEST_PROPERTY_AUTHORIZATION = "Authorization";
	public static final String REQUEST_PROPERTY_CONTENT_LENGHT = "Content-Length";
	
	public static final int CONNECT_TIMEOUT = 15000;
	public static final int READ_TIMEOUT = 10000;

	/**
	 * Com a propriedade do sistema "servidor" (ex.: http://127.0.0.1:8089), cada URL de serviço vai
	 * para esse endereço com o seu próprio caminho; sem ela, a URL fica como está.
	 */
	public static String noServidor(String url) {
		// This is read on every call, but each caller here is a static field initializer, so only
		// the value present when the class first loads has any effect.
		String servidor = System.getProperty("servidor");
		if (servidor == null || servidor.isEmpty()) {
			return url;
		}
		// The pattern is anchored at the start and matches a lowercase scheme, "://" and
		// everything up to the next slash. Only the scheme, host and any port are swapped; the
		// path and query are kept. A URL with uppercase letters in its scheme, or with no scheme
		// at all, comes back unchanged. replaceFirst treats the replacement as a pattern
		// replacement, so a "$" or a backslash in the property is read as a group reference or an
		// escape.
		return url.replaceFirst("^[a-z]+://[^/]+", servidor);
	}

	/**
	 * There is no path after the host, so the whole value is replaced and, when the property is
	 * set, this constant equals the property value itself.
	 */
	public static final String URL = noServidor("https://backend.example");
	
	public static final String URL_UPDATE_APP_FINAL = noServidor("https://backend.example/pusher.api/api/mobile/push/appfinal");
	/**
	 * It ends with a slash, so a name appended to it needs no leading slash.
	 */
	public static final String URL_PUSH_NOTIFICATIONS = noServidor("https://backend.example/pusher.api/api/mobile/push/");
	
	// Constantes do servido de versão
	public static final String URL_BUSCAR_PACOTE = noServidor("https://backend.example/pptlj-m.api/api/governosp/parametro/0/%s");

	public static final String URL_VERSAO_PACOTE = noServidor("https://backend.example/pptlj-m.api/api/governosp/parametro/0");

	// Constantes da Autenticação
	private static final String URL_AUTH = noServidor("https://login.example");
	/**
	 * These are built on the already rewritten private base, so the token, userinfo and key-set
	 * endpoints all follow the same override.
	 */
	public static final String URL_AUTH_TOKEN = URL_AUTH + "/connect/token";
	public static final String URL_AUTH_USER_INFO = URL_AUTH + "/connect/userinfo";
	public static final String URL_AUTH_JWKS = URL_AUTH + "/.well-known/jwks";
	
	public static final String URL_AUTH_CADASTRO = noServidor("https://portal.example/wps/portal/portal/seguranca/cadastre2");
	
	public static final String URL_AUTH_CONFIRMA_SENHA = noServidor("https://portal.example/wps/PA_cidadao.web.sguweb/confirmarCad");
	
	public static final String URL_AUTH_ESQUECI_MINHA_SENHA = noServidor("https://portal.example/wps/portal/portal/seguranca/esqueciMinhaSenha");
	
	// Constantes EventosSAAPI
	private static final String URL_SA_EVENTO = noServidor("https://events-api.example/sa.evento.api/api/v1");
	/**
	 * This is concatenated onto the rewritten private base, like URL_EVENTO_HISTORICO below, so
	 * both follow the override.
	 */
	public static final String URL_EVENTO = URL_SA_EVENTO+ "/eventos";
	public static final String URL_EVENTO_HISTORICO = URL_SA_EVENTO + "/pesquisa/historico_posto_agendamento";
	
	// Constantes do serviço de CEP
	public static final String URL_CEP = noServidor("https://postal.example/cep.api/api/cep/2.0/latlong/");
	
	// Http Basic Auth
	public static final String BASIC_AUTH_CEP_USER = "YOUR_CEP_USER";
	public static final String BASIC_AUTH_CEP_PASS = "YOUR_CEP_PASSWORD";
	public static final String BASIC_AUTH_USER = "YOUR_BASIC_AUTH_USER";
	public static final String BASIC_AUTH_PASS = "YOUR_BASIC_AUTH_PASSWORD";

	// Constantes para o Json
	public static final String WS_CONTENT_TYPE_TEXT = "text/json";
	public static final String WS_CONTENT_TYPE = "Content-Type";
	public static final String WS_ACCEPT = "Accept";
	public static final String WS_APPLICATION_JSON = "application/json";

	// Menus da aplicação
	public static final int ID_FALE_CONOSCO = 500;
	/**
	 * The menu ids are distinct values (200, 300, 400, 500, 1000, 1001), so any one of them
	 * identifies a single menu entry.
	 */
	public static final int ID_LOGIN = 1000;
	public static final int ID_LOGADO = 1001;
	public static final int ID_GUIA = 400;
	public static final int ID_NOTIFICACAO = 300;
	public static final int ID_SOBRE = 200;
	public static final String LABEL_SOBRE = "Tutorial";
	public static final String LABEL_NOTIFICACOES = "Notificações";
	public static final String LABEL_LOGIN = "Acesse sua conta";
	public static final String LABEL_GUIA = "Guia Serviços";
	public static final String EMAIL_CONTATO = "contato@app.example";
	public static final String FACEBOOK_COD_PAGE = "YOUR_FACEBOOK_PAGE_ID";
	public static final String FACEBOOK_URL_PAGE = "https://www.facebook.com/ExamplePage";
	public static final String FALE_CONOSCO = "Ouvidoria";
	// Web HTTP ou HTTPS
	public static final String SERVIDOR = noServidor("https://backend.example/pptlj-m.api/api/governosp/");

	/**
	 * This is not passed through noServidor, so the override does not affect it, just as with the
	 * social-network page and the PDF link.
	 */
	public static final String URL_PORTAL_PPT = "https://portal.example/";

	// Tabelas
	public static final String TABELA_FICHA_SERVICO = "TB_FICHA_SERVICO";
	public static final String TABELA_PARAMETRO = "TB_PARAMETRO";
	public static final String TABELA_APPS_VERSION = "APPS_VERSION";
    public static final String TABELA_AGENDA = "TB_AGENDA";
	public static final String TABELA_APLICATIVO = "TB_APP";
	public static final String TABELA_CIDADAO_SPSERVICOS = "TB_CIDADAO_SPSERVICOS";
	public static final String TABELA_NOTIFICACOES = "NOTIFICACOES";
	public static final String TABELA_CATEGORIA = "TB_CATEGORIA";

	//Shared preferences
	public static final String APPS_INSTALADAS = "APPS_INSTALADAS";

	// CONSTANTES GUIA
	public static final String REST_URL_GUIA = noServidor("https://directory.example/Service1.svc/web");

	// CONSTANTES ACHADOS E PERDIDOS
	public static final String URL_ACHADOS_WS = noServidor("https://intranet.poupatempo.sp.gov.br/cidadao.web.achadosWS/resources/AchadosWS");

	public static final String LABEL_RG_PRIMEIRA_VIA = "Primeira via";
	public static final String LABEL_RG_SEGUNDA_VIA = "Segunda via";
	public static final String LABEL_NACIONALIDADE_BRASILEIRO = "Brasileira";
	public static final String LABEL_NACIONALIDADE_NATURALIZADO = "Naturalizado ou Português";

	public static final String LABEL_MENOR_16_ANOS = "<a href=\"\">Obtenha aqui o formulário de autorização para menores de 16 anos</a>";

	public static final String MSG_ERROR_SOCKET_EXCEPTION = "Problemas de conexão com o servidor, tente novamente.";

    /** constantes para autenticação http basica**/
    public static final String HTTP_BASIC_AUTH_USER = "YOUR_HTTP_USER";
    public static final String HTTP_BASIC_AUTH_PASS = "YOUR_HTTP_PASSWORD";

	// Formulário para menores de 16 anos
	public static final String LINK_PDF_MENOR_16_ANOS = "https://portal.example/wps/wcm/connect/8a20e79c-31b1-4524-87ce-64d6ce204290/Autoriza%C3%A7%C3%A3o+Menor+16+anos+IIRGD_site+%282%29.pdf?MOD=AJPERES";

	// Constantes de mensagem
	public static final String MSG_CONEXAO_INATIVA = "Erro de conexão, verifique sua conexão de dados";
	public static final String MSG_ERRO_CONEXAO = "O serviço está demorando para responder! Tente mais tarde.";
	public static final String MSG_ERRO_REDE = "É necessária uma conexão de rede!";
	public static final String MSG_ERRO_AUTH = "Erro ao autenticar!";
	public static final String MSG_OK = "OK";
	public static final String MSG_CONNECTION_TYPE_WIFI = "WI-FI";
	public static final String MSG_CONNECTION_TYPE_BANDA_MOVEL = "3g/4g";

    //Google Cloud Messeging
    public static final String LOGIN_DEVICE = "registerdevice";
    public static final String LOGOUT_DEVICE = "logoutdevice";
    public static final String UPDATE_REGISTER_DEVICE = "updateRegistrationIdDevice";
	public static final String ATUALIZAR_CHAVE_GCM_PARA_FCM = "logoutdevice/atualizarchave";
	public static final String LER_NOTIFICACOES = "notification/read";

	public static final String PROPERTY_REG_ID = "REGISTRATION_ID_SPSERVICOS";
	public static final String IS_NOTIFICATION = "IS_NOTIFICATION";

	public static final String AUTH_USER_NOTIFICATIONS_SPSERVICOS = "YOUR_NOTIFICATIONS_USER";
	public static final String AUTH_PASS_NOTIFICATIONS_SPSERVICOS = "YOUR_NOTIFICATIONS_PASSWORD";

	// Tipo conexão 
	public static final String CONNECTION_TYPE_WIFI = "WIFI";

	// Notificações
	public static final String REGISTRATION_ID_FCM = "REGISTRATION_ID_FCM";

	public static final String NOTIFICACAO_CURTA = "NOTIFICACAO_CURTA";
	
	//Serviço Veículos
	public static final String LOGIN_AGENDA_MOBILE = "YOUR_AGENDA_USER";
	public static final String PASS_AGENDA_MOBILE = "YOUR_AGENDA_PASSWORD";
	/**
	 * Like the other wrapped endpoints, this follows the "servidor" property, while the login and
	 * password above it are plain literals.
	 */
	public static final String URL_AGENDA_MOBILE = noServidor("https://scheduling.example/eagenda.api");

	/**
	 * The first entry has the same value as ID_AGENDA_RG.
	 */
	public static final Integer[] LISTA_GUIA_SERVICOS_RG = new Integer[] {
		 16,
		 48,
		 49,
		 50,
		 };

	/**
	 * The entries have the values of ID_AGENDA_RENOVA_CNH_POSTO, ID_AGENDA_RENOVA_CNH_FORA and
	 * ID_AGENDA_2VIA_CNH, in that order.
	 */
	public static final Integer[] LISTA_GUIA_SERVICOS_CNH = new Integer[] {
		 17,
		18,
		20,
		};

	/**
	 * These are boxed Integer values, unlike ID_AGENDA_SERVICO_VEICULOS. Comparing two of them
	 * with == compares references, while equals compares values.
	 */
	public static final Integer ID_AGENDA_RG = 16;
	public static final Integer ID_AGENDA_2VIA_CNH = 20;
	public static final Integer ID_AGENDA_RENOVA_CNH_POSTO = 17;
	public static final Integer ID_AGENDA_RENOVA_CNH_FORA = 18;
	public static final int ID_AGENDA_SERVICO_VEICULOS = 35;


}
