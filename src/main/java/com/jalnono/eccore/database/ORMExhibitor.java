/*
 * Keeps per-event exhibitor data in a local SQLite database: exhibitors, their category links and
 * stand staff, filter groups and categories, visits, and likes. Callers must go through
 * getInstance first, because it sets the shared static helper, the generic query runner and the
 * current event id that every later call relies on. Read methods open a database from the helper
 * and build a raw SQL string, escaping values through quoted. They then map rows either themselves
 * or through getEntity via the query runner. Write methods first delete an event's old rows and
 * then insert the new ones inside a transaction. Category filtering builds one SELECT per filter
 * group and joins them with INTERSECT, so a result must match at least one chosen category in
 * every group.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Dupla;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.ExhibitorCategory;
import com.jalnono.eccore.model.ExhibitorFilter;
import com.jalnono.eccore.model.ExhibitorGroup;
import com.jalnono.eccore.model.ExhibitorVisited;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikeSpeakers;
import com.jalnono.eccore.model.StaffMember;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ORMExhibitor extends ORMbase implements DatabaseOperation, IORM {

    /**
     * Database handle shared by every method. Each operation reassigns it from dbHelper before
     * use, so it only refers to the handle opened by the most recent call.
     */
    private static SQLiteDatabase cidatabase;
    /**
     * The single instance, created eagerly when the class loads. getInstance refreshes the static
     * state and then returns this object.
     */
    private static ORMExhibitor ourInstance = new ORMExhibitor();
    /**
     * Replaced on every getInstance call with the helper of a new DatabaseHandler. Every read and
     * write in this class opens its database through it.
     */
    private static DatabaseHandler.DatabaseHelper dbHelper;
    /**
     * Generic runner for list, count and single-row queries. Its list and single-row calls receive
     * this object so they can turn rows into Exhibitor objects with getEntity.
     */
    private static DatabaseOperationRequest<Exhibitor> databaseOperation;
    /**
     * Event id read from preferences when getInstance runs. Every ContentValues builder below
     * writes this value into its event-id column, not the eventId passed to the insert methods.
     * For example, insertExhibitorList(list, true, "E2") deletes the rows of E2, but the new rows
     * carry whatever mEventId held.
     */
    private static String mEventId;

    /**
     * Private so that ourInstance stays the only instance; callers use getInstance.
     */
    private ORMExhibitor() {

    }

    /**
     * Reads the "eventId" preference through ORMbase.context, not the context argument, and falls
     * back to "" when it is unset. The context argument is used only to build the new
     * DatabaseHandler.
     */
    public static ORMExhibitor getInstance(Context context) {
        dbHelper = new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<Exhibitor>();
        mEventId = Preferences.getString("eventId", "", ORMbase.context);
        return ourInstance;
    }

    @Override
    public void printErrorLog(String meggase) {

    }

    /**
     * Declares the column order that the positional readers depend on. getEntity reads
     * exhibitorTable columns 0 to 22 in exactly this order, and the filter readers read columns 1
     * to 3 of the filter tables by index. Adding or reordering columns here means updating
     * getFields, getEntity and those index reads together.
     */
    @Override
    public void create(SQLiteDatabase database) {

        // create table
        database.execSQL("create table exhibitorTable (ex_first_name VARCHAR,ex_last_name VARCHAR,ex_role VARCHAR,ex_company VARCHAR,ex_photo_url VARCHAR,ex_email VARCHAR," +
                "ex_id VARCHAR,ex_type VARCHAR," + StaticResources.B_EXHIBITOR_EVENT_ID + " VARCHAR,ex_language VARCHAR,ex_translation_of VARCHAR,ex_porder VARCHAR," +
                "ex_numsession VARCHAR,ex_description VARCHAR,ex_rate VARCHAR,ex_twitter VARCHAR,ex_linkedin VARCHAR,ex_youtube VARCHAR,ex_instagram VARCHAR,ex_facebook VARCHAR,ex_stand VARCHAR" +
                ",link VARCHAR,qr VARCHAR)");
        // Link table with one row per exhibitor and category. excpid holds the exhibitor's ex_id,
        // and excpcategoryId is the id that the category filters compare against.
        database.execSQL("create table exhibitorCategoryTable (excpid VARCHAR,excpcategoryId VARCHAR,"+StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID+" VARCHAR)");
        // exv_exhibitorsvisitedId is the primary key across all events. Inserting an exhibitor id
        // that is already present makes insertOrThrow throw, even when the event id differs.
        database.execSQL("create table exhibitorsVisitedTable ("+StaticResources.B_EXHIBITOR_VISITED_EVENT_ID+" VARCHAR,exv_exhibitorsvisitedId VARCHAR PRIMARY KEY ," +
                "exv_date VARCHAR)");

        // Filter groups: column 0 is the event id, column 1 the group id and column 2 the display
        // name. The group readers below rely on these positions.
        database.execSQL("create table ExhibitorsFilterGroup ("+StaticResources.B_EXHIBITOR_FILTER_GROUP_EVENT_ID+" VARCHAR,exfgroupId VARCHAR,exfname VARCHAR)");
        // Filter categories: column 1 is the group id, column 2 the category id and column 3 the
        // name. getExhibitorsFilterCategoryListMS groups its result by column 1.
        database.execSQL("create table ExhibitorsFilterCategory ("+StaticResources.B_EXHIBITOR_FILTER_CAT_EVENT_ID+" VARCHAR,exct_groupId VARCHAR,exct_categoryId VARCHAR,exct_name VARCHAR" +
                ",exct_descripcion VARCHAR)");
        // Stand staff rows. staff_stand_id holds the owning exhibitor's id, the user and attendee
        // ids are INT, and staff_public_account stores 1 or 0.
        database.execSQL("create table exhibitorStaffTable (staff_event_id VARCHAR,staff_stand_id VARCHAR,staff_email VARCHAR,staff_user_id INT" +
                ",staff_attendee_id INT,staff_status VARCHAR,staff_photo_url VARCHAR,staff_first_name VARCHAR,staff_last_name VARCHAR,staff_company VARCHAR" +
                ",staff_role VARCHAR,staff_public_account INT)");


    }

    /**
     * Builds the row written to exhibitorTable. ex_type, ex_translation_of and ex_numsession are
     * never put, so those columns stay NULL on insert, and the event id comes from mEventId rather
     * than from the Exhibitor.
     */
    @Override
    public ContentValues getContentValues(Object object) {
        ContentValues item = new ContentValues();

        Exhibitor exhibitor = (Exhibitor) object;
        item.put("ex_company", exhibitor.getCompany());
        item.put("ex_email", exhibitor.getEmail());
        item.put(StaticResources.B_EXHIBITOR_EVENT_ID, mEventId);
        item.put("ex_first_name", exhibitor.getName());
        item.put("ex_id", exhibitor.getId());
        item.put("ex_language", exhibitor.getLanguaje());
        item.put("ex_last_name", exhibitor.getLast_name());
        item.put("ex_porder", exhibitor.getOrder());
        item.put("ex_photo_url", exhibitor.getPhoto_url());
        item.put("ex_role", exhibitor.getRole());
        item.put("ex_description", exhibitor.getDescription());
        item.put("ex_rate", exhibitor.getRate());
        item.put("ex_twitter", exhibitor.getTwitter());
        item.put("ex_linkedin", exhibitor.getLinkedin());
        item.put("ex_youtube", exhibitor.getYoutube());
        item.put("ex_instagram", exhibitor.getInstagram());
        item.put("ex_facebook", exhibitor.getFacebook());
        item.put("ex_stand", exhibitor.getStand());
        item.put("link", exhibitor.getLink());
        item.put("qr", exhibitor.getQrCode());

        return item;
    }

    /**
     * This method and the interface methods after it, up to getEntity, return a fixed null or
     * false without touching the database. The class does its work in the named methods further
     * down.
     */
    @Override
    public Object[] getValuesAsArray(Object object) {
        return null;
    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public boolean insertList(Object object) {
        return false;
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
    public boolean deleteById(Object object, long id) {
        return false;
    }

    @Override
    public Object getBySearchword(String searchWord) {

        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String eventId, String searchWord) {
        return null;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String query) {
        return null;
    }


    /**
     * Builds an Exhibitor from columns 0 to 22 by position. The cursor must therefore start with
     * the 23 exhibitorTable columns in create order. SELECT * on exhibitorTable alone, the
     * getFields list, and SELECT * with exhibitorTable first in a join all meet that rule.
     */
    @Override
    public Object getEntity(Cursor cursor) {

        Exhibitor exhibitor = new Exhibitor(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10),
                cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14),
                cursor.getString(15), cursor.getString(16), cursor.getString(17),
                cursor.getString(18), cursor.getString(19), cursor.getString(20),cursor.getString(21),cursor.getString(22));
        return exhibitor;
    }

    /**
     * The same 23 columns as create, in the same order, so DISTINCT queries can still feed
     * getEntity. ex_id and the event-id column carry the exhibitorTable prefix so that they
     * resolve to that table when other tables are joined in.
     */
    private String getFields() {
        return "ex_first_name ,ex_last_name ,ex_role ,ex_company ,ex_photo_url ,ex_email ,exhibitorTable.ex_id ,ex_type ,exhibitorTable."
                + StaticResources.B_EXHIBITOR_EVENT_ID
                + " ,ex_language ,ex_translation_of ,ex_porder ,ex_numsession ,ex_description ,ex_rate ,ex_twitter ,ex_linkedin ,ex_youtube ,ex_instagram ,ex_facebook ,ex_stand ,link ,qr ";
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any inner quote, so a'b becomes
     * 'a''b'. A null value becomes the bare keyword NULL. In SQL, "col = NULL" is never true, so a
     * null eventId matches no rows.
     */
    private static String quoted(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Returns only the group ids, from column 1, in row order. The list is empty when there are no
     * rows or when the query fails.
     */
    public ArrayList<String> getExhibitorsFilterGroupIdList(String eventId) {


        Cursor cursor = null;
        ArrayList<String> listGroups = new ArrayList<>();

        try {

            // Opens a fresh handle into the shared field. The finally block closes it before the
            // cursor, whichever path is taken.
            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  * " + " FROM ExhibitorsFilterGroup WHERE " + StaticResources.B_EXHIBITOR_FILTER_GROUP_EVENT_ID + " = " + quoted(eventId);
            cursor = cidatabase.rawQuery(selectQuery, null);
            // moveToFirst returns false on an empty result, so the do-while body runs exactly once
            // per row and never on an empty cursor.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    listGroups.add(cursor.getString(1));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not alExhibitorFilterGroupIdList data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return listGroups;

    }


    /**
     * Maps each group id to its name. If two rows share a group id, the later row's name replaces
     * the earlier one.
     */
    public HashMap<String,String > getExhibitorsFilterGroupListHM(String eventId) {

        Cursor cursor = null;

        ArrayList<String> listGroups = new ArrayList<>();
        HashMap<String, String> data = new HashMap<String,String>();

        try {

            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  * " + " FROM ExhibitorsFilterGroup WHERE "+StaticResources.B_EXHIBITOR_FILTER_GROUP_EVENT_ID+" = "+quoted(eventId);
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    // Column 1 is exfgroupId and column 2 is exfname, following the create order.
                    data.put(cursor.getString(1),cursor.getString(2));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not getFilterGroups data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return data;
    }

     /**
      * Returns the same id and name pairs as the map version, but keeps row order and any
      * duplicate ids.
      */
     public ArrayList<Dupla> getExhibitorsFilterGroupList(String eventId) {

        Cursor cursor = null;
        ArrayList<Dupla> listGroups = new ArrayList<>();

        try {

            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  * " + " FROM ExhibitorsFilterGroup WHERE "+StaticResources.B_EXHIBITOR_FILTER_GROUP_EVENT_ID+" = "+quoted(eventId);
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    listGroups.add(new Dupla(cursor.getString(1),cursor.getString(2)));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not getFilterGroups data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return listGroups;
    }

    /**
     * Groups categories under their group id. For example, rows (g1,c1,A), (g1,c2,B) and (g2,c3,C)
     * give {g1: [(c1,A), (c2,B)], g2: [(c3,C)]}.
     */
    public HashMap<String, ArrayList<Dupla>> getExhibitorsFilterCategoryListMS(String eventId) {

        Cursor cursor = null;
        HashMap<String, ArrayList<Dupla>> listGroups = new HashMap<>();

        try {

            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  * " + " FROM ExhibitorsFilterCategory WHERE "+StaticResources.B_EXHIBITOR_FILTER_CAT_EVENT_ID+" = "+quoted(eventId);
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    // An existing key gets the pair appended to its list. The first row for a
                    // group starts a new list below.
                    if (listGroups.containsKey(cursor.getString(1))) {
                        listGroups.get(cursor.getString(1)).add(new Dupla(cursor.getString(2), cursor.getString(3)));
                    } else {
                        ArrayList<Dupla> data = new ArrayList<Dupla>();
                        data.clear();
                        data.add(new Dupla(cursor.getString(2), cursor.getString(3)));
                        listGroups.put(cursor.getString(1), data);
                    }
                } while (cursor.moveToNext());
            }
        } catch
                (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not getFilterGroups data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return listGroups;
    }


    /**
     * Lists every category id defined for the event. Its size is the total against which
     * getExhibitorsListVisited and getMyFavsExhibitorListByCat compare the number of chosen ids.
     */
    public ArrayList<String> getFilterCategoryList(String eventId) {

        Cursor cursor = null;
        ArrayList<String> listGroups = new ArrayList<>();

        try {

            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  ExhibitorsFilterCategory.exct_categoryId " +
                    " FROM ExhibitorsFilterCategory WHERE " + StaticResources.B_EXHIBITOR_FILTER_CAT_EVENT_ID + " = " + quoted(eventId);
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    listGroups.add(cursor.getString(0));

                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
            listGroups = new ArrayList<>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getFilterCat data");
            Utils.printMessage("Exception:" + e.getMessage());
            listGroups = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return listGroups;
    }

    /**
     * Returns the event's exhibitors, optionally narrowed by a name, company or stand search and
     * by category filters. docData decides only whether filtering applies, while filterMap
     * supplies the category ids. docData must be non-null, because replace is called on it before
     * any check.
     */
    public ArrayList<Exhibitor> getExhibitorsList(String eventId, HashMap<String, ArrayList<String>> filterMap, String docData, String search) {

        String searchString = "";
        // escape single quotes so the search term stays inside the LIKE literal
        if (search != null) {
            search = search.replace("'", "''");
        }

        // A search that is blank after trimming adds no condition. The untrimmed text is used
        // otherwise. Only quotes are escaped, so % and _ in the search still act as LIKE
        // wildcards.
        if (search != null && !search.trim().equals("")) {
            searchString = " AND ( ex_stand LIKE '%" + search + "%'  OR ex_first_name LIKE '%" + search + "%' OR  " +
                    "ex_company LIKE '%" + search + "%' )";
        }
        ArrayList<String> listaCateg = new ArrayList();
        // docData is a bracketed, comma-separated list. For example, "[c1, c2]" loses its brackets
        // and spaces, becomes ["c1","c2"] and gives size 2. "[]" leaves an empty string, so size
        // stays 0 and no filtering happens.
        String lista = docData.replace("[", "");
        lista = lista.replace("]", "");

        int size = 0;
        if (lista != null && !lista.equals("")) {

            lista = lista.replace(" ", "");
            String[] ids = lista.split(",");
            if (ids.length > 0) {
                listaCateg = new ArrayList<>(Arrays.asList(ids));
                size = listaCateg.size();
            }
        }
        cidatabase = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT " + " * " + " FROM exhibitorTable WHERE " +
                StaticResources.B_EXHIBITOR_EVENT_ID + " = " + quoted(eventId);


        // Filtering applies only when filterMap is non-null and docData named at least one id.
        if (filterMap != null && !filterMap.equals("") && size > 0) {
            selectQuery = "";
            // Common head for each per-group SELECT. The join keeps only exhibitors that have a
            // category row in the same event. The search condition sits inside the WHERE
            // parenthesis that each group's clause later closes.
            String query = "SELECT  " + "  DISTINCT " + getFields() + "   FROM exhibitorTable " +
                    "INNER JOIN exhibitorCategoryTable ON (exhibitorTable.ex_id=exhibitorCategoryTable.excpid AND exhibitorTable." +
                    StaticResources.B_EXHIBITOR_EVENT_ID + "=exhibitorCategoryTable." + StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " " +
                    " )  WHERE (  exhibitorCategoryTable." + StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " = " + quoted(eventId) + searchString;
            int p = 0;

            // Builds one SELECT per filter group. For example, {g1: [a, b], g2: [c]} gives "SELECT
            // ... (a OR b OR a) INTERSECT SELECT ... (c OR c)". Only exhibitors with category a or
            // b and also category c survive. HashMap order does not matter, because INTERSECT is
            // order-independent.
            for (Map.Entry<String, ArrayList<String>> entry : filterMap.entrySet()) {

                ArrayList<String> lista2 = entry.getValue();

                String query3 = "";
                // A group with an empty list adds no category clause, so that SELECT matches every
                // categorised exhibitor of the event that passes the search.
                if (lista2.size() > 0) {
                    query3 = " AND ( ";
                    for (String li : lista2) {
                       query3 = query3 + " exhibitorCategoryTable.excpcategoryId = " + quoted(li) + " OR ";
                    }
                    // closes the OR chain by repeating the first id
                   query3 =  query3 + " exhibitorCategoryTable.excpcategoryId = " + quoted(lista2.get(0)) + ") ";
                }

                selectQuery = selectQuery + query + query3 + ")";
                // INTERSECT goes between the SELECTs only, so it is left off after the last entry.
                if (p != filterMap.size() - 1) {
                    selectQuery = selectQuery + " INTERSECT ";
                }
                p++;
            }
            System.out.println("SQL DB " + selectQuery);

        } else {

            // Unfiltered path: every exhibitor of the event, with the optional search condition.
            selectQuery = "SELECT " + " * " + " FROM exhibitorTable WHERE " + StaticResources.B_EXHIBITOR_EVENT_ID +
                    " = " + quoted(eventId) + searchString;
        }
        // The open handle is handed to the generic runner, which maps each row through getEntity.
        // This method does not close the handle itself.
        return databaseOperation.getList(this, selectQuery, cidatabase);
    }

    /**
     * Counts the event's exhibitor rows through the generic runner.
     */
    public int getExhibitorsCount(String eventId) {

        cidatabase = dbHelper.getReadableDatabase();
        String count = "SELECT COUNT  (*) " + " FROM exhibitorTable WHERE " + StaticResources.B_EXHIBITOR_EVENT_ID + " = " + quoted(eventId);

        return databaseOperation.count(count, cidatabase);
    }

    /**
     * Counts the visit rows stored for the event.
     */
    public int getExhibitorsVisitedCount(String eventId) {

        cidatabase = dbHelper.getReadableDatabase();
        String count = "SELECT COUNT  (*) " + " FROM exhibitorsVisitedTable WHERE " + StaticResources.B_EXHIBITOR_VISITED_EVENT_ID + " = " + quoted(eventId);

        return databaseOperation.count(count, cidatabase);
    }


    /**
     * visited picks the subset: 0 returns all exhibitors, 1 only those visited, 2 only those not
     * visited. Any other value behaves like 0. The search and category filters apply on top of
     * that subset.
     */
    public ArrayList<Exhibitor> getExhibitorsListVisited(String searchWord, String eventId, HashMap<String, ArrayList<String>> filterMap, String docData, int visited) {

        ArrayList<String> channels = new ArrayList<>();
        ArrayList<Exhibitor> exhibitors = new ArrayList<>();
        // escape single quotes so the search term stays inside the LIKE literal
        if (searchWord != null) {
            searchWord = searchWord.replace("'", "''");
        }

        // Both helpers open and close the shared handle themselves. They run before the handle is
        // opened at the try below, so they cannot close the one this method uses.
        int size1 = getFilterCategoryList(eventId).size();
        int size = 0;
        // Unlike getExhibitorsList, brackets are not stripped here, and only the count is used.
        // For example, "[c1, c2]" becomes "[c1,c2]", splits into ["[c1", "c2]"] and gives size 2.
        if ((docData != null) && !(docData.equals("")) && !(docData.equals("[]"))) {

            String lista = docData.replace(" ", "");
            String[] ids = lista.split(",");
            if (ids.length > 0) {
                channels = new ArrayList<>(Arrays.asList(ids));
                size = channels.size();
            }
        }

        // Builds a quoted SQL list of visited ids. For example, ids 7 and 9 give ('7', '9'), and
        // no visits give ().
        StringBuilder visitedIds = new StringBuilder("(");
        for (String visitedId : getExhibitorsVisitedId(eventId)) {
            if (visitedIds.length() > 1) {
                visitedIds.append(", ");
            }
            visitedIds.append(quoted(visitedId));
        }
        String lista = visitedIds.append(")").toString();
        String preVal = "";
        if (visited == 0) {
            preVal = "";
        } else if (visited == 1) {
            preVal = "exhibitorTable.ex_id IN " + lista + " AND ";
        } else if (visited == 2) {

            preVal = "exhibitorTable.ex_id NOT IN " + lista + " AND ";
        }
        Cursor cursor = null;
        String selectQuery = "";

        try {

            cidatabase = dbHelper.getReadableDatabase();


            // Base query: preVal, when set, adds the visited or not-visited test ahead of the
            // event match inside one parenthesised WHERE.
            selectQuery = "SELECT " + " * " + " FROM exhibitorTable WHERE (" + preVal +
                    StaticResources.B_EXHIBITOR_EVENT_ID + " = " + quoted(eventId) + ")";
            String searchString = "";
            // With a search word, the query is rebuilt with the search inside the same
            // parenthesis. searchString is also kept so that the filtered path below can reuse it.
            if ((searchWord != null) && !(searchWord.equals(""))) {
                searchString = " AND ( ex_stand LIKE '%" + searchWord + "%'  OR ex_first_name LIKE '%" + searchWord + "%' OR  " +
                        "ex_company LIKE '%" + searchWord + "%' )";

                selectQuery = "SELECT   * FROM exhibitorTable  WHERE (" + preVal + " exhibitorTable." + StaticResources.B_EXHIBITOR_EVENT_ID + " = " + quoted(eventId) +
                        " AND ( ex_stand LIKE '%" + searchWord + "%'  OR ex_first_name LIKE '%" + searchWord + "%' OR  " +
                        "ex_company LIKE '%" + searchWord + "%' ))";

            }
            // Category filtering is skipped when the number of chosen ids equals the event's total
            // category count. For example, 5 categories and 5 chosen ids mean everything is
            // selected, so the plain query above is used.
            if (filterMap != null && !filterMap.equals("") && (size1 != size) && size > 0) {
                selectQuery = "";
                // Same per-group structure as getExhibitorsList. Here preVal comes first inside
                // WHERE, and the search is appended after each group's category clause.
                String query = "SELECT  " + "  DISTINCT " + getFields() + "   FROM exhibitorTable " +
                        "INNER JOIN exhibitorCategoryTable ON (exhibitorTable.ex_id = exhibitorCategoryTable.excpid AND exhibitorTable." +
                        StaticResources.B_EXHIBITOR_EVENT_ID + "=exhibitorCategoryTable." + StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " " +
                        " )  WHERE ( " + preVal + " exhibitorCategoryTable." + StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " = " + quoted(eventId);
                int p = 0;

                for (Map.Entry<String, ArrayList<String>> entry : filterMap.entrySet()) {

                    ArrayList<String> lista2 = entry.getValue();

                    String query3 = "";
                    if (lista2.size() > 0) {
                        query3 = " AND ( ";
                        for (String li : lista2) {

                            query3 = query3 + " exhibitorCategoryTable.excpcategoryId = " + quoted(li) + " OR ";
                        }
                        // closes the OR chain by repeating the first id
                        query3 = query3 + " exhibitorCategoryTable.excpcategoryId = " + quoted(lista2.get(0)) + ") ";
                    }

                    selectQuery += query + query3 + searchString + ")";
                    if (p != filterMap.size() - 1) {
                        selectQuery += " INTERSECT ";
                    }
                    p++;
                }
                System.out.println("SQL DB " + selectQuery);

            }

            // Rows are mapped here with getEntity rather than by the generic runner. An empty
            // result and both caught SQL exceptions all yield an empty list.
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    Exhibitor sc = (Exhibitor) getEntity(cursor);
                    exhibitors.add(sc);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                exhibitors = new ArrayList<>();

            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
            exhibitors = new ArrayList<>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            exhibitors = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }

        }
        return exhibitors;
    }

    /**
     * Replaces the event's filter groups and categories. The deletes use the eventId argument,
     * while the inserted rows carry mEventId. The deletes run before, and outside, the
     * transaction.
     */
    public void insertExhibitorFilterList(ExhibitorFilter exhibitorFilter, String eventId) {
        cidatabase = dbHelper.getWritableDatabase();
        // A null filter skips the deletes. The null dereference at getGroups inside the try is
        // then caught and logged, so nothing is inserted.
        if (exhibitorFilter != null) {
            cidatabase.delete("ExhibitorsFilterGroup", StaticResources.B_EXHIBITOR_FILTER_GROUP_EVENT_ID + " = ?",
                    new String[]{eventId});
            cidatabase.delete("ExhibitorsFilterCategory", StaticResources.B_EXHIBITOR_FILTER_CAT_EVENT_ID + " = ?",
                    new String[]{eventId});
        }

        try {
            cidatabase.beginTransaction();

            ArrayList<ExhibitorGroup> groups = exhibitorFilter.getGroups();
            ArrayList<ExhibitorCategory> categories = exhibitorFilter.getCategories();

            // Groups are inserted before categories. Nothing is checked between them, because no
            // key relates the two tables.
            for (ExhibitorGroup eg : groups) {
                ContentValues itemEventExhibitor = getExhibitorGroupContentValues(eg);
                cidatabase.insertOrThrow("ExhibitorsFilterGroup", null, itemEventExhibitor);
            }

            for (ExhibitorCategory ec : categories) {
                ContentValues itemExhibitorFilterCategory = getExhibitorCategoriesContentValues(ec);
                cidatabase.insertOrThrow("ExhibitorsFilterCategory", null, itemExhibitorFilterCategory);
            }

        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);

        } finally {
            // The transaction is marked successful in finally. Rows inserted before a failing
            // insertOrThrow are therefore kept when it ends.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }

    }

    /**
     * Stores a list of exhibitors together with their staff and category links. When dropData is
     * true and the list is non-empty, the event's exhibitors, category links and staff are cleared
     * first. When dropData is false, rows are only added, so repeated calls can repeat rows.
     */
    public void insertExhibitorList(List<Exhibitor> exhibitors, boolean dropData, String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        if (exhibitors != null && exhibitors.size() > 0 && dropData) {
            cidatabase.delete("exhibitorTable", StaticResources.B_EXHIBITOR_EVENT_ID + " = ?", new String[]{eventId});
            cidatabase.delete("exhibitorCategoryTable", StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " = ?", new String[]{eventId});
            cidatabase.delete("exhibitorStaffTable", "staff_event_id = ?", new String[]{eventId});
        }

        try {
            cidatabase.beginTransaction();
            ContentValues itemEventExhibitor;

            for (Exhibitor evEx : exhibitors) {

                itemEventExhibitor = getContentValues(evEx);

                // Staff rows are written before the exhibitor row and point back to it through
                // staff_stand_id.
                if (evEx.getStaffMembers() != null && evEx.getStaffMembers().size() > 0) {
                    for (StaffMember member : evEx.getStaffMembers()) {
                        ContentValues staffValues = getStaffContentValues(member, evEx);
                        cidatabase.insertOrThrow("exhibitorStaffTable", null, staffValues);
                    }
                }

                if (evEx.getCategories() != null && evEx.getCategories().size() > 0) {

                    // One link row per category id. A repeated id in getCategories gives repeated
                    // link rows, and the DISTINCT in the filter queries then collapses them.
                    for (String cat : evEx.getCategories()) {
                        ContentValues itemExhibitorCategory = getCategoryContentValues(evEx, cat);
                        cidatabase.insertOrThrow("exhibitorCategoryTable", null, itemExhibitorCategory);

                    }

                }
                cidatabase.insertOrThrow("exhibitorTable", null, getContentValues(evEx));
            }


        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);

        } finally {
            // As in the filter insert, the transaction is marked successful in finally. Exhibitors
            // written before an exception stay stored.
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }
    }

    /**
     * Maps one staff member onto a row for the exhibitor's stand. The event id comes from
     * mEventId.
     */
    private ContentValues getStaffContentValues(StaffMember member, Exhibitor evEx) {
        ContentValues values = new ContentValues();
        values.put("staff_event_id", mEventId);
        values.put("staff_stand_id", evEx.getId());
        values.put("staff_email", member.getEmail());
        values.put("staff_user_id", member.getUserId());
        values.put("staff_attendee_id", member.getAttendeeId());
        values.put("staff_status", member.getStatus());
        values.put("staff_photo_url", member.getPhotoUrl());
        values.put("staff_first_name", member.getFirstName());
        values.put("staff_last_name", member.getLastName());
        values.put("staff_company", member.getCompany());
        values.put("staff_role", member.getRole());
        // A null or false public-account flag is stored as 0, and only TRUE is stored as 1.
        // getStandStaffMembers reads the flag back as value == 1.
        values.put("staff_public_account", Boolean.TRUE.equals(member.getIsPublic_account()) ? 1 : 0);


        return values;
    }

    /**
     * One exhibitor-to-category link row, tagged with mEventId.
     */
    private ContentValues getCategoryContentValues(Exhibitor evEx, String cat) {
        ContentValues itemExhibitorCategory = new ContentValues();
        itemExhibitorCategory.put("excpid", evEx.getId());
        itemExhibitorCategory.put("excpcategoryId", cat);
        itemExhibitorCategory.put(StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID, mEventId);
        return itemExhibitorCategory;
    }

    /**
     * One filter-category row, tagged with mEventId. The key exct_descripcion must match the
     * column name spelled that way in create.
     */
    private ContentValues getExhibitorCategoriesContentValues(ExhibitorCategory ec) {
        ContentValues itemExhibitorFilterCategory = new ContentValues();
        itemExhibitorFilterCategory.put(StaticResources.B_EXHIBITOR_FILTER_CAT_EVENT_ID, mEventId);
        itemExhibitorFilterCategory.put("exct_groupId", ec.getGroupId());
        itemExhibitorFilterCategory.put("exct_name", ec.getName());
        itemExhibitorFilterCategory.put("exct_categoryId", ec.getCategoryId());
        itemExhibitorFilterCategory.put("exct_descripcion", ec.getDescription());
        return itemExhibitorFilterCategory;
    }

    /**
     * One filter-group row, tagged with mEventId.
     */
    private ContentValues getExhibitorGroupContentValues(ExhibitorGroup eg) {
        ContentValues itemExhibitorFilterGroup = new ContentValues();
        itemExhibitorFilterGroup.put(StaticResources.B_EXHIBITOR_FILTER_GROUP_EVENT_ID, mEventId);
        itemExhibitorFilterGroup.put("exfname", eg.getName());
        itemExhibitorFilterGroup.put("exfgroupId", eg.getGroupId());
        return itemExhibitorFilterGroup;
    }

    /**
     * Looks up the exhibitor of the event whose qr column equals the scanned code exactly. The
     * result is whatever the generic runner's getById returns for that query.
     */
    public Exhibitor isExhibitorQrOnList(String qrcode, String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT *  FROM exhibitorTable " +
                "WHERE (" + StaticResources.B_EXHIBITOR_EVENT_ID + " = " + quoted(eventId) + " AND "
                + "qr = " + DatabaseUtils.sqlEscapeString(qrcode) + ")";
        return databaseOperation.getById(this, selectQuery, cidatabase);
    }

    /**
     * Returns liked exhibitors of the event whose like status is not 2. Because NULL != 2 is not
     * true in SQL, rows with a NULL status are excluded here, whereas isExhibitorFavourite accepts
     * them.
     */
    public ArrayList<Exhibitor> getMyFavsExhibitorList(String eventId) {

        cidatabase = dbHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM exhibitorTable " +
                "JOIN exhibitorLikeTable ON exhibitorTable.ex_id = exhibitorLikeTable.exlk_id" +
                " AND exhibitorTable." + StaticResources.B_EXHIBITOR_EVENT_ID + " = " + quoted(eventId) +
                " AND exlk_status != 2";

        return databaseOperation.getList(this, selectQuery, cidatabase);
    }

    /**
     * Returns favourites narrowed by category filters and search, with the same docData counting
     * and all-selected rule as getExhibitorsListVisited.
     */
    public ArrayList<Exhibitor> getMyFavsExhibitorListByCat(String eventId, HashMap<String, ArrayList<String>> filterMap, String docData, String search) {

        // escape single quotes so the search term stays inside the LIKE literal
        if (search != null) {
            search = search.replace("'", "''");
        }
        int size1 = getFilterCategoryList(eventId).size();
        ArrayList<String> channels = new ArrayList<>();
        int size = 0;
        if ((docData != null) && !(docData.equals("")) && !(docData.equals("[]"))) {

            String lista = docData.replace(" ", "");
            String[] ids = lista.split(",");
            if (ids.length > 0) {
                channels = new ArrayList<>(Arrays.asList(ids));
                size = channels.size();
            }
        }

        String selectQuery = "SELECT * FROM exhibitorTable " +
                "JOIN exhibitorLikeTable ON exhibitorTable.ex_id = exhibitorLikeTable.exlk_id" +
                " AND exhibitorTable." + StaticResources.B_EXHIBITOR_EVENT_ID + " = " + quoted(eventId) +
                " AND exlk_status != 2";

        String searchString = "";


        if (filterMap != null && !filterMap.equals("") && (size1 != size) && size > 0) {
            selectQuery = "";

            // In the filtered path, the search is placed inside each per-group WHERE through the
            // shared query head.
            if (search != null && !search.equals("")) {
                searchString = " AND ( ex_stand LIKE '%" + search + "%'  OR ex_first_name LIKE '%" + search + "%' OR  " +
                        "ex_company LIKE '%" + search + "%' )";
            }
            // Three-way join: the like join drops status 2, and the category join ties exhibitor
            // and link rows by id and event. Each group's category clause is then intersected as
            // in getExhibitorsList.
            String query = "SELECT  " + "  DISTINCT " + getFields() + "   FROM exhibitorTable " +
                    "INNER JOIN exhibitorLikeTable ON (exhibitorTable.ex_id=exhibitorLikeTable.exlk_id AND exlk_status != 2 ) " +
                    "INNER JOIN exhibitorCategoryTable ON (exhibitorTable.ex_id=exhibitorCategoryTable.excpid AND exhibitorTable." +
                    StaticResources.B_EXHIBITOR_EVENT_ID + "=exhibitorCategoryTable." + StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " " +
                    " )  WHERE (  exhibitorCategoryTable." + StaticResources.B_EXHIBITOR_CATEGORIES_EVENT_ID + " = " + quoted(eventId) + searchString;
            int p = 0;

            for (Map.Entry<String, ArrayList<String>> entry : filterMap.entrySet()) {

                ArrayList<String> lista2 = entry.getValue();

                String query3 = "";
                if (lista2.size() > 0) {
                    query3 = " AND ( ";
                    for (String li : lista2) {

                        query3 = query3 + " exhibitorCategoryTable.excpcategoryId = " + quoted(li) + " OR ";
                    }
                    // closes the OR chain by repeating the first id
                    query3 = query3 + " exhibitorCategoryTable.excpcategoryId = " + quoted(lista2.get(0)) + ") ";
                }
                selectQuery += query + query3 + ")";
                if (p != filterMap.size() - 1) {
                    selectQuery = selectQuery + " INTERSECT ";
                }
                p++;
            }

        } else {
            // Unfiltered path: the query has no WHERE, so the search clause extends the JOIN's ON
            // condition. For an inner join that filters rows just as WHERE would.
            if (search != null && !search.equals("")) {
                searchString = " AND ( ex_stand LIKE '%" + search + "%'  OR ex_first_name LIKE '%" + search + "%' OR  " +
                        "ex_company LIKE '%" + search + "%' )";
            }
            selectQuery += searchString;
        }

        // Opened after getFilterCategoryList has closed its own handle, so this is the handle the
        // runner receives.
        cidatabase = dbHelper.getReadableDatabase();

        return databaseOperation.getList(this, selectQuery, cidatabase);
    }

    /**
     * Collects likes with status 1 and pairs each one's column 0 value with the current user's id.
     * The list is empty when there is no stored user, no matching row, or a caught SQL error.
     */
    public ArrayList<LikeSpeakers> getMyExhibitorsPostStringToSincro() {
        ArrayList<LikeSpeakers> speakersList = new ArrayList<>();
        // Uses ORMbase.context, the same context that getInstance reads preferences through.
        ORMUser ormUser = ORMUser.getInstance(context);
        User user = ormUser.getUser();
        if (user == null) return speakersList;
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  *" + " FROM exhibitorLikeTable WHERE " +
                    "exlk_status=1";
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {

                    LikeSpeakers likeSpeaker = new LikeSpeakers(cursor.getString(0), user.getId());

                    speakersList.add(likeSpeaker);
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                speakersList = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open 5 in database");
            speakersList = new ArrayList<>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            speakersList = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return speakersList;
    }

    /**
     * Returns the ids of likes whose status is not 2. Rows with a NULL status are left out,
     * because the comparison is not true for them.
     */
    public ArrayList<String> getMyExhibitorsString() {

        ArrayList<String> speakersList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  exlk_id FROM exhibitorLikeTable WHERE exlk_status != 2";
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    speakersList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                speakersList = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open 3 in database");
            speakersList = new ArrayList<>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            speakersList = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return speakersList;
    }

    /**
     * Replaces every stored like, with no event filter, and gives each new row the same status.
     * The delete and the inserts share one transaction that is marked successful only after the
     * last insert, so a failure keeps the previous likes. An empty list deletes and inserts
     * nothing.
     */
    public void insertExhibitorsLikeList(List<String> list, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();
            if (list != null && list.size() > 0) {
                cidatabase.execSQL("DELETE FROM exhibitorLikeTable");
            }
            ContentValues values;
            for (String item : list) {
                values = new ContentValues();
                values.put("exlk_id", item);
                values.put("exlk_status", status);
                cidatabase.insertOrThrow("exhibitorLikeTable", null, values);
            }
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
     * Adds one like row, using data.getEventSpeakerId() as the liked exhibitor's id. A failed
     * insert is caught and logged.
     */
    public void insertExhibitorLike(LikeExhibitors data, String status) {
        cidatabase = dbHelper.getWritableDatabase();
        try {
            cidatabase.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("exlk_id", data.getEventSpeakerId());
            values.put("exlk_status", status);
            cidatabase.insertOrThrow("exhibitorLikeTable", null, values);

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
     * Sets the status of the like with this id. It returns true whether or not a row matched and
     * also after a caught exception, so callers cannot tell these outcomes apart.
     */
    public boolean updateExhibitorLike(String id, String status) {

        ContentValues values = null;
        cidatabase = dbHelper.getWritableDatabase();

        try {
            cidatabase.beginTransaction();
            values = new ContentValues();
            values.put("exlk_status", status);

            String[] whereArgs = {id};

            cidatabase.update("exhibitorLikeTable", values, "exlk_id=?", whereArgs);

            return true;
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
            System.out.println(e);
            return true;
        } finally {
            cidatabase.setTransactionSuccessful();
            cidatabase.endTransaction();
            if (cidatabase != null) {
                cidatabase.close();
            }
        }

    }

    /**
     * Records one visit with an empty date. Since exv_exhibitorsvisitedId is the primary key,
     * recording the same exhibitor again makes insertOrThrow throw. That exception is caught and
     * logged, so the earlier row stays unchanged.
     */
    public void insertExhibitorVisitedList(String exhibitorId, String eventId) {

        ContentValues values;
        cidatabase = dbHelper.getReadableDatabase();
        try {
            cidatabase.beginTransaction();


            values = new ContentValues();
            values.put("exv_date", "");
            values.put(StaticResources.B_EXHIBITOR_VISITED_EVENT_ID, eventId);
            values.put("exv_exhibitorsvisitedId", exhibitorId);
            cidatabase.insertOrThrow("exhibitorsVisitedTable", null, values);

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
     * Replaces the event's visits with the given list, each stamped with getVisitedAt. A non-empty
     * list clears the old visits first, outside the transaction. A duplicate exhibitor id stops
     * the loop at that row, while earlier rows are still kept by the successful mark in finally.
     */
    public void insertExhibitorVisitedList(List<ExhibitorVisited> exhibitorVisitedsList, String eventId) {
        cidatabase = dbHelper.getReadableDatabase();
        if (exhibitorVisitedsList != null && exhibitorVisitedsList.size() > 0) {
            cidatabase.delete("exhibitorsVisitedTable", StaticResources.B_EXHIBITOR_VISITED_EVENT_ID + " = ?",
                    new String[]{eventId});
        }

        try {
            cidatabase.beginTransaction();
            ContentValues values;

            for (ExhibitorVisited exVis : exhibitorVisitedsList) {

                values = new ContentValues();
                values.put("exv_date", exVis.getVisitedAt());
                values.put(StaticResources.B_EXHIBITOR_VISITED_EVENT_ID, eventId);
                values.put("exv_exhibitorsvisitedId", exVis.getExhibitorId());
                cidatabase.insertOrThrow("exhibitorsVisitedTable", null, values);
            }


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
     * Returns the visited exhibitor ids for the event. The list is empty on no rows or on a caught
     * error.
     */
    public ArrayList<String> getExhibitorsVisitedId(String eventId) {
        ArrayList<String> listGroups = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  exv_exhibitorsvisitedId FROM exhibitorsVisitedTable WHERE (" + StaticResources.B_EXHIBITOR_VISITED_EVENT_ID + " = " + quoted(eventId) + ")";
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    listGroups.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                listGroups = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
            listGroups = new ArrayList<>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            listGroups = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return listGroups;

    }

    /**
     * Same query as getExhibitorsVisitedId, returned as a parenthesised text list. For example,
     * ["12", "15"] prints as "[12, 15]" and becomes "(12, 15)", with the ids left unquoted. No
     * visits give "()".
     */
    public String getExhibitorsVisitedIdLis(String eventId) {
        ArrayList<String> listGroups = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT  exv_exhibitorsvisitedId FROM exhibitorsVisitedTable WHERE (" + StaticResources.B_EXHIBITOR_VISITED_EVENT_ID + " = " + quoted(eventId) + ")";
            cursor = cidatabase.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                do {
                    listGroups.add(cursor.getString(0));
                } while (cursor.moveToNext());
            } else {
                System.out.println(" Cursor is null or empty");
                listGroups = new ArrayList<>();
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open events in database");
            listGroups = new ArrayList<>();
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
            listGroups = new ArrayList<>();
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return listGroups.toString().replace("[", "(").replace("]", ")");

    }

    /**
     * Removes the like row for this id, whatever its status.
     */
    public void deleteExhibitorsLike(String exhibitorIdd) {
        cidatabase = dbHelper.getWritableDatabase();
        cidatabase.delete("exhibitorLikeTable", "exlk_id = ?",
                new String[]{exhibitorIdd});
        if (cidatabase != null) {
            cidatabase.close();
        }
    }

    /**
     * A like counts as a favourite when its row exists and its status is not 2 or is NULL.
     */
    public boolean isExhibitorFavourite(String exhibitorId) {
        String select = "SELECT  exlk_id  FROM exhibitorLikeTable " +
                "WHERE exlk_id=" + quoted(exhibitorId) + " AND (exlk_status != 2 OR " +
                "exlk_status IS " + "NULL )";
        return checkForFav(select);
    }

    /**
     * True when any like row exists for the id, whatever its status.
     */
    public boolean isExhibitortFavouriteForAddOfflineAndOnline(String exhibitorId) {
        String select = "SELECT  exlk_id  FROM exhibitorLikeTable WHERE exlk_id=" + quoted(exhibitorId);
        return checkForFav(select);
    }

    /**
     * Returns true when the query yields at least one row. The empty while loop only steps through
     * the remaining rows, and the result is already decided by moveToFirst.
     */
    private boolean checkForFav(String query) {

        boolean exists = false;
        Cursor cursor = null;

        try {
            cidatabase = dbHelper.getReadableDatabase();
            cursor = cidatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                }
                exists = true;
            } else {
                System.out.println(" Cursor is null or empty");
            }
        } catch (SQLiteException e) {
            Utils.printMessage("Could not open evnts in database");
        } catch (SQLException e) {
            Utils.printMessage("Could not getCategoryName data");
            Utils.printMessage("Exception:" + e.getMessage());
        } finally {
            if (cidatabase != null) {
                cidatabase.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }



    /**
     * The staff of one exhibitor's stand (staff_stand_id holds the exhibitor id), in the order
     * the server sent them; empty when the stand has none.
     */
    public ArrayList<StaffMember> getStandStaffMembers(String eventId, String exhibitorId) {
        ArrayList<StaffMember> members = new ArrayList<>();
        Cursor cursor = null;
        try {
            cidatabase = dbHelper.getReadableDatabase();
            // Uses bound arguments instead of quoted. Null ids are passed as "", because Android
            // rejects a null String bind argument with an IllegalArgumentException.
            cursor = cidatabase.rawQuery("SELECT staff_email, staff_user_id, staff_attendee_id, staff_status, staff_photo_url, "
                    + "staff_first_name, staff_last_name, staff_company, staff_role, staff_public_account "
                    + "FROM exhibitorStaffTable WHERE staff_event_id = ? AND staff_stand_id = ? ORDER BY rowid",
                    new String[]{eventId == null ? "" : eventId, exhibitorId == null ? "" : exhibitorId});
            // A fresh cursor starts before the first row, so moveToNext visits every row once and
            // skips the body when the result is empty.
            while (cursor.moveToNext()) {
                // The user and attendee ids are read with getInt, and the public-account flag
                // becomes true only when the stored value is 1.
                members.add(new StaffMember(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getInt(9) == 1));
            }
        } catch (SQLiteException e) {
            Utils.printMessage(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return members;
    }
}
