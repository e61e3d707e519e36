package logistics.boxon_svd.service;

import android.content.Context;

import androidx.room.Room;

import java.util.List;

import logistics.boxon_svd.dao.ItemDao;

/**
 * The stored scanned labels. Every call touches the database, so callers run it off the main
 * thread.
 */
public class ItemServiceImpl {

    private final ItemDao itemDao;

    public ItemServiceImpl(Context context) {
        itemDao = Room.databaseBuilder(context.getApplicationContext(), LabelDatabase.class, "item_labels.db")
                .build().itemDao();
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
