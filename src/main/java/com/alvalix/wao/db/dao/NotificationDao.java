package com.alvalix.wao.db.dao;

import androidx.paging.DataSource;

import com.alvalix.wao.network.model.Notification;

import java.util.List;

/**
 * Paged access to the cached notification table.
 */
public interface NotificationDao {
    /**
     * DB에 새로운 알림 데이터를 삽입합니다.
     * @param notifications - 삽입할 Notification 객체 리스트
     */
    void insert(List<Notification> notifications);

    /**
     * 데이터베이스에 캐시된 모든 알림 데이터를 삭제합니다.
     */
    void delete();

    /**
     * 데이터베이스에 캐시된 종류별 알림 데이터를 삭제합니다.
     * @param type - 삭제할 알림의 타입
     */
    void deleteByType(String type);

    /**
     * 데이터베이스에 캐시된 특정 알림 데이터를 삭제합니다.
     * @param id - 삭제할 알림의 아이디
     */
    void deleteOne(String id);

    /**
     * 알림 정보를 조회합니다.
     * @return 최신순으로 정렬된 알림 데이터 소스 팩토리
     */
    DataSource.Factory<Integer, Notification> select();

    /**
     * 종류별 알림 정보를 최신순으로 조회합니다.
     */
    DataSource.Factory<Integer, Notification> selectByType(String type);
}
