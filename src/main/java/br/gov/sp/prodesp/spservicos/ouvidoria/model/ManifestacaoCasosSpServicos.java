package br.gov.sp.prodesp.spservicos.ouvidoria.model;

/**
 * Manifestacao do canal do aplicativo: os mesmos campos, sem tipo, posto e telefone, que ficam
 * nulos e nao vao no JSON.
 */
public class ManifestacaoCasosSpServicos extends Manifestacao {
}
