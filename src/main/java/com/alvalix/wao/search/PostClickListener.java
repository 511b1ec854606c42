/*
 * Opens the single-post screen for one tag post when its view is tapped, and asks for a result
 * under request code 300.
 */
package com.alvalix.wao.search;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.alvalix.wao.network.model.TagPost;
import com.alvalix.wao.post.SinglePostActivity;

final class PostClickListener implements View.OnClickListener {
   final TagPost post;
   final TagActivity activity;

   @Override
   public final void onClick(View it) {
      // This debounce is shared by every cell of the activity: a tap within 1000 ms of the last
      // accepted one is dropped, so a double tap cannot launch two screens.
      if (SystemClock.elapsedRealtime() - this.activity.mButtonTime > 1000L) {
         this.activity.mButtonTime = SystemClock.elapsedRealtime();
         Intent intent = new Intent(this.activity, SinglePostActivity.class);
         intent.putExtra("post_id", this.post.getMPostId());
         intent.putExtra("post_type", "tag_activity");
         this.activity.startActivityForResult(intent, 300);
      }

   }

   PostClickListener(TagActivity activity, TagPost post) {
      this.activity = activity;
      this.post = post;
   }
}
