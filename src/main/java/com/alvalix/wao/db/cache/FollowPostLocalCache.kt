package com.alvalix.wao.db.cache

import android.util.Log
import androidx.paging.DataSource
import com.alvalix.wao.db.dao.FeedPostDao
import com.alvalix.wao.network.model.FollowPost
import java.io.IOException
import java.util.concurrent.Executor

/**
 * Local cache of follow posts; all writes run on the io executor.
 */
class FollowPostLocalCache(private val followPostDao: FeedPostDao,
                           private val ioExecutor: Executor) {

    /**
     * Insert a list of new post in the database, on a background thread.
     */
    fun insert(posts: List<FollowPost>, insertFinished: () -> Unit) {
        // Runs off the caller's thread; insertFinished is invoked on the executor thread, only
        // after the DAO insert returns.
        ioExecutor.execute {
            Log.d("FollowPostLocalCache", "inserting ${posts.size} posts")
            followPostDao.insert(posts)
            insertFinished()
        }
    }

    /**
     * Queued on the same executor as inserts, so it runs in submission order relative to them when
     * that executor is single-threaded.
     */
    fun delete() {
        ioExecutor.execute {
            followPostDao.delete()
        }
    }

    // The query returns the follow posts whose main type matches the pattern.
    @Throws(IOException::class)
    fun postByType(type: String): DataSource.Factory<Int, FollowPost> {
        // Spaces become SQL wildcards, so "red car" yields the pattern "%red%car%".
        val str1 = type.replace(' ', '%')
        val str2 = "%$str1%"
        Log.d("FollowPostLocalCache", "postByType $str2 posts")
        return followPostDao.postByType(str2)
    }


    /**
     * Not wrapped in the executor: the factory is returned at once and its pages are loaded when
     * the paging library queries it.
     */
    fun selectFollowPost(): DataSource.Factory<Int, FollowPost> {
        return followPostDao.selectFollowPost()
    }

    fun updatePostFollow(targeId: String, state : Int) {
        ioExecutor.execute {
            followPostDao.updatePostFollow(targeId, state)
        }
    }

    fun updatePostLikeFill(postId: String, likeFill: Int, likeCount : Int) {
        ioExecutor.execute {
            followPostDao.updatePostLikeFill(postId, likeFill, likeCount)
        }
    }

    fun updateCommentCount(postId: String, count : Int) {
        ioExecutor.execute {
            followPostDao.updateCommentCount(postId, count)
        }
    }

}
