package servidor;

/** Routes of the local server for sign-in (token, userinfo, sign-up pages, registration confirm) and the events API. */
final class Login {

    private Login() {
    }

    static void registrar(ServidorLocal servidor) {
    }
}
