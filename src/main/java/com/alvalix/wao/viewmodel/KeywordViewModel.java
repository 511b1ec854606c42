/*
 * Gives the UI stored search keyword data by delegating to SearchKeywordRepository. The LiveData
 * is fetched from the repository once, in the constructor, and cached, so every select() call
 * returns that same instance while insert and delete pass straight through.
 */
package com.alvalix.wao.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.entity.SearchKeywordEntity;
import com.alvalix.wao.db.repository.SearchKeywordRepository;

public class KeywordViewModel extends AndroidViewModel {
    private SearchKeywordRepository mRepository;
    private LiveData<SearchKeywordEntity> mKeyword;

    public KeywordViewModel(Application application) {
        super(application);
        this.mRepository = new SearchKeywordRepository(application);
        this.mKeyword = this.mRepository.select();
    }

    public void delete() {
        mRepository.delete();
    }

    public void insert(SearchKeywordEntity k) {
        mRepository.insert(k);
    }

    public LiveData<SearchKeywordEntity> select() {
        return this.mKeyword;
    }
}
