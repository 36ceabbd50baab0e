/*
 * Keeps a user's notes about resources in notesTable and tracks which notes still need syncing
 * through no_status. Status "1" marks a note waiting to be posted and "2" a note waiting to be
 * updated, while isAnyNoteToSincro counts any status other than 0 as pending. getInstance must be
 * called first, since it sets the static helper and request object used by every query. Rows are
 * turned into Note objects by getEntity and written through getContentValues, both keyed to the
 * six columns made in create.
 */
package com.jalnono.eccore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.IORM;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.User;

import java.util.ArrayList;
import java.util.List;

public class ORMNotes extends ORMbase implements DatabaseOperation,IORM {



    private static ORMNotes ourInstance = new ORMNotes();
    private static DatabaseHandler.DatabaseHelper dbHelper;
    private static SQLiteDatabase openDatabase;
    private static DatabaseOperationRequest<Note> databaseOperation;
    public static ORMNotes getInstance(Context context) {
        dbHelper =new DatabaseHandler(context).getDatabaseHelper();
        databaseOperation = new DatabaseOperationRequest<>();
        return ourInstance;
    }

    private ORMNotes() {

    }


    @Override
    public void create(SQLiteDatabase db) {
         // Column order here defines the cursor indices used by getEntity: id 0, user 1, note 2,
         // resource type 3, resource id 4, status 5.
         db.execSQL("create table notesTable (" + "no_id VARCHAR," +
                ("no_user_id VARCHAR,") + ("no_note VARCHAR,")+
                 ("no_resource_type VARCHAR," )+( "no_resource_id VARCHAR,")+
                "no_status VARCHAR" +")");



    }

    @Override
    public Object getById(String id) {
        return null;
    }

    @Override
    public Object getBySearchword(String search_word) {
        return null;
    }

    @Override
    public ArrayList<Object> getListExecSQL(String query) {
        return null;
    }



    @Override
    public boolean insert(Object object) {

        return false;
    }

    @Override
    public boolean insertList(Object objectList) {
        return false;
    }

   @Override
    public Object getEntity(Cursor cursor) {

        // Fills the two constructor slots with no table column as null and takes the status from
        // index 5.
        return new Note(cursor.getString(0),cursor.getString(1),cursor.getString(2),
                cursor.getString(3),cursor.getString(4),null,null,cursor.getString(5));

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
    public void printErrorLog(String msg) {

    }

    /**
     * Values are keyed by column name, so the order of these puts does not need to follow the
     * table layout.
     */
    @Override
    public ContentValues getContentValues(Object obj) {
        Note note = (Note) obj;
        ContentValues contentValues= new ContentValues();
        contentValues.put("no_id",note.getId());
        contentValues.put("no_note", note.getNote());
        contentValues.put("no_resource_id",note.getResource_id());
        contentValues.put("no_resource_type",note.getResource_type());
        contentValues.put("no_user_id", note.getUser_id());
        contentValues.put("no_status", note.getStatus());
        return contentValues;
    }

    @Override
    public Object[] getValuesAsArray(Object obj) {
        return null;
    }

    @Override
    public Integer countByField() {
        return null;
    }

    @Override
    public Integer countByEventByField(String search_word,String value) {
        return null;
    }

    /**
     * GROUP BY no_resource_id returns one row per resource even when several pending notes exist
     * for it; SQLite picks which row's other columns are returned.
     */
    public ArrayList<Note> getNotesToSincro(String status){
        openDatabase = dbHelper.getWritableDatabase();
        String query = "SELECT  *  FROM notesTable WHERE no_status = "+ DatabaseUtils.sqlEscapeString(status)+" GROUP BY no_resource_id";
        return  databaseOperation.getList(this,query,openDatabase);

    }
    public ArrayList<Note> getNotesPostToSincro(){

       return getNotesToSincro("1");
    }

    /**
     * The group argument is matched against no_resource_type. Ordering by no_id compares text
     * because the column is VARCHAR, so "10" sorts before "9".
     */
    public Note getNoteByResourceId(String resourceId, String group){
        openDatabase = dbHelper.getWritableDatabase();
        String query = "SELECT  *  FROM notesTable"
                +" WHERE (no_resource_type = "
                +DatabaseUtils.sqlEscapeString(group)+" AND no_resource_id "
                + " = "+ DatabaseUtils.sqlEscapeString(resourceId)+")"+
                " ORDER BY no_id ASC";
        return  databaseOperation.getById(this,query,openDatabase);

    }

    /**
     * Drops the copies of a resource's note written offline and waiting to be posted (status "1").
     */
    public void deleteNotesToPost(String resourceType, String resourceId){
        // Uses bound "?" arguments, so the type and id need no escaping, and rows with any other
        // status are kept.
        openDatabase = dbHelper.getWritableDatabase();
        openDatabase.delete("notesTable", "no_status = '1' AND no_resource_type = ? AND no_resource_id = ?", new String[]{resourceType, resourceId});
    }

    public ArrayList<Note> getNotesUpdateToSincro(){
        return getNotesToSincro("2");
    }
    public void insertNote(Note note){
        openDatabase = dbHelper.getWritableDatabase();
        databaseOperation.insert(note,Note.class,openDatabase,"notesTable",this);
    }

    /**
     * Only the note text, the status and the resource type change, on the row whose no_id matches;
     * syncType becomes the new no_status, such as "2" to queue an update.
     */
    public void updateNote(Note note,String syncType){

        openDatabase=dbHelper.getWritableDatabase();
        ContentValues contentValues= new ContentValues();
        contentValues.put("no_note", note.getNote());
        contentValues.put("no_status",syncType);
        contentValues.put("no_resource_type",note.getResource_type());
        String whereClause="no_id=?";
        databaseOperation.update(Note.class,openDatabase,"notesTable",whereClause,
                new String[]{note.getId()}, contentValues);

    }

    /**
     * Gives DatabaseOperationRequest a statement that deletes every note of this user along with
     * the new list, so the stored notes of that user are replaced as a whole.
     */
    public void  insertNotesList(List<Note> objectList, String user_id){

            SQLiteDatabase sqLiteDatabase = openDatabase = dbHelper.getWritableDatabase();
            String query = "DELETE FROM notesTable" +
                    " WHERE no_user_id = "+DatabaseUtils.sqlEscapeString(user_id);
            databaseOperation.insertlist(objectList,Note.class,sqLiteDatabase, "notesTable" ,query,this);
    }
    /**
     * Adds the list on top of the existing rows without deleting anything first.
     */
    public void  insertNotesListWithNoDelete(List<Note> objectList){

        SQLiteDatabase sqLiteDatabase = openDatabase = dbHelper.getWritableDatabase();
        databaseOperation.insertlistWithOutDelete(objectList,Note.class,sqLiteDatabase, "notesTable" ,this,"");
    }

    /**
     * no_status is a VARCHAR column, so SQLite compares the 0 as text '0'. Rows with status '1' or
     * '2' count as pending, while rows with a NULL status never match. A null or empty result
     * gives false.
     */
    public boolean isAnyNoteToSincro(){
        boolean result = false;
        openDatabase=dbHelper.getWritableDatabase();
        String query="SELECT  *  FROM notesTable WHERE " +
                "no_status != 0";

        ArrayList<Note> notesFromSql =databaseOperation.getList(this,query,openDatabase);
        if(notesFromSql != null){
            if(notesFromSql.size()>0){
                result = true;
            }
        }

        return result;
    }
    /**
     * Returns one resource id for each note row of the type, so a resource with several notes
     * appears several times. When getUser returns null, the list comes back empty without any
     * query.
     */
    public ArrayList<String> getResourcesWithNotes(String resourceType){
        User usr = ORMUser.getInstance(context).getUser();
        openDatabase=dbHelper.getReadableDatabase();
        ArrayList<String > resources = new ArrayList<>();
        Cursor cursor = null;
        if(usr != null){
            try {
                openDatabase=dbHelper.getReadableDatabase();
                String where = "no_resource_type = ?";
                String query = "SELECT  no_resource_id  FROM notesTable WHERE " +
                        where;

               cursor  = openDatabase.rawQuery(query,new String[]{resourceType});
                // moveToFirst is false on an empty result, which sends an empty table to the else
                // branch.
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                    while (!cursor.isAfterLast()) {
                        resources.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
                }else{
                    System.out.println(" Cursor is null or empty");
                    resources = new ArrayList<>();
                }


            } catch (SQLiteException sqe) {
                Utils.printMessage("Could not open events in database");
                resources = new ArrayList<>();

            } catch (SQLException sqle) {
                Utils.printMessage("Could not getCategoryName data");
                Utils.printMessage("Exception:" + sqle.getMessage());
                resources = new ArrayList<>();
            } finally {



                // Runs on success and on either exception, closing the database and then the
                // cursor whenever they were opened.
                if(openDatabase!=null){
                    openDatabase.close();
                }

                if(cursor!=null){
                    cursor.close();

                }
            }
        }

        return resources;

    }
}
