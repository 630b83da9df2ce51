// Stand-in for Room 1.x's TableInfo: a table's columns, foreign keys and indices, as declared or as read back from SQLite.
package android.arch.persistence.room.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TableInfo {
    private final Part values;

    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        values = new Part(name, columns, foreignKeys, indices);
    }

    @Override
    public boolean equals(Object other) {
        // Indices always take part in the comparison here, while Room 1.x skips comparing them
        // when either side's set is null.
        return other instanceof TableInfo && values.equals(((TableInfo) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static TableInfo read(SupportSQLiteDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        try (Cursor c = db.query("SELECT name, type, \"notnull\", pk FROM pragma_table_info(?)", new Object[]{table})) {
            while (c.moveToNext()) {
                columns.put(c.getString(0), new Column(c.getString(0), c.getString(1), c.getInt(2) != 0, c.getInt(3)));
            }
        }
        Map<Integer, String[]> keyRules = new TreeMap<>();
        Map<Integer, List<String>> from = new HashMap<>();
        Map<Integer, List<String>> to = new HashMap<>();
        try (Cursor c = db.query("SELECT id, \"table\", on_delete, on_update, \"from\", \"to\" FROM pragma_foreign_key_list(?) ORDER BY id, seq", new Object[]{table})) {
            while (c.moveToNext()) {
                int id = c.getInt(0);
                keyRules.put(id, new String[]{c.getString(1), c.getString(2), c.getString(3)});
                from.computeIfAbsent(id, k -> new ArrayList<>()).add(c.getString(4));
                to.computeIfAbsent(id, k -> new ArrayList<>()).add(c.getString(5));
            }
        }
        Set<ForeignKey> foreignKeys = new HashSet<>();
        for (Map.Entry<Integer, String[]> rule : keyRules.entrySet()) {
            String[] r = rule.getValue();
            foreignKeys.add(new ForeignKey(r[0], r[1], r[2], from.get(rule.getKey()), to.get(rule.getKey())));
        }
        Set<Index> indices = new HashSet<>();
        try (Cursor c = db.query("SELECT name, \"unique\" FROM pragma_index_list(?) WHERE origin = 'c'", new Object[]{table})) {
            while (c.moveToNext()) {
                List<String> indexColumns = new ArrayList<>();
                try (Cursor ic = db.query("SELECT name FROM pragma_index_info(?) ORDER BY seqno", new Object[]{c.getString(0)})) {
                    while (ic.moveToNext()) {
                        indexColumns.add(ic.getString(0));
                    }
                }
                indices.add(new Index(c.getString(0), c.getInt(1) != 0, indexColumns));
            }
        }
        return new TableInfo(table, columns, foreignKeys, indices);
    }

    public static class Column extends Part {
        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            super(name, type == null ? null : type.toUpperCase(Locale.US), notNull, primaryKeyPosition);
        }
    }

    public static class ForeignKey extends Part {
        public ForeignKey(String referenceTable, String onDelete, String onUpdate, List<String> columnNames, List<String> referenceColumnNames) {
            super(referenceTable, onDelete, onUpdate, columnNames, referenceColumnNames);
        }
    }

    public static class Index extends Part {
        public Index(String name, boolean unique, List<String> columns) {
            super(name, unique, columns);
        }
    }

    /** Compared, hashed and printed by the values it was built from. */
    static class Part {
        private final List<Object> values;

        Part(Object... values) {
            this.values = Arrays.asList(values);
        }

        @Override
        public boolean equals(Object other) {
            return other != null && other.getClass() == getClass() && values.equals(((Part) other).values);
        }

        @Override
        public int hashCode() {
            return values.hashCode();
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
