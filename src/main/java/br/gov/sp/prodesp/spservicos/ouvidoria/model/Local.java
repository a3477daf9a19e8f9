/*
 * Gson fills the fields from the "Codigo" and "Descricao" keys, and the Parcelable methods let an
 * instance travel between activities in an Intent. The parcel constructor reads the fields in the
 * same order that writeToParcel writes them.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Local (posto) onde ocorreu a manifestacao.
 */
public class Local implements Parcelable {

    @SerializedName("Codigo")
    @Expose
    private Integer codigo;
    @SerializedName("Descricao")
    @Expose
    private String descricao;

    public Local() {
    }

    protected Local(Parcel in) {
        // readValue and writeValue keep a null codigo as null, which a primitive int read could
        // not do.
        codigo = (Integer) in.readValue(Integer.class.getClassLoader());
        descricao = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(codigo);
        dest.writeString(descricao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays when unparceling.
     */
    public static final Creator<Local> CREATOR = new Creator<Local>() {
        @Override
        public Local createFromParcel(Parcel in) {
            return new Local(in);
        }

        @Override
        public Local[] newArray(int size) {
            return new Local[size];
        }
    };

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
