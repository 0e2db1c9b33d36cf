/*
 * An activity that lists the rows of a ChargeDatabase cursor and shows each row's title, info,
 * point count, state label and icon. Rows whose state is at or above STATE_COMPLETE are drawn
 * faded with a grey icon. Clicking a row in a checked, complete or preinstall state starts that
 * package's launcher activity. Clicking any other row, or one whose package has no launcher,
 * records the click through ChargeDatabase.ChargeClicked and reloads the list. The cursor opened
 * in onCreate is shared by the adapter, the click listener and the resume check, and is closed
 * with the database in onDestroy.
 */
package com.evvolia.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brisario.bricksballbricker.R;
import com.evvolia.door.ChargeDatabase;
import com.evvolia.door.WSEvvoliaDoor;

public class ActEvvoliaCharge extends Activity {

	private Cursor mCs;
	private adapterCharge mAdapter;
	private ListView mList;
	private ChargeDatabase mDb;
	
	private ColorFilter mFilterGray;
	
	/**
	 * Faded text colour: 0x30000000 | 0x00ffffff gives 0x30ffffff, which is white at alpha 0x30
	 * (48 of 255).
	 */
	static private int msColorDisable = 0x30000000 | 0x00ffffff;
	
	public static int msAgeLimit = 15; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_snapshot);

		// The caller sees a cancelled result unless _CheckInstalled later finds an install and
		// switches it to RESULT_OK.
		setResult(Activity.RESULT_CANCELED);
		

			// A saturation of 0 maps every pixel to its grey level. bindView applies this filter
			// to the icons of finished rows.
			ColorMatrix cm = new ColorMatrix();  
			cm.setSaturation(0.0f);  
			mFilterGray = new ColorMatrixColorFilter(cm);
			
		mDb = new ChargeDatabase(this, true);
		// One cursor backs both the adapter and ItemClickListener, which moves it by list position
		// and reads it with the adapter's cached column indexes.
		mCs = mDb.queryAllChargeItems();
		mAdapter = new adapterCharge(this, mCs);
		mList = findViewById(R.id.listCharge);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(new ItemClickListener());
		findViewById(R.id.btnHelp).setOnClickListener(new HelpClickListener());
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database it came from. Any exception is only logged, so
		// super.onDestroy still runs.
		try {
			if (mCs != null)
				mCs.close();	
			if (mDb != null)
				mDb.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	synchronized private void _CheckInstalled() {
		// A positive count marks the result as OK and requeries the shared cursor, so state
		// changes written by the check appear in the list.
		if (ChargeDatabase.ChargeCheckInstalled(this) > 0)
		{
			setResult(Activity.RESULT_OK);
			mCs.requery();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onResume() {
		// The check runs on every resume, including the first one after onCreate. Installs made
		// while another screen was in front are therefore picked up when the user returns.
		_CheckInstalled();
		super.onResume();
	}

	/**
	 * Column indexes are read once from the cursor given at construction. They are public so the
	 * click listener can read the same columns.
	 */
	private class adapterCharge extends CursorAdapter {
		public int nPosID, nPosTitle, nPosInfo, nPosCommand, nPosKind, nPosState, nPosPoint, nPosImage, nPosPackage;
		public adapterCharge(Context context, Cursor c) {
			super(context, c);
			nPosID = c.getColumnIndex(ChargeDatabase._COL_ID);
			nPosTitle = c.getColumnIndex(ChargeDatabase._COL_TITLE);
			nPosInfo = c.getColumnIndex(ChargeDatabase._COL_INFO);
			nPosCommand = c.getColumnIndex(ChargeDatabase._COL_COMMAND);
			nPosKind = c.getColumnIndex(ChargeDatabase._COL_ADSKIND);
			nPosState = c.getColumnIndex(ChargeDatabase._COL_STATE);
			nPosPoint = c.getColumnIndex(ChargeDatabase._COL_POINT);
			nPosImage = c.getColumnIndex(ChargeDatabase._COL_IMAGEFILE);
			nPosPackage = c.getColumnIndex(ChargeDatabase._COL_PACKAGE);
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			try {
				// The tag is the itemLay holder that newView stored. If newView failed, this
				// throws, and the catch below only logs it.
				itemLay itemV = (itemLay) view.getTag();
				itemV.textTitle.setText(c.getString(nPosTitle));
				itemV.textInfo.setText(c.getString(nPosInfo));

				itemV.textPoint.setText(c.getInt(nPosPoint) + "?? ????");

				int state = c.getInt(nPosState);
				String strState = "";
				switch (state) {
				case ChargeDatabase.STATE_NONE:
					strState = "<???>";
					break;
				case ChargeDatabase.STATE_CLICKED:
					strState = "?????";
					break;
				case ChargeDatabase.STATE_CHECKED:
					strState = "??? ???";
					break;
				case ChargeDatabase.STATE_COMPLETE:
					strState = "???? ???";
					break;
				case ChargeDatabase.STATE_PREINSTALL:
					strState = "????? ???";
					break;
				}
				
				itemV.textElse.setText(strState);
				// Rows alternate by cursor position between two half-transparent greys (alpha
				// 0x80). For example, position 3 gives 3 % 2 = 1, so the row gets 0x80404040.
				itemV.layMain.setBackgroundColor((c.getPosition() % 2 == 0) ? 0x80202020 : 0x80404040);

				Bitmap bmp = WSEvvoliaDoor.ChargeLoadImage(c.getLong(nPosID));
				// A null bitmap shows the row layout's placeholder, as a new row does.
				if (bmp != null) itemV.imageIcon.setImageBitmap(bmp);
				else itemV.imageIcon.setImageResource(R.drawable.charge_icon);
				
				// Row views are recycled, so both branches set every text colour and the icon
				// filter. If one branch skipped a setting, a reused view would keep the previous
				// row's look.
				if (state < ChargeDatabase.STATE_COMPLETE) {
					itemV.textTitle.setTextColor(0xffc0ffc0);
					itemV.textInfo.setTextColor(0xffffffff);
					itemV.textPoint.setTextColor(0xffffffff);
					itemV.imageIcon.setColorFilter(null);
				} else {
					itemV.textTitle.setTextColor(msColorDisable);
					itemV.textInfo.setTextColor(msColorDisable);
					itemV.textPoint.setTextColor(msColorDisable);
					itemV.imageIcon.setColorFilter(mFilterGray);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = null;
			try {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.item_charge, parent, false);
				itemLay itemV = new itemLay();
				itemV.layMain = view.findViewById(R.id.layMain);
				itemV.imageIcon = view.findViewById(R.id.imageIcon);
				itemV.textTitle = view.findViewById(R.id.textTitle);
				itemV.textInfo = view.findViewById(R.id.textInfo);
				itemV.textPoint = view.findViewById(R.id.textPoint);
				itemV.textElse = view.findViewById(R.id.textElse);
				view.setTag(itemV);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		private class itemLay {
			RelativeLayout layMain;

			ImageView imageIcon;
			TextView textTitle;
			TextView textInfo;
			TextView textPoint;
			TextView textElse;
		}
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
			try {
				// The shared cursor must be moved to the clicked position before any column is
				// read. The id parameter is the row's _id value supplied by CursorAdapter.
				mCs.moveToPosition(pos);
				int kind = mCs.getInt(mAdapter.nPosKind);
				String command = mCs.getString(mAdapter.nPosCommand);
				String packageName = mCs.getString(mAdapter.nPosPackage);
				int state = mCs.getInt(mAdapter.nPosState);
				// The three launchable states have no break. If no launcher activity resolves for
				// the package, control falls through and the click is recorded as for the other
				// two states.
				switch (state) {
				case ChargeDatabase.STATE_CHECKED:
				case ChargeDatabase.STATE_COMPLETE:
				case ChargeDatabase.STATE_PREINSTALL:
				{
					PackageManager pm = getPackageManager();
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setPackage(packageName);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					// Restricting the MAIN/LAUNCHER intent to the package finds its entry
					// activity. setClassName then makes the intent explicit before it is started.
					ResolveInfo r = pm.resolveActivity(intent, 0);
					if (r != null) {
						intent.setClassName(packageName, r.activityInfo.name);
						startActivity(intent);
						return;
					}
				}
				case ChargeDatabase.STATE_NONE:
				case ChargeDatabase.STATE_CLICKED:
				{
					// The last argument is true only for a row still in STATE_NONE. The requery
					// afterwards shows the state the call stored.
					ChargeDatabase.ChargeClicked(ActEvvoliaCharge.this, (int)id, kind, command, (state == ChargeDatabase.STATE_NONE));
					mCs.requery();
					mAdapter.notifyDataSetChanged();
				}
				// Only the click-recording path reaches this break; a successful launch has
				// already returned.
				break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	} 
	
	class HelpClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			AlertDialog.Builder alert = new  AlertDialog.Builder(ActEvvoliaCharge.this);
			alert.setTitle("????").setMessage(R.string.str_help).create().show();
		}
		
	}
	
}
