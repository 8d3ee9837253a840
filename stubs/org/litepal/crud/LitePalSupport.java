// Stand-in for LitePal 3.x's LitePalSupport: a model that saves itself (a new row the first time,
// the same row after), updates a row by id and deletes itself. A model's own "id" field, if it has
// one, holds the row id as in LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == long.class) f.setLong(this, id);
                else if (f.getType() == int.class) f.setInt(this, (int) id);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public boolean save() {
        if (baseObjId > 0 && update(baseObjId) > 0) return true;
        long id = LitePal.table(getClass()).insert(LitePal.tableName(getClass()), null, LitePal.values(this));
        if (id < 0) return false;
        assignBaseObjId(id);
        return true;
    }

    public int update(long id) {
        // This stub writes every column, default values included. LitePal's update(id) skips
        // fields left at their default value unless setToDefault names them.
        return LitePal.table(getClass()).update(LitePal.tableName(getClass()), LitePal.values(this), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        int n = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return n;
    }
}
