/*
 * Shows tag search results as a paged, scrollable list and opens a tag screen when a row is
 * tapped. onCreateView builds the views and two view models: the keyword model's selected keyword
 * triggers searchTag on the tag search model. That model's paged data is then pushed into
 * TagListAdapter by the observer set up in initAdapter. The mEmptyCheck flag is shared between
 * these two observers, so the empty-state message can appear only while no non-empty list has
 * arrived for the current keyword. The first visible row is saved on state save and scrolled back
 * to when the view is recreated, and tapped rows start TagActivity with the tag name after a
 * one-second debounce.
 */
package com.alvalix.wao.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;

import com.alvalix.wao.R;
import com.alvalix.wao.RepositoryModule;
import com.alvalix.wao.db.entity.SearchKeywordEntity;
import com.alvalix.wao.network.model.SearchTag;
import com.alvalix.wao.viewmodel.KeywordViewModel;
import com.alvalix.wao.viewmodel.TagSearchViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchTagFragment extends Fragment {

   private RecyclerView mRecyclerView;
   private LinearLayoutManager mLayoutManager;
   private TagSearchViewModel mListViewModel;
   private KeywordViewModel mSearchKeywordViewModel;
   /**
    * Created in onCreateView; the data observer in initAdapter submits every paged list to it.
    */
   private TagListAdapter mListAdapter;
   private View mMainView;
   /**
    * Empty-state message; showEmptyList shows it on a highlight background, and it is hidden again
    * when results arrive or the keyword is cleared.
    */
   private TextView mTextView;
   /**
    * Last keyword received from the keyword model; reset to an empty string when the selection is
    * null.
    */
   private String mKeyword = "";
   /**
    * True from each keyword selection until the first non-empty list arrives, and an empty list
    * shows the message only while it is true. Example: a keyword is selected, so the flag is true;
    * a list of 12 arrives, so it becomes false; a later list of 0 for the same keyword then leaves
    * the message hidden.
    */
   private boolean mEmptyCheck = true;
   /**
    * elapsedRealtime in milliseconds of the last accepted row tap; it starts at 0, so the first
    * tap passes once the device has been up for more than a second.
    */
   long mButtonTime;
   /**
    * Bundle key for the first visible adapter position.
    */
   public static final String STATE_POSITION_INDEX = "state_position_index";
   /**
    * Intent extra key carrying the tapped tag name.
    */
   public static final String TAG_NAME = "tag_name";

   /**
    * Shared holder whose newInstance returns a fresh fragment with no arguments.
    */
   public static final SearchTagFragmentFactory Companion = new SearchTagFragmentFactory(null);
   /**
    * Lets the paged adapter diff successive lists: two entries are the same row when their tag
    * names match, and unchanged only when the whole SearchTag objects are equal, so a new count
    * for the same tag is reported as a change to that row.
    */
   private static final DiffUtil.ItemCallback<SearchTag> REPO_COMPARATOR = new DiffUtil.ItemCallback<SearchTag>() {
      @Override
      public boolean areItemsTheSame(SearchTag oldItem, SearchTag newItem) {
         Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
         Intrinsics.checkParameterIsNotNull(newItem, "newItem");
         return Intrinsics.areEqual(oldItem.getMTag(), newItem.getMTag());
      }

      @Override
      public boolean areContentsTheSame(SearchTag oldItem, SearchTag newItem) {
         Intrinsics.checkParameterIsNotNull(oldItem, "oldItem");
         Intrinsics.checkParameterIsNotNull(newItem, "newItem");
         return Intrinsics.areEqual(oldItem, newItem);
      }
   };

   /**
    * Reads the flag directly; unlike the view and model getters below, it has no unset check.
    */
   public static final boolean access$getMEmptyCheck$p(SearchTagFragment searchTagFragment) {
      return searchTagFragment.mEmptyCheck;
   }

   /**
    * Static getters used from the inner observers; each one throws an uninitialized-property
    * exception if onCreateView has not yet assigned the field.
    */
   public static final TagListAdapter access$getMListAdapter$p(SearchTagFragment searchTagFragment) {
      TagListAdapter tagListAdapter = searchTagFragment.mListAdapter;
      if (tagListAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mListAdapter");
      }
      return tagListAdapter;
   }

   public static final TagSearchViewModel access$getMListViewModel$p(SearchTagFragment searchTagFragment) {
      TagSearchViewModel tagSearchViewModel = searchTagFragment.mListViewModel;
      if (tagSearchViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mListViewModel");
      }
      return tagSearchViewModel;
   }

   public static final View access$getMMainView$p(SearchTagFragment searchTagFragment) {
      View view = searchTagFragment.mMainView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mMainView");
      }
      return view;
   }

   public static final TextView access$getMTextView$p(SearchTagFragment searchTagFragment) {
      TextView textView = searchTagFragment.mTextView;
      if (textView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mTextView");
      }
      return textView;
   }

   /**
    * Setters store the given reference as is, with no checks.
    */
   public static final void access$setMListAdapter$p(SearchTagFragment searchTagFragment, TagListAdapter tagListAdapter) {
      searchTagFragment.mListAdapter = tagListAdapter;
   }

   public static final void access$setMListViewModel$p(SearchTagFragment searchTagFragment, TagSearchViewModel tagSearchViewModel) {
      searchTagFragment.mListViewModel = tagSearchViewModel;
   }

   public static final void access$setMMainView$p(SearchTagFragment searchTagFragment, View view) {
      searchTagFragment.mMainView = view;
   }

   public static final void access$setMTextView$p(SearchTagFragment searchTagFragment, TextView textView) {
      searchTagFragment.mTextView = textView;
   }

   /**
    * The constructor that takes a marker argument only delegates to the private one; that is how
    * Companion is built.
    */
   public static final class SearchTagFragmentFactory {
      private SearchTagFragmentFactory() {
      }

      public SearchTagFragmentFactory(DefaultConstructorMarker $constructor_marker) {
         this();
      }

      public final SearchTagFragment newInstance() {
         return new SearchTagFragment();
      }
   }

   // Network errors are observed but deliberately ignored.
   static final class NetworkErrorObserver<T> implements Observer<String> {
      /**
       * One shared instance; it is registered with the fragment itself as lifecycle owner, not the
       * view.
       */
      public static final NetworkErrorObserver INSTANCE = new NetworkErrorObserver<>();

      @Override
      public final void onChanged(String error) {
      }
   }

   /**
    * Must run after mListViewModel, mTextView, mMainView and mListAdapter are set, because observe
    * can deliver an existing value at once and the observer reads all of them.
    */
   private final void initAdapter() {
      TagSearchViewModel tagSearchViewModel = this.mListViewModel;
      if (tagSearchViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mListViewModel");
      }
      // Tied to the view lifecycle owner, so deliveries stop when the fragment's view is
      // destroyed.
      tagSearchViewModel.getData().observe(getViewLifecycleOwner(), new Observer<PagedList<SearchTag>>() {
         @Override
         public final void onChanged(PagedList<SearchTag> list) {
            StringBuilder sb = new StringBuilder();
            sb.append("list: ");
            // A null list throws a NullPointerException here, before anything is logged or
            // submitted.
            if (list == null) {
               Intrinsics.throwNpe();
            }
            sb.append(Integer.valueOf(list.size()).intValue());
            Log.d("Activity", sb.toString());
            // A non-empty list clears mEmptyCheck and hides the message (8 is View.GONE) on the
            // normal background; an empty list leaves the decision to showEmptyList.
            if (list.size() > 0) {
               SearchTagFragment.this.mEmptyCheck = false;
               SearchTagFragment.access$getMTextView$p(SearchTagFragment.this).setVisibility(8);
               SearchTagFragment.access$getMMainView$p(SearchTagFragment.this).setBackgroundColor(ResourcesCompat.getColor(SearchTagFragment.this.getResources(), R.color.colorBackground, null));
            } else {
               SearchTagFragment.this.showEmptyList();
            }
            // The list is submitted in both branches, so an empty result also clears the rows left
            // over from the previous keyword.
            SearchTagFragment.access$getMListAdapter$p(SearchTagFragment.this).submitList(list);
         }
      });
      TagSearchViewModel tagSearchViewModel2 = this.mListViewModel;
      if (tagSearchViewModel2 == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mListViewModel");
      }
      tagSearchViewModel2.getNetworkErrors().observe(this, NetworkErrorObserver.INSTANCE);
   }

   /**
    * Shows the message (0 is View.VISIBLE) on the highlight background only while mEmptyCheck is
    * true; otherwise the views are left unchanged.
    */
   private final void showEmptyList() {
      if (this.mEmptyCheck) {
         TextView textView = this.mTextView;
         if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextView");
         }
         textView.setVisibility(0);
         View view = this.mMainView;
         if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMainView");
         }
         view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryBrightest, null));
      }
   }

   @Override // androidx.fragment.app.Fragment
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // Inflated without attaching; the fragment framework adds the returned view to container.
      View inflate = inflater.inflate(R.layout.fragment_search_tag_list, container, false);
      Intrinsics.checkExpressionValueIsNotNull(inflate, "inflater.inflate(R.layou\u2026g_list, container, false)");
      this.mMainView = inflate;
      RepositoryModule repositoryModule = RepositoryModule.INSTANCE;
      Context requireContext = requireContext();
      Intrinsics.checkExpressionValueIsNotNull(requireContext, "requireContext()");
      // The factory from RepositoryModule builds the tag model with a context, and
      // ViewModelProviders keeps one instance per fragment across configuration changes, so a
      // recreated view reuses the same search.
      ViewModel tagSearchVM = ViewModelProviders.of(this, repositoryModule.provideSearchTagViewModelFactory(requireContext)).get(TagSearchViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(tagSearchVM, "ViewModelProviders.of(th\u2026TagViewModel::class.java)");
      this.mListViewModel = (TagSearchViewModel) tagSearchVM;
      View view = this.mMainView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mMainView");
      }
      View findViewById = view.findViewById(R.id.text);
      Intrinsics.checkExpressionValueIsNotNull(findViewById, "mMainView.findViewById(R.id.text)");
      this.mTextView = (TextView) findViewById;
      View view2 = this.mMainView;
      if (view2 == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mMainView");
      }
      View findViewById2 = view2.findViewById(R.id.recycler_view);
      Intrinsics.checkExpressionValueIsNotNull(findViewById2, "mMainView.findViewById(R.id.recycler_view)");
      this.mRecyclerView = (RecyclerView) findViewById2;
      this.mLayoutManager = new LinearLayoutManager(getActivity());
      RecyclerView recyclerView = this.mRecyclerView;
      if (recyclerView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
      }
      LinearLayoutManager linearLayoutManager = this.mLayoutManager;
      if (linearLayoutManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
      }
      recyclerView.setLayoutManager(linearLayoutManager);
      this.mListAdapter = new TagListAdapter();
      RecyclerView recyclerView2 = this.mRecyclerView;
      if (recyclerView2 == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
      }
      TagListAdapter tagListAdapter = this.mListAdapter;
      if (tagListAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mListAdapter");
      }
      recyclerView2.setAdapter(tagListAdapter);
      // Called only after the adapter is attached, because the data observer may fire immediately
      // and submit to mListAdapter.
      initAdapter();
      // On recreation, jumps back to the row saved by onSaveInstanceState; getInt yields 0 if the
      // key is missing.
      if (savedInstanceState != null) {
         int position = savedInstanceState.getInt(STATE_POSITION_INDEX);
         RecyclerView recyclerView3 = this.mRecyclerView;
         if (recyclerView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRecyclerView");
         }
         recyclerView3.scrollToPosition(position);
      }
      ViewModel keywordVM = ViewModelProviders.of(this).get(KeywordViewModel.class);
      Intrinsics.checkExpressionValueIsNotNull(keywordVM, "ViewModelProviders.of(th\u2026ordViewModel::class.java)");
      this.mSearchKeywordViewModel = (KeywordViewModel) keywordVM;
      KeywordViewModel keywordViewModel = this.mSearchKeywordViewModel;
      if (keywordViewModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mSearchKeywordViewModel");
      }
      // Each selected keyword starts a new search and sets mEmptyCheck back to true, so that
      // search's first empty result can show the message.
      keywordViewModel.select().observe(getViewLifecycleOwner(), new Observer<SearchKeywordEntity>() {
         @Override
         public final void onChanged(SearchKeywordEntity searchKeywordEntity) {
            if (searchKeywordEntity != null) {
               SearchTagFragment.this.mKeyword = searchKeywordEntity.getMKeyword();
               SearchTagFragment.this.mEmptyCheck = true;
               // Passes the field just assigned, so mKeyword always names the search that is
               // running.
               SearchTagFragment.access$getMListViewModel$p(SearchTagFragment.this).searchTag(SearchTagFragment.this.mKeyword);
               return;
            }
            // A null selection clears the keyword and hides the message without starting a search;
            // the rows already in the adapter stay as they were.
            SearchTagFragment.this.mKeyword = "";
            SearchTagFragment.this.mEmptyCheck = true;
            SearchTagFragment.access$getMTextView$p(SearchTagFragment.this).setVisibility(8);
            SearchTagFragment.access$getMMainView$p(SearchTagFragment.this).setBackgroundColor(ResourcesCompat.getColor(SearchTagFragment.this.getResources(), R.color.colorBackground, null));
         }
      });
      View view3 = this.mMainView;
      if (view3 == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mMainView");
      }
      return view3;
   }

   @Override // androidx.fragment.app.Fragment
   public void onSaveInstanceState(Bundle outState) {
      Intrinsics.checkParameterIsNotNull(outState, "outState");
      super.onSaveInstanceState(outState);
      LinearLayoutManager linearLayoutManager = this.mLayoutManager;
      if (linearLayoutManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mLayoutManager");
      }
      // Saves only the first visible position, not the scroll offset within that row;
      // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row is laid
      // out.
      outState.putInt(STATE_POSITION_INDEX, linearLayoutManager.findFirstVisibleItemPosition());
   }

   /**
    * Looks up the row's container, photo, tag and count views once for each inflated row, so that
    * binding does no repeated findViewById calls.
    */
   static final class TagViewHolder extends RecyclerView.ViewHolder {
      private final ConstraintLayout mView;
      private final ImageView mPhotoView;
      private final TextView mTag;
      private final TextView mTagCount;

      public final ConstraintLayout getMView() {
         return this.mView;
      }

      public final ImageView getMPhotoView() {
         return this.mPhotoView;
      }

      public final TextView getMTag() {
         return this.mTag;
      }

      public final TextView getMTagCount() {
         return this.mTagCount;
      }

      public TagViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
         View findViewById = itemView.findViewById(R.id.item_search_tag);
         Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.item_search_tag)");
         this.mView = (ConstraintLayout) findViewById;
         View findViewById2 = itemView.findViewById(R.id.photo_view);
         Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.photo_view)");
         this.mPhotoView = (ImageView) findViewById2;
         View findViewById3 = itemView.findViewById(R.id.tag);
         Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.tag)");
         this.mTag = (TextView) findViewById3;
         View findViewById4 = itemView.findViewById(R.id.tag_count);
         Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.id.tag_count)");
         this.mTagCount = (TextView) findViewById4;
      }
   }

   /**
    * Inner class, so its click listeners can read and update the fragment's mButtonTime and start
    * activities from it.
    */
   final class TagListAdapter extends PagedListAdapter<SearchTag, TagViewHolder> {

      /**
       * Each bind creates a listener that carries that row's SearchTag, so a recycled row always
       * opens the tag it currently shows.
       */
      final class TagClickListener implements View.OnClickListener {
         final TagListAdapter adapter;
         final SearchTag tag;

         TagClickListener(TagListAdapter tagListAdapter, SearchTag searchTag) {
            this.adapter = tagListAdapter;
            this.tag = searchTag;
         }

         @Override
         public final void onClick(View view) {
            // Ignore clicks within one second of the previous accepted click
            if (SystemClock.elapsedRealtime() - SearchTagFragment.this.mButtonTime > 1000) {
               // Only accepted taps move the timestamp. Example: a tap accepted at 5000 ms, then a
               // tap at 5800 gives 800 and is ignored, while one at 6001 gives 1001 and opens the
               // screen.
               SearchTagFragment.this.mButtonTime = SystemClock.elapsedRealtime();
               Intent intent = new Intent(SearchTagFragment.this.getActivity(), TagActivity.class);
               // Only the tag name is passed, keyed by TAG_NAME.
               intent.putExtra(SearchTagFragment.TAG_NAME, this.tag.getMTag());
               SearchTagFragment.this.startActivity(intent);
            }
         }
      }

      /**
       * The comparator goes to the paging differ, which works out row changes between submitted
       * lists.
       */
      public TagListAdapter() {
         super(SearchTagFragment.REPO_COMPARATOR);
      }

      @Override
      public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         Intrinsics.checkParameterIsNotNull(parent, "parent");
         // Inflated with parent for its layout params but not attached, as RecyclerView attaches
         // the row itself.
         View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
         return new TagViewHolder(inflate);
      }

      @Override
      public void onBindViewHolder(TagViewHolder viewHolder, int position) {
         Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
         // getItem returns null for a position whose data has not loaded yet when the list uses
         // placeholders; such a row keeps whatever text and listener an earlier bind gave it.
         SearchTag tag = (SearchTag) getItem(position);
         if (tag != null) {
            viewHolder.getMView().setOnClickListener(new TagClickListener(this, tag));
            viewHolder.getMTag().setText(tag.getMTag());
            viewHolder.getMTagCount().setText(tag.getMCount());
         }
      }
   }
}
