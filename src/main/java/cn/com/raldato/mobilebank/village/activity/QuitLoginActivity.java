/*
 * Shows the logout screen. It binds the avatar, name, last-login and exit views, routes the exit
 * button to LogoutClickListener, and fills the last-login time from an intent extra and the
 * greeting from SessionManager's person name.
 */
package cn.com.raldato.mobilebank.village.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.raldato.mobilebank.village.R;
import cn.com.raldato.mobilebank.village.model.SessionManager;

public class QuitLoginActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView lastLoginView;
	private Button exitButton;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_quit_login;
	}

	@Override
	protected final void initViews() {
		avatarView = (ImageView)findViewById(R.id.iv_quit_login_img);
		nameView = (TextView)findViewById(R.id.tv_quit_login_name);
		lastLoginView = (TextView)findViewById(R.id.tv_quit_login_last_time);
		exitButton = (Button)findViewById(R.id.bt_quit_login_exit);
	}

	@Override
	protected final void initListeners() {
		// BaseActivity runs initViews first, so exitButton is already bound here.
		exitButton.setOnClickListener(new LogoutClickListener(this));
	}

	@Override
	protected final void initData() {
		String lastlogontime = getIntent().getStringExtra("lastlogontime");
		// A missing or empty extra keeps whatever text the layout gives the view.
		if(!TextUtils.isEmpty(lastlogontime)) {
			lastLoginView.setText("上次登录时间 :" + lastlogontime);
		}
		
		// The greeting shows the session's person name. Nothing is set when it is null or empty.
		String showname = SessionManager.getInstance().getPersonName();
		if(!TextUtils.isEmpty(showname)) {
			nameView.setText("您好," + SessionManager.getInstance().getPersonName());
		}
	}
}
