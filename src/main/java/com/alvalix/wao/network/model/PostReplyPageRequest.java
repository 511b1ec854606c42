/*
 * Asks for one page of replies under a parent comment of a post. Gson writes the post id, user id,
 * parent id, parent index, page and page size as post_id, user_id, parent_id, parent_index, page
 * and item_per_page. Every field has a setter, so the object can be reused.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class PostReplyPageRequest
{
	public PostReplyPageRequest(String postId, String userId, String parentId, int parentIndex, int page, int itemPerPage)
	{
		this.postId = postId;
		this.userId = userId;
		this.parentId = parentId;
		this.parentIndex = parentIndex;
		this.page = page;
		this.itemPerPage = itemPerPage;
	}

	@SerializedName("post_id")

	private String postId;
	@SerializedName("user_id")

	private String userId;
	@SerializedName("parent_id")

	private String parentId;
	/**
	 * A primitive int separate from parentId; it is sent alongside the id as given, with no check
	 * here.
	 */
	@SerializedName("parent_index")

	private int parentIndex;
	/**
	 * No range check is made on page or itemPerPage; page 2 with itemPerPage 15 is sent as page 2
	 * and item_per_page 15.
	 */
	@SerializedName("page")

	private int page;
	@SerializedName("item_per_page")

	private int itemPerPage;

	public final int getItemPerPage()
	{
		return this.itemPerPage;
	}

	public final int getPage()
	{
		return this.page;
	}

	public final String getParentId()
	{
		return this.parentId;
	}

	public final int getParentIndex()
	{
		return this.parentIndex;
	}

	public final String getPostId()
	{
		return this.postId;
	}

	public final String getUserId()
	{
		return this.userId;
	}

	public final void setItemPerPage(int itemPerPage)
	{
		this.itemPerPage = itemPerPage;
	}

	public final void setPage(int page)
	{
		this.page = page;
	}

	public final void setParentId(String parentId)
	{
		this.parentId = parentId;
	}

	public final void setParentIndex(int parentIndex)
	{
		this.parentIndex = parentIndex;
	}

	public final void setPostId(String postId)
	{
		this.postId = postId;
	}

	public final void setUserId(String userId)
	{
		this.userId = userId;
	}

}
