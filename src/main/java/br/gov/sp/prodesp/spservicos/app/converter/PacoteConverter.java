/*
 * Turns a JSON string into a PacoteEntity with Gson. It returns null instead of throwing when the
 * input is null or malformed.
 */
package br.gov.sp.prodesp.spservicos.app.converter;

import android.util.Log;

import br.gov.sp.prodesp.spservicos.app.model.PacoteEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PacoteConverter {

	public static PacoteEntity get(String json) {

		if (json != null) {
			try {

				Gson gson = new GsonBuilder().create();

				// The anonymous TypeToken subclass supplies the target type for Gson to build.
				return gson.fromJson(json, new TypeToken<PacoteEntity>() {
				}.getType());

			} catch (JsonSyntaxException e) {

				// Malformed JSON is logged with its stack trace under the class tag, and the
				// caller gets null, the same result as a null input.
				Log.e("PacoteConverter", e.getMessage(), e);

				return null;
			}
		}

		return null;
	}

}
