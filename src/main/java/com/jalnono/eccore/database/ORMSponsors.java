/*
 * Keeps the sponsors of an event in a local SQLite table and the user's liked sponsors in a second
 * table keyed by sponsor id with a status value. One of the getInstance methods must run first: it
 * sets the shared context, database helper, operation helper and event id that the other methods
 * read, then returns the single instance. Query methods build SQL text, passing values through
 * sqlLiteral, sqlLiteralList or escapeQuotes, and hand it to DatabaseOperationRequest, which maps
 * rows back through getEntity. Like rows with status 2 are left out of favourites and listed for
 * deletion sync, rows with status 1 are listed for posting, and any non-zero row counts as
 * pending.
 */
package com.jalnono.eccore.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.android.volley.Response;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.interfaces.ISafeContext;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.List;

public class ORMSponsors extends ORMbase implements DatabaseOperation,IORM {

    /**
     * These static fields are replaced on every getInstance call, so all callers share one helper
     * and one operation object, and each method overwrites cidatabase with the handle it opens.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase cidatabase;
    private static DatabaseOperationRequest<Sponsor> databaseOperation;

    @Override
    public void create(SQLiteDatabase db) {

        // The table has no primary key or unique constraint, so inserting a sponsor id that is
        // already stored adds a second row unless the rows are cleared first; spo_if holds the
        // sponsor's id, as getContentValues shows.
        String createTableSponsors = "create table sponsorTable (spo_if VARCHAR," +
                StaticResources.B_SPONSOR_EVENTID + " VARCHAR,"
                + "spo_title VARCHAR,"
                + "spo_image VARCHAR,"
                + "spo_link VARCHAR,"
                + "spo_categoryId VARCHAR,"
                + "spo_description VARCHAR,"
                + "spo_facebook_url VARCHAR,"
                + "spo_youtube_url VARCHAR,"
                + "spo_twitter_url VARCHAR,"
                + "spo_instagram_url VARCHAR,"
                + "spo_linkedin_url VARCHAR)";

        db.execSQL(createTableSponsors);
    }

    /**
     * Created eagerly and returned by both getInstance methods; the private constructor keeps it
     * the only instance.
     */
    private static ORMSponsors ourInstance = new ORMSponsors();

    /**
     * A null context is reported through safeContext, but setup still goes on with that null
     * context. Each call builds a new DatabaseHandler helper and reads the event id preference
     * again, which falls back to an empty string when none is stored.
     */
    public static ORMSponsors getInstance(Context c, ISafeContext safeContext) {
        context = c;
        if (context == null) {
            safeContext.OnNonSafetyContext();
        }
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", c);
        return ourInstance;
    }

    private ORMSponsors() {
    }

    // Doubles single quotes so a search word can sit inside a quoted SQL literal
    private static String escapeQuotes(String value) {
        // Only single quotes are doubled, so "O'Neil" becomes "O''Neil"; % and _ in the word still
        // act as LIKE wildcards.
        return value == null ? null : value.replace("'", "''");
    }

    // Writes a value as a quoted SQL string literal
    private static String sqlLiteral(String value) {
        // sqlEscapeString wraps the value in single quotes and doubles any inside it, so "a'b"
        // becomes 'a''b'. A null value becomes the bare keyword NULL, and a comparison such as
        // col=NULL matches no row in SQL.
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    // Writes a comma separated list of values as quoted SQL string literals
    private static String sqlLiteralList(String values) {
        // Splits on commas, trims each part and quotes it, so "3, 7" gives '3','7' for an IN list.
        // String.split drops trailing empty parts, so "3,7," also gives '3','7', while ",3" keeps
        // the leading empty part and gives '','3'. A null argument throws, but every caller calls
        // equals on the same value first.
        StringBuilder builder = new StringBuilder();
        for (String value : values.split(",")) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(sqlLiteral(value.trim()));
        }
        return builder.length() > 0 ? builder.toString() : "NULL";
    }

    @Override
    public Object getById(String row) {
        return null;
    }

    @SuppressLint("Range")
    @Override
    public Object getEntity(Cursor cursor) {
        // Columns are looked up by name, so this also works on the join queries: the spolk_
        // columns from sponsorLikeTable are ignored, and the spo_ names exist only in
        // sponsorTable. The sixth and eighth constructor arguments get empty strings because the
        // table has no columns for them.
        return new Sponsor(cursor.getString(cursor.getColumnIndex("spo_if")),
                cursor.getString(cursor.getColumnIndex(StaticResources.B_SPONSOR_EVENTID)),
                cursor.getString(cursor.getColumnIndex("spo_title")),
                cursor.getString(cursor.getColumnIndex("spo_image")),
                cursor.getString(cursor.getColumnIndex("spo_link")),
                "",
                cursor.getString(cursor.getColumnIndex("spo_categoryId")),
                                "",
                cursor.getString(cursor.getColumnIndex("spo_description")),
                cursor.getString(cursor.getColumnIndex("spo_facebook_url")),
                cursor.getString(cursor.getColumnIndex("spo_youtube_url")),
                cursor.getString(cursor.getColumnIndex("spo_instagram_url")),
                cursor.getString(cursor.getColumnIndex("spo_twitter_url")),
                cursor.getString(cursor.getColumnIndex("spo_linkedin_url"))

        );
    }

    @Override
    public Object[] getValuesAsArray(Object entity) {
        return null;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        // The event column is filled from the shared eventId field set by getInstance, not from
        // the sponsor object.
        Sponsor sponsor = (Sponsor)object;
        ContentValues values = new ContentValues();

        values.put("spo_if", sponsor.getId());
        values.put(StaticResources.B_SPONSOR_EVENTID, eventId);
        values.put("spo_title", sponsor.getTitle());
        values.put("spo_link", sponsor.getLink());
        values.put("spo_image", sponsor.getImage());
        values.put("spo_categoryId", sponsor.getCategoryId());
        values.put("spo_description",sponsor.getDescription());
        values.put("spo_facebook_url",sponsor.getFacebook_url());
        values.put("spo_youtube_url",sponsor.getYoutube_url());
        values.put("spo_instagram_url",sponsor.getInstagram_url());
        values.put("spo_twitter_url",sponsor.getTwitter_url());
        values.put("spo_linkedin_url",sponsor.getLinkedin_url());

        return values;
    }

    @Override
    public boolean insert(Object object) {
        return false;
    }

    @Override
    public boolean update(Object object) {
        return false;
    }

    @Override
    public boolean delete(Object object) {
        return false;
    }

    @Override
    public boolean deleteById(Object object, long idIns) {
        return false;
    }

    /**
     * Removes the like row for this sponsor outright rather than setting its status to 2, so that
     * sponsor will not appear in the deletion sync list from getMySponsorsDeleteStringToSincro.
     */
    public void deleteSponsorLike(String sponsorId) {
        cidatabase = dbHelper.getWritableDatabase();
        cidatabase.delete("sponsorLikeTable", "spolk_id = ?",
                new String[]{sponsorId});

        if (cidatabase != null) {
            cidatabase.close();
        }
    }

    @Override
    public ArrayList<Object> getListExecSQL(String strSQL) {
        return null;
    }

    @Override
    public boolean insertList(Object object) {
        // Every sponsor is stamped with the shared event id before the bulk insert, so rows are
        // filed under the event chosen at the last getInstance call.
        Sponsor.ListSponsorDTO listSponsorDTO = (Sponsor.ListSponsorDTO) object;

        ArrayList<Sponsor> sponsorArrayList = listSponsorDTO.getSponsors();

        for (Sponsor sponsor : sponsorArrayList) {
            sponsor.setEventId(eventId);
        }

        cidatabase = dbHelper.getWritableDatabase();
        databaseOperation.insertlist(sponsorArrayList, Sponsor.class, cidatabase, "sponsorTable", this, eventId);

        // Runs after the insert so that the exported copy includes the new rows.
        Utils.exportDatabase(this.context);
        return false;
    }

    @Override
    public void printErrorLog(String message) {

    }

    @Override
    public Object getBySearchword(String searchword) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String filterActive, String eventId) {
        return null;
    }

    public ArrayList<Sponsor> getSponsors(String eventId) {
        // Filters on the eventId argument, not on the shared field, so any event's sponsors can be
        // read.
        String script = " SELECT * FROM sponsorTable WHERE" + "  " + StaticResources.B_SPONSOR_EVENTID + "=" + sqlLiteral(eventId);
        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.getList(this, script, cidatabase);
    }

    public ArrayList<Sponsor> getMyFavsSponsorsList(String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        // The event and status conditions sit in the ON clause of an inner join, so they filter
        // like a WHERE clause would. A sponsor appears only if it has a like row whose status is
        // not 2. DISTINCT compares whole joined rows, so two like rows with different statuses for
        // one sponsor still give two results.
        String SQL = "SELECT DISTINCT * FROM sponsorTable JOIN sponsorLikeTable" +
                " ON sponsorTable.spo_if = " +
                "sponsorLikeTable.spolk_id" +
                " AND sponsorTable." + StaticResources.B_SPONSOR_EVENTID + " = " +
                sqlLiteral(eventId) + " AND spolk_status != 2"
        ;

        return databaseOperation.getList(this, SQL, cidatabase);
    }
    public ArrayList<Sponsor> getMyFavsSponsorsListByCat(String categoryId, String eventId) {
        // An empty category falls back to every favourite of the event, using the same filters.
        if ("".equals(categoryId)) {
            return getMyFavsSponsorsList(eventId);
        }
        String selection = "";
        if (!categoryId.equals("")) {
            // Restricts to one category value, compared as a single literal and not as a list,
            // within the event, and drops like rows with status 2.
            selection = " WHERE (spo_categoryId=" + sqlLiteral(categoryId) + " AND " + StaticResources.B_SPONSOR_EVENTID + "=" + sqlLiteral(eventId) + " AND spolk_status != 2)";
        } else {
            selection = " WHERE " + StaticResources.B_SPONSOR_EVENTID + "=" + sqlLiteral(eventId);
        }

        cidatabase = dbHelper.getReadableDatabase();
        String SQL = "SELECT DISTINCT * FROM sponsorTable JOIN sponsorLikeTable" +
                " ON sponsorTable.spo_if = " +
                "sponsorLikeTable.spolk_id" +
                selection
        ;

        return databaseOperation.getList(this, SQL, cidatabase);
    }


    public ArrayList<Sponsor> getFavsSponsorsByCategories(String eventId, String categoryId) {
        // The default selection covers the whole event; status 2 rows are already removed by the
        // ON clause below.
        String selection = " WHERE " + StaticResources.B_SPONSOR_EVENTID + "=" + sqlLiteral(eventId);
        if (!categoryId.equals("")) {
            // categoryId may be a comma separated list, so "3,7" becomes spo_categoryId IN
            // ('3','7').
            selection = " WHERE (spo_categoryId IN (" + sqlLiteralList(categoryId) + ") AND " + StaticResources.B_SPONSOR_EVENTID + "=" + sqlLiteral(eventId) + ")";
        }

        String SQL = "SELECT DISTINCT * FROM sponsorTable JOIN sponsorLikeTable" +
                " ON sponsorTable.spo_if = " +
                "sponsorLikeTable.spolk_id AND spolk_status != 2" +
                selection
        ;

        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.rawQuery(this, SQL, cidatabase);
    }

    public ArrayList<Sponsor> getFavsSponsorsByCategoriesAndSearchword(String eventId, String categoryId, String searchWord) {
        // The search word is placed inside '%...%', so "bob's" becomes LIKE '%bob''s%' and matches
        // any title containing it. A null word comes back null from escapeQuotes and is joined in
        // as the text "null".
        String selection = " WHERE ( spo_title LIKE '%" + escapeQuotes(searchWord) + "%'  AND " + StaticResources.B_SPONSOR_EVENTID + "=" + sqlLiteral(eventId) + " )";
        if (!categoryId.equals("")) {
            // Same title match, further limited to the listed categories; an empty categoryId
            // keeps the event-only filter above.
            selection = " WHERE (spo_title LIKE '%" + escapeQuotes(searchWord) + "%'  AND spo_categoryId IN (" + sqlLiteralList(categoryId) + ") AND " + StaticResources.B_SPONSOR_EVENTID + "=" + sqlLiteral(eventId) + ")";
        }

        String SQL = "SELECT DISTINCT * FROM sponsorTable JOIN sponsorLikeTable" +
                " ON sponsorTable.spo_if = " +
                "sponsorLikeTable.spolk_id AND spolk_status != 2" +
                selection
                ;

        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.rawQuery(this, SQL, cidatabase);
    }

    public ArrayList<Sponsor> getSponsorOrderByCategory(String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        // spo_if is declared VARCHAR, so SQLite gives it text affinity and sorts it as text: "10"
        // comes before "9".
        String QUERY = "SELECT  * " +
                " FROM sponsorTable" +
                " WHERE " + StaticResources.B_SPONSOR_EVENTID + "= " + sqlLiteral(eventId) +
                " ORDER BY spo_if";

        return databaseOperation.getList(this, QUERY, cidatabase);
    }

    /**
     * Returns true when at least one like row has a status other than 0, and false when there are
     * none or the query throws.
     */
    public boolean isAnyFavoriteSponsorPending() {
        boolean hasData = false;

        String SQL = "SELECT  * " +
                "" + " FROM sponsorLikeTable" +
                " WHERE spolk_status!=0";

        android.database.Cursor sponsorLikeCursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            sponsorLikeCursor = cidatabase.rawQuery(SQL, null);
            if (sponsorLikeCursor != null && sponsorLikeCursor.moveToFirst() && sponsorLikeCursor.getCount() > 0) {
                while (sponsorLikeCursor.moveToNext()) {
                }
                hasData = true;
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open evnts in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            // Both the database and the cursor are closed on every path, including after an
            // exception.
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (sponsorLikeCursor != null) {
                sponsorLikeCursor.close();
            }
        }
        return hasData;
    }

    /**
     * Lists the sponsor ids of every like row whose status is not 2; the result is an empty list
     * when there are no rows or an error is logged.
     */
    public ArrayList<String> getMySponsorsString() {
        ArrayList<String> keyList = new ArrayList<String>();
        android.database.Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase
                    .rawQuery("SELECT  spolk_id" +
                            " FROM sponsorLikeTable" +
                            " WHERE spolk_status != 2", null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    // Column 0 is spolk_id because it is the only column selected.
                    keyList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                keyList = new ArrayList<String>();
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open 18 in database");
            keyList = new ArrayList<String>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            keyList = new ArrayList<String>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return keyList;
    }
    /**
     * Same as getMySponsorsString but keeps only rows whose status is exactly 1.
     */
    public ArrayList<String> getMySponsorsStringToSincro() {
        ArrayList<String> keyList = new ArrayList<String>();
        android.database.Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase
                    .rawQuery("SELECT  spolk_id" +
                            " FROM sponsorLikeTable" +
                            " WHERE spolk_status=1", null);

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    keyList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                keyList = new ArrayList<String>();
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open 16 in database");
            keyList = new ArrayList<String>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            keyList = new ArrayList<String>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return keyList;
    }
    /**
     * Without a stored user it returns an empty list without querying. Each status 1 row becomes a
     * LikeSponsor pairing its id with the current user's id.
     */
    public ArrayList<LikeSponsor> getMySponsorsPostStringToSincro() {
        ArrayList<LikeSponsor> keyList = new ArrayList<LikeSponsor>();
        android.database.Cursor cursor = null;
        User currentUser = Preferences.getUser(context);
        if (currentUser != null) {
            try {
                cidatabase = dbHelper.getReadableDatabase();
                cursor = cidatabase
                        .rawQuery("SELECT  *" +
                                        " FROM sponsorLikeTable" +
                                        " WHERE spolk_status=1",
                                null);

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        // With SELECT *, column 0 is whichever column sponsorLikeTable declares
                        // first, and this code uses it as the sponsor id.
                        keyList.add(new LikeSponsor(cursor.getString(0), currentUser.getId()));
                    } while (cursor.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                    keyList = new ArrayList<LikeSponsor>();
                }
            } catch (SQLiteException e) {
                Utils.printMessage("Could not open 7 in database");
                keyList = new ArrayList<LikeSponsor>();
            } catch (SQLException e) {
                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + e.getMessage());
                keyList = new ArrayList<LikeSponsor>();
            } finally {
                if (cidatabase != null) {
                    cidatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return keyList;
    }

    /**
     * Mirrors getMySponsorsPostStringToSincro for rows with status 2, reading the sponsor id from
     * column 0 the same way.
     */
    public ArrayList<LikeSponsor> getMySponsorsDeleteStringToSincro() {
        ArrayList<LikeSponsor> keyList = new ArrayList<LikeSponsor>();
        android.database.Cursor cursor = null;
        User currentUser = Preferences.getUser(context);
        if (currentUser != null) {
            try {
                cidatabase = dbHelper.getReadableDatabase();
                cursor = cidatabase
                        .rawQuery("SELECT  *" +
                                        " FROM sponsorLikeTable" +
                                        " WHERE spolk_status=2",
                                null);

                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                    do {
                        keyList.add(new LikeSponsor(cursor.getString(0), currentUser.getId()));
                    } while (cursor.moveToNext());
                } else {
                    System.out.println(" Cursor is null or empty");
                    keyList = new ArrayList<LikeSponsor>();
                }
            } catch (SQLiteException e) {
                Utils.printMessage("Could not open 10 in database");
                keyList = new ArrayList<LikeSponsor>();
            } catch (SQLException e) {
                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + e.getMessage());
                keyList = new ArrayList<LikeSponsor>();
            } finally {
                if (cidatabase != null) {
                    cidatabase.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return keyList;
    }


    /**
     * Adds one like row with the given status. An insertOrThrow failure, such as a constraint
     * error, is logged and not passed on to the caller.
     */
    public void insertSponsorLike(LikeSponsor likeSponsor, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("spolk_id", likeSponsor.getSponsorId());
            cv.put("spolk_status", status);
            cidatabase.insertOrThrow("sponsorLikeTable", null, cv);
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }


    /**
     * Replaces the whole like table with the given ids, all with the same status, in a single
     * transaction.
     */
    public void insertSponsorLikeList(List<String> likeSponsorArrayList, String status) {
        cidatabase = dbHelper.getWritableDatabase();

        try {
            cidatabase.beginTransaction();
            // An empty list skips the DELETE, so the existing likes stay as they are.
            if (likeSponsorArrayList != null && likeSponsorArrayList.size() > 0) {
                cidatabase.execSQL("DELETE FROM sponsorLikeTable");
            }
            for (String likeSponsor : likeSponsorArrayList) {
                ContentValues cv = new ContentValues();
                cv.put("spolk_id", likeSponsor);
                cv.put("spolk_status", status);
                cidatabase.insertOrThrow("sponsorLikeTable", null, cv);
            }
            // This is reached only if every insert succeeded. On any exception, including the null
            // pointer thrown for a null list, endTransaction rolls back, so the table is either
            // fully replaced or left unchanged.
            cidatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        } finally {
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }

    /**
     * Same setup as the other getInstance, except that a null context is only logged.
     */
    public static ORMSponsors getInstance(Context ctx) {
        context = ctx;
        if (context == null) {
            Utils.printMessage("context nulo");
        }
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        eventId = Preferences.getString("eventId", "", ctx);
        return ourInstance;
    }

    /**
     * The first argument, named eventId, is matched against spolk_id, so it must hold a sponsor
     * id. Every matching like row gets the new status, and no matching row means nothing changes.
     */
    public boolean updateSponsorLike(String eventId, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("spolk_status", status);
            String args[] = new String[1];
            args[0] = eventId;
            cidatabase.update("sponsorLikeTable", cv, "spolk_id=?", args);

        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
        return true;
    }

    /**
     * Selects this sponsor's like row only when its status is not 2. The result is true exactly
     * when execQueryObjectAsString returns a non-null value for that query.
     */
    public boolean isSponsorFavourite(String sponsorId) {
        cidatabase = dbHelper.getReadableDatabase();
        String selection = " WHERE (spolk_id=" + sqlLiteral(sponsorId) + " AND spolk_status != 2)";

        String QUERY = "SELECT  spolk_id " +
                " FROM sponsorLikeTable" +
                selection;

        Object value = databaseOperation.execQueryObjectAsString(QUERY, cidatabase);

        return value != null;
    }


    public Sponsor getSponsor(String sponsorId) {
        cidatabase = dbHelper.getWritableDatabase();
        // Looks the sponsor up by id alone, with no event filter, so a sponsor stored under
        // another event is found too.
        String script = " SELECT * FROM sponsorTable WHERE spo_if = " + sqlLiteral(sponsorId);
        return databaseOperation.getById(this, script, cidatabase);
    }

    public ArrayList<Sponsor> getSponsorsByCategories(String eventId, String categoryId) {
        // With no category the whole event is returned. Otherwise a comma separated categoryId
        // such as "3,7" limits the result through IN ('3','7').
        String QUERY = "SELECT  *  FROM sponsorTable WHERE " + StaticResources.B_SPONSOR_EVENTID + "= " + sqlLiteral(eventId);
        if (!categoryId.equals("")) {
            QUERY = "SELECT  *  FROM sponsorTable WHERE (" + StaticResources.B_SPONSOR_EVENTID + "= " + sqlLiteral(eventId) + " AND spo_categoryId IN (" + sqlLiteralList(categoryId) + "))";
        }
        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.rawQuery(this, QUERY, cidatabase);
    }

    public ArrayList<Sponsor> getSponsorListBySearchWord(String pname, String currentEventId) {
        // Matches titles that contain pname anywhere, within the given event only.
        String QUERY = "SELECT  *  FROM sponsorTable WHERE " + StaticResources.B_SPONSOR_EVENTID + "= " + sqlLiteral(currentEventId) + " AND spo_title LIKE '%" + escapeQuotes(pname) + "%' ";
        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.rawQuery(this, QUERY, cidatabase);
    }

    public ArrayList<Sponsor> getSponsorListBySearchWordByCategories(String pname, String currentEventId, String categoryId) {
        // Same title search as getSponsorListBySearchWord; a non-empty categoryId also limits
        // results to the listed categories.
        String QUERY = "SELECT  *  FROM sponsorTable WHERE " + StaticResources.B_SPONSOR_EVENTID + "= " + sqlLiteral(currentEventId) + " AND spo_title LIKE '%" + escapeQuotes(pname) + "%' ";
        if (!categoryId.equals("")) {
            QUERY = "SELECT  *  FROM sponsorTable WHERE " + StaticResources.B_SPONSOR_EVENTID + "= " + sqlLiteral(currentEventId) + " AND spo_categoryId IN (" + sqlLiteralList(categoryId) + ") AND spo_title LIKE '%" + escapeQuotes(pname) + "%' ";
        }
        cidatabase = dbHelper.getWritableDatabase();
        return databaseOperation.rawQuery(this, QUERY, cidatabase);
    }

    /**
     * The response is written to the database before volleyResponseListener is called with code 2,
     * so the callback can read the stored sponsors.
     */
    public Response.Listener<Sponsor.ListSponsorDTO> insertSponsorListSuccessListener(final VolleyResponseListener volleyResponseListener) {
        return new Response.Listener<Sponsor.ListSponsorDTO>() {
            @Override
            public void onResponse(Sponsor.ListSponsorDTO response) {
                ORMSponsors.this.insertList(response);
                volleyResponseListener.onResponse(response, 2);

            }
        };
    }


    /**
     * Unlike insertList, this does not stamp event ids on the sponsors. It passes a statement that
     * clears sponsorTable, together with this instance, to the other insertlist overload.
     */
    public void insertSponsorList(ArrayList<Sponsor> list, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        String stringToDelete = "DELETE FROM sponsorTable";
        this.databaseOperation.insertlist(list, Sponsor.class, this.cidatabase, "sponsorTable", stringToDelete, this);
    }
}
