/*
 * Declares TagPost storage operations; both queries return paging DataSource factories with
 * Integer keys, one filtered by a type string.
 */
package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.TagPost;

import java.util.List;

public interface PostDao {
  void insert(List<TagPost> tagPosts);

  void delete();

  void deleteOne(String postId);

  DataSource.Factory<Integer, TagPost> select();

  DataSource.Factory<Integer, TagPost> postByType(String type);
}
