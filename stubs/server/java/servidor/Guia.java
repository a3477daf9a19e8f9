package servidor;

/** Routes of the local server for the service guide directory (Service1.svc/web). */
final class Guia {

    private Guia() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
