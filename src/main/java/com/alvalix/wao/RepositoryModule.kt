/*
 * Wires each screen's data path by composing three private steps into one public call. A cache
 * step takes a DAO from AppDatabase and pairs it with a new single-thread executor. A repository
 * step joins that cache with the RetrofitClient instance, and a public step wraps the repository
 * in a ViewModelProvider.Factory. The steps must run in that order, since each step's result is
 * the constructor argument of the next. There are eighteen such chains, one per DAO, and they
 * differ only in which DAO, cache, repository and factory classes they name.
 */
package com.alvalix.wao;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.alvalix.wao.db.AppDatabase;
import com.alvalix.wao.db.cache.FollowPostLocalCache;
import com.alvalix.wao.db.cache.FollowerListLocalCache;
import com.alvalix.wao.db.cache.FollowingListLocalCache;
import com.alvalix.wao.db.cache.MyPostLocalCache;
import com.alvalix.wao.db.cache.MyProfileInfoLocalCache;
import com.alvalix.wao.db.cache.NotificationCountLocalCache;
import com.alvalix.wao.db.cache.NotificationLocalCache;
import com.alvalix.wao.db.cache.PhotoLocalCache;
import com.alvalix.wao.db.cache.PostLocalCache;
import com.alvalix.wao.db.cache.RankingTPLocalCache;
import com.alvalix.wao.db.cache.RankingWPLocalCache;
import com.alvalix.wao.db.cache.SearchIdLocalCache;
import com.alvalix.wao.db.cache.SearchTagLocalCache;
import com.alvalix.wao.db.cache.TagPostLocalCache;
import com.alvalix.wao.db.cache.TotalPostCountLocalCache;
import com.alvalix.wao.db.cache.UserPostLocalCache;
import com.alvalix.wao.db.cache.UserProfileInfoLocalCache;
import com.alvalix.wao.db.cache.UserProfilePathLocalCache;
import com.alvalix.wao.db.repository.FollowRepository;
import com.alvalix.wao.db.repository.FollowerListRepository;
import com.alvalix.wao.db.repository.FollowingListRepository;
import com.alvalix.wao.db.repository.NotificationCountRepository;
import com.alvalix.wao.db.repository.NotificationRepository;
import com.alvalix.wao.db.repository.PhotoRepository;
import com.alvalix.wao.db.repository.PostCountRepository;
import com.alvalix.wao.db.repository.PostRepository;
import com.alvalix.wao.db.repository.PostRepository2;
import com.alvalix.wao.db.repository.PostRepository3;
import com.alvalix.wao.db.repository.ProfilePathRepository;
import com.alvalix.wao.db.repository.ProfileRepository;
import com.alvalix.wao.db.repository.RankingPagedRepository;
import com.alvalix.wao.db.repository.RankingTpRepository;
import com.alvalix.wao.db.repository.SearchIdRepository;
import com.alvalix.wao.db.repository.SearchTagRepository;
import com.alvalix.wao.db.repository.TagPostRepository;
import com.alvalix.wao.db.repository.UserPostRepository;
import com.alvalix.wao.network.RetrofitClient;
import com.alvalix.wao.viewmodel.CountViewModelFactory;
import com.alvalix.wao.viewmodel.FollowViewModelFactory;
import com.alvalix.wao.viewmodel.FollowerViewModelFactory;
import com.alvalix.wao.viewmodel.FollowingViewModelFactory;
import com.alvalix.wao.viewmodel.IdSearchViewModelFactory;
import com.alvalix.wao.viewmodel.ItemViewModelFactory;
import com.alvalix.wao.viewmodel.NotificationSearchViewModelFactory;
import com.alvalix.wao.viewmodel.PhotoSearchViewModelFactory;
import com.alvalix.wao.viewmodel.PointCountViewModelFactory;
import com.alvalix.wao.viewmodel.PostSearchViewModelFactory;
import com.alvalix.wao.viewmodel.PostSearchViewModelFactory2;
import com.alvalix.wao.viewmodel.PostSearchViewModelFactory3;
import com.alvalix.wao.viewmodel.PostViewModelFactory;
import com.alvalix.wao.viewmodel.RankingDataViewModelFactory;
import com.alvalix.wao.viewmodel.RankingViewModelFactory;
import com.alvalix.wao.viewmodel.TagSearchViewModelFactory;
import com.alvalix.wao.viewmodel.UserCountViewModelFactory;
import com.alvalix.wao.viewmodel.UserInfoViewModelFactory;

import java.util.concurrent.Executors;

/**
 * Builds the cache, repository and ViewModel factory for each screen by hand. Every public provide
 * call builds a fresh chain: a new single-thread executor, a new local cache and a new repository.
 * Nothing in this object keeps or reuses them, so two calls never share a cache or its executor.
 * The only shared pieces are whatever AppDatabase.getInstance and RetrofitClient.getInstance
 * return.
 */
object RepositoryModule {

    /**
     * Cache step for the my-post chain. The DAO comes from whatever AppDatabase.getInstance
     * returns for this context, while the executor is created here and handed straight to
     * MyPostLocalCache without this object keeping a reference to it.
     */
    private fun provideMyPostCache(context: Context): MyPostLocalCache {
        val myPostDao = AppDatabase.getInstance(context).myPostDao()
        // A single-thread executor runs submitted tasks one at a time in submission order, so work
        // this cache submits is serialized against itself but not against the executors of the
        // other seventeen caches.
        val executor = Executors.newSingleThreadExecutor()
        return MyPostLocalCache(myPostDao, executor)
    }

    /**
     * Repository step. The cache must be built first because PostRepository2 takes it as a
     * constructor argument next to the Retrofit client.
     */
    private fun provideMyPostRepository(context: Context): PostRepository2 {
        val myPostCache = provideMyPostCache(context)
        // The Context parameter is used only for the database lookup in the cache step;
        // RetrofitClient.getInstance takes no argument here, so every chain passes the same kind
        // of client call regardless of context.
        return PostRepository2(RetrofitClient.getInstance(), myPostCache)
    }

    /**
     * Public entry for the my-post screen. The return type is only ViewModelProvider.Factory, so
     * callers never depend on the concrete factory class and it can change here without touching
     * them.
     */
    fun provideMyPostViewModelFactory(context: Context): ViewModelProvider.Factory {
        // PostSearchViewModelFactory3 pairs with PostRepository2, and the suffixes of the tag-post
        // and follow-post chains below do not line up either, so trace factory and repository
        // pairings from this code rather than from their numbers.
        return PostSearchViewModelFactory3(provideMyPostRepository(context))
    }

    /**
     * Same shape as provideMyPostCache, with only the DAO accessor and cache class changed.
     */
    private fun provideTagPostCache(context: Context): TagPostLocalCache {
        val tagPostDao = AppDatabase.getInstance(context).tagPostDao()
        val executor = Executors.newSingleThreadExecutor()
        return TagPostLocalCache(tagPostDao, executor)
    }

    /**
     * TagPostRepository is built over the tag-post cache from the step above; nothing else in this
     * object constructs a TagPostLocalCache.
     */
    private fun provideTagPostRepository(context: Context): TagPostRepository {
        val tagPostCache = provideTagPostCache(context)
        return TagPostRepository(RetrofitClient.getInstance(), tagPostCache)
    }

    fun provideTagPostViewModelFactory(context: Context): ViewModelProvider.Factory {
        // The tag-post screen gets PostSearchViewModelFactory2 wrapped around TagPostRepository.
        return PostSearchViewModelFactory2(provideTagPostRepository(context))
    }

    private fun provideFollowPostCache(context: Context): FollowPostLocalCache {
        val followPostDao = AppDatabase.getInstance(context).followPostDao()
        val executor = Executors.newSingleThreadExecutor()
        return FollowPostLocalCache(followPostDao, executor)
    }

    /**
     * The follow-post chain returns the unsuffixed PostRepository, backed by followPostDao.
     */
    private fun provideFollowPostRepository(context: Context): PostRepository {
        val followPostCache = provideFollowPostCache(context)
        return PostRepository(RetrofitClient.getInstance(), followPostCache)
    }

    fun provideFollowPostViewModelFactory(context: Context): ViewModelProvider.Factory {
        // The unsuffixed PostSearchViewModelFactory wraps the follow-post repository.
        return PostSearchViewModelFactory(provideFollowPostRepository(context))
    }

    private fun providePostCache(context: Context): PostLocalCache {
        val postDao = AppDatabase.getInstance(context).postDao()
        val executor = Executors.newSingleThreadExecutor()
        return PostLocalCache(postDao, executor)
    }

    /**
     * PostRepository3 belongs to the general post chain backed by postDao, not to any of the three
     * PostSearch factories above.
     */
    private fun providePostRepository(context: Context): PostRepository3 {
        val postCache = providePostCache(context)
        return PostRepository3(RetrofitClient.getInstance(), postCache)
    }

    fun providePostViewModelFactory(context: Context): ViewModelProvider.Factory {
        // This chain ends in PostViewModelFactory rather than a PostSearch factory, even though
        // its repository name continues the same numbered series.
        return PostViewModelFactory(providePostRepository(context))
    }

    private fun providePhotoCache(context: Context): PhotoLocalCache {
        val photoDao = AppDatabase.getInstance(context).photoDao()
        val executor = Executors.newSingleThreadExecutor()
        return PhotoLocalCache(photoDao, executor)
    }

    /**
     * Photo chain: PhotoLocalCache over photoDao feeds PhotoRepository, which the public step
     * wraps in PhotoSearchViewModelFactory.
     */
    private fun providePhotoRepository(context: Context): PhotoRepository {
        val photoCache = providePhotoCache(context)
        return PhotoRepository(RetrofitClient.getInstance(), photoCache)
    }

    fun providePhotoViewModelFactory(context: Context): ViewModelProvider.Factory {
        return PhotoSearchViewModelFactory(providePhotoRepository(context))
    }

    private fun provideNotificationCache(context: Context): NotificationLocalCache {
        val notificationDao = AppDatabase.getInstance(context).notificationDao()
        val executor = Executors.newSingleThreadExecutor()
        return NotificationLocalCache(notificationDao, executor)
    }

    /**
     * The notification list repository gets its own cache built from notificationDao, separate
     * from the notification-count chain that follows.
     */
    private fun provideNotificationRepository(context: Context): NotificationRepository {
        val notificationCache = provideNotificationCache(context)
        return NotificationRepository(RetrofitClient.getInstance(), notificationCache)
    }

    fun provideNotificationViewModelFactory(context: Context): ViewModelProvider.Factory {
        return NotificationSearchViewModelFactory(provideNotificationRepository(context))
    }

    private fun provideNotificationCountCache(context: Context): NotificationCountLocalCache {
        val notificationCountDao = AppDatabase.getInstance(context).notificationCountDao()
        val executor = Executors.newSingleThreadExecutor()
        return NotificationCountLocalCache(notificationCountDao, executor)
    }

    /**
     * Notification counts use a different DAO, cache and repository class from the notification
     * list, so updating one chain's classes does not affect the other.
     */
    private fun provideNotificationCountRepository(context: Context): NotificationCountRepository {
        val notificationCountCache = provideNotificationCountCache(context)
        return NotificationCountRepository(RetrofitClient.getInstance(), notificationCountCache)
    }

    fun provideNotificationCountViewModelFactory(context: Context): ViewModelProvider.Factory {
        // The count repository is wrapped by PointCountViewModelFactory, whose name does not
        // follow the notification naming of the rest of this chain.
        return PointCountViewModelFactory(provideNotificationCountRepository(context))
    }

    /**
     * Cache step for the RankingTP chain, over rankingTPDao.
     */
    private fun provideRankingTPCache(context: Context): RankingTPLocalCache {
        val rankingTPDao = AppDatabase.getInstance(context).rankingTPDao()
        val executor = Executors.newSingleThreadExecutor()
        return RankingTPLocalCache(rankingTPDao, executor)
    }

    /**
     * The repository class is spelled RankingTpRepository, with a lower-case p, unlike the cache
     * and DAO names that feed it.
     */
    private fun provideRankingTPRepository(context: Context): RankingTpRepository {
        val rankingTPCache = provideRankingTPCache(context)
        return RankingTpRepository(RetrofitClient.getInstance(), rankingTPCache)
    }

    fun provideRankingTPViewModelFactory(context: Context): ViewModelProvider.Factory {
        // RankingViewModelFactory is the factory for the RankingTP chain; the RankingWP chain
        // below uses a different factory.
        return RankingViewModelFactory(provideRankingTPRepository(context))
    }

    /**
     * Cache step for the RankingWP chain, over rankingWPDao.
     */
    private fun provideRankingWPCache(context: Context): RankingWPLocalCache {
        val rankingWPDao = AppDatabase.getInstance(context).rankingWPDao()
        val executor = Executors.newSingleThreadExecutor()
        return RankingWPLocalCache(rankingWPDao, executor)
    }

    /**
     * RankingWP data goes into RankingPagedRepository; the repository name drops the WP part, so
     * search by this method when tracing the chain.
     */
    private fun provideRankingWPRepository(context: Context): RankingPagedRepository {
        val rankingWPCache = provideRankingWPCache(context)
        return RankingPagedRepository(RetrofitClient.getInstance(), rankingWPCache)
    }

    fun provideRankingWPViewModelFactory(context: Context): ViewModelProvider.Factory {
        // RankingDataViewModelFactory wraps the RankingWP repository.
        return RankingDataViewModelFactory(provideRankingWPRepository(context))
    }

    private fun provideTotalPostCountCache(context: Context): TotalPostCountLocalCache {
        val totalPostCountDao = AppDatabase.getInstance(context).totalPostCountDao()
        val executor = Executors.newSingleThreadExecutor()
        return TotalPostCountLocalCache(totalPostCountDao, executor)
    }

    /**
     * Total post counts flow from totalPostCountDao through TotalPostCountLocalCache into
     * PostCountRepository.
     */
    private fun provideTotalPostCountRepository(context: Context): PostCountRepository {
        val totalPostCountCache = provideTotalPostCountCache(context)
        return PostCountRepository(RetrofitClient.getInstance(), totalPostCountCache)
    }

    fun provideTotalPostCountViewModelFactory(context: Context): ViewModelProvider.Factory {
        // CountViewModelFactory is the public face of the total post count chain.
        return CountViewModelFactory(provideTotalPostCountRepository(context))
    }

    private fun provideUserPostCache(context: Context): UserPostLocalCache {
        val userPostDao = AppDatabase.getInstance(context).userPostDao()
        val executor = Executors.newSingleThreadExecutor()
        return UserPostLocalCache(userPostDao, executor)
    }

    /**
     * UserPostRepository sits over the user-post cache and is the only repository here handed to
     * ItemViewModelFactory.
     */
    private fun provideUserPostRepository(context: Context): UserPostRepository {
        val userPostCache = provideUserPostCache(context)
        return UserPostRepository(RetrofitClient.getInstance(), userPostCache)
    }

    fun provideUserPostViewModelFactory(context: Context): ViewModelProvider.Factory {
        // As an example of the cost, opening all eighteen public entry points once creates
        // eighteen executors, each with at most one worker thread.
        return ItemViewModelFactory(provideUserPostRepository(context))
    }

    private fun provideSearchIdCache(context: Context): SearchIdLocalCache {
        val searchIdDao = AppDatabase.getInstance(context).searchIdDao()
        val executor = Executors.newSingleThreadExecutor()
        return SearchIdLocalCache(searchIdDao, executor)
    }

    /**
     * The search-id chain: SearchIdLocalCache over searchIdDao into SearchIdRepository.
     */
    private fun provideSearchIdRepository(context: Context): SearchIdRepository {
        val searchIdCache = provideSearchIdCache(context)
        return SearchIdRepository(RetrofitClient.getInstance(), searchIdCache)
    }

    fun provideSearchIdViewModelFactory(context: Context): ViewModelProvider.Factory {
        // IdSearchViewModelFactory wraps the search-id repository.
        return IdSearchViewModelFactory(provideSearchIdRepository(context))
    }

    private fun provideSearchTagCache(context: Context): SearchTagLocalCache {
        val searchTagDao = AppDatabase.getInstance(context).searchTagDao()
        val executor = Executors.newSingleThreadExecutor()
        return SearchTagLocalCache(searchTagDao, executor)
    }

    /**
     * The search-tag chain mirrors search-id, with searchTagDao, SearchTagLocalCache and
     * SearchTagRepository.
     */
    private fun provideSearchTagRepository(context: Context): SearchTagRepository {
        val searchTagCache = provideSearchTagCache(context)
        return SearchTagRepository(RetrofitClient.getInstance(), searchTagCache)
    }

    fun provideSearchTagViewModelFactory(context: Context): ViewModelProvider.Factory {
        // TagSearchViewModelFactory wraps the search-tag repository, while the tag-post chain
        // above uses PostSearchViewModelFactory2.
        return TagSearchViewModelFactory(provideSearchTagRepository(context))
    }

    private fun provideFollowingListCache(context: Context): FollowingListLocalCache {
        val followingListDao = AppDatabase.getInstance(context).followingListDao()
        val executor = Executors.newSingleThreadExecutor()
        return FollowingListLocalCache(followingListDao, executor)
    }

    /**
     * Following-list chain, built from followingListDao; it has its own cache and repository
     * distinct from the follower-list chain below.
     */
    private fun provideFollowingListRepository(context: Context): FollowingListRepository {
        val followingListCache = provideFollowingListCache(context)
        return FollowingListRepository(RetrofitClient.getInstance(), followingListCache)
    }

    fun provideFollowingListViewModelFactory(context: Context): ViewModelProvider.Factory {
        // FollowingViewModelFactory wraps the following-list repository.
        return FollowingViewModelFactory(provideFollowingListRepository(context))
    }

    private fun provideFollowerListCache(context: Context): FollowerListLocalCache {
        val followerListDao = AppDatabase.getInstance(context).followerListDao()
        val executor = Executors.newSingleThreadExecutor()
        return FollowerListLocalCache(followerListDao, executor)
    }

    /**
     * Follower-list chain, built from followerListDao into FollowerListRepository.
     */
    private fun provideFollowerListRepository(context: Context): FollowerListRepository {
        val followerListCache = provideFollowerListCache(context)
        return FollowerListRepository(RetrofitClient.getInstance(), followerListCache)
    }

    fun provideFollowerListViewModelFactory(context: Context): ViewModelProvider.Factory {
        // FollowerViewModelFactory wraps the follower-list repository; the follower and following
        // factories are separate classes.
        return FollowerViewModelFactory(provideFollowerListRepository(context))
    }

    private fun provideUserProfileInfoCache(context: Context): UserProfileInfoLocalCache {
        val userProfileInfoDao = AppDatabase.getInstance(context).userProfileInfoDao()
        val executor = Executors.newSingleThreadExecutor()
        return UserProfileInfoLocalCache(userProfileInfoDao, executor)
    }

    /**
     * User profile info is served by FollowRepository, not a profile-named repository, so the
     * class names here do not match the DAO they sit on.
     */
    private fun provideUserProfileInfoRepository(context: Context): FollowRepository {
        val userProfileInfoCache = provideUserProfileInfoCache(context)
        return FollowRepository(RetrofitClient.getInstance(), userProfileInfoCache)
    }

    fun provideUserProfileInfoViewModelFactory(context: Context): ViewModelProvider.Factory {
        // FollowViewModelFactory is reached through provideUserProfileInfoViewModelFactory, not
        // through either list chain above.
        return FollowViewModelFactory(provideUserProfileInfoRepository(context))
    }

    private fun provideUserProfilePathCache(context: Context): UserProfilePathLocalCache {
        val userProfilePathDao = AppDatabase.getInstance(context).userProfilePathDao()
        val executor = Executors.newSingleThreadExecutor()
        return UserProfilePathLocalCache(userProfilePathDao, executor)
    }

    /**
     * Profile path data goes through ProfilePathRepository over the user-profile-path cache.
     */
    private fun provideUserProfilePathRepository(context: Context): ProfilePathRepository {
        val userProfilePathCache = provideUserProfilePathCache(context)
        return ProfilePathRepository(RetrofitClient.getInstance(), userProfilePathCache)
    }

    fun provideUserProfilePathViewModelFactory(context: Context): ViewModelProvider.Factory {
        // UserInfoViewModelFactory wraps the profile path repository, not the user profile info
        // repository.
        return UserInfoViewModelFactory(provideUserProfilePathRepository(context))
    }

    private fun provideMyProfileInfoCache(context: Context): MyProfileInfoLocalCache {
        val myProfileInfoDao = AppDatabase.getInstance(context).myProfileInfoDao()
        val executor = Executors.newSingleThreadExecutor()
        return MyProfileInfoLocalCache(myProfileInfoDao, executor)
    }

    /**
     * My profile info uses ProfileRepository, which takes the same two constructor arguments as
     * every other repository in this object: the Retrofit client and its cache.
     */
    private fun provideMyProfileInfoRepository(context: Context): ProfileRepository {
        val myProfileInfoCache = provideMyProfileInfoCache(context)
        return ProfileRepository(RetrofitClient.getInstance(), myProfileInfoCache)
    }

    fun provideMyProfileInfoViewModelFactory(context: Context): ViewModelProvider.Factory {
        // UserCountViewModelFactory closes the last chain; adding a new screen means repeating
        // this three-step cache, repository and factory pattern with its own DAO accessor.
        return UserCountViewModelFactory(provideMyProfileInfoRepository(context))
    }
}
