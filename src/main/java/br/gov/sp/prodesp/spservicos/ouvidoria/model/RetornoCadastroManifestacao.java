/*
 * Carries the registration response as a Parcelable so ResultadoSolicitacaoActivity can read it
 * from an Intent extra. The parent's status fields and the protocol share one parcel, and the read
 * order must mirror the write order.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Resposta do cadastro de uma manifestacao: o protocolo depois dos campos de status.
 */
public class RetornoCadastroManifestacao extends AbstractModel implements Parcelable {

    private String protocolo;

    public RetornoCadastroManifestacao() {
    }

    protected RetornoCadastroManifestacao(Parcel in) {
        // The superclass reads its own fields first, so the parcel must hold the parent's fields
        // and then protocolo.
        super(in);
        protocolo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields to match the read order in the parcel constructor.
        dest.writeString(protocolo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetornoCadastroManifestacao> CREATOR = new Creator<RetornoCadastroManifestacao>() {
        @Override
        public RetornoCadastroManifestacao createFromParcel(Parcel in) {
            return new RetornoCadastroManifestacao(in);
        }

        @Override
        public RetornoCadastroManifestacao[] newArray(int size) {
            return new RetornoCadastroManifestacao[size];
        }
    };

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }
}
