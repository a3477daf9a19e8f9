/*
 * Checks a bare 11-digit CPF by recomputing its two check digits with digito and comparing them to
 * its last two characters.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.util;

/**
 * Validacao dos digitos verificadores do CPF.
 */
public class ValidaCPF {

    /**
     * @param cpf os 11 digitos, sem mascara
     */
    public static boolean ValidaCPF(String cpf) {
        // Repeated-digit strings such as 11111111111 are rejected here, because their check digits
        // do pass the arithmetic below.
        if (cpf == null || !cpf.matches("[0-9]{11}") || cpf.matches("(.)\\1{10}")) {
            return false;
        }
        return digito(cpf, 9) == cpf.charAt(9) - '0' && digito(cpf, 10) == cpf.charAt(10) - '0';
    }

    private static int digito(String cpf, int tamanho) {
        int soma = 0;
        for (int i = 0; i < tamanho; i++) {
            soma += (cpf.charAt(i) - '0') * (tamanho + 1 - i);
        }
        // Weights run from tamanho+1 down to 2, and a result of 10 or 11 becomes 0.
        int resto = 11 - soma % 11;
        return resto > 9 ? 0 : resto;
    }
}
