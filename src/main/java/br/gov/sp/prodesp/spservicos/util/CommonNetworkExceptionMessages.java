/*
 * Maps a failed network call to a user message by testing, in this order, offline, timeout, any
 * other IOException, and otherwise the exception's own message.
 */
package br.gov.sp.prodesp.spservicos.util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import android.content.Context;

import br.gov.sp.prodesp.spservicos.app.util.Constantes;
import br.gov.sp.prodesp.spservicos.app.util.Util;

/**
 * Traduz a exceção de uma chamada de rede na mensagem mostrada ao usuário.
 */
public class CommonNetworkExceptionMessages {

	public static String buildUserFriendlyErrorMessage(Context ctx, Throwable e) {
		if (!Util.isOnline(ctx)) {
			return Constantes.MSG_CONEXAO_INATIVA;
		}
		// SocketTimeoutException is an IOException, so this check must come before the general one
		// or it would never be reached.
		if (e instanceof SocketTimeoutException) {
			return Constantes.MSG_ERRO_CONEXAO;
		}
		if (e instanceof IOException) {
			return Constantes.MSG_ERROR_SOCKET_EXCEPTION;
		}
		return e.getMessage();
	}
}
