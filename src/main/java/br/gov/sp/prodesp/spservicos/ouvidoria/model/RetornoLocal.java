/*
 * Wraps a service reply holding a list of Local items along with the status fields from
 * AbstractModel. It is parceled as the inherited fields followed by the typed list.
 */
package br.gov.sp.prodesp.spservicos.ouvidoria.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RetornoLocal extends AbstractModel implements Parcelable {

    private List<Local> listLocal;

    public RetornoLocal() {
    }

    protected RetornoLocal(Parcel in) {
        super(in);
        // Read after super(in) to follow the write order. createTypedArrayList needs Local.CREATOR
        // to rebuild each element, and a null list written comes back as null.
        listLocal = in.createTypedArrayList(Local.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(listLocal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetornoLocal> CREATOR = new Creator<RetornoLocal>() {
        @Override
        public RetornoLocal createFromParcel(Parcel in) {
            return new RetornoLocal(in);
        }

        @Override
        public RetornoLocal[] newArray(int size) {
            return new RetornoLocal[size];
        }
    };

    /**
     * Returns the stored list itself, so changes made by the caller show in this object.
     */
    public List<Local> getListLocal() {
        return listLocal;
    }

    public void setListLocal(List<Local> listLocal) {
        this.listLocal = listLocal;
    }
}
