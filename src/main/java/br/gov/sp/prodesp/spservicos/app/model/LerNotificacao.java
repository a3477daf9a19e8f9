package br.gov.sp.prodesp.spservicos.app.model;

/**
 * Pedido de leitura das notificações de um aparelho: plataforma, aplicativo e aparelhos, como
 * no registro do aparelho.
 */
public class LerNotificacao extends LoginDevice {

    private static final long serialVersionUID = 1L;
}
