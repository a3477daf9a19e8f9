/*
 * Loads the user's requests in the background while a progress dialog blocks the screen.
 * onPreExecute shows a non-cancelable dialog. doInBackground checks connectivity, sends a GET to
 * the search URL plus params[0], and parses the JSON array body with Gson, keeping only @Expose
 * fields. It records the list, status and message in a single RetornoSolicitacoes. Every failure
 * becomes status 99 with a user-facing message. onPostExecute closes the dialog and hands the
 * result to the callback.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.prodesp.spservicos.app.model.Retorno;
import br.gov.sp.prodesp.spservicos.app.util.LojaGovernoHelper;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model.RetornoSolicitacoes;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model.Solicitacao;
import br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.util.Constantes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * <p>
 *         Task utilizado para listar todas as Solicitações do Usuário
 */
public class BuscarSolicitacoesTask extends AsyncTask<Object, Object, RetornoSolicitacoes> {

    private Activity activity;
    private ProgressDialog progress;
    private AsyncTaskListenerBuscarSolicitacoes callback;
    private LojaGovernoHelper helper;
    /**
     * Created once in the constructor and filled in place; doInBackground returns this same
     * instance.
     */
    private RetornoSolicitacoes resultado;

    public BuscarSolicitacoesTask( Activity activity , AsyncTaskListenerBuscarSolicitacoes callback ) {
        this.activity = activity;
        this.callback = callback;
        this.helper = new LojaGovernoHelper();
        this.resultado = new RetornoSolicitacoes();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here because onPreExecute runs on the UI thread before doInBackground starts.
        progress = new ProgressDialog( this.activity );
        progress.setMessage( "Aguarde, Carregando solicitações..." );
        progress.setIndeterminate( false );
        progress.setCancelable( false );
        progress.show();
    }

    @Override
    protected RetornoSolicitacoes doInBackground( Object ... params ) {
        try {
            // When offline, no request is made and the result gets status 99 with the network
            // message.
            if( this.verificarConexao() ) {
                // Transforma o Json de Retorno em uma Lista de Objetos
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                // The first argument must be a String suffix for the URL; if it is missing or of
                // another type, the exception falls to the last catch and yields status 99.
                String complementoUrl = (String) params[ 0 ];
                Retorno retorno = this.helper.request( Constantes.URL_BUSCAR_SOLICITACOES + complementoUrl , "GET" , "recPaternidade" , "SENHA_PLACEHOLDER" , null );

                // A null Retorno is handled as a generic failure in the else branch.
                if( retorno != null ) {
                    JSONTokener tokener = new JSONTokener( retorno.getResponse() );

                    // The body must be a top-level JSON array; any other value fails this cast and
                    // ends in the generic catch with status 99.
                    JSONArray jsonResultado = (JSONArray) tokener.nextValue();

                    Type listType = new TypeToken<List<Solicitacao>>() {}.getType(); // Transformando a String em Objetos de Lista

                    // The cases 200, 404 and 400 copy the same data. For any other code nothing is
                    // set, so the caller sees statusCode 0 and a null list and message.
                    switch( retorno.getStatusCode() ) {
                        case 200:
                            this.resultado.setListSolicitacao( gson.<List<Solicitacao>>fromJson( jsonResultado.toString(), listType ) );
                            this.resultado.setStatusCode( retorno.getStatusCode() );
                            this.resultado.setMensagem( retorno.getMensagem() );
                            break;
                        case 404: // NotFound
                            this.resultado.setListSolicitacao( gson.<List<Solicitacao>>fromJson( jsonResultado.toString(), listType ) );
                            this.resultado.setStatusCode( retorno.getStatusCode() );
                            this.resultado.setMensagem( retorno.getMensagem() );
                            break;
                        case 400: // BadRequest
                            this.resultado.setListSolicitacao( gson.<List<Solicitacao>>fromJson( jsonResultado.toString(), listType ) );
                            this.resultado.setStatusCode( retorno.getStatusCode() );
                            this.resultado.setMensagem( retorno.getMensagem() );
                            break;
                    }

                } else {
                    this.resultado.setStatusCode( 99 );
                    this.resultado.setMensagem( "Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!" );
                }
            } else {
                this.resultado.setStatusCode( 99 );
                this.resultado.setMensagem( "Não foi possível conectar ao servidor. Verifique sua conexão de rede" );
            }
        } catch( SocketException e ) {
            // 99 sits outside the HTTP codes handled above, so callers can tell local failures
            // apart. SocketException must come before IOException, since it is a subclass.
            this.resultado.setStatusCode( 99 );
            this.resultado.setMensagem( "Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!" );
        } catch( IOException e ) {
            this.resultado.setStatusCode( 99 );
            this.resultado.setMensagem( "Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!" );
        } catch( Exception e ) {
            this.resultado.setStatusCode( 99 );
            this.resultado.setMensagem( "Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!" );
        }
        // Always returned, even on failure, so the callback never receives null from this path.
        return this.resultado;
    }

    @Override
    protected void onPostExecute( RetornoSolicitacoes resultado ) {
        try {
            // The dialog is closed before the callback runs, so the listener works on an unblocked
            // screen.
            if( progress != null && progress.isShowing() ) {
                progress.dismiss();
            }
            this.callback.onTaskComplete( resultado );
        } catch( IllegalArgumentException e ) {
            e.getMessage();
        } catch( Exception e ) {
            e.getMessage();
        } finally {
            // Cleared whether or not the callback throws, releasing the dialog's hold on the
            // activity.
            progress = null;
        }
    }

    /**
     * Passes the activity as the context for the helper's connectivity check.
     */
    private Boolean verificarConexao() {
        return this.helper.verificarConexao( this.activity );
    }

}
