/*
 * Declares the Room queries on the search_tag table: ignore-on-conflict batch insert, clearing all
 * tags, and paged selects of all tags or of tags containing a text, newest mCreateTime first.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvalix.wao.network.model.SearchTag;

import java.util.List;

@Dao
public interface SearchTagDao {
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  void insert(List<SearchTag> tags);

  @Query("DELETE FROM search_tag")
  void delete();

  @Query("SELECT * FROM search_tag ORDER BY mCreateTime DESC")
  DataSource.Factory<Integer, SearchTag> select();

  /**
   * SQLite LIKE ignores case for ASCII letters by default, so "Cat" and "cat" both match "cat".
   */
  @Query("SELECT * FROM search_tag WHERE mTag LIKE '%' || :type || '%' ORDER BY mCreateTime DESC")
  DataSource.Factory<Integer, SearchTag> postByType(String type);
}
