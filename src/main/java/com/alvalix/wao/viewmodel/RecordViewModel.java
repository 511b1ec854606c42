/*
 * Exposes the stored RankingLike list as LiveData and forwards inserts and deletes to a
 * RankingLikeRepository built from the Application.
 */
package com.alvalix.wao.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.alvalix.wao.db.repository.RankingLikeRepository;
import com.alvalix.wao.network.model.RankingLike;

import java.util.List;

public final class RecordViewModel extends AndroidViewModel {
    private final RankingLikeRepository mRepository;
    private final LiveData<List<RankingLike>> mData;

    public RecordViewModel(Application application) {
        super(application);
        RankingLikeRepository repository = new RankingLikeRepository(application);
        this.mRepository = repository;
        // select is queried only once, here, so every call to select() below returns this same
        // LiveData instance rather than starting a new query.
        LiveData<List<RankingLike>> data = this.mRepository.select();
        this.mData = data;
    }

    public final LiveData<List<RankingLike>> select() {
        return this.mData;
    }

    public final void insert(List<RankingLike> list) {
        this.mRepository.insert(list);
    }

    public final void delete() {
        this.mRepository.delete();
    }
}
