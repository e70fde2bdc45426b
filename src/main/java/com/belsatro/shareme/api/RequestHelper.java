/*
 * Sends HTTP calls to ApiUrls.BASE_URL plus a path and reports the outcome through JsCallback. The
 * GET, cached GET, POST and upload methods first add the stored sessionid to the parameters, then
 * pass a successful reply to handleResponse. That method reads the JSON code, saves the new
 * sessionid on code 0, and opens a hint dialog for codes 200, 400 and 500. The single instance
 * from getInstance holds one alertDialog field, so dialogs from different screens replace each
 * other, and onDestroy dismisses whatever is still showing.
 */
package com.belsatro.shareme.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsatro.shareme.R;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.MainActivity;
import com.belsatro.shareme.ui.mine.BuyMemberActivity;
import com.belsatro.shareme.ui.mine.RealNameActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
	private static RequestHelper instance;
	/**
	 * Creates the instance lazily; synchronized stops two threads from each building one and
	 * tracking separate dialogs.
	 */
	public static synchronized RequestHelper getInstance() {
		if (instance == null) {
			instance = new RequestHelper();
		}
		return instance;
	}
	/**
	 * Last hint dialog opened by handleResponse. A new 200, 400 or 500 reply dismisses it if it is
	 * still showing before replacing it, and the click handlers close it through this field.
	 */
	private Dialog alertDialog;

	/**
	 * The HttpHeaders argument named tag goes to headers(), not tag(); the request itself is
	 * tagged with the context. A null params gets a fresh object; otherwise the caller's object is
	 * written into.
	 */
	public void getRequest(final Context context, final String path, com.lzy.okgo.model.HttpParams params, com.lzy.okgo.model.HttpHeaders tag, final JsCallback callback) {
		if (params == null)
			params = new com.lzy.okgo.model.HttpParams();
		// Sends the session id saved by the last code 0 reply, so requests depend on
		// handleResponse having stored it.
		params.put("sessionid", UserCacheManager.getUserString(context, "sessionid"));
		com.lzy.okgo.OkGo.<String>get(ApiUrls.BASE_URL+path).tag(context).headers(tag)
				.params(params)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						handleResponse(context,path,response,callback);
					}
					@Override
					public void onError(Response<String> response) {
						com.orhanobut.logger.Logger.d(String.valueOf(response.getException()));
						// On a network or HTTP failure, the callback gets null JSON and a fixed
						// connection message, and the same text is shown as a toast.
						callback.onFailure(null, path, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
						DialogUtils.showShortToast(context,"无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
					}
				});
	}

	/**
	 * The tag string is the cache key, and cacheTime 3000000 ms keeps an entry for 50 minutes
	 * (3,000,000 / 60,000). Use a separate key for each distinct request, because a reused key
	 * returns another request's stored reply.
	 */
	public void getCachedRequest(final Context context, final String path, String tag, com.lzy.okgo.model.HttpParams params, com.lzy.okgo.model.HttpHeaders headers, final JsCallback callback) {
		if (params == null)
			params = new com.lzy.okgo.model.HttpParams();
		params.put("sessionid", UserCacheManager.getUserString(context, "sessionid"));
		// Only onSuccess feeds handleResponse; a cached code 0 reply goes straight to the callback.
		// Under a cache-then-request policy the callback may run twice for one call.
		com.lzy.okgo.OkGo.<String>get(ApiUrls.BASE_URL+path).tag(context).headers(headers).params(params).cacheKey(tag).cacheTime(3000000L)//缓存时间设置
				.cacheMode(com.lzy.okgo.cache.CacheMode.FIRST_CACHE_THEN_REQUEST)                      //缓存策略
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						handleResponse(context,path,response,callback);
					}
					@Override
					public void onCacheSuccess(Response<String> response) {
						// A cached reply neither saves its sessionid nor shows dialogs; the live reply does.
						try {
							JSONObject jsonObject = new JSONObject(response.body());
							if (jsonObject.getInt("code") == 0) {
								callback.onSuccess(jsonObject, path, jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						com.orhanobut.logger.Logger.d(String.valueOf(response.getException()));
						callback.onFailure(null, path, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
						DialogUtils.showShortToast(context,"无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
					}
				});
	}
	public void postRequest(final Context context, final String path, com.lzy.okgo.model.HttpParams params, com.lzy.okgo.model.HttpHeaders headers, final JsCallback callback) {
		if (params == null)
			params = new com.lzy.okgo.model.HttpParams();
		params.put("sessionid", UserCacheManager.getUserString(context, "sessionid"));
		com.lzy.okgo.OkGo.<String>post(ApiUrls.BASE_URL+path).tag(context).headers(headers).params(params)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						handleResponse(context,path,response,callback);
					}

					@Override
					public void onError(Response<String> response) {
						com.orhanobut.logger.Logger.d(String.valueOf(response.getException()));
						callback.onFailure(null, path, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
						DialogUtils.showShortToast(context,"无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
					}
				});
	}
	/**
	 * files must not be null, because its size is read first. Each file gets its own field named
	 * key_index: a key pics with two files sends pics_0 and pics_1. An empty map sends only the
	 * ordinary params.
	 */
	public void uploadFiles(final Context context, final String path, com.lzy.okgo.model.HttpParams params, Map<String, List<File>> files, com.lzy.okgo.model.HttpHeaders headers, final JsCallback callback) {
		if (params == null)
			params = new com.lzy.okgo.model.HttpParams();
		params.put("sessionid", UserCacheManager.getUserString(context, "sessionid"));
		if (files.size()>0){
			// using for-each loop for iteration over Map.entrySet()
			for (Map.Entry<String,List<File>> entry : files.entrySet()){
				for (int i = 0;i<entry.getValue().size();i++){
					params.put(entry.getKey()+"_"+i,entry.getValue().get(i));
				}
				System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
			}
		}
		com.lzy.okgo.OkGo.<String>post(ApiUrls.BASE_URL+path).tag(context)
				.headers(headers).params(params).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				handleResponse(context, path, response, callback);
			}

			@Override
			public void onError(Response<String> response) {
				com.orhanobut.logger.Logger.d(String.valueOf(response.getException()));
				callback.onFailure(null, path, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
				DialogUtils.showShortToast(context, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
			}
		});
	}
	/**
	 * Always multipart with the single file field img; unlike the other senders, it takes no
	 * params or headers from the caller.
	 */
	public void uploadFile(final Context context, final String path, File file, final JsCallback callback) {
		com.lzy.okgo.model.HttpParams params=new com.lzy.okgo.model.HttpParams();
		params.put("sessionid", UserCacheManager.getUserString(context, "sessionid"));
		params.put("img",file);
		com.lzy.okgo.OkGo.<String>post(ApiUrls.BASE_URL+path).tag(context)
				.isMultipart(true)
				.params(params)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						handleResponse(context,path,response,callback);
					}

					@Override
					public void onError(Response<String> response) {
						com.orhanobut.logger.Logger.d(String.valueOf(response.getException()));
						callback.onFailure(null, path, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
						DialogUtils.showShortToast(context,"无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
					}
				});
	}
	/**
	 * Tagged with this helper rather than the context, and it adds no sessionid. A finished
	 * download logs the saved file path under the path tag and shows a toast.
	 */
	public void downloadFile(Context context, final String path, final JsCallback callback) {
		com.lzy.okgo.OkGo.<File>get(ApiUrls.BASE_URL+path).tag(this)
				.execute(new FileCallback(){
					@Override
					public void onSuccess(Response<File> response) {
						com.orhanobut.logger.Logger.t(path).d(response.body().getAbsolutePath());
						DialogUtils.showShortToast(context,"下载成功");
					}

				});
	}
	/**
	 * Shared by every sender's onSuccess. The body must be JSON with an integer code and a msg
	 * string; otherwise the catch below reports it the same way as a network error.
	 */
	private void handleResponse(final Context context, String path, Response<String> response, final JsCallback callback){
		try {
			JSONObject jsonObject = new JSONObject(response.body());
			com.orhanobut.logger.Logger.t(path).json(response.body());
			if (jsonObject.getInt("code") == 0) {
				// Saved before onSuccess so that any request the callback starts already carries
				// the new id. A code 0 reply without sessionid throws here and ends in the catch,
				// so the callback gets onFailure instead.
				UserCacheManager.saveUserString(context, "sessionid", jsonObject.getString("sessionid"));
				callback.onSuccess(jsonObject, path, jsonObject.getString("msg"));
			} else if(jsonObject.getInt("code") == 200) {
				callback.onFailure(jsonObject, path, jsonObject.getString("msg"));
				// Session ended: the callback is told first, then UserCacheManager.logout runs
				// before the re-login prompt appears.
				UserCacheManager.logout(context);
				//如果有正在显示的dialog则关闭后重新构造,准备弹出
				if (alertDialog != null && alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				// Cancel finishes the current screen after 300 ms unless it is MainActivity,
				// compared by simple class name; the cast requires context to be an Activity.
				// Confirm opens login.
				alertDialog = DialogUtils.showHintDialog(context, R.mipmap.icon_hit_cry, jsonObject.getString("msg"), "重新登录", "取消", view -> {
					alertDialog.dismiss();
					switch (view.getId()) {
						case R.id.btn_cancel:
							if (!context.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
								new Handler().postDelayed(((Activity) context)::finish, 300);
							}
							break;
						case R.id.btn_confire:
							ActivityNavigator.openLogin(context);
							break;

						default:
							break;
					}
				});
			} else if(jsonObject.getInt("code") == 400) {
				//如果有正在显示的dialog则关闭后重新构造,准备弹出
				callback.onFailure(jsonObject, path, jsonObject.getString("msg"));
				if (alertDialog != null && alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				// Same dialog pattern as code 200, but confirm opens BuyMemberActivity and there
				// is no logout.
				alertDialog = DialogUtils.showHintDialog(context, R.mipmap.icon_hit_cry, jsonObject.getString("msg"), "购买会员", "取消", view -> {
					alertDialog.dismiss();
					switch (view.getId()) {
						case R.id.btn_cancel:
							if (!context.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
								new Handler().postDelayed(((Activity) context)::finish, 300);
							}
							break;
						case R.id.btn_confire:
							ActivityNavigator.openActivity(context,BuyMemberActivity.class);
							break;

						default:
							break;
					}
				});
			} else if(jsonObject.getInt("code") == 500) {
				//如果有正在显示的dialog则关闭后重新构造,准备弹出
				callback.onFailure(jsonObject, path, jsonObject.getString("msg"));
				if (alertDialog != null && alertDialog.isShowing()){
					alertDialog.dismiss();
				}
				// Same pattern again, with confirm opening RealNameActivity.
				alertDialog = DialogUtils.showHintDialog(context, R.mipmap.icon_hit_cry, jsonObject.getString("msg"), "实名认证", "取消", view -> {
					alertDialog.dismiss();
					switch (view.getId()) {
						case R.id.btn_cancel:
							if (!context.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
								new Handler().postDelayed(((Activity) context)::finish, 300);
							}
							break;
						case R.id.btn_confire:
							ActivityNavigator.openActivity(context,RealNameActivity.class);
							break;

						default:
							break;
					}
				});
			}else {
				// Any other code, such as 1 or 300, reports failure with the server's msg and
				// shows it as a toast.
				callback.onFailure(jsonObject, path, jsonObject.getString("msg"));
				DialogUtils.showShortToast(context,jsonObject.getString("msg"));
			}
		} catch (JSONException e1) {
			callback.onFailure(null, path, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
			DialogUtils.showShortToast(context,"无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
			e1.printStackTrace();
		}
	}
	//释放对话框资源
	public void onDestroy(){
		// Dismisses only the shared dialog; requests already sent are not cancelled and can still
		// open a new dialog when they return.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}
}
