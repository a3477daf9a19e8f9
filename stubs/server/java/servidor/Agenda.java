package servidor;

/** Routes of the local server for the appointment service (eagenda.api). */
final class Agenda {

    private Agenda() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
