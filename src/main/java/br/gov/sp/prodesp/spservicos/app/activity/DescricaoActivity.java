/*
 * Shows the name, category, description and optional icon of an AppEntity passed in the launching
 * Intent. btnInstalar branches on the entity's Android URL: a web link asks for confirmation,
 * marks the entity INSTALADO in AppDAO and opens the link, while any other value opens the store
 * page for that package name. The menu offers up navigation and a back item.
 */
package br.gov.sp.prodesp.spservicos.app.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;
import br.gov.sp.prodesp.spservicos.app.AbstractLifecycleStateActivity;
import br.gov.sp.prodesp.spservicos.app.dao.AppDAO;
import br.gov.sp.prodesp.spservicos.app.model.AppEntity;
import br.gov.sp.prodesp.spservicos.app.util.SituacaoEnum;

public class DescricaoActivity extends AbstractLifecycleStateActivity {
	/**
	 * Set once in onCreate from the APLICACAO extra, then read by btnInstalar and by its dialog
	 * listener.
	 */
	private AppEntity aplicativo = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_descricao);

	    final ActionBar actionBar = getActionBar();
	    
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    // A transparent ColorDrawable as the icon leaves no visible logo next to the up arrow.
	    actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

	    Bundle args = getIntent().getExtras();

	    if (args != null) {
		    aplicativo = (AppEntity) args.get("APLICACAO");
		}

        TextView ref_txtTituloApp = (TextView) findViewById(R.id.textViewTituloApp);
	    TextView ref_txtCategoriaApp = (TextView) findViewById(R.id.textViewCategoria);
        TextView ref_txtDescricaoApp = (TextView) findViewById(R.id.textViewDescricaoApp);
	    ImageView ref_imgViewDescricao= (ImageView) findViewById(R.id.imageViewDescricao);

	    // aplicativo is dereferenced unconditionally, so the Intent must carry an APLICACAO extra
	    // holding an AppEntity.
	    ref_txtTituloApp.setText(aplicativo.getNomeAndroid());
	    ref_txtCategoriaApp.setText(aplicativo.getNomeCategoria());
	    ref_txtDescricaoApp.setText(aplicativo.getDescricao());

	    if (aplicativo.getIcone() != null) {
		    // The icon is held as Base64 text; flag 0 is Base64.DEFAULT.
		    byte[] icone = Base64.decode(aplicativo.getIcone(), 0);
		    Bitmap bitmap = BitmapFactory.decodeByteArray(icone, 0, icone.length);
		    ref_imgViewDescricao.setImageBitmap(bitmap);
	    }
    }

	public void btnInstalar(View view) {
		String strNomePacote = aplicativo.getUrlAndroid();
        // Only the first four characters decide the branch, so both http and https URLs count as
        // links; the URL needs at least four characters or substring throws.
        String scheme = strNomePacote.substring(0, 4);
        Uri uri = null;

        if (scheme.equals("http")) {
            uri = Uri.parse(strNomePacote);
            final Intent it = new Intent(Intent.ACTION_VIEW, uri);
            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
            dialog.setMessage("Deseja instalar esta aplicação?");
            // Choosing SIM records the app as installed locally and opens the link.
            dialog.setPositiveButton("SIM",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
							AppDAO dao = new AppDAO(view.getContext());
							aplicativo.setSituacao(SituacaoEnum.INSTALADO);
							// The row is deleted and inserted again so the stored situation is
							// replaced with INSTALADO; each AppDAO call closes its handle, so the
							// insert takes a new one.
							dao.deletar(aplicativo);
							new AppDAO(view.getContext()).inserir(aplicativo);
							startActivity(it);
                        }
                    });
            // A null listener means NÃO only closes the dialog.
            dialog.setNegativeButton("NÃO",null);
            dialog.show();
        } else {
            uri = Uri.parse("market://details?id=" + strNomePacote);
            final Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.descricao, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar up arrow goes through onBackPressed, while the btnMenuVoltar item
		// finishes the activity directly.
		switch (item.getItemId()) {
			
			case android.R.id.home:
				onBackPressed();
				return true;

			case R.id.btnMenuVoltar:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
