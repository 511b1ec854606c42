/*
 * Declares storage operations for FollowerList rows: bulk insert, clear all, a follow-status
 * update by user, removal by target, and a paged select per target.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.FollowerList;

import java.util.List;

public interface FollowTargetDao {
    void insert(List<FollowerList> list);

    void delete();

    void updateFollow(String userId, int followerStatus);

    void deleteByTargetId(String targetId);

    DataSource.Factory<Integer, FollowerList> select(String targetId);
}
