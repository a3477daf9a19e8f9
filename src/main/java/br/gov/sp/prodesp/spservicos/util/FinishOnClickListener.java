package br.gov.sp.prodesp.spservicos.util;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Botão de diálogo que encerra a tela que o exibiu.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {

	private final Activity activity;

	public FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
