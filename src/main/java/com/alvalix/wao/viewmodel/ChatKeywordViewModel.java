/*
 * Exposes message-count records to a screen, building its repository from the Application context
 * and passing every write straight through to it. The two read streams are fetched once in the
 * constructor and returned unchanged afterward, so every caller of select or selectChatsCount
 * observes the same LiveData instances.
 */
package com.alvalix.wao.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.repository.MessageCountRepository;
import com.alvalix.wao.network.model.MessageCount;

import java.util.List;

public final class ChatKeywordViewModel extends AndroidViewModel {

    private final MessageCountRepository mRepository;

    private final LiveData<MessageCount> mKeyword;
    private final LiveData<Integer> mCount;

    public ChatKeywordViewModel(Application application) {
        super(application);

        mRepository = new MessageCountRepository(application);
        // These are queried once here rather than on each getter call, so observers across the
        // view model's lifetime never trigger a fresh query.
        mKeyword = mRepository.select();
        mCount = mRepository.selectChatsCount();
    }

    public LiveData<MessageCount> select() {
        return mKeyword;
    }

    public LiveData<Integer> selectChatsCount() {
        return mCount;
    }

    public void insert(List<MessageCount> list) {
        mRepository.insert(list);
    }

    public void insertMessageCount(MessageCount messageCount) {
        mRepository.insertMessageCount(messageCount);
    }

    public void updateCount(String chatId, String count) {
        mRepository.updateCount(chatId, count);
    }

    public void addCount(String chatId, String count) {
        mRepository.addCount(chatId, count);
    }

    public void delete() {
        mRepository.delete();
    }

    public void deleteByChatId(String chatId) {
        mRepository.deleteByChatId(chatId);
    }
}
