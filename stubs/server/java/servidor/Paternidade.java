package servidor;

/** Routes of the local server for the paternity-recognition requests. */
final class Paternidade {

    private Paternidade() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
