/*
 * Implements ItemDao with SQLite statements against a RoomDatabase for the ItemLabel table. The
 * constructor builds the write paths once: two insert adapters that differ only in conflict
 * handling, a delete adapter keyed on order_number, and a shared DELETE statement. Each write runs
 * in its own transaction, which commits only if no exception escapes. The reads build a
 * RoomSQLiteQuery, find each column's position by name and copy every row into a new ItemLabel.
 * Cursors and statements are released in finally blocks.
 */
package logistics.boxon_svd.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import logistics.boxon_svd.service.ItemLabel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDao_Impl implements ItemDao {
  // Every adapter, statement and query in this class is compiled and run against this database.
  private final RoomDatabase __db;

  // Backs insertAll with INSERT OR ABORT, so a row that clashes with an existing key fails the
  // statement.
  private final EntityInsertionAdapter __insertionAdapterOfItemLabel;

  // Backs insertOnlySingleRecord with INSERT OR REPLACE, so a clashing row is deleted and the new
  // one is written in its place.
  private final EntityInsertionAdapter __insertionAdapterOfItemLabel_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfItemLabel;

  // A single compiled statement for deleteAllRows that is borrowed with acquire and handed back
  // with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRows;

  public ItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemLabel = new EntityInsertionAdapter<ItemLabel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ItemLabel`(`label_display_name`,`order_number`,`shipment_type`,`country`,`status`,`source`,`Dimunits`,`Wtunits`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemLabel value) {
        if (value.getLabelDisplayName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabelDisplayName());
        }
        if (value.getOrderNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderNumber());
        }
        if (value.getShipmentType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShipmentType());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountry());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getSource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSource());
        }
        if (value.getDimunits() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDimunits());
        }
        if (value.getWtunits() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWtunits());
        }
      }
    };
    this.__insertionAdapterOfItemLabel_1 = new EntityInsertionAdapter<ItemLabel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ItemLabel`(`label_display_name`,`order_number`,`shipment_type`,`country`,`status`,`source`,`Dimunits`,`Wtunits`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemLabel value) {
        if (value.getLabelDisplayName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabelDisplayName());
        }
        if (value.getOrderNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrderNumber());
        }
        if (value.getShipmentType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getShipmentType());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountry());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        if (value.getSource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSource());
        }
        if (value.getDimunits() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDimunits());
        }
        if (value.getWtunits() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWtunits());
        }
      }
    };
    this.__deletionAdapterOfItemLabel = new EntityDeletionOrUpdateAdapter<ItemLabel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on order_number alone, so every other field of the passed ItemLabel is
        // ignored.
        return "DELETE FROM `ItemLabel` WHERE `order_number` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemLabel value) {
        // A null order number binds NULL, and because "= NULL" is never true in SQL, such an item
        // deletes no rows.
        if (value.getOrderNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderNumber());
        }
      }
    };
    this.__preparedStmtOfDeleteAllRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM itemlabel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(ItemLabel... users) {
    // setTransactionSuccessful is reached only if the insert returns normally, and then
    // endTransaction commits. If an exception skips it, endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // All items go in under one transaction. If the third of five clashes under ABORT, the first
      // two are rolled back as well.
      __insertionAdapterOfItemLabel.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOnlySingleRecord(ItemLabel ItemLabel) {
    __db.beginTransaction();
    try {
      // Under REPLACE, inserting an item whose key already exists overwrites the stored row
      // instead of throwing.
      __insertionAdapterOfItemLabel_1.insert(ItemLabel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ItemLabel ItemLabel) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one item. An order number that matches nothing affects
      // zero rows and does not throw.
      __deletionAdapterOfItemLabel.handle(ItemLabel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllRows() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRows.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRows.release(_stmt);
    }
  }

  @Override
  public List<ItemLabel> getAll() {
    final String _sql = "SELECT * FROM itemlabel";
    // The query has no placeholders, so it is acquired with a bind-argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfLabelDisplayName = _cursor.getColumnIndexOrThrow("label_display_name");
      final int _cursorIndexOfOrderNumber = _cursor.getColumnIndexOrThrow("order_number");
      final int _cursorIndexOfShipmentType = _cursor.getColumnIndexOrThrow("shipment_type");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfDimunits = _cursor.getColumnIndexOrThrow("Dimunits");
      final int _cursorIndexOfWtunits = _cursor.getColumnIndexOrThrow("Wtunits");
      // The list is sized to the cursor's row count. An empty table gives an empty list, never
      // null.
      final List<ItemLabel> _result = new ArrayList<ItemLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemLabel _item;
        _item = new ItemLabel();
        final String _tmpLabelDisplayName;
        // getString returns null for a SQL NULL column, so fields stored as NULL come back as null
        // on the ItemLabel.
        _tmpLabelDisplayName = _cursor.getString(_cursorIndexOfLabelDisplayName);
        _item.setLabelDisplayName(_tmpLabelDisplayName);
        final String _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        _item.setOrderNumber(_tmpOrderNumber);
        final String _tmpShipmentType;
        _tmpShipmentType = _cursor.getString(_cursorIndexOfShipmentType);
        _item.setShipmentType(_tmpShipmentType);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item.setSource(_tmpSource);
        final String _tmpDimunits;
        _tmpDimunits = _cursor.getString(_cursorIndexOfDimunits);
        _item.setDimunits(_tmpDimunits);
        final String _tmpWtunits;
        _tmpWtunits = _cursor.getString(_cursorIndexOfWtunits);
        _item.setWtunits(_tmpWtunits);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released for reuse, and both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ItemLabel> loadAllByIds(int[] itemIds) {
    // The query gets one placeholder per id. For {3, 7} the SQL ends in "IN (?,?)", with 3 bound
    // at index 1 and 7 at index 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM itemlabel WHERE order_number IN (");
    // A null array throws NullPointerException here. An empty array produces "IN ()", which SQLite
    // accepts and which matches no rows.
    final int _inputSize = itemIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : itemIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Rows are mapped to ItemLabel fields in the same way, column for column, as in getAll.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLabelDisplayName = _cursor.getColumnIndexOrThrow("label_display_name");
      final int _cursorIndexOfOrderNumber = _cursor.getColumnIndexOrThrow("order_number");
      final int _cursorIndexOfShipmentType = _cursor.getColumnIndexOrThrow("shipment_type");
      final int _cursorIndexOfCountry = _cursor.getColumnIndexOrThrow("country");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
      final int _cursorIndexOfDimunits = _cursor.getColumnIndexOrThrow("Dimunits");
      final int _cursorIndexOfWtunits = _cursor.getColumnIndexOrThrow("Wtunits");
      final List<ItemLabel> _result = new ArrayList<ItemLabel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemLabel _item_1;
        _item_1 = new ItemLabel();
        final String _tmpLabelDisplayName;
        _tmpLabelDisplayName = _cursor.getString(_cursorIndexOfLabelDisplayName);
        _item_1.setLabelDisplayName(_tmpLabelDisplayName);
        final String _tmpOrderNumber;
        _tmpOrderNumber = _cursor.getString(_cursorIndexOfOrderNumber);
        _item_1.setOrderNumber(_tmpOrderNumber);
        final String _tmpShipmentType;
        _tmpShipmentType = _cursor.getString(_cursorIndexOfShipmentType);
        _item_1.setShipmentType(_tmpShipmentType);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item_1.setCountry(_tmpCountry);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        _item_1.setSource(_tmpSource);
        final String _tmpDimunits;
        _tmpDimunits = _cursor.getString(_cursorIndexOfDimunits);
        _item_1.setDimunits(_tmpDimunits);
        final String _tmpWtunits;
        _tmpWtunits = _cursor.getString(_cursorIndexOfWtunits);
        _item_1.setWtunits(_tmpWtunits);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
