/*
 * Declares list insert, delete, and a paged select over ranking rows.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.RankingWP;

import java.util.List;

public interface RankingWpDao {

    void insert(List<RankingWP> posts);

    DataSource.Factory<Integer, RankingWP> select();

    void delete();
}
