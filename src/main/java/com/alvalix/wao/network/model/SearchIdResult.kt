/*
 * Pairs a paged LiveData of SearchId rows with a separate LiveData that carries network error
 * text.
 */
package com.alvalix.wao.network.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class SearchIdResult(
    val data: LiveData<PagedList<SearchId>>,
    val networkErrors: LiveData<String>
)
