// A small working replacement of xUtils' WhereBuilder for this app: one (column, operator, value)
// condition, the value bound as a parameter. A null value is written as NULL ("=" becomes IS,
// "!=" / "<>" become IS NOT).
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        String col = "\"" + column + "\" ";
        if (value == null) {
            String o = op.trim();
            if (o.equals("=")) {
                o = "IS";
            } else if (o.equals("!=") || o.equals("<>")) {
                o = "IS NOT";
            }
            return new WhereBuilder(col + o + " NULL", new String[0]);
        }
        String arg = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        return new WhereBuilder(col + op + " ?", new String[] { arg });
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
