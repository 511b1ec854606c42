package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.RankingWp;

import java.util.List;

/**
 * Ranking rows: bulk insert, paged read and full clear.
 */
public interface RankingWpDao {

    void insert(List<RankingWp> posts);

    DataSource.Factory<Integer, RankingWp> select();

    void delete();
}
