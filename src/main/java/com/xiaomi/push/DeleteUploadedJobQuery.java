/*
 * Builds a delete job for a given table that removes rows whose status column equals 2.
 */
package com.xiaomi.push;

public class DeleteUploadedJobQuery extends JobDbHelper.DeleteJob {
    // the description is not passed on to the base job
    public DeleteUploadedJobQuery(String table, String selection, String[] selectionArgs, String description) {
        super(table, selection, selectionArgs);
    }

    public static DeleteUploadedJobQuery buildDeleteQuery(String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("status");
        sb.append(" = ?");
        // For any table the selection is "status = ?" with the single argument "2".
        return new DeleteUploadedJobQuery(table, sb.toString(), new String[]{String.valueOf(2)}, "a job build to delete uploaded job");
    }
}
