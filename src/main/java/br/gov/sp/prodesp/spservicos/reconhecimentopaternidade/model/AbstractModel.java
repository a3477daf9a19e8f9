/*
 * Holds the status code, raw return string and message shared by result models, and lets them
 * cross a Parcel. The Parcel constructor reads the fields in the exact order writeToParcel writes
 * them: an int, then two strings.
 */
package br.gov.sp.prodesp.spservicos.reconhecimentopaternidade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 *         Classe base representando um model
 */
public class AbstractModel implements Parcelable {

    /**
     * Always rebuilds a plain AbstractModel, so subclass fields are not restored through this
     * creator.
     */
    public static final Parcelable.Creator<AbstractModel> CREATOR = new Parcelable.Creator<AbstractModel>() {
        public AbstractModel createFromParcel(Parcel in) {
            return new AbstractModel(in);
        }

        public AbstractModel[] newArray(int size) {
            return new AbstractModel[size];
        }
    };
    private int statusCode;
    private String strRetorno;
    private String mensagem;

    public AbstractModel() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode( int statusCode ) {
        this.statusCode = statusCode;
    }

    public String getStrRetorno() {
        return strRetorno;
    }

    public void setStrRetorno( String strRetorno ) {
        this.strRetorno = strRetorno;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem( String mensagem ) {
        this.mensagem = mensagem;
    }

    /**
     * Must mirror writeToParcel field for field; reordering either side would put one field's
     * value into another.
     */
    protected AbstractModel( Parcel in ) {
        this.statusCode = in.readInt();
        this.strRetorno = in.readString();
        this.mensagem = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest , int flags ) {
        dest.writeInt( this.statusCode );
        dest.writeString( this.strRetorno );
        dest.writeString( this.mensagem );
    }

}
