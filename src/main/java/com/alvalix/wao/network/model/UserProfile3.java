/*
 * Profile record of a user id, a name and two integer fields, age and sex, mapped by Gson to keys
 * of the same names; all four fields have getters and setters.
 */
package com.alvalix.wao.network.model;

import com.google.gson.annotations.SerializedName;

final public class UserProfile3 {

	@SerializedName("user_id")
	private String userId;
	@SerializedName("name")
	private String name;
	@SerializedName("age")
	private int age;
	@SerializedName("sex")
	private int sex;

	/**
	 * Age and sex are raw ints with no range check, so any int value, a negative one included, is
	 * stored.
	 */
	public UserProfile3(String userId, String name, int age, int sex) {
		this.userId = userId;
		this.name = name;
		this.age = age;
		this.sex = sex;
	}

	public final int getAge() {
		return this.age;
	}

	public final String getName() {
		return this.name;
	}

	public final int getSex() {
		return this.sex;
	}

	public final String getUserId() {
		return this.userId;
	}

	public final void setAge(int age) {
		this.age = age;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSex(int sex) {
		this.sex = sex;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}
}
