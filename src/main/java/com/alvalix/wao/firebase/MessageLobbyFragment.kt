/*
 * Shows a signed-in user's chat list from the Firebase Realtime Database in a RecyclerView, with
 * the newest chats at the top. It keeps the list updated live, loads older pages on scroll and
 * offers delete on long press. When a user is signed in at view creation, the UserViewModel
 * supplies the user id, which starts getChats; its child listener pushes chats into ChatAdapter,
 * and the scroll listener calls getOldChats with the adapter's last key and time to append older
 * ones. mIsProcessing and mIsEnd are shared between the scroll listener and the page callback:
 * they allow one page request at a time and stop paging once nothing older is returned. Deleting
 * goes through checkDeletedAllChat, which either hides the chat for this user only or removes both
 * users' records along with the messages.
 */
package com.alvalix.wao.firebase

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.alvalix.wao.R
import com.alvalix.wao.contents.DeleteDialog
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.network.model.FirebaseChat
import com.alvalix.wao.network.model.FirebaseMessage
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.viewmodel.UserViewModel

class MessageLobbyFragment : Fragment() {
    //ビュー
    private lateinit var mMainView: View
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTitleView: TextView
    private lateinit var mTextView: TextView
    private lateinit var mDivider: View

    //firebase
    private lateinit var mAuth: FirebaseAuth
    private lateinit var mDatabaseReference: DatabaseReference
    /**
     * Holds the live query attached by getChats; it stays null until the first usable user id
     * arrives, and onDestroy uses it to detach the listener.
     */
    private var mChildDatabaseQuery: Query? = null
    private lateinit var mChildEventListener: ChildEventListener
    /**
     * Assigned by setLastMessageKeyEventListener just before getLastMessageKey passes it to the
     * query, so those two calls must run in that order.
     */
    private lateinit var mGetLastMessageKeyEventListener: ValueEventListener
    private lateinit var mGetLastMessageKeyQuery: Query
    /**
     * Set only in onCreateView when a user is signed in; it marks that the list, layout manager
     * and database reference were initialised.
     */
    private var mCheckAuth: Boolean = false

    private lateinit var mUserViewModel: UserViewModel
    /**
     * Empty until the view model reports a user with a non-empty email and id; every chats/<user>
     * path in this class is built from it.
     */
    private var mUserId = ""

    private lateinit var mAdapter: ChatAdapter
    /**
     * Kept so the delete click handler can dismiss the dialog that moreDialog opened; each long
     * press replaces it.
     */
    internal var mMoreDialog: DeleteDialog? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mProfileRequest: GlideRequest<Drawable>

    private var mProgressBar: ProgressBar? = null
    /**
     * Set once a page request returns no chat beyond the boundary one; after that the scroll
     * listener stops asking for older pages.
     */
    private var mIsEnd = false
    /**
     * True from the moment the scroll listener starts a page request until that request's callback
     * runs, so repeated scroll events start only one query.
     */
    private var mIsProcessing = false

    /**
     * Time of the last accepted row tap, from SystemClock.elapsedRealtime; all rows share it, so a
     * second tap on any row within 1000 ms is ignored.
     */
    internal var mButtonTime: Long = 0


    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mMainView = inflater.inflate(R.layout.fragment_message_lobby, container, false)

        mAuth = FirebaseAuth.getInstance()

        mTitleView = mMainView.findViewById(R.id.title)
        mTextView = mMainView.findViewById(R.id.text)
        mDivider = mMainView.findViewById(R.id.divider)

        mAuth = FirebaseAuth.getInstance()

        if (mAuth.currentUser != null) {
            mCheckAuth = true
            mDatabaseReference = FirebaseDatabase.getInstance().reference

            // The observer is tied to viewLifecycleOwner; each emission with a non-empty email and
            // user id calls getChats again, which swaps in a fresh live query for that user.
            mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
            mUserViewModel.selectUser().observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    if (it.email != "" && it.userId != "") {
                        mUserId = it.userId
                        getChats()
                    }
                } else {
                    mUserId = ""
                }
            })

            mRecyclerView = mMainView.findViewById(R.id.recycler_view)
            mLayoutManager = LinearLayoutManager(activity)
            // With stackFromEnd the rows fill from the bottom of the view when the list is shorter
            // than the screen; index 0 holds the newest chat.
            mLayoutManager.stackFromEnd = true
            mRecyclerView.layoutManager = mLayoutManager
            mAdapter = ChatAdapter()

            mRecyclerView.adapter = mAdapter
            mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // On each scroll, when the last fully visible row is within five of the end (for
                // 30 items, position 25 or later), no page is loading and more may exist, this
                // fetches the next older page after the adapter's bottom chat.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    //最後から5番目のアイテムを取得

                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.itemCount - 5) {
                        //ロード中ではないか
                        if (!mIsProcessing) {
                            //データがなくなるまでロードしている。
                            if (!mIsEnd) {
                                // Set before the query starts so that further scroll events during
                                // the request do nothing.
                                mIsProcessing = true
                                getOldChats(mAdapter.lastKey)
                            }
                        }
                    }
                }
            })

            //glide
            val glideRequests = GlideApp.with(this)

            mFullRequest = glideRequests.asDrawable().centerCrop()
                .placeholder(ColorDrawable(Color.WHITE))
            // Shared base request for row avatars, with a circle crop and the profile drawable as
            // placeholder; each bind builds on it with load.
            mProfileRequest = glideRequests.asDrawable().circleCrop()
                .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))

            // Restores the first visible index and its top offset that onSaveInstanceState stored.
            if (savedInstanceState != null) {
                val index = savedInstanceState.getInt(STATE_POSITION_INDEX)
                val offset = savedInstanceState.getInt(STATE_POSITION_OFFSET)

                mLayoutManager.scrollToPositionWithOffset(index, offset)
            }
        } else {
            // Signed out: hides the title and divider, shows the text view and tints the
            // background instead of building the list.
            mTitleView.visibility = View.GONE
            mDivider.visibility = View.GONE

            mTextView.visibility = View.VISIBLE

            mMainView.setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorPrimaryBrightest,
                    null
                )
            )
        }

        return mMainView
    }


    public override fun onDestroy() {
        super.onDestroy()

        // The safe call skips the whole statement, argument included, when no query was ever
        // created, so the lateinit listener is not read in that case.
        mChildDatabaseQuery?.removeEventListener(mChildEventListener)
    }



    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The layout manager and recycler view are initialised only when signed in at view
        // creation, so saving the position is skipped otherwise.
        if (mCheckAuth) {
            // Save the current scroll position.
            val index = mLayoutManager.findFirstVisibleItemPosition()
            // getChildAt(0) is the first attached row, whose top is negative when it is partly
            // scrolled off; with no rows the offset falls back to 0.
            val startView = mRecyclerView.getChildAt(0)
            val offset = startView?.top ?: 0
            outState.putInt(STATE_POSITION_INDEX, index)
            outState.putInt(STATE_POSITION_OFFSET, offset)
        }
    }

    /**
     * Queries this chat's messages ordered by key and limited to the last one, so the listener
     * receives at most one message.
     */
    private fun getLastMessageKey(chatId: String) {
        mGetLastMessageKeyQuery =
            mDatabaseReference
                .child(MessageRoomActivity.MESSAGES_CHILD)
                .child(chatId)
                .orderByKey()
                .limitToLast(1)

        mGetLastMessageKeyQuery.addListenerForSingleValueEvent(mGetLastMessageKeyEventListener)
    }

    /**
     * Reads the other user's record under chats/targetId/chatId to decide how far to delete. If it
     * exists with exist true, this user's record is only marked as hidden and given the last
     * message id. If it exists with exist false, both users' records and all messages are removed.
     * If it is missing, this user's record and the messages are removed. Every branch that
     * proceeds drops the row from the adapter.
     */
    internal fun checkDeletedAllChat(chatId: String, targetId: String) {
        mDatabaseReference.child(CHAT_CHILD)
            .child(targetId)
            .child(chatId).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.w(TAG, "checkDeletedAllChat:onCancelled", databaseError.toException())
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // A snapshot that cannot map to FirebaseChat ends the callback without
                        // deleting anything.
                        val chat = dataSnapshot.getValue(FirebaseChat::class.java) ?: return
                        //相手が相手の記録を削除していなかった場合は履歴だけを削除
                        if (chat.exist) {
                            // The listener field is assigned first because getLastMessageKey hands
                            // it straight to the query.
                            setLastMessageKeyEventListener(chatId)
                            getLastMessageKey(chatId)
                        } else {
                            // None of these removeValue calls is awaited; the row leaves the
                            // adapter right away, whatever their outcome.
                            mDatabaseReference.child(CHAT_CHILD)
                                .child(mUserId)
                                .child(chatId)
                                .removeValue()
                            mDatabaseReference.child(CHAT_CHILD)
                                .child(targetId)
                                .child(chatId)
                                .removeValue()
                            mDatabaseReference.child(MESSAGE_CHILD)
                                .child(chatId)
                                .removeValue()
                            mAdapter.deleteChat(chatId)
                        }
                    } else {
                        // Only this user's record is removed here, since the other user's record
                        // no longer exists.
                        mDatabaseReference.child(CHAT_CHILD)
                            .child(mUserId)
                            .child(chatId).removeValue()
                        mDatabaseReference.child(MESSAGE_CHILD)
                            .child(chatId)
                            .removeValue()
                        mAdapter.deleteChat(chatId)
                    }
                }

            })
    }

    private fun deleteAllMessage(chatId: String) {
        mDatabaseReference.child(MESSAGE_CHILD)
            .child(chatId)
            .removeValue()
            .addOnSuccessListener(NoOpSuccessListener)
            .addOnFailureListener(IgnoreFailureListener)
    }

    private fun deleteOneChat(chatId: String) {
        mDatabaseReference.child(CHAT_CHILD)
            .child(mUserId)
            .child(chatId)
            .removeValue()
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(aVoid: Void?) {
                    mAdapter.deleteChat(chatId)
                }
            }).addOnFailureListener(IgnoreDeleteFailureListener)
    }


    /**
     * Holds the chats in display order, newest first, and binds the rows; the fragment's database
     * callbacks change it through addChat, addFrontChat, changeChat and deleteChat.
     */
    private inner class ChatAdapter : RecyclerView.Adapter<ChatViewHolder>() {

        private val mInflater: LayoutInflater = LayoutInflater.from(context)
        private var mChats: MutableList<FirebaseChat> = ArrayList()


        /**
         * Appends at the bottom, which is where older pages go; notifyDataSetChanged redraws every
         * row for each single add.
         */
        internal fun addChat(chat: FirebaseChat) {
            mChats.add(chat)
            notifyDataSetChanged()
        }

        /**
         * Inserts at the top. The live query delivers its first results oldest to newest, so each
         * insert pushes the earlier ones down: chats with times 1, 2, 3 end up ordered 3, 2, 1.
         */
        internal fun addFrontChat(chat: FirebaseChat) {
            mChats.add(0, chat)
            notifyDataSetChanged()
        }

        /**
         * Copies title, lastMessage, profilePath, time and count into the stored item with the
         * same chatId and refreshes only that row; other fields keep their old values, the row
         * keeps its position, and an unknown chatId changes nothing.
         */
        internal fun changeChat(chat: FirebaseChat) {
            for ((position, item) in mChats.withIndex()) {
                if (item.chatId == chat.chatId) {
                    item.title = chat.title
                    item.lastMessage = chat.lastMessage
                    item.profilePath = chat.profilePath
                    item.time = chat.time
                    item.count = chat.count
                    notifyItemChanged(position)
                    return
                }
            }
        }

        /**
         * Linear scan by chatId; callers run it before every add so no chat appears twice, for
         * example the boundary chat that each older page returns again.
         */
        internal fun checkContain(chat: FirebaseChat): Boolean {
            var contain = false

            for (item in mChats) {
                if (item.chatId == chat.chatId) {
                    contain = true
                    break
                }
            }

            return contain
        }

        /**
         * Scans every item and removes the last position whose chatId matches, with an
         * item-removed notification.
         */
        internal fun deleteChat(chatId: String) {
            var deleteIndex = 0

            for ((position, item) in mChats.withIndex()) {
                if (item.chatId == chatId) {
                    deleteIndex = position
                }
            }

            mChats.removeAt(deleteIndex)
            notifyItemRemoved(deleteIndex)
        }

        override fun getItemId(position: Int): Long {
            return RecyclerView.NO_ID
        }

        override fun getItemCount(): Int {
            return mChats.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
            val itemView = mInflater.inflate(R.layout.item_message_lobby, parent, false)
            return ChatViewHolder(itemView)
        }

        /**
         * Binds one chat; the click and long-click listeners are recreated on every bind and
         * capture this row's chat.
         */
        override fun onBindViewHolder(viewHolder: ChatViewHolder, position: Int) {

            val current = mChats[position]

            viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Taps within 1000 ms of the last accepted tap, on any row, are dropped; the
                    // unread badge is hidden at once, before the room opens.
                    if (SystemClock.elapsedRealtime() - mButtonTime > 1000) {
                        mButtonTime = SystemClock.elapsedRealtime()
                        viewHolder.mCircleImage.visibility = View.INVISIBLE
                        viewHolder.mCountText.visibility = View.INVISIBLE

                        val intent = Intent(activity, MessageRoomActivity::class.java)
                        // The chat's title goes out as the user id extra, the same value that
                        // checkDeletedAllChat receives as targetId.
                        intent.putExtra(USER_ID, current.title)
                        intent.putExtra(PROFILE_PATH, current.profilePath)
                        startActivity(intent)
                    }
                }

            })

            // Run from the delete dialog: starts the deletion for this row's chat and closes the
            // dialog.
            var onClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    checkDeletedAllChat(current.chatId, current.title)
                    mMoreDialog?.dismiss()
                }
            }

            viewHolder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    moreDialog(onClickListener)
                    return true
                }
            })

            var request: GlideRequest<Drawable>

            // Picks the avatar source. If the first 38 characters of the path equal the
            // aws_cloud_front string, the path with ?d=100x100 appended is loaded, and the plain
            // path is the error fallback. Any other path loads as is, and an empty path loads the
            // bundled profile drawable.
            if (current.profilePath.isNotEmpty()) {
                var head = current.profilePath.take(38)
                if (head == getString(R.string.aws_cloud_front)) {
                    val imagePath =
                        current.profilePath + "?d=100x100"
                    request = mProfileRequest
                        .load(imagePath)
                        .error(
                            GlideApp.with(requireContext())
                                .asDrawable()
                                .circleCrop()
                                .load(current.profilePath)
                        )
                } else {
                    request = mProfileRequest
                        .load(current.profilePath)
                }
            } else {
                request = mProfileRequest
                    .load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
            }

            request.into(viewHolder.mPhotoView)

            viewHolder.mUserId.text = current.title
            viewHolder.mText.text = current.lastMessage
            if (current.time.isNotEmpty())
                viewHolder.mTime.text = DateUtil2.differMinuteString(current.time)

            // The unread badge shows the count only when it is positive; both badge views are
            // reset otherwise because holders are reused across chats.
            if (current.count > 0) {
                viewHolder.mCountText.text = current.count.toString()
                viewHolder.mCircleImage.visibility = View.VISIBLE
                viewHolder.mCountText.visibility = View.VISIBLE
            } else {
                viewHolder.mCircleImage.visibility = View.INVISIBLE
                viewHolder.mCountText.visibility = View.INVISIBLE
            }
        }

        /**
         * The chatId of the bottom row, which is the oldest chat shown, or empty when the list is
         * empty; getOldChats uses it as the endAt tie-break key and does nothing when it is empty.
         */
        val lastKey: String
            get() {
                return if (mChats.size > 0)
                    mChats.get(mChats.size - 1).chatId
                else
                    ""
            }

        /**
         * The time of the same bottom row, paired with lastKey as the endAt value.
         */
        val lastTime: String
            get() = mChats.lastOrNull()?.time ?: ""
    }

    /**
     * Looks up the row's views once per inflated item so that binds can reuse them.
     */
    private class ChatViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mPhotoView: ImageView = itemView.findViewById(R.id.photo_view)
        val mUserId: TextView = itemView.findViewById(R.id.user_id)
        val mTime: TextView = itemView.findViewById(R.id.time)
        val mText: TextView = itemView.findViewById(R.id.text)
        val mCircleImage: ImageView = itemView.findViewById(R.id.circle)
        val mCountText: TextView = itemView.findViewById(R.id.count)
    }

    /**
     * Runs on each qualifying user emission; the previous listener is detached first, so only one
     * live query feeds the adapter.
     */
    private fun getChats() {
        // Sorting by "time" with limitToLast takes the newest ITEM_PER_PAGE chats. This query
        // stays attached for live updates until it is replaced or onDestroy.
        mChildDatabaseQuery?.removeEventListener(mChildEventListener)
        mChildDatabaseQuery =
            mDatabaseReference
                .child(CHAT_CHILD)
                .child(mUserId)
                .orderByChild("time")
                .limitToLast(ITEM_PER_PAGE)

        mChildEventListener = object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildName: String?) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.key!!)

                // A new chat has been added, add it to the displayed list
                val chat = dataSnapshot.getValue(FirebaseChat::class.java)

                // Skips chats already listed and those whose exist flag is false, which this user
                // has hidden.
                if (chat != null && !mAdapter.checkContain(chat) && chat.exist) {
                    mAdapter.addFrontChat(chat)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildName: String?) {
                val newChat = dataSnapshot.getValue(FirebaseChat::class.java)

                if (newChat != null) {
                    // A chat not yet listed whose exist flag is true is added at the top; anything
                    // else updates the listed row in place, and changeChat ignores ids it does not
                    // hold.
                    if (!mAdapter.checkContain(newChat) && newChat.exist) {
                        mAdapter.addFrontChat(newChat)
                    } else {
                        mAdapter.changeChat(newChat)
                    }
                }

            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {

            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "postChats:onCancelled", databaseError.toException())
            }
        }

        mChildDatabaseQuery?.addChildEventListener(mChildEventListener)
    }

    /**
     * endKey is the chatId of the last shown item, passed to endAt with that item's time on the
     * "time" ordering.
     */
    private fun getOldChats(endKey: String) {
        // endAt is inclusive, so each page ends with the chat already at the bottom of the list,
        // and checkContain filters it out.
        if (endKey.isNotEmpty()) {
            val chatsQuery =
                mDatabaseReference
                    .child(CHAT_CHILD)
                    .child(mUserId)
                    .orderByChild("time")
                    .endAt(mAdapter.lastTime, endKey)
                    .limitToLast(ITEM_PER_PAGE)

            chatsQuery.addListenerForSingleValueEvent(object : ValueEventListener {


                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // More than one child means at least one chat beyond the boundary: a full page
                    // of 30 gives up to 29 new rows. One or zero children sets mIsEnd.
                    if (dataSnapshot.childrenCount > 1) {
                        // Children come oldest first, so they are reversed to append newest to
                        // oldest below the current bottom row.
                        for (messageSnapshot in dataSnapshot.children.reversed()) {
                            val chat = messageSnapshot.getValue(FirebaseChat::class.java)
                            if (chat != null && !mAdapter.checkContain(chat) && chat.exist)
                                mAdapter.addChat(chat)
                        }
                    } else {
                        mIsEnd = true
                    }
                    // Cleared on both outcomes so the next scroll can request another page.
                    mIsProcessing = false
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.w(TAG, "loadPost:onCancelled", databaseError.toException())
                    mIsProcessing = false
                }
            })
        }
    }

    /**
     * Opens a new cancelable DeleteDialog wired to the given click handler and keeps it in
     * mMoreDialog so that the handler can dismiss it.
     */
    internal fun moreDialog(listener: View.OnClickListener) {
        mMoreDialog = DeleteDialog(context, listener)

        mMoreDialog?.setCancelable(true)
        mMoreDialog?.setCanceledOnTouchOutside(true)

        mMoreDialog?.show()
    }


    /**
     * Builds the one-shot listener for getLastMessageKey. For the last message found, it sets this
     * user's exist flag to false and lastKey to that message's id under chats/<user>/<chat>, then
     * drops the row. The other user's record and the messages stay in place, and when there are no
     * messages nothing is written and the row stays.
     */
    private fun setLastMessageKeyEventListener(chatId: String) {
        mGetLastMessageKeyEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.childrenCount > 0) {
                    for (messageSnapshot in dataSnapshot.children.reversed()) {
                        val message = messageSnapshot.getValue(FirebaseMessage::class.java)

                        if (message != null) {
                            mDatabaseReference
                                .child(CHAT_CHILD)
                                .child(mUserId)
                                .child(chatId)
                                .child("exist")
                                .setValue(false)

                            mDatabaseReference
                                .child(CHAT_CHILD)
                                .child(mUserId)
                                .child(chatId)
                                .child("lastKey")
                                .setValue(message.id)

                            mAdapter.deleteChat(chatId)
                        }
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "setMessageLastKeyEventListener", databaseError.toException())
            }
        }
    }


    companion object {
        private val TAG = MessageLobbyFragment::class.java.simpleName

        /**
         * Path segments under the database root; the CHAT_CHILD node has one child per user id,
         * each holding one child per chat.
         */
        val CHAT_CHILD = "chats"
        val MESSAGE_CHILD = "messages"
        /**
         * Intent extra keys used when opening MessageRoomActivity.
         */
        val USER_ID = "user_id"
        val PROFILE_PATH = "profile_path"
        private val STATE_POSITION_INDEX = "state_position_index"
        private val STATE_POSITION_OFFSET = "state_position_offset"
        /**
         * Page size for both the live query and each older page.
         */
        private val ITEM_PER_PAGE = 30

        private object NoOpSuccessListener: OnSuccessListener<Void> {
            override fun onSuccess(result: Void?) {}
        }

        private object IgnoreFailureListener: OnFailureListener {
            override fun onFailure(exception: Exception) {}
        }

        private object IgnoreDeleteFailureListener: OnFailureListener {
            override fun onFailure(exception: Exception) {}
        }

    }
}
