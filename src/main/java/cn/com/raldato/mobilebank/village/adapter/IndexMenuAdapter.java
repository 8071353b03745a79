/*
 * Feeds the home menu's button cells from two parallel arrays, icon names and labels. The cell
 * count follows iconNames alone. getView inflates a cell only when no recycled view is offered,
 * keeps its child views in a MenuItemHolder through setTag, and turns the icon name into a
 * drawable id by reflecting on R.drawable. Unlabelled cells get a placeholder background.
 * updateData swaps both arrays and asks the view to redraw.
 */
package cn.com.raldato.mobilebank.village.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import cn.com.raldato.mobilebank.village.R;

/**
 * @description: 首页动态按钮显示Adapter
 */
public final class IndexMenuAdapter extends BaseAdapter  {
	private String tag = "FinanceBAdapter";
	private Context context = null;

	private LayoutInflater inflater = null;
	private String[] iconNames;
	private String[] labels;
	public IndexMenuAdapter(Context context, String[] icons, String[] labels) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.iconNames = icons;
		this.labels=labels;
	}

	/**
	 * 获取资源id.
	 * @param imageTag 图片prefix的标识
	 * @return 资源id.
	 * */
	public final int getIconResId(String imageTag) {
		int id=0;
		try {
			Class drawable = R.drawable.class;
			// "add_bg", in any letter case, maps to the add_b_bg field; any other tag is trimmed
			// and used as the field name.
			if(imageTag.equalsIgnoreCase("add_bg")){
                Field field = drawable.getDeclaredField(  "add_b_bg");
				// R.drawable fields are static, so no instance is needed to read them.
				id = field.getInt(null);
			}else{
				Field field = drawable.getDeclaredField(imageTag.trim());
				id = field.getInt(null);
			}
		} catch (Exception e) {
			// Any failure in the R.drawable lookup falls back to resolving the trimmed tag as a
			// drawable name in the app's own package.
			e.printStackTrace();
			ApplicationInfo appInfo=context.getApplicationInfo();
			// getIdentifier returns 0 when no drawable has that name. A null tag throws both in
			// the try and at this trim, so the exception escapes the method.
			id=	context.getResources().getIdentifier(imageTag.trim(), "drawable", appInfo.packageName);
		}
		return id;
	}

	public final void updateData(String[] icons,String[] labels) {
			this.iconNames = icons;
			this.labels = labels;
			this.notifyDataSetChanged();	
	}

	@Override
	public final int getCount() {
		// Labels must be at least this long. For example, with 8 icons and 6 labels, getView fails
		// at position 6.
		return iconNames.length;
	}

	@Override
	public final Object getItem(int position) {
		// The item is just the position, boxed as an Integer.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder = null;
		if (convertView == null) {
			// With a null parent, the layout params on the item's root are not applied.
			convertView = inflater.inflate(R.layout.spdb_index_menu_item, null);
			holder = new MenuItemHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.spdb_index_menu_icon);
			holder.text = (TextView) convertView
					.findViewById(R.id.spdb_index_menu_txt);
			holder.background=(RelativeLayout) convertView
					.findViewById(R.id.rl_index_item_bg);
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}
		// The reflection lookup runs on every bind, including when a recycled view is reused.
		holder.icon.setImageResource(getIconResId(iconNames[position]));
		holder.text.setText(labels[position]);
		// An empty or null label gives the row the spdb_index_menu_item_bg_n background; a
		// labelled row has none, also when it was recycled from an empty one.
		if (TextUtils.isEmpty(labels[position])) {
			holder.background.setBackgroundResource(R.drawable.spdb_index_menu_item_bg_n);
		} else {
			holder.background.setBackgroundResource(0);
		}

		return convertView;
	}

}
