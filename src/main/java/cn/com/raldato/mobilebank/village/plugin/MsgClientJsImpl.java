/*
 * Exposes methods that page JavaScript in a WebView calls to drive native UI: alerts, a shared
 * wait dialog, title-bar buttons and moves to the login screen. These calls arrive on a background
 * thread, so most methods post their work through act.runOnUiThread. Button callbacks run script
 * in the page by loading a "javascript:" URL built from a function name the page supplied. The
 * builder and dialog fields are shared across calls: each alert replaces builder, and
 * showWaitPanel creates one ProgressDialog lazily, which later calls and closeWaitPanel reuse.
 */
package cn.com.raldato.mobilebank.village.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.raldato.mobilebank.village.activity.LoginActivity;
import cn.com.raldato.mobilebank.village.activity.ResetPasswordActivity;
import cn.com.raldato.mobilebank.village.app.MBApplication;
import cn.com.raldato.mobilebank.village.model.SessionManager;
import cn.com.raldato.mobilebank.village.views.TitleBarView;

/**
 * 供网页调用的JS接口
 *
 */

public class MsgClientJsImpl {
	Activity act;
	/**
	 * Null when the two-argument constructor is used, in which case leftButtonOnclick does
	 * nothing.
	 */
	TitleBarView titleBarView;
	WebView webView;
	/**
	 * Reassigned by each alert method, so it only refers to the dialog built most recently.
	 */
	AlertDialog.Builder builder;
	/**
	 * Null until the first showWaitPanel, then kept and reused; closeWaitPanel treats null as
	 * nothing to close.
	 */
	public ProgressDialog dialog;

	public MsgClientJsImpl(final Activity act, WebView webView) {

		this.webView = webView;
		this.act = act;
	}

	public MsgClientJsImpl(final Activity act, WebView webView,
						   TitleBarView titleBarView) {

		this.webView = webView;
		this.act = act;
		this.titleBarView = titleBarView;
	}

	// 提示框
	@JavascriptInterface
	public void alertinfo(final String confirmStr, final String callbackFun) {

		// Dialogs must be built on the UI thread, so the work is posted there.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {

					builder = new AlertDialog.Builder(act);
					builder.setMessage(confirmStr);
					builder.setTitle("提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									try {

										// The callback runs only for a non-empty name; for
										// example, "done()" loads "javascript:done()" when OK is
										// pressed.
										if (callbackFun != null
												&& !"".equals(callbackFun)) {
											webView.loadUrl("javascript:"
													+ callbackFun);
										}
									} catch (Exception e) {

										e.printStackTrace();
									}
								}
							});

					builder.show();

				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		});

	}

	// 清除登录状态
	@SuppressLint("NewApi")
	@JavascriptInterface
	public void cleanLoginStatus() {

		try {
			// The session is cleared and the wait dialog dismissed before the cookies are dropped
			// and login starts; finish() then closes this activity, so Back does not return to it.
			SessionManager.getInstance().clear();
			closeWaitPanel();
			MBApplication.cookies = null;
			Intent intent = new Intent(act, LoginActivity.class);
			act.startActivity(intent);
			act.finish();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void registerReceiver() {

	}

	@JavascriptInterface
	public void unregisterReceiver() {

	}

	// 关闭重置密码页面（web）
	@JavascriptInterface
	public void closeResetPage() {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The static reference is null when no reset page is open, and then nothing is
				// finished.
				if (ResetPasswordActivity.currentActivity != null) {
					ResetPasswordActivity.currentActivity.finish();
				}
			}
		});
	}

	// 开启遮罩层
	@JavascriptInterface
	public void openWaitPanel() {

		showWaitPanel("正在加载,请稍候...");
	}

	// 关闭遮罩层
	@JavascriptInterface
	public void closeWaitPanel() {

		// Checked here to avoid posting when no dialog exists, and checked again on the UI thread,
		// where the work runs later.
		if (dialog != null) {

			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	// 返回主页面（web）
	@JavascriptInterface
	public void gobackHome() {

		// The cast requires act to be a FragmentActivity; popBackStack then removes the top
		// fragment transaction.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				((FragmentActivity) act).getSupportFragmentManager()
						.popBackStack();
			}
		});

	}

	// 左边按钮返回事件触发（web）
	@JavascriptInterface
	public void leftButtonOnclick() {

		if (titleBarView != null) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					titleBarView.clickLeft();
				}
			});
		}

	}

	// 简单提示框
	@JavascriptInterface
	public void showDialog(String confirmStr) {
	}

	// 自定义弹出框（web）
	@JavascriptInterface
	public void setAlertInfo(final String alertJsonStr) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					// Expects msg, title and ok_btn; a missing key throws JSONException, which the
					// outer catch prints, and no dialog is shown.
					final JSONObject object = new JSONObject(alertJsonStr);
					builder = new AlertDialog.Builder(act);
					builder.setMessage(object.getString("msg"));
					builder.setTitle(object.getString("title"));
					builder.setCancelable(false);
					// True once the OK button is added.
					boolean okButtonAdded = false;
					// When ok_btn is true, ok_text labels the positive button. When it is false,
					// cancle_text takes the positive slot and no negative button is added.
					if (object.getBoolean("ok_btn")) {
						builder.setPositiveButton(object.getString("ok_text"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										// ok_func is read only on click; if it is missing, okFunc
										// stays null and nothing runs.
										String okFunc = null;
										try {
											okFunc = object.getString("ok_func");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (okFunc != null) {
											webView.loadUrl("javascript:"
													+ okFunc);
										}
									}
								});
						okButtonAdded = true;
					} else {
						// getString throws for a missing key and does not return null, so a
						// missing cancle_text ends in the outer catch with no dialog shown.
						if (object.getString("cancle_text") != null) {
							builder.setPositiveButton(
									object.getString("cancle_text"),
									new DialogInterface.OnClickListener() {
										@SuppressLint("NewApi")
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String cancelFunc = null;
											try {
												cancelFunc = object
														.getString("cancle_func");
											} catch (JSONException e) {
												e.printStackTrace();
											}

											if (cancelFunc != null) {
												// Two names are handled natively instead of being
												// sent to the page: "finish()" closes the activity
												// and "goBackMenu()" pops the fragment back stack.
												// Any other name is loaded as javascript.
												if ("finish()".equals(cancelFunc)) {
													act.finish();
												} else if ("goBackMenu()"
														.equals(cancelFunc)) {
													((FragmentActivity) act)
															.getSupportFragmentManager()
															.popBackStack();
												} else {
													webView.loadUrl("javascript:"
															+ cancelFunc);
												}
											}
										}
									});
						}
					}

					// For example, ok_btn true with cancle_text gives OK and cancel buttons, while
					// ok_btn true without it gives OK only.
					if (okButtonAdded && object.has("cancle_text")) {
						builder.setNegativeButton(
								object.getString("cancle_text"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										String cancelFunc = null;
										try {
											cancelFunc = object
													.getString("cancle_func");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (cancelFunc != null) {
											// Here cancle_func always goes to the page as
											// javascript, without the finish() and goBackMenu()
											// cases of the single-button path.
											webView.loadUrl("javascript:"
													+ cancelFunc);
										}

									}
								});
					}

					// Not showing on a finishing activity avoids attaching a dialog to a window
					// that is going away.
					if (!act.isFinishing()) {
						builder.show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	// 更新title信息（web）
	@JavascriptInterface
	public void updateTitleInfo(final String alertJsonStr) {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					// Expects title plus leftButton and rightButton objects, each with exist and,
					// when exist is true, name and func. A missing key throws and stops later
					// steps, but changes already made, such as the title, remain.
					JSONObject object = new JSONObject(alertJsonStr);
					titleBarView.setTitle(object.getString("title"));
					JSONObject leftButton = object.getJSONObject("leftButton");
					JSONObject rightButton = object
							.getJSONObject("rightButton");
					if (leftButton.getBoolean("exist")) {
						titleBarView.setLeftText(leftButton.getString("name"));
						final String func = leftButton.getString("func");
						// "gobackHome()" is called natively on click; any other func string runs
						// in the page.
						if (func.equals("gobackHome()")) {
							titleBarView.setLeftClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									MsgClientJsImpl.this.gobackHome();
								}
							});
						} else {
							titleBarView.setLeftClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									webView.loadUrl("javascript:" + func);
								}
							});
						}

					}

					// The right button follows the same rules as the left one.
					if (rightButton.getBoolean("exist")) {
						titleBarView
								.setRightText(rightButton.getString("name"));
						final String func = rightButton.getString("func");
						if (func.equals("gobackHome()")) {
							titleBarView
									.setRightClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {

											MsgClientJsImpl.this.gobackHome();
										}
									});
						} else {
							titleBarView
									.setRightClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											webView.loadUrl("javascript:"
													+ func);
										}
									});
						}

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

		});

	}

	// 会话过期返回登陆页面（web）
	@JavascriptInterface
	public void sessionTimeOut() {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try {
					builder = new AlertDialog.Builder(act);
					builder.setMessage("当前会话超时,请重新登录!");
					builder.setTitle("系统提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {

									// skipLoginPage posts to the UI thread again before it starts
									// the login screen.
									skipLoginPage();
								}
							});

					builder.show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	@JavascriptInterface
	// 跳转登录页面
	public void skipLoginPage() {

		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Unlike cleanLoginStatus, this neither finishes act nor clears cookies; it starts
				// login and then clears the session.
				Intent intent = new Intent(act, LoginActivity.class);
				act.startActivity(intent);
				SessionManager.getInstance().clear();
			}
		});

	}

	// 显示加载等待框（传入的文字不使用）
	@JavascriptInterface
	public void showWaitPanel(String confirmStr) {

		act.runOnUiThread(

				new Runnable() {
					@Override
					public void run() {

						// Built once with a fixed message; Back can cancel it, but outside touches
						// cannot.
						if (dialog == null) {
							dialog = new ProgressDialog(act);
							dialog.setMessage("正在加载数据,请稍候...");
							dialog.setCanceledOnTouchOutside(false);
							dialog.setCancelable(true);
						}

						// The isShowing check keeps repeated calls from showing it a second time.
						if (!dialog.isShowing()) {

							dialog.show();
						}
					}

				});

	}

	public class TextReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	private TextReceiver receiver;
}
