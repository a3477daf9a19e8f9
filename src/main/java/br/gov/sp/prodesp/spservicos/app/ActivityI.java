/*
 * Contract for activities that report whether they are finishing or destroyed.
 */
package br.gov.sp.prodesp.spservicos.app;

public interface ActivityI {

	public boolean isFinishingOrFinished();
	
}
