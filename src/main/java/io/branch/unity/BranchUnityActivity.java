/*
 * Unity activity that loads the YSDK native library, sets up a channel adapter for login and
 * payment, and forwards each lifecycle callback and activity result to it. Login and payment
 * outcomes go back to Unity as messages to the Sdk object. The adapter is static and created in
 * onCreate, so the static Login and Pay calls need onCreate to have run first.
 */
package io.branch.unity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.tencent.tmgp.zy.ddzjdb.UnityPlayerActivity;
import com.zongyi.channeladapter.ChannelAdapterMain;
import com.zongyi.channeladapter.ChannelAdapterTencent;

public class BranchUnityActivity extends UnityPlayerActivity {

	/**
	 * Shared by the instance callbacks and the static entry points; null until onCreate runs.
	 */
	private static ChannelAdapterTencent _channelAdapterTencent;
	/**
	 * YSDK接入基本步骤：
	 * 1.YSDK登录；
	 * 2.YSDK米大师支付；
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 调用YSDK的初始化方法
		 */
		try {
			// UnsatisfiedLinkError is an Error, not an Exception, so it is named explicitly; a
			// failed load is only logged and setup continues.
			System.loadLibrary("YSDK");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e("log_", "System.loadLibrary:"+e);
		}
		_channelAdapterTencent = new ChannelAdapterTencent();
		_channelAdapterTencent.MIDAS_APPKEY = "YOUR_MIDAS_APPKEY";
		_channelAdapterTencent.initsdk(BranchUnityActivity.this);
		_channelAdapterTencent.setListener(this,new ChannelAdapterMain.LoginCallback() {
			@Override
			public void onSuccess() {
				Toast.makeText(BranchUnityActivity.this,"登录成功 ",Toast.LENGTH_LONG).show();
				Log.e("log_","登录成功");
				// Unity receives the open id with /tencent appended, for example abc/tencent.
				UnityPlayer.UnitySendMessage("Sdk", "OnLoginSucc", _channelAdapterTencent.getOpenId()+"/tencent");
			}

			@Override
			public void onFailure(String err) {
				Toast.makeText(BranchUnityActivity.this, "登录失败 "+err, Toast.LENGTH_LONG).show();
				Log.e("log_","登录失败: "+err);
				UnityPlayer.UnitySendMessage("Sdk", "OnLoginFailure", "");
			}
		});
		Log.e("log_","onCreate");
	}
	@Override
	public void onNewIntent(Intent intent) {
		// Replaces the stored intent so that later getIntent calls see the new one.
		setIntent(intent);
		Log.e("log_","onNewIntent");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("log_","onResume");
		_channelAdapterTencent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("log_","onPause");
		_channelAdapterTencent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("log_","onStop");
		_channelAdapterTencent.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("log_","onDestroy");
		_channelAdapterTencent.onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("log_","onRestart");
		_channelAdapterTencent.onRestart(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("log_","onActivityResult");
		_channelAdapterTencent.onActivityResult(requestCode, resultCode, data);
	}

	public static void Login(String openid)
	{
		_channelAdapterTencent.loginAccount(openid);
	}

	public static void Pay(final String id, String productId, String amount, String description, String title)
	{
		/**
		 * YSDK 购买接口，由于充值与扣款是异步过程，因此游戏运行者在等待过程中应该有一个用于等待的UI
		 **/
		ChannelAdapterMain.ProductInfo product = new ChannelAdapterMain.ProductInfo();
		product.productId = productId;
		product.amount = amount;
		product.description = description;
		product.title = title;
		_channelAdapterTencent.pay(UnityPlayer.currentActivity, product,new ChannelAdapterMain.PayCallback() {
			@Override
			public void onSuccess(ChannelAdapterMain.ProductInfo product) {
				Toast.makeText(UnityPlayer.currentActivity,"购买成功", Toast.LENGTH_LONG).show();
				// The payload is the id, then /ysdk/, then the id again followed by the current
				// milliseconds, for example p1/ysdk/p1 and the timestamp digits.
				UnityPlayer.UnitySendMessage("Sdk", "OnPayFinish", id+"/ysdk/"+id+System.currentTimeMillis());
			}

			@Override
			public void onFailure(ChannelAdapterMain.ProductInfo product, String err) {
				Toast.makeText(UnityPlayer.currentActivity,"购买失败", Toast.LENGTH_LONG).show();
				// Failure sends only the id.
				UnityPlayer.UnitySendMessage("Sdk", "OnPayErr", id);
			}
		});
	}

}
