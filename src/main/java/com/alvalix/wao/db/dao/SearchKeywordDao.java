/*
 * Declares storage for search keyword entities: insert, clear, and an observable select.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.entity.SearchKeywordEntity;

public interface SearchKeywordDao {
    void insert(SearchKeywordEntity search);

    void delete();

    LiveData<SearchKeywordEntity> select();
}
