/*
 * The common contract for drawer rows, items and sections alike.
 */
package br.gov.sp.prodesp.spservicos.app.adapter;

public interface NavDrawerItem {
	public int getId();

	public String getLabel();

	public int getType();

	public boolean isEnabled();
}
