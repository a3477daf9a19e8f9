/*
 * Wraps a service reply that lists past manifestations: the status fields from AbstractModel plus
 * a list of Historico. Through a Parcel it writes the inherited fields, then the list as a typed
 * list, which is rebuilt with Historico.CREATOR.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RetornoHistorico extends AbstractModel implements Parcelable {

    /**
     * Public as well as reachable through the accessors, so callers can read or replace it either
     * way.
     */
    public List<Historico> listManifestacao;

    public RetornoHistorico() {
    }

    protected RetornoHistorico(Parcel in) {
        super(in);
        // Must come after super(in) to match the write order. createTypedArrayList returns null
        // when writeTypedList was given a null list.
        listManifestacao = in.createTypedArrayList(Historico.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes only the list's contents, so the reader must know the element
        // type; that is why Historico.CREATOR is named on the read side.
        dest.writeTypedList(listManifestacao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetornoHistorico> CREATOR = new Creator<RetornoHistorico>() {
        @Override
        public RetornoHistorico createFromParcel(Parcel in) {
            return new RetornoHistorico(in);
        }

        @Override
        public RetornoHistorico[] newArray(int size) {
            return new RetornoHistorico[size];
        }
    };

    public List<Historico> getListManifestacao() {
        return listManifestacao;
    }

    public void setListManifestacao(List<Historico> listManifestacao) {
        this.listManifestacao = listManifestacao;
    }
}
