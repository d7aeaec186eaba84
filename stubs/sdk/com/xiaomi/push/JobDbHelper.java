// Stand-in for the MiPush service's job database helper (not served by any registry).
package com.xiaomi.push;

public class JobDbHelper {
    /** A delete of the rows of table that match selection. */
    public static class DeleteJob {
        protected final String table;
        protected final String selection;
        protected final String[] selectionArgs;

        public DeleteJob(String table, String selection, String[] selectionArgs) {
            this.table = table;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
        }
    }
}
