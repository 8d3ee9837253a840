// Stand-in for LitePal 3.x's FluentQuery: a where clause with its values, run by find().
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> list = new ArrayList<>();
        // Rows always come back sorted by id here, while LitePal's find sorts only when order()
        // was set.
        try (Cursor cursor = LitePal.table(modelClass).query(LitePal.tableName(modelClass), null, where, args,
                null, null, "id")) {
            while (cursor.moveToNext()) list.add(LitePal.read(cursor, modelClass));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
