package servidor;

/** Routes of the local server for the push service (prodesppusher.api). */
final class Push {

    private Push() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
