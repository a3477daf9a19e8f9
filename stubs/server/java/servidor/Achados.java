package servidor;

/** Routes of the local server for the lost and found service. */
final class Achados {

    private Achados() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
