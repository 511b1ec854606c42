/*
 * Declares insert, delete and an observable select for the follow-count row.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.entity.FollowCountEntity;

public interface FollowCountDao {

    void insert(FollowCountEntity count);

    LiveData<FollowCountEntity> select();

    void delete();
}
