/*
 * Holds one menu cell's icon, label and background views, so IndexMenuAdapter can rebind a
 * recycled cell without looking them up again.
 */
package cn.com.raldato.mobilebank.village.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * @description: 动态按钮ViewHolder
 */
public final class MenuItemHolder {
	public ImageView icon;
	public TextView text;
	RelativeLayout background;
	final IndexMenuAdapter adapter;

	public MenuItemHolder(IndexMenuAdapter indexMenuAdapter){

		this.adapter=indexMenuAdapter;
	}
}
