/*
 * Parses a JSON string into a ParametroEntity with Gson. Unlike the static package converter, this
 * is an instance method, and it reports bad input only by printing the stack trace.
 */
package br.gov.sp.prodesp.spservicos.app.converter;

import br.gov.sp.prodesp.spservicos.app.model.ParametroEntity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ParametroConverter {
	
	public ParametroEntity get(String json) {
		// Stays null unless parsing succeeds, so a null input and malformed JSON both yield null.
		ParametroEntity parametro = null;
		
		if(json != null)
		{
			try {
				Gson gson = new GsonBuilder().create();
				parametro = gson.fromJson(json,  getElementType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		
		return parametro;
	}
	
	private Type getElementType()
	{
		return new TypeToken<ParametroEntity>() {}.getType();
	}
}
