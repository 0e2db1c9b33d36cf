/*
 * Client helper for a game service: it keeps process-wide user settings (platform, test mode),
 * caches ad and charge images in a private app directory, turns ad and charge kinds into Android
 * intents, and wraps each service call behind its own busy flag with a bounded wait. The MX_ types
 * carry results, and those extending MX_RESULT report RET and RETSTRING. EvvoliaSetUserInfo must
 * run first, because it sets msDir and msPLATFORM, which the image cache and click handlers read.
 * Each Evvolia call sets its flag and starts a worker that clears it. A waiter thread polls that
 * flag every 200 ms up to TIME_CNT times, and the caller joins the waiter for at most TIME_WAIT
 * ms.
 */
package com.evvolia.door;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.evvolia.act.ActEvvoliaCharge;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class WSEvvoliaDoor
{
	/**
	 * Tag for android.util.Log output; only Test writes through it.
	 */
	static private final String msLogTag = "EvvoliaDoor";
	
	// 스토어 종류
	public static final int	PLATFORM_TSTORE = 1;
	/**
	 * Store codes compared with msPLATFORM in ChargeClicked and AdsClicked. A platform value other
	 * than these four leaves market search and market item clicks with nothing to launch.
	 */
	public static final int	PLATFORM_OLLEH = 3;
	public static final int	PLATFORM_OZSTORE = 4;
	public static final int	PLATFORM_GOOGLEMARKET = 5;
	
	// 상태값
	public static class MX_RESULT
	{
		/**
		 * Calls here start it at 0 and set -1 in two cases: a rejected duplicate call, which
		 * leaves RETSTRING null, or a caught exception, which fills RETSTRING from that exception.
		 */
		public int		RET;		// 성공여부 -1 실패 1 성공
		public String   RETSTRING;	// RET -1시의 에러문자열
	}
	// 광고종류
	public static final int	ADSKIND_WEB = 1;			// 웹페이지 ( COMMAND=웹페이지주소 , INFO 사용하지않음 )
	/**
	 * Kinds switched on by MX_ADSINFO.toString, ChargeClicked and AdsClicked. WEB and INTENT both
	 * become ACTION_VIEW on the parsed COMMAND, while SEARCH and ITEM go through callShop by
	 * platform.
	 */
	public static final int	ADSKIND_SEARCH = 2;			// 마켓검색 ( COMMAND=검색키워드 , INFO 사용하지않음 )
	public static final int	ADSKIND_ITEM = 3;			// 마켓상품 ( COMMAND=상품ID , INFO 사용하지않음 )
	public static final int	ADSKIND_INTENT = 4;			// 인텐트뷰 ( COMMAND=인텐트URI , INFO 사용하지않음 )
	// 광고 기본정보
	public static class MX_ADS
	{
		/**
		 * Of these fields, _AdsSave reads only ID, IMAGEFILE (opened as a URL), ADSKIND, COMMAND
		 * and INFO; the rest are not read in this class.
		 */
		public long		ID;			// 광고ID 이것을 이용해서 다른 광고와 구분된다.
		public int		ENABLE;		// 사용여부 ( 0 비사용 , 1 사용가능 )
		public String	IMAGEFILE;	// 광고이미지가 있는 웹페이지 주소
		public int		PLATFORM;	// 광고 플랫폼 종류 ( 0 모든플랫폼가능 , 1 SK ,  3 KT , 4 LGT , 5 구글마켓 )
		public int		AGELIMIT;	// 유저 나이가 해당나이 이상일때만 보여줌 ( 0일때는 모든 나이대 )
		public int		ADSKIND;	// 광고 종류  ( ADSKIND_xxxx )
		public String	COMMAND;	// 광고 실행 커맨드  ( 광고 종류에 따라 다르다 )
		public String	INFO;		// 광고 정보
		public int		WIDTH;		// 이미지 가로 크기
		public int		HEIGHT;		// 이미지 세로 크기
	}
	/**
	 * Built by AdsLoadLocal from the on-disk cache and handed to AdsClicked when the user taps the
	 * ad.
	 */
	public static class MX_ADSINFO // 광고 정보 ( 이미지 UI를 포함 )
	{
		public long		ID;			// 광고ID 이것을 이용해서 다른 광고와 구분된다.
		public String	IMAGEFILE;	// 광고이미지가 있는 로컬 경로
		/**
		 * Owned by this object: finalize recycles it, so a holder must stop drawing the bitmap
		 * once the info object can be collected.
		 */
		public Bitmap	IMAGE;		// 광고 이미지
		public int		ADSKIND;	// 광고 종류  ( ADSKIND_xxxx )
		public String	COMMAND;	// 광고 실행 커맨드  ( 광고 종류에 따라 다르다 )
		public String	INFO;		// 광고 정보
		
		@Override
		public String toString()
		{
			// Unknown kinds keep the "unknown" label. Example: ID 12, ADSKIND 3, COMMAND "p1",
			// INFO "i" gives "12) kind(Market Item) cmd(p1) info(i)".
			String sType = "unknown";
			switch(ADSKIND)
			{
				case ADSKIND_WEB : sType = "Web"; break;
				case ADSKIND_SEARCH : sType = "Market Search"; break;
				case ADSKIND_ITEM : sType = "Market Item"; break;
				case ADSKIND_INTENT : sType = "Intent View"; break;
			}
			return "" + ID + ") kind(" + sType + ") cmd(" + COMMAND + ") info(" + INFO + ")";
		}
		
	    /**
	     * Frees the native pixel memory when the object is garbage collected, instead of waiting
	     * for the bitmap itself to be reclaimed.
	     */
	    @Override
	    protected void finalize() throws Throwable
	    {
	        // IMAGE is null on instances that were not filled by AdsLoadLocal, so recycle is
	        // guarded.
	        if ( IMAGE != null )
	        	IMAGE.recycle();
	        super.finalize();
	    }
	}
	/**
	 * Ad list result; COUNT is meant to match the number of entries in ADSLIST.
	 */
	public static class MX_ADSLIST extends MX_RESULT
	{
		public int		COUNT;		// 광고 총갯수
		public MX_ADS[] ADSLIST;	// List 광고 목록
	}
	// 광고 실패 대기시간 및 카운트
	public static final int		TIME_WAIT = 7000; 	// 타임아웃 시간
	/**
	 * Each waiter sleeps 200 ms per poll, so 25 polls bound it to about 5000 ms, below the 7000 ms
	 * join limit in TIME_WAIT; the join therefore normally ends when the waiter ends.
	 */
	public static final int		TIME_CNT   = 25;	// 최대 대기 횟수 ( 200ms 단위 )
	// 차지 정보
	public static class MX_CHARGE 
	{
		/**
		 * Charge entry; ChargeRefresh passes whole lists of these to
		 * ChargeDatabase.ChargeInsertItems.
		 */
		public long		ID;			// 충전 ID
		public int		PLATFORM;	// 광고 플랫폼 종류 ( 0 모든플랫폼가능 , 1 SK ,  3 KT , 4 LGT , 5 구글마켓 )
		public int		AGELIMIT;	// 유저 나이가 해당나이 이상일때만 보여줌 ( 0일때는 모든 나이대 )
		public int		ADSKIND;	// 광고 종류  ( ADSKIND_xxxx )
		public String	COMMAND;	// 광고 실행 커맨드  ( 광고 종류에 따라 다르다 )
		public String	INFO;		// 광고 정보
		public String	PACKAGE;	// App패키지이름
		public String	IMAGEFILE;	// 광고이미지가 있는 웹페이지 주소
		public String	TITLE;		// 광고제목
		public int		POINT;		// 포인트
		public int		ENABLE;		// 사용여부 ( 0 비사용 , 1 사용가능 )
	}
	/**
	 * ChargeRefresh stores a list only when its RET equals 1.
	 */
	public static class MX_CHARGELIST extends MX_RESULT // 충전 Point 목록 얻기 ( 개별 충전 )
	{
		public int		COUNT;		// 충전 포인트 총갯수
		public MX_CHARGE[] CHARGELIST;// 충전 포인트 목록
	}
	/**
	 * Gift entry carried in MX_DOORINFO and MX_GIFTLIST.
	 */
	public static class MX_GIFT // Gift 정보
	{
		public long		GIFTID;		// Gift ID
		public String	GIFT;		// Gift 명령
		public String	COMMENT;	// 설명
		public Date		DATEREG;	// 등록시간
		
		@Override
		public String toString()
		{
			// A GIFTID of 0 or below prints as an empty string, so an unset gift adds nothing to
			// logs.
			return ( GIFTID > 0 ? "<GIFT> id(" + GIFTID + ") GIFT(" + GIFT + ") COMMENT(" + COMMENT + ")" : "" );
		}
	}
	public static class MX_GIFTLIST extends MX_RESULT // Gift 목록
	{
		public int  	COUNT;		// Gift 총갯수
		public MX_GIFT[]  GIFT;		// Gift 목록
	}
	/**
	 * Combined result for EvvoliaDoorInfo: notice, gift, ad and requested variables in one object.
	 */
	public static class MX_DOORINFO extends MX_RESULT // 통합 문
	{
		public long	NOTIFYID;	// 공지 ID 이것을 이용해서 다른 공지과 구분된다.
		public String NOTIFY;	// 공지
		public MX_GIFT GIFT;	// Gift 정보
		public MX_ADS  ADS;		// 광고 정보
		public Map<String,String> VARLIST;	// 사전등록되어있는 변수명 VAR명 개수 만큼들어있다.
		
		/**
		 * VARLIST is not printed. Each other section appears only when set, e.g. NOTIFYID 5 with
		 * NOTIFY "hi" and no ad or gift gives the header line plus "5) hi".
		 */
		@Override
		public String toString()
		{
			String sRet = "<<DOORINFO>>\n"; 
			
			if ( NOTIFYID > 0 )
				sRet += "" + NOTIFYID + ") " + NOTIFY + "\n";
			
			if ( ADS != null )
				sRet += "" + ADS.ID + " Kind: " + ADS.ADSKIND + " " + ADS.COMMAND + "\n";
			
			if ( GIFT != null && GIFT.GIFTID > 0 )
				sRet += GIFT.toString() + "\n";

			return sRet;
		}
	}
	/**
	 * Result for EvvoliaVarGet; VARLIST maps variable name to value.
	 */
	public static class MX_VARLIST extends MX_RESULT // 변수 전달
	{
		public Map<String,String> VARLIST;	// 사전등록되어있는 변수명 VAR명 개수 만큼들어있다.
	}
	// 랭킹 정보
	public static class MX_RANK
	{
		/**
		 * One ranking row; toString prints order, phone, both scores and STRDATA, leaving out
		 * DATA1, DATA2 and REGDATE.
		 */
		public long			SCORE1;			// Score1 ( 처음 순위 점수 )
		public long			SCORE2;			// Score2 ( 두번째 순위 점수 )
		public Date			REGDATE;		// 등록 날짜
		public int			DATA1;			// DATA1 ( 랭킹 처음기록과 관련있는 임의의 정수 값 )
		public int			DATA2;			// DATA2 ( 랭킹 처음기록과 관련있는 임의의 정수 값 )
		public String		STRDATA;		// 랭킹 STRDATA 값 ( 임의의 데이터 )
		public long			RANKORDER;		// 랭킹 순위
		public String		PHONENUMBER;	// 랭킹 폰번호
		
		@Override
		public String toString()
		{
			return "<<RANK>>\norder(" + RANKORDER + ") phone(" + PHONENUMBER + ") score1(" + SCORE1 + ") score2(" + SCORE2 + ") strdata(" + STRDATA + ")";
		}
	}
	/**
	 * Carries its own RET and RETSTRING instead of extending MX_RESULT, so it cannot be handled as
	 * an MX_RESULT.
	 */
	public static class MX_RANKLIST // 랭킹 List ( 리턴값에 RET < 1 일 경우 에러가 난경우 -1 , RETSTRING 에러문자열
	{
		public int			RET;		// 성공여부 -1 실패 1 성공
		public String   	RETSTRING;	// RET -1시의 에러문자열
		public MX_RANK []	RANKLIST;	// List 요소
		public int			COUNT;		// List 요소개수
		public long			TOTAL;		// 전체 유저 등록수
		/**
		 * The caller's own rank; toString prints it before the rows.
		 */
		public long			MYRANK;
		
		@Override
		public String toString()
		{
			String sRet = "<<RANKLIST>>\n<MyRank> " + MYRANK + "\n"; 
			// Iterates COUNT rows rather than the array length, so COUNT must not exceed
			// RANKLIST.length and those entries must be non-null. With COUNT 0, RANKLIST may be
			// null.
			for ( int ii = 0 ; ii < COUNT ; ii++ )
			{
				sRet += RANKLIST[ii].toString() + "\n";
			}
			return sRet;
		}
	}
	
	// SERVER EndPoint URL
	static private String END_POINT_URL = FileUtil.decodePassword("", "")	;
	
	// SOAP SERVICE NAMESPACE
	protected final static String NAMESPACE = "http://service.example/";
	// SOAP SERVICE ACTION
	protected final static String SOAP_ACTION_DOOR = NAMESPACE + "EvvoliaDoorInfo";
	/**
	 * Each action is NAMESPACE followed by the matching METHOD_ name below, e.g. NAMESPACE plus
	 * "EvvoliaNotifyGet".
	 */
	protected final static String SOAP_ACTION_NOTIFYGET = NAMESPACE + "EvvoliaNotifyGet";
	protected final static String SOAP_ACTION_VARGET = NAMESPACE + "EvvoliaVarGet";
	protected final static String SOAP_ACTION_GIFTGET = NAMESPACE + "EvvoliaGiftGet";
	protected final static String SOAP_ACTION_GIFTRECEIVED = NAMESPACE + "EvvoliaGiftReceived";
	protected final static String SOAP_ACTION_ADSGET = NAMESPACE + "EvvoliaAdsGet";
	protected final static String SOAP_ACTION_ADSCLICKLOG = NAMESPACE + "EvvoliaAdsClickLog";
	protected final static String SOAP_ACTION_ITEMLOG = NAMESPACE + "EvvoliaItemLog";
	protected final static String SOAP_ACTION_RANKREGISTER = NAMESPACE + "EvvoliaRankRegister";
	protected final static String SOAP_ACTION_RANKNEXT = NAMESPACE + "EvvoliaRankNext";
	protected final static String SOAP_ACTION_CHARGELIST = NAMESPACE + "EvvoliaChargeList";
	protected final static String SOAP_ACTION_CHARGECLICKLOG = NAMESPACE + "EvvoliaChargeReceiveLog";
	
	// 24시간 랭킹
	protected final static String SOAP_ACTION_RANKREGISTERONEDAY = NAMESPACE + "EvvoliaRankRegisterOneDay";
	/**
	 * Variants for the 24-hour ranking, paired with EvvoliaRankRegisterOneDay and
	 * EvvoliaRankNextOneDay.
	 */
	protected final static String SOAP_ACTION_RANKNEXTONEDAY = NAMESPACE + "EvvoliaRankNextOneDay";
	
	// SOAP SERVICE METHODNAME
	protected final static String METHOD_DOOR = "EvvoliaDoorInfo";
	/**
	 * Method names equal the suffixes of the SOAP_ACTION_ constants above, one per service call.
	 */
	protected final static String METHOD_NOTIFYGET = "EvvoliaNotifyGet";
	protected final static String METHOD_VARGET = "EvvoliaVarGet";
	protected final static String METHOD_GIFTGET = "EvvoliaGiftGet";
	protected final static String METHOD_GIFTRECEIVED = "EvvoliaGiftReceived";
	protected final static String METHOD_ADSGET = "EvvoliaAdsGet";
	protected final static String METHOD_ADSCLICKLOG = "EvvoliaAdsClickLog";
	protected final static String METHOD_ITEMLOG = "EvvoliaItemLog";
	protected final static String METHOD_RANKREGISTER = "EvvoliaRankRegister";
	protected final static String METHOD_RANKNEXT = "EvvoliaRankNext";
	protected final static String METHOD_CHARGELIST = "EvvoliaChargeList";
	protected final static String METHOD_CHARGECLICKLOG = "EvvoliaChargeReceiveLog";

	// 24시간 랭킹
	protected final static String METHOD_RANKREGISTERONEDAY = "EvvoliaRankRegisterOneDay";
	protected final static String METHOD_RANKNEXTONEDAY = "EvvoliaRankNextOneDay";
	
	//=========================================================
	// INTERNAL
	//=========================================================
	private static int 		msPLATFORM;		// PLATFORM 종류
	/**
	 * Set by EvvoliaSetUserInfo; it picks the suffix used when building cached image file names,
	 * and it decides whether msUSERINFO is filled.
	 */
	private static boolean msTESTMODE;
	/**
	 * Set only on the test-mode path, as GAMEID#PLATFORM#PHONE; e.g. GAMEID "7", PLATFORM 5, PHONE
	 * "abc" gives "7#5#abc".
	 */
	private static String  msUSERINFO;
	
	//---------------------------------------------------------------------
	// 광고 캐시 설정
	//---------------------------------------------------------------------
	private static final String msAdsDir = "evvolia_ads", // 디렉토리명
					msAdsCurrentFile = "",    // 현재파일명
					msAdsInfoFile = "",       // 광고 정보 접두어
					msAdsImageFile = "_ads_image_";     // 광고 이미지 접두어
	/**
	 * Charge image files are named with this prefix, then the charge ID, then the test-mode
	 * suffix, e.g. ID 42 gives "_charge_image_42" plus suffix.
	 */
	private static final String msChargeImageFile = "_charge_image_"; // 충전 이미지 접두어
	private final static SimpleDateFormat iso8601fmt = new SimpleDateFormat("");
	/**
	 * Null until EvvoliaSetUserInfo runs; ChargeLoadImage, ChargeGetImage and _AdsSave resolve
	 * files under it, while AdsLoadLocal asks the context for the same directory itself.
	 */
	private static File msDir = null; // 광고 파일 디렉토리 
	
	//---------------------------------------------------------------------
	// 무슨 플랫폼인지 셋팅
	//---------------------------------------------------------------------
	public static final void EvvoliaSetUserInfo(Context context,final String GAMEID, final int PLATFORM, final String PHONE,final boolean TESTMODE)
	{
		//---------------------------------------------------------------------
		// TESTMODE true일경우 암호화 되지 않는 일반 텍스트로 
		//---------------------------------------------------------------------
		
		// 광고 캐시 디렉토리 모드
		msDir = context.getDir(msAdsDir, Context.MODE_PRIVATE);
		
		// 테스트 모드 본모드
		msTESTMODE = TESTMODE;
		// 플랫폼
		msPLATFORM = PLATFORM;
		// 사용자 정보 셋팅 (GAMEID)#(PLATFORM)#(PHONE)
		String strInfo = GAMEID + "#" + PLATFORM + "#" + PHONE + "";

		// Copies mode and platform into ChargeDatabase so the charge database code works with the
		// same settings as this class.
		ChargeDatabase.msTestMode = TESTMODE;
		ChargeDatabase.msPlatform = PLATFORM;
		// 사용자 정보 셋팅
		if ( TESTMODE )
		{
			// In test mode the info is kept as plain text.
			msUSERINFO = strInfo;
		}
		else
		{
			// Otherwise each info byte is XORed in place with a repeating key, byte ii using key
			// byte ii % key length, so the key cycles over the data.
			byte [] strPass = "".getBytes();
			byte [] strData = strInfo.getBytes();
			for ( int ii = 0 ; ii < strData.length ; ii++ )
			{
				strData[ii] ^= strPass[ii%strPass.length];
			}
		}
	}
	
	/**
	 * Shared by ChargeLoadImage and ChargeGetImage so the downloader and the loader always use the
	 * same file for one charge ID.
	 */
	public static final String ChargeImageFilename(long ChargeID)
	{
		return msChargeImageFile + ChargeID + (msTESTMODE ? "" : "");
	}
	
	/**
	 * Loads a cached charge image from msDir. It returns null when the file is absent, when
	 * BitmapFactory cannot decode it, or on any exception (printed).
	 */
	public static final Bitmap ChargeLoadImage(long ChargeID)
	{
		try
        {
            // 광고이미지 파일명
            File fimage = new File(msDir, ChargeImageFilename(ChargeID));
            // A missing file means ChargeGetImage has not yet downloaded this charge's image.
            if (!fimage.exists())
                return null;
            
            InputStream in = new FileInputStream(fimage);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        }
        catch (Exception e)
        { e.printStackTrace(); }
        
        return null;
	}
	
	/**
	 * Downloads the image at strURI into the cache only when no file exists for this ID. It
	 * returns true only after a fresh download. It returns false when the file was already cached
	 * or when the download failed.
	 */
	public static final boolean ChargeGetImage(long ChargeID, String strURI)
	{
		try
        {
            // 광고이미지 파일명
            File fimage = new File(msDir, ChargeImageFilename(ChargeID));
            if (!fimage.exists())
            {
                InputStream in = new URL(strURI).openStream();
                OutputStream out = new FileOutputStream(fimage);
                try
                {
                    // Copies in 1 KB chunks until read reports end of stream with -1.
                    byte[] buffer = new byte[1024];
                    int nRead = 0;
                    while ((nRead = in.read(buffer)) != -1)
                        out.write(buffer, 0, nRead);
                    out.flush();
                }
                catch (Exception e)
                {
                    // 받다 만 파일은 지워서 다음에 다시 받게 한다
                    fimage.delete();
                    // After deleting the partial file the error is rethrown, so the outer handler
                    // prints it and the method returns false; the finally block still closes both
                    // streams.
                    throw e;
                }
                finally
                {
                    out.close();
                    in.close();
                }
                return true;
            }
        }
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * Opens ActEvvoliaCharge for a result, so the calling activity gets Request back in
	 * onActivityResult. A launch failure is printed rather than thrown.
	 */
	public static final void ChargeActivity(Activity context,int Request)
	{
		try
		{
			Intent intent = new Intent(context,ActEvvoliaCharge.class);
			context.startActivityForResult(intent, Request);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Delegates to ChargeDatabase, which holds the completion state.
	 */
	public static final int ChargeCheckComplete(Context context)
	{
		return ChargeDatabase.ChargeCheckCompleted(context);
	}
	
	/**
	 * Fetches the charge list on a new thread, using the age limit held in
	 * ActEvvoliaCharge.msAgeLimit. The callback runs on that background thread, not the UI thread,
	 * even when the fetch fails, so it must be non-null and must post any UI work itself.
	 */
	public static final void ChargeRefresh(final Context context, int call, final Runnable callback)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				// EvvoliaChargeList blocks for up to TIME_WAIT, which is why this call is kept off
				// the caller's thread.
				MX_CHARGELIST list = EvvoliaChargeList(context, ActEvvoliaCharge.msAgeLimit);
				if ( list.RET == 1 )
					ChargeDatabase.ChargeInsertItems(context, list);
				callback.run();
			}
		}).start();
	}
	
	/**
	 * Maps a charge's kind and command to an action. Unlike AdsClicked, it sends no click log.
	 */
	public static final void ChargeClicked(Context context, long ChargeID, int ADSKIND, String ADSCMD)
	{
        Intent it = null;
	    // 인텐트뷰
	    switch (ADSKIND)
	    {
	    	// 웹페이지
	        case ADSKIND_WEB :
			{
		    	// 내용
	        	it = new Intent(Intent.ACTION_VIEW, Uri.parse(ADSCMD));
				break;
			}
	    	// 마켓검색
	        case ADSKIND_SEARCH :
	        {
	        	// callShop builds a store-specific search intent; the LG store variant also needs
	        	// the context.
	        	switch ( msPLATFORM )
	        	{
	        		case PLATFORM_TSTORE : it = callShop.shopSearchSK ( ADSCMD ); break;
	        		case PLATFORM_OLLEH : it = callShop.shopSearchKT ( ADSCMD ); break;
	        		case PLATFORM_OZSTORE : it = callShop.shopSearchLG ( context , ADSCMD ); break;
	        		case PLATFORM_GOOGLEMARKET : it = callShop.shopSearchGoogle ( ADSCMD ); break;
	        	}
	        	break;
	        }
	        // 마켓보기
	        case ADSKIND_ITEM :
	        {
	        	// For item pages callShop launches the store itself and returns nothing, so the
	        	// method returns here and skips the shared startActivity.
	        	switch ( msPLATFORM )
	        	{
	        		case PLATFORM_TSTORE : callShop.shopProductSK ( context , ADSCMD ); return;
	        		case PLATFORM_OLLEH : callShop.shopProductKT ( ADSCMD ); return;
	        		case PLATFORM_OZSTORE : callShop.shopProductLG ( context , ADSCMD ); return;
	        		case PLATFORM_GOOGLEMARKET : callShop.shopProductGoogle ( ADSCMD ); return;
	        	}
	        	break;
	        }
	        // 인텐트뷰
	        case ADSKIND_INTENT : 
	            // 내용
	        	it = new Intent(Intent.ACTION_VIEW, Uri.parse(ADSCMD));
	        	break;
	    }
	    // The intent stays null for an unknown kind or an unmatched platform, and then nothing is
	    // launched.
	    if ( it != null )
	    {
	        try
	        { 
            	// 실행
	            context.startActivity(it);
            }
            catch (Exception e)
            { e.printStackTrace(); }
		}
	}
	
	//---------------------------------------------------------------------
    // 광고캐시파일 정보 로딩
    //---------------------------------------------------------------------
    private static final void _AdsClear()
    {
       	// Deletes only the current-ad pointer file, so AdsLoadLocal returns null until the next
       	// save; cached image and info files stay on disk.
       	try
    	{
            new File(msDir,msAdsCurrentFile).delete();
    	}catch ( Exception e ) {}
    }
    /**
     * Writes three cache files for one ad: the image (downloaded once per ID), an info file
     * holding kind#command#info#, and the current pointer holding ID#. The pointer is written
     * last, so AdsLoadLocal sees a new ID only after that ad's info file exists.
     */
    private static final void _AdsSave(MX_ADS _adsdata)
    {
        try
        {
            // A null ad leaves every cache file untouched.
            if (_adsdata == null)
                return;
            // 광고이미지 파일명
            File fimage = new File(msDir, msAdsImageFile + _adsdata.ID + (msTESTMODE ? "" : ""));
            // The image is keyed by ad ID, so an ID seen before reuses its file without a network
            // call.
            if (!fimage.exists())
            {
                try
                {
                    InputStream in = new URL(_adsdata.IMAGEFILE).openStream();
                    OutputStream out = new FileOutputStream(fimage);
                    try
                    {
                        byte[] buffer = new byte[1024];
                        int nRead = 0;
                        while ((nRead = in.read(buffer)) != -1)
                            out.write(buffer, 0, nRead);
                        out.flush();
                    }
                    finally
                    {
                        out.close();
                        in.close();
                    }
                }
                catch (Exception e)
                { 
                	// A failed download removes the partial image but still writes the info and
                	// pointer; AdsLoadLocal then returns null because the image file is missing.
                	fimage.delete();
					e.printStackTrace();
                }
            }
            String strData = "";
            // Example: kind 1, command "cmdA", info "x" writes "1#cmdA#x#"; AdsLoadLocal splits
            // this back on "#".
            strData += _adsdata.ADSKIND + "#" + _adsdata.COMMAND + "#" + _adsdata.INFO + "#";
            {
                File fdata = new File(msDir, msAdsInfoFile + _adsdata.ID);
                // false opens in overwrite mode, so a rewrite replaces the previous info for the
                // same ID.
                OutputStream out = new FileOutputStream(fdata, false);
                out.write(strData.getBytes());
                out.close();
            }
            
            // Pointer content for ID 15 is "15#"; AdsLoadLocal reads the first "#" field as the ad
            // ID.
            File fcur = new File(msDir, msAdsCurrentFile);
            strData = "";
            strData += _adsdata.ID + "#";
            {
                OutputStream out = new FileOutputStream(fcur, false);
                out.write(strData.getBytes());
                out.close();
            }
        }
        catch (Exception e)
        { e.printStackTrace(); }
    }
    
    /**
     * Same kind-to-intent mapping as ChargeClicked, plus a click log. ADS must be non-null. Item
     * kinds return early inside the switch, so they send no click log.
     */
    public static final void AdsClicked(final Context context, final MX_ADSINFO ADS)
    {
        Intent it = null;
        // 인텐트뷰
        switch (ADS.ADSKIND)
        {
        	// 웹페이지
            case ADSKIND_WEB :
			{
		    	// 내용
            	it = new Intent(Intent.ACTION_VIEW, Uri.parse(ADS.COMMAND));
				break;
			}
        	// 마켓검색
            case ADSKIND_SEARCH :
            {
            	switch ( msPLATFORM )
            	{
            		case PLATFORM_TSTORE : it = callShop.shopSearchSK ( ADS.COMMAND ); break;
            		case PLATFORM_OLLEH : it = callShop.shopSearchKT ( ADS.COMMAND ); break;
            		case PLATFORM_OZSTORE : it = callShop.shopSearchLG ( context , ADS.COMMAND ); break;
            		case PLATFORM_GOOGLEMARKET : it = callShop.shopSearchGoogle ( ADS.COMMAND ); break;
            	}
            	break;
            }
            // 마켓보기
            case ADSKIND_ITEM :
            {
            	switch ( msPLATFORM )
            	{
            		case PLATFORM_TSTORE : callShop.shopProductSK ( context , ADS.COMMAND ); return;
            		case PLATFORM_OLLEH : callShop.shopProductKT ( ADS.COMMAND ); return;
            		case PLATFORM_OZSTORE : callShop.shopProductLG ( context , ADS.COMMAND ); return;
            		case PLATFORM_GOOGLEMARKET : callShop.shopProductGoogle ( ADS.COMMAND ); return;
            	}
            	break;
            }
            // 인텐트뷰
            case ADSKIND_INTENT : 
                // 내용
            	it = new Intent(Intent.ACTION_VIEW, Uri.parse(ADS.COMMAND));
            	break;
        }
        if ( it != null )
        {
	        try
	        { 
            	// 실행
	            context.startActivity(it);
            
	        	// The log call waits up to TIME_WAIT, so it runs on its own thread, and only after
	        	// startActivity returned without throwing.
	        	new Thread(new Runnable() {
					@Override
					public void run()
					{
						EvvoliaAdsClickLog ( ADS.ID );
					}
				}).start();
            }
            catch (Exception e)
            { e.printStackTrace(); }
        }
    }
    
    //---------------------------------------------------------------------
    // Ads 정보를 로컬 데이타를 읽어서 리턴
    //---------------------------------------------------------------------
	public static final MX_ADSINFO AdsLoadLocal(Context context)
    {
        // Rebuilds the cached ad from the pointer, image and info files. Any missing file, bad
        // number or undecodable image returns null, and exceptions are printed.
        try
        {
            MX_ADSINFO data = null;
            // 데이터 체크
            File fdir = context.getDir(msAdsDir, Context.MODE_PRIVATE);
            File fcur = new File(fdir,msAdsCurrentFile);
            // 현재 광고파일명이 없다 리턴
            if (!fcur.exists())  return null;
            
            // 광고이미지 파일명
            String strfile = "";
            String strimagefile = "";
            long nImageID;
            byte[] buf;
            Bitmap bmpImage;
            {
            	// 기존 캐시데이터 파일을 로딩한다.
            	InputStream fs = new FileInputStream(fcur);
                // Reads the whole pointer file into one buffer sized from its length.
                buf = new byte[(int) fcur.length()];
                fs.read(buf);
                fs.close();
                strfile = Charset.defaultCharset().newDecoder().decode(ByteBuffer.wrap(buf, 0, buf.length)).toString();
                // For pointer content "15#" the split gives ["15"], so strlist[0] is the ad ID.
                String [] strlist = strfile.split("#");
                if ( strlist.length < 1 )
                	return null;
                // 광고 id가 없으면 문제있다 리턴
                nImageID = Long.parseLong(strlist[0]);
                // An ID of zero or below is treated as no cached ad.
                if ( nImageID <= 0 )
                    return null;
                // 이미지 존재여부 확인
                File fimage = new File(fdir,msAdsImageFile + nImageID + (msTESTMODE ? "" : ""));
                strimagefile = fimage.getAbsolutePath();
                if (!fimage.exists()) // 이미지 파일 없으면 리턴
                    return null;
                
                InputStream in = new FileInputStream(fimage);
            	Bitmap bmp = BitmapFactory.decodeStream(in);
            	in.close();
            	
            	// decodeStream returns null for data it cannot decode, which ends the load here.
            	if ( bmp == null )
            		return null;
                
            	// 복사본을 만들고 원본은 해제
            	bmpImage = bmp.copy(Bitmap.Config.ARGB_8888, false);
            	bmp.recycle();
            }  
            // 설정데이터 파일로딩
            {
                File fdata = new File(fdir, msAdsInfoFile + nImageID);
                if (!fdata.exists())
                    return null;
                InputStream fs = new FileInputStream(fdata);
                buf = new byte[(int) fdata.length()];
                fs.read(buf);
                fs.close();
            }
            // 데이터 읽기
            String strData = Charset.defaultCharset().newDecoder().decode(ByteBuffer.wrap(buf, 0, buf.length)).toString();
            // 문자 분할값으로 분할
            String [] strlist = strData.split("#");
            // ADS데이터 형식( kind#command#info
            if ( strlist.length < 3 )
            	return null;
            // "1#cmdA#x#" splits to ["1","cmdA","x"]. String.split drops trailing empty fields, so
            // an ad saved with an empty INFO ("1#cmdA##") yields only two fields and returns null
            // above.
            int nADSKIND = Integer.parseInt(strlist[0]);
            String strADSCMD = strlist[1];
            String strADSINFO = strlist[2];
            // 데이터 겐들 포스팅
            data = new MX_ADSINFO();
            {
                data.IMAGEFILE = strimagefile;
                data.IMAGE = bmpImage;
                data.ID = nImageID;
                data.ADSKIND = nADSKIND;
                data.COMMAND = strADSCMD; 
                data.INFO = strADSINFO;
            }
            return data;
        }
        catch (Exception e)
        { e.printStackTrace(); }
        return null;
    }
 
    //---------------------------------------------------------------------
    // 도어로 값을 가져온다.
    //---------------------------------------------------------------------
    public static final MX_DOORINFO EvvoliaDoorInfo(final boolean bGetNOTIFY, // 공지 받기
    												final boolean bGetGIFT, // 선물받기
    												final boolean bGetADS, // 광고 받기
    												final String VARNAMELIST, // 변수명 리스트
    												final int AGELIMIT, // 연령
    												final int WIDTH, // 이미지 받을 폭
    												final int HEIGHT) // 이미지 받을 높이
    {
    	// 리턴값에 RET < 1 일 경우 에러가 난경우 -1 , RETSTRING 에러문자열
    	MX_DOORINFO rv = new MX_DOORINFO();
    	// 중복실행 체크
    	if ( bEvvoliaDoorInfo == true )
    	{
    		// A call already in progress is rejected with RET -1 and a null RETSTRING, without
    		// starting any thread.
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		// Set before the threads start, so the waiter's first check sees the call as busy.
		bEvvoliaDoorInfo = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					// Clearing the flag ends the waiter early and lets the next EvvoliaDoorInfo
					// call through.
					bEvvoliaDoorInfo = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread;
			// Runs DoorInfoWaiter, which polls bEvvoliaDoorInfo every 200 ms for at most TIME_CNT
			// rounds.
			mTimeThread = new Thread(new DoorInfoWaiter());
			mTimeThread.start();
			// 대기
			mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		// Reached on a thread start failure or an interrupted join; getMessage may be null
    		// here.
    		rv.RET = -1;
			rv.RETSTRING = e.getMessage();
			e.printStackTrace();
    	}
    	// Returned whether or not the waiter finished in time; the wait itself does not change rv.
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 공지사항 가져오기
    //---------------------------------------------------------------------
    public static final MX_RESULT EvvoliaNotifyGet()
    {
    	// Same flag, worker and waiter pattern as EvvoliaDoorInfo, guarded by bEvvoliaNotifyGet.
    	MX_RESULT rv = new MX_RESULT();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaNotifyGet == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaNotifyGet = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					// Clears the busy flag, which also stops NotifyGetWaiter on its next poll.
					bEvvoliaNotifyGet = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread;
			mTimeThread = new Thread(new NotifyGetWaiter());
			mTimeThread.start();
			// 대기
			mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.getMessage();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 변수 가져오기
    //---------------------------------------------------------------------
    public static final MX_VARLIST EvvoliaVarGet(final String VARNAMELIST)//리턴값 RET < 1 일 경우 에러가 난경우 -1 , RETSTRING 에러문자열
    {
    	// VARNAMELIST names the variables wanted; the result's VARLIST maps each name to its
    	// value.
    	MX_VARLIST rv = new MX_VARLIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaVarGet == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		// From here until the worker clears the flag, a second EvvoliaVarGet returns RET -1.
		bEvvoliaVarGet = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread;
    		mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaVarGet = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread;
			mTimeThread = new Thread(new VarGetWaiter());
			mTimeThread.start();
			// 대기
			mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			// toString includes the exception class, e.g. "java.lang.InterruptedException", so
			// RETSTRING is never null here, unlike with getMessage.
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 선물 가져오기
    //---------------------------------------------------------------------
    public static final MX_GIFTLIST EvvoliaGiftGet() // 리턴값에 RET < 1 일 경우 에러가 난경우 -1 , RETSTRING 에러문자열
    {
    	// Gift fetch, guarded by bEvvoliaGiftGet and waited on by GiftGetWaiter.
    	MX_GIFTLIST rv = new MX_GIFTLIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaGiftGet == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaGiftGet = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaGiftGet = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread;
    		mTimeThread = new Thread(new GiftGetWaiter());
    		mTimeThread.start();
			// 대기
    		mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 선물 획득 로그 넣기
    //---------------------------------------------------------------------
    public static final MX_RESULT EvvoliaGiftReceived(final long GIFTID)
    {
    	// Marks a gift as received, guarded by bEvvoliaGiftReceived.
    	MX_RESULT rv = new MX_RESULT();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaGiftReceived == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaGiftReceived = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaGiftReceived = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaGiftReceived )
						{
							 Thread.sleep(200);
							 // Pre-increment makes the 25th sleep the last, since the count hits
							 // TIME_CNT right after it.
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
    		mTimeThread.start();
			// 대기
    		mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 광고 가져오기
    //---------------------------------------------------------------------
    public static final MX_ADSLIST EvvoliaAdsGet(final int AGELIMIT, final int WIDTH, final int HEIGHT) // 리턴값에 RET < 1 일 경우 에러가 난경우 -1 , RETSTRING 에러문자열
    {
    	// Ad fetch for the given age limit and image size, guarded by bEvvoliaAdsGet.
    	MX_ADSLIST rv = new MX_ADSLIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaAdsGet == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaAdsGet = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaAdsGet = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaAdsGet )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
    		mTimeThread.start();
			// 대기
    		mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 광고 클릭로그 넣기
    //---------------------------------------------------------------------
    public static final void EvvoliaAdsClickLog(final long ADSID)
    {
    	// 중복실행 체크
    	if ( bEvvoliaAdsClickLog == true )
    	{
    		// A duplicate click log is dropped silently, since this method returns nothing.
    		return;
    	}
		// Set before the threads start, as in the other calls, so overlapping clicks within the
		// wait are not logged twice.
		bEvvoliaAdsClickLog = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaAdsClickLog = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaAdsClickLog )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
    		mTimeThread.start();
			// 대기
    		mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
			e.printStackTrace();
    	}
    	return;
    }
    
    //---------------------------------------------------------------------
    // 아이템 로그 로그 넣기
    //---------------------------------------------------------------------
    public static final MX_RESULT EvvoliaItemLog ( final String ITEMLOG )
    {
    	// ITEMLOG is one string; Test passes name,count pairs such as "item1,1,item2,2".
    	MX_RESULT rv = new MX_RESULT();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaItemLog == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
    	// While set, other EvvoliaItemLog calls return RET -1 at once.
    	bEvvoliaItemLog = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaItemLog = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaItemLog )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
    		mTimeThread.start();
			// 대기
    		mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	// 결과 리턴
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 랭킹 등록
    //---------------------------------------------------------------------
    protected static MX_RANKLIST EvvoliaRankRegisterList = null;
    public static final MX_RANKLIST EvvoliaRankRegister(final int GAMEORDER, 
    													final long SCORE1, 
    													final long SCORE2,
    													final int DATA1, 
    													final int DATA2,
    													final String STRDATA,
    													final int RANKMAX)
    {
    	// The local rv is what the caller gets if the wait ends while the flag is still set.
    	MX_RANKLIST rv = new MX_RANKLIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaRankRegister == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaRankRegister = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					// The slot is written before the flag is cleared, so once the caller sees the
					// flag false the slot holds this call's object.
					EvvoliaRankRegisterList = new MX_RANKLIST();
					bEvvoliaRankRegister = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread;
			mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaRankRegister )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
			mTimeThread.start();
			
			// 대기
			mTimeThread.join(TIME_WAIT);
			// 상태
			if ( bEvvoliaRankRegister )
			{
				// 횟수초과
			}
			else
			{
				// 정상 완료
				rv = EvvoliaRankRegisterList;
			}
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 랭킹 다음 목록 가져오기
    //---------------------------------------------------------------------
    protected static MX_RANKLIST EvvoliaRankNextList = null;
    /**
     * Sets bEvvoliaRankNext and returns without starting threads or clearing it. Only
     * EvvoliaDoorInit resets the flag, so until then every later call returns RET -1.
     */
    public static final MX_RANKLIST EvvoliaRankNext(final int GAMEORDER, final int RANKMAX, final long RANKSTART)
    {
    	MX_RANKLIST rv = new MX_RANKLIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaRankNext == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaRankNext = true;
		// 기능 비활성화
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 랭킹 등록 24시간
    //---------------------------------------------------------------------
    protected static MX_RANKLIST EvvoliaRankRegisterOneDayList = null;
    /**
     * 24-hour ranking variant of EvvoliaRankRegister, with its own flag and its own shared result
     * slot.
     */
    public static final MX_RANKLIST EvvoliaRankRegisterOneDay(final int GAMEORDER, 
    													final long SCORE1, 
    													final long SCORE2,
    													final int DATA1, 
    													final int DATA2,
    													final String STRDATA,
    													final int RANKMAX)
    {
    	MX_RANKLIST rv = new MX_RANKLIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaRankRegisterOneDay == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaRankRegisterOneDay = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					// As with EvvoliaRankRegister, the slot is filled before the flag clears, so
					// the caller's read after the join sees it.
					EvvoliaRankRegisterOneDayList = new MX_RANKLIST();
					bEvvoliaRankRegisterOneDay = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread;
			mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaRankRegisterOneDay )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
			mTimeThread.start();
			
			// 대기
			mTimeThread.join(TIME_WAIT);
			// 상태
			if ( bEvvoliaRankRegisterOneDay )
			{
				// 횟수초과
			}
			else
			{
				// 정상 완료
				rv = EvvoliaRankRegisterOneDayList;
			}
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 랭킹 다음 목록 가져오기 24시간용
    //---------------------------------------------------------------------
    protected static MX_RANKLIST EvvoliaRankNextOneDayList = null;
    /**
     * Pages the 24-hour ranking; unlike EvvoliaRankNext, it runs the full worker and waiter cycle
     * and clears its flag.
     */
    public static final MX_RANKLIST EvvoliaRankNextOneDay(final int GAMEORDER, 
    													  final int RANKMAX, 
    													  final long RANKSTART)
    {
    	MX_RANKLIST rv = new MX_RANKLIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaRankNextOneDay == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaRankNextOneDay = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					EvvoliaRankNextOneDayList = new MX_RANKLIST();
					bEvvoliaRankNextOneDay = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread;
			mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaRankNextOneDay )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
			mTimeThread.start();
			
			// 대기
			mTimeThread.join(TIME_WAIT);
			// 상태
			if ( bEvvoliaRankNextOneDay )
			{
				// 횟수초과
			}
			else
			{
				// 정상 완료
				rv = EvvoliaRankNextOneDayList;
			}
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 충전포인트 개별구매
    //---------------------------------------------------------------------
    public static final MX_CHARGELIST EvvoliaChargeList(final Context context, final int AGELIMIT)
    {
    	// AGELIMIT is passed in by ChargeRefresh from ActEvvoliaCharge.msAgeLimit; the context
    	// parameter is not read in this method.
    	MX_CHARGELIST rv = new MX_CHARGELIST();
    	rv.RET = 0;
    	// 중복실행 체크
    	if ( bEvvoliaChargeList == true )
    	{
    		rv.RET = -1;
    		rv.RETSTRING = null;
    		return rv;
    	}
		bEvvoliaChargeList = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaChargeList = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaChargeList )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
    		mTimeThread.start();
			// 대기
    		mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
    		rv.RET = -1;
			rv.RETSTRING = e.toString();
			e.printStackTrace();
    	}
    	return rv;
    }
    
    //---------------------------------------------------------------------
    // 충전포인트 개별구매 클릭 로그
    //---------------------------------------------------------------------
    public static final void EvvoliaChargeReceiveLog ( final long CHARGEID )
    {
    	// 중복실행 체크
    	if ( bEvvoliaChargeReceiveLog == true )
    		return;
		// Guarded by its own flag, so a charge receive log can overlap a click log from
		// AdsClicked.
		bEvvoliaChargeReceiveLog = true;
    	try
    	{
    		// 처리 쓰레드 실행
    		Thread mFuncThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					bEvvoliaChargeReceiveLog = false;
				}
			});
    		mFuncThread.start();
			// 타임아웃 쓰레드 실행
    		Thread mTimeThread = new Thread(new Runnable() {
				@Override
				public void run()
				{
					try
					{
						int nCnt = 0;
						while ( bEvvoliaChargeReceiveLog )
						{
							 Thread.sleep(200);
							 if ( ++nCnt == TIME_CNT ) 
								 break;
						}
					}
					catch ( Exception e ) {}
				}
			});
    		mTimeThread.start();
			// 대기
    		mTimeThread.join(TIME_WAIT);
    	}
    	catch ( Exception e )
    	{
			e.printStackTrace();
    	}
    	return;
    }
    
    /**
     * Exercise routine: test-mode setup, an item log, a rank registration, then paging. Results go
     * to the Android log.
     */
    public static void Test(Context context)
    {
    	EvvoliaSetUserInfo ( context , "1" , PLATFORM_TSTORE , "" , true );
    	
    	MX_RESULT x = EvvoliaItemLog ( "아이템1,1,아이템2,2,아이템3,3" );
    	if ( x.RET != 1 )
    	{
    		Log.e(msLogTag, "" + x.RETSTRING);
    	}

    	MX_RANKLIST rv = EvvoliaRankRegister ( 0 , 4 , 0 , 0 , 0 , "" , 3 );
    	if ( rv != null )
    	{
    		Log.i(msLogTag, rv.toString());
    		
    	
   		 	// Paging continues while a page comes back full (3 rows, equal to RANKMAX) and starts
   		 	// the next page from the last row's RANKORDER; a short or empty page ends the loop.
   		 	while ( rv != null && rv.COUNT == 3 )
    		{
	    		rv = EvvoliaRankNext ( 0 , 3 , rv.RANKLIST[2].RANKORDER );
	    		Log.i(msLogTag, rv.toString());
    		}
    	}
    }
    
    //=========================================================
    // 대기 쓰레드
    //=========================================================
    static class DoorInfoWaiter implements Runnable
    {
 	   /**
 	    * Waiter for EvvoliaDoorInfo; it stops when bEvvoliaDoorInfo turns false or after TIME_CNT
 	    * polls of 200 ms.
 	    */
 	   public DoorInfoWaiter() {}
 	   
 	   @Override
 		public void run()
 	   {
 		   try
 		   {
 			   int nCnt = 0;
 			   while ( bEvvoliaDoorInfo )
 			   {
 					 Thread.sleep(200);
 					 if ( ++nCnt == WSEvvoliaDoor.TIME_CNT ) 
 						 break;
 			   }
 		   }
 		   catch ( Exception e ) {}
 	   }
 	}
    /**
     * Same polling as DoorInfoWaiter, watching bEvvoliaNotifyGet.
     */
    static class NotifyGetWaiter implements Runnable
    {
 	   public NotifyGetWaiter() {}
 	   
 	   @Override
 		public void run()
 	   {
 		   try
 		   {
 			   int nCnt = 0;
 			   while ( bEvvoliaNotifyGet )
 			   {
 					 Thread.sleep(200);
 					 if ( ++nCnt == WSEvvoliaDoor.TIME_CNT ) 
 						 break;
 			   }
 		   }
 		   catch ( Exception e ) {}
 	   }
    }
    /**
     * Same polling, watching bEvvoliaVarGet; an interrupt during sleep ends it silently.
     */
    static class VarGetWaiter implements Runnable
    {
 	   public VarGetWaiter() {}
 	   
 	   @Override
 		public void run()
 	   {
 		   try
 		   {
 			   int nCnt = 0;
 			   while ( bEvvoliaVarGet )
 			   {
 					 Thread.sleep(200);
 					 if ( ++nCnt == WSEvvoliaDoor.TIME_CNT ) 
 						 break;
 			   }
 		   }
 		   catch ( Exception e ) {}
 	   }
    }
    /**
     * Same polling, watching bEvvoliaGiftGet.
     */
    static class GiftGetWaiter implements Runnable
    {
 	   public GiftGetWaiter() {}
 	   
 	   @Override
 		public void run()
 	   {
 		   try
 		   {
 			   int nCnt = 0;
 			   while ( bEvvoliaGiftGet )
 			   {
 					 Thread.sleep(200);
 					 if ( ++nCnt == WSEvvoliaDoor.TIME_CNT ) 
 						 break;
 			   }
 		   }
 		   catch ( Exception e ) {}
 	   }
    }

	
	//=========================================================
	// 실행 플래그 초기화
	//=========================================================
	public static void EvvoliaDoorInit()
	{
		// Clears every busy flag. Call it at startup, or after a timeout left a flag set, so that
		// each call can run again.
		bEvvoliaDoorInfo = false;
		bEvvoliaNotifyGet = false;
		bEvvoliaVarGet = false;
		bEvvoliaGiftGet = false;
		bEvvoliaGiftReceived = false;
		bEvvoliaAdsGet = false;
		bEvvoliaAdsClickLog = false;
		bEvvoliaItemLog = false;
		bEvvoliaRankRegister = false;
		bEvvoliaRankNext = false;
		bEvvoliaChargeList = false;
		bEvvoliaChargeReceiveLog = false;
		bEvvoliaRankRegisterOneDay = false;
		bEvvoliaRankNextOneDay = false;
	}
	
	// 통신 베리어
	// 위의 함수 호출할때마다 체크한다.
	// 중복실행 불가능하게 하기 위한 안전장치 true일경우 실행불가능
	// 다른 함수끼리는 동시 작업이 가능하나 동일한 함수끼리는 동시작업이 불가능
	protected static boolean bEvvoliaDoorInfo = false;
	/**
	 * One flag per call type: different calls may overlap, but the same call is refused while its
	 * flag is true. Each is set by its Evvolia method and cleared by that call's worker or by
	 * EvvoliaDoorInit.
	 */
	protected static boolean bEvvoliaNotifyGet = false;
	protected static boolean bEvvoliaVarGet = false;
	protected static boolean bEvvoliaGiftGet = false;
	protected static boolean bEvvoliaGiftReceived = false;
	protected static boolean bEvvoliaAdsGet = false;
	protected static boolean bEvvoliaAdsClickLog = false;
	protected static boolean bEvvoliaItemLog = false;
	protected static boolean bEvvoliaRankRegister = false;
	protected static boolean bEvvoliaRankNext = false;
	protected static boolean bEvvoliaChargeList = false;
	protected static boolean bEvvoliaChargeReceiveLog = false;
	protected static boolean bEvvoliaRankRegisterOneDay = false;
	protected static boolean bEvvoliaRankNextOneDay = false;
}
