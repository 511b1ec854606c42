package com.alvalix.wao.network.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

/**
 * Pairs paged RankingTP LiveData with a LiveData stream of error strings.
 */
data class RankingTPResult (
    val data:LiveData<PagedList<RankingTP>>,
    val networkErrors:LiveData<String>
)
