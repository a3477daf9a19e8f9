/*
 * Wraps a service reply holding a list of TipoManifestacao along with the status fields from
 * AbstractModel. It passes through a Parcel as those fields followed by a typed list, which is
 * rebuilt with TipoManifestacao.CREATOR.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RetornoTipoManifestacao extends AbstractModel implements Parcelable {

    private List<TipoManifestacao> listTipoManifestacao;

    public RetornoTipoManifestacao() {
    }

    protected RetornoTipoManifestacao(Parcel in) {
        super(in);
        // Read after super(in) so the order matches writeToParcel, where the inherited fields go
        // out first. A null list written is read back as null, not as an empty list.
        listTipoManifestacao = in.createTypedArrayList(TipoManifestacao.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(listTipoManifestacao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetornoTipoManifestacao> CREATOR = new Creator<RetornoTipoManifestacao>() {
        @Override
        public RetornoTipoManifestacao createFromParcel(Parcel in) {
            return new RetornoTipoManifestacao(in);
        }

        @Override
        public RetornoTipoManifestacao[] newArray(int size) {
            return new RetornoTipoManifestacao[size];
        }
    };

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show in
     * this object and in anything else holding it.
     */
    public List<TipoManifestacao> getListTipoManifestacao() {
        return listTipoManifestacao;
    }

    public void setListTipoManifestacao(List<TipoManifestacao> listTipoManifestacao) {
        this.listTipoManifestacao = listTipoManifestacao;
    }
}
