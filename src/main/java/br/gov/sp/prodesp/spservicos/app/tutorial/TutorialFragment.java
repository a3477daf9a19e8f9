/*
 * Shows one tutorial page: an image on a solid background color. newInstance stores the drawable
 * resource id and the color in the argument bundle, and onCreateView reads both back. Because they
 * live in the arguments rather than in fields, the framework restores them when it recreates the
 * fragment. An instance made with the plain constructor has no arguments, so getArguments() would
 * return null in onCreateView.
 */
package br.gov.sp.prodesp.spservicos.app.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.gov.sp.prodesp.spservicos.R;

public class TutorialFragment extends Fragment {

	private static final String ARG_DRAWABLE_RES_ID = "arg_drawable_res_id";
	private static final String ARG_BG_COLOR = "arg_bg_color";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the host, here the ViewPager, adds the returned view
		// itself.
		View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
		// The stored int is a packed ARGB color, such as the one Color.parseColor produces in
		// MyPagerAdapter.
		view.setBackgroundColor(getArguments().getInt(ARG_BG_COLOR));
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
		imageView.setImageResource(getArguments().getInt(ARG_DRAWABLE_RES_ID));

		return view;
	}

	public static Fragment newInstance(int resourceId, int color) {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_DRAWABLE_RES_ID, resourceId);
		bundle.putInt(ARG_BG_COLOR, color);

		Fragment fragment = new TutorialFragment();
		fragment.setArguments(bundle);

		return fragment;
	}
}
