/*
 * Declares the search-id operations: list insert, delete, and two paged reads, one filtered by a
 * type string.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.SearchId;

import java.util.List;

public interface SearchIdDao {

    void insert(List<SearchId> posts);

    DataSource.Factory<Integer, SearchId> select();

    DataSource.Factory<Integer, SearchId> postByType(String type);

    void delete();
}
