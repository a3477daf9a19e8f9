/*
 * A drawer section title, built through create; it cannot be clicked.
 */
package br.gov.sp.prodesp.spservicos.app.adapter;

public class NavMenuSection implements NavDrawerItem {

    /**
     * Also used as the ListView view type, below NavMenuItem.ITEM_TYPE.
     */
    static final int SECTION_TYPE = 0;

    private int id;
    private String label;

    private NavMenuSection() {
    }

    public static NavMenuSection create(String label) {
        NavMenuSection section = new NavMenuSection();
        section.label = label;
        return section;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getType() {
        return SECTION_TYPE;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
