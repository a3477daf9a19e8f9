/*
 * Routes taps on URL spans in a TextView. When the finger is lifted, it finds the span under it.
 * For web links it then opens a social-network page, starts the service-sheet activity for one
 * marker link, or offers an app chooser for any other URL. One shared instance and one static
 * context serve every view: getInstance records a context, and each link tap replaces it with the
 * tapped view's context before any redirect runs. All other events fall back to
 * LinkMovementMethod.
 */
package br.gov.sp.prodesp.spservicos.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.guia.activity.FichaServicoGuiaActivity;

import java.util.List;

/**
 * Handles clicks on URL links of a TextView and opens the matching destination.
 **/
public class CustomLinkMovementMethod extends LinkMovementMethod {

	/**
	 * Every caller of getInstance receives this same object, so all views share it.
	 */
	private static CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod();

	/**
	 * Static field holding the last context given to getInstance, or of the last tapped view;
	 * a tap on a link first takes its own view's context.
	 */
	private static Context movementContext;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {

		int action = event.getAction();

		// Only the release is handled here; down and move events go straight to the superclass.
		if (action == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Removing the padding and adding the scroll turns the screen touch into layout
			// coordinates. For example, a touch at x=50 with left padding 10 and scrollX 0 gives
			// x=40.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			// A zero-length range returns the spans that cover that offset; when several overlap,
			// only the first is used.
			URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

			if (link.length != 0) {
				// link pressed
				movementContext = widget.getContext();
				URLSpan span = link[0];
				String url = span.getURL();

				// The "http" prefix test already matches https URLs.
				if (url.startsWith("http") || url.startsWith("https")) {
					if (url.contains("www.facebook.com/ExampleAgency")) {
						redirectFacebook();
					} else if (url.contains("http://redirect.sobre.reconhecimento")) {
						redirectFichaServicoGuia();
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						Intent chooser = Intent.createChooser(intent, "Abrir usando");
						movementContext.startActivity(chooser);
					}
				} else if (url.startsWith("tel")) {
					
				} else if (url.startsWith("mailto")) {
					
				}
				// Any tapped link, whatever its scheme, consumes the event here, so the superclass
				// never handles that release.
				return true;
			}
		}

		// Taps outside a link, and all non-release actions, get the default link-movement
		// behaviour.
		return super.onTouchEvent(widget, buffer, event);
	}

	public static MovementMethod getInstance(Context context) {
		// The last caller wins, because this static field is shared by all views.
		movementContext = context;

		return linkMovementMethod;
	}

	/**
	 * Se o app do facebook estiver instalado abre na página, senão no navegador
	 */
	private void redirectFacebook() {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		PackageManager pm = movementContext.getPackageManager();
		// Installation is detected by listing the activities that accept a plain-text share and
		// looking for the app's package among them.
		List<ResolveInfo> appFacebook = pm.queryIntentActivities(intent, 0);
		// When nothing accepts the share intent, neither the app page nor the browser is opened.
		if (!appFacebook.isEmpty()) {
			boolean instalado = false;
			for (ResolveInfo info : appFacebook) {
				if (info.activityInfo.packageName.toLowerCase().equals("com.facebook.katana")) {
					instalado = true;
					break;
				}
			}
			if (instalado) {
				Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + Constantes.FACEBOOK_COD_PAGE));
				movementContext.startActivity(facebookAppIntent);
			} else {
				Intent navegadorIntent = new Intent(Intent.ACTION_VIEW);
				navegadorIntent.setData(Uri.parse(Constantes.FACEBOOK_URL_PAGE));
				Intent chooser = Intent.createChooser(navegadorIntent, "Abrir página do Facebook ExampleAgency");
				movementContext.startActivity(chooser);
			}
		}
	}

	private void redirectFichaServicoGuia() {
		// This passes a fixed service id extra and a flag to the service-sheet activity.
		Intent intent = new Intent(this.movementContext, FichaServicoGuiaActivity.class);
		intent.putExtra("intentServico", 7515);
		intent.putExtra("paramIsReconhecimentoPaternidade", true);
		this.movementContext.startActivity(intent);
	}
}
