/*
 * Static entry points that hand values to the running swipebrickking activity: most store strings
 * in fields of mAct and then post a Message with a fixed code to mAct.mHandler, so the handler
 * reads those fields later on its own thread. Fields are always set before the message is sent.
 * Every exception, including a null mAct, is silently dropped.
 */
package com.evvolia.swipebrick2;

import android.os.Message;

public class NetworkJNI {
	/**
	 * Passes all three ints through unchanged as the message's what, arg1 and arg2.
	 */
	public static void doJniMessage(int nProIdx, int number1, int number2) {
		try {
			swipebrickking.mAct.mHandler.sendMessage(Message.obtain(swipebrickking.mAct.mHandler, nProIdx, number1, number2 ));
		}
		catch(Exception e) {
		}			
	}

	public static void doGameCall(String pid) {
		try {
			swipebrickking.mAct.mstrPid = pid;
			swipebrickking.mAct.mHandler.sendMessage(Message.obtain(swipebrickking.mAct.mHandler, 103));
		}
		catch(Exception e) {
		}			
	}
	
	public static void doSaveGame_SaveInfo(int saveKind, String index, String path) {
		try {
			swipebrickking.mAct.my_debug("doSaveGame_SaveInfo saveKind =" + saveKind + "//index = " + index + "//path =" + path);
			// saveKind indexes both arrays; an out-of-range value throws here, so message 42 is
			// never sent.
			swipebrickking.mAct.mStrSaveGameIndex[saveKind] = index;
			swipebrickking.mAct.mStrSaveGamePath[saveKind] = path;
			swipebrickking.mAct.mHandler.sendMessage(Message.obtain(swipebrickking.mAct.mHandler,  42, saveKind, 0));
			swipebrickking.mAct.my_debug("doSaveGame_SaveInfo2");
		}
		catch(Exception e) {
		}			
	}
	
	public static void doSaveGame_LoadInfo(int loadKind, String index, String path) {
		try {
			swipebrickking.mAct.mStrSaveGameIndex[loadKind] = index;
			swipebrickking.mAct.mStrSaveGamePath[loadKind] = path;
			swipebrickking.mAct.mHandler.sendMessage(Message.obtain(swipebrickking.mAct.mHandler, 43, loadKind, 0));
		}
		catch(Exception e) {
		}			
	}
	public static void doAnalytics_ScreenName(String ScreenName) {
		try {
			// Called directly rather than posted, so this runs on the caller's thread.
			swipebrickking.mAct.setAnalytics(ScreenName);
		}
		catch(Exception e) {	
		}		
	}
	
	public static void doAnalytics_Event(String Category, String Action, String Label) {
		
	}
	
	public static void doMsgToast(String msg) {
		try {
			swipebrickking.mAct.mStrToast = msg;
			swipebrickking.mAct.mHandler.sendMessage(Message.obtain(swipebrickking.mAct.mHandler, 93));			
		}
		catch(Exception e) {
		}		
	}
	
	public static void doStringMessage(int nKind, String msg){
		try{
			// Only kind 53 is acted on; any other kind does nothing.
			switch(nKind) {
			case 53 :
				// Stored in a static field of swipebrickking, not on mAct.
				swipebrickking.mStrUUID = msg;
				swipebrickking.mAct.mHandler.sendMessage( Message.obtain(swipebrickking.mAct.mHandler, 53));
				break;
			}			
		}
		catch(Exception e) {			
		}
	}
	
}
