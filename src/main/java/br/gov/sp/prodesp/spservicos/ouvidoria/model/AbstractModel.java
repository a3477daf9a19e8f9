/*
 * Carries a status code, a return string and a message, shared by its subclasses, and moves them
 * through a Parcel. Subclasses call super first in both their Parcel constructor and
 * writeToParcel, so these three values always lead a subclass's parcel.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AbstractModel implements Parcelable {

    private int statusCode;
    private String strRetorno;
    private String mensagem;

    public AbstractModel() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStrRetorno() {
        return strRetorno;
    }

    public void setStrRetorno(String strRetorno) {
        this.strRetorno = strRetorno;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    /**
     * Reads in the same order writeToParcel writes: one int, then two strings. Changing one order
     * without the other shifts every later field, including those written by subclasses.
     */
    protected AbstractModel(Parcel in) {
        statusCode = in.readInt();
        strRetorno = in.readString();
        mensagem = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(strRetorno);
        dest.writeString(mensagem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds plain AbstractModel instances only; each subclass declares its own CREATOR.
     */
    public static final Creator<AbstractModel> CREATOR = new Creator<AbstractModel>() {
        @Override
        public AbstractModel createFromParcel(Parcel in) {
            return new AbstractModel(in);
        }

        @Override
        public AbstractModel[] newArray(int size) {
            return new AbstractModel[size];
        }
    };
}
