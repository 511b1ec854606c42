/*
 * An activity screen takes a search query, checks it and, on an accepted tap, calls delete() on
 * the id, tag and keyword view models before inserting the query as a new SearchKeywordEntity.
 * onCreate wires the views, gets the keyword view model from the default provider and the id and
 * tag view models through RepositoryModule factories, then attaches observers and calls delete()
 * on all three. The search click handler uses the id and tag view models that are assigned later
 * in onCreate, which works because clicks only arrive after onCreate returns.
 */
package com.alvalix.wao.search

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.alvalix.wao.R
import com.alvalix.wao.RepositoryModule
import com.alvalix.wao.db.entity.SearchKeywordEntity
import com.alvalix.wao.network.model.SearchId
import com.alvalix.wao.network.model.SearchTag
import com.alvalix.wao.viewmodel.IdSearchViewModel
import com.alvalix.wao.viewmodel.KeywordViewModel
import com.alvalix.wao.viewmodel.TagSearchViewModel
import java.util.regex.Pattern

class SearchActivity : AppCompatActivity() {
    // Network
    private lateinit var mSearchIdViewModel: IdSearchViewModel
    private lateinit var mSearchTagViewModel: TagSearchViewModel

    // ROOM
    private lateinit var mSearchKeywordViewModel: KeywordViewModel
    /**
     * Anchored, so only the whole text can match: 2 to 20 ASCII letters, digits, Hangul syllables,
     * underscores or hyphens. For example, "ab_1" matches and "a b" fails on the space.
     */
    private val mQueryPattern = Pattern.compile("^[a-zA-Z0-9가-힣_-]{2,20}$")

    private lateinit var mMainView: View
    private lateinit var mAuth: FirebaseAuth

    // Last time the search button was accepted, used to ignore repeated taps
    private var mSearchButtonTime = 0L

    companion object {
        private val TAG = SearchActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)

        mMainView = findViewById(R.id.search_activity)

        mAuth = FirebaseAuth.getInstance()
        mSearchKeywordViewModel = ViewModelProviders.of(this).get(KeywordViewModel::class.java)

        val queryTextInput: TextInputLayout = findViewById(R.id.search_input)
        val queryEditText: TextInputEditText = findViewById(R.id.search_edit_text)

        mMainView.setOnClickListener { hideKeyboard(it) }

        findViewById<ImageButton>(R.id.button_back).setOnClickListener {
            finish()
        }

        findViewById<ImageButton>(R.id.search).setOnClickListener {
            // The cooldown is 1500 ms of elapsedRealtime: a tap at 10000 is accepted, one at 11000
            // is ignored (1000 is not above 1500), and one at 11600 is accepted. The time is
            // stored before validation, so rejected taps also start the cooldown.
            if (SystemClock.elapsedRealtime() - mSearchButtonTime > 1500) {
                mSearchButtonTime = SystemClock.elapsedRealtime()
                hideKeyboard(it)
                // The length limits come from integer resources and are checked before the
                // character pattern.
                if (!isIdValid(queryEditText.text)) {
                    queryTextInput.error = getString(R.string.id_error_min_text)
                } else if (!mQueryPattern.matcher(queryEditText.text!!.toString()).run {
                        var count = 0
                        while (this.find()) {
                            queryTextInput.error = null
                            ++count
                        }
                        count != 0
                    }) {
                } else {
                    // The three delete() calls run before the insert, so the new keyword is stored
                    // after them.
                    mSearchIdViewModel.delete()
                    mSearchTagViewModel.delete()
                    mSearchKeywordViewModel.delete()
                    val tmp = SearchKeywordEntity(queryEditText.text.toString())
                    mSearchKeywordViewModel.insert(tmp)
                }
            }
        }

        queryEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This only clears the error once the length is within range. It never sets an
                // error, so errors appear only on search taps.
                if (isIdValid(queryEditText.text)) {
                    queryTextInput.error = null
                }
            }
        })
        // 네트워크 연결
        mSearchIdViewModel =
            ViewModelProviders.of(
                this,
                RepositoryModule.provideSearchIdViewModelFactory(this)
            )
                .get(IdSearchViewModel::class.java)
        mSearchTagViewModel =
            ViewModelProviders.of(
                this,
                RepositoryModule.provideSearchTagViewModelFactory(this)
            )
                .get(TagSearchViewModel::class.java)

        // This must follow both factory assignments, because initAdapter reads the lateinit view
        // model fields and would throw UninitializedPropertyAccessException if they were unset.
        initAdapter()

        // These run on every onCreate, including recreation after a configuration change.
        mSearchIdViewModel.delete()
        mSearchTagViewModel.delete()
        mSearchKeywordViewModel.delete()
    }

    private fun hideKeyboard(v: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * These singleton observers only log the size of each new paged list.
     */
    private object IdListObserver : Observer<PagedList<SearchId>> {
        override fun onChanged(pagedList: PagedList<SearchId>) {
            Log.d("Activity", "list: ${pagedList.size}")
        }
    }

    /**
     * Network error strings are received here and ignored.
     */
    private object IdErrorObserver : Observer<String> {
        override fun onChanged(o: String) {
        }
    }


    private object TagListObserver : Observer<PagedList<SearchTag>> {
        override fun onChanged(pagedList: PagedList<SearchTag>) {
            Log.d("Activity", "list: ${pagedList.size}")
        }
    }

    private object TagErrorObserver : Observer<String> {
        override fun onChanged(o: String) {
        }
    }

    private fun initAdapter() {
        // Search id
        mSearchIdViewModel.data.observe(this, IdListObserver)
        mSearchIdViewModel.networkErrors.observe(this, IdErrorObserver)
        // Search tag
        mSearchTagViewModel.data.observe(this, TagListObserver)
        mSearchTagViewModel.networkErrors.observe(this, TagErrorObserver)
    }

    /**
     * Null text counts as invalid. Both bounds are inclusive, so a length equal to either resource
     * value passes.
     */
    private fun isIdValid(text: Editable?): Boolean {
        return text != null && text.length >= resources.getInteger(R.integer.text_search_keyword_min_length)
                && text.length <= resources.getInteger(R.integer.text_search_keyword_max_length)
    }
}
