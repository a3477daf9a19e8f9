/*
 * A drawer entry of item type that can only be built through create, because its constructor is
 * private.
 */
package br.gov.sp.prodesp.spservicos.app.adapter;

import android.content.Context;

public class NavMenuItem implements NavDrawerItem {
    /**
     * Compared in CategoriaAdapter and also used there as the ListView view type, so it must stay
     * below getViewTypeCount.
     */
    static final int ITEM_TYPE = 1;

    private int id;
    private String label;
    private int icon;
    private String icone;

    private NavMenuItem() {
    }

    /**
     * Resolves iconName to a drawable id by name in this package. getIdentifier gives 0 when no
     * such drawable exists. That id is used only when icone is null or empty.
     */
    public static NavMenuItem create(int id, String label, String iconName,
                                     String icone, Context context) {

        NavMenuItem item = new NavMenuItem();
        item.setId(id);
        item.setLabel(label);
        item.setIcon(context.getResources().getIdentifier(iconName, "drawable",
                context.getPackageName()));
        item.setIcone(icone);
        return item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIcone() {
        return icone;
    }

    private void setIcone(String icone) {
        this.icone = icone;
    }

    @Override
    public int getType() {
        return ITEM_TYPE;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
