/*
 * Declares operations on MessageCount data keyed by chat id strings: single and batch insert,
 * deletes, count changes, and two queries exposed as LiveData for observers.
 */
package com.alvalix.wao.db.dao;

import androidx.lifecycle.LiveData;

import com.alvalix.wao.network.model.MessageCount;

import java.util.List;

public interface MessageCountDao {
    void insertMessageCount(MessageCount messageCount);

    void insert(List<com.alvalix.wao.network.model.MessageCount> messageCounts);

    void deleteByChatId(String quitChatId);

    void delete();

    LiveData<MessageCount> select();

    void updateCount(String chatId, int messageCount);

    void addCount(String chatId, int messageCount);

    LiveData<Integer> selectChatsCount();
}
