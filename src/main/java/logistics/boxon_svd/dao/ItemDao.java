/*
 * Declares the Room reads and writes for the itemlabel table: a full read, a lookup by order
 * numbers, a batch insert, a single insert that replaces a conflicting row, a delete of one item,
 * and a delete of every row.
 */
package logistics.boxon_svd.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import logistics.boxon_svd.service.ItemLabel;

@Dao
public interface ItemDao {
    @Query("SELECT * FROM itemlabel")
    List<ItemLabel> getAll();

    @Query("SELECT * FROM itemlabel WHERE order_number IN (:itemIds)")
    List<ItemLabel> loadAllByIds(int[] itemIds);

    @Insert
    void insertAll(ItemLabel... itemLabels);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertOnlySingleRecord(ItemLabel ItemLabel);

    @Delete
    void delete(ItemLabel ItemLabel);

    @Query("DELETE FROM itemlabel")
    public void deleteAllRows();
}
