/*
 * Runs a one-to-one chat screen on a Firebase Realtime Database. A conversation id built from the
 * local user's id and the target id in the intent selects the messages. These stream in live, and
 * older pages load as the list nears its top. A child listener appends messages and marks the
 * other side's as read, a single-value listener prepends older pages, and a persistent listener
 * tracks the target's unread count and last key. Sending writes both users' chat summaries, then
 * the message, then requests a notification. Database work needs a signed-in Firebase user and a
 * local user id.
 */
package com.alvalix.wao.firebase

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.application.GlobalApplication
import com.alvalix.wao.db.entity.UserEntity2
import com.alvalix.wao.gallery.GlideApp
import com.alvalix.wao.gallery.GlideRequest
import com.alvalix.wao.gallery.GlideRequests
import com.alvalix.wao.network.RetrofitClient
import com.alvalix.wao.network.model.FirebaseChat
import com.alvalix.wao.network.model.FirebaseMessage
import com.alvalix.wao.network.model.Message
import com.alvalix.wao.network.model.UserProfilePath
import com.alvalix.wao.network.sendNotificationMessageByLanguage
import com.alvalix.wao.ui.DateUtil2
import com.alvalix.wao.viewmodel.UserInfoViewModel
import com.alvalix.wao.viewmodel.UserViewModel
import java.util.Date

class MessageRoomActivity : AppCompatActivity() {
    private lateinit var mAuth: FirebaseAuth
    internal lateinit var  mDatabaseReference : DatabaseReference
    private lateinit var mChildEventListener: ChildEventListener
    private lateinit var mValueEventListener: ValueEventListener
    /**
     * Persistent listener on the target's chat summary. It stays null until getTargetChatCount
     * runs with a non-empty target id, which is why cleanup checks it for null before removing
     * mTargetValueEventListener.
     */
    private var mTargetValueDatabaseQuery: Query? = null
    private lateinit var mTargetValueEventListener: ValueEventListener
    /**
     * Live query for the newest page. It is lateinit, so removal paths test isInitialized before
     * touching it.
     */
    private lateinit var mChildDatabaseQuery: Query
    private lateinit var mValueDatabaseQuery: Query

    internal lateinit var mAdapter: MessageAdapter
    internal lateinit var mEditText: TextInputEditText
    private lateinit var mTextInput: TextInputLayout
    private lateinit var mTextWatcher: TextWatcher
    private lateinit var mSendButton: MaterialButton
    internal lateinit var mRecyclerView: RecyclerView
    internal lateinit var mMainView: View
    private lateinit var mFullRequest: GlideRequest<Drawable>
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mUserProfilePathViewModel: UserInfoViewModel
    private lateinit var mUserViewModel: UserViewModel

    internal var mUserId: String = ""
    internal var mUserProfilePath: String = ""
    internal var mTargetId: String = ""
    internal var mTargetProfilePath: String = ""
    /**
     * Unread count kept in the target's chat summary. It is refreshed by the target listener and
     * incremented locally before each send, so the target summary carries the new total.
     */
    internal var mTargetMessageCount: Int = 0
    /**
     * Stays empty until both ids are known and differ. Every database path for this conversation
     * hangs off it.
     */
    internal var mChatId: String = ""
    /**
     * Last key from the current user's own chat summary. Queries start at this key and the message
     * whose id equals it is skipped, so only messages after it are shown.
     */
    internal var mUserLastKey: String = ""
    /**
     * Last key read from the target's summary, written back unchanged into the target's summary on
     * each send.
     */
    internal var mTargetLastKey: String = ""
    /**
     * True once the current user's chat summary is known to exist or has just been written. It
     * gates resetting the user's unread count when a message arrives.
     */
    internal var mIsMyChat = false
    private var mIsTargetChangeProfile: Boolean = false
    /**
     * Set while an older-page request is in flight so scrolling does not start a second one. Both
     * callbacks of mValueEventListener clear it.
     */
    private var mIsProcessing: Boolean = false
    /**
     * Set when an older-page request returns at most one child. After that, scrolling no longer
     * requests pages.
     */
    private var mIsEnd: Boolean = false
    /**
     * True only when a Firebase user was signed in at creation. mDatabaseReference and both
     * listeners are initialized only in that case, and subscribing and sending check this flag
     * first.
     */
    private var mCheckAuth: Boolean = false
    /**
     * Chat id whose listeners are currently attached. It is compared with mChatId so repeated
     * emissions of the same user record do not subscribe twice.
     */
    private var mLoadedChatId: String = ""

    /**
     * Attaches the child listener to the newest ITEM_PER_PAGE messages, ordered by key and
     * starting at mUserLastKey. The listener first gets one onChildAdded per existing message,
     * then one per message added later.
     */
    private fun getMessage() {
        mChildDatabaseQuery = mDatabaseReference.child(MESSAGES_CHILD).child(mChatId)
            .orderByKey().startAt(mUserLastKey).limitToLast(ITEM_PER_PAGE)
        mChildDatabaseQuery.addChildEventListener(mChildEventListener)
    }

    /**
     * Reads once the page ending at lastKey. Because endAt is inclusive, the result also holds the
     * message already at the top of the list, which mValueEventListener filters out with
     * checkContain. With 20 per page, a full result of 20 children adds at most 19 new ones.
     */
    private fun getOldMessage(lastKey: String) {
        mValueDatabaseQuery = mDatabaseReference.child(MESSAGES_CHILD).child(mChatId)
            .orderByKey().startAt(mUserLastKey).endAt(lastKey).limitToLast(ITEM_PER_PAGE)
        mValueDatabaseQuery.addListenerForSingleValueEvent(mValueEventListener)
    }

    /**
     * Keeps a persistent listener on chats/targetId/chatId so mTargetLastKey and
     * mTargetMessageCount hold the latest values when a message is sent. It is skipped when no
     * target id was provided.
     */
    private fun getTargetChatCount() {
        if (mTargetId.isNotEmpty()) {
            mTargetValueDatabaseQuery = mDatabaseReference
                .child(CHAT_CHILD).child(mTargetId).child(mChatId)
            mTargetValueEventListener = object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Read the target's chat summary
                    if (dataSnapshot.exists()) {
                        val targetDbChat = dataSnapshot.getValue(FirebaseChat::class.java)
                        if (targetDbChat != null) {
                            mTargetLastKey = targetDbChat.lastKey
                            mTargetMessageCount = targetDbChat.count
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    Log.w(TAG, "getTargetChatCount:onCancelled", databaseError.toException())
                }
            }
            mTargetValueDatabaseQuery!!.addValueEventListener(mTargetValueEventListener)
        }
    }

    /**
     * Error callback for the notification request; a null message is ignored.
     */
    internal fun errorResult(errorMessage: String?) {
        if (errorMessage != null) {
            Log.e(TAG, errorMessage)
        }
    }

    internal fun hideKeyboard(it: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
    }

    /**
     * The length bounds come from integer resources and both ends are inclusive; null text is
     * invalid.
     */
    private fun isMessageValid(text: Editable?): Boolean {
        return (text != null && text.length >= resources.getInteger(R.integer.text_message_min_length) &&
                text.length <= resources.getInteger(R.integer.text_message_max_length))
    }

    private fun progressOff() {
        mProgressBar.visibility = View.INVISIBLE
    }

    private fun progressOn() {
        mProgressBar.visibility = View.VISIBLE
    }

    private fun setChildEventListener() {
        // Create child event listener
        // [START child_event_listener_recycler]
        mChildEventListener = object : ChildEventListener {

            // Each arriving message except the boundary one at mUserLastKey is appended to the
            // list. A message from the other user that still has a non-zero confirm is treated as
            // now read. Its confirm is set to 0 locally and in the database, and if the user's own
            // summary exists, its unread count is reset too.
            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildKey: String?) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.key!!)

                // A new message has been added, add it to the displayed list
                val message = dataSnapshot.getValue(FirebaseMessage::class.java)
                if (message != null && message.id != mUserLastKey) {
                    if (message.userId != mUserId && message.confirm != 0) {
                        message.confirm = 0
                        mDatabaseReference.child(MESSAGES_CHILD).child(mChatId).child(message.id).child("confirm").setValue(0)
                        if (mIsMyChat) {
                            mDatabaseReference.child(CHAT_CHILD).child(mUserId).child(mChatId).child("count").setValue(0)
                        }
                    }
                    mAdapter.addMessage(message)
                }
            }

            // Lets the sender learn that the recipient read a message. When one of the user's own
            // messages changes to confirm 0, the matching row in the adapter is updated.
            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildKey: String?) {
                val message = dataSnapshot.getValue(FirebaseMessage::class.java)
                if (message != null && message.userId == mUserId && message.confirm == 0) {
                    mAdapter.changeMessageConfirm(message.id)
                }
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "postComments:onCancelled", databaseError.toException())
            }
        }
    }

    /**
     * Reads the user's own chat summary once before subscribing, so getMessage starts at the
     * stored last key. When the summary exists, its unread count is also reset to 0. getMessage is
     * called inside the callback, after mUserLastKey is set, whether or not the summary exists.
     * Nothing happens while mUserId is empty.
     */
    private fun setMyChatInit() {
        if (mUserId.isNotEmpty()) {
            val targetQuery = mDatabaseReference.child(CHAT_CHILD).child(mUserId).child(mChatId)
            targetQuery.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.w(TAG, "getTargetChatCount:onCancelled", databaseError.toException())
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        val targetDbChat = dataSnapshot.getValue(FirebaseChat::class.java)
                        if (targetDbChat != null) {
                            mUserLastKey = targetDbChat.lastKey
                            mIsMyChat = true
                            mDatabaseReference.child(CHAT_CHILD).child(mUserId).child(mChatId).child("count").setValue(0)
                        }
                    }
                    // if count = 1 then Auto ChildEventListener
                    getMessage()
                }
            })
        }
    }

    /**
     * Updates mTargetProfilePath when the view model emits a record for the current target;
     * records for other users are ignored.
     */
    private fun setUserProfilePathObserver(userId: String) {
        mUserProfilePathViewModel.select(userId).observe(this, object : Observer<UserProfilePath> {
            override fun onChanged(userProfilePath: UserProfilePath?) {
                if (userProfilePath != null && userProfilePath.userId == mTargetId) {
                    mTargetProfilePath = userProfilePath.profilePath
                }
            }
        })
    }

    /**
     * Handles one older page. Children arrive in ascending key order and are walked in reverse,
     * each inserted at index 0, so the list stays ascending. For keys k3, k4, k5 the insertion
     * order is k5, k4, k3, leaving k3 first. Messages already shown or equal to mUserLastKey are
     * skipped, and incoming messages from the other user are marked read in the database.
     */
    private fun setValueEventListener() {
        // Create value event listener
        // [START child_event_listener_value]
        mValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.childrenCount > 1) {
                    for (postSnapshot in dataSnapshot.children.reversed()) {
                        val message = postSnapshot.getValue(FirebaseMessage::class.java)
                        if (message != null && (message.id != mUserLastKey) && !mAdapter.checkContain(message)) {
                            if (message.userId != mUserId && message.confirm != 0) {
                                message.confirm = 0
                                mDatabaseReference.child(MESSAGES_CHILD).child(mChatId).child(message.id).child("confirm").setValue(0)
                            }
                            mAdapter.addFrontMessage(message)
                        }
                    }
                } else {
                    // Zero or one child means nothing older than the current top message remains.
                    mIsEnd = true
                }
                mIsProcessing = false
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException())
                mIsProcessing = false
            }
        }
    }

    private fun showKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(mEditText, 0)
    }

    /**
     * Order matters here. The target id is read from the intent before the user observer builds
     * the chat id. The listeners are created before the observer may call setMyChatInit and
     * getMessage, which use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_room)

        mMainView = findViewById(R.id.message_room_activity)

        mUserProfilePathViewModel = ViewModelProviders.of(
            this,
            RepositoryModule.provideUserProfilePathViewModelFactory(this)
        ).get(UserInfoViewModel::class.java)

        val intent = intent
        if (intent != null) {
            val targetId = intent.getStringExtra(USER_ID)
            if (targetId != null) {
                mTargetId = targetId
            }
            // When a profile path extra is present, it is used right away. The profile path view
            // model then gets delete(), then get() for the target, and is observed so a newer path
            // can replace it.
            val targetProfilePath = intent.getStringExtra(PROFILE_PATH)
            if (targetProfilePath != null) {
                mTargetProfilePath = targetProfilePath
                mUserProfilePathViewModel.delete()
                mUserProfilePathViewModel.get(mTargetId)
                setUserProfilePathObserver(mTargetId)
            }
        }
        if (mTargetId.isNotEmpty()) {
            val titleTextView = findViewById<TextView>(R.id.title)
            titleTextView.text = mTargetId
        }
        // initialize Firebase Auth
        // [START initialize_auth]
        mAuth = FirebaseAuth.getInstance()
        // [END initialize_auth]
        // [START initialize_database_ref]
        if (mAuth.currentUser != null) {
            // The database reference and listeners are created only in this branch. Without a
            // signed-in user, no chat is subscribed and nothing is sent.
            mCheckAuth = true
            mDatabaseReference = FirebaseDatabase.getInstance().reference
            // [END initialize_database_ref]
            setChildEventListener()
            setValueEventListener()
        }
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        // Each emission of the local user record may complete the chat id. Setup runs only for a
        // record with a non-empty email and user id.
        mUserViewModel.selectUser().observe(this, object : Observer<UserEntity2> {
            override fun onChanged(userEntity: UserEntity2?) {
                if (userEntity != null) {
                    if ((userEntity.email != "") && (userEntity.userId != "")) {
                        mUserId = userEntity.userId
                        mUserProfilePath = userEntity.path
                        if (mUserId != mTargetId) {
                            // Ordering the two ids lexicographically gives both participants the
                            // same chat id: users "bob" and "alice" both get "alice_bob". If the
                            // ids are equal, mChatId stays empty and nothing is loaded.
                            if (mUserId.compareTo(mTargetId) < 0) {
                                mChatId = mUserId + "_" + mTargetId
                            } else {
                                mChatId = mTargetId + "_" + mUserId
                            }
                        }
                        // Before subscribing to a new chat id, listeners from an earlier one are
                        // removed so two chats never feed the same adapter.
                        if (mCheckAuth && mChatId.isNotEmpty() && mChatId != mLoadedChatId) {
                            mLoadedChatId = mChatId
                            if (::mChildDatabaseQuery.isInitialized) {
                                mChildDatabaseQuery.removeEventListener(mChildEventListener)
                            }
                            if (mTargetValueDatabaseQuery != null) {
                                mTargetValueDatabaseQuery!!.removeEventListener(mTargetValueEventListener)
                            }
                            setMyChatInit()
                            getTargetChatCount()
                        }
                    }
                } else {
                    // With no user record the id is cleared, while mChatId and any attached
                    // listeners are left as they were.
                    mUserId = ""
                }
            }
        })
        mProgressBar = findViewById(R.id.progress_bar)

        mMainView.setOnClickListener {
            hideKeyboard(it)
        }

        // initialize variable
        val requests: GlideRequests = GlideApp.with(this)
        // One circular Glide request with a placeholder, shared by every row bind; each bind loads
        // a different source into it.
        mFullRequest = requests
            .asDrawable()
            .circleCrop()
            .placeholder(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))

        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.setHasFixedSize(true)

        // Set up Layout Manager
        mLayoutManager = LinearLayoutManager(this)
        // 최신 메세지에 포커스를 두기 위해
        mLayoutManager.stackFromEnd = true
        mRecyclerView.layoutManager = mLayoutManager

        // Set up Adapter
        mAdapter = MessageAdapter()
        mRecyclerView.adapter = mAdapter

        // Fetches an older page when the first fully visible row is at index 5 or less, no request
        // is pending, and the end has not been reached. The current top message's key bounds the
        // query.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if ((mLayoutManager.findFirstCompletelyVisibleItemPosition() <= 5)
                    && !mIsProcessing && !mIsEnd
                ) {
                    mIsProcessing = true
                    val firstKey = mAdapter.firstKey
                    getOldMessage(firstKey)
                }
            }
        })

        mTextInput = findViewById(R.id.message_input)
        mEditText = findViewById(R.id.message_edit_text)

        showKeyboard()

        // Caps the message at a line count from resources and toggles the send button based on
        // whether the text is valid.
        mTextWatcher = object : TextWatcher {
            var previousString = ""

            // Runs before the edit is applied, so it checks the content as it stood before this
            // change. Valid content clears the error and enables sending, and empty content
            // disables it. Other invalid content leaves the button as it was. The old text is kept
            // so an over-long edit can be undone.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val isValidationChanged: Boolean = isMessageValid(mEditText.text)
                if (isValidationChanged) {
                    mTextInput.error = null
                    mSendButton.isEnabled = true
                } else if (mEditText.text == null || mEditText.text!!.isEmpty()) {
                    mSendButton.isEnabled = false
                }
                previousString = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // When the edit pushes the line count past the limit, the previous text is restored
            // with the cursor at its end. The watcher is detached around setText because setText
            // would otherwise call this watcher again from inside itself.
            override fun afterTextChanged(editable: Editable) {
                if (mEditText.lineCount > resources.getInteger(R.integer.text_message_max_line)) {
                    mEditText.removeTextChangedListener(mTextWatcher)
                    mEditText.setText(previousString)
                    mEditText.setSelection(mEditText.length())
                    mEditText.addTextChangedListener(mTextWatcher)
                }
            }
        }
        mEditText.addTextChangedListener(mTextWatcher)

        val sendButton = findViewById<MaterialButton>(R.id.button_send)
        mSendButton = sendButton
        mSendButton.setOnClickListener(SendClickListener())

        val backButton: ImageButton = findViewById(R.id.button_back)
        backButton.setOnClickListener { finish() }
    }

    /**
     * Stores the index of the first visible row and the top offset of the first attached child;
     * with no children the offset is 0.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Find the first view visible on screen.
        val index = mLayoutManager.findFirstVisibleItemPosition()
        val topView: View?  = mRecyclerView.getChildAt(0)
        val top = topView?.top ?: 0

        // Save position and offset into the outState, using the following keys:
        outState.putInt(STATE_POSITION_INDEX, index)
        outState.putInt(STATE_POSITION_OFFSET, top)
    }

    /**
     * Removes the two persistent listeners. The older-page listener is registered for a single
     * event and needs no removal.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Remove database event listeners
        if (::mChildDatabaseQuery.isInitialized) {
            mChildDatabaseQuery.removeEventListener(mChildEventListener)
        }
        if (mTargetValueDatabaseQuery != null) {
            mTargetValueDatabaseQuery!!.removeEventListener(mTargetValueEventListener)
        }
    }

    /**
     * Holds messages in ascending key order: new ones are appended at the end and older pages are
     * inserted at the front.
     */
    internal inner class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        private val mMessages: MutableList<FirebaseMessage>
        private val mInflater: LayoutInflater = LayoutInflater.from(this@MessageRoomActivity)

        /**
         * Key of the oldest loaded message, used as the upper bound of the next older-page query.
         * It needs at least one message in the list.
         */
        val firstKey: String
            get() = mMessages[0].id

        init {
            mMessages = ArrayList()
        }

        /**
         * Own messages use the right-side layout and others the left. Any other view type also
         * falls back to the right layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val messageViewHolder: MessageViewHolder
            if (viewType == LEFT) {
                val leftView = mInflater.inflate(R.layout.item_message_room_left, parent, false)
                messageViewHolder = MessageViewHolder(leftView)
            } else if (viewType == RIGHT) {
                val rightView = mInflater.inflate(R.layout.item_message_room_right, parent, false)
                messageViewHolder = MessageViewHolder(rightView)
            } else {
                val nativeView = mInflater.inflate(R.layout.item_message_room_right, parent, false)
                messageViewHolder = MessageViewHolder(nativeView)
            }
            return messageViewHolder
        }

        /**
         * Binds one message. The avatar and sender id are set only for messages from someone else,
         * and text and time fall back to empty strings. A fresh click listener is attached on each
         * bind and only hides the keyboard.
         */
        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val message = mMessages[position]
            val clickListener = AdapterItemClickListener()
            holder.itemView.setOnClickListener(clickListener)
            if (message.userId != mUserId) {
                if (mTargetProfilePath.isNotEmpty()) {
                    // Paths shorter than the prefix cannot be CloudFront paths
                    val head = if (mTargetProfilePath.length >= 38) mTargetProfilePath.substring(0, 38) else null
                    // Only a path whose first 38 characters equal the aws_cloud_front string
                    // resource is loaded with the size suffix. If that load fails, the same path
                    // is loaded without it.
                    if (head == getString(R.string.aws_cloud_front)) {
                        val userImagePath = "$mTargetProfilePath?d=100x100"
                        mFullRequest
                            .load(userImagePath)
                            .error(
                                GlideApp.with(this@MessageRoomActivity)
                                    .asDrawable()
                                    .circleCrop()
                                    .load(mTargetProfilePath)
                            )
                            .into(holder.mPhotoView)
                    } else {
                        mFullRequest
                            .load(mTargetProfilePath)
                            .into(holder.mPhotoView)
                    }
                } else {
                    mFullRequest
                        .load(ResourcesCompat.getDrawable(resources, R.drawable.profile, null))
                        .into(holder.mPhotoView)
                }
                if (message.userId.isNotEmpty()) {
                    holder.mUserId.text = message.userId
                } else {
                    holder.mUserId.text = ""
                }
            }
            // The marker shows while confirm is above 0. A receiving client sets confirm to 0 when
            // the message reaches it, live or in an older page.
            if (message.confirm > 0) {
                holder.mConfirmView.visibility = View.VISIBLE
            } else {
                holder.mConfirmView.visibility = View.INVISIBLE
            }
            if (message.text.isNotEmpty()){
                holder.mText.text = message.text
            } else {
                holder.mText.text = ""
            }
            if (message.time.isNotEmpty()) {
                // The stored time is the string DateUtil2.getStringTime produced at send time,
                // shown here in local form.
                holder.mTime.text = DateUtil2.GetLocaleString(message.time)
            } else {
                holder.mTime.text = ""
            }
        }

        override fun getItemCount(): Int {
            return mMessages.size
        }

        override fun getItemId(pos: Int): Long {
            return RecyclerView.NO_ID
        }

        /**
         * Returns RIGHT for messages whose userId matches the current user and LEFT for all
         * others.
         */
        override fun getItemViewType(position: Int): Int {
            return if (mMessages[position].userId == mUserId) {
                RIGHT
            } else {
                LEFT
            }
        }

        /**
         * Used for older pages; notifyItemInserted(0) keeps existing rows in place.
         */
        internal fun addFrontMessage(firebaseMessage: FirebaseMessage) {
            mMessages.add(0, firebaseMessage)
            notifyItemInserted(0)
        }

        /**
         * Used for live messages; it redraws the whole list and scrolls smoothly to the new last
         * row.
         */
        internal fun addMessage(firebaseMessage: FirebaseMessage) {
            mMessages.add(firebaseMessage)
            notifyDataSetChanged()
            mRecyclerView.smoothScrollToPosition(mMessages.size - 1)
        }

        internal inner class AdapterItemClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                hideKeyboard(mMainView)
            }
        }

        /**
         * Clears confirm on the first message with the given id and redraws; unknown ids leave the
         * list unchanged.
         */
        internal fun changeMessageConfirm(messageId: String) {
            for (message in mMessages) {
                if (message.id == messageId) {
                    message.confirm = 0
                    notifyDataSetChanged()
                    break
                }
            }
        }

        /**
         * Uses FirebaseMessage equality. For older pages it filters out the boundary message
         * already shown.
         */
        fun checkContain(firebaseMessage: FirebaseMessage): Boolean {
            return mMessages.contains(firebaseMessage)
        }
    }

    // ViewHolder for each message item
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mPhotoView: ImageView
        val mUserId: TextView
        val mText: TextView
        val mTime: TextView
        val mConfirmView: ImageView

        init {
            mPhotoView = itemView.findViewById(R.id.photo_view)
            mUserId = itemView.findViewById(R.id.user_id)
            mText = itemView.findViewById(R.id.text)
            mTime = itemView.findViewById(R.id.time)
            mConfirmView = itemView.findViewById(R.id.star_view)
        }
    }

    /**
     * Sends the typed text only when the user is signed in, the chat id is known, and the field is
     * not empty. The length bounds in isMessageValid are not checked here.
     */
    inner class SendClickListener : View.OnClickListener {
        override fun onClick(it: View) {
            if (mCheckAuth && mChatId.isNotEmpty() && mEditText.length() > 0) {
                // [START write_fan_out]
                val key = mDatabaseReference.child(MESSAGES_CHILD).child(mChatId).push().key
                // push() builds a new key locally. If none comes back, the send stops before any
                // write.
                if (key == null) {
                    Log.w(TAG, "mSendButton.setOnClickListener push().key is null!!")
                    return
                }
                val time = DateUtil2.getStringTime(Date())
                val text = mEditText.text.toString()

                val message = FirebaseMessage(key, mUserId, text, mUserProfilePath, "", 1, time)
                // The sender's summary gets count 0 and keeps mUserLastKey, so the sender's
                // starting point stays the same.
                val userDbChat = FirebaseChat(mChatId, mTargetId, true, mTargetProfilePath, 0, text,  mUserLastKey, time)
                // The target's unread count is raised before its summary is built: if the target
                // listener last saw 3, the summary is written with 4.
                mTargetMessageCount += 1  // incremental
                val targetDbChat = FirebaseChat(mChatId, mUserId, true, mUserProfilePath, mTargetMessageCount, text, mTargetLastKey, time)

                // Both summaries are written before the message. Each setValue is issued without
                // waiting for the previous one to complete.
                mDatabaseReference.child(CHAT_CHILD).child(mUserId).child(mChatId).setValue(userDbChat)
                // oneway is CHAT_CHILD user message build
                mIsMyChat = true
                mDatabaseReference.child(CHAT_CHILD).child(mTargetId).child(mChatId).setValue(targetDbChat)
                //최종 message를 write 해야 count 1이면  mRecyclerView에서 자동으로 가져가는 이벤트가 발생
                mDatabaseReference.child(MESSAGES_CHILD).child(mChatId).child(key).setValue(message)
                // [END write_fan_out]

                mEditText.setText("")

                val itemCount = mAdapter.itemCount
                // Scrolls to the position just past the current last row; the new message itself
                // reaches the list through onChildAdded.
                mRecyclerView.smoothScrollToPosition(itemCount)

                val messageObject = Message(key, mChatId, mUserId, mTargetId, text, mUserProfilePath, "", 1, time)
                val service = RetrofitClient.getInstance()
                val language = GlobalApplication.getLanguage()
                // Asks the notification service to tell the target about the message in the app's
                // current language. Success is ignored, and a failure message is logged through
                // errorResult.
                sendNotificationMessageByLanguage(service,
                    messageObject,
                    language,
                    { },
                    { errorResult(it) }
                )
            }
        }
    }

    companion object {
        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        private val RIGHT = 0
        private val LEFT = 1
        internal val TAG: String = MessageRoomActivity::class.java.simpleName
        /**
         * Intent extra keys for the target's user id and profile path.
         */
        val USER_ID = "user_id"
        val PROFILE_PATH = "profile_path"
        /**
         * Top-level database nodes. Chat summaries live at chats/userId/chatId and messages at
         * messages/chatId/key.
         */
        val CHAT_CHILD = "chats"
        val MESSAGES_CHILD = "messages"
        /**
         * Page size for both the live query and each older-page query.
         */
        val ITEM_PER_PAGE = 20

        private val STATE_POSITION_INDEX = "state_position_index"
        private val STATE_POSITION_OFFSET = "state_position_offset"
    }


}
