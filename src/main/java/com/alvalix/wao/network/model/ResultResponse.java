/*
 * Holds only the result string from a JSON reply; the private constructor leaves Gson reflection
 * as the way instances are filled from outside.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

public final class ResultResponse
{
	@SerializedName("result")

	private String result;

	private ResultResponse(String result)
	{
		this.result = result;
	}
	
	public final String getResult()
	{
		return this.result;
	}
	
	public final void setResult(String result)
	{
		this.result = result;
	}
}
