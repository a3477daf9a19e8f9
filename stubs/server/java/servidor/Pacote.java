package servidor;

/** Routes of the local server for the package and parameters (pptlj-m.api). */
final class Pacote {

    private Pacote() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
