/*
 * Permission name constants, each formed from the package name plus a suffix, for maps and
 * cloud-to-device messaging.
 */
package br.gov.sp.prodesp.spservicos;

//PERMISSION COMMON GCM
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "br.gov.sp.prodesp.spservicos.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "br.gov.sp.prodesp.spservicos.permission.C2D_MESSAGE";
    }
}
