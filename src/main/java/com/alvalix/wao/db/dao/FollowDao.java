package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.UserProfileInfo;

/**
 * Access to the cached follow counts stored as UserProfileInfo rows.
 */
public interface FollowDao {
    /**
     * 유저 프로필 정보를 삽입합니다.
     * @param count - 삽입할 프로필 정보
     */
    void insert(UserProfileInfo count);

    /**
     * 데이터베이스에 캐시된 카운트 데이터를 삭제합니다.
     */
    void delete();

    /**
     * 로컬 데이터에 특정 유저를 팔로우 리스트에 추가합니다.
     * @param id - 팔로우하는 유저의 아이디
     */
    void follow(String id);

    /**
     * 로컬 데이터에 특정 유저를 팔로우 리스트에서 제거합니다.
     * @param id - 언팔로우하는 유저의 아이디
     */
    void unfollow(String id);

    /**
     * 팔로잉, 팔로워 수를 업데이트합니다.
     * @param id             - 데이터 변경을 요청하는 유저의 아이디
     * @param followerCount  - 팔로워 수
     * @param followingCount - 팔로잉 수
     */
    void updateFollowCount(final String id, final int followerCount, final int followingCount);

    /**
     * 현재 가지고 있는 카운트 데이터를 LiveData 형태로 조회합니다.
     * @param id - 데이터를 요청하는 유저의 아이디
     * @return 그의 현재 카운트 데이터
     */
    LiveData<UserProfileInfo> select(String id);
}
