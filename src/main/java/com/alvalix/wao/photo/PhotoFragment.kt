/*
 * Builds the view and reads the wall's main type from the arguments. It then gets a
 * fragment-scoped PhotoSearchViewModel from the repository factory and feeds its photos LiveData
 * into a paging grid adapter. Only after that does it pass the main type and
 * GlobalApplication.getLanguage() to searchPhotoByLanguage. A tapped thumbnail starts
 * ReadPostActivity for a result under REQUEST_READ_POST, and onActivityResult checks for the
 * delete message and hands the post id to the view model's deleteOne. The view model field is set
 * in onCreateView, so onActivityResult relies on the view having been created first.
 */
package com.alvalix.wao.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.network.model.Photo
import com.alvalix.wao.post.ReadPostActivity
import com.alvalix.wao.post.ReadPostFragment
import com.alvalix.wao.viewmodel.PhotoSearchViewModel

/**
 * One page of the photo wall: the photos of one main type in a grid, in the order the cache keeps
 * them (oldest first), more pages loaded as the grid scrolls. A photo opens its post; a post
 * reported deleted there leaves the grid.
 */
class PhotoFragment : Fragment() {
    private lateinit var mPhotoViewModel: PhotoSearchViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_photo, container, false)
        // newInstance writes this key; a fragment created without it throws here on the !!.
        val mainType = requireArguments().getString(PHOTO_WALL)!!
        mPhotoViewModel = ViewModelProviders.of(this, RepositoryModule.providePhotoViewModelFactory(requireContext()))
            .get(PhotoSearchViewModel::class.java)
        val adapter = PhotoAdapter(mainType)
        val photoList = view.findViewById<RecyclerView>(R.id.photo_list)
        photoList.layoutManager = GridLayoutManager(context, COLUMNS)
        photoList.adapter = adapter
        // Tied to viewLifecycleOwner, so a recreated view does not stack a second observer on the
        // old adapter.
        mPhotoViewModel.photos.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        // Runs on every onCreateView, so coming back to this page repeats the search.
        mPhotoViewModel.searchPhotoByLanguage(mainType, GlobalApplication.getLanguage())
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val message = data?.getBundleExtra(ReadPostFragment.MESSAGE_TYPE)
        // A null intent or a missing bundle makes message null, and the safe call then compares
        // null with the delete message, which is false.
        if (requestCode == REQUEST_READ_POST && resultCode == Activity.RESULT_OK
            && message?.getString(ReadPostFragment.MESSAGE_TYPE) == ReadPostFragment.DELETE_POST_MESSAGE) {
            mPhotoViewModel.deleteOne(message.getString(ReadPostFragment.POST_ID)!!)
        }
    }

    private inner class PhotoAdapter(private val mainType: String) :
        PagedListAdapter<Photo, RecyclerView.ViewHolder>(COMPARATOR) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.square_photo, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // getItem gives null for a position the paged list has not loaded yet; such a row is
            // left unbound.
            val photo = getItem(position) ?: return
            val image = holder.itemView.findViewById<ImageView>(R.id.square_photo)
            GlideApp.with(this@PhotoFragment).load(photo.mThumbnail).centerCrop().into(image)
            holder.itemView.setOnClickListener {
                // The request goes through this fragment, so the result comes back to its
                // onActivityResult above.
                startActivityForResult(ReadPostActivity.getIntent(requireContext(), mainType, photo.mPostId), REQUEST_READ_POST)
            }
        }
    }

    companion object {
        private const val PHOTO_WALL = "photo_wall"
        private const val COLUMNS = 3
        private const val REQUEST_READ_POST = 301

        private val COMPARATOR = object : DiffUtil.ItemCallback<Photo>() {
            // Rows are the same post when their post ids match; contents are compared with Photo's
            // equals.
            override fun areItemsTheSame(oldItem: Photo, newItem: Photo) = oldItem.mPostId == newItem.mPostId
            override fun areContentsTheSame(oldItem: Photo, newItem: Photo) = oldItem == newItem
        }

        /** The wall of one main type; it starts at its oldest photo and pages on as it scrolls. */
        fun newInstance(photoWall: String, startIdx: Int, photoCount: Int, favFilter: Boolean): Fragment =
            PhotoFragment().apply {
                arguments = Bundle().apply {
                    putString(PHOTO_WALL, photoWall)
                }
            }
    }
}
