package br.gov.sp.prodesp.spservicos.util;

import android.content.DialogInterface;

/**
 * Botão de diálogo que apenas fecha o diálogo.
 */
public class DismissDialogOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
