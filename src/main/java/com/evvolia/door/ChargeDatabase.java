/*
 * Keeps a local SQLite table of incentive ad items and moves each row through a state progression
 * as the user acts on it. Server lists arrive through ChargeInsertItems, which clears untouched
 * rows and stores new item-kind ads. ChargeClicked reports a click through WSEvvoliaDoor and, for
 * incentive clicks, marks the row clicked. ChargeCheckInstalled moves clicked rows whose package
 * is now installed to checked, and ChargeCheckCompleted moves checked, installed rows to complete;
 * each returns the summed points of the rows it advanced. Each static entry point opens its own
 * instance and closes it in a finally block, and which file is opened depends on msPlatform and
 * msTestMode at that moment.
 */
package com.evvolia.door;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChargeDatabase {

    private static final String TAG = "Evvolia" + "ChargeDatabase";

    /**
     * The platform number is appended to the chosen name, so each msPlatform value and each mode
     * gets its own database file.
     */
    private static final String	DATABASE_NAME = "_mb_cga.dat";
    private static final String	DATABASE_NAME_TEST = "_mb_cga_t.dat";
    /**
     * If this is raised, onUpgrade drops and recreates the table, so every stored state and point
     * value is lost.
     */
    private static final int	DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "t_charge";

    public static final String _COL_ID		= "_id";
    public static final String _COL_PLATFORM= "f_platform";
    public static final String _COL_AGELIMIT= "f_agelimit";
    public static final String _COL_ENABLE	= "f_enable";
    public static final String _COL_ADSKIND	= "f_adskind";
    public static final String _COL_COMMAND	= "f_command";
    public static final String _COL_TITLE	= "f_title";
    public static final String _COL_INFO	= "f_info";
    public static final String _COL_POINT	= "f_point";
    public static final String _COL_PACKAGE	= "f_package";
    public static final String _COL_IMAGEFILE = "f_imagefile";
    public static final String _COL_STATE	= "f_state";


    private static final String[] CHARGE_COLUMNS = { 
        _COL_ID, _COL_PLATFORM, _COL_AGELIMIT, _COL_ENABLE, _COL_ADSKIND,
        _COL_COMMAND, _COL_TITLE, _COL_INFO, _COL_POINT,
        _COL_PACKAGE, _COL_IMAGEFILE, _COL_STATE
    };
    /**
     * Rows sort by state ascending, then by highest point first, then by id; for example, two
     * state-0 rows worth 50 and 100 come back as 100, then 50, ahead of any clicked row.
     */
    private static final String ORDER_BY = _COL_STATE + ", " + _COL_POINT + " DESC , " + _COL_ID;

    /**
     * Values stored in f_state; the normal path is NONE, CLICKED, CHECKED, COMPLETE, while
     * PREINSTALL is set at insert time and is never matched by either check method, so those rows
     * earn no points.
     */
    public static final int STATE_NONE       = 0;
    public static final int STATE_CLICKED    = 1;
    public static final int STATE_CHECKED    = 2;
    public static final int STATE_COMPLETE   = 3;
    public static final int STATE_PREINSTALL = 4;

    /**
     * Both are read only in the DatabaseHelper constructor, so a change affects instances created
     * afterwards, not ones already open.
     */
    public static int   msPlatform	= 0;
    public static boolean msTestMode = false;

    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase mDb;

    /**
     * The database is opened right away, which may run onCreate or onUpgrade; every static helper
     * here passes false because it writes.
     */
    public ChargeDatabase(Context ctx, boolean readonly)
    {
        mDatabaseHelper = new DatabaseHelper(ctx);
        if ( readonly )
            mDb = mDatabaseHelper.getReadableDatabase();
        else
            mDb = mDatabaseHelper.getWritableDatabase();
    }

    /**
     * Closing the helper closes mDb too, so the instance cannot be used afterwards.
     */
    public void close()
    {
        mDatabaseHelper.close();
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context ctx)
        {
            super(ctx, msTestMode ? ( DATABASE_NAME_TEST + msPlatform ) : ( DATABASE_NAME + msPlatform ), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
            createChargeTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            if (oldVersion != DATABASE_VERSION) {
                Log.w(TAG, "Database upgrade from old: " + oldVersion + " to: " + newVersion);
                // Dropping and recreating discards all rows, including clicked and checked ones
                // that had not yet paid out.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                createChargeTable(db);
            }
        }

        private void createChargeTable(SQLiteDatabase db)
        {
            // _id is the server's item ID used directly as the row key, and f_state defaults to 0
            // (STATE_NONE), so inserts only need to set state for preinstalled packages.
            db.execSQL("CREATE TABLE " + TABLE_NAME + "(" +
                    _COL_ID + " INTEGER PRIMARY KEY, "       +
                    _COL_PLATFORM + " INTEGER, "             +
                    _COL_AGELIMIT + " INTEGER, "             +
                    _COL_ENABLE   + " INTEGER, "             +
                    _COL_ADSKIND  + " INTEGER, "             +
                    _COL_COMMAND  + " TEXT, "                +
                    _COL_TITLE    + " TEXT, "                +
                    _COL_INFO     + " TEXT, "                +
                    _COL_POINT    + " INTEGER, "             +
                    _COL_PACKAGE  + " TEXT, "                +
                    _COL_IMAGEFILE+ " TEXT, "                +
                    _COL_STATE    + " INTEGER DEFAULT 0 )"
            );
        }
    }


    /**
     * getApplicationInfo throws for a package that is not installed; that exception, a null name
     * or any other failure is swallowed and reported as false.
     */
    public static boolean	ChargeIsInstalled(Context ctx, final String packagename)
    {
        boolean bRet = false;

        try {
            PackageManager manager = ctx.getPackageManager();
            if ( manager != null ) {
                if (manager.getApplicationInfo(packagename, 0) != null) {
                    bRet = true;
                }
            }
        } catch (Exception e) {}

        return bRet;
    }

    /**
     * The server report runs first, so if it throws, the local row is not marked clicked; adsindex
     * is used as the row id, non-incentive clicks touch no local data, and the result is always 0.
     */
    public static int	ChargeClicked(Context ctx, final int adsindex, final int adskind, final String command, boolean bincentive)
    {
        ChargeDatabase database = null;

        try {
            WSEvvoliaDoor.ChargeClicked( ctx, adsindex, adskind, command);

            if ( bincentive ) {
                database = new ChargeDatabase(ctx, false);
                database.updateClicked(adsindex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if ( database != null )
                    database.close();
            } catch (Throwable th) { th.printStackTrace(); }
        }

        return 0;
    }

    public static int	ChargeCheckCompleted(Context ctx)
    {
        int nRet = 0;
        ChargeDatabase database = null;
        Cursor cs = null;

        try {
            database = new ChargeDatabase( ctx, false );
            cs = database.queryAllChargeItems();
            final int packageindex = cs.getColumnIndex( _COL_PACKAGE );
            final int pointindex   = cs.getColumnIndex( _COL_POINT );
            final int stateindex   = cs.getColumnIndex( _COL_STATE );
            final int idindex      = cs.getColumnIndex( _COL_ID );

            while ( cs.moveToNext() ) {
                int nState = cs.getInt( stateindex );
                // Only checked rows are considered here; clicked rows must first pass through
                // ChargeCheckInstalled.
                if ( nState != STATE_CHECKED ) continue;

                final String strPackage = cs.getString(packageindex);
                final int    nPoint     = cs.getInt( pointindex );

                // A checked row whose package has since been removed stays checked and can pay out
                // on a later call; for example, rows worth 100 and 30 where only the first is
                // installed return 100 and leave the second unchanged.
                if ( ChargeIsInstalled( ctx, strPackage ) ) {
                    nRet += nPoint;
                    database.updateComplete( cs.getInt( idindex ) );
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if ( cs != null )
                    cs.close();
                if ( database != null )
                    database.close();
            } catch (Throwable th) { th.printStackTrace(); }
        }

        return nRet;
    }

    public static int	ChargeCheckInstalled(Context ctx) 
    {
        int nRet = 0;
        ChargeDatabase database = null;
        Cursor cs = null;

        try {

            database = new ChargeDatabase( ctx, false );
            cs = database.queryAllChargeItems();
            final int packageindex = cs.getColumnIndex( _COL_PACKAGE );
            final int pointindex   = cs.getColumnIndex( _COL_POINT );
            final int stateindex   = cs.getColumnIndex( _COL_STATE );
            final int idindex      = cs.getColumnIndex( _COL_ID );

            while ( cs.moveToNext() ) {
                int nState = cs.getInt( stateindex );
                // Only clicked rows are considered, so rows already checked or complete are never
                // counted twice.
                if ( nState != STATE_CLICKED ) continue;

                final String strPackage = cs.getString(packageindex);
                final int    nPoint     = cs.getInt( pointindex );

                if ( ChargeIsInstalled( ctx, strPackage ) ) {
                    nRet += nPoint;
                    // The id is copied into a final local so the anonymous Runnable can use it;
                    // the log call runs on its own thread and is not awaited, so this method
                    // returns before it finishes.
                    final int id = cs.getInt( idindex );
                    database.updateInstalled( id );

                    Thread t = new Thread(new Runnable() {
                        public void run() {
                            WSEvvoliaDoor.EvvoliaChargeReceiveLog(id);
                        }
                    });
                    t.start();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if ( cs != null )
                    cs.close();
                if ( database != null )
                    database.close();
            } catch (Throwable th) { th.printStackTrace(); }
        }

        return nRet;
    }

    /**
     * A null ret, or a null list inside it, makes this a no-op: the first throws and is caught,
     * the second is ignored by insertItems.
     */
    public static void	ChargeInsertItems( Context ctx, WSEvvoliaDoor.MX_CHARGELIST ret )
    {
        ChargeDatabase db = null;

        try {
            db = new ChargeDatabase( ctx, false );

            db.insertItems( ctx, ret.CHARGELIST );
        } catch( Exception e ) {
            e.printStackTrace();
        } finally {
            try {
                if ( db != null )
                    db.close();
            } catch(Throwable th) { th.printStackTrace(); }
        }
    }


    /**
     * The id is an int, so concatenating it into the where clause yields a plain number; if no row
     * has that id (for example, a non-item ad that was never stored), nothing changes.
     */
    private void updateClicked( int nID )
    {
        ContentValues values = new ContentValues();
        values.put( _COL_STATE, STATE_CLICKED );

        mDb.update( TABLE_NAME, values, _COL_ID + " = " + nID, null );
    }

    /**
     * Despite the method name, this sets STATE_CHECKED, which is the state ChargeCheckCompleted
     * later looks for.
     */
    private void updateInstalled( int nID )
    {
        ContentValues values = new ContentValues();
        values.put( _COL_STATE, STATE_CHECKED );

        mDb.update( TABLE_NAME, values, _COL_ID + " = " + nID, null );
    }

    private void updateComplete(int nID)
    {
        ContentValues values = new ContentValues();
        values.put( _COL_STATE, STATE_COMPLETE );

        mDb.update( TABLE_NAME, values, _COL_ID + " = " + nID, null );
    }



    /**
     * With a null source nothing is deleted. Otherwise rows still in STATE_NONE are removed first,
     * so ads missing from the new list disappear unless the user has already acted on them. Rows
     * in other states keep their existing data, because queryHasItem skips ids that are already
     * stored.
     */
    private void insertItems( Context ctx, WSEvvoliaDoor.MX_CHARGE[] source )
    {
        if ( source != null ) {
            try {
                mDb.delete( TABLE_NAME, _COL_STATE + " = " + STATE_NONE, null ); // clear none state

                for ( WSEvvoliaDoor.MX_CHARGE item : source ) {

                    // only market item ads are stored
                    if ( item.ADSKIND == WSEvvoliaDoor.ADSKIND_ITEM ) {
                        if ( queryHasItem(item.ID) == false ) { // add only items not yet in the database
                            ContentValues values = new ContentValues();
                            values.put( _COL_ID      , item.ID );
                            values.put( _COL_PLATFORM, item.PLATFORM );
                            values.put( _COL_AGELIMIT, item.AGELIMIT );
                            values.put( _COL_ENABLE  , item.ENABLE );
                            values.put( _COL_ADSKIND , item.ADSKIND );
                            values.put( _COL_COMMAND , item.COMMAND );
                            values.put( _COL_TITLE   , item.TITLE );
                            values.put( _COL_INFO    , item.INFO );
                            values.put( _COL_POINT   , item.POINT );
                            values.put( _COL_PACKAGE , item.PACKAGE );
                            values.put( _COL_IMAGEFILE,item.IMAGEFILE );

                            if ( ChargeIsInstalled( ctx, item.PACKAGE ) ) {
                                values.put( _COL_STATE, STATE_PREINSTALL );
                            }

                            // queryHasItem has just returned false for this id, so replace behaves
                            // as a plain insert.
                            mDb.replace( TABLE_NAME, null, values );
                        }
                    }

                    // The image is requested for every item, whatever its kind and whether it was
                    // already stored.
                    WSEvvoliaDoor.ChargeGetImage( item.ID, item.IMAGEFILE );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller owns the returned cursor and must close it; the static helpers do so in their
     * finally blocks.
     */
    public Cursor	queryAllChargeItems()
    {
        return mDb.query(TABLE_NAME, CHARGE_COLUMNS, null, null, null, null, ORDER_BY);
    }

    /**
     * Any query failure is reported as false, which leads insertItems to write the row again with
     * replace.
     */
    public boolean queryHasItem(long id)
    {
        Cursor cs = null;
        boolean bRet = false;
        try {
            cs = mDb.query(TABLE_NAME, CHARGE_COLUMNS, _COL_ID + " = " + id, null, null, null, ORDER_BY);
            if ( cs.moveToNext() )
                bRet = true;
        } catch (Exception e) {
        } finally {
            try {
                if (cs != null)
                    cs.close();
            } catch (Throwable th) {}
        }

        return bRet;
    }
}
