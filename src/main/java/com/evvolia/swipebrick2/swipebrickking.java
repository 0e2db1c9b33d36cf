package com.evvolia.swipebrick2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.brisario.bricksballbricker.AdData;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.evvolia.door.FileUtil;
import com.evvolia.door.callShop;

import java.io.FileOutputStream;

/**
 * The game's launcher activity. The native game and its engine view are not part of this project;
 * this class holds the members NetworkJNI hands the native side's requests to, and runs them on
 * the main looper.
 */
public class swipebrickking extends Activity {

	/**
	 * Set in onCreate, so it holds the most recently created instance.
	 */
	public static swipebrickking mAct;
	public static String mStrUUID;

	public String mstrPid;
	public String mStrToast;
	/**
	 * Three save slots. msg.arg1 indexes both arrays and must be 0 to 2.
	 */
	public String[] mStrSaveGameIndex = new String[3];
	public String[] mStrSaveGamePath = new String[3];

	/**
	 * This handler runs on the main looper, so requests sent from other threads are carried out on
	 * the UI thread. The string fields are read when the message runs, not when it is sent.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A bad slot, a missing file or any other failure is printed and the request is
			// dropped. For example, slot 3 throws ArrayIndexOutOfBoundsException.
			try {
				switch (msg.what) {
				case 42: // save: the game's file into the app's private files
					// Copies the bytes as they are, so binary data survives. The target is a
					// private file named by mStrSaveGameIndex.
					write(getFileStreamPath(mStrSaveGameIndex[msg.arg1]).getPath(), FileUtil.readFileData(mStrSaveGamePath[msg.arg1]));
					break;
				case 43: // load: the saved file back to the game's path
					write(mStrSaveGamePath[msg.arg1], FileUtil.readFileData(getFileStreamPath(mStrSaveGameIndex[msg.arg1]).getPath()));
					break;
				case 53:
					getSharedPreferences(AdData.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("uuid", mStrUUID).apply();
					break;
				case 93:
					Toast.makeText(swipebrickking.this, mStrToast, Toast.LENGTH_SHORT).show();
					break;
				case 103:
					callShop.shopProductGoogle(mstrPid);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Replaces any existing file at the path.
	 */
	private static void write(String path, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callShop product calls and NetworkJNI requests reach the game through this field.
		mAct = this;
	}

	public void my_debug(String msg) {
		Log.d("swipebrickking", msg);
	}

	public void setAnalytics(String screenName) {
		// The screen name is sent as both the content name and the content id.
		Answers.getInstance().logContentView(new ContentViewEvent()
				.putContentName(screenName)
				.putContentType("Screen")
				.putContentId(screenName));
	}
}
