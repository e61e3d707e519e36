package logistics.boxon_svd.service;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import logistics.boxon_svd.dao.ItemDao;
import logistics.boxon_svd.dao.ItemDao_Impl;

/**
 * The app's label database. Room generates its _Impl; the DAO is the hand-written ItemDao_Impl.
 */
@Database(entities = {ItemLabel.class}, version = 1, exportSchema = false)
public abstract class LabelDatabase extends RoomDatabase {

    public ItemDao itemDao() {
        return new ItemDao_Impl(this);
    }
}
