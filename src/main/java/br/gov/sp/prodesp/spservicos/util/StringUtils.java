package br.gov.sp.prodesp.spservicos.util;

/**
 * Utilidades de texto usadas pelas telas e tarefas do agendamento.
 */
public class StringUtils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotNullOrEmpty(String s) {
		return !isNullOrEmpty(s);
	}

	/**
	 * Retorna o primeiro texto quando preenchido; senão, o segundo.
	 */
	public static String opt(String primeiro, String segundo) {
		return isNotNullOrEmpty(primeiro) ? primeiro : segundo;
	}
}
