package servidor;

/** Routes of the local server for the ombudsman service and the city list. */
final class Ouvidoria {

    private Ouvidoria() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
