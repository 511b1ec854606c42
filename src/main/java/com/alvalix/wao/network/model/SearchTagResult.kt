/*
 * Pairs a paged LiveData of SearchTag rows with a separate LiveData that carries network error
 * text.
 */
package com.alvalix.wao.network.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class SearchTagResult(
    val data: LiveData<PagedList<SearchTag>>,
    val networkErrors: LiveData<String>
)
