/*
 * Pairs a paged LiveData of RankingWP rows with a separate LiveData that carries network error
 * text.
 */
package com.alvalix.wao.network.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class RankingWPResult(
    val data: LiveData<PagedList<RankingWP>>,
    val networkErrors: LiveData<String>
)
