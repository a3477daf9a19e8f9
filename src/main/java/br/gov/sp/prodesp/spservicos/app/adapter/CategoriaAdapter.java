/*
 * Renders a navigation drawer list with two kinds of rows, items and section headers, both
 * NavDrawerItem. getView picks the layout by getType. getItemViewType and getViewTypeCount make
 * the ListView recycle a view only into a row of the same kind, which is what lets the holder
 * casts from getTag succeed. Item rows show a label and either a Base64-decoded bitmap or a
 * drawable resource.
 */
package br.gov.sp.prodesp.spservicos.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.prodesp.spservicos.R;

public class CategoriaAdapter extends ArrayAdapter<NavDrawerItem> {
	private LayoutInflater inflater;

	public CategoriaAdapter(Context context, int textViewResourceId,
			NavDrawerItem[] objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NavDrawerItem item = getItem(position);

		// Any type other than NavMenuItem.ITEM_TYPE is treated as a section and cast to
		// NavMenuSection.
		if (item.getType() == NavMenuItem.ITEM_TYPE) {
			return getItemView(convertView, parent, item);
		} else {
			return getSectionView(convertView, parent, item);
		}

	}

	private View getItemView(View convertView, ViewGroup parentView,
			NavDrawerItem navDrawerItem) {

		NavMenuItem menuItem = (NavMenuItem) navDrawerItem;

		NavMenuItemHolder navMenuItemHolder = null;

		// The holder is built once per inflated view and stored as its tag. Recycled views fetch
		// it back below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_item,
					parentView, false);

			TextView labelView = (TextView) convertView
					.findViewById(R.id.navmenuitem_label);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.icone_categoria);
			navMenuItemHolder = new NavMenuItemHolder();
			navMenuItemHolder.labelView = labelView;
			navMenuItemHolder.iconView = iconView;

			convertView.setTag(navMenuItemHolder);
		}

		if (navMenuItemHolder == null) {
			navMenuItemHolder = (NavMenuItemHolder) convertView.getTag();
		}

		navMenuItemHolder.labelView.setText(menuItem.getLabel());

		// A non-empty icone string takes priority and is decoded from Base64. Otherwise the
		// resource id from getIcon is used. If the bytes are not an image, decodeByteArray returns
		// null and the icon is cleared.
		if (menuItem.getIcone() !=null && !menuItem.getIcone().equals("")) {
			byte[] decodedString = Base64.decode(menuItem.getIcone(),
					Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
					0, decodedString.length);

			navMenuItemHolder.iconView.setImageBitmap(decodedByte);
		} else{
			navMenuItemHolder.iconView.setImageResource(menuItem.getIcon());
		}
		return convertView;

	}

	private View getSectionView(View convertView, ViewGroup parentView,
			NavDrawerItem navDrawerSection) {

		NavMenuSection menuSection = (NavMenuSection) navDrawerSection;

		NavMenuSectionHolder navMenuSectionHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_list_header,
					parentView, false);

			TextView labelView = (TextView) convertView
					.findViewById(R.id.navmenusection_label);

			navMenuSectionHolder = new NavMenuSectionHolder();
			navMenuSectionHolder.labelView = labelView;

			convertView.setTag(navMenuSectionHolder);
		}

		if (navMenuSectionHolder == null) {
			navMenuSectionHolder = (NavMenuSectionHolder) convertView.getTag();
		}

		navMenuSectionHolder.labelView.setText(menuSection.getLabel());

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns the item's type directly. ListView needs this in 0 to getViewTypeCount()-1, and
		// NavMenuItem uses 1.
		NavDrawerItem navDrawerItem = getItem(position);
		return navDrawerItem.getType();
	}

	@Override
	public boolean isEnabled(int position) {
		// Each row decides whether it can be clicked, so sections can be made inert.
		NavDrawerItem navDrawerItem = getItem(position);
		return navDrawerItem.isEnabled();
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	@Override
	public int getViewTypeCount() {
		// One type for sections and other for items
		return 2;
	}

	private static class NavMenuItemHolder {
		private TextView labelView;
		private ImageView iconView;
	}

	private class NavMenuSectionHolder {
		private TextView labelView;
	}

}
