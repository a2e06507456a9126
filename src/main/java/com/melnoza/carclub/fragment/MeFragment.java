/*
 * Builds the "me" screen: a header bar with a back arrow, a title and a login/logout label, rows
 * that open other activities, and a round avatar that starts the camera. Login state is read from
 * the shared static Common.userInfo, and a user counts as logged in only when it is non-null and
 * isLogin() is true. onCreateView must store rootView before onActivityCreated looks up its
 * children and wires the clicks. onResume sets the header label, user name and avatar from the
 * login state, showLogout reverses that state, and updateHeadImage reloads only the avatar.
 */
package com.melnoza.carclub.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnoza.carclub.R;
import com.melnoza.carclub.activity.LoginActivity;
import com.melnoza.carclub.activity.MainActivity;
import com.melnoza.carclub.activity.MeCarOrGoodsActivity;
import com.melnoza.carclub.activity.MeCarOrGoodsActivity1;
import com.melnoza.carclub.activity.MyCollectActivity;
import com.melnoza.carclub.activity.SystemNotificationActivity;
import com.melnoza.carclub.activity.SystemSettingActivity;
import com.melnoza.carclub.activity.WebViewActivity;
import com.melnoza.carclub.common.Common;
import com.melnoza.carclub.ui.CircleImageView;
import com.melnoza.carclub.utils.ImageTool;
import com.melnoza.carclub.utils.LoadImage;
import com.melnoza.carclub.utils.MyToast;

import java.io.File;

/**
 * 我的
 */
public class MeFragment extends MyFragment {
	/**
	 * Kept from onCreateView so that onActivityCreated and the click handlers can find child
	 * views; it is null until onCreateView has run.
	 */
	private View rootView;
	private ImageView dock_left_iv;
	private TextView dock_center_tv, dock_right_tv;
	private TextView me_username;
	private CircleImageView main_imageButton_head;

	public MeFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.me_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dock_left_iv = (ImageView) rootView.findViewById(R.id.dock_left_iv);
		// The right label is made visible here, but its text is set only in onResume and after
		// logout, based on the login state.
		dock_left_iv.setVisibility(View.VISIBLE);
		dock_left_iv.setImageResource(R.drawable.back);
		dock_right_tv = (TextView) rootView.findViewById(R.id.dock_right_tv);
		dock_right_tv.setVisibility(View.VISIBLE);
		dock_center_tv = (TextView) rootView.findViewById(R.id.dock_center_tv);
		dock_center_tv.setText("我的");
		dock_left_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).back(0);

			}
		});

		me_username = (TextView) rootView.findViewById(R.id.me_username);

		dock_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When logged in, the label means "log out" and opens a confirmation dialog;
				// otherwise it opens the login screen with the same slide animation used by every
				// navigation here.
				if (Common.userInfo != null && Common.userInfo.isLogin()) {
					// 注销
					showLogout();
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);// 进入登录界面
					getActivity().overridePendingTransition(
							R.anim.translate_in, R.anim.translate_out);
				}
			}
		});

		// Rows me_rl_1, me_rl_5 and me_rl_6 and the avatar are login-only: when logged out they
		// show a toast and open LoginActivity. Rows me_rl_2, me_rl_3 and me_rl_4 open without any
		// check.
		rootView.findViewById(R.id.me_rl_1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Common.userInfo != null
								&& Common.userInfo.isLogin()) {
							// 我的收藏
							Intent intent = new Intent(getActivity(),
									MyCollectActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.translate_in, R.anim.translate_out);
						} else {
							MyToast.show(getActivity(), "该功能需要登录才能操作!",
									Toast.LENGTH_SHORT);
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(intent);// 进入登录界面
							getActivity().overridePendingTransition(
									R.anim.translate_in, R.anim.translate_out);
						}
					}
				});

		// 系统通知
		rootView.findViewById(R.id.me_rl_2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SystemNotificationActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.translate_in, R.anim.translate_out);
					}
				});

		rootView.findViewById(R.id.me_rl_3).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 系统设置
						Intent intent = new Intent(getActivity(),
								SystemSettingActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.translate_in, R.anim.translate_out);
					}
				});

		rootView.findViewById(R.id.me_rl_4).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("title", "关于我们");
						// This web page is built on Common.HOST1, while avatar images are loaded
						// from Common.HOST, so the two bases are configured separately.
						intent.putExtra("url", Common.HOST1
								+ "getsysinfo/Index/8");
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.translate_in, R.anim.translate_out);
					}
				});

		rootView.findViewById(R.id.me_rl_5).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Common.userInfo != null
								&& Common.userInfo.isLogin()) {
							// 我的车源
							Intent intent = new Intent(getActivity(),
									MeCarOrGoodsActivity.class);
							// Type 0 is passed with MeCarOrGoodsActivity for the goods list; the
							// used-car entry uses type 1 with MeCarOrGoodsActivity1.
							intent.putExtra("type", 0);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.translate_in, R.anim.translate_out);
						} else {
							MyToast.show(getActivity(), "该功能需要登录才能操作!",
									Toast.LENGTH_SHORT);
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(intent);// 进入登录界面
							getActivity().overridePendingTransition(
									R.anim.translate_in, R.anim.translate_out);
						}

					}
				});

		rootView.findViewById(R.id.me_rl_6).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Common.userInfo != null
								&& Common.userInfo.isLogin()) {
							// 我的货源
							Intent intent = new Intent(getActivity(),
									MeCarOrGoodsActivity1.class);
							// Pairs type 1 with MeCarOrGoodsActivity1, while row me_rl_5 pairs
							// type 0 with MeCarOrGoodsActivity.
							intent.putExtra("type", 1);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.translate_in, R.anim.translate_out);
						} else {
							MyToast.show(getActivity(), "该功能需要登录才能操作!",
									Toast.LENGTH_SHORT);
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(intent);// 进入登录界面
							getActivity().overridePendingTransition(
									R.anim.translate_in, R.anim.translate_out);
						}
					}
				});

		main_imageButton_head = (CircleImageView) rootView
				.findViewById(R.id.main_imageButton_head);
		main_imageButton_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common.userInfo != null && Common.userInfo.isLogin()) {
					Intent getImageByCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The path is a plain string join with no separator added, so ALBUM_PATH must
					// end with one or the file lands beside the album folder.
					File file = new File(ImageTool.ALBUM_PATH
							+ "head.jpg");
					// Removing the old photo first means any file at this path after the camera
					// returns can only come from this capture.
					if (file.exists()) {
						file.delete();
					}
					// EXTRA_OUTPUT makes the camera write the full image to this file rather than
					// returning a thumbnail in the result intent.
					getImageByCamera.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					// Launched from the hosting activity, so request code 20 goes to the activity's
					// onActivityResult, not to this fragment; whatever handles 20 there must read
					// the photo from ALBUM_PATH + "head.jpg".
					getActivity().startActivityForResult(getImageByCamera, 20);// 摄像头取图
				} else {
					MyToast.show(getActivity(), "该功能需要登录才能操作!",
							Toast.LENGTH_SHORT);
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(intent);// 进入登录界面
					getActivity().overridePendingTransition(
							R.anim.translate_in, R.anim.translate_out);
				}
			}
		});
	}

	/**
	 * 注销函数
	 */
	public void showLogout() {
		// The dialog is built by hand from the dialog_notice layout, so its four text views are
		// filled in here rather than through a dialog builder.
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_dialog);
		View view = View.inflate(getActivity(), R.layout.dialog_notice, null);
		dialog.setContentView(view);
		dialog.show();
		TextView dialog_textview_title = (TextView) view
				.findViewById(R.id.dialog_textview_title);
		TextView dialog_textview_content = (TextView) view
				.findViewById(R.id.dialog_textview_content);
		TextView dialog_textview_cancel = (TextView) view
				.findViewById(R.id.dialog_textview_cancel);
		TextView dialog_textview_enter = (TextView) view
				.findViewById(R.id.dialog_textview_enter);
		dialog_textview_title.setText("退出");
		dialog_textview_content.setText("你确定要退出当前用户吗？");
		dialog_textview_enter.setText("退出");
		dialog_textview_cancel.setText("取消");

		// 取消操作
		dialog_textview_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog_textview_enter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before any logout work, so it closes even if a later
				// step throws.
				dialog.dismiss();
				// Logout saves the user as logged out, so the next start stays logged out, then
				// drops the in-memory user; the views are reset by hand right here, because the
				// fragment stays visible and onResume will not run to do it.
				Common.userInfo.setLogin(false);
				Common.userInfo.saveToLocal();
				// From here on, every login check in this fragment takes the logged-out branch
				// until a new userInfo is set elsewhere.
				Common.userInfo = null;//清除用户信息
				dock_right_tv.setText("登录");
				me_username.setText("未登录");
				// Reset here because the logged-out branch of onResume changes only the two texts
				// and never touches the avatar.
				main_imageButton_head
						.setImageResource(R.drawable.me_placeholder);
				MyToast.show(getActivity(), "退出成功", Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs each time the fragment resumes, for example after returning from
		// LoginActivity, so a fresh login shows up without any callback. The mobile number stands
		// in as the display name.
		if (Common.userInfo != null && Common.userInfo.isLogin()) {
			dock_right_tv.setText("注销");
			me_username.setText(Common.userInfo.getMobile());
			// A new LoadImage is made for each load, and the URL joins Common.HOST with the stored
			// face image path. Example: a host ending in "/" and a path "img/a.jpg" give host +
			// "img/a.jpg".
			new LoadImage(main_imageButton_head).execute(Common.HOST
					+ Common.userInfo.getFaceimg());
		} else {
			// The avatar is not cleared in this branch, so an image loaded earlier stays until
			// showLogout replaces it.
			dock_right_tv.setText("登录");
			me_username.setText("未登录");
		}
	}

	/**
	 * 更改头像之后重新获取头像
	 */
	public void updateHeadImage() {
		// Common.userInfo must be non-null when this is called, or the getFaceimg() call throws
		// NullPointerException. The URL is built the same way as in onResume, so a changed face
		// image path on userInfo is picked up here.
		new LoadImage(main_imageButton_head).execute(Common.HOST
				+ Common.userInfo.getFaceimg());
	}
}
