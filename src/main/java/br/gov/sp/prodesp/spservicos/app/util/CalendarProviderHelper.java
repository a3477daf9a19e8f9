package br.gov.sp.prodesp.spservicos.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Apoio à inclusão de agendamentos no calendário do aparelho.
 */
public class CalendarProviderHelper {

	/**
	 * Converte a data e hora "yyyyMMddHHmm" (ex.: 201303210930) em milissegundos; 0 se inválida.
	 */
	public static long getDate(String dataHora) {
		try {
			return new SimpleDateFormat("yyyyMMddHHmm").parse(dataHora).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}
}
