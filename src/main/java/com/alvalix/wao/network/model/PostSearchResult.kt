/*
 * Pairs a live paged list of posts with a live stream of network error messages.
 */
package com.alvalix.wao.network.model

import androidx.lifecycle.LiveData
import androidx.paging.PagedList

data class PostSearchResult(
    val data: LiveData<PagedList<Post>>,
    val networkErrors: LiveData<String>
)
