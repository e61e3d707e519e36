package logistics.boxon_svd.service;

import android.content.Context;

import androidx.room.Room;

import java.util.List;

import logistics.boxon_svd.dao.ItemDao;

/**
 * The stored scanned labels, in one label database for the application. Every call touches the
 * database, so callers run it off the main thread.
 */
public class ItemServiceImpl {

    private static Context databaseContext;
    private static LabelDatabase database;

    private final ItemDao itemDao;

    public ItemServiceImpl(Context context) {
        itemDao = database(context.getApplicationContext()).itemDao();
    }

    private static synchronized LabelDatabase database(Context app) {
        if (database == null || databaseContext != app) {
            database = Room.databaseBuilder(app, LabelDatabase.class, "item_labels.db").build();
            databaseContext = app;
        }
        return database;
    }

    public List<ItemLabel> getAll() {
        return itemDao.getAll();
    }

    /** Stores the label, replacing the one already stored for its order number. */
    public void insertOrReplace(ItemLabel itemLabel) {
        itemDao.insertOnlySingleRecord(itemLabel);
    }

    public void deleteAll() {
        itemDao.deleteAllRows();
    }
}
