package br.gov.sp.prodesp.spservicos.app.util;

import java.util.regex.Pattern;

/**
 * Classe de utilidades para manipulação de textos
 * 
 */
public class StringUtils {
	/**
	 * REPLACES[i] is the replacement for PATTERNS[i], so both arrays must keep the same order and
	 * length.
	 */
	private static String[] REPLACES = { "a", "e", "i", "o", "u", "c", "A", "E", "I", "O", "U", "C" };
	private static Pattern[] PATTERNS;
	
	private static void compilePatterns() {
		PATTERNS = new Pattern[REPLACES.length];
		
		PATTERNS[0] = Pattern.compile("[áàãâä]");
		PATTERNS[1] = Pattern.compile("[éèêë]");
		PATTERNS[2] = Pattern.compile("[íìîï]");
		PATTERNS[3] = Pattern.compile("[óòõôö]");
		PATTERNS[4] = Pattern.compile("[úùûü]");
		PATTERNS[5] = Pattern.compile("[ç]");
		
		PATTERNS[6] = Pattern.compile("[ÁÀÃÂÄ]");
		PATTERNS[7] = Pattern.compile("[ÉÈÊË]");
		PATTERNS[8] = Pattern.compile("[ÍÌÎÏ]");
		PATTERNS[9] = Pattern.compile("[ÓÒÕÔÖ]");
		PATTERNS[10] = Pattern.compile("[ÚÙÛÜ]");
		PATTERNS[11] = Pattern.compile("[Ç]");
	}
	
	/**
	 * Substitui caracterer especiais por letras comuns
	 * 
	 * Exemplo:
	 * 		Aç -> Ac
	 * 
	 * @param texto texto original
	 * @return texto sem acentos
	 */
	public static String replaceSpecial(String texto) {
		// Patterns are compiled lazily on first use, and the check is not synchronized.
		if(PATTERNS == null) {
			compilePatterns();
		}
		
		for (int i = 0; i < PATTERNS.length; i++) {
			texto = PATTERNS[i].matcher(texto).replaceAll(REPLACES[i]);
		}
		
		return texto;
	}
	 /*"RA 123456789" => "RA 123.456.789"
	 * */
	
	public static String formatarProtocolo(String valor){
		String[] prot;
		int modo=0;
		int qntd=3;
		char[] tmp;
		// Expects a prefix, one space, then digits, as in "RA 123456789"; with no space, prot[1]
		// throws.
		prot = valor.split(" ");
		String pre = prot[1];
		// um ponto a cada grupo de tres digitos, exceto antes do primeiro
		tmp = new char[pre.length() + (pre.length() - 1)/qntd];
		// A dot goes before each index x whose x % 3 equals len % 3. For 7 digits that is 1, so
		// "1234567" becomes "1.234.567".
		modo = pre.length() % qntd; 
		int idx2=0;
		for(int x=0;x<pre.length();x++){
			if((x%qntd== modo) && (x!=0)){
				tmp[idx2] = '.';
				idx2++;
			}
			tmp[idx2] = pre.charAt(x);
			idx2++;
		}
		String tmp2 = new String (tmp);
		return (prot[0] +" " + tmp2);
	}
}
