package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.UserPost;

import java.util.List;

/**
 * user_post 테이블과 상호작용하는 객체.
 */
public interface UserPostDao {
    /**
     * DB에 데이터를 삽입합니다.
     * @param userPosts - 삽입할 UserPost 객체 리스트(이미 존재하면 무시하고 삽입하지 않음)
     */
    void insert(List<UserPost> userPosts);

    /**
     * 모든 포스트 데이터를 삭제합니다.
     */
    void delete();

    /**
     * 특정 유저의 포스트 데이터를 삭제합니다.
     * @param userId - 포스트 데이터를 삭제할 유저의 아이디
     */
    void deleteByUserId(String userId);

    /**
     * 특정 포스트를 삭제합니다.
     * @param postId - 삭제할 포스트 아이디
     */
    void deleteOne(String postId);

    /**
     * 특정 유저의 포스트 리스트를 최신순으로 DataSource.Factory 형태로 반환합니다.
     * @param userId 포스트를 요청하는 유저의 아이디
     * @return 그의 포스트 데이터 소스 팩토리
     */
    DataSource.Factory<Integer, UserPost> postByType(String userId);
}
