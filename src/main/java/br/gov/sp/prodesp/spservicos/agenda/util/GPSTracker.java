package br.gov.sp.prodesp.spservicos.agenda.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Posição do aparelho para ordenar os postos: a última posição conhecida, lida na criação.
 * Sem permissão de localização ou sem posição conhecida, getLocation devolve null.
 */
public class GPSTracker {

	private LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location ultima = locationManager.getLastKnownLocation(provider);
				if (ultima != null && (location == null || ultima.getTime() > location.getTime())) {
					location = ultima;
				}
			}
		} catch (SecurityException e) {
			Log.e(GPSTracker.class.getSimpleName(), "", e);
		}
	}

	/**
	 * Nenhuma atualização é pedida; a posição já lida continua disponível.
	 */
	public void stopUsingGPS() {
		locationManager = null;
	}

	public Location getLocation() {
		return location;
	}
}
