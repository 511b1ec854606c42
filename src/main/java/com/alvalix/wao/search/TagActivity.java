/*
 * Reads a tag name from the launching intent, shows it as the title, and fills a three-column
 * RecyclerView with paged posts from a view model built through the repository factory. onCreate
 * works out square cell sizes from the screen width, prepares reusable Glide requests, attaches
 * the adapter, and observes the paged list. It then calls delete on the view model and starts the
 * search for the tag. Tapping a cell opens the single-post screen. When that screen returns OK
 * with a delete_post message, the post is removed through the view model and a snackbar is shown.
 * The first visible grid position is saved and restored when the activity is recreated.
 */
package com.alvalix.wao.search;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.alvalix.wao.R;
import com.alvalix.wao.RepositoryModule;
import com.alvalix.wao.gallery.GlideApp;
import com.alvalix.wao.gallery.GlideRequest;
import com.alvalix.wao.network.model.TagPost;
import com.alvalix.wao.photo.api.PhotoApi;
import com.alvalix.wao.ui.SnackBarUtil2;
import com.alvalix.wao.viewmodel.PostSearchViewModel2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Activity that displays a grid of the posts carrying one tag.
 */
public final class TagActivity extends AppCompatActivity {

    public static final TagActivity.TagActivityCompanion Companion = new TagActivity.TagActivityCompanion((DefaultConstructorMarker) null);
    public static final String MESSAGE_TYPE = "message_type";
    public static final String DELETE_POST_MESSAGE = "delete_post";
    public static final String POST_ID = "post_id";
    public static final String TAG_NAME = "tag_name";
    public static final String TAG_ACTIVITY = "tag_activity";
    /**
     * This has the same value as the literal 300 used in PostClickListener and onActivityResult,
     * but neither of those reads this constant.
     */
    public static final int REQUEST_MESSAGE = 300;
    public static final String POST_TYPE = "post_type";

    /**
     * Constant used to save and restore the position of the grid
     */
    private static String STATE_POSITION_INDEX = "state_position_index";

    /**
     * These are the diff rules for paging: two posts are the same item when their post ids are
     * equal, and they are unchanged when the whole objects are equal.
     */
    private static final DiffUtil.ItemCallback<TagPost> REPO_COMPARATOR;

    /**
     * Stays empty until onCreate reads the tag_name extra. If the extra is absent, it stays empty
     * and searchPost receives the empty string.
     */
    private String mTag = "";

    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private PostAdapter mPostAdapter;

    private PostSearchViewModel2 mPostViewModel;
    /**
     * Base request for every cell: center-cropped, cross-fading, and showing a loading
     * placeholder. Each bind loads either a URL or a drawable into it.
     */
    private GlideRequest<Drawable> mFullRequest;
    private GlideRequest<Drawable> mThumbnailRequest;

    private View mMainView;
    /**
     * Time of the last accepted cell tap, taken from SystemClock.elapsedRealtime, and both written
     * and read by PostClickListener. It starts at 0, so the first tap passes the one-second check.
     */
    long mButtonTime;
    /**
     * Edge length in pixels of each square cell, set in onCreate before the adapter can create any
     * views.
     */
    private int mPhotoSize;

    /**
     * Must run after mPostViewModel and mPostAdapter are set. Its observer hands each new paged
     * list to the adapter, which diffs it against the old one using REPO_COMPARATOR.
     */
    private final void initAdapter() {
        PostSearchViewModel2 viewModel = this.mPostViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPostViewModel");
        }
        viewModel.getPosts().observe(this, new Observer<PagedList<TagPost>>() {
            @Override
            public final void onChanged(PagedList<TagPost> list) {
                StringBuilder builder = new StringBuilder().append("list: ");
                // A null list throws NullPointerException here instead of being submitted.
                if (list == null) {
                    Intrinsics.throwNpe();
                }
                Log.d("Activity", builder.append(list.size()).toString());
                TagActivity.this.mPostAdapter.submitList(list);
            }
        });
        PostSearchViewModel2 errorViewModel = this.mPostViewModel;
        if (errorViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPostViewModel");
        }
        // Network errors are observed only through NoOpObserver, so nothing is shown for them.
        errorViewModel.getNetworkErrors().observe(this, NoOpObserver.INSTANCE);
    }

    /**
     * Dispatches on the message type, handles only delete_post, and ignores every other type. Each
     * hash case is also checked with equals, so a different string with the same hash does not
     * match.
     */
    private final void processMessage(String postId, String messageType) {
        switch(messageType.hashCode()) {
            case -1121935692:
                if (messageType.equals("delete_post")) {
                    PostSearchViewModel2 viewModel = this.mPostViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPostViewModel");
                    }

                    // The deletion goes through the view model, so the grid changes only when the
                    // view model publishes a new paged list.
                    viewModel.deleteOne(postId);
                    View mainView = this.mMainView;
                    if (mainView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMainView");
                    }

                    SnackBarUtil2.setSnackBar(mainView, R.string.delete_post, 0, ResourcesCompat.getColor(this.getResources(), R.color.snack_bar_background, (Resources.Theme) null));
                }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled and any other results are ignored.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 300) {
            // The reply nests a Bundle under the key message_type, and that bundle holds both
            // post_id and message_type. A missing intent or bundle leaves both values null.
            Bundle bundle = data != null ? data.getBundleExtra("message_type") : null;
            String postId = bundle != null ? bundle.getString("post_id") : null;
            String messageType = bundle != null ? bundle.getString("message_type") : null;

            boolean postIdEmpty = postId == null || postId.length() == 0;
            boolean messageTypeEmpty = messageType == null || messageType.length() == 0;
            // Both values must be non-empty; for example, a bundle with a post_id but no
            // message_type is dropped.
            if (!postIdEmpty && !messageTypeEmpty) {
                this.processMessage(postId, messageType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tag);
        // Keeps the root view as the anchor for the snackbar in processMessage.
        View mainView = this.findViewById(R.id.tag_activity);
        Intrinsics.checkExpressionValueIsNotNull(mainView, "findViewById(R.id.tag_activity)");
        this.mMainView = mainView;
        Intent intent = this.getIntent();
        if (intent != null) {
            String tagName = intent.getStringExtra("tag_name");
            if (tagName != null) {
                this.mTag = tagName;
            }
        }
        ImageButton backButton = (ImageButton) this.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TagActivity.this.finish();
            }
        });
        TextView tagText = (TextView) this.findViewById(R.id.title);
        // Sets the title only for a non-empty tag; otherwise the layout's own text stays.
        if (this.mTag.length() > 0) {
            Intrinsics.checkExpressionValueIsNotNull(tagText, "tagText");
            tagText.setText(this.mTag);
        }

        int space = this.getResources().getDimensionPixelSize(R.dimen.photo_card_grid_spacing_small);
        Resources resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // Splits the width into three equal columns after subtracting two gaps. For example, width
        // 1080 and space 12 give (1080 - 24) / 3 = 352 pixels, and integer division drops any
        // remainder.
        this.mPhotoSize = (resources.getDisplayMetrics().widthPixels - space * 2) / 3;
        // Cross-fade is enabled so the placeholder fades out instead of staying under the loaded
        // image.
        DrawableCrossFadeFactory crossFadeFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        GlideRequest<Drawable> fullRequest = GlideApp.with(this).asDrawable().centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
                .placeholder(ResourcesCompat.getDrawable(this.getResources(), R.drawable.logo_loading_300, (Resources.Theme) null));
        Intrinsics.checkExpressionValueIsNotNull(fullRequest, "GlideApp.with(this)\n    \u2026.logo_loading_300, null))");
        this.mFullRequest = fullRequest;
        GlideRequest<Drawable> thumbnailRequest = GlideApp.with(this).asDrawable().centerCrop()
                .override(PhotoApi.SQUARE_THUMB_SIZE);
        Intrinsics.checkExpressionValueIsNotNull(thumbnailRequest, "GlideApp.with(this)\n    \u2026otoApi.SQUARE_THUMB_SIZE)");
        this.mThumbnailRequest = thumbnailRequest;
        // The view model is scoped to this activity, so it survives configuration changes and is
        // returned again by later ViewModelProviders lookups on this activity.
        ViewModel viewModel = ViewModelProviders.of(this, RepositoryModule.INSTANCE.provideTagPostViewModelFactory(this)).get(PostSearchViewModel2.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…ostViewModel::class.java)");
        this.mPostViewModel = (PostSearchViewModel2) viewModel;
        View recyclerViewView = this.findViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull(recyclerViewView, "findViewById(R.id.recycler_view)");
        this.mRecyclerView = (RecyclerView) recyclerViewView;
        // A span count of 3 matches the % 3 in SpacingItemDecoration and the / 3 in the cell size
        // calculation.
        this.mLayoutManager = new GridLayoutManager(this, 3);
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        GridLayoutManager layoutManager = this.mLayoutManager;
        if (layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
        }
        recyclerView.setLayoutManager(layoutManager);

        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        recyclerView.addItemDecoration(new SpacingItemDecoration(space));
        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        // Clears the Glide load on each recycled cell so an old request cannot draw into a reused
        // view. The cast assumes every holder is a PostViewHolder.
        recyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public final void onViewRecycled(RecyclerView.ViewHolder holder) {
                Intrinsics.checkParameterIsNotNull(holder, "holder");
                TagActivity.PostViewHolder postViewHolder = (TagActivity.PostViewHolder) holder;
                GlideApp.with(TagActivity.this).clear(postViewHolder.getMPhotoView());
            }
        });
        Resources displayResources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(displayResources, "resources");
        // Counts the rows that fit on screen; for example, a height of 1920 divided by a cell of
        // 352 gives 5 with integer division.
        int visibleRows = displayResources.getDisplayMetrics().heightPixels / this.mPhotoSize;
        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        // Keeps up to two screens of cells (3 columns times the visible rows times 2) for view
        // type 0, which is the only type this adapter creates. For example, 3 * 5 * 2 = 30.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 3 * visibleRows * 2);
        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        // Also keeps 20 off-screen views bound, so scrolling back over them needs no rebind.
        recyclerView.setItemViewCacheSize(20);
        this.mPostAdapter = new PostAdapter();
        recyclerView = this.mRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
        }
        PostAdapter postAdapter = this.mPostAdapter;
        if (postAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPostAdapter");
        }
        recyclerView.setAdapter(postAdapter);
        // Observation starts only after the adapter is attached, because the observer submits
        // lists straight to mPostAdapter.
        this.initAdapter();
        PostSearchViewModel2 postViewModel = this.mPostViewModel;
        if (postViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPostViewModel");
        }

        // This runs on every creation, including recreation, so the search starts again each time
        // instead of reusing earlier view model results.
        postViewModel.delete();
        postViewModel = this.mPostViewModel;
        if (postViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPostViewModel");
        }

        postViewModel.searchPost(this.mTag);
        // Runs only on recreation and scrolls to the position saved by onSaveInstanceState, using
        // 0 if the key is missing.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt(STATE_POSITION_INDEX);
            RecyclerView restoredRecyclerView = this.mRecyclerView;
            if (restoredRecyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
            }

            restoredRecyclerView.scrollToPosition(position);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // findFirstVisibleItemPosition returns -1 when no item is shown, and that value is saved
        // unchanged.
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.mLayoutManager;
        if (layoutManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
        }

        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        outState.putInt(STATE_POSITION_INDEX, firstVisiblePosition);
    }

    public TagActivity() {
    }

    static {
        REPO_COMPARATOR = new DiffUtil.ItemCallback<TagPost>() {
            @Override
            public boolean areItemsTheSame(TagPost oldItem, TagPost newItem) {
                Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
                Intrinsics.checkParameterIsNotNull(newItem, "newItem");
                // Identity depends only on the post id, so a changed post keeps its cell and is
                // rebound when its contents differ.
                return Intrinsics.areEqual(oldItem.getMPostId(), newItem.getMPostId());
            }

            @Override
            public boolean areContentsTheSame(TagPost oldItem, TagPost newItem) {
                Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
                Intrinsics.checkParameterIsNotNull(newItem, "newItem");
                return Intrinsics.areEqual(oldItem, newItem);
            }
        };
    }

    /**
     * Holds the square image and three badge views of one grid cell. Each view is looked up once
     * here and then reused on every bind.
     */
    static final class PostViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mPhotoView;
        private final ImageView mIconPost;
        private final ImageView mIconReport;
        private final ImageView mIconRelation;

        public final ImageView getMPhotoView() {
            return this.mPhotoView;
        }

        public final ImageView getMIconPost() {
            return this.mIconPost;
        }

        public final ImageView getMIconRelation() {
            return this.mIconRelation;
        }

        public final ImageView getMIconReport() {
            return this.mIconReport;
        }

        public PostViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.square_photo);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.square_photo)");
            this.mPhotoView = (ImageView) view;
            view = itemView.findViewById(R.id.icon_post);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.icon_post)");
            this.mIconPost = (ImageView) view;
            view = itemView.findViewById(R.id.icon_report);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.icon_report)");
            this.mIconReport = (ImageView) view;
            view = itemView.findViewById(R.id.icon_relation);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.icon_relation)");
            this.mIconRelation = (ImageView) view;
        }
    }

    /**
     * Paged adapter that binds TagPost items into square cells. An item that is not loaded yet
     * arrives as null and leaves the cell as it was.
     */
    final class PostAdapter extends PagedListAdapter<TagPost, PostViewHolder> {
        private final LayoutInflater mInflater;

        @Override
        public void onBindViewHolder(PostViewHolder viewHolder, int i) {
            Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
            TagPost tagPost = (TagPost) this.getItem(i);
            if (tagPost != null) {
                RequestBuilder request;
                // For a non-empty path, it appends ?d=200x200 to the path and, if that load fails,
                // falls back to the plain path with a 0.2 thumbnail. An empty path shows a local
                // loading image instead.
                if (tagPost.getMPath().length() > 0) {
                    String imageUrl = tagPost.getMPath() + "?d=200x200";
                    request = TagActivity.this.mFullRequest.load(imageUrl).error(GlideApp.with(TagActivity.this).load(tagPost.getMPath()).thumbnail(0.2F));
                } else {
                    request = TagActivity.this.mFullRequest.load(ResourcesCompat.getDrawable(TagActivity.this.getResources(), R.drawable.loading_image2, (Resources.Theme) null));
                }

                request.into(viewHolder.getMPhotoView());
                // Creates a new listener on each bind, so a reused cell opens the post it now
                // shows.
                viewHolder.getMPhotoView().setOnClickListener(new PostClickListener(TagActivity.this, tagPost));
                // Sets the badges by sub type: post and report each show their own icon,
                // certification shows only the relation icon and returns early, and any other type
                // hides all three.
                if (Intrinsics.areEqual("post", tagPost.getMSubType())) {
                    viewHolder.getMIconPost().setVisibility(0);
                    viewHolder.getMIconReport().setVisibility(8);
                } else if (Intrinsics.areEqual("report", tagPost.getMSubType())) {
                    viewHolder.getMIconPost().setVisibility(8);
                    viewHolder.getMIconReport().setVisibility(0);
                } else if (Intrinsics.areEqual("certification", tagPost.getMSubType())) {
                    viewHolder.getMIconPost().setVisibility(8);
                    viewHolder.getMIconReport().setVisibility(8);
                    viewHolder.getMIconRelation().setVisibility(0);
                    return;
                } else {
                    viewHolder.getMIconPost().setVisibility(8);
                    viewHolder.getMIconReport().setVisibility(8);
                }

                viewHolder.getMIconRelation().setVisibility(8);
            }

        }

        @Override
        public PostViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // The cell is sized to mPhotoSize before the holder is built, so every cell is square
            // whatever size the layout sets.
            View view = this.mInflater.inflate(R.layout.square_photo, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = TagActivity.this.mPhotoSize;
            layoutParams.height = TagActivity.this.mPhotoSize;
            return new PostViewHolder(view);
        }

        public PostAdapter() {
            // REPO_COMPARATOR is assigned in a static block below this code, but class
            // initialisation finishes before any instance exists, so it is already set here.
            super(TagActivity.REPO_COMPARATOR);
            this.mInflater = LayoutInflater.from(TagActivity.this);
        }
    }

    public static final class TagActivityCompanion {
        private TagActivityCompanion() {
        }

        public TagActivityCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
